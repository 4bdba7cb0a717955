/**
 * Stores a row and column in the maze grid, compares two positions by both indices, and shifts by
 * a compass heading: north lowers the row, south raises it, east raises the column, west lowers
 * it.
 */
public
class	MazeCoordinate
{
	int	rowIndex;
	int	columnIndex;

	static final int	NORTH = 0;
	static final int	SOUTH = 180;
	static final int	EAST = 90;
	static final int	WEST = 270;

	public
	MazeCoordinate(int rowIndex, int columnIndex)
	{
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	public boolean
	equals(MazeCoordinate otherMazeCoordinate)
	{
		if (rowIndex == otherMazeCoordinate.rowIndex && columnIndex == otherMazeCoordinate.columnIndex) {
			return true;
		}
		return false;
	}

	public void
	move(double direction, int distance)
	{
		// The heading is truncated to int, and any value other than 0, 90, 180 or 270 (for example
		// 360) leaves the position unchanged.
		switch ((int) direction) {
		case NORTH:
			rowIndex = rowIndex - distance;
			break;
		case SOUTH:
			rowIndex = rowIndex + distance;
			break;
		case EAST:
			columnIndex = columnIndex + distance;
			break;
		case WEST:
			columnIndex = columnIndex - distance;
			break;
		}
	}
}
