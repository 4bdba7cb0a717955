/*
 * Tests the ant rules directly, without the runner's loop. It covers state changes and their
 * effect on speed, image and signals, paced departures through a clear nest entrance, and touch
 * detection. It also covers keeping ants on the canvas, picking up a seed and recruiting on
 * return, and loading the images. Each test builds its own AntWorld with the nest at the origin,
 * then drives ants by setting their state and position. Before reading a canvas snapshot, it waits
 * for the shared animation schedule to empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/** The rules of AntBot, AntWorld, AntUtil and ResourceReader that the ant programs rest on. */
public class AntWorldTest {
  private static final Color ANT_WITH_SEED = new Color(0, 90, 200);
  private static final Color SEED = new Color(139, 69, 19);

  @After
  public void close() {
    Windows.closeAll();
  }

  /**
   * Brings an ant into the resting state by way of leaving the nest, ready to be recruited.
   */
  private static AntBot leaveAndRest(AntBot antBot) {
    antBot.setState(AntBot.LEAVING_NEST_STATE);
    antBot.setState(AntBot.RESTING_STATE);
    return antBot;
  }

  @Test
  public void statesShowMoveAndHideTheAntAndARestingAntAcceptsASignal() throws Exception {
    // One ant and no seeds.
    AntWorld antWorld = new AntWorld(new TGPoint(0, 0), 25, 1, 0);
    AntBot antBot = antWorld.getAntBotArray()[0];
    assertEquals(AntBot.READY_TO_LEAVE_STATE, antBot.getState());
    antBot.setState(AntBot.LEAVING_NEST_STATE);
    // Leaving the nest sets the ant's speed to 50 px/s.
    assertEquals(50, antBot.getPixelsPerSecond(), 0);
    assertTrue(antBot.keepForaging());
    antBot.setPoint(new TGPoint(100, 100));
    antBot.setState(AntBot.RETURNING_STATE);
    // The state change is drawn through the animation schedule. The queue must empty before the
    // snapshot shows the ant-with-seed image at (100, 100).
    AnimationSchedule.getTheOneAnimationSchedule().waitForEmptyActionList();
    TGCanvas canvas = antBot.getSprite().getCanvas();
    assertEquals(ANT_WITH_SEED, Windows.colorAt(Windows.snapshot(canvas), new TGPoint(100, 100)));
    antBot.setState(AntBot.RESTING_STATE);
    AnimationSchedule.getTheOneAnimationSchedule().waitForEmptyActionList();
    // Resting hides the ant, so no ant-with-seed pixels remain.
    assertEquals(0, Windows.countPixels(Windows.snapshot(canvas), ANT_WITH_SEED));
    assertFalse(antBot.isAnimated());
    // A resting ant accepts a signal and becomes ready to leave again.
    assertTrue(antBot.acceptedSignal());
    assertEquals(AntBot.READY_TO_LEAVE_STATE, antBot.getState());
  }

  @Test
  public void departuresArePacedAndWaitForAClearEntrance() throws Exception {
    AntWorld antWorld = new AntWorld(new TGPoint(0, 0), 25, 2, 0);
    AntBot[] antBotArray = antWorld.getAntBotArray();
    // At the start, only the first ant may depart.
    assertTrue(antWorld.shouldAntBotDepart(antBotArray[0]));
    assertFalse(antWorld.shouldAntBotDepart(antBotArray[1]));
    antBotArray[0].setState(AntBot.LEAVING_NEST_STATE);
    assertTrue(antWorld.atEntrance(antBotArray[0]));
    // After 400 ms the first ant still stands at the entrance, which blocks the second ant.
    Thread.sleep(400);
    assertFalse(antWorld.nestEntranceClear());
    assertFalse(antWorld.shouldAntBotDepart(antBotArray[1]));
    // Once the first ant is moved to (0, 60), away from the entrance, the second ant may go.
    antBotArray[0].setPoint(new TGPoint(0, 60));
    assertFalse(antWorld.atEntrance(antBotArray[0]));
    assertTrue(antWorld.shouldAntBotDepart(antBotArray[1]));
  }

  @Test
  public void anAntTurnsAtAnotherAntAndIsKeptOnTheCanvas() {
    AntWorld antWorld = new AntWorld(new TGPoint(0, 0), 25, 2, 0);
    AntBot[] antBotArray = antWorld.getAntBotArray();
    antBotArray[0].setHeading(90);
    antBotArray[0].setPoint(new TGPoint(100, 100));
    // The result is the index of the touching ant, or -1 when there is none. An ant 10 px ahead of
    // one facing right counts as touching.
    assertEquals(-1, antWorld.findTouchingAntBotIndex(antBotArray[0]));
    antBotArray[1].setPoint(new TGPoint(110, 100));
    assertEquals(1, antWorld.findTouchingAntBotIndex(antBotArray[0]));

    antBotArray[1].setState(AntBot.RETURNING_STATE);
    antBotArray[1].setPoint(new TGPoint(300, 10));
    // A returning ant near the right edge is pulled back within x 250 and aimed at the nest at the
    // origin.
    antWorld.ensureAntBotCanMoveForward(antBotArray[1]);
    assertTrue(antBotArray[1].getBoundingTGRect().bottomLeftPoint.x + 15 <= 250);
    assertEquals(antBotArray[1].getHeadingTowards(new TGPoint(0, 0)), antBotArray[1].getHeading(), 1e-9);
    // This reports false when the ant did not have to be moved. An ant below the bottom edge is
    // placed back about 7 px above -250.
    assertFalse(antWorld.movedAntBotOntoCanvas(antBotArray[1]));
    antBotArray[1].setPoint(new TGPoint(-10, -260));
    assertTrue(antWorld.movedAntBotOntoCanvas(antBotArray[1]));
    assertEquals(-250 + 7, antBotArray[1].getPoint().y, 1);
  }

