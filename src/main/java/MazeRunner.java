public
class	MazeRunner
{
	/**
	 * Indexes into the {forward, right, left, backward} heading array built in didExploreToGoal.
	 */
	static final int	forwardHeadingIndex = 0;
	static final int	backwardHeadingIndex = 3;

    public static void
    activity1(String[] args)
    {
    	// Building the maze is the whole activity; the instance is not kept.
    	new Maze();	// Configure all default values.
	}

    public static void
    activity2and3(String[] args)
    {
    	Maze	maze = new Maze();
		MazeBot	mazeBot = maze.getMazeBot();
		/*
		 * Using turnLeft and moveForward.
		 * Using turnRight and moveForward.
		 */		
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.turnRight();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.turnLeft();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.turnLeft();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.turnRight();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.turnRight();
		mazeBot.moveForward();
		mazeBot.moveForward();
		mazeBot.turnLeft();
		mazeBot.moveForward();
		mazeBot.moveForward();
		// The route is a fixed script with no wall checks. Success is signalled only if the last
		// step lands on the goal.
		if (mazeBot.didReachGoal()) {
			mazeBot.signalSuccess();
		}
    }

    /**
     * Moves distance cells with no wall check. Zero or a negative distance does nothing.
     */
    public static void
    moveBy(MazeBot mazeBot, int distance)
    {
    	for (int count = 0; count < distance; count++) {
    		mazeBot.moveForward();
    	}
    }

    public static void
    activity3(String[] args)
    {
    	Maze	maze = new Maze();
		MazeBot	mazeBot = maze.getMazeBot();
		/*
		 * Using turnLeft, turnRight, and moveBy.
		 */		
		moveBy(mazeBot, 2);
		mazeBot.turnRight();
		moveBy(mazeBot, 3);
		mazeBot.turnLeft();
		moveBy(mazeBot, 2);
		mazeBot.turnLeft();
		moveBy(mazeBot, 4);
		mazeBot.turnRight();
		moveBy(mazeBot, 3);
		mazeBot.turnRight();
		moveBy(mazeBot, 2);
		mazeBot.turnLeft();
		moveBy(mazeBot, 2);
		if (mazeBot.didReachGoal()) {
			mazeBot.signalSuccess();
		}
    }

    public static void
    activity4(String[] args)
    {
    	Maze	maze = new Maze();
		MazeBot	mazeBot = maze.getMazeBot();
		
    	// From heading H, a blocked front turns to H-90, and if that is also blocked, two rights
    	// face H+90. At a dead end the next pass goes H+90, H, then H+180, so the bot turns back
    	// after two passes.
    	while (mazeBot.didReachGoal() == false) {
    		// Check left and right walls.
    		if (mazeBot.canMoveForward() == false) {
    			mazeBot.turnLeft();
        		if (mazeBot.canMoveForward() == false) {
        			mazeBot.turnRight();
        			mazeBot.turnRight();
        		}
    		}
    		// Since we are now oriented to move forward,
    		// the MazeBot may move forward or be stuck at a dead end.
    		if (mazeBot.canMoveForward()) {
        		mazeBot.moveForward();
    		}
    	}
		mazeBot.signalSuccess();
    }

    public static void
    activity5(String[] args)
    {
    	// The two arrays pair by index and must stay the same length. Directions use the
    	// MazeCoordinate degrees: 0 north, 180 south, 270 west.
    	int[]		directionArray = new int[] {270, 0, 270, 0, 270, 180, 270};
		int[]		distanceArray = new int[] {3, 1, 2, 3, 2, 3, 2};
		MazeCoordinate		startingMazeCoordinate = new MazeCoordinate(5, 8);
    	Maze	maze = new Maze(8, directionArray, distanceArray, startingMazeCoordinate);
		MazeBot	mazeBot = maze.getMazeBot();
		
    	// Same solver as activity4, run on the maze built from the arrays above.
    	while (mazeBot.didReachGoal() == false) {
    		// Check left and right walls.
    		if (mazeBot.canMoveForward() == false) {
    			mazeBot.turnLeft();
        		if (mazeBot.canMoveForward() == false) {
        			mazeBot.turnRight();
        			mazeBot.turnRight();
        		}
    		}
    		// Since we are now oriented to move forward,
    		// the MazeBot may move forward or be stuck at a dead end.
    		if (mazeBot.canMoveForward()) {
        		mazeBot.moveForward();
    		}
    	}
		mazeBot.signalSuccess();
    }

