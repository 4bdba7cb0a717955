/**
 * Exploration state for one maze cell, left as the bot's breadcrumb there. Sides are tried once
 * each, relative to the bot's heading when the cell was entered: forward, right, left, and on
 * the starting cell only, backward. A cell with no side left steps back the way it came.
 */
public class SmartMover {
	private MazeBot mazeBot;
	/**
	 * This is the heading on entry. Every side's heading is an offset from it, so turns made while
	 * exploring do not shift the sides.
	 */
	private double forwardHeading;
	/**
	 * This is set only on the maze's starting cell. Only there is the backward side tried, and
	 * only there can exploring end.
	 */
	private boolean startingCellFlag;
	private int nextDirectionIndex = 0;

	// Heading offsets of the forward, right, left and backward sides.
	private static final double[] DIRECTION_OFFSETS = {0.0, 90.0, 270.0, 180.0};
	private static final int BACKWARD_DIRECTION = 3;

	public SmartMover(MazeBot mazeBot) {
		this.mazeBot = mazeBot;
		this.forwardHeading = mazeBot.getHeading();
		this.startingCellFlag = mazeBot.getMazeCoordinate().equals(mazeBot.maze.startingMazeCoordinate);
		// The bot carries this mover as its breadcrumb for the cell, and later visits check it to
		// see that the cell is known.
		mazeBot.setBreadCrumbObject(this);
	}

	/**
	 * @return false only on the starting cell once all its sides have been tried
	 */
	public boolean moreToExplore() {
		return !startingCellFlag || nextDirectionIndex <= BACKWARD_DIRECTION;
	}

	/**
	 * Tries the next untried side. On an open side the bot steps into the next cell; if that cell
	 * has a mover already, the bot steps straight back and this mover is returned.
	 * @return The next cell's mover, null for a new cell
	 */
	public SmartMover moveToNextSmartMover() {
		// Other cells stop at index 2, because their backward side is the way they were entered.
		int lastDirectionIndex = startingCellFlag ? BACKWARD_DIRECTION : BACKWARD_DIRECTION - 1;
		while (nextDirectionIndex <= lastDirectionIndex) {
			mazeBot.setHeading(forwardHeading + DIRECTION_OFFSETS[nextDirectionIndex]);
			// The index advances before the step, so a side is never tried twice, even when the
			// step lands in a known cell.
			nextDirectionIndex++;
			if (mazeBot.canMoveForward()) {
				mazeBot.moveForward();
				if (mazeBot.getBreadCrumbObject() == null) {
					return null;
				}
				// Been here before: break the loop by stepping straight back.
				mazeBot.turnLeft();
				mazeBot.turnLeft();
				mazeBot.moveForward();
				return this;
			}
		}
		// A fully tried starting cell returns itself, and moreToExplore then reports false.
		if (startingCellFlag) {
			return this;
		}
		// The bot steps out along the reverse of its entry heading, and the mover of the cell it
		// came from is returned.
		mazeBot.setHeading(forwardHeading + 180.0);
		mazeBot.moveForward();
		return (SmartMover) mazeBot.getBreadCrumbObject();
	}
}
