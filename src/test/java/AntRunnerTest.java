/*
 * Starts each ant program on a background thread, just as a user would, and waits for its window.
 * It lets the program run for three seconds and then checks a snapshot by pixel colour. Ants must
 * appear away from the central nest, and seeds must be drawn by the main program and absent from
 * activity1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The ant programs, started as a user starts them. */
public class AntRunnerTest {
  private static final Color ANT = new Color(40, 40, 40);
  private static final Color SEED = new Color(139, 69, 19);

  @After
  public void close() {
    Windows.closeAll();
  }

  /** Pixels of a colour farther than the distance from the nest at the centre. */
  private static int countAway(BufferedImage image, Color color, double distance) {
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if (image.getRGB(x, y) == color.getRGB()
            && Math.hypot(x - image.getWidth() / 2.0, y - image.getHeight() / 2.0) > distance) {
          count++;
        }
      }
    }
    return count;
  }

  private static TGCanvas start(Windows.Job job) throws Exception {
    List<Frame> before = Windows.openFrames();
    Windows.startInBackground(job);
    TGCanvas canvas = Windows.awaitNewFrame(TurtleGraphicsWindow.class, before).getCanvas();
    // This gives the ants time to walk out before the snapshot.
    Thread.sleep(3000);
    return canvas;
  }

  @Test
  public void antRunnerSendsAntsOutAmongTheSeeds() throws Exception {
    BufferedImage image = Windows.snapshot(start(() -> AntRunner.main(new String[0])));
    assertTrue(countAway(image, ANT, 40) > 0);
    // Gray pixels exist, and all of them lie within 28 px of the centre.
    assertTrue(countAway(image, Color.gray, 28) == 0 && Windows.countPixels(image, Color.gray) > 0);
    // On average there are more than ten seed-coloured pixels per seed.
    assertTrue(Windows.countPixels(image, SEED) > 10 * AntRunner.SEED_COUNT);
  }

  @Test
  public void activity1SendsAntsOutWithoutSeeds() throws Exception {
    BufferedImage image = Windows.snapshot(start(() -> AntRunner.activity1(new String[0])));
    assertTrue(countAway(image, ANT, 40) > 0);
    // activity1 draws no seeds.
    assertEquals(0, Windows.countPixels(image, SEED));
  }
}