    public static void
    activity6(String[] args)
    {
    	Maze	maze = new Maze();
		MazeBot	mazeBot = maze.getMazeBot();
		
    	// Runs straight until blocked, then prefers the right side.
    	while (mazeBot.didNotReachGoal() == true) {
    		// Move as far forward as possible.
    		while (mazeBot.canMoveForward()) {
    			mazeBot.moveForward();
    		}
    		// We cannot move forward so turn right
    		mazeBot.turnRight();
    		// Check to see if we can move forward
    		// after having turned right.
    		if (mazeBot.canMoveForward() == false) {
    			// We cannot move to the right wall.
    			// Turn left, trying to emulate a 180 degree turn.
    			mazeBot.turnLeft();
    			// A right turn followed by two lefts nets one left of the original heading. That
    			// side is not checked here; the inner while tests it on the next pass.
    			mazeBot.turnLeft();
    		}
    		// Loop back to try and move forward.
    	}
		mazeBot.signalSuccess();
    }

    public static void
    activity7a(String[] args)
    {
    	Maze	maze = new Maze(3);
		MazeBot	mazeBot = maze.getMazeBot();

		while (mazeBot.didNotReachGoal() == true) {
			// Right-hand rule: each failed check turns one step left, so right, forward, left and
			// back are tried in that order.
			mazeBot.turnRight();
    		// Check the right wall.
    		if (mazeBot.canMoveForward()) {
    			mazeBot.moveForward();
    		}
    		else {
    			// We cannot move to the right.
    			mazeBot.turnLeft();
        		// Check the forward wall.
        		if (mazeBot.canMoveForward()) {
        			mazeBot.moveForward();
        		}
        		else {
        			// We cannot move forward.
        			mazeBot.turnLeft();
            		// Check the left wall.
            		if (mazeBot.canMoveForward()) {
            			mazeBot.moveForward();
            		}
            		else {
            			// We cannot move to the left.
            			mazeBot.turnLeft();
                		// Check the backward wall.
                		if (mazeBot.canMoveForward()) {
                			mazeBot.moveForward();
                		}
            	        // We cannot move
                		// to the left, right, front, or back.
                		else {
                			// Reached only when all four sides are blocked. The bot is left facing
                			// its original backward side and the loop starts over.
                			System.out.println("Can't move backward!");                			
                		}
        			}
    			}
			}
    		// Loop back to try and move right.
    	}
		mazeBot.signalSuccess();
    }

    /**
     * On true the bot stays on the goal. On false it is back in the caller's cell, facing opposite
     * to the heading it entered with. Sides are tried forward, right, left.
     */
    private static boolean
    didReachGoal(MazeBot mazeBot)
    {
    	if (mazeBot.didReachGoal()) {	// Recursion termination condition, SUCCESS!
    		return true;
    	}
    	else if (mazeBot.getBreadCrumbObject() != null) {
    		// Already visited: turn around and backtrack.
    		mazeBot.turnLeft();
    		mazeBot.turnLeft();
    	}
    	else {	// The MazeBot needs to explore further.
    		if (mazeBot.canMoveForward() == true) {
	    		// Marks the current cell only when leaving it, so a cell that is never left keeps
	    		// a null breadcrumb.
	    		mazeBot.setBreadCrumbObject(new Boolean(true));	// Check out front wall
	    		mazeBot.moveForward();
	    		if (didReachGoal(mazeBot)) {	// Recursion termination condition, SUCCESS!
	    			return true;
	    		}
	    		// forward failed, turn left and fall into subsequent recursive call
	    		mazeBot.turnLeft();
    		}
    		else {
    			// We cannot move forward
    			mazeBot.turnRight();
    		}
    		// Both branches above end facing the original right: the forward child returns facing
    		// backward and turns left, and a blocked front turns right.
    		if (mazeBot.canMoveForward() == true) {
	    		// Ok, move orthogonally forward
	    		mazeBot.setBreadCrumbObject(new Boolean(true));
	    		mazeBot.moveForward();
	    		if (didReachGoal(mazeBot)) {	// Recursion termination condition, SUCCESS!
	    			return true;
	    		}
    		}
    		else {
    			// Right is blocked, so two lefts face the original left.
    			mazeBot.turnLeft();
    			mazeBot.turnLeft();
    		}
    		if (mazeBot.canMoveForward() == true) {
	    		mazeBot.setBreadCrumbObject(new Boolean(true));
	    		mazeBot.moveForward();
	    		if (didReachGoal(mazeBot)) {	// Recursion termination condition, SUCCESS!
	    			return true;
	    		}
	    		// The left child returns facing the original right, and one right turn faces
	    		// backward. This matches the single left turn on the blocked branch.
	    		mazeBot.turnRight();
    		}
    		else {
    			mazeBot.turnLeft();
    		}
    	}
		// Every failing path now faces back toward the caller, so this step returns to the
		// caller's cell.
		mazeBot.moveForward();
		// FAILED!
		return false;
    }

