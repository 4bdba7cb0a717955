import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Stand-in for the turtle-graphics library this code builds on: a turtle on a TGCanvas with a
 * place, a heading in degrees clockwise from up, a pen and a shape. It is drawn while shown, in
 * its pen colour unless its shape is an image.
 */
public class Sprite {
  private static final int TURTLE_SIZE = 15;
  private static final Color[] PALETTE = new Color[32];
  static {
    Color[] named = {Color.black, Color.blue, Color.green, Color.cyan, Color.red, Color.magenta,
      Color.yellow, Color.lightGray, new Color(139, 69, 19), new Color(210, 180, 140),
      new Color(34, 139, 34), new Color(0, 160, 160), new Color(250, 128, 114),
      new Color(128, 0, 128), Color.orange, Color.gray};
    for (int index = 0; index < PALETTE.length; index++) {
      PALETTE[index] = index < named.length ? named[index]
        : Color.getHSBColor((index - named.length) / 16.0f, 0.8f, 0.6f);
    }
  }

  TGCanvas canvas;
  private volatile double x;
  private volatile double y;
  private volatile double heading;
  private volatile boolean penDownFlag = true;
  private volatile boolean shownFlag;
  private volatile Color color = PALETTE[0];
  private volatile int shapeNum;
  private volatile SpritePixels spritePixels;

  public Sprite(TGCanvas canvas) {
    this.canvas = canvas;
    setshape(0, null);
  }

  /** The standard angle of a heading, counterclockwise from +x, in radians from 0 up to 2 pi. */
  public static double tgHeadingToRadians(double heading) {
    return Math.toRadians(((90.0 - heading) % 360.0 + 360.0) % 360.0);
  }

  public TGCanvas getCanvas() {
    return canvas;
  }

  public double xcor() {
    return x;
  }

  public double ycor() {
    return y;
  }

  public double heading() {
    return heading;
  }

  public void setxy(TGPoint point) throws AbortException {
    if (penDownFlag && canvas != null) {
      canvas.addGraphOp(new TGGraphOp(new Line2D.Double(x, y, point.x, point.y), color, 1));
    }
    x = point.x;
    y = point.y;
    repaint();
  }

  public void setheading(double heading) throws AbortException {
    this.heading = heading;
    repaint();
  }

  public void penup() {
    penDownFlag = false;
  }

  public void pendown() {
    penDownFlag = true;
  }

  public void setpencolor(int colorIndex) {
    color = PALETTE[colorIndex];
    repaint();
  }

  public void showturtle() {
    shownFlag = true;
    if (canvas != null) {
      canvas.addSprite(this);
    }
    repaint();
  }

  public void hideturtle() {
    shownFlag = false;
    repaint();
  }

  /** Shape 2 is a filled ellipse of {width, height}; any other number is the default turtle. */
  public void setshape(int shapeNum, int[] parameterArray) {
    int width = (shapeNum == 2) ? parameterArray[0] : TURTLE_SIZE;
    int height = (shapeNum == 2) ? parameterArray[1] : TURTLE_SIZE;
    this.spritePixels = new SpritePixels(new PixelRectangle(new int[width * height], width));
    this.shapeNum = shapeNum;
    repaint();
  }

  /** An image shape, drawn turned to the heading. */
  public void setshape(SpritePixels spritePixels) {
    this.spritePixels = spritePixels;
    this.shapeNum = -1;
    repaint();
  }

  public SpritePixels getSpritePixels() {
    return spritePixels;
  }

  private void repaint() {
    if (canvas != null) {
      canvas.repaint();
    }
  }

  /** Draws the sprite on a graphics in turtle coordinates. */
  void paint(Graphics2D graphics) {
    if (!shownFlag) {
      return;
    }
    Graphics2D spriteGraphics = (Graphics2D) graphics.create();
    spriteGraphics.translate(x, y);
    spriteGraphics.rotate(-Math.toRadians(heading));
    int width = spritePixels.getWidth();
    int height = spritePixels.getHeight();
    spriteGraphics.setColor(color);
    if (shapeNum == -1) {
      spriteGraphics.scale(1, -1);
      spriteGraphics.drawImage(spritePixels.getImage(), -width / 2, -height / 2, null);
    } else if (shapeNum == 2) {
      spriteGraphics.fill(new Ellipse2D.Double(-width / 2.0, -height / 2.0, width, height));
    } else {
      spriteGraphics.fillPolygon(new int[] {-width / 2, 0, width / 2}, new int[] {-height / 2, height / 2, -height / 2}, 3);
    }
    spriteGraphics.dispose();
  }
}
