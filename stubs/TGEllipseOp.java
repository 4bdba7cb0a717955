import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Stand-in for the turtle-graphics library this code builds on: an ellipse outline, given by its
 * centre point, in a colour and pen width.
 */
public class TGEllipseOp implements TGGraphOp {
  private final Ellipse2D.Double ellipse;
  private final Color color;
  private final float penWidth;

  public TGEllipseOp(TGPoint centerPoint, double width, double height, Color color, float penWidth, int unused) {
    this.ellipse = new Ellipse2D.Double(centerPoint.x - width / 2, centerPoint.y - height / 2, width, height);
    this.color = color;
    this.penWidth = penWidth;
  }

  @Override
  public void paint(Graphics2D graphics) {
    graphics.setColor(color);
    graphics.setStroke(new BasicStroke(penWidth));
    graphics.draw(ellipse);
  }
}