    /**
     * Same contract as didReachGoal, but sides are tried right, forward, left. For example,
     * entering facing 0 tries 90, 0 and 270, then ends facing 180 and steps out.
     */
    private static boolean
    didReachGoal2(MazeBot mazeBot)
    {
    	if (mazeBot.didReachGoal()) {	// Recursion termination condition, SUCCESS!
    		return true;
    	}
    	else if (mazeBot.getBreadCrumbObject() != null) {
    		// Already visited: turn around and backtrack.
    		mazeBot.turnLeft();
    		mazeBot.turnLeft();
    	}
    	else {
    		// Mark this cell first so recursive calls do not loop back into it.
    		mazeBot.setBreadCrumbObject(new Boolean(true));
    		// Each child returns facing back here, and one right turn moves to the next side. A
    		// blocked side uses one left turn instead, so both paths line up.
    		mazeBot.turnRight();	// from forward to right
    		if (mazeBot.canMoveForward() == true) {
	    		mazeBot.moveForward();
	    		if (didReachGoal2(mazeBot)) {	// Recursion termination condition, SUCCESS!
	    			return true;
	    		}
	    		mazeBot.turnRight();
    		}
    		else {
    			mazeBot.turnLeft();
    		}
    		if (mazeBot.canMoveForward() == true) {
	    		mazeBot.moveForward();
	    		if (didReachGoal2(mazeBot)) {	// Recursion termination condition, SUCCESS!
	    			return true;
	    		}
	    		mazeBot.turnRight();
    		}
    		else {
    			mazeBot.turnLeft();
    		}
    		if (mazeBot.canMoveForward() == true) {
	    		mazeBot.moveForward();
	    		if (didReachGoal2(mazeBot)) {	// Recursion termination condition, SUCCESS!
	    			return true;
	    		}
	    		mazeBot.turnRight();
    		}
    		else {
    			mazeBot.turnLeft();
    		}
    	}
		// After the three sides the bot faces backward, so this step leaves by the entry side.
		mazeBot.moveForward();
		// FAILED!
		return false;
    }

