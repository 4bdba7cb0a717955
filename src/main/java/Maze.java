import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

//-----------------------------------------------------
//	Class
//
public class Maze extends TurtleGraphicsWindow
{
	/**
	 * Grid of MazeCell objects drawn on the turtle canvas and centred on the origin. Row 0 is the
	 * top row and column 0 the leftmost. Start and winning coordinates may lie one step outside
	 * the grid.
	 */
	public int cellSize = 32;							// cell size in pixels
	private int mazeDimension = 8;						// the mazeDimension
	private MazeCell mazeCellArray[][];				// maze cell array
	MazeCoordinate startingMazeCoordinate;
	MazeCoordinate winningMazeCoordinate;
	private MazeBot mazeBot;							// the mazeBot

//-----------------------------------------------------
//	bottomLeftCellPoint - returns bottomLeft point of the cell at given row and column
//
	private TGPoint bottomLeftCellPoint(int rowIndex, int columnIndex)
	{
		int mazeWidth = mazeDimension*cellSize;
		// Origin is the maze centre: columns grow rightwards in x and rows downwards as y falls.
		// With cellSize 32 and mazeDimension 8, mazeWidth is 256, so cell (4, 8) gives (128, 0).
		// Index -1 or mazeDimension gives a point just outside the grid.
		TGPoint resultPoint = new TGPoint(- mazeWidth / 2 + columnIndex*cellSize, mazeWidth / 2 - rowIndex*cellSize);
		return resultPoint;
	}

//-----------------------------------------------------
//	centerCellPoint - returns center point of the cell at given row and column
//
	public TGPoint centerCellPoint(int rowIndex, int  columnIndex)
	{
		TGPoint tempBottomLeftCellPoint = bottomLeftCellPoint(rowIndex, columnIndex);
		// cellSize / 2 is integer division, so an odd cellSize shifts the centre half a pixel. For
		// cell (4, 8) the centre is (144, 16).
		TGPoint resultPoint = new TGPoint(tempBottomLeftCellPoint.xDoubleValue() + cellSize / 2, tempBottomLeftCellPoint.yDoubleValue() + cellSize / 2);
		return resultPoint;
	}

//-----------------------------------------------------
//	cellBoundingBox - returns the bounding box for the cell at given row and column
	private Rectangle cellBoundingBox(int rowIndex, int columnIndex)	// bounding box
	{
		TGPoint tempBottomLeftCellPoint = bottomLeftCellPoint(rowIndex, columnIndex);
		long cellLeftX = tempBottomLeftCellPoint.xLongValue();
		long cellTopY = tempBottomLeftCellPoint.yLongValue() + cellSize;
		Rectangle resultRectangle = new Rectangle((int)cellLeftX, (int)cellTopY, cellSize, cellSize);
		return resultRectangle;
	}

//-----------------------------------------------------
//	MazeCoordinateFromPoint - returns mazeCoordinate from given point
//
	public MazeCoordinate mazeCoordinateFromPoint(TGPoint point)
	{
		// Compute mazeCoordinate from point
		int mazeWidth = mazeDimension*cellSize;
		// ceil for rows and floor for columns both map a cell's span [bottomLeft, bottomLeft +
		// cellSize) back to its index. Point (144, 16) gives row ceil(3.5) = 4 and column
		// floor(8.5) = 8.
		int rowIndex = (int)Math.ceil((-point.yDoubleValue() + mazeWidth/2)/cellSize);
		int columnIndex = (int)Math.floor((mazeWidth/2 + point.xDoubleValue())/cellSize);
		// Consistency check
		TGPoint testPoint = bottomLeftCellPoint(rowIndex, columnIndex);
		// The check only prints; the computed coordinate is returned either way.
		if ((testPoint.xDoubleValue() > point.xDoubleValue())
			|| (testPoint.yDoubleValue() > point.yDoubleValue())
			|| (testPoint.xDoubleValue() + cellSize <= point.xDoubleValue())
			|| (testPoint.yDoubleValue() + cellSize <= point.yDoubleValue()))
		{
			System.out.println("mazeCoordinateFromPoint - consistency check failed");	// for debugging
		}
		// A new object on every call, so callers such as canMoveForward may change it in place.
		return new MazeCoordinate(rowIndex, columnIndex);
	}

//-----------------------------------------------------
//	getMazeBot - returns the mazeBot object
//
	public MazeBot getMazeBot()
	{
		return mazeBot;
	}

//-----------------------------------------------------
//	passableCellAt - returns true if the given row and column position is in bounds and passable
//
	public boolean passableCellAt(int rowIndex, int columnIndex)
	{
		// One step beyond an edge mirrors the nearest edge cell, so a start or winning coordinate
		// just outside the grid is passable when the cell it touches is. A corner resolves through
		// two calls.
		if ((rowIndex >= 0) && (rowIndex < mazeDimension) && (columnIndex >= 0) && (columnIndex < mazeDimension))
		{
			// rowIndex and columnIndex are inside the maze
			MazeCell mazeCell = mazeCellArray[rowIndex][columnIndex];
			return mazeCell.getPassableFlag();
		}
		else
		{
			// rowIndex and columnIndex are outside the mazeDimension
			if (rowIndex == -1)
				{return passableCellAt(0, columnIndex);}
			else if (rowIndex == mazeDimension)
				{return passableCellAt(mazeDimension-1, columnIndex);}
			else if (columnIndex == -1)
				{return passableCellAt(rowIndex, 0);}
			else if (columnIndex == mazeDimension)
				{return passableCellAt(rowIndex, mazeDimension-1);}
			else
			{
				// Two or more steps outside the grid is always impassable, which also ends the
				// walking loops in computeExtentPoint.
				return false;
			}
		}
	}
	
//-----------------------------------------------------
//	computeExtentPoint - returns the cell coordinates at the extent of movement in given direction
//
	public TGPoint computeExtentPoint(double direction, MazeCoordinate currentMazeCoordinate)
	{
		// get the extenMazeCoordinate
		int rowIndex = currentMazeCoordinate.rowIndex;
		int columnIndex = currentMazeCoordinate.columnIndex;
		// A heading other than the four compass constants leaves the coordinate unchanged. Each
		// loop walks to the first impassable cell, and SOUTH and WEST then step back one.
		switch ((int)direction)
		{
			case MazeBot.NORTH:
				// A row at or past the edge is stepped over without testing passability.
				while ((rowIndex >= mazeDimension) || passableCellAt(rowIndex, columnIndex))
					{rowIndex -= 1;}
				break;
			case MazeBot.EAST:
				while ((columnIndex < 0) || passableCellAt(rowIndex, columnIndex))
					{columnIndex += 1;}
				break;
			case MazeBot.SOUTH:
				while ((rowIndex < 0) || passableCellAt(rowIndex, columnIndex))
					{rowIndex += 1;}
				rowIndex -= 1;
				break;
			case MazeBot.WEST:
				while ((columnIndex >= mazeDimension) || passableCellAt(rowIndex, columnIndex))
					{columnIndex -= 1;}
				columnIndex += 1;
				break;
				default:
				  break;
		}
		
		// find the point for the extenMazeCoordinate
		TGPoint extentPoint = bottomLeftCellPoint(rowIndex, columnIndex);
		return extentPoint;
	}

//-----------------------------------------------------
//	drawMaze - method to draw the maze
//
	private void drawMaze()
	{
		TGCanvas canvas = getCanvas();
		for (int rowIndex = 0; rowIndex < mazeDimension; rowIndex++)
		{
			for (int columnIndex = 0; columnIndex < mazeDimension; columnIndex++)
			{
				MazeCell mazeCell = mazeCellArray[rowIndex][columnIndex];
				mazeCell.draw(canvas, bottomLeftCellPoint(rowIndex, columnIndex), cellSize);
			}
		}
		
		// draw startingMazeCoordinate when it lies just outside the maze (on an edge)
		if ((startingMazeCoordinate.columnIndex == mazeDimension)
			|| (startingMazeCoordinate.columnIndex == -1)
			|| (startingMazeCoordinate.rowIndex == mazeDimension)
			|| (startingMazeCoordinate.rowIndex == -1))
		{
			// Cells inside the grid carry their start and winning flags in MazeCell instead, so
			// only coordinates outside get a separate outline here.
			TGPoint ptBottomLeft = bottomLeftCellPoint(startingMazeCoordinate.rowIndex, startingMazeCoordinate.columnIndex);
			canvas.addGraphOp(new TGRectOp(ptBottomLeft, cellSize, cellSize, Color.red, 2, 0));
		}
		
		// draw winningMazeCoordinate when it lies just outside the maze (on an edge)
		if ((winningMazeCoordinate.columnIndex == mazeDimension)
			|| (winningMazeCoordinate.columnIndex == -1)
			|| (winningMazeCoordinate.rowIndex == mazeDimension)
			|| (winningMazeCoordinate.rowIndex == -1))
		{
			TGPoint ptBottomLeft = bottomLeftCellPoint(winningMazeCoordinate.rowIndex, winningMazeCoordinate.columnIndex);
			canvas.addGraphOp(new TGRectOp(ptBottomLeft, cellSize, cellSize, Color.green, 2, 0));
		}
	}

//-----------------------------------------------------
//	initMazeCellArray - method to create the mazeCellArray from the given arrays describing the maze
//
	private MazeCoordinate initMazeCellArray(MazeCoordinate startingMazeCoordinate, int[] directionArray, int[] distanceArray)
	{
		// note that the row and column indexes refer to the row and column of the cube in the maze,
		// with index 0 being the top row or the leftmost column
		
		// initialize maze to impassable and not starting cell
		for (int rowIndex = 0; rowIndex < mazeDimension; rowIndex++)
		{
			for (int columnIndex = 0; columnIndex < mazeDimension; columnIndex++)
			{
				boolean startingFlag = (rowIndex == startingMazeCoordinate.rowIndex) && (columnIndex == startingMazeCoordinate.columnIndex);
				mazeCellArray[rowIndex][columnIndex] = new MazeCell(false, startingFlag, false);
			}
		}
		// note that initially, no winning cell set, because it will be calculated below by stepping through
		// the traversal arrays.
		
		int rowIndex = startingMazeCoordinate.rowIndex;
		int columnIndex = startingMazeCoordinate.columnIndex;
		// distanceArray must be at least as long as directionArray, or indexing throws.
		for (int pathIndex = 0; pathIndex < directionArray.length; pathIndex++)
		{
			// Each step marks the cell it leaves, so the cell reached after the last step is not
			// marked here. A zero or negative distance skips the entry, and an unknown direction
			// marks the same cell again without moving.
			for (int distance = distanceArray[pathIndex]; distance > 0; distance--)
			{
				// if rowIndex and columnIndex are inside the maze, mark passable
				if ((rowIndex >= 0) && (rowIndex < mazeDimension) && (columnIndex >= 0) && (columnIndex < mazeDimension))
				{
					MazeCell mazeCell = mazeCellArray[rowIndex][columnIndex];
					mazeCell.setPassableFlag(true);
				}					
				
				// update row or column index
				switch (directionArray[pathIndex])
				{
					case MazeBot.NORTH:
						rowIndex -= 1;
						break;
					case MazeBot.SOUTH:
						rowIndex += 1;
						break;
					case MazeBot.EAST:
						columnIndex += 1;
						break;
					case MazeBot.WEST:
						columnIndex -= 1;
						break;
					default:
					  break;
				}
			}
		}
		// For the default maze, starting at (4, 8), the walk ends at (3, -1), which is outside the
		// grid. No cell is flagged, but that coordinate is still returned and drawMaze outlines
		// it.
		if ((rowIndex >= 0) && (rowIndex < mazeDimension) && (columnIndex >= 0) && (columnIndex < mazeDimension))
		{
			// mark the winning cell
			MazeCell mazeCell = mazeCellArray[rowIndex][columnIndex];
			mazeCell.setWinningFlag(true);
		}
		return new MazeCoordinate(rowIndex, columnIndex);
	}

//-----------------------------------------------------
//	paint
//
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
	}

