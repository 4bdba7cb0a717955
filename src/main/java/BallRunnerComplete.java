/*
 * Runs endless BallBot simulations in a BallWorld and lets the user drag and throw bots with the
 * mouse. Most activities loop forever in the same way: each pass puts a new bot into the first
 * null slot of ballBotArray (later activities do this only when the entrance is clear), then steps
 * every bot, turning it when it meets the wall or another bot. The constructor registers the
 * runner as a mouse listener on the world's canvas. The handlers share ballBotArray with the
 * running loop: a press stops a bot's animation, a drag moves it, and a release gives it a
 * velocity. activity4, activity5 and activity9 skip bots that aren't animated, so the loop leaves
 * a grabbed bot alone.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class BallRunnerComplete implements MouseListener, MouseMotionListener {
 
	/**
	 * World that the instance activities step bots in; it is also where the mouse handlers get the
	 * canvas to convert mouse coordinates.
	 */
	BallWorld ballWorld;
	/**
	 * Slots for live bots, where null marks a free slot. The activity loops and the mouse handlers
	 * both read this field, so replacing the array (as activity9 does) also changes what the mouse
	 * can grab.
	 */
	BallBot[]  ballBotArray;
	/**
	 * Point where new bots are created in activity2, activity4 and activity5.
	 */
	TGPoint entrancePoint;	
   
    /**
     A single ballBot that turns 90 degrees whenever it can't move forward.
     */
    public static void activity1 (String[] args) {
       BallWorld ballWorld = new BallWorld (200,200);
       BallBot ballBot = new BallBot (ballWorld, new TGPoint(0,0), 180, 25);

       while (true) {
          // The bot never stops: it either advances or turns, so this loop never ends.
          if (ballBot.canMoveForward(ballWorld))
             ballBot.moveForward ();
          else { 
             // Turns right by a quarter turn and keeps the heading within 0 to 360; for example,
             // 300 becomes 30.
             double newAngle = (ballBot.getHeading() + 90) % 360;
             ballBot.setHeading (newAngle);
          }
       }
    }
	
	public BallRunnerComplete (BallWorld ballWorld, TGPoint entrancePoint, int ballBotArrayLength) {
		this.ballWorld = ballWorld;
		this.entrancePoint = entrancePoint;
		
		// A length of zero or less leaves the array null, and the activity loops and mouse
		// handlers that use it need a real array.
		if (ballBotArrayLength > 0) 
			this.ballBotArray = new BallBot [ballBotArrayLength];
		else
			ballBotArray = null;
		
		// Registering here means mouse events on this world's canvas reach this runner's handlers
		// as soon as it is constructed.
		TGCanvas canvas = ballWorld.getCanvas();
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
	}

	/**
	 * Linear scan that returns the first null slot.
	 */
	public int findFreeBallBotIndex(BallBot [] ballBotArray) {
		for (int i = 0; i < ballBotArray.length; ++i) {
			BallBot  ballBot = ballBotArray[i];
			if (ballBot == null)
				return i;
		}
		// A full array is signalled by returning the length, so callers test the result against
		// ballBotArray.length before using it as an index.
		return ballBotArray.length;
	}

 	/**
	   Robot Rally strategy for Activity 1.1 Experiment 1.10.
	   If the ballBot can't move forward, turn the bot a random amount in degrees.
	*/
    public void activity2 () {	
		while (true) {
			// The slot is filled with no entrance check, so a new bot may appear on top of one
			// that is still at the entrance.
			int freeBallBotIndex = findFreeBallBotIndex(ballBotArray);
			if (freeBallBotIndex < ballBotArray.length) {
				// Random starting heading in [0, 360).
				double startHeading = 360 * Math.random();
				ballBotArray[freeBallBotIndex] = new BallBot(ballWorld, entrancePoint, startHeading, 25);
			}
			
			for (int i = 0; i < ballBotArray.length; ++i) {
				BallBot  ballBot = ballBotArray[i];
				if (ballBot != null) {
					if (ballBot.canMoveForward(ballWorld))
						ballBot.moveForward ();
					else {
						// Adds a random turn of up to a full circle to the current heading.
						double newAngle = ballBot.getHeading() + 360 * Math.random();
						ballBot.setHeading(newAngle);
					}
				}
			}
		}
	 }
    
	 /**
	  * Euclidean distance; for example, (3,4) and (0,0) are 5 apart.
	  */
	 public double distanceBetweenPoints(TGPoint point1, TGPoint point2) {
		double deltaX = point1.x - point2.x;
		double deltaY = point1.y - point2.y;
		double hypotenuseSquared = deltaX * deltaX + deltaY * deltaY;
		double result = Math.sqrt(hypotenuseSquared);
		return result;
	}
	/**
 	Returns true if (1) there are no bots at the entrance point, and (2) it is okay to generate a new bot 
 	i.e. that the new bot will not overlap the entrance.
     */
	public boolean entranceClear(BallBot[] ballBotArray, TGPoint entrancePoint) {
		// Null slots are skipped.
		for (int i = 0; i < ballBotArray.length; ++i) {
			BallBot  ballBot = ballBotArray[i];
			if (ballBot != null) {
				double distance = distanceBetweenPoints (ballBot.getPoint(), entrancePoint);
				// A bot counts as blocking if its centre is closer to the entrance than twice its
				// own radius; with radius 25, that is within 50.
				if (distance < 2 * ballBot.getRadius())
					return false;
			}
		}
		return true;
	}
	
    /**
 	   Turtle Runner strategy for Activity 1.2 Experiment 1.20.
	   Multiple ballBots, not touching the entrance point.
	*/
    public void activity3 (String[] args) {

   	   BallWorld ballWorld = new BallWorld (300,300);
   	   TGPoint entrancePoint = new TGPoint(0, 0);

   	   
   	   BallRunnerComplete ballRunner = new BallRunnerComplete (ballWorld, entrancePoint, 10);
   	   // The bots live in the new runner's array, which its mouse handlers on the new world read.
   	   BallBot[] ballBotArray = ballRunner.ballBotArray;


		while (true) {
			// Spawns only when no bot is near the entrance, so new bots don't start overlapping
			// one already there.
			if (ballRunner.entranceClear(ballBotArray, entrancePoint)) {
				int freeBallBotIndex = ballRunner.findFreeBallBotIndex(ballBotArray);
				if (freeBallBotIndex < ballBotArray.length) {
					double startHeading = 360 * Math.random();
					ballBotArray[freeBallBotIndex] = new BallBot(ballWorld, entrancePoint, startHeading, 25);
				}
			}
			
			for (int i = 0; i < ballBotArray.length; ++i) {
				BallBot  ballBot = ballBotArray[i];
				
				if (ballBot != null) {
					if (ballBot.canMoveForward(ballWorld))
						ballBot.moveForward ();
					else {
						// Unlike activity2, this picks an absolute random heading rather than
						// adding to the current one.
						double newAngle = 360 * Math.random();
						ballBot.setHeading(newAngle);
					}
				}
			}
		}
	 }
	
	/**
	 * Return the ballBot from ballBotArray that this ballBot will bounce off, null if there are none.
	 */
	BallBot ballBotToBounceOff (BallBot ballBot, BallBot [] ballBotArray) {
		TGPoint point1 = ballBot.getPoint();
		TGPoint forwardPoint = ballBot.forwardPoint();
		
		// Returns the first match in array order; the bot itself is skipped by identity.
		for (int i = 0; i < ballBotArray.length; ++i) {
			BallBot  ballBot2 = ballBotArray [i];
			if (ballBot2 != null && ballBot != ballBot2) { 
				TGPoint point2 = ballBot2.getPoint();
				double distanceBetweenBalls = distanceBetweenPoints(point1, point2);
				
				// Only bots whose circles touch or overlap are considered; for example, with radii
				// 25 and 25 the centres must be at most 50 apart.
				if (distanceBetweenBalls <= ballBot.getRadius()+ ballBot2.getRadius()) {
					double forwardDistanceBetweenBalls = distanceBetweenPoints(forwardPoint, point2);
					// A touching bot is returned only when stepping to forwardPoint would not take
					// this bot farther from it. If centres 40 apart would become 38, it bounces;
					// if they would become 42, the bot is allowed to move away.
					if (forwardDistanceBetweenBalls <= distanceBetweenBalls)
						return ballBot2;
				}		
			}
    	}
		
		return null;
	}
	
   /**
 	   Turtle Runner strategy for Activity 1.3 Experiment 1.30.
	   Multiple ballBots, not touching the entrance point, and bouncing off of each other (and the wall).
	 */
   public void activity4 () {

		while (true) {
			if (entranceClear(ballBotArray, entrancePoint)) {
				int freeBallBotIndex = findFreeBallBotIndex(ballBotArray);
				if (freeBallBotIndex < ballBotArray.length) {
					double startHeading = 360 * Math.random();
					ballBotArray[freeBallBotIndex] = new BallBot(ballWorld, entrancePoint, startHeading, 25);
				}
			}
			
			for (int i = 0; i < ballBotArray.length; ++i) {
				BallBot  ballBot = ballBotArray[i];
				
				// Bots that have been stopped, for example by mousePressed, are not stepped.
				if (ballBot != null && ballBot.isAnimated()) {
					if (ballBot.canMoveForward(ballWorld)) {
						BallBot touchingBallBot = ballBotToBounceOff (ballBot, ballBotArray);
					
						// While touching, the bot gets a new random heading each pass instead of
						// moving, until it faces a direction that separates it.
						if (touchingBallBot != null) {
							double newAngle = 360 * Math.random();
							ballBot.setHeading(newAngle);
						}
						else
							ballBot.moveForward ();
					}
					else {						
						double newAngle = 360 * Math.random();
						ballBot.setHeading(newAngle);
					}
				}
			}
		}
	 }
    
	    public void activity5 () {

			while (true) {
				if (entranceClear(ballBotArray, entrancePoint)) {
					int freeBallBotIndex = findFreeBallBotIndex(ballBotArray);
					if (freeBallBotIndex < ballBotArray.length) {
						double startHeading = 360 * Math.random();
						BallBot newBallBot = new BallBot(ballWorld, entrancePoint, startHeading, 25);
						// Speed cycles by slot: indices 0, 1, 2, 3 give 50, 100, 150, 200 pixels
						// per second, and index 4 starts again at 50.
						int pixelsPerSecond = 50 * ((freeBallBotIndex % 4) + 1) ;
						newBallBot.setPixelsPerSecond(pixelsPerSecond);
						// The slot index is also passed as the colour value, so bots in different
						// slots can be told apart.
						newBallBot.setColor(freeBallBotIndex);
						ballBotArray[freeBallBotIndex] = newBallBot;
					}
				}
				
				for (int i = 0; i < ballBotArray.length; ++i) {
					BallBot  ballBot = ballBotArray[i];
					
					if (ballBot != null && ballBot.isAnimated()) {
						if (ballBot.canMoveForward(ballWorld)) {
							BallBot touchingBallBot = ballBotToBounceOff (ballBot, ballBotArray);
						
							if (touchingBallBot != null) {
								double newAngle = 360 * Math.random();
								ballBot.setHeading(newAngle);
							}
							else
								ballBot.moveForward ();
						}
						else {						
							double newAngle = 360 * Math.random();
							ballBot.setHeading(newAngle);
						}
					}
				}
			}
	    }

    
    /**
     * Base cannon speed; activity9 uses multiples of it.
     */
    public static int DEFAULT_CANNON_BALL_PPS = 150;

    
    /**
     Activity 1.8 Experiment 1.80.
     Fly through the air, until hitting the ground.
     */
    public void activity8 () {

    	   TGPoint entrancePoint= new TGPoint (-250, 0);
    	   double heading = 15.0;
    	   int pixelsPerSecond = DEFAULT_CANNON_BALL_PPS;
    	   int radius = 2;

    	   BallWorld ballWorld = new BallWorld (500,500); 

		   CannonBallBotComplete cannonBallBot = new CannonBallBotComplete (ballWorld, entrancePoint, heading, pixelsPerSecond, radius);

		   // Steps until the cannon ball's own canMoveForward reports that it has landed.
		   while (cannonBallBot.canMoveForward (ballWorld))
			   cannonBallBot.moveForward ();
	}
    
    /**
     * Cannon balls and bouncing ball runners sharing one ballBotArray.
     */
    public void activity9 () {

    	   TGPoint ballEntrancePoint= new TGPoint (0, 0);
    	   TGPoint cannonBallEntrancePoint= new TGPoint (-250, 0);


    		// 10 should be plenty for anybody!
    		int ballBotArrayLength = 10;
    		// Replaces the array created by the constructor, so the mouse handlers now read this
    		// new array.
    		ballBotArray = new BallBot [ballBotArrayLength];

    		while (true) {
    			int freeBallBotIndex = findFreeBallBotIndex(ballBotArray);
    			if (freeBallBotIndex < ballBotArray.length) {
    				BallBot newBallBot = null;
    				int pixelsPerSecond = 0;
    				double startHeading = 0;				
    				
    				// Even indices are cannon balls, odd indices are ball runners.
    				if ((freeBallBotIndex % 2) == 0) {
    					if (entranceClear(ballBotArray, cannonBallEntrancePoint)) {
	    					// Heading depends on the slot: index 0 gives 15, 2 gives 45, 4 gives
	    					// 75, 6 gives 30 (6 % 5 = 1), and 8 gives 60.
	    					startHeading = 15.0 * (freeBallBotIndex % 5 + 1);
	    					// Speed multiplier from index / 2 % 4: index 0 gives 150, 2 gives 300,
	    					// 4 gives 450, 6 gives 600, and 8 gives 150 again.
	    					pixelsPerSecond = DEFAULT_CANNON_BALL_PPS * (freeBallBotIndex / 2 % 4 + 1);
	    					
							newBallBot = new CannonBallBotComplete(ballWorld, cannonBallEntrancePoint, startHeading, pixelsPerSecond, 10);
    					}
    				}
    				else {
    					if (entranceClear(ballBotArray, ballEntrancePoint)) {
    						startHeading = 360 * Math.random();
							newBallBot = new BallBot(ballWorld, ballEntrancePoint, startHeading, 25);
							// Odd slots use the same multiplier; for example, 1 gives 50, 3 gives
							// 100, 5 gives 150, 7 gives 200 and 9 gives 50.
							pixelsPerSecond = 50 * (freeBallBotIndex / 2 % 4 + 1);
							newBallBot.setPixelsPerSecond(pixelsPerSecond);
    					}
    				}
    				
					if (newBallBot != null) {
						System.out.println("New ballBot - index: " + freeBallBotIndex 
											+ ", heading: " + startHeading
											+ ", speed: " + pixelsPerSecond);
						newBallBot.setColor(freeBallBotIndex);
						ballBotArray[freeBallBotIndex] = newBallBot;
					}
    			}
    			
    			for (int i = 0; i < ballBotArray.length; ++i) {
    				BallBot  ballBot = ballBotArray[i];
    				
    				if (ballBot != null && ballBot.isAnimated()) {
    					// Cannon balls ignore other bots and simply fly until they land. After
    					// landing they stay in their slot, so it is never reused.
    					if (ballBot instanceof CannonBallBotComplete) {
    						if (ballBot.canMoveForward(ballWorld))
    							ballBot.moveForward();
    					}
						else if (ballBot.canMoveForward(ballWorld)) {
							BallBot touchingBallBot = ballBotToBounceOff (ballBot, ballBotArray);
						
							if (touchingBallBot != null) {
								double newAngle = 360 * Math.random();
								ballBot.setHeading(newAngle);
							}
							else
								ballBot.moveForward ();
						}
						else {						
							// At the wall, a runner reverses direction; for example, 270 becomes
							// 90.
							double newAngle = (ballBot.getHeading() + 180) % 360;
							ballBot.setHeading(newAngle);
						}
    				}
    			}
    		}
    }

	/***********************************************************************
	   Mouse handling: ballBots can be dragged and thrown with the mouse.
	 */

	
	/**
	 * Return the index of the ballBot from ballBotArray that this point is part of,  ballBotArray.length is no such ball. 
	 */
	public int ballBotIndexFromPoint (TGPoint point) {

		// Returns the first bot in array order whose bounding rectangle contains the point.
		for (int i = 0; i  <ballBotArray.length; ++i) {
			BallBot ballBot = ballBotArray[i];
			
			if (ballBot != null) {
				TGRect r = ballBot.getBoundingTGRect();
				if (r.containsPoint(point))
					return i;
			}
		}
		
		return ballBotArray.length;
	}


	// Used by mouseDragged, etc.
	private BallBot draggedBallBot = null;
	/**
	 * Offset from the mouse to the bot's centre when it is grabbed, so dragging keeps the bot at
	 * the same spot under the cursor.
	 */
	private TGPoint draggedDeltaPoint;
	/**
	 * Time and position of the last velocity sample. mouseReleased measures the throw from this
	 * sample.
	 */
	private long previousTrackingMs;
	private TGPoint previousTrackingPoint;
	
	/**
	 * Minimum gap in milliseconds between velocity samples during a drag.
	 */
	private final static long TRACKING_THRESHOLD_MS = 500; // 1/2 second
	
	@Override
	public void mouseDragged(MouseEvent e) {
		if (draggedBallBot != null) {
			TGCanvas canvas = ballWorld.getCanvas ();
        
			TGPoint mousePoint = canvas.pointFromComponentCoordinates(e.getX(), e.getY());
			
			// Applies the offset saved in mousePressed.
			TGPoint newBallBotPoint = new TGPoint (mousePoint.x + draggedDeltaPoint.x, mousePoint.y + draggedDeltaPoint.y);
			
			// Update the draggedBall
			long currentTrackingMs = e.getWhen();
			// A new sample is taken only once more than 500 ms have passed since the last one. The
			// release velocity therefore covers up to about half a second of movement.
			if (currentTrackingMs - previousTrackingMs > TRACKING_THRESHOLD_MS) {
				previousTrackingMs = currentTrackingMs;
				previousTrackingPoint = newBallBotPoint;
			}
			
			draggedBallBot.setPoint(newBallBotPoint);
		}
	}
	@Override
	public void mouseMoved(MouseEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) {} // to satisfy MouseListener, but doesn't do anything
	
	@Override
	public void mousePressed(MouseEvent e) {
		TGCanvas canvas = ballWorld.getCanvas();

		TGPoint mousePoint = canvas.pointFromComponentCoordinates(e.getX(), e.getY());
		
		// A miss returns the array length, which leaves draggedBallBot null below.
		int ballBotIndex = ballBotIndexFromPoint(mousePoint);

		if (ballBotIndex < ballBotArray.length) {
			draggedBallBot = ballBotArray[ballBotIndex];
			// Stopping the bot makes the activity4, activity5 and activity9 loops skip it while
			// the mouse holds it.
			draggedBallBot.stopAnimating();
			
			TGPoint ballBotPoint = draggedBallBot.getPoint ();
			
			// Initialize the dragged ball
			previousTrackingMs = e.getWhen();
			previousTrackingPoint = ballBotPoint;
			
			// For example, a bot at (10,10) grabbed at (4,6) stores (6,4).
			draggedDeltaPoint = new TGPoint(ballBotPoint.x - mousePoint.x, ballBotPoint.y - mousePoint.y);
			
			System.out.println("mousePressed at :" + mousePoint + " for ballBot at point: " + ballBotPoint + ", draggedDeltaPoint: " + draggedDeltaPoint);
		}
		else
			draggedBallBot = null;
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		if (draggedBallBot != null) {
			// Milliseconds to seconds, e.g. 250 ms gives 0.25. A release in the same millisecond as
			// the last sample counts as 1 ms, so the division below stays finite.
			double trackingDeltaSec = 0.001 * Math.max(1, e.getWhen() - previousTrackingMs);

			TGPoint ballBotPoint = draggedBallBot.getPoint ();
			
			// Displacement since the last tracking sample, not since the press, unless no sample
			// has been taken since then.
			double trackingDeltaX = ballBotPoint.x - previousTrackingPoint.x;
			double trackingDeltaY = ballBotPoint.y - previousTrackingPoint.y;
			
			// Pixels per second; for example, moving 100 in x over 0.25 s gives an x velocity of
			// 400.
			TGPoint velocityVector = new TGPoint (trackingDeltaX / trackingDeltaSec, trackingDeltaY / trackingDeltaSec);
			
			draggedBallBot.setVelocityVector(velocityVector);
			
			System.out.println("mouseReleased for ballBot at point: " + ballBotPoint + ", velocityVector: " + velocityVector);
		}
		
		// Reset the dragged ball
		draggedBallBot = null;
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {} // to satisfy MouseListener, but doesn't do anything
	@Override
	public void mouseExited(MouseEvent e) {} // to satisfy MouseListener, but doesn't do anything
	
	public static void main (String [] args) {
		// activity9 replaces the array of length 10 created here with a new one.
		BallRunnerComplete ballRunner = new  BallRunnerComplete (new BallWorld (500, 500), new TGPoint(0,0), 10);
		ballRunner.activity9 ();
	}
}
