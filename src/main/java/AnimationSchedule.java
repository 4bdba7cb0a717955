import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** A schedule of timed animation actions for sprites.
 */
public class AnimationSchedule implements ActionListener{
  private TGAnimationAction firstAnimationAction;
  private TGAnimationAction lastAnimationAction;

  private TGAnimationAction pendingAnimationAction; // null for a scheduled action
                            // non null for an action being considered

  private HashSet<TGAnimationAction> waitingAnimationActionSet; // actions waiting in addPending

  private Timer animationTimer = null;

  private int frame;

  private static AnimationSchedule theOneAnimationSchedule = null;

  public static final int msTimerDelay = 20;  // 50 frames per second is base time unit.

  private static final int DEFAULT_SCHEDULE_FRAME_COUNT = 5;

  private int maxScheduleFrameCount;

  private HashMap<Sprite,TGAnimationAction> lastActionHashMap;

  /** Construct an AnimationSchedule.
   */
  public AnimationSchedule(int maxScheduleFrameCount) {
    this.lastActionHashMap = new HashMap<Sprite,TGAnimationAction>();
    this.waitingAnimationActionSet = new HashSet<TGAnimationAction>();

    this.firstAnimationAction = null;
    this.lastAnimationAction = null;
    this.maxScheduleFrameCount = maxScheduleFrameCount;
    // The first schedule constructed becomes the shared instance unless one already exists. Every
    // instance starts its own 20 ms timer.
    if (theOneAnimationSchedule == null)
      theOneAnimationSchedule = this;

    this.animationTimer =
      new Timer(msTimerDelay, this);
    this.animationTimer.start();
  }

  public static void initializeTheOneAnimationSchedule(int maxScheduleFrameCount) {
    // Replaces the shared instance. Sprites already constructed keep the schedule they fetched at
    // construction.
    theOneAnimationSchedule = new AnimationSchedule(maxScheduleFrameCount);
  }

  public static AnimationSchedule getTheOneAnimationSchedule() {
    if (theOneAnimationSchedule == null) {
      theOneAnimationSchedule = new AnimationSchedule(DEFAULT_SCHEDULE_FRAME_COUNT);
    }
    return theOneAnimationSchedule;
  }

  /** Remove the animated action from the schedule of pending actions.
   * @param animatedAction - Animated action to be removed
   */
  synchronized public void remove(TGAnimationAction animatedAction) {
    TGAnimationAction lastActionForSprite =
      lastActionHashMap.get(animatedAction.sprite);
    // The entry is cleared only when the removed action is the sprite's newest one. Once cleared,
    // getPoint falls back to the sprite's live coordinates.
    if (animatedAction == lastActionForSprite) {
      lastActionHashMap.put(animatedAction.sprite, null);
    }
    TGAnimationAction nextAnimationAction = animatedAction.nextAnimationAction;
    TGAnimationAction previousAnimationAction = animatedAction.previousAnimationAction;
    // Unlinking has three cases: the head, the tail, or an action in the middle with both
    // neighbours present.
    if (animatedAction == this.firstAnimationAction) {
      this.firstAnimationAction = nextAnimationAction;
      if (nextAnimationAction == null) {
        this.lastAnimationAction = null;
      }
      else {
        nextAnimationAction.previousAnimationAction = null;
      }
    }
    else if (animatedAction == this.lastAnimationAction) {
      this.lastAnimationAction = previousAnimationAction;
      if (previousAnimationAction == null) {
        this.firstAnimationAction = null;  // Should be already
      }
      else {
        previousAnimationAction.nextAnimationAction = null;
      }
    }
    else {  // Remove from the middle
      nextAnimationAction.previousAnimationAction = previousAnimationAction;
      previousAnimationAction.nextAnimationAction = nextAnimationAction;
    }
  }

  /** Return true if no pending animation actions.
   * @return true if no pending animation actions
   */
  public boolean isEmpty() {
    if (this.firstAnimationAction == null) {return true;}
    return false;
  }