//-----------------------------------------------------
//	breadCrumbAt
//
	public Object breadCrumbAt(int rowIndex, int columnIndex)
	{
		// Outside the grid reads as null, the same as a cell with no crumb.
		if ((rowIndex >= 0) && (rowIndex < mazeDimension) && (columnIndex >= 0) && (columnIndex < mazeDimension))
		{
			MazeCell mazeCell = mazeCellArray[rowIndex][columnIndex];
			return mazeCell.getBreadCrumb();
		}
		else
		{
			return null;
		}
	}

//-----------------------------------------------------
//	setBreadCrumbAt
//
	public void setBreadCrumbAt(int rowIndex, int columnIndex, Object breadCrumbObject)
	{
		// Writes outside the grid are ignored.
		if ((rowIndex >= 0) && (rowIndex < mazeDimension) && (columnIndex >= 0) && (columnIndex < mazeDimension))
		{
			MazeCell mazeCell = mazeCellArray[rowIndex][columnIndex];
			mazeCell.setBreadCrumb(breadCrumbObject);
		}
	}

//-----------------------------------------------------
//	removeAllBreadCrumbs
//
	public void removeAllBreadCrumbs()
	{
		for (int rowIndex = 0; rowIndex < mazeDimension; rowIndex++)
		{
			for (int columnIndex = 0; columnIndex < mazeDimension; columnIndex++)
			{
				MazeCell mazeCell = mazeCellArray[rowIndex][columnIndex];
				mazeCell.setBreadCrumb(null);
			}
		}
	}