    /**
     * Sides are tried forward, right, left using absolute headings, so the heading a child returns
     * with does not matter.
     */
    private static boolean
    didReachGoal1(MazeBot mazeBot)
    {
    	if (mazeBot.didReachGoal()) {	// Recursion termination condition, SUCCESS!
    		return true;
    	}
    	// Capture the current heading and calculate three offsets.
    	double	forwardHeading = mazeBot.getHeading();	// Captures the starting heading.
    	// The offsets are not normalized. Forward 0 gives left -90, and forward 270 gives backward
    	// 450.
    	double	backwardHeading = forwardHeading + 180.0;
    	double	rightHeading = forwardHeading + 90.0;
    	double	leftHeading = forwardHeading - 90.0;
    	// A visited cell skips all three sides and only backs out.
    	if (mazeBot.getBreadCrumbObject() == null) {	// We have not been here before.
	    	// MazeBot is currently facing forward.
	    	if (mazeBot.canMoveForward() == true) {
	    		// Mark this cell as visited before moving on.
	    		mazeBot.setBreadCrumbObject(new Boolean(true));
	    		mazeBot.moveForward();
	    		// Use heading adjustments because the mazeBot may have turned around.
		    	if (didReachGoal1(mazeBot)) {
		    		return true;
		    	}
	    	}
	    	mazeBot.setHeading(rightHeading);
	    	if (mazeBot.canMoveForward() == true) {
	    		mazeBot.setBreadCrumbObject(new Boolean(true));
	    		mazeBot.moveForward();
		    	if (didReachGoal1(mazeBot)) {
		    		return true;
		    	}
	    	}
	    	mazeBot.setHeading(leftHeading);
	    	if (mazeBot.canMoveForward() == true) {
	    		mazeBot.setBreadCrumbObject(new Boolean(true));
	    		mazeBot.moveForward();
	    		if (didReachGoal1(mazeBot)) {
		    		return true;
		    	}
	    	}
    	}
    	// Turn around and back up.
    	mazeBot.setHeading(backwardHeading);
    	mazeBot.moveForward();
    	return false;
    }

    /**
     * A blocked front returns false with no breadcrumb, no move and no heading change.
     */
    private static boolean
    didMoveForwardToGoal(MazeBot mazeBot)
    {
		if (mazeBot.canMoveForward()) {	// Is there an open path forward? Then this cell will get a bread crumb.
			mazeBot.setBreadCrumbObject(new Boolean(true));
    		mazeBot.moveForward();
			// Go explore forward.
			return didExploreToGoal(mazeBot);
		}
		else {
			// There is no forward path at this cell.
			return false;
		}
    }

    /**
     * Mutually recursive with didMoveForwardToGoal. On false the bot has stepped back through the
     * backward side.
     */
    private static boolean
    didExploreToGoal(MazeBot mazeBot)
    {
    	if (mazeBot.didReachGoal()) {	// Recursion termination condition, SUCCESS!
    		return true;
    	}
    	// Capture the current heading and calculate three offsets.
    	double	deltaForwardHeading = mazeBot.getHeading();	// Captures the starting heading.
    	// directionArray is {forward, right, left, backward}; forward and
    	// backward are at forwardHeadingIndex and backwardHeadingIndex.
    	double[]	directionArray = new double[] {deltaForwardHeading, deltaForwardHeading + 90.0, deltaForwardHeading - 90.0, deltaForwardHeading + 180.0};
    	int	i = 0;	// We always start at forward heading

    	// If we have not explored this cell then any path will do.
    	if (mazeBot.getBreadCrumbObject() == null) {
    		// Explore forward, then right, then left.
        	while (i < 3) {
        		if (didMoveForwardToGoal(mazeBot)) {	// Check various paths for success.
        			return true;	// Got there
        		}
        		else {
            		i++;
            		// When left fails, i becomes 3 and the heading is already set to backward. The
            		// loop then ends without trying that side.
            		mazeBot.setHeading(directionArray[i]);
        		}
        	}
    	}
    	// Point backward and back up.
		mazeBot.setHeading(directionArray[backwardHeadingIndex]);
		mazeBot.moveForward();
    	return false;
    }

