/**
 * Keeps, for one maze cell, which of four exits have been explored, each measured against the
 * bot's heading when the object was built. The constructor registers the object as the bot's
 * breadcrumb, and after each move the methods read the breadcrumb back to get the current cell's
 * object. findOutwardDirection turns the bot, so every method that calls it leaves the bot facing
 * the direction it chose.
 */
public class CellState2 {
    
    // Private Fields
    private MazeBot mazeBot;
    private double originalForwardHeading;
    private static int DIRECTION_COUNT = 4;
    /**
     * Indexed by the direction constants; only exploreOutwardCellState and breakLoop set a flag.
     */
    private boolean[] exploredFlagArray;
    private boolean startingCellFlag;
    
    public static int FORWARD_DIRECTION  = 0;
    public static int RIGHT_DIRECTION    = 1;
    public static int LEFT_DIRECTION     = 2;
    public static int BACKWARD_DIRECTION = 3;
    
    // Constructor
    public CellState2 (MazeBot mazeBot, boolean startingCellFlag) {
        this.startingCellFlag = startingCellFlag;
        
        // Store the pointer to the MazeBot
        this.mazeBot = mazeBot;

        // Remember the original heading for directions
        originalForwardHeading = mazeBot.getHeading();
        
        // Create the explored array with all false's
        exploredFlagArray = new boolean[DIRECTION_COUNT];
        for (int directionIndex = 0; directionIndex < DIRECTION_COUNT; directionIndex++) {
            exploredFlagArray[directionIndex] = false;
        }

        // Set the breadcrumb object to this new cellState object
        mazeBot.setBreadCrumbObject(this);
    }
    
    // Accessor Methods
    public boolean getStartingCellFlag() {
        return this.startingCellFlag;
    }

    // Maps the current heading, relative to the original forward heading, to a direction index
    private int getDirectionIndex() {
        // Java's % keeps the dividend's sign, so a negative result is shifted up; original 90 and
        // current 0 give -90, then 270, which is LEFT.
        double deltaHeading = (mazeBot.getHeading() - originalForwardHeading) % 360.0;
        if (deltaHeading < 0.0) {
            deltaHeading += 360.0;
        }
        int directionIndex = FORWARD_DIRECTION;
        // Only exact matches count; any other delta falls back to FORWARD.
        if (deltaHeading == 90.0) {
            directionIndex = RIGHT_DIRECTION;
        } else if (deltaHeading == 180.0) {
            directionIndex = BACKWARD_DIRECTION;
        } else if (deltaHeading == 270.0) {
            directionIndex = LEFT_DIRECTION;
        }
        return directionIndex;
    }
    
    public int findOutwardDirection() {
        int directionIndex;
        for (directionIndex = 0; directionIndex < DIRECTION_COUNT; directionIndex++) {
            if (directionIndex == FORWARD_DIRECTION) {
                mazeBot.setHeading(originalForwardHeading);
            } else if (directionIndex == RIGHT_DIRECTION) {
                mazeBot.setHeading(originalForwardHeading + 90.0);
            } else if (directionIndex == LEFT_DIRECTION) {
                mazeBot.setHeading(originalForwardHeading + 270.0);
            } else if (directionIndex == BACKWARD_DIRECTION) {
                // Backward is returned without checking its flag or whether it is open, so it is
                // the fallback when no other direction qualifies.
                mazeBot.setHeading(originalForwardHeading + 180.0);
                return directionIndex;
            }
            // On a break the bot stays turned toward the chosen direction, which
            // exploreOutwardCellState relies on before moving forward.
            if ((exploredFlagArray[directionIndex] == false) &&
                    mazeBot.canMoveForward()) {
                break;
            }
        }
        return directionIndex;
    }
    
    public boolean canMoveOutward() {
        if (findOutwardDirection() != BACKWARD_DIRECTION) {
            return true;
        } 
        return false;   
    }
    
    public CellState2 exploreOutwardCellState() {
        int outwardDirectionIndex = findOutwardDirection();
        // With no qualifying direction there is no move, and the breadcrumb of the current
        // position is returned.
        if (outwardDirectionIndex != BACKWARD_DIRECTION) {
            mazeBot.moveForward();
            exploredFlagArray[outwardDirectionIndex] = true;
        }
        return (CellState2) mazeBot.getBreadCrumbObject();
    }
    
    public CellState2 backtrackedCellState() {
        CellState2 cellState = this;
        // Each pass steps backward, since the search left the bot facing that way, until it
        // reaches a cell with an open unexplored exit or the starting cell.
        while (cellState.findOutwardDirection() == BACKWARD_DIRECTION &&
                cellState.startingCellFlag == false) {
            mazeBot.moveForward();
            cellState = (CellState2) mazeBot.getBreadCrumbObject();
        }
        return cellState;
    }
    
    public CellState2 breakLoop() {
        mazeBot.turnLeft();
        mazeBot.turnLeft();
        mazeBot.moveForward();
        int outwardDirectionIndex = getDirectionIndex();
        // The flag is set in this object, at the index the post-turn heading gives relative to
        // this object's original forward heading.
        exploredFlagArray[outwardDirectionIndex] = true;
        return (CellState2) mazeBot.getBreadCrumbObject();
    }
        

}