  /** Put the pending animated action at the end of the animation schedule.
   * Outside the event dispatch thread, wait while the pending action is too far ahead of the first action.
   * @return The pending animated action added to the schedule or null
   */
  synchronized private TGAnimationAction addPending() {
    if (debugActionFlag) {
      System.out.println("addPending(" + this.pendingAnimationAction + ")");
    }
    // Off the event dispatch thread, a producer blocks here until its pending action starts fewer
    // than maxScheduleFrameCount frames after the head of the list. With the default of 5 frames,
    // that keeps it at most about 100 ms ahead of what is on screen. The event dispatch thread
    // never waits here, because the Swing timer that drains the list fires on that same thread.
    if (SwingUtilities.isEventDispatchThread() == false) {
      // The waiting action is kept in a set, since another thread may hand over its own pending
      // action while this one waits.
      TGAnimationAction waitingAnimationAction = this.pendingAnimationAction;
      this.waitingAnimationActionSet.add(waitingAnimationAction);
      while (this.waitingAnimationActionSet.contains(waitingAnimationAction)
             && (this.firstAnimationAction != null)
             && (waitingAnimationAction.startFrame - this.firstAnimationAction.startFrame >= this.maxScheduleFrameCount)) {
        if (debugActionFlag) {
          System.out.println("addPending - waiting for animation. startFrame: "
            + waitingAnimationAction.startFrame + ", firstAnimationAction.startFrame: "
            + this.firstAnimationAction.startFrame
            );
        }

        try {
        // wait releases the monitor, so actionPerformed and purgeSprite can run between checks. A
        // purgeSprite during this wait can take the action out of the set and end the loop.
        wait(msTimerDelay);
        }
        catch (InterruptedException e) {
          // An interrupt cancels the waiting action and is kept for the caller.
          Thread.currentThread().interrupt();
          this.waitingAnimationActionSet.remove(waitingAnimationAction);
        }
      }
      this.pendingAnimationAction =
        this.waitingAnimationActionSet.remove(waitingAnimationAction) ? waitingAnimationAction : null;
    }
    /* Put the pending animated action in the action schedule.
     * A null value indicates that the action was canceled.
     */
    if (this.pendingAnimationAction != null) {  // else it was cancelled
      if (this.firstAnimationAction == null) {
        this.pendingAnimationAction.previousAnimationAction = null;
        this.pendingAnimationAction.nextAnimationAction = null;
        this.firstAnimationAction = this.pendingAnimationAction;
        this.lastAnimationAction = this.pendingAnimationAction;
      }
      else {
        // Out-of-order start frames are only reported. The action is still appended at the tail,
        // so the list stays in insertion order.
        if (this.pendingAnimationAction.startFrame < this.lastAnimationAction.startFrame) {
          System.out.println("addPending - animatedAction.startFrame: " + this.pendingAnimationAction.startFrame + ", lastAnimationAction.startFrame: " + this.lastAnimationAction.startFrame);
        }
        this.pendingAnimationAction.previousAnimationAction = this.lastAnimationAction;
        this.pendingAnimationAction.nextAnimationAction = null;
        this.lastAnimationAction.nextAnimationAction = this.pendingAnimationAction;
        this.lastAnimationAction = this.pendingAnimationAction;
      }
      // Remembers the newest queued action per sprite, so getLastAnimationAction and
      // AnimatedSprite.getPoint see the end of all queued motion.
      lastActionHashMap.put(this.pendingAnimationAction.sprite, this.pendingAnimationAction);
    }
    TGAnimationAction resultAction = this.pendingAnimationAction;
    this.pendingAnimationAction = null;

    return resultAction;
  }

  public int getCurrentFrame() {return frame;}

