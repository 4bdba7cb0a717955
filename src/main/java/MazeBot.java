//-----------------------------------------------------
//	Class
//
public class MazeBot extends AnimatedSprite
{
	/**
	 * Headings are compass degrees clockwise from north, so EAST is 90 and WEST is 270;
	 * moveForward, both turns and Maze.computeExtentPoint switch on these exact values, and
	 * setHeading snaps every heading to one of them.
	 */
	static final int NORTH = 0;
	static final int SOUTH = 180;
	static final int EAST = 90;
	static final int WEST = 270;
	
	Maze maze;
	/**
	 * A fresh copy of the starting coordinate, so the row and column changes made by moveForward
	 * never alter the maze's own startingMazeCoordinate object.
	 */
	MazeCoordinate endingMotionMazeCoordinate;
	
//-----------------------------------------------------
//	MazeBot - Constructor
//
public MazeBot(Maze maze, MazeCoordinate startingMazeCoordinate, int startHeading)
{
	// The sprite starts at the center of the starting cell, which may lie just outside the grid;
	// with the default 8 by 32 maze, start (4, 8) gives corner (128, 0) and center (144, 16).
	super(maze.getCanvas(), maze.centerCellPoint(startingMazeCoordinate.rowIndex, startingMazeCoordinate.columnIndex), startHeading, 0, null);
	this.maze = maze;
	endingMotionMazeCoordinate = new MazeCoordinate(startingMazeCoordinate.rowIndex, startingMazeCoordinate.columnIndex);
}

//-----------------------------------------------------
//	moveForward()
//
@Override
public synchronized void moveForward()
{
	if (!canMoveForward())
	{
		// Only signals; the step below is still added even when the cell ahead is blocked.
		signalError();
	}
	double direction = getHeading();
	// One step is exactly one cell length, so the sprite stays centered on cells as long as it
	// starts centered.
	addAnimatedMotion(direction, maze.cellSize);
	
	// update endingMotionMazeCoordinate
	switch ((int)direction)
	{
		case MazeBot.NORTH:
			// Row 0 is the top row, so moving north lowers the row index.
			endingMotionMazeCoordinate.rowIndex -= 1;
			break;
		case MazeBot.EAST:
			endingMotionMazeCoordinate.columnIndex += 1;
			break;
		case MazeBot.SOUTH:
			endingMotionMazeCoordinate.rowIndex += 1;
			break;
		case MazeBot.WEST:
			endingMotionMazeCoordinate.columnIndex -= 1;
			break;
			default:
			  break;
	}
}

//-----------------------------------------------------
//	setHeading
//
	static private int maxCompassBearingIndex = 4;
	static private int degreesPerCompassBearing = 90;
	@Override
	public void setHeading(double newHeading)
	{
		// Truncation toward zero, then modulo 4 with a fix for negatives: 450 gives 5 % 4 = 1, so
		// 90 (EAST); -90 gives -1, raised to 3, so 270 (WEST); 135 truncates to 1, so 90.
		int compassBearingIndex = (int)(newHeading / degreesPerCompassBearing) % maxCompassBearingIndex;
		if (compassBearingIndex < 0)
		{
			compassBearingIndex += maxCompassBearingIndex;
		}
		newHeading = compassBearingIndex * degreesPerCompassBearing;
		super.setHeading(newHeading);
	}

//-----------------------------------------------------
//	turnLeft()
//
	public synchronized void turnLeft()
	{
		double currentHeading = getHeading();
		// Kept only when the current heading matches none of the four cases.
		int newHeading = MazeBot.NORTH;
		switch ((int)currentHeading)
		{
			case MazeBot.NORTH:
				newHeading = MazeBot.WEST;
				break;
			case MazeBot.SOUTH:
				newHeading = MazeBot.EAST;
				break;
			case MazeBot.EAST:
				newHeading = MazeBot.NORTH;
				break;
			case MazeBot.WEST:
				newHeading = MazeBot.SOUTH;
				break;
				default:
				  break;
		}
		// Goes through the overridden setHeading, so the result is snapped to a multiple of 90.
		setHeading(newHeading);
	}

//-----------------------------------------------------
//	turnRight()
//
	public synchronized void turnRight()
	{
		double currentHeading = getHeading();
		// Kept only when the current heading matches none of the four cases.
		int newHeading = MazeBot.SOUTH;
		switch ((int)currentHeading)
		{
			case MazeBot.NORTH:
				newHeading = MazeBot.EAST;
				break;
			case MazeBot.SOUTH:
				newHeading = MazeBot.WEST;
				break;
			case MazeBot.EAST:
				newHeading = MazeBot.SOUTH;
				break;
			case MazeBot.WEST:
				newHeading = MazeBot.NORTH;
				break;
				default:
				  break;
		}
		setHeading(newHeading);
	}

//-----------------------------------------------------
//	canMoveForward
//
	public synchronized boolean canMoveForward()
	{
		// get the current maze coordinates from point
		MazeCoordinate nextMazeCoordinate = maze.mazeCoordinateFromPoint(getPoint());
		
		// move maze coordinates in heading direction one unit
		nextMazeCoordinate.move(getHeading(), 1);
		
		// return whether the maze coordinates are passable
		return maze.passableCellAt(nextMazeCoordinate.rowIndex, nextMazeCoordinate.columnIndex);
	}

//-----------------------------------------------------
//	didReachGoal
//
	public synchronized boolean didReachGoal()
	{
		// get mazeCoordinate from point
		MazeCoordinate currentMazeCoordinate = maze.mazeCoordinateFromPoint(getPoint());
		
		// return whether the maze coordinates match winning maze coordinates
		return (currentMazeCoordinate.equals(maze.winningMazeCoordinate));
	}

//-----------------------------------------------------
//	didNotReachGoal
//
	public boolean didNotReachGoal()
	{
		// Also true while the bot is on any cell other than the winning one, including cells just
		// outside the grid.
		return !didReachGoal();
	}

//-----------------------------------------------------
//	getMazeCoordinate
//
	public MazeCoordinate getMazeCoordinate()
	{
		// Derived from the sprite's pixel point each call: in the default maze, center (16, 16)
		// gives row ceil(112 / 32) = 4 and column floor(144 / 32) = 4.
		return maze.mazeCoordinateFromPoint(getPoint());
	}

//-----------------------------------------------------
//	getBreadCrumbObject
//
	public Object getBreadCrumbObject()
	{
		// get current MazeCoordinate
		MazeCoordinate currentMazeCoordinate = maze.mazeCoordinateFromPoint(getPoint());
		
		// return bread crumb at coordinates
		return maze.breadCrumbAt(currentMazeCoordinate.rowIndex, currentMazeCoordinate.columnIndex);
	}

//-----------------------------------------------------
//	setBreadCrumbObject
//
	public void setBreadCrumbObject(Object breadCrumbObject)
	{
		// get current MazeCoordinate
		MazeCoordinate currentMazeCoordinate = maze.mazeCoordinateFromPoint(getPoint());
		
		// set bread crumb at coordinates
		maze.setBreadCrumbAt(currentMazeCoordinate.rowIndex, currentMazeCoordinate.columnIndex, breadCrumbObject);
	}

}
