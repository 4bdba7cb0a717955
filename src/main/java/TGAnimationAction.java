/**
 * One queued animation action of a sprite, linked into the AnimationSchedule's list.
 * Action codes: 2 move, 3 move to, 4 show, 5 hide, 6 set shape, 7 remove, 8 set color, 9 pen up,
 * 10 pen down.
 */
public class TGAnimationAction {
  int action;
  Sprite sprite;
  /**
   * The test expects a sprite's second move to start at its first move's limitFrame.
   */
  int startFrame;
  /** A move adds its frame count; any other action ends in the frame it starts. */
  int limitFrame;
  double heading;
  /** For a move to, the target point. */
  TGPoint startPoint;
  /** Where the sprite stands after this action; a move sets its own. */
  TGPoint endPoint;
  /**
   * These are the per-frame steps of a move. For example, 100 px over 10 frames gives 10 px per
   * frame.
   */
  double perFrameDeltaX;
  double perFrameDeltaY;
  SpritePixels spritePixels;
  TGCanvas canvas;
  int color;
  /**
   * These are the links of the schedule's doubly linked action list.
   */
  TGAnimationAction nextAnimationAction;
  TGAnimationAction previousAnimationAction;

  public TGAnimationAction(int action, Sprite sprite, int startFrame, double heading, TGPoint startPoint) {
    this.action = action;
    this.sprite = sprite;
    this.startFrame = startFrame;
    this.limitFrame = startFrame;
    this.heading = heading;
    this.startPoint = startPoint;
    // endPoint starts equal to startPoint, which for a move to is the target.
    this.endPoint = startPoint;
  }
}
