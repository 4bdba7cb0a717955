import java.awt.Image;

/**
 * Stand-in for the turtle-graphics library this code builds on: the image of a sprite, made from
 * a PixelRectangle.
 */
public class SpritePixels {
  private final PixelRectangle pixelRectangle;
  private Image image;

  public SpritePixels(PixelRectangle pixelRectangle) {
    this.pixelRectangle = pixelRectangle;
  }

  public int getWidth() {
    return pixelRectangle.width;
  }

  public int getHeight() {
    return pixelRectangle.pixels.length / pixelRectangle.width;
  }

  Image getImage() {
    if (image == null) {
      image = pixelRectangle.toImage();
    }
    return image;
  }
}