//-----------------------------------------------------
//	initMaze - sets the title, dimension and starting coordinate, and allocates the cell array
//
	public void initMaze(int mazeDimension, MazeCoordinate startingMazeCoordinate)
	{
		setTitle("Maze (" + BotParams.VERSION + ")");
		this.mazeDimension = mazeDimension;
		this.startingMazeCoordinate = startingMazeCoordinate;
		// Reallocating drops all cells, so every entry must be filled before drawMaze or
		// passableCellAt reads them.
		mazeCellArray = new MazeCell[mazeDimension][mazeDimension];
	}

//-----------------------------------------------------
//	createMaze1 - method to create a maze
//
	private void createMaze1(int mazeDimension, int[] directionArray, int[] distanceArray, MazeCoordinate startingMazeCoordinate)
	{
		// initialize the maze
		initMaze(mazeDimension, startingMazeCoordinate);
		
		// initialize mazeCellArray, getting winningMazeCoordinate back
		winningMazeCoordinate = initMazeCellArray(startingMazeCoordinate, directionArray, distanceArray);
		
		// draw the maze
		drawMaze();
		
		// Initialize the mazeBot object
		int startHeading = directionArray[0];
		// directionArray must not be empty, since its first direction becomes the start heading.
		// The bot is made last, after the cells and the winning coordinate exist.
		mazeBot = new MazeBot(this, startingMazeCoordinate, startHeading);
	}

	/**
	 * Builds a maze by walking directionArray and distanceArray from the start. The end of the
	 * walk becomes the winning coordinate.
	 */
	public Maze(int mazeDimension, int[] directionArray, int[] distanceArray, MazeCoordinate startingMazeCoordinate)
	{
		createMaze1(mazeDimension, directionArray, distanceArray, startingMazeCoordinate);
	}

