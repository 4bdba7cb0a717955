import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the turtle-graphics library this code builds on: a rectangle outline, given by its
 * bottom-left point, in a colour and pen width.
 */
public class TGRectOp implements TGGraphOp {
  private final Rectangle2D.Double rectangle;
  private final Color color;
  private final float penWidth;

  public TGRectOp(TGPoint bottomLeftPoint, double width, double height, Color color, float penWidth, int unused) {
    this.rectangle = new Rectangle2D.Double(bottomLeftPoint.x, bottomLeftPoint.y, width, height);
    this.color = color;
    this.penWidth = penWidth;
  }

  @Override
  public void paint(Graphics2D graphics) {
    graphics.setColor(color);
    graphics.setStroke(new BasicStroke(penWidth));
    graphics.draw(rectangle);
  }
}
