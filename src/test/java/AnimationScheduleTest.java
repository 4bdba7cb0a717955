/*
 * Tests the one shared AnimationSchedule together with AnimatedSprite. It checks how moves become
 * frame-counted actions chained per sprite, how purging drops one sprite's actions, and how moves
 * scheduled from two threads are merged. It also checks how headings, velocity and acceleration
 * convert. Each test re-initializes the schedule. Most tests hold its monitor while queuing, so
 * the assertions read actions before the timer runs them, and waitForEmptyActionList then lets
 * everything play out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The animation queue and the motion rules of AnimatedSprite. */
public class AnimationScheduleTest {
  private AnimationSchedule schedule;
  private TGCanvas canvas = new TGCanvas(100, 100);

  @Before
  public void newSchedule() {
    // The schedule is re-initialized before each test, so no actions from an earlier test remain
    // queued.
    AnimationSchedule.initializeTheOneAnimationSchedule(1000);
    schedule = AnimationSchedule.getTheOneAnimationSchedule();
  }

  private AnimatedSprite newSprite(double heading, double pixelsPerSecond) {
    AnimatedSprite animatedSprite = new AnimatedSprite(canvas, new TGPoint(0, 0), heading);
    animatedSprite.setPixelsPerSecond(pixelsPerSecond);
    return animatedSprite;
  }

  @Test
  public void movesChainInFramesAndPurgingOneSpriteKeepsTheOthersQueued() {
    AnimatedSprite first = newSprite(90, 500);
    AnimatedSprite second = newSprite(0, 1000);
    // Holding the schedule keeps its timer from running the queue meanwhile.
    synchronized (schedule) {
      int frame = schedule.getCurrentFrame();
      first.addAnimatedMotion(90, 100);
      TGAnimationAction firstMove = first.getLastScheduledAnimationAction();
      assertEquals(frame, firstMove.startFrame);
      // 100 px at 500 px/s takes 0.2 s. Ten frames of 10 px each means one frame is 20 ms.
      assertEquals(frame + 10, firstMove.limitFrame);
      assertEquals(10, firstMove.perFrameDeltaX, 1e-9);
      // Moves of the other sprite are interleaved here. The first sprite's second move still
      // chains at its first move's limitFrame.
      second.addAnimatedMotion(0, 20);
      first.addAnimatedMotion(0, 50);
      second.addAnimatedMotion(0, 20);
      TGAnimationAction secondMove = first.getLastScheduledAnimationAction();
      assertEquals(frame + 10, secondMove.startFrame);
      assertSame(secondMove, schedule.getLastAnimationAction(first.getSprite()));
      // getPoint reports where the sprite will stand after its queued moves: 100 px right at
      // heading 90, then 50 px up at heading 0.
      assertEquals(100, first.getPoint().x, 1e-9);
      assertEquals(50, first.getPoint().y, 1e-9);

      // Purging drops only the first sprite's actions. Its planned point goes back to its start,
      // while the second sprite's moves stay queued.
      schedule.purgeSprite(first.getSprite());
      assertNull(schedule.getLastAnimationAction(first.getSprite()));
      assertEquals(0, first.getPoint().x, 0);
      assertNotNull(schedule.getLastAnimationAction(second.getSprite()));
    }
    schedule.waitForEmptyActionList();
    assertEquals(0, first.getSprite().xcor(), 0);
    // Both of the second sprite's 20 px upward moves ran, and its planned and drawn points agree.
    assertEquals(40, second.getSprite().ycor(), 1e-9);
    assertNull(schedule.getLastAnimationAction(second.getSprite()));
    assertEquals(40, second.getPoint().y, 1e-9);
  }

  @Test
  public void movesOfTwoSpritesStartingInTheSameFrameRunSideBySide() {
    AnimatedSprite first = newSprite(90, 500);
    AnimatedSprite second = newSprite(0, 1000);
    synchronized (schedule) {
      first.addAnimatedMotion(90, 100);
      second.addAnimatedMotion(0, 100);
      // Moves of different sprites queued in the same frame both start in that frame, rather than
      // one after the other.
      assertEquals(first.getLastScheduledAnimationAction().startFrame, second.getLastScheduledAnimationAction().startFrame);
    }
    schedule.waitForEmptyActionList();
    assertEquals(100, first.getSprite().xcor(), 1e-9);
    assertEquals(100, second.getSprite().ycor(), 1e-9);
  }

