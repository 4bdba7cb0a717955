/*
 * Loads an image from the class path with ImageIO and copies its pixels, row after row, into a
 * PixelRectangle of the image's width. Every failure prints a reason and yields null rather than
 * throwing.
 */
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Reads images from the class path into PixelRectangles.
 */
public class ResourceReader {
  /**
   * @param resourceName - Class path name of the image, such as resources/ant.png
   * @return The image's ARGB pixels and width, or null (with the reason printed) if it cannot be read
   */
  public static PixelRectangle readImageResource(String resourceName) {
    URL url = ResourceReader.class.getClassLoader().getResource(resourceName);
    if (url == null) {
      System.out.println("readImageResource - no such resource: " + resourceName);
      return null;
    }
    try {
      BufferedImage image = ImageIO.read(url);
      // ImageIO.read returns null when no installed reader knows the file's format.
      if (image == null) {
        System.out.println("readImageResource - not an image: " + resourceName);
        return null;
      }
      int width = image.getWidth();
      // A scan size equal to the width packs the rows one after another, in the default ARGB form.
      int[] pixels = image.getRGB(0, 0, width, image.getHeight(), null, 0, width);
      return new PixelRectangle(pixels, width);
    }
    catch (IOException e) {
      System.out.println("readImageResource - " + resourceName + ": " + e);
      return null;
    }
  }
}