    public static void
    activity7b(String[] args)
    {
    	Maze	maze = new Maze(3);
		MazeBot	mazeBot = maze.getMazeBot();
		MazePathDesc	currentMazePathDesc;
		boolean	startingCellFlag = true;
		boolean	backtrackFlag = false;
		
		while (mazeBot.didNotReachGoal() == true) {
			// Every breadcrumb in this run is a MazePathDesc; any other type fails this cast.
			currentMazePathDesc = (MazePathDesc) mazeBot.getBreadCrumbObject();
			if (currentMazePathDesc != null) {
				if (currentMazePathDesc.getStartingCellFlag() == true) {
					System.out.println("At starting cell!");
				}
				// A normal step into a described cell turns around to retrace the entry side.
				// After a backtrack flag the bot already faces backward from the last try.
				if (backtrackFlag == false) {
					mazeBot.turnLeft();
					mazeBot.turnLeft();
				}
				for (;;) {	// Backtracking to the last cell with more to explore
					if (currentMazePathDesc.didMoveForward(true) == true) {
						currentMazePathDesc = (MazePathDesc) mazeBot.getBreadCrumbObject();
						// Backtracking stops at the first cell with an untried side. Reaching the
						// starting cell or an undescribed cell ends the run with an error.
						if (currentMazePathDesc != null && currentMazePathDesc.moreToExplore()) {
							break;
						}
						else if (currentMazePathDesc == null || currentMazePathDesc.getStartingCellFlag()) {
							mazeBot.signalError();
							return;
						}
						else {
							// Nothing left here, keep backtracking.
							currentMazePathDesc.pointMazeBotBackward();
						}
					}
				}
			}
			else {
				currentMazePathDesc = new MazePathDesc(mazeBot, startingCellFlag);
				// Only the first descriptor created marks the starting cell.
				startingCellFlag = false;
			}
			backtrackFlag = false;
			// Every cell is explored relative to its own recorded forward heading, not the arrival
			// heading.
			currentMazePathDesc.pointMazeBotForward();
			mazeBot.setBreadCrumbObject(currentMazePathDesc);
			// The turns step through forward, right (+90), left (-90) and backward (180). Each try
			// marks its side, so the backward try is the last.
			if (currentMazePathDesc.didMoveForward(false) == false) {
				// Forward path marked as explored or blocked.
				mazeBot.turnRight();
				if (currentMazePathDesc.didMoveForward(false) == false) {
					// Right path marked as explored or blocked.
					mazeBot.turnLeft();
					mazeBot.turnLeft();
					if (currentMazePathDesc.didMoveForward(false) == false) {
						// Left path marked as explored or blocked.
						mazeBot.turnLeft();
						if (currentMazePathDesc.didMoveForward(false) == false) {
							// Backward path marked as explored or blocked.
							// Time to backtrack. :-(
							backtrackFlag = true;
						}
					}
				}
			}
		}
		mazeBot.signalSuccess();
    }

    public static void
    activity7c(String[] args)
    {
    	Maze	maze = new Maze(3);
		MazeBot	mazeBot = maze.getMazeBot();
		
    	// A single recursive search. Failure signals nothing.
    	if (didReachGoal2(mazeBot)) {
    		mazeBot.signalSuccess();
    	}
    }

    public static void
    activity7d(String[] args)
    {
    	Maze	maze = new Maze(4);
		MazeBot	mazeBot = maze.getMazeBot();
		CellState	cellState;
		boolean	startingCellFlag = true;
		
		while (mazeBot.didNotReachGoal()) {
			// Get existing CellState or create a new one.
			cellState = (CellState) mazeBot.getBreadCrumbObject();
			if (cellState == null) {
				cellState = new CellState(mazeBot, startingCellFlag);
				startingCellFlag = false;
			}
			else {
				cellState = cellState.breakLoop();
			}
			// Backtrack to next viable path or starting cell.
			if (cellState.findOutwardDirection() == CellState.BACKWARD_DIRECTION) {
				cellState = cellState.backtrackedCellState();
			}
			if (cellState.findOutwardDirection() == CellState.BACKWARD_DIRECTION) {
				if (cellState.getStartingCellFlag()) {
					mazeBot.signalError();
					return;
				}
			}
			else {
				cellState = cellState.moveOutwardCellState();
			}
		}
		mazeBot.signalSuccess();
    }

