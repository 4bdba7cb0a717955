/*
 * Runs each ball activity of BallRunnerComplete on a background thread, as a user would, and
 * samples it while it runs. It reads positions from the runner's ballBotArray or from canvas
 * snapshots, along with speeds, headings and printed output. Mouse tests send press, drag and
 * release events through the event thread with chosen timestamps, so the measured throw speed is
 * predictable. After each test the runner's array is nulled and every window is closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The ball activities, each started as a user starts it. */
public class BallRunnerCompleteTest {
  /**
   * The ball radius the bounds and spacing checks assume.
   */
  private static final int RADIUS = 25;

  private BallRunnerComplete runner;

  private BallRunnerComplete newRunner() {
    // A 500 by 500 world with 10 slots.
    runner = new BallRunnerComplete(new BallWorld(500, 500), new TGPoint(0, 0), 10);
    return runner;
  }

  /** Ends the activity's loop (it fails on the missing array) and closes the windows. */
  @After
  public void stopRunner() {
    if (runner != null) {
      runner.ballBotArray = null;
    }
    Windows.closeAll();
  }

  private static int botCount(BallBot[] ballBotArray) {
    int count = 0;
    for (BallBot ballBot : ballBotArray) {
      if (ballBot != null) {
        count++;
      }
    }
    return count;
  }

  private static void assertInside(BallBot ballBot, double halfSize) {
    TGPoint point = ballBot.getPoint();
    // A ball may overshoot a wall by the one step it takes before canMoveForward stops it.
    assertTrue(point.toString(), Math.abs(point.x) <= halfSize - RADIUS + 5);
    assertTrue(point.toString(), Math.abs(point.y) <= halfSize - RADIUS + 5);
  }

  private static void awaitBots(BallRunnerComplete runner, int count) throws InterruptedException {
    // Polls every 20 ms for up to 10 s.
    for (int tries = 0; tries < 500 && botCount(runner.ballBotArray) < count; tries++) {
      Thread.sleep(20);
    }
    assertTrue(botCount(runner.ballBotArray) >= count);
  }

  @Test
  public void activity1TurnsTheBallAtEachWall() throws Exception {
    List<Frame> before = Windows.openFrames();
    Windows.startInBackground(() -> BallRunnerComplete.activity1(new String[0]));
    TGCanvas canvas = Windows.awaitNewFrame(TurtleGraphicsWindow.class, before).getCanvas();
    boolean turnedAlongTheBottom = false;
    // Samples every 100 ms for up to 8 s.
    for (int sample = 0; sample < 80 && !turnedAlongTheBottom; sample++) {
      Thread.sleep(100);
      TGPoint center = Windows.centerOf(Windows.snapshot(canvas), Color.black);
      assertNotNull(center);
      // activity1 uses a 200 px canvas: a half size of 100, with 3 px of slack.
      assertTrue(center.toString(), Math.abs(center.x) <= 100 - RADIUS + 3 && Math.abs(center.y) <= 100 - RADIUS + 3);
      // Heading down from the centre, then turned 90 degrees to run left along the bottom wall.
      turnedAlongTheBottom = center.y < -70 && center.x < -40;
    }
    assertEquals(200, canvas.getWidth());
    assertTrue(turnedAlongTheBottom);
  }

  @Test
  public void activity2AddsBallsWhileSlotsAreFreeAndKeepsThemInside() throws Exception {
    newRunner();
    Windows.startInBackground(runner::activity2);
    awaitBots(runner, 10);
    // For 2 s after ten balls are out, every ball must stay inside.
    for (int sample = 0; sample < 20; sample++) {
      Thread.sleep(100);
      for (BallBot ballBot : runner.ballBotArray) {
        assertInside(ballBot, 250);
      }
    }
  }

  @Test
  public void activity3AddsABallOnlyWhenTheEntranceIsClear() throws Exception {
    newRunner();
    List<Frame> before = Windows.openFrames();
    Windows.startInBackground(() -> runner.activity3(new String[0]));
    TGCanvas canvas = Windows.awaitNewFrame(TurtleGraphicsWindow.class, before).getCanvas();
    // The balls go to the runner that activity3 makes for its own world, whose mouse handlers see them.
    while (canvas.getMouseListeners().length == 0) {
      Thread.sleep(5);
    }
    BallRunnerComplete worldRunner = (BallRunnerComplete) canvas.getMouseListeners()[0];
    awaitBots(worldRunner, 1);
    Thread.sleep(300);
    // The first ball needs a second to move a diameter away from the entrance.
    assertEquals(1, botCount(worldRunner.ballBotArray));
    // The test's own runner never receives a ball.
    assertEquals(0, botCount(runner.ballBotArray));
    assertEquals(300, canvas.getWidth());
    awaitBots(worldRunner, 2);
    BallBot ballBot = worldRunner.ballBotArray[0];
    // Pressing on the first ball stops it, which shows the canvas handlers act on this runner's
    // balls.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), ballBot.getPoint());
    assertFalse(ballBot.isAnimated());
  }

