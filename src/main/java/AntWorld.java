/*
 * Holds the simulated world: a window canvas, a nest entrance circle, the ants and the scattered
 * seeds. Ants start at the entrance and leave one at a time through shouldAntBotDepart, which
 * paces departures and waits for a clear entrance. The movement helpers keep ants on the canvas,
 * and they find seeds and other ants by testing each ant's antenna point against bounding
 * rectangles. processReturningAntBot parks an ant at the entrance to rest. When the ant came back
 * carrying a seed, it also signals up to two resting ants to go out again.
 */
import java.awt.Color;

public class AntWorld {
	private TGCanvas canvas;
	private TGPoint nestEntrancePoint;
	private double nestEntranceRadius;
	private AntBot[] antBotArray;
	private Seed[] seedArray;
	
	private static final int INITIAL_WINDOW_WIDTH = 500;
	private static final int INITIAL_WINDOW_HEIGHT = 500;
	
	private static final double INITIAL_DEPARTURES_PER_SECOND = 3.0;
	private double departuresPerSecond;
	private long nextDepartureTime;
	
	static final int headingThreshold = 5;
	
	private static final int SIGNAL_COUNT = 2;
	
	/**
	 * Picks a magnitude in the given range, flips its sign half the time when allowed, then rounds
	 * it to a whole number; with min 50 and max 225 the result lies in 50..225 or in -225..-50.
	 */
	private static double getRandomCoordinate(double minCoordinate, double maxCoordinate, boolean allowNegativeCoordinates) {
		double result = minCoordinate + ((maxCoordinate - minCoordinate) * Math.random());
		if (allowNegativeCoordinates) {
			boolean negateFlag;
			negateFlag = Math.random() > 0.5;
			if (negateFlag) {
				result = -result;
			}
		}
		result = Math.round(result);
		return result;
	}
	
	public AntWorld(TGPoint nestEntrancePoint, double nestEntranceRadius, int antBotArrayLength, int seedArrayLength) {
		TurtleGraphicsWindow myTGWindow = new TurtleGraphicsWindow(INITIAL_WINDOW_WIDTH, INITIAL_WINDOW_HEIGHT);
		myTGWindow.setTitle("AntWorld (" + BotParams.VERSION + ")");
		canvas = myTGWindow.getCanvas();
		this.nestEntrancePoint = nestEntrancePoint;
		this.nestEntranceRadius = nestEntranceRadius;
		
		antBotArray = new AntBot[antBotArrayLength];
		for (int antBotIndex = 0; antBotIndex < antBotArrayLength; antBotIndex++) {
			antBotArray[antBotIndex] = new AntBot(canvas, nestEntrancePoint);
		}
		
		departuresPerSecond = INITIAL_DEPARTURES_PER_SECOND;
		// Starting the schedule at the current time lets the first ready ant leave on the first
		// check.
		nextDepartureTime = System.nanoTime();
		
		// Draw the nest entrance
		int ellipseBoundingSize = ((int) nestEntranceRadius) * 2;
		canvas.addGraphOp(new TGEllipseOp(nestEntrancePoint, ellipseBoundingSize, ellipseBoundingSize, Color.gray, 2, 0));
		
		// Place the randomly scattered seeds on the canvas
		seedArray = new Seed[seedArrayLength];
		for (int seedIndex = 0; seedIndex < seedArrayLength; seedIndex++) {
			double seedX;
			double seedY;
			// Seeds are kept away from the nest and the window edge. With radius 25 and a
			// 500-pixel window, each coordinate is between 2 * 25 = 50 and 250 - 25 = 225 in
			// magnitude.
			seedX = getRandomCoordinate(nestEntranceRadius * 2, (INITIAL_WINDOW_WIDTH / 2) - nestEntranceRadius, true);
			seedY = getRandomCoordinate(nestEntranceRadius * 2, (INITIAL_WINDOW_HEIGHT / 2) - nestEntranceRadius, true);
			seedArray[seedIndex] = new Seed(canvas, new TGPoint(seedX, seedY));
		}
	}
	
	public AntBot[] getAntBotArray() {
		return antBotArray;
	}
	
	public TGPoint getNestEntrancePoint() {
		return nestEntrancePoint;
	}
	