  /** Wait until the animation action list is empty
   */
  synchronized public void waitForEmptyActionList() {
    // Each 20 ms wait releases the monitor so the timer can drain the list. Called on the event
    // dispatch thread, this loop never ends, because the timer cannot fire there.
    while (this.isEmpty() == false) {
      try {
      wait(msTimerDelay);
      }
      catch (InterruptedException e) {}
    }

  }

  private boolean debugActionFlag = false;

  /** Perform a single animation action.
   * @param animatedAction - Action to be performed
   */
  private void performOneAction(TGAnimationAction animatedAction) {
    Sprite sprite = animatedAction.sprite;
    if (animatedAction.action == 2) {  // move
      // The heading is compared and set as an int, so a fractional heading such as 45.7 is applied
      // as 45.
      if ((int)animatedAction.heading != sprite.heading()) {
        if (debugActionFlag) {
          System.out.println("performOneAction - currentHeading: " + sprite.heading() + ", heading: " + animatedAction.heading);
        }
        try {
          sprite.setheading((int) animatedAction.heading);
        }
        catch (AbortException e) {}
      }
      // Deltas are added to the sprite's live position, so each frame moves relative to where the
      // previous frame left it.
      TGPoint nextPoint =
        new TGPoint(sprite.xcor() + animatedAction.perFrameDeltaX,
          sprite.ycor() + animatedAction.perFrameDeltaY
          );
      double pixelsPerSecond =
        Math.sqrt(animatedAction.perFrameDeltaX * animatedAction.perFrameDeltaX
        + animatedAction.perFrameDeltaY * animatedAction.perFrameDeltaY);

      if (debugActionFlag) {
        System.out.println("performOneAction setxy - nextPoint: " + nextPoint + ", deltaX: " + animatedAction.perFrameDeltaX + ", deltaY: " + animatedAction.perFrameDeltaY);
      }
      try {
        sprite.setxy(nextPoint);
      }
      catch (AbortException e) {}
    }
    else if (animatedAction.action == 3) {  // move to
      if (debugActionFlag) {
        System.out.println(
          "performOneAction absolute move to: " + animatedAction.startPoint
          + ", from [ " + sprite.xcor() + ", " + sprite.ycor() + " ]"
          );
      }
      try {
        // For a move-to action, startPoint holds the target given to scheduleMoveToAction, so the
        // sprite jumps there in one frame.
        sprite.setxy(animatedAction.startPoint);
      }
      catch (AbortException e) {}
    }
    else if (animatedAction.action == 4) {  // show
      sprite.showturtle();
    }
    else if (animatedAction.action == 5) {  // hide
      sprite.hideturtle();
    }
    else if (animatedAction.action == 6) {  // set shape
      sprite.setshape(animatedAction.spritePixels);
    }
    else if (animatedAction.action == 7) {  // remove
      animatedAction.canvas.removeSprite(sprite);
    }
    else if (animatedAction.action == 8) {  // set color
      // For non-negative colors this keeps the pen color within 0 to 31.
      sprite.setpencolor(animatedAction.color % 32);
    }
    else if (animatedAction.action == 9) {  // pen up
      sprite.penup();
    }
    else if (animatedAction.action == 10) {  // pen down
      sprite.pendown();
    }

  }

  /** Durable record of canvas paint count at end of animation frame.
   */
  public static int currentPaintCount = -1;