  /** The centre of the first seed shown, found by its colour. */
  private static TGPoint firstSeed(BufferedImage image) {
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if (image.getRGB(x, y) == SEED.getRGB()) {
          // Image coordinates become centred ones with y up. Adding 2 right and 2 down moves from
          // the first seed pixel found, in its leftmost column, toward the seed's centre.
          return new TGPoint(x + 2 - image.getWidth() / 2.0, image.getHeight() / 2.0 - y - 2);
        }
      }
    }
    return null;
  }

  @Test
  public void aForagerTouchingASeedTakesItHomeAndRecruitsTwoRestingAnts() throws Exception {
    AntWorld antWorld = new AntWorld(new TGPoint(0, 0), 25, 4, AntRunner.SEED_COUNT);
    AntBot[] antBotArray = antWorld.getAntBotArray();
    TGCanvas canvas = antBotArray[0].getSprite().getCanvas();
    BufferedImage image = Windows.snapshot(canvas);
    TGPoint seedPoint = firstSeed(image);
    assertNotNull(seedPoint);
    AntBot forager = antBotArray[3];
    forager.setState(AntBot.LEAVING_NEST_STATE);
    forager.setState(AntBot.FORAGING_STATE);
    // 8 px below the seed is close enough to touch it.
    forager.setPoint(new TGPoint(seedPoint.x, seedPoint.y - 8));
    int seedIndex = antWorld.findTouchingSeedIndex(forager);
    assertTrue(seedIndex >= 0);
    // An ant at the antenna once it is turned home does not turn it away again.
    double homeHeading = forager.getHeadingTowards(antWorld.getNestEntrancePoint());
    antBotArray[2].setPoint(forager.getPoint().otherEndPoint(Sprite.tgHeadingToRadians(homeHeading), 8));

    // One forage step for ant 3 picks up the seed, turns the ant toward the nest entrance and
    // switches it to returning.
    new AntRunner().forage(antWorld, 3);
    assertEquals(AntBot.RETURNING_STATE, forager.getState());
    assertEquals(forager.getHeadingTowards(antWorld.getNestEntrancePoint()), forager.getHeading(), 1e-9);
    assertEquals(-1, antWorld.findTouchingSeedIndex(forager));
    AnimationSchedule.getTheOneAnimationSchedule().waitForEmptyActionList();
    // The picked-up seed is erased from the canvas.
    assertTrue(Windows.countPixels(Windows.snapshot(canvas), SEED) < Windows.countPixels(image, SEED));

    // The other three ants rest, so they can be recruited.
    for (int index = 0; index < 3; index++) {
      leaveAndRest(antBotArray[index]);
    }
    // A forager returning with a seed recruits two resting ants, here 0 and 1, and then rests
    // itself. Ant 2 stays resting.
    antWorld.processReturningAntBot(3);
    assertEquals(AntBot.READY_TO_LEAVE_STATE, antBotArray[0].getState());
    assertEquals(AntBot.READY_TO_LEAVE_STATE, antBotArray[1].getState());
    assertEquals(AntBot.RESTING_STATE, antBotArray[2].getState());
    assertEquals(AntBot.RESTING_STATE, forager.getState());

    // A forager out of time rests without recruiting.
    antBotArray[0].setState(AntBot.FORAGING_STATE);
    antWorld.processReturningAntBot(0);
    // Ant 2 is still resting, so no ant was recruited.
    assertEquals(AntBot.RESTING_STATE, antBotArray[2].getState());
  }

  @Test
  public void bothAntImagesAreReadAndAMissingOneIsNull() {
    SpritePixels ant = AntUtil.getAntPixels(AntUtil.NORMAL_PIXEL_INDEX);
    // The normal ant image is 10 by 16. Index 2 has no image and gives null.
    assertEquals(10, ant.getWidth());
    assertEquals(16, ant.getHeight());
    assertEquals(16, AntUtil.getAntPixels(AntUtil.WITH_SEED_PIXEL_INDEX).getHeight());
    assertNull(AntUtil.getAntPixels(2));
    PixelRectangle pixelRectangle = ResourceReader.readImageResource("resources/ant-and-seed.png");
    // The first pixel of the ant-and-seed image has the same ant-with-seed colour that the state
    // test finds on screen.
    assertEquals(ANT_WITH_SEED.getRGB(), pixelRectangle.pixels[0]);
    assertNull(ResourceReader.readImageResource("resources/no-such-image.png"));
  }
}
