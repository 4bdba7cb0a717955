import java.awt.Color;
import java.awt.geom.Ellipse2D;

/**
 * Stand-in for the turtle-graphics library this code builds on: an ellipse outline, given by its
 * centre point, in a colour and pen width.
 */
public class TGEllipseOp extends TGGraphOp {
  public TGEllipseOp(TGPoint centerPoint, double width, double height, Color color, float penWidth, int unused) {
    super(new Ellipse2D.Double(centerPoint.x - width / 2, centerPoint.y - height / 2, width, height), color, penWidth);
  }
}