  /** Perform the next set of scheduled animation actions.
   * @param actionEvent - Java action event notice from the AnimationSchedule.animationTimer
   */
  @Override
  synchronized public void actionPerformed(ActionEvent actionEvent) {
    if (this.firstAnimationAction != null) {
      int firstStartFrame = this.firstAnimationAction.startFrame;
      if (debugActionFlag) {
        System.out.println("actionPerformed - firstStartFrame: " + firstStartFrame + ", frame: " + frame);
      }
      // Animate base upon next action time
      Sprite sprite = this.firstAnimationAction.sprite;
      // The paint count is taken from the canvas of the head action's sprite.
      TGCanvas canvas = sprite.getCanvas();
      int newPaintCount = canvas.getPaintCount();

      TGAnimationAction animatedAction = this.firstAnimationAction;
      while (animatedAction != null) {
        // The next link is read before remove rewires the neighbours of this action.
        TGAnimationAction nextAnimatedAction = animatedAction.nextAnimationAction;
        // An action is due once its startFrame is at or before the current frame.
        int startFrameCount = animatedAction.startFrame - this.frame;
        if (startFrameCount > 0) {
          break;  // Not time yet
        }
        if (debugActionFlag) {
          System.out.println("actionPerformed - animatedAction: " + animatedAction);
        }

        this.performOneAction(animatedAction);

        // A multi-frame move stays in the list and is stepped once per tick by advancing its
        // startFrame. It is removed after the tick where frame + 1 reaches limitFrame. For
        // example, with startFrame 10 and limitFrame 13 it runs at frames 10, 11 and 12. Every
        // due action takes its step this tick, so moves of other sprites run side by side.
        int remainingFrameCount = animatedAction.limitFrame - (this.frame + 1);
        if (remainingFrameCount <= 0) {
          this.remove(animatedAction);
        }
        else {
          animatedAction.startFrame += 1;
        }
        animatedAction = nextAnimatedAction;
      }
      // The frame counter advances only while actions are queued, so it pauses when the schedule
      // is idle.
      this.frame += 1;

      currentPaintCount = newPaintCount;
    }
  } // end actionPerformed

  /** Get the number of frames to move a distance at a particular speed.
   * @param distance - Distance (in pixels) to be moved
   * @param pixelsPerSecond - Speed in pixels per second
   * @return The number of frames to move the distance
   */
  public int getFrameCount(double distance, double pixelsPerSecond) {
    // Rounds up so a partial frame still gets a frame of its own. 30 px at 50 px/s is 600 ms,
    // giving 30 frames.
    return (int) Math.ceil((distance / pixelsPerSecond * 1000) / msTimerDelay);
  }

  /** Add a move action for the sprite along a heading for a distance.
   * @param animatedSprite - Sprite for which the action is to be scheduled
   * @param lastScheduledAnimationAction - Previous action scheduled for this sprite, or
   *      null if this is the first action for this sprite
   * @param heading - Degree heading of the move
   * @param distance - Distance in pixels for this move
   * @param pixelsPerSecond - Speed of this move in pixels per second
   * @return The scheduled TGAnimationAction or null if it was cancelled.
   */
  synchronized public TGAnimationAction scheduleMoveAction(
    AnimatedSprite animatedSprite, TGAnimationAction lastScheduledAnimationAction,
    double heading, double distance, double pixelsPerSecond
    ) {
    int startFrame = this.nextStartFrame(lastScheduledAnimationAction);
    // The start point comes from the sprite's newest queued action, so consecutive moves chain end
    // to start.
    TGPoint startPoint = animatedSprite.getPoint();
    this.pendingAnimationAction =
      new TGAnimationAction(
        2, animatedSprite.getSprite(),
        startFrame, heading, startPoint);
    double headingInRadians = Sprite.tgHeadingToRadians(heading);
    TGPoint endPoint = startPoint.otherEndPoint(headingInRadians, distance);
    this.pendingAnimationAction.endPoint = endPoint;
    // Set the animation delta points based on the move parameters.
    int frameCount = Math.max(1, this.getFrameCount(distance, pixelsPerSecond));
    if (frameCount > 0) {
      this.pendingAnimationAction.limitFrame += frameCount;
      // The whole displacement is split evenly over the frames. Moving 100 px at 50 px/s is
      // ceil(2000 ms / 20) = 100 frames, so each frame adds 1 px of total displacement.
      this.pendingAnimationAction.perFrameDeltaX =
        (endPoint.x - startPoint.x) / frameCount;
      this.pendingAnimationAction.perFrameDeltaY =
        (endPoint.y - startPoint.y) / frameCount;
    }

    return this.addPending();
  }

