import java.awt.Rectangle;
import java.io.IOException;

import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A geometric sprite object that has enhanced mobility.
 * An animated sprite is scheduled for separated frames on the computer display (at 50 frames per second).
 * One frame moves the image to a position and heading (direction) on the screen.
 * Depending on the speed, many separate frames are required to move the turtle sprite to its final destination.
 */
public class AnimatedSprite {
  Sprite sprite = new Sprite(null);

  PlayAudioFile playAudioFile;

  /* Method for playing an audio file.
   */
  public void localPlayAudioFile(String filenameString) {
    try {
      // A failure to load or play the sound is only printed. The caller continues without audio.
      this.playAudioFile = new PlayAudioFile(filenameString);
      this.playAudioFile.start();
    }
    catch (UnsupportedAudioFileException e1) {
      e1.printStackTrace();
    }
    catch (IOException e1) {
      e1.printStackTrace();
    }
  }

  public final static int DEFAULT_PIXELS_PER_SECOND = 50;

	/**
	 * The degrees of rotation to the right.
	 * A value of 0 is towards the top of the canvas.
	 */
	double currentHeading;

	double pixelsPerSecond;

	private boolean animatedFlag;

	final static long nanosPerSecond = 1000000000;

  TGAnimationAction lastScheduledAnimationAction;
  
  AnimationSchedule animationSchedule;
  
	public AnimatedSprite(TGCanvas canvas, TGPoint startPoint, double startHeading) {
		// The pen is lifted before placing the sprite so that setting the start point draws no
		// line. The start pose is applied directly rather than scheduled.
		this.sprite.penup();
		this.sprite.canvas = canvas;
		this.currentHeading = startHeading;
		try {
      this.sprite.setheading(startHeading);
      this.sprite.setxy(startPoint);
		}
		catch (AbortException e) {}

		this.pixelsPerSecond = DEFAULT_PIXELS_PER_SECOND;
		this.animatedFlag = true;
		this.lastScheduledAnimationAction = null;
	  this.animationSchedule = AnimationSchedule.getTheOneAnimationSchedule();
	}

	public AnimatedSprite(TGCanvas canvas, TGPoint startPoint, double startHeading, int shapeNum, int[] parameterArray) {
		this(canvas, startPoint, startHeading);
		this.sprite.setshape(shapeNum, parameterArray);
		show();
	}

	public AnimatedSprite(TGCanvas canvas, TGPoint startPoint, double startHeading, SpritePixels spritePixels) {
		this(canvas, startPoint, startHeading);
		if (spritePixels != null) {
      this.sprite.setshape(spritePixels);
			show();
		}
	}

	public Sprite getSprite() {
		return sprite;
	}

	public double getHeading() {
		return this.currentHeading;
	}

	public void setHeading(double newHeading) {
		this.currentHeading = newHeading;
	}

	/** For visual effects involving direction. */
	public synchronized void spin() {
		final int maxSpinIndex = 16;

		// Each turn is queued as a move of no distance, so the sprite is drawn turning round.
		double currentHeading = getHeading();
		for (int index = 1; index <= (maxSpinIndex - 1); index++) {
			double newHeading = currentHeading + (360.0 * index / maxSpinIndex);
			addAnimatedMotion(newHeading, 0);
		}
		addAnimatedMotion(currentHeading, 0);
	}

  public synchronized void signalError() {
    // Waits for all queued animation to finish before playing the sound. This must not be called
    // on the event dispatch thread.
    animationSchedule.waitForEmptyActionList();
    localPlayAudioFile("resources/209871__sounduser1__right-crash.wav");
    sprite.setpencolor(4);
    this.spin();
  }

  public void signalSuccess() {
    // Waits for all queued animation to finish before playing the sound. This must not be called
    // on the event dispatch thread.
    animationSchedule.waitForEmptyActionList();
    localPlayAudioFile("resources/sounduser2__cheer-2 44khz 16 bit.wav");
    sprite.setpencolor(10);
  }