//-----------------------------------------------------
//	createMaze2 - method to create a maze
//
	private void createMaze2(int mazeDimension, int[][] passableAryAry, MazeCoordinate startingMazeCoordinate, MazeCoordinate winningMazeCoordinate, int startHeading)
	{
		// note that the row and column indexes refer to the row and column of the cube in the maze,
		// with index 0 being the top row or the leftmost column

		// set the winningMazeCoordinate
		this.winningMazeCoordinate = winningMazeCoordinate;
		
		// init the mazeDetails
		initMaze(mazeDimension, startingMazeCoordinate);
		
		// initialize maze based on passableAryAry, startingMazeCoordinate, and winningMazeCoordinate
		for (int rowIndex = 0; rowIndex < mazeDimension; rowIndex++)
		{
			// passableAryAry needs mazeDimension rows of at least mazeDimension entries. Any
			// nonzero entry is passable.
			int passableAry[] = passableAryAry[rowIndex];
			for (int columnIndex = 0; columnIndex < mazeDimension; columnIndex++)
			{
				boolean startingFlag = (rowIndex == startingMazeCoordinate.rowIndex) && (columnIndex == startingMazeCoordinate.columnIndex);
				boolean winningFlag = (rowIndex == winningMazeCoordinate.rowIndex) && (columnIndex == winningMazeCoordinate.columnIndex);
				mazeCellArray[rowIndex][columnIndex] = new MazeCell((passableAry[columnIndex] != 0), startingFlag, winningFlag);
			}
		}

		// draw the maze
		drawMaze();
		
		// Initialize the mazeBot object
		mazeBot = new MazeBot(this, startingMazeCoordinate, startHeading);
	}

	/**
	 * Builds a maze from an explicit grid of passable flags with a given winning coordinate and
	 * heading.
	 */
	public Maze(int mazeDimension, int[][] passableAryAry, MazeCoordinate startingMazeCoordinate, MazeCoordinate winningMazeCoordinate, int startHeading)
	{
		createMaze2(mazeDimension, passableAryAry, startingMazeCoordinate, winningMazeCoordinate, startHeading);
	}

