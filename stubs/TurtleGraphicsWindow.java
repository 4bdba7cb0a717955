import javax.swing.JFrame;

/**
 * Stand-in for the turtle-graphics library this code builds on: a window holding one TGCanvas,
 * shown at once; closing it ends the program.
 */
public class TurtleGraphicsWindow extends JFrame {
  /**
   * Room for the largest maze: 11 cells of 32 pixels and a cell beyond each edge. A maze's rows
   * sit one cell above the centre, so the height has two cells more.
   */
  private static final int DEFAULT_WIDTH = (11 + 2) * 32;
  private static final int DEFAULT_HEIGHT = (11 + 4) * 32;

  private final TGCanvas canvas;

  public TurtleGraphicsWindow() {
    this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }

  public TurtleGraphicsWindow(int width, int height) {
    canvas = new TGCanvas(width, height);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    add(canvas);
    pack();
    setVisible(true);
  }

  public TGCanvas getCanvas() {
    return canvas;
  }
}