  /**
	 *  Get the last scheduled end point for this animated sprite, or
	 *    the current location if no scheduled actions exist.
	 * @return The end point or current point of the animated sprite
	 */
	public TGPoint getPoint() {
	  // Reports where the sprite will be after its queued actions, not where it is drawn now.
	  TGAnimationAction lastScheduledAnimationAction = animationSchedule.getLastAnimationAction(sprite);
	  if (lastScheduledAnimationAction == null) {
  		double currentX = this.sprite.xcor();
  		double currentY = this.sprite.ycor();
  	  return new TGPoint(currentX, currentY);
	  }
	  return lastScheduledAnimationAction.endPoint;
	}

	/**
	 *  Set the scheduled end point for this animated sprite.
	 *  Note that the sprite will continue from where it is when its
	 *    currently scheduled move actions are completed.
   * @param point - Replacement start point for the animated sprite
	 */
	public void setPoint(TGPoint point) {
    // Only queues a jump. The sprite keeps its current position until the queued actions before it
    // have run.
    this.lastScheduledAnimationAction =
      animationSchedule.scheduleMoveToAction(this, this.lastScheduledAnimationAction, point);
	}

	/**
	 * Return the rectangle that bounds the sprite turtle
	 *
	 * @param location - Center point (in pixels) of the sprite rectangle
	 * @return The rectangle for the sprite at the specified location
	 */
	public Rectangle getRectangle(TGPoint location) {
		SpritePixels spritePixels = sprite.getSpritePixels();
		int turtleSpriteHeight = spritePixels.getHeight();
		int turtleSpriteWidth = spritePixels.getWidth();

		// Integer division drops the odd pixel. A 15-pixel width puts the left edge 7 px from the
		// center.
		int turtleLeftX = (int)(location.xLongValue() - (turtleSpriteWidth / 2));
		// The rectangle's y is the center y plus half the height, while getBoundingTGRect uses y
		// minus half the height for its bottom-left corner.
		int turtleTopY = (int)(location.yLongValue() + (turtleSpriteHeight / 2));
		Rectangle resultRectangle =
				new Rectangle(turtleLeftX, turtleTopY, turtleSpriteWidth, turtleSpriteHeight);

		return resultRectangle;
	}

	public void moveForward() {
		addAnimatedMotion(getHeading(), distanceForward(getPixelsPerSecond()));
	}

	/**
	 * Add a move for this animated sprite.
	 * @param direction - TGCoordinate heading for next move
	 * @param distance - Distance (in pixels) for next move
	 */
	public synchronized void addAnimatedMotion(double direction, double distance) {
    this.lastScheduledAnimationAction =
      animationSchedule.scheduleMoveAction(this, this.lastScheduledAnimationAction,
        direction, distance, this.pixelsPerSecond);
	}

	/**
	 * Get the number of radians for the current heading.
	 */
	public double getHeadingInRadians() {
		return Sprite.tgHeadingToRadians(getHeading());
	}

	/**
	 * Return the distance that one forward move will take.
	 * @param pixelsPerSecond - Number of pixels to move per elapsed second
	 * @return Distance (in pixels) to move forward in one frame
	 */
	public double distanceForward(double pixelsPerSecond) {
		// One frame's travel. At the default 50 px/s with 20 ms frames, this is 50 * 0.02 = 1 px.
		double distance = pixelsPerSecond * (1.0 / 1000) * AnimationSchedule.msTimerDelay;
		return distance;
	}

	/**
	 * Return the change in (x,y) for a one frame move of this sprite.
	 * The delta points are in screen coordinates, with a 0 degree upwards being "0 degrees".
	 *
	 * @param heading - Direction (in degrees) of the intended move
	 * @param pixelsPerSecond - Number of pixels to move per elapsed second
	 * @return The (x, y) change in position for the specified heading
	 */
	public TGPoint deltaPointForward(double heading, double pixelsPerSecond) {
		double headingInRadians = Sprite.tgHeadingToRadians(heading);

		double sine = Math.sin(headingInRadians);
		double cosine = Math.cos(headingInRadians);

		double distance = distanceForward(pixelsPerSecond);
		TGPoint resultPoint = new TGPoint(cosine * distance, sine * distance);

		return resultPoint;
	}