  /** Add a move to action for the sprite to a specific TGPoint location.
   * @param animatedSprite - Sprite for which the action is to be scheduled
   * @param lastScheduledAnimationAction - Previous action scheduled for this sprite, or
   *      null if this is the first action for this sprite
   */
  synchronized public TGAnimationAction scheduleMoveToAction(
      AnimatedSprite animatedSprite, TGAnimationAction lastScheduledAnimationAction,
      TGPoint point
  ) {
    int startFrame = this.nextStartFrame(lastScheduledAnimationAction);
    double heading = animatedSprite.getHeading();
    this.pendingAnimationAction =
      new TGAnimationAction(3, animatedSprite.getSprite(), startFrame, heading, point);

    return this.addPending();
  }

  /** Add a generic sprite action to the end of the animation.
   * <P>This method will start at the appropriate frame,
   *    and begin at the last position and heading of the last action.
   * @param action - Type of action to be scheduled
   * @param sprite - Sprite for which the action is to be scheduled
   * @param lastScheduledAnimationAction - Previous action scheduled for this sprite, or
   *      null if this is the first action for this sprite
   */
  synchronized public TGAnimationAction scheduleAction(
      int action, Sprite sprite, TGAnimationAction lastScheduledAnimationAction
  ) {
    int startFrame = this.nextStartFrame(lastScheduledAnimationAction);
    TGPoint startPoint = this.nextStartPoint(lastScheduledAnimationAction, sprite);
    double heading = this.nextHeading(lastScheduledAnimationAction, sprite);
    this.pendingAnimationAction =
      new TGAnimationAction(action,
        sprite, startFrame, heading, startPoint);

    return this.addPending();
  }

  /** Add a setShape action to the end of the animation.
   * <P>This method will start at the appropriate frame,
   *    and begin at the last position and heading of the last action.
   * @param animatedSprite - Sprite for which the action is to be scheduled
   * @param lastScheduledAnimationAction - Previous action scheduled for this sprite, or
   *      null if this is the first action for this sprite
   * @param spritePixels - New shape to be used for this sprite
   */
  synchronized public TGAnimationAction scheduleSetShapeAction(
      AnimatedSprite animatedSprite, TGAnimationAction lastScheduledAnimationAction,
      SpritePixels spritePixels
  ) {
    int startFrame = this.nextStartFrame(lastScheduledAnimationAction);
    Sprite sprite = animatedSprite.getSprite();
    TGPoint startPoint = this.nextStartPoint(lastScheduledAnimationAction, sprite);
    double heading = this.nextHeading(lastScheduledAnimationAction, sprite);
    this.pendingAnimationAction =
      new TGAnimationAction(6,
        sprite, startFrame, heading, startPoint);
    this.pendingAnimationAction.spritePixels = spritePixels;

    return this.addPending();
  }

  /** Add a remove action to the end of the animation.
   * <P>This method will start at the appropriate frame,
   *    and begin at the last position and heading of the last action
   *    for the sprite.
   * @param sprite - Sprite for which the action is to be scheduled
   * @param lastScheduledAnimationAction - Previous action scheduled for this sprite, or
   *      null if this is the first action for this sprite
   * @param canvas - Canvas from which the sprite is to be removed
   */
  synchronized public TGAnimationAction scheduleRemoveAction(
      Sprite sprite, TGAnimationAction lastScheduledAnimationAction, TGCanvas canvas
  ) {
    int startFrame = this.nextStartFrame(lastScheduledAnimationAction);
    TGPoint startPoint = this.nextStartPoint(lastScheduledAnimationAction, sprite);
    double heading = this.nextHeading(lastScheduledAnimationAction, sprite);
    this.pendingAnimationAction =
      new TGAnimationAction(7,
        sprite, startFrame, heading, startPoint);
    this.pendingAnimationAction.canvas = canvas;

    return this.addPending();
  }

