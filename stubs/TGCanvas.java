import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * Stand-in for the turtle-graphics library this code builds on: a Swing panel in turtle
 * coordinates (origin at the centre, y up) that paints its drawing ops and its shown sprites.
 * The programs draw from their own threads while Swing paints, so both lists are thread safe.
 */
public class TGCanvas extends JPanel {
  private final List<TGGraphOp> graphOps = new CopyOnWriteArrayList<>();
  private final CopyOnWriteArrayList<Sprite> sprites = new CopyOnWriteArrayList<>();
  private volatile int paintCount;

  public TGCanvas(int width, int height) {
    setPreferredSize(new Dimension(width, height));
    setBackground(Color.white);
  }

  public TGRect getBoundingTGRect() {
    return new TGRect(new TGPoint(-getWidth() / 2.0, -getHeight() / 2.0), getWidth(), getHeight());
  }

  /** Converts mouse pixels on this panel to turtle coordinates. */
  public TGPoint pointFromComponentCoordinates(int x, int y) {
    return new TGPoint(x - getWidth() / 2.0, getHeight() / 2.0 - y);
  }

  public void addGraphOp(TGGraphOp graphOp) {
    graphOps.add(graphOp);
    repaint();
  }

  /** Drops the drawn ops; the sprites stay. */
  public void clean() {
    graphOps.clear();
    repaint();
  }

  void addSprite(Sprite sprite) {
    sprites.addIfAbsent(sprite);
  }

  public void removeSprite(Sprite sprite) {
    sprites.remove(sprite);
    repaint();
  }

  public int getPaintCount() {
    return paintCount;
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    paintCount++;
    Graphics2D turtleGraphics = (Graphics2D) graphics.create();
    turtleGraphics.translate(getWidth() / 2.0, getHeight() / 2.0);
    turtleGraphics.scale(1, -1);
    for (TGGraphOp graphOp : graphOps) {
      graphOp.paint(turtleGraphics);
    }
    for (Sprite sprite : sprites) {
      sprite.paint(turtleGraphics);
    }
    turtleGraphics.dispose();
  }
}