  @Test
  public void activity4BouncesBallsOffEachOther() throws Exception {
    newRunner();
    Windows.startInBackground(runner::activity4);
    awaitBots(runner, 3);
    for (int sample = 0; sample < 30; sample++) {
      Thread.sleep(100);
      // A copy, so slots filled while checking do not change the array being walked.
      BallBot[] ballBotArray = runner.ballBotArray.clone();
      for (int i = 0; i < ballBotArray.length; i++) {
        for (int j = i + 1; j < ballBotArray.length && ballBotArray[i] != null; j++) {
          if (ballBotArray[j] != null) {
            // No two balls may overlap by more than 3 px, so centres stay at least 47 apart.
            assertTrue(runner.distanceBetweenPoints(ballBotArray[i].getPoint(), ballBotArray[j].getPoint()) >= 2 * RADIUS - 3);
          }
        }
        if (ballBotArray[i] != null) {
          assertInside(ballBotArray[i], 250);
        }
      }
    }
  }

  @Test
  public void activity5GivesEachSlotItsSpeedAndColour() throws Exception {
    newRunner();
    Windows.startInBackground(runner::activity5);
    awaitBots(runner, 4);
    Thread.sleep(200);
    BufferedImage image = Windows.snapshot(runner.ballWorld.getCanvas());
    Set<Color> colors = new HashSet<>();
    for (int i = 0; i < 4; i++) {
      // Slot i runs at 50 × (i + 1) px/s: 50, 100, 150 and 200.
      assertEquals(50.0 * (i + 1), runner.ballBotArray[i].getPixelsPerSecond(), 0.0);
      colors.add(Windows.colorAt(image, runner.ballBotArray[i].getPoint()));
    }
    // Four distinct colours appear at the four ball centres.
    assertEquals(4, colors.size());
  }

  @Test
  public void activity8FliesAnArcAndReturnsAtTheGround() throws Exception {
    newRunner();
    List<Frame> before = Windows.openFrames();
    Thread thread = Windows.startInBackground(runner::activity8);
    TGCanvas canvas = Windows.awaitNewFrame(TurtleGraphicsWindow.class, before).getCanvas();
    // activity8 ends by itself once the ball lands, with 20 s as the limit.
    thread.join(20000);
    assertFalse(thread.isAlive());
    Thread.sleep(100);
    // 150 px/s at 15 degrees from up under 50 px/s2 lands 225 px from (-250, 0).
    TGPoint center = Windows.centerOf(Windows.snapshot(canvas), Color.black);
    // The ball must lie within 8 px of x -25, which is -250 + 225, and within 3 px of the ground
    // line.
    assertEquals(-25, center.x, 8);
    assertEquals(-2, center.y, 3);
  }

