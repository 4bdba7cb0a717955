/*
 * Tests EarthWorld's conversions between metres and canvas pixels, its inverse-square gravity and
 * its canvas-edge rule, and how ProjectileBot steps under that gravity. A moon launched at orbital
 * distance must circle the earth while staying on the canvas, and a slow projectile must fall
 * back. Each test builds its own world and steps bots directly; the @After hook disposes every
 * window a test opened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The moon orbit of EarthRunner and the EarthWorld rules it rests on. */
public class EarthTest {
  @After
  public void close() {
    Windows.closeAll();
  }

  /**
   * Distance in pixels from the bot to the earth's centre, both read as canvas pixel points.
   */
  private static double pixelDistance(EarthWorld earthWorld, ProjectileBot projectileBot) {
    TGPoint point = projectileBot.getPoint();
    TGPoint center = earthWorld.getCenterPixelPoint();
    return Math.hypot(point.x - center.x, point.y - center.y);
  }

  @Test
  public void theMoonOrbitsTheEarthOnTheCanvas() {
    EarthWorld earthWorld = new EarthWorld(EarthRunner.EARTH_MOON_WORLD_METERS_PER_PIXEL);
    // Ten times EarthRunner's pace, so an orbit takes a few seconds.
    earthWorld.setSecPerVsec(10 * EarthRunner.EARTH_MOON_WORLD_SEC_PER_VSEC);
    ProjectileBot moon = new ProjectileBot(earthWorld,
      new TGPoint(100000000.0, EarthRunner.EARTH_MOON_AVERAGE_DISTANCE_METERS), 90.0, EarthRunner.MOON_AVERAGE_METERS_SEC);
    double startDistance = pixelDistance(earthWorld, moon);
    double sweptDegrees = 0;
    double previousHeading = moon.getHeading();
    // The 1000-step cap makes a moon that never completes a circle fail the last assertion instead
    // of looping for ever.
    for (int step = 0; step < 1000 && sweptDegrees < 360; step++) {
      assertTrue(earthWorld.onCanvas(moon));
      assertTrue(moon.canMoveForward());
      moon.moveForward();
      double distance = pixelDistance(earthWorld, moon);
      assertTrue(distance > 0.5 * startDistance && distance < 1.5 * startDistance);
      // Folds the heading change into the range from −180 up to 180, so a wrap past 0 counts as a
      // small turn: from 350 to 10, (10 − 350 + 540) % 360 − 180 gives 20. Adding 540 keeps the
      // left operand of % positive for raw differences above −540.
      double turn = (moon.getHeading() - previousHeading + 540) % 360 - 180;
      assertTrue(turn >= 0);
      sweptDegrees += turn;
      previousHeading = moon.getHeading();
    }
    assertTrue(sweptDegrees >= 360);
  }

  @Test
  public void conversionsGoBothWays() {
    EarthWorld earthWorld = new EarthWorld(1500000);
    earthWorld.setSecPerVsec(100000);
    TGPoint surface = earthWorld.earthToPixelPoint(new TGPoint(0, EarthWorld.EARTH_RADIUS_METERS));
    assertEquals(0, surface.x, 1e-9);
    assertEquals(0, surface.y, 1e-9);
    TGPoint earthPoint = earthWorld.pixelToEarthPoint(new TGPoint(30, -40));
    assertEquals(30, earthWorld.earthToPixelPoint(earthPoint).x, 1e-9);
    assertEquals(-40, earthWorld.earthToPixelPoint(earthPoint).y, 1e-9);
    // 1500 m/s times 100000 seconds per vsec, divided by 1500000 metres per pixel, gives 100
    // pixels per vsec.
    assertEquals(100, earthWorld.mpsToPixelsPerVsec(1500), 1e-9);
    assertEquals(3, earthWorld.earthToPixelDistance(earthWorld.pixelToEarthDistance(3)), 1e-9);
  }

  @Test
  public void gravityFallsWithTheSquareOfTheDistanceTowardsTheCentre() {
    EarthWorld earthWorld = new EarthWorld(1500000);
    earthWorld.setSecPerVsec(10);
    double radius = EarthWorld.EARTH_RADIUS_METERS;
    TGPoint above = earthWorld.gravityAcceleration(new TGPoint(0, 2 * radius));
    assertEquals(0, above.x, 1e-9);
    // At twice the earth's radius, gravity is a quarter of GRAVITY_MPS2 and points down towards
    // the centre; the factor 100 is the square of the 10 seconds per vsec set above.
    assertEquals(-EarthWorld.GRAVITY_MPS2 / 4 * 100, above.y, 1e-9);
    TGPoint left = earthWorld.gravityAcceleration(new TGPoint(-3 * radius, 0));
    assertEquals(EarthWorld.GRAVITY_MPS2 / 9 * 100, left.x, 1e-9);
    // The per-pixel magnitude is the same quarter-gravity scaled by 100, then divided by the
    // 1500000 metres per pixel.
    assertEquals(EarthWorld.GRAVITY_MPS2 / 4 * 100 / 1500000,
      earthWorld.gravityPixelsPerVsec2(new TGPoint(2 * radius, 0)), 1e-12);
  }

  @Test
  public void aProjectileIsOffTheCanvasOnlyPastAnEdgeAndHeadingOut() {
    EarthWorld earthWorld = new EarthWorld(1500000);
    // Each row is a pixel point at one canvas edge paired with the heading the test treats as
    // outward; the reversed heading, plus 180, must count as on the canvas.
    double[][] edges = {{498, 0, 90}, {-498, 0, 270}, {0, 373, 0}, {0, -373, 180}};
    for (double[] edge : edges) {
      TGPoint earthPoint = earthWorld.pixelToEarthPoint(new TGPoint(edge[0], edge[1]));
      assertFalse(earthWorld.onCanvas(new ProjectileBot(earthWorld, earthPoint, edge[2], 1000)));
      assertTrue(earthWorld.onCanvas(new ProjectileBot(earthWorld, earthPoint, edge[2] + 180, 1000)));
    }
  }

  @Test
  public void aSlowProjectileComesDown() {
    EarthWorld earthWorld = new EarthWorld(10000);
    earthWorld.setSecPerVsec(100);
    ProjectileBot projectileBot =
      new ProjectileBot(earthWorld, new TGPoint(0, EarthWorld.EARTH_RADIUS_METERS + 100000), 90, 1000);
    int steps = 0;
    // The 500-step cap ends the loop if the projectile never lands, and the assertions after it
    // then fail.
    while (projectileBot.canMoveForward() && steps < 500) {
      projectileBot.moveForward();
      steps++;
    }
    assertFalse(projectileBot.canMoveForward());
    // Launched at heading 90 from straight above the centre, it must land on the positive-x side.
    assertTrue(projectileBot.getPoint().x > 0);
  }
}