//-----------------------------------------------------
//	Maze other constructors
//
	static int defaultMazeDimension = 8;
	/**
	 * Paired by index with defaultDistanceArray: each direction is walked for the matching
	 * distance. These statics are shared by every Maze built from them.
	 */
	static int[] defaultDirectionArray = {MazeBot.WEST, MazeBot.NORTH, MazeBot.WEST, MazeBot.SOUTH, MazeBot.WEST, MazeBot.NORTH, MazeBot.WEST};
	static int[] defaultDistanceArray = {2, 3, 2, 4, 3, 2, 2};
	static MazeCoordinate defaultStartingMazeCoordinate = new MazeCoordinate(4, 8);	// starts outside maze to right of row 4 arbitrarily
	public Maze()
	{
		this(defaultMazeDimension, defaultDirectionArray, defaultDistanceArray, defaultStartingMazeCoordinate);
	}
	
	// Maze Constructors
	static final int DEFAULT_DIFFICULTY_INDEX = 0;
	static final int ALTERNATE_DIFFICULTY_INDEX = 1;
	static int alternateMazeDimension = 8;
	static int[] alternateDirectionArray = {MazeBot.NORTH, MazeBot.EAST, MazeBot.NORTH, MazeBot.WEST, MazeBot.NORTH, MazeBot.EAST, MazeBot.NORTH};
	static int[] alternateDistanceArray = {3, 1, 2, 3, 2, 3, 2};
	static MazeCoordinate alternateStartingMazeCoordinate = new MazeCoordinate(8, 4);	// starts outside maze to bottom of colum 4 arbitrarily
	static final int MEDIUM_DIFFICULTY_INDEX = 2;
	static int mediumMazeDimension = 10;
	static int[][] mediumPassableAryAry =
	{	// column: 0 1 2 3 4 5 6 7 8 9
		{ 0,0,0,1,0,0,0,0,0,0 },
		{ 0,1,0,1,0,0,0,1,0,0 },
		{ 0,1,1,1,1,1,1,1,1,0 },
		{ 0,1,0,1,0,0,0,1,0,0 },
		{ 0,1,0,1,0,0,0,0,0,0 },
		{ 0,1,0,0,0,0,0,0,0,0 },
		{ 0,1,1,1,1,1,1,1,0,0 },
		{ 0,0,0,1,0,0,0,1,0,0 },
		{ 0,0,0,1,0,0,1,1,0,0 },
		{ 0,0,0,1,0,0,0,0,0,0 } };
	static MazeCoordinate mediumStartingMazeCoordinate = new MazeCoordinate(10, 3);	// starts outside maze to bottom of colum 3 arbitrarily
	/**
	 * Row -1 is one step above the grid, so it is drawn as an outline and counts as passable
	 * through the edge mirroring in passableCellAt.
	 */
	static MazeCoordinate mediumWinningMazeCoordinate = new MazeCoordinate(-1, 3);
	static final int HIGH_DIFFICULTY_INDEX = 3;
	static int highMazeDimension = 11;
	static int[][] highPassableAryAry =
	{	// column: 0 1 2 3 4 5 6 7 8 9 10
		{ 0,0,0,0,0,0,0,0,0,0,0,},
		{ 0,1,0,0,0,0,0,0,0,0,0 },
		{ 0,1,0,0,0,0,0,1,1,1,0 },
		{ 0,1,1,1,1,0,0,1,0,1,0 },
		{ 0,1,0,0,0,1,1,1,1,1,0 },
		{ 0,1,0,1,1,1,0,1,0,0,0 },
		{ 0,1,0,1,0,1,0,1,0,0,0 },
		{ 0,1,1,1,1,1,1,1,0,0,0 },
		{ 0,1,0,1,0,1,0,1,0,0,0 },
		{ 0,1,1,1,1,1,1,1,0,0,0 },
		{ 0,0,0,1,0,0,0,0,0,0,0 } };
	static MazeCoordinate highStartingMazeCoordinate = new MazeCoordinate(7, 5);
	/**
	 * Row 10 is the last row of an 11-wide grid, so this winning cell lies inside and is flagged
	 * in MazeCell.
	 */
	static MazeCoordinate highWinningMazeCoordinate = new MazeCoordinate(10, 3);
	static final int IMPOSSIBLE_DIFFICULTY_INDEX = 4;
	static int impossibleMazeDimension = 11;
	static int[][] impossiblePassableAryAry =
	{	// column: 0 1 2 3 4 5 6 7 8 9 10
		{ 0,0,0,0,0,0,0,0,0,0,0,},
		{ 0,1,0,0,0,0,0,0,0,0,0 },
		{ 0,1,0,0,0,0,0,1,1,1,0 },
		{ 0,1,1,1,1,0,0,1,0,1,0 },
		{ 0,1,0,0,0,1,1,1,1,1,0 },
		{ 0,1,0,1,0,1,0,1,0,0,0 },
		{ 0,1,0,1,0,1,0,1,0,0,0 },
		{ 0,1,0,1,1,1,1,1,0,0,0 },
		{ 0,1,0,0,0,1,0,1,0,0,0 },
		{ 0,1,1,1,0,1,1,1,0,0,0 },
		{ 0,0,0,1,0,0,0,0,0,0,0 } };
	static MazeCoordinate impossibleStartingMazeCoordinate = new MazeCoordinate(7, 5);
	static MazeCoordinate impossibleWinningMazeCoordinate = new MazeCoordinate(10, 3);
	public Maze(int difficultyIndex)
	{
		// DEFAULT_DIFFICULTY_INDEX and any unknown index both build the default maze.
		switch (difficultyIndex)
		{
		case ALTERNATE_DIFFICULTY_INDEX:
			createMaze1(alternateMazeDimension, alternateDirectionArray, alternateDistanceArray, alternateStartingMazeCoordinate);
			break;
		case MEDIUM_DIFFICULTY_INDEX:
			createMaze2(mediumMazeDimension, mediumPassableAryAry, mediumStartingMazeCoordinate, mediumWinningMazeCoordinate, MazeBot.NORTH);
			break;
		case HIGH_DIFFICULTY_INDEX:
			createMaze2(highMazeDimension, highPassableAryAry, highStartingMazeCoordinate, highWinningMazeCoordinate, MazeBot.EAST);
			break;
		case IMPOSSIBLE_DIFFICULTY_INDEX:
			createMaze2(impossibleMazeDimension, impossiblePassableAryAry, impossibleStartingMazeCoordinate, impossibleWinningMazeCoordinate, MazeBot.NORTH);
			break;
		default:
			createMaze1(defaultMazeDimension, defaultDirectionArray, defaultDistanceArray, defaultStartingMazeCoordinate);
		}
	}

}