  @Test
  public void activity9MixesCannonBallsAndRunnersAndPrintsEachNewBot() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is captured so the printed lines can be searched. It is restored in finally so
    // later tests print normally.
    System.setOut(new PrintStream(printed, true));
    try {
      newRunner();
      Windows.startInBackground(runner::activity9);
      awaitBots(runner, 2);
      Thread.sleep(200);
      // Slot 0 gets a cannon ball and slot 1 a plain ball.
      assertTrue(runner.ballBotArray[0] instanceof CannonBallBotComplete);
      assertFalse(runner.ballBotArray[1] instanceof CannonBallBotComplete);
      assertTrue(printed.toString().contains("New ballBot - index: 0, heading: 15.0, speed: 150"));
      // For slot 1, only the start of the line is matched.
      assertTrue(printed.toString().contains("New ballBot - index: 1, heading: "));
    }
    finally {
      System.setOut(out);
    }
  }

  private static void mouse(TGCanvas canvas, int id, long when, TGPoint point) throws Exception {
    // TG points are centred with y up, while AWT pixels start at the top left with y down. On a
    // 500 px canvas, (40, 10) becomes (290, 240).
    int x = (int) Math.round(point.x + canvas.getWidth() / 2.0);
    int y = (int) Math.round(canvas.getHeight() / 2.0 - point.y);
    // Drag events carry the button-1 down mask, as a real drag does.
    int modifiers = (id == MouseEvent.MOUSE_DRAGGED) ? InputEvent.BUTTON1_DOWN_MASK : 0;
    // The event is dispatched on the event thread and waited for, so the handler's effects are
    // visible once this returns.
    SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(
      new MouseEvent(canvas, id, when, modifiers, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  @Test
  public void aPressedBallStopsFollowsTheDragAndIsThrownWithItsSpeed() throws Exception {
    newRunner();
    Windows.startInBackground(runner::activity4);
    awaitBots(runner, 1);
    BallBot ballBot = runner.ballBotArray[0];
    TGCanvas canvas = runner.ballWorld.getCanvas();
    TGPoint pressPoint = ballBot.getPoint();
    long when = System.currentTimeMillis();
    // Pressing on the ball grabs it and stops its animation.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, when, pressPoint);
    assertFalse(ballBot.isAnimated());
    // The point after the press is the base for the drag checks.
    TGPoint heldPoint = ballBot.getPoint();
    mouse(canvas, MouseEvent.MOUSE_DRAGGED, when + 200, new TGPoint(pressPoint.x + 40, pressPoint.y));
    mouse(canvas, MouseEvent.MOUSE_DRAGGED, when + 400, new TGPoint(pressPoint.x + 80, pressPoint.y));
    // The ball follows the drag and ends 80 px right of where it was held.
    assertEquals(heldPoint.x + 80, ballBot.getPoint().x, 1);
    assertEquals(heldPoint.y, ballBot.getPoint().y, 1);
    mouse(canvas, MouseEvent.MOUSE_RELEASED, when + 400, new TGPoint(pressPoint.x + 80, pressPoint.y));
    // 80 pixels in 0.4 seconds, to the right.
    assertTrue(ballBot.isAnimated());
    // About 200 px/s, within 3, at heading 90, to the right.
    assertEquals(200, ballBot.getPixelsPerSecond(), 3);
    assertEquals(90, ballBot.getHeading(), 1);
  }

  @Test
  public void theThrowIsMeasuredFromTheLastHalfSecondSampleAndAMissGrabsNothing() throws Exception {
    newRunner();
    // A still ball placed by hand, with no activity loop running.
    BallBot ballBot = new BallBot(runner.ballWorld, new TGPoint(0, 0), 0, RADIUS);
    runner.ballBotArray[0] = ballBot;
    TGCanvas canvas = runner.ballWorld.getCanvas();
    long when = System.currentTimeMillis();
    mouse(canvas, MouseEvent.MOUSE_PRESSED, when, new TGPoint(0, 0));
    // The drag after more than half a second becomes the new sample; only the last 20 px count.
    mouse(canvas, MouseEvent.MOUSE_DRAGGED, when + 600, new TGPoint(0, 100));
    mouse(canvas, MouseEvent.MOUSE_DRAGGED, when + 700, new TGPoint(0, 120));
    mouse(canvas, MouseEvent.MOUSE_RELEASED, when + 800, new TGPoint(0, 120));
    // 20 px over the 0.2 s from the 600 ms sample to the 800 ms release gives 100 px/s, straight
    // up.
    assertEquals(100, ballBot.getPixelsPerSecond(), 1);
    assertEquals(0, ballBot.getHeading(), 1);

    // A press at (-200, -200) hits no ball, and ballBotIndexFromPoint reports the array length for
    // a miss.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, when + 1000, new TGPoint(-200, -200));
    assertEquals(runner.ballBotArray.length, runner.ballBotIndexFromPoint(new TGPoint(-200, -200)));
    mouse(canvas, MouseEvent.MOUSE_DRAGGED, when + 1100, new TGPoint(-150, -150));
    mouse(canvas, MouseEvent.MOUSE_RELEASED, when + 1200, new TGPoint(-150, -150));
    // After the miss, the thrown ball keeps moving at its old speed, no slot is filled, and the
    // drag does not carry the ball to x -150.
    assertTrue(ballBot.isAnimated());
    assertEquals(100, ballBot.getPixelsPerSecond(), 1);
    assertNull(runner.ballBotArray[1]);
    assertNotEquals(-150, ballBot.getPoint().x, 1);
  }
}