	public boolean withinBoundary(AntBot antBot) {
		TGPoint antennaPoint = antBot.getAntennaPoint();
		TGRect boundingTGRect = canvas.getBoundingTGRect();
		
		return boundingTGRect.containsPoint(antennaPoint);
	}
	
	public double distanceFromEntrance(AntBot antBot) {
		TGPoint antPoint = antBot.getAntennaPoint();
		
		double deltaX = antPoint.x - nestEntrancePoint.x;
		double deltaY = antPoint.y - nestEntrancePoint.y;
		
		double result = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
		
		return result;
	}
	
	public boolean atEntrance(AntBot antBot) {
		// The test is strict, so an antenna exactly one radius from the centre does not count as
		// at the entrance.
		if (distanceFromEntrance(antBot) < nestEntranceRadius) {
			return true;
		}
		
		return false;
	}
	
	public boolean nestEntranceClear() {
		int mode;
		for (int index = 0; index < antBotArray.length; index++) {
			AntBot antBot = antBotArray[index];
			if (antBot != null) {
				mode = antBot.getState();
				// Resting and ready ants are skipped because they sit at the entrance point and
				// would always fail the distance test. Only ants out in the world can block; the
				// clear zone is twice the entrance radius, 50 pixels by default.
				if (mode != AntBot.RESTING_STATE && mode != AntBot.READY_TO_LEAVE_STATE) {
					if (distanceFromEntrance(antBot) < (2.0 * nestEntranceRadius)) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	public boolean shouldAntBotDepart(AntBot antBot) {
		int state = antBot.getState();
		if (state == AntBot.READY_TO_LEAVE_STATE) {
			long currentTime = System.nanoTime();
			if ((currentTime >= nextDepartureTime)  && nestEntranceClear()) {
				long oldDepartureTime = nextDepartureTime;
				// The next slot is added to the previous slot, not to the current time; at 3
				// departures per second each slot is about 333,333,333 ns later.
				nextDepartureTime += (long) (AnimatedSprite.nanosPerSecond / departuresPerSecond);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Walks the array in index order and stops once two resting ants accept. An ant that declines
	 * because its budget is short stays resting, and the search goes on.
	 */
	private void sendSignal(AntBot[] antBotArray) {
		int newForagerCount = SIGNAL_COUNT;
		AntBot receivingAntBot;
		for (int antBotIndex = 0; antBotIndex < antBotArray.length; antBotIndex++) {
			receivingAntBot = antBotArray[antBotIndex];
			if (receivingAntBot != null && receivingAntBot.getState()== AntBot.RESTING_STATE) {
				if (receivingAntBot.acceptedSignal()) {
					newForagerCount--;
					if (newForagerCount <= 0) {
						break;
					}
				}
			}
		}
	}
	
	public void processReturningAntBot(int antBotIndex) {
		AntBot antBot = antBotArray[antBotIndex];
		int oldState = antBot.getState();
		
		antBot.setState(AntBot.RESTING_STATE);
		antBot.setPoint(nestEntrancePoint);
		// Only an ant that was returning with a seed signals others; a forager that ran out of
		// time at the entrance rests without signaling.
		if (oldState == AntBot.RETURNING_STATE) {
			sendSignal(antBotArray);
		}
	}
	
	/**
	 * Returns the lowest index of another ant whose bounding rectangle contains this ant's antenna
	 * point, or -1; the ant's own entry is skipped by reference.
	 */
	public int findTouchingAntBotIndex(AntBot antBot)  {
		TGPoint antennaPoint = antBot.getAntennaPoint();
		
		for (int index = 0; index < antBotArray.length; index++) {
			AntBot otherAntBot = antBotArray[index];
			if (otherAntBot != null && antBot != otherAntBot) {
				// Check to see if X and Y are both within the boundary of otherAntBot
				TGRect boundingTGRect = otherAntBot.getBoundingTGRect();
				if (boundingTGRect.containsPoint(antennaPoint)) {
					return index;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first seed whose slightly enlarged rectangle holds the antenna point, or -1;
	 * removed seeds are null slots and are skipped.
	 */
	public int findTouchingSeedIndex(AntBot antBot) {
		TGPoint antennaPoint = antBot.getAntennaPoint();
		
		for (int seedIndex = 0; seedIndex < seedArray.length; seedIndex++) {
			Seed seed = seedArray[seedIndex];
			if (seed != null) {
				TGRect boundingTGRect = seed.getBoundingTGRect();
				boundingTGRect.inset(-2);  // make a little bit larger so that they don't have to touch exactly
				if (boundingTGRect.containsPoint(antennaPoint)) {
					return seedIndex;
				}
			}
		}
		return -1;
	}
	
	// Method should return true if antBot moved onto canvas
	public boolean movedAntBotOntoCanvas(AntBot antBot) {
		boolean resultFlag = false;
		TGRect canvasBoundingTGRect = canvas.getBoundingTGRect();
		
		if (antBot != null) {
			double deltaX;
			double deltaY;
			TGRect antBotBoundingTGRect = antBot.getBoundingTGRect();
			double antBotRightX = antBotBoundingTGRect.bottomLeftPoint.x + antBotBoundingTGRect.width;
			double canvasRightX = canvasBoundingTGRect.bottomLeftPoint.x + canvasBoundingTGRect.width;
			double antBotTopY = antBotBoundingTGRect.bottomLeftPoint.y + antBotBoundingTGRect.height;
			double canvasTopY = canvasBoundingTGRect.bottomLeftPoint.y + canvasBoundingTGRect.height;
			deltaX = 0.0;
			deltaY = 0.0;
			
			// Each axis is corrected once, with the left or bottom overflow checked first. For
			// example, if the canvas starts at x = -250 and the ant's rectangle starts at -258,
			// deltaX = 8 and the ant moves right by 8.
			if (antBotBoundingTGRect.bottomLeftPoint.x < canvasBoundingTGRect.bottomLeftPoint.x) {
				deltaX = canvasBoundingTGRect.bottomLeftPoint.x - antBotBoundingTGRect.bottomLeftPoint.x;
			} else if (antBotRightX > canvasRightX) {
				deltaX = canvasRightX - antBotRightX;
			}
			
			if (antBotBoundingTGRect.bottomLeftPoint.y < canvasBoundingTGRect.bottomLeftPoint.y) {
				deltaY = canvasBoundingTGRect.bottomLeftPoint.y - antBotBoundingTGRect.bottomLeftPoint.y;
			} else if (antBotTopY > canvasTopY) {
				deltaY = canvasTopY - antBotTopY;
			}
			
			// The result is true only when a shift was made, and that is what makes
			// ensureAntBotCanMoveForward turn the ant.
			if (deltaX != 0.0 || deltaY != 0.0) {
				TGPoint currentPoint = antBot.getPoint();
				antBot.setPoint(new TGPoint(currentPoint.x + deltaX,currentPoint.y + deltaY));
				resultFlag = true;
			}
		}
		return resultFlag;
	}
	
	// Method moves an ant that has strayed off the animation canvas back
	// onto it and then turns its heading back towards the nest entrance.
	public void ensureAntBotCanMoveForward(AntBot antBot) {
		if (movedAntBotOntoCanvas(antBot)) {
			// Adjust the heading back towards the nest
			double newHeading = antBot.getHeadingTowards(nestEntrancePoint);
			// Returning ants aim straight at the nest, and so do ants out of time; other ants get
			// up to 45 degrees of random turn either side.
			if (antBot.getState() != AntBot.RETURNING_STATE) {
				// Add -45 to 45 degree uncertainty into the heading
				if (antBot.keepForaging()) {
					newHeading = newHeading - 45 + (90 * Math.random());
				}
			}
			// Small changes are ignored: with heading 90 and a new heading of 93, the gap of 3 is
			// within the 5-degree threshold and the heading is kept.
			if (Math.abs(antBot.getHeading() - newHeading) > headingThreshold) {
				antBot.setHeading(newHeading);
			}
		}
	}
	
	public void removeSeed(int seedIndex, AntBot antBot) {
		Seed seed = seedArray[seedIndex];
		if (seed != null) {
			AnimationSchedule animationSchedule = AnimationSchedule.getTheOneAnimationSchedule();
			// The seed's removal is queued behind the ant's last scheduled animation action
			// instead of done at once. The slot is nulled immediately, so findTouchingSeedIndex no
			// longer returns it.
			animationSchedule.scheduleRemoveAction(seed, antBot.getLastScheduledAnimationAction(), canvas);
			seedArray[seedIndex] = null;
		}
	}
}