  @Test
  public void aMoveWaitingForTheAnimationIsKeptWhenTheEventThreadSchedulesMeanwhile() throws Exception {
    AnimationSchedule.initializeTheOneAnimationSchedule(2);
    schedule = AnimationSchedule.getTheOneAnimationSchedule();
    AnimatedSprite first = newSprite(90, 50);
    AnimatedSprite second = newSprite(0, 50);
    first.addAnimatedMotion(90, 20);
    Thread worker = new Thread(() -> first.addAnimatedMotion(0, 10));
    worker.start();
    // This waits until the worker thread is in a timed wait or has ended, then schedules from the
    // event thread while it waits.
    while (worker.getState() != Thread.State.TIMED_WAITING && worker.isAlive()) {
      Thread.sleep(1);
    }
    SwingUtilities.invokeAndWait(() -> second.addAnimatedMotion(0, 10));
    worker.join();
    schedule.waitForEmptyActionList();
    // None of the three moves was lost: the first sprite went 20 right and 10 up, and the second
    // went 10 up.
    assertEquals(20, first.getSprite().xcor(), 1e-9);
    assertEquals(10, first.getSprite().ycor(), 1e-9);
    assertEquals(10, second.getSprite().ycor(), 1e-9);
  }

  @Test
  public void aMoveToJumpsInOneFrameAndOtherActionsTakeNone() {
    AnimatedSprite animatedSprite = newSprite(0, 50);
    synchronized (schedule) {
      animatedSprite.setPoint(new TGPoint(30, -40));
      TGAnimationAction moveTo = animatedSprite.getLastScheduledAnimationAction();
      // A move to takes no frames beyond the one it starts in.
      assertEquals(moveTo.startFrame, moveTo.limitFrame);
      animatedSprite.setColor(4);
      // setColor takes no frames, so it starts in the same frame as the move to.
      assertEquals(moveTo.startFrame, animatedSprite.getLastScheduledAnimationAction().startFrame);
      // The planned point already holds the target before any frame runs.
      assertEquals(-40, animatedSprite.getPoint().y, 0);
    }
    schedule.waitForEmptyActionList();
    assertEquals(30, animatedSprite.getSprite().xcor(), 0);
    assertEquals(-40, animatedSprite.getSprite().ycor(), 0);
  }

  @Test
  public void headingsRunClockwiseFromUp() {
    AnimatedSprite animatedSprite = newSprite(0, 50);
    // Headings: 0 is up, 90 right, 180 down, 315 up and to the left.
    assertEquals(90, animatedSprite.getHeadingTowards(new TGPoint(10, 0)), 1e-9);
    assertEquals(180, animatedSprite.getHeadingTowards(new TGPoint(0, -10)), 1e-9);
    assertEquals(315, animatedSprite.getHeadingTowards(new TGPoint(-10, 10)), 1e-9);
    assertEquals(0, animatedSprite.getHeadingTowards(new TGPoint(0, 10)), 1e-9);
    assertEquals(1.0, animatedSprite.distanceForward(50), 1e-9);
  }

  @Test
  public void velocityAndAccelerationSetHeadingAndSpeed() {
    AnimatedSprite animatedSprite = newSprite(0, 50);
    // A velocity of (0, -50) points down at 50 px/s.
    animatedSprite.setVelocityVector(new TGPoint(0, -50));
    assertEquals(180, animatedSprite.getHeading(), 1e-9);
    assertEquals(50, animatedSprite.getPixelsPerSecond(), 1e-9);
    assertTrue(animatedSprite.isAnimated());

    // -100 px/s2 for one 20 ms frame turns (50, 0) into (50, -2).
    animatedSprite.setVelocityVector(new TGPoint(50, 0));
    animatedSprite.accelerate(new TGPoint(0, -100));
    TGPoint velocity = animatedSprite.getVelocityVector();
    assertEquals(50, velocity.x, 1e-9);
    assertEquals(-2, velocity.y, 1e-9);

    // A zero velocity leaves the sprite no longer animated.
    animatedSprite.setVelocityVector(new TGPoint(0, 0));
    assertFalse(animatedSprite.isAnimated());
  }
}
