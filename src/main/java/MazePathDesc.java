/**
 * Records, for one visited cell, which of four directions have been tried, relative to the bot's
 * heading when the record was made. pointMazeBotForward and pointMazeBotBackward restore that
 * heading or its reverse. didMoveForward maps the bot's current heading to a relative direction,
 * marks it tried, and moves only if it was untried (or forced) and open. moreToExplore reports
 * whether any direction is still untried.
 */
public
class	MazePathDesc
{
	private boolean	exploredForwardFlag = false;
	private boolean	exploredRightFlag = false;
	private boolean	exploredLeftFlag = false;
	private boolean	exploredBackwardFlag;
	private boolean	startingCellFlag;
	private MazeBot	mazeBot;
	private double	forwardHeading;

	public
	MazePathDesc(MazeBot mazeBot, boolean startingCellFlag)
	{
		// Backward starts as explored except at the starting cell, since elsewhere it leads back
		// to the cell the bot came from.
		this.exploredBackwardFlag = !startingCellFlag;
		this.startingCellFlag = startingCellFlag;
		this.mazeBot = mazeBot;
		this.forwardHeading = mazeBot.getHeading();
	}

	public boolean
	getExploredForwardFlag()
	{
		return exploredForwardFlag;
	}

	public void
	setExploredForwardFlag(boolean exploredForwardFlag)
	{
		this.exploredForwardFlag = exploredForwardFlag;
	}

	public boolean
	getExploredRightFlag()
	{
		return exploredRightFlag;
	}

	public void
	setExploredRightFlag(boolean exploredRightFlag)
	{
		this.exploredRightFlag = exploredRightFlag;
	}

	public boolean
	getExploredLeftFlag()
	{
		return exploredLeftFlag;
	}

	public void
	setExploredLeftFlag(boolean exploredLeftFlag)
	{
		this.exploredLeftFlag = exploredLeftFlag;
	}

	public boolean
	getExploredBackwardFlag()
	{
		return exploredBackwardFlag;
	}

	public void
	setExploredBackwardFlag(boolean exploredBackwardFlag)
	{
		this.exploredBackwardFlag = exploredBackwardFlag;
	}

	public void
	pointMazeBotForward()
	{
		mazeBot.setHeading(forwardHeading);
	}

	public void
	pointMazeBotBackward()
	{
		mazeBot.setHeading(forwardHeading + 180.0);
	}

	public boolean
	moreToExplore()
	{
		return exploredForwardFlag == false || exploredRightFlag == false
				|| exploredLeftFlag == false || exploredBackwardFlag == false;
	}

	public boolean
	getStartingCellFlag()
	{
		return startingCellFlag;
	}

	public boolean
	didMoveForward(boolean forceMoveFlag)
	{
		boolean	exploredFlag = true;
		double	currentHeading = mazeBot.getHeading();
		// Java's % keeps the dividend's sign, so a current heading of 0 with forward 90 gives -90,
		// which the next step turns into 270, the left direction.
		double	deltaHeading = (currentHeading - forwardHeading) % 360;

		if (deltaHeading < 0) {
			deltaHeading = deltaHeading + 360;
		}

		// Only exact multiples of 90 match a case; any other angle prints a message and leaves
		// exploredFlag true, so the bot moves only when forced.
		switch ((int) deltaHeading) {
		case 0:
			exploredFlag = exploredForwardFlag;
			exploredForwardFlag = true;
			break;
		case 90:
			exploredFlag = exploredRightFlag;
			exploredRightFlag = true;
			break;
		case 180:
			exploredFlag = exploredBackwardFlag;
			exploredBackwardFlag = true;
			break;
		case 270:
			exploredFlag = exploredLeftFlag;
			exploredLeftFlag = true;
			break;
		default:
			System.out.println("moveOneCell illegal heading: " + currentHeading + ", deltaHeading: " + deltaHeading);
			break;
		}

		// The direction is already marked explored even when this returns false without moving.
		if ((exploredFlag == true && forceMoveFlag == false) || mazeBot.canMoveForward() == false) {
			return false;
		}
		else {
			mazeBot.moveForward();
			return true;
		}
	}
}
