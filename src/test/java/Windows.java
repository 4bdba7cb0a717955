/*
 * Starts a job on a daemon thread and finds the window it opened by comparing against a list taken
 * from openFrames before the start. snapshot paints that window's canvas into an image. The pixel
 * helpers then read colours and positions from the image in turtle coordinates, with the origin at
 * the image centre and y growing upward.
 */
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/** Test helper: runs a program's loop in the background and reads what its windows show. */
class Windows {
  /**
   * Like Runnable but allowed to throw checked exceptions, so test lambdas can call main methods
   * that declare them.
   */
  interface Job {
    void run() throws Exception;
  }

  /** Starts the job on a daemon thread, so an endless loop ends with the test JVM. */
  static Thread startInBackground(Job job) {
    Thread thread = new Thread(() -> {
      try {
        job.run();
      }
      catch (Exception e) {
        // The failure is rethrown unchecked; it ends the background thread, not the test, which
        // sees it only through the window or a thread still alive after join.
        throw new RuntimeException(e);
      }
    });
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  /** Waits for a window of the type that was not open before to be shown. */
  static <T extends Frame> T awaitNewFrame(Class<T> type, List<Frame> before) throws InterruptedException {
    // Up to 1000 tries 10 ms apart, about ten seconds, before failing.
    for (int tries = 0; tries < 1000; tries++) {
      for (Frame frame : Frame.getFrames()) {
        // A frame counts only if it is of the type, absent from the earlier list and already
        // showing.
        if (type.isInstance(frame) && !before.contains(frame) && frame.isShowing()) {
          return type.cast(frame);
        }
      }
      Thread.sleep(10);
    }
    fail("no new " + type.getName() + " window");
    // fail always throws, so this return is never reached; it only satisfies the return type.
    return null;
  }

  static void closeAll() {
    for (Frame frame : Frame.getFrames()) {
      frame.dispose();
    }
  }

  static List<Frame> openFrames() {
    // A fixed list of the frames open now; frames opened later do not appear in it.
    return Arrays.asList(Frame.getFrames());
  }

  /** Paints the canvas as Swing would show it. */
  static BufferedImage snapshot(TGCanvas canvas) throws Exception {
    BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Painting runs on the Swing event thread, and invokeAndWait blocks until it is done, so the
    // image is complete when returned.
    SwingUtilities.invokeAndWait(() -> {
      Graphics2D graphics = image.createGraphics();
      canvas.paint(graphics);
      graphics.dispose();
    });
    return image;
  }

  /** The colour shown at a point in turtle coordinates. */
  static Color colorAt(BufferedImage image, TGPoint point) {
    // Turtle (0, 0) is the image centre and y grows upward: in a 500 by 500 image, point (10, 20)
    // reads pixel (260, 230).
    return new Color(image.getRGB((int) Math.round(point.x + image.getWidth() / 2.0),
      (int) Math.round(image.getHeight() / 2.0 - point.y)));
  }

  static int countPixels(BufferedImage image, Color color) {
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        // This is an exact RGB match, so blended edge pixels of other shades are not counted.
        if (image.getRGB(x, y) == color.getRGB()) {
          count++;
        }
      }
    }
    return count;
  }

  /** The centre, in turtle coordinates, of the pixels of a colour, or null if there are none. */
  static TGPoint centerOf(BufferedImage image, Color color) {
    double sumX = 0;
    double sumY = 0;
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if (image.getRGB(x, y) == color.getRGB()) {
          sumX += x;
          sumY += y;
          count++;
        }
      }
    }
    // Averages the matching pixel positions, then applies colorAt's mapping in reverse: a mean
    // pixel (260, 230) in a 500 by 500 image gives (10, 20).
    return count == 0 ? null
      : new TGPoint(sumX / count - image.getWidth() / 2.0, image.getHeight() / 2.0 - sumY / count);
  }

  static boolean greenish(Color color) {
    // Green must beat red and blue each by more than 50: (40, 200, 40) passes, (150, 180, 0) does
    // not.
    return color.getGreen() > color.getRed() + 50 && color.getGreen() > color.getBlue() + 50;
  }

  static boolean reddish(Color color) {
    return color.getRed() > color.getGreen() + 50 && color.getRed() > color.getBlue() + 50;
  }
}
