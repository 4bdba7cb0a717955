import java.awt.Graphics2D;

/**
 * Stand-in for the turtle-graphics library this code builds on: a drawing kept by a TGCanvas and
 * painted in turtle coordinates (origin at the centre, y up).
 */
public interface TGGraphOp {
  void paint(Graphics2D graphics);
}
