import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Stand-in for the turtle-graphics library this code builds on: an outline kept by a TGCanvas,
 * in a colour and pen width, painted in turtle coordinates (origin at the centre, y up).
 */
public class TGGraphOp {
  private final Shape shape;
  private final Color color;
  private final float penWidth;

  public TGGraphOp(Shape shape, Color color, float penWidth) {
    this.shape = shape;
    this.color = color;
    this.penWidth = penWidth;
  }

  void paint(Graphics2D graphics) {
    graphics.setColor(color);
    graphics.setStroke(new BasicStroke(penWidth));
    graphics.draw(shape);
  }
}