	/**
	 * Return the speed vector for the given heading and speed in the screen coordinate system.
	 * The heading is represented in the normal screen position vector representation
	 * for turtle graphics using 360 degrees.
	 *
	 * @param heading - Direction (in degrees) of the intended move
	 * @return The speed vector for the given heading and speed
	 */
	public TGPoint deltaPointPerSecond(double heading, double pixelsPerSecond) {
		double headingInRadians = Sprite.tgHeadingToRadians(heading);

		double sine = Math.sin(headingInRadians);
		double cosine = Math.cos(headingInRadians);

		// The full speed is used, not one frame's travel, so the vector is in pixels per second.
		double distance = pixelsPerSecond;
		TGPoint resultPoint = new TGPoint(cosine * distance, sine * distance);

		return resultPoint;
	}

	/**
	 * Get the number of pixels to move per elapsed second.
	 */
	public double getPixelsPerSecond() {
		return this.pixelsPerSecond;
	}

	/**
	 * Set the number of pixels to move per elapsed second.
	 * If the number of pixels per second is zero, also set the animation flag to false.
	 *
	 * @param pixelsPerSecond - Speed (in pixels per second) for future movement
	 */
	public void setPixelsPerSecond(double pixelsPerSecond) {
		this.pixelsPerSecond = pixelsPerSecond;
		// A zero or negative speed clears the animated flag.
		this.animatedFlag = (pixelsPerSecond > 0);
	}

	/**
	 * Answer the TGCoordinate degrees that can be used as a heading from the current location
	 * to the other TGPoint.
	 *
	 * @param towardsPoint - The end point of the heading
	 * @return The heading in degrees required to move towards the specified point
	 */
	public double getHeadingTowards(TGPoint towardsPoint) {
		TGPoint currentPoint = this.getPoint();
		double newHeadingInRadians = Math.atan2(towardsPoint.y - currentPoint.y, towardsPoint.x - currentPoint.x);
		double newStandardHeading = newHeadingInRadians * 180.0 / Math.PI;
    // atan2 measures counterclockwise from +x, while headings run clockwise from up, hence 90
    // minus the angle. A target straight to the right gives 0 and heading 90. Straight down gives
    // -90 and heading 180.
    double newHeading = (90 - newStandardHeading) % 360;
    // Java % keeps the sign of the left operand. Up-left gives 135, then -45, corrected here to
    // 315.
    if (newHeading < 0) { newHeading = newHeading + 360;}

		return newHeading;
	}

	/**
	 * Stop the motion of this sprite.
	 */
	public void stopMoving() {
		setPixelsPerSecond(0.0);
	}

	/**
	 * Start the motion of this sprite.
	 */
	public void startMoving(double pixelsPerSecond) {
		setPixelsPerSecond(pixelsPerSecond);
	}

	/**
	 * Display this animated sprite.
	 */
	public void show() {
	  // 4 = show action
	  this.lastScheduledAnimationAction =
	    animationSchedule.scheduleAction(4, this.sprite, this.lastScheduledAnimationAction);
	}

	/**
	 * Hide this animated sprite.
	 */
	public void hide() {
	  // 5 = hide action
	  animationSchedule.scheduleAction(5, this.sprite, this.lastScheduledAnimationAction);
	}

	/**
	 * Set the shape of this animated sprite to spritePixels.
	 * @param spritePixels - New shape to be drawn for this animated sprite
	 */
	public void setShape(SpritePixels spritePixels) {
    this.lastScheduledAnimationAction =
      animationSchedule.scheduleSetShapeAction(this, this.lastScheduledAnimationAction, spritePixels);
	}

