/*
 * Checks the many-body simulation two ways. It launches BodyRunner's program on a background
 * thread and reads its canvas twice, a second apart, to see three discs that move. It then builds
 * Body objects directly and checks the acceleration one body gets from another.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

/** BodyRunner and the gravity between Bodies. */
public class BodyTest {
  @Test
  public void bodyRunnerMovesAFewBodies() throws Exception {
    List<Frame> before = Windows.openFrames();
    Windows.startInBackground(() -> BodyRunner.main(new String[0]));
    TGCanvas canvas = Windows.awaitNewFrame(TurtleGraphicsWindow.class, before).getCanvas();
    // The first pause lets drawing begin; the second gives the bodies time to move before the
    // later snapshot.
    Thread.sleep(500);
    BufferedImage first = Windows.snapshot(canvas);
    Thread.sleep(1000);
    BufferedImage later = Windows.snapshot(canvas);
    // Two discs of radius 25 and one of radius 10.
    assertEquals(Math.PI * (2 * 25 * 25 + 10 * 10), Windows.countPixels(later, Color.black), 300);
    // With a delta of 1, this passes only if the centre of the black pixels shifted sideways by
    // more than one pixel.
    assertNotEquals(Windows.centerOf(first, Color.black).x, Windows.centerOf(later, Color.black).x, 1);
  }

  @Test
  public void gravityPullsTowardsTheOtherBodyWithTheInverseSquare() {
    BallWorld ballWorld = new BallWorld(500, 500);
    Body body = new Body(ballWorld, new TGPoint(0, 0), 0, 10);
    TGPoint near = body.twoBodyAcceleration(new Body(ballWorld, new TGPoint(0, -100), 0, 10));
    TGPoint far = body.twoBodyAcceleration(new Body(ballWorld, new TGPoint(200, 0), 0, 10));
    assertEquals(0, near.x, 1e-12);
    // The body 100 below gives an acceleration straight towards it of π·100/10000, one over 100
    // squared; the one at 200, twice as far, must give a quarter of that, pointing towards it
    // along x.
    assertEquals(-Math.PI * 100 / 10000, near.y, 1e-12);
    assertEquals(-near.y / 4, far.x, 1e-12);
    assertEquals(0, far.y, 1e-12);

    Body[] bodyArray = {body, new Body(ballWorld, new TGPoint(50, 0), 0, 25)};
    body.moveForward(bodyArray);
    body.moveForward(bodyArray);
    assertTrue(body.ballBot.getHeading() > 0 && body.ballBot.getHeading() < 90);
  }
}