  /** Add a setColor action to the end of the animation.
   * <P>This method will start at the appropriate frame,
   *    and begin at the last position and heading of the last action.
   * @param animatedSprite - Sprite for which the action is to be scheduled
   * @param lastScheduledAnimationAction - Previous action scheduled for this sprite, or
   *      null if this is the first action for this sprite
   * @param color - New color to be used for this sprite
   */
  synchronized public TGAnimationAction scheduleSetColorAction(
      AnimatedSprite animatedSprite, TGAnimationAction lastScheduledAnimationAction,
      int color
  ) {
    int startFrame = this.nextStartFrame(lastScheduledAnimationAction);
    Sprite sprite = animatedSprite.getSprite();
    TGPoint startPoint = this.nextStartPoint(lastScheduledAnimationAction, sprite);
    double heading = this.nextHeading(lastScheduledAnimationAction, sprite);
    this.pendingAnimationAction =
      new TGAnimationAction(8,
        sprite, startFrame, heading, startPoint);
    this.pendingAnimationAction.color = color;

    return this.addPending();
  }

  /** Get the start frame for the next action for an animated sprite.
   * @param animationAction - TGAnimationAction for the same animated sprite (or null)
   * @return The next available starting frame for the animated sprite
   */
  public int nextStartFrame(TGAnimationAction animationAction) {
    // Starts at the later of two frames: where this sprite's previous action ends (its limitFrame)
    // and the tail's startFrame. This keeps start frames non-decreasing along the list. Example:
    // at frame 40, with limitFrame 50 and tail startFrame 45, the result is 50. A result below the
    // current frame makes the action due at once.
    int frameCount = 0;
    if (animationAction != null) {
      frameCount = animationAction.limitFrame - this.frame;
    }
    if (lastAnimationAction != null) {
      frameCount = Math.max(lastAnimationAction.startFrame - frame, frameCount);
    }

    return this.frame + frameCount;
  }

  /** Get the start point for the next action for an animated sprite.
   * @param animationAction - TGAnimationAction for the same animated sprite (or null)
   * @param sprite - Animated sprite for which the next user action will be created
   * @return The starting point for the new animated action
  */
  public TGPoint nextStartPoint(TGAnimationAction animationAction, Sprite sprite) {
    if (animationAction == null) {
      double currentX = sprite.xcor();
      double currentY = sprite.ycor();
      return new TGPoint(currentX, currentY);
    }
    return animationAction.endPoint;
  }

  /** Get the starting heading for the next action for an animated sprite.
   * @param animationAction - TGAnimationAction for the same animated sprite (or null if first animation action)
   * @param sprite - Animated sprite.
   * @return The starting heading for the new animation action
   */
  public double nextHeading(TGAnimationAction animationAction, Sprite sprite) {
    if (animationAction == null) {
      return sprite.heading();
    }
    return animationAction.heading;
  }

  synchronized public void purgeSprite(Sprite sprite) {
    // Remove the sprite from the schedule
    TGAnimationAction animatedAction = this.firstAnimationAction;
    while (animatedAction != null) {
      // The next link is read before remove rewires the neighbours of this action.
      TGAnimationAction nextAnimatedAction = animatedAction.nextAnimationAction;
      if (sprite == animatedAction.sprite) {
        System.out.println("purgeSprite(" + sprite + ") - animatedAction: " + animatedAction);
        remove(animatedAction);
      }
      animatedAction = nextAnimatedAction;
    }
    // Also drops an action still waiting in addPending, so that call returns null instead of
    // queuing it.
    this.waitingAnimationActionSet.removeIf(waitingAnimationAction -> waitingAnimationAction.sprite == sprite);
  }

  synchronized public TGAnimationAction getLastAnimationAction(Sprite sprite) {
    return lastActionHashMap.get(sprite);
  }
}
