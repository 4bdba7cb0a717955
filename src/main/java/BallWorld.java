/**
 * Wraps a turtle-graphics window of the given size and exposes its canvas and that canvas's size
 * and bounds to bots and runners. Each getter fetches the canvas again. Each construction also
 * initializes the animation schedule, including a second world such as the ones activity3 and
 * activity8 create.
 */
public class BallWorld {
    // There is one turtleGraphicsWindow per BallWorld.
    protected TurtleGraphicsWindow turtleGraphicsWindow;

    public BallWorld (int width, int height) {
        turtleGraphicsWindow = new TurtleGraphicsWindow (width, height);
        turtleGraphicsWindow.setTitle("BallWorld (" + BotParams.VERSION + ")");

        AnimationSchedule.initializeTheOneAnimationSchedule (2);
    }

    public TGCanvas getCanvas () {
        return turtleGraphicsWindow.getCanvas();
    }

    public TGRect getBoundingTGRect() {
        TGCanvas  canvas = turtleGraphicsWindow.getCanvas();
        return canvas.getBoundingTGRect();
    }

    public TGPoint getBottomLeftPoint() {
        TGCanvas  canvas = turtleGraphicsWindow.getCanvas();
        TGRect tempRect = canvas.getBoundingTGRect();
        return tempRect.bottomLeftPoint;
    }

   public int getWidth() {
      TGCanvas  canvas = turtleGraphicsWindow.getCanvas();
      return canvas.getWidth();
   }

   public int getHeight() {
      TGCanvas  canvas = turtleGraphicsWindow.getCanvas();
      return canvas.getHeight();
   }

}