	/**
	 * Set the color of this animated sprite to color.
	 * @param color - New color to be used for this animated sprite
	 */
	public void setColor(int color) {
	  lastScheduledAnimationAction =
	    animationSchedule.scheduleSetColorAction(this, this.lastScheduledAnimationAction, color);
	}

	/**
	 * Lift the pen "up" so that this animated sprite leaves no path.
	 */
	public void penup() {
		// 9 = pen up action
		animationSchedule.scheduleAction(9, this.sprite, this.lastScheduledAnimationAction);
	}

	/**
	 * Place the pen "down" so that this animated sprite leaves a path.
	 */
	public void pendown() {
		// 10 = pen down action
		animationSchedule.scheduleAction(10, this.sprite, this.lastScheduledAnimationAction);
	}

  public TGAnimationAction getLastScheduledAnimationAction() {
    return lastScheduledAnimationAction;
  }

  public TGRect getBoundingTGRect() {
	  TGPoint currentPoint = getPoint();

    SpritePixels spritePixels = sprite.getSpritePixels();
    int width = spritePixels.getWidth();
    int height = spritePixels.getHeight();
    TGPoint bottomLeftPoint = new TGPoint(currentPoint.x - width / 2, currentPoint.y - height / 2);
    return new TGRect(bottomLeftPoint, width, height);
  }

  /** Return the current velocity vector of the animated sprite.
   * @return The scaled velocity vector with pixels per second
   */
  public TGPoint getVelocityVector() {
    return deltaPointPerSecond(this.getHeading(), this.getPixelsPerSecond());
  }

  /** Change the current velocity vector of the animated sprite.
   * The vector is taken to be scaled in pixels per second.
   * @param velocityVector - New velocity vector with scaled pixels per second
   */
  public void setVelocityVector(TGPoint velocityVector) {
    // The magnitude becomes the speed and the direction becomes the heading. A zero vector gives
    // speed 0, heading 90 and clears the animated flag.
    double newPixelsPerSecond =
      Math.sqrt(velocityVector.x * velocityVector.x + velocityVector.y * velocityVector.y);
    double newHeadingInRadians = Math.atan2(velocityVector.y, velocityVector.x);
    double newStandardHeading = newHeadingInRadians * 180.0 / Math.PI;
    double newHeading = (90 - newStandardHeading) % 360;
    if (newHeading < 0) {
      newHeading = newHeading + 360;
    }
    setHeading(newHeading);
    setPixelsPerSecond(newPixelsPerSecond);
  }

  /** Change the current velocity vector of the animated sprite by the scaled acceleration vector.
   * Note that the acceleration vector is in pixels per square second and is scaled to pixels per second
   * for each animation frame.
   * @param accelerationVector - New vector to be added to current vector with pixels per square second
   */
  public void accelerate(TGPoint accelerationVector) {
    TGPoint velocityVector = getVelocityVector();
    // Acceleration is scaled to one 20 ms frame. An acceleration of -100 px/s² in y changes the y
    // velocity by -2 px/s per call.
    double newVelocityY = velocityVector.y + (accelerationVector.y * (1.0 / 1000) * AnimationSchedule.msTimerDelay);
    double newVelocityX = velocityVector.x + (accelerationVector.x * (1.0 / 1000) * AnimationSchedule.msTimerDelay);
    TGPoint newVelocityVector = new TGPoint(newVelocityX, newVelocityY);
    setVelocityVector(newVelocityVector);
  }

  /** Stop all animations and remove this animated sprite from the animator.
   */
  public void stopAnimating() {
    this.animatedFlag = false;
    setPixelsPerSecond(0.0);
    // Removes this sprite's queued and pending actions. Clearing lastScheduledAnimationAction then
    // makes the next action start from the current frame and the sprite's live position.
    animationSchedule.purgeSprite(this.sprite);
    this.lastScheduledAnimationAction = null;
  }

  public boolean isAnimated() {
    return this.animatedFlag;
  }
}