    public static void
    activity7e(String[] args)
    {
    	Maze	maze = new Maze(3);
		MazeBot	mazeBot = maze.getMazeBot();
		CellState	startingCellState = null;
		CellState	cellState = null;
		
		while (mazeBot.didNotReachGoal()) {
			// Get existing CellState or create a new one.
			if (cellState == null) {
				// Only the first state is created as the starting cell.
				cellState = new CellState(mazeBot, startingCellState == null);
				if (startingCellState == null) {	// Cheap test for starting cell.
					startingCellState = cellState;
				}
			}
			else {
				cellState = cellState.breakLoop();
			}
			if (cellState.canMoveOutward()) {
				cellState = cellState.moveOutwardCellState();
			}
			else {
				cellState = cellState.backtrackedCellState();
				if (cellState.canMoveOutward()) {
					cellState = cellState.moveOutwardCellState();
				}
				else {
					mazeBot.signalError();
					return;					
				}
			}
		}
		mazeBot.signalSuccess();
    }

    public static void
    activity7f(String[] args)
    {
    	Maze	maze = new Maze(3);
		MazeBot	mazeBot = maze.getMazeBot();
		CellState	cellState;
		CellState	startingCellState;
		
		cellState = new CellState(mazeBot, true);
		startingCellState = cellState;	// Must retain this cellState!
		while (mazeBot.didNotReachGoal()) {
			if (cellState.canMoveOutward()) {
				cellState = cellState.moveOutwardCellState();
			}
			else {
				cellState = cellState.backtrackedCellState();
				if (cellState.canMoveOutward()) {
					cellState = cellState.moveOutwardCellState();
				}
				else {
					mazeBot.signalError();
					return;					
				}
			}
			// Get existing CellState or create a new one.
			if (cellState == null) {
				cellState = new CellState(mazeBot, false);
			}
			else {
				cellState = cellState.breakLoop();
			}
		}
		mazeBot.signalSuccess();
    }

    public static void
    activity7g(String[] args)
    {
    	Maze	maze = new Maze(3);
		MazeBot	mazeBot = maze.getMazeBot();
		CellState2	cellState2;
		CellState2	startingCellState2;
		
		cellState2 = new CellState2(mazeBot, true);
		startingCellState2 = cellState2;	// Must retain this cellState2!
		while (mazeBot.didNotReachGoal()) {
			CellState2	newCellState2 = cellState2.exploreOutwardCellState();
			// Returning the same state sends the loop into backtracking. Null makes it create a
			// fresh state for the cell the bot now stands on.
			if (newCellState2 == cellState2) {
				// Avoided loop, now backtrack.
				cellState2 = cellState2.backtrackedCellState();
				newCellState2 = cellState2.exploreOutwardCellState();
				if (newCellState2 == cellState2) {
					// Backtrack exhausted, STOP!
					mazeBot.signalError();
					return;
				}
			}
			// Get existing CellState2 or create a new one.
			if (newCellState2 == null) {
				cellState2 = new CellState2(mazeBot, false);
			}
			else {
				cellState2 = newCellState2.breakLoop();
			}
		}
		mazeBot.signalSuccess();
    }

    public static void
    activity7h(String[] args)
    {
    	Maze	maze = new Maze(3);
		MazeBot	mazeBot = maze.getMazeBot();
		CellState	cellState = new CellState(mazeBot, true);
		CellState	startingCellState = cellState;	// Must retain this cellState!
		
		while (mazeBot.didNotReachGoal()) {
			if (cellState.canMove()) {
				cellState = cellState.moveCellState();
			}
			else {
				// We failed to move anywhere, STOP!
				mazeBot.signalError();
				return;
			}
			if (cellState == null) {
				cellState = new CellState(mazeBot, false);
			}
			else {
				System.out.println("Been here before");
			}
		}
		mazeBot.signalSuccess();
    }

    public static void
    main(String[] args)
    {
    	Maze	maze = new Maze(4);
		MazeBot	mazeBot = maze.getMazeBot();
		SmartMover	smartMover = null;
		
		while (mazeBot.didNotReachGoal()) {
			// A null mover means the bot stands on a cell without one, so a fresh mover is
			// created.
			if (smartMover == null) {
				smartMover = new SmartMover(mazeBot);
			}
			if (smartMover.moreToExplore()) {
				smartMover = smartMover.moveToNextSmartMover();
			}
			else {
				// We failed to move anywhere, STOP!
				mazeBot.signalError();
				return;
			}
		}
		mazeBot.signalSuccess();
    }
}
