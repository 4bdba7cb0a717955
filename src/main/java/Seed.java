/**
 * A seed for the ants, a small round sprite shown where it lies.
 */
public class Seed extends Sprite {
  private static final int SEED_SIZE = 6;
  private static final int SEED_COLOR = 8;	// brown

  public Seed(TGCanvas canvas, TGPoint point) {
    super(canvas);
    penup();
    setshape(2, new int[] {SEED_SIZE, SEED_SIZE});
    setpencolor(SEED_COLOR);
    try {
      // An AbortException from setxy is ignored, so the constructor still goes on to show the
      // sprite.
      setxy(point);
    }
    catch (AbortException e) {}
    showturtle();
  }

  /**
   * @return A new rectangle around the seed, of its shape's size
   */
  public TGRect getBoundingTGRect() {
    SpritePixels spritePixels = getSpritePixels();
    int width = spritePixels.getWidth();
    int height = spritePixels.getHeight();
    // The rectangle is centred on the seed. A 6 by 6 seed at (10, 10) gives a corner at (7, 7).
    return new TGRect(new TGPoint(xcor() - width / 2.0, ycor() - height / 2.0), width, height);
  }
}
