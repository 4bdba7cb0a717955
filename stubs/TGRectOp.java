import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the turtle-graphics library this code builds on: a rectangle outline, given by its
 * bottom-left point, in a colour and pen width.
 */
public class TGRectOp extends TGGraphOp {
  public TGRectOp(TGPoint bottomLeftPoint, double width, double height, Color color, float penWidth, int unused) {
    super(new Rectangle2D.Double(bottomLeftPoint.x, bottomLeftPoint.y, width, height), color, penWidth);
  }
}
