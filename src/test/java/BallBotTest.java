/*
 * Tests BallBot's wall rule, the cannon ball's flight rule, and BallRunnerComplete's slot,
 * entrance and bounce helpers. All of them use a 500 by 500 BallWorld, where a 25 px ball touches
 * the right wall at x 225.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The wall, landing, entrance, free-slot and bounce rules that the ball activities rest on. */
public class BallBotTest {
  private BallWorld ballWorld = new BallWorld(500, 500);

  @After
  public void close() {
    Windows.closeAll();
  }

  /**
   * A ball of radius 25 at the given point and heading.
   */
  private BallBot ballAt(double x, double y, double heading) {
    return new BallBot(ballWorld, new TGPoint(x, y), heading, 25);
  }

  @Test
  public void aBallIsStoppedOnlyWhenPastAWallAndHeadingOut() {
    // Right and top stop a ball touching the wall; left and bottom only one past it.
    assertFalse(ballAt(225, 0, 90).canMoveForward(ballWorld));
    assertTrue(ballAt(225, 0, 270).canMoveForward(ballWorld));
    assertFalse(ballAt(0, 225, 0).canMoveForward(ballWorld));
    // At -225 the ball touches the left wall yet may go on. One pixel further, at -226, it is
    // stopped.
    assertTrue(ballAt(-225, 0, 270).canMoveForward(ballWorld));
    assertFalse(ballAt(-226, 0, 270).canMoveForward(ballWorld));
    assertFalse(ballAt(0, -226, 180).canMoveForward(ballWorld));
    assertTrue(ballAt(0, -226, 0).canMoveForward(ballWorld));
    // Running along a wall is not heading out of it.
    assertTrue(ballAt(0, -226, 270).canMoveForward(ballWorld));
    assertTrue(ballAt(226, 0, 180).canMoveForward(ballWorld));
  }

  @Test
  public void aCannonBallFliesWhileRisingOrAboveTheGroundAndFalls() {
    CannonBallBotComplete cannonBall = new CannonBallBotComplete(ballWorld, new TGPoint(0, -10), 0, 100, 2);
    // At y -10 a rising ball flies. Once its velocity points down there, it is stopped.
    assertTrue(cannonBall.canMoveForward(ballWorld));
    cannonBall.setVelocityVector(new TGPoint(0, -100));
    assertFalse(cannonBall.canMoveForward(ballWorld));
    // At y 10 the ball flies even while heading down.
    assertTrue(new CannonBallBotComplete(ballWorld, new TGPoint(0, 10), 180, 100, 2).canMoveForward(ballWorld));

    CannonBallBotComplete level = new CannonBallBotComplete(ballWorld, new TGPoint(0, 0), 90, 100, 2);
    // One step at 100 px/s moves 2 px, which is a 20 ms frame. The vertical velocity goes from 0
    // to -1.
    level.moveForward();
    assertEquals(2, level.getPoint().x, 1e-9);
    assertEquals(-1, level.getVelocityVector().y, 1e-9);
  }

  @Test
  public void slotsEntranceAndBounceRules() {
    BallRunnerComplete runner = new BallRunnerComplete(ballWorld, new TGPoint(0, 0), 3);
    BallBot[] ballBotArray = runner.ballBotArray;
    // With an empty array the free slot is 0.
    assertEquals(0, runner.findFreeBallBotIndex(ballBotArray));
    ballBotArray[0] = ballAt(49, 0, 270);
    ballBotArray[2] = ballAt(-100, 0, 0);
    // The result is the first null slot.
    assertEquals(1, runner.findFreeBallBotIndex(ballBotArray));
    // The ball at (49, 0) is less than a 50 px diameter from the origin, so it blocks the
    // entrance.
    assertFalse(runner.entranceClear(ballBotArray, new TGPoint(0, 0)));

    ballBotArray[1] = ballAt(0, 0, 0);
    // A full array returns its length.
    assertEquals(3, runner.findFreeBallBotIndex(ballBotArray));
    // Touching balls bounce only when the step brings them closer.
    assertSame(ballBotArray[1], runner.ballBotToBounceOff(ballBotArray[0], ballBotArray));
    ballBotArray[0].setHeading(90);
    // Heading right, away from ball 1, it does not bounce.
    assertNull(runner.ballBotToBounceOff(ballBotArray[0], ballBotArray));
    ballBotArray[0] = ballAt(51, 0, 270);
    // At 51 px apart the balls do not touch.
    assertNull(runner.ballBotToBounceOff(ballBotArray[0], ballBotArray));
    ballBotArray[1] = null;
    // Ball 0 is now 51 px away, beyond a diameter, so the entrance is clear.
    assertTrue(runner.entranceClear(ballBotArray, new TGPoint(0, 0)));
  }
}
