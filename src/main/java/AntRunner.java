public class AntRunner {
	static final int ANT_COUNT = 40;
	static final int SEED_COUNT = 24;
	
	public void forage(AntWorld antWorld, int antBotIndex) {
		// Check to see if ant has captured a seed and, if so, turn around and head home.
		AntBot antBot = antWorld.getAntBotArray()[antBotIndex];
		// These steps are not exclusive. An ant that just took a seed is still checked for the
		// entrance this tick, but it keeps its heading home when it touches another ant.
		int touchingSeedIndex = antWorld.findTouchingSeedIndex(antBot);
		if (touchingSeedIndex >= 0) {
			double newHeading = antBot.getHeadingTowards(antWorld.getNestEntrancePoint());
			antBot.setHeading(newHeading);
			antWorld.removeSeed(touchingSeedIndex, antBot);
			antBot.setState(AntBot.RETURNING_STATE);
		}
		// Within the virtual world check to see if this ant has run into another ant and, if so, turn in a random direction.
		int touchingAntBotIndex = antWorld.findTouchingAntBotIndex(antBot);
		// A collision takes precedence, so a colliding ant turns but does not move this tick.
		if (touchingAntBotIndex >= 0 && touchingSeedIndex < 0) {
			double newHeading = 360.0 * Math.random();				
			antBot.setHeading(newHeading);
		}
		// If an ant is at the nest entrance, decide whether the forager is going to keep searching for food or to rest.
		else if (antWorld.atEntrance(antBot)) {
			if (antBot.keepForaging()) {
				double newHeading = 360.0 * Math.random();				
				antBot.setHeading(newHeading);
				antBot.setState(AntBot.LEAVING_NEST_STATE);
			// Out of time.  Ant has to rest.
			} else {
				// A forager out of time rests here. Only RETURNING ants signal, so it recruits no
				// one.
				antWorld.processReturningAntBot(antBotIndex);
			}
		}
		// Take this opportunity to keep the ant moving forward
		else {
			antBot.moveForward();
		}
	}
	/**
	 * No seeds exist here, so ants only leave and wander and never return or rest.
	 */
	public static void activity1(String[] args) {
		int nestEntranceRadius = 25;
		AntWorld antWorld = new AntWorld(new TGPoint(0,0), nestEntranceRadius, ANT_COUNT, 0);
		int antBotArrayLength;	
		int index;
		AntBot antBot;
		int state;
		double newHeading;
		
		while (true) {
			antBotArrayLength = antWorld.getAntBotArray().length;
			for (index = 0; index < antBotArrayLength; index++) {
				// The array is re-read each pass, and empty slots are skipped.
				antBot = antWorld.getAntBotArray()[index];
				if (antBot == null) {
					continue;
				}
					
				state = antBot.getState();
				if (state == AntBot.READY_TO_LEAVE_STATE) {
					if (antWorld.shouldAntBotDepart(antBot)) {
						newHeading = 360.0 * Math.random();				
						antBot.setHeading(newHeading);
						antBot.setState(AntBot.LEAVING_NEST_STATE);						
					}
					// Ready ants never move; departures are paced by shouldAntBotDepart.
					continue;
				}
					
				antWorld.ensureAntBotCanMoveForward(antBot);
				antBot.moveForward();
			}
		}
	}
	public static void main(String[] args) {
		int nestEntranceRadius = 25;
		AntRunner antRunner  = new AntRunner();
		AntWorld antWorld = new AntWorld(new TGPoint(0,0), nestEntranceRadius, ANT_COUNT, SEED_COUNT);
		int antBotArrayLength;	
		int index;
		AntBot antBot;
		int state;
		double newHeading;
		
		while (true) {
			antBotArrayLength = antWorld.getAntBotArray().length;
			for (index = 0; index < antBotArrayLength; index++) {
				antBot = antWorld.getAntBotArray()[index];
				if (antBot == null) {
					continue;
				}
					
				state = antBot.getState();
				if (state == AntBot.READY_TO_LEAVE_STATE) {
					if (antWorld.shouldAntBotDepart(antBot)) {
						newHeading = 360.0 * Math.random();				
						antBot.setHeading(newHeading);
						antBot.setState(AntBot.LEAVING_NEST_STATE);						
					}
					continue;
				}
					
				// Must run before any move so the ant steps from a point on the canvas.
				antWorld.ensureAntBotCanMoveForward(antBot);
				
				// A leaving nest ant will either be near the nest or in forage mode.
				if (state == AntBot.LEAVING_NEST_STATE) {
					// Stays LEAVING_NEST until the antenna clears the entrance radius. Otherwise
					// forage would see it at the entrance and end the trip at once.
					if (antWorld.atEntrance(antBot)) {
						// do nothing
					} else {
						antBot.setState(AntBot.FORAGING_STATE);
					}
					antBot.moveForward();
				// A forager is either looking for food or is about to return to the nest.
				} else if (state == AntBot.FORAGING_STATE) {
					antRunner.forage(antWorld, index);
				// A returning ant is either moving towards the entrance or is resting at the entrance.
				} else if (state == AntBot.RETURNING_STATE) {
					if (antWorld.atEntrance(antBot)) {
						antWorld.processReturningAntBot(index);
					} else {
						antBot.moveForward();
					}
				}
			}
		}
	}
}
