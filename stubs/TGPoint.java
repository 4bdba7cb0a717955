/**
 * Stand-in for the turtle-graphics library this code builds on: a point in turtle coordinates
 * (origin at the canvas centre, y up).
 */
public class TGPoint {
  public double x;
  public double y;

  public TGPoint(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** The point distance away along the standard angle (radians counterclockwise from +x). */
  public TGPoint otherEndPoint(double radians, double distance) {
    return new TGPoint(x + Math.cos(radians) * distance, y + Math.sin(radians) * distance);
  }

  public double xDoubleValue() {
    return x;
  }

  public double yDoubleValue() {
    return y;
  }

  public long xLongValue() {
    return Math.round(x);
  }

  public long yLongValue() {
    return Math.round(y);
  }

  @Override
  public String toString() {
    return "[" + x + ", " + y + "]";
  }
}
