/**
 * One per maze cell. The constructor attaches it to the shared mazeBot as its breadcrumb, and
 * later lookups cast that object back to CellState.
 */
public class CellState {
	   private MazeBot mazeBot; // flyweight pattern
	   
	   private double originalForwardHeading; // the original mazeBot heading when it entered this CellState 
	   
	   private int exploreDirection; // the index into the flyweight array of directions. See explanation below.
	   private boolean startingCellFlag; // If true, then this is the start.
	   
	   // These directions are used to iterate through a relative FlyWeight array of directions,
	   // relative to the original direction of entry towards this CellState.
	   public static int FORWARD_DIRECTION = 1;
	   public static int RIGHT_DIRECTION = 0;
	   public static int LEFT_DIRECTION = 2;
	   public static int BACKWARD_DIRECTION = 3;

	   
	public CellState (MazeBot  mazeBot, boolean startingCellFlag) {
		this.startingCellFlag = startingCellFlag;
	      this.mazeBot = mazeBot;
	      // Every direction is relative to the heading at construction; +90 is right and +270 is
	      // left.
	      originalForwardHeading = mazeBot.getHeading();
	      this.exploreDirection = 0; // start looking down the right
	      mazeBot.setBreadCrumbObject(this);
	}
	
	public boolean getStartingCellFlag() {
		return startingCellFlag;
	}

		/**
	  Called to find the direction (relative to the original direction of entry into this CellState)
	  to walk outward into the next CellState. 
	   Starting at the current exploreDirection, rotates the bot towards each direction
	   and checks whether it can move forward there.
	   When no other direction is open, the bot is turned towards BACKWARD_DIRECTION.
	   @return exploreDirection set iteratively as the search progresses,  
	   which is CellState.BACKWARD_DIRECTION when no outward direction was found.
	*/
	public int findOutwardDirection () {
		// exploreDirection persists between calls, so directions already tried are not tested
		// again.
		while (exploreDirection <= CellState.BACKWARD_DIRECTION) {
			if (exploreDirection == CellState.FORWARD_DIRECTION)
				mazeBot.setHeading(originalForwardHeading);
			else if (exploreDirection == CellState.RIGHT_DIRECTION)
				mazeBot.setHeading(originalForwardHeading + 90.0);
			else if (exploreDirection == CellState.LEFT_DIRECTION)
				mazeBot.setHeading(originalForwardHeading + 270.0);
			else if (exploreDirection == CellState.BACKWARD_DIRECTION) {
				// Backward ends the search without testing canMoveForward, so 3 is returned even
				// when backward is blocked.
				mazeBot.setHeading(originalForwardHeading + 180.0);
				break;
			}
			
			if (mazeBot.canMoveForward())
				break;
			
			exploreDirection++;
		}
		
		return exploreDirection;
	}
	
	
	/**
	 @return true if an outward direction other than the back of the cell is open.
	 */
	public boolean canMoveOutward () {
	   if (findOutwardDirection() != CellState.BACKWARD_DIRECTION)
		   return true;
	   
	   return false;
}
   

/**
 * Walks forward in the bot to the new CellState. 
 * This permanently changes exploreDirection.
 @return the new CellState (breadcrumb). 
 */
public CellState moveOutwardCellState() {
	mazeBot.moveForward();
	// The next search starts past the direction just taken, e.g. after leaving right (0) it begins
	// at forward (1).
	exploreDirection++;
	return (CellState) mazeBot.getBreadCrumbObject();
}

/**
	  Called to backtrack the bot, step-wise, to a CellState which 
	  either still has an open outward direction, or is the start of the maze.
	  @return CellState from which a new expedition into the unknown can occur
	*/
public CellState backtrackedCellState () {
	CellState cellState = this;

	// backtrack while the outwardDirection is backward
	while (cellState.findOutwardDirection() == CellState.BACKWARD_DIRECTION  &&  !cellState.startingCellFlag) {
		mazeBot.moveForward();
		cellState = (CellState) mazeBot.getBreadCrumbObject();
	}
	
	return cellState;
}


/**
	  Called to break loops in the maze.
	  Turns the bot around (2 left turns) and moves back into the previous CellState.  
	  @return CellState from which a new expedition into the unknown can occur
	 */
	public CellState breakLoop () {
		// Two left turns reverse the heading.
		mazeBot.turnLeft();
		mazeBot.turnLeft();
		mazeBot.moveForward();

		return (CellState) mazeBot.getBreadCrumbObject();
	}
	
	/**
	  Called to explore new open directions, including backward.
	  Starting at the current exploreDirection, rotates the bot towards each direction
	  and checks whether it can move forward there.
	  @return the open exploreDirection, or a value past BACKWARD_DIRECTION if none is open
	 */
	public int findOpenDirection () {
		// Unlike findOutwardDirection, backward is tested too; 4 is returned when no direction is
		// open.
		while (exploreDirection <= CellState.BACKWARD_DIRECTION) {
			if (exploreDirection == CellState.FORWARD_DIRECTION)
				mazeBot.setHeading(originalForwardHeading);
			else if (exploreDirection == CellState.RIGHT_DIRECTION)
				mazeBot.setHeading(originalForwardHeading + 90.0);
			else if (exploreDirection == CellState.LEFT_DIRECTION)
				mazeBot.setHeading(originalForwardHeading + 270.0);
			else if (exploreDirection == CellState.BACKWARD_DIRECTION) 
				mazeBot.setHeading(originalForwardHeading + 180.0);
			
			if (mazeBot.canMoveForward())
				break;
			
			exploreDirection++;
		}
		
		return exploreDirection;
	}

	/**
	 <pre>
	  Called to find the next direction to explore in.
	  @return true if an open direction was found in the current cell.
	 </pre>
	 */
	public boolean canMove () {
		if (findOpenDirection() <= CellState.BACKWARD_DIRECTION)
		   return true;
		
		return false;
	}
	
	/**
	   <pre>
	   Moves forward to the new current CellState.
	   @return CellState of the current cell
	   </pre>
	   */
	   public CellState moveCellState() {
			mazeBot.moveForward();

			// The next search starts past the direction just taken.
			exploreDirection++;
			
			return (CellState) mazeBot.getBreadCrumbObject();
	   }
	
}
