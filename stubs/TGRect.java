/**
 * Stand-in for the turtle-graphics library this code builds on: a rectangle in turtle
 * coordinates, given by its bottom-left point.
 */
public class TGRect {
  public TGPoint bottomLeftPoint;
  public double width;
  public double height;

  public TGRect(TGPoint bottomLeftPoint, double width, double height) {
    this.bottomLeftPoint = bottomLeftPoint;
    this.width = width;
    this.height = height;
  }

  public boolean containsPoint(TGPoint point) {
    return point.x >= bottomLeftPoint.x && point.x < bottomLeftPoint.x + width
      && point.y >= bottomLeftPoint.y && point.y < bottomLeftPoint.y + height;
  }

  /** Moves each edge inward by inset; a negative inset grows the rectangle. */
  public void inset(double inset) {
    bottomLeftPoint = new TGPoint(bottomLeftPoint.x + inset, bottomLeftPoint.y + inset);
    width -= 2 * inset;
    height -= 2 * inset;
  }
}
