/*
 * Tests the maze rules directly, without activities. It covers which pixel points fall in which
 * cell, how the array constructors lay out passable cells and the goal, and how MazeBot turns,
 * snaps headings and stops at walls. It also covers where breadcrumbs are kept and how
 * MazePathDesc, CellState and CellState2 choose a side, step out and backtrack. Each test builds a
 * maze, drives its bot with direct calls and checks cells and headings; the @After hook disposes
 * the maze windows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The rules of Maze, MazeBot, MazePathDesc, CellState and CellState2 that the maze activities rest on. */
public class MazeTest {
  /** A corridor up from the start (3, 2) with a branch east at (2, 2), inside a wall. */
  private static final int[][] CORRIDOR = {
    {0, 0, 0, 0, 0},
    {0, 0, 1, 0, 0},
    {0, 0, 1, 1, 0},
    {0, 0, 1, 0, 0},
    {0, 0, 0, 0, 0}};

  /**
   * Set by corridor or by the test itself and read by assertAt, so a test must build its maze
   * before calling assertAt.
   */
  private Maze maze;
  private MazeBot mazeBot;

  @After
  public void close() {
    Windows.closeAll();
  }

  /**
   * Builds CORRIDOR with its goal at (1, 2), two cells north of the start, and speeds the bot up
   * so its moves animate fast.
   */
  private void corridor(int startHeading) {
    maze = new Maze(5, CORRIDOR, new MazeCoordinate(3, 2), new MazeCoordinate(1, 2), startHeading);
    mazeBot = maze.getMazeBot();
    mazeBot.setPixelsPerSecond(3200);
  }

  private void assertAt(int rowIndex, int columnIndex) {
    MazeRunnerTest.assertAt(maze, new MazeCoordinate(rowIndex, columnIndex));
  }

  @Test
  public void pointsMapToCellsAndOneStepOutsideMirrorsTheEdge() {
    maze = new Maze();
    MazeCoordinate start = maze.mazeCoordinateFromPoint(maze.centerCellPoint(4, 8));
    assertEquals(4, start.rowIndex);
    assertEquals(8, start.columnIndex);
    // A point just right of and below the canvas origin falls in cell (5, 4).
    MazeCoordinate corner = maze.mazeCoordinateFromPoint(new TGPoint(0.5, -0.5));
    assertEquals(5, corner.rowIndex);
    assertEquals(4, corner.columnIndex);
    // West of the start is open and east is wall; the corner (0, 0) is wall, and a cell outside
    // the grid reads as not passable.
    assertTrue(maze.passableCellAt(4, 7));
    assertTrue(maze.passableCellAt(4, 8));
    assertFalse(maze.passableCellAt(4, 9));
    assertFalse(maze.passableCellAt(0, 0));
    assertFalse(maze.passableCellAt(-1, -1));
    // Heading west from the start, a move can reach the left edge of cell (4, 6), where the path turns.
    TGPoint extentPoint = maze.computeExtentPoint(maze.getMazeBot().getHeading(), maze.startingMazeCoordinate);
    assertEquals(64, extentPoint.x, 0);
    assertEquals(0, extentPoint.y, 0);
  }

  @Test
  public void aWalkMarksTheCellsItLeavesAndEndsOnTheGoal() {
    // The walk runs north three cells from (5, 1) to (2, 1), then east two cells to (2, 3), which
    // is asserted as the goal. (1, 1), past the northward run, stays a wall, and the bot starts
    // facing the first heading.
    maze = new Maze(5, new int[] {MazeBot.NORTH, MazeBot.EAST, 99}, new int[] {3, 2, 1}, new MazeCoordinate(5, 1));
    assertTrue(maze.passableCellAt(4, 1) && maze.passableCellAt(2, 1) && maze.passableCellAt(2, 2));
    assertFalse(maze.passableCellAt(1, 1));
    assertEquals(2, maze.winningMazeCoordinate.rowIndex);
    assertEquals(3, maze.winningMazeCoordinate.columnIndex);
    assertEquals(MazeBot.NORTH, maze.getMazeBot().getHeading(), 0);

    // In CORRIDOR the branch cell (2, 3) is open and (3, 3) beside the start is wall; the grid
    // constructor faces the bot the given way.
    corridor(MazeBot.EAST);
    assertTrue(maze.passableCellAt(2, 3));
    assertFalse(maze.passableCellAt(3, 3));
    assertEquals(MazeBot.EAST, mazeBot.getHeading(), 0);
  }

  @Test
  public void theBotTurnsSnapsItsHeadingAndStopsAtWalls() {
    corridor(MazeBot.NORTH);
    // Each left turn from north steps a quarter round: west, south, east, then back to north.
    int[] leftTurns = {MazeBot.WEST, MazeBot.SOUTH, MazeBot.EAST, MazeBot.NORTH};
    for (int heading : leftTurns) {
      mazeBot.turnLeft();
      assertEquals(heading, mazeBot.getHeading(), 0);
    }
    mazeBot.turnRight();
    assertEquals(MazeBot.EAST, mazeBot.getHeading(), 0);
    // setHeading snaps to a multiple of 90 from 0 up to 360: −90 becomes 270 and 450 becomes 90,
    // while the halfway values 135 and −45 go to 90 and 0.
    double[][] snaps = {{135, 90}, {-90, 270}, {450, 90}, {-45, 0}};
    for (double[] snap : snaps) {
      mazeBot.setHeading(snap[0]);
      assertEquals(snap[1], mazeBot.getHeading(), 0);
    }
    // East of the start, (3, 3) is wall and north, (2, 2) is open; two moves north reach the goal
    // (1, 2), and only the second reports it.
    mazeBot.setHeading(MazeBot.EAST);
    assertFalse(mazeBot.canMoveForward());
    mazeBot.setHeading(MazeBot.NORTH);
    assertTrue(mazeBot.canMoveForward());
    mazeBot.moveForward();
    assertFalse(mazeBot.didReachGoal());
    mazeBot.moveForward();
    assertTrue(mazeBot.didReachGoal());
  }

  @Test
  public void breadcrumbsStayOnTheirCell() {
    corridor(MazeBot.NORTH);
    mazeBot.setBreadCrumbObject("start");
    mazeBot.moveForward();
    // A newly entered cell has no breadcrumb, while the cell left behind keeps "start".
    assertNull(mazeBot.getBreadCrumbObject());
    mazeBot.setBreadCrumbObject("next");
    assertEquals("start", maze.breadCrumbAt(3, 2));
    assertEquals("next", mazeBot.getBreadCrumbObject());
    // A breadcrumb set outside the grid is not stored, so reading it back gives null.
    maze.setBreadCrumbAt(-1, 2, "outside");
    assertNull(maze.breadCrumbAt(-1, 2));
    maze.removeAllBreadCrumbs();
    assertNull(maze.breadCrumbAt(3, 2));
  }

  @Test
  public void aPathDescriptionTriesEachSideOnceUnlessForced() {
    corridor(MazeBot.NORTH);
    // Starts at (3, 2) facing north; right is east into the wall at (3, 3), so the move fails and
    // the right side is marked explored.
    MazePathDesc mazePathDesc = new MazePathDesc(mazeBot, false);
    mazeBot.turnRight();
    assertFalse(mazePathDesc.didMoveForward(false));
    assertTrue(mazePathDesc.getExploredRightFlag());
    mazePathDesc.pointMazeBotBackward();
    // Backward from the start is south, the wall at (4, 2), so that move fails too; forward then
    // reaches (2, 2).
    assertFalse(mazePathDesc.didMoveForward(false));
    mazePathDesc.pointMazeBotForward();
    assertTrue(mazePathDesc.didMoveForward(false));
    assertAt(2, 2);
    // Exploration stays open until the left side is marked explored as well.
    assertTrue(mazePathDesc.moreToExplore());
    mazePathDesc.setExploredLeftFlag(true);
    assertFalse(mazePathDesc.moreToExplore());
    mazePathDesc.pointMazeBotBackward();
    // Passing true moves the bot back south to the start (3, 2).
    assertTrue(mazePathDesc.didMoveForward(true));
    assertAt(3, 2);
    assertTrue(new MazePathDesc(mazeBot, true).moreToExplore());
  }

  @Test
  public void aCellStateTriesRightForwardLeftThenBacktracks() {
    corridor(MazeBot.NORTH);
    CellState start = new CellState(mazeBot, true);
    // At the start, right (3, 3) is wall, so forward is chosen and the move lands on the branch
    // (2, 2).
    assertEquals(CellState.FORWARD_DIRECTION, start.findOutwardDirection());
    assertNull(start.moveOutwardCellState());
    CellState branch = new CellState(mazeBot, false);
    // At the branch facing north, right is east into (2, 3), so that side is chosen and the move
    // lands there.
    assertEquals(CellState.RIGHT_DIRECTION, branch.findOutwardDirection());
    assertNull(branch.moveOutwardCellState());
    CellState deadEnd = new CellState(mazeBot, false);
    // (2, 3) has walls ahead, left and right, so no outward side is open; the bot is left facing
    // west towards the branch, with a move still possible.
    assertFalse(deadEnd.canMoveOutward());
    assertEquals(MazeBot.WEST, mazeBot.getHeading(), 0);
    assertTrue(deadEnd.canMove());
    // Backtracking stops at the branch, now facing its untried forward side.
    assertSame(branch, deadEnd.backtrackedCellState());
    assertEquals(MazeBot.NORTH, mazeBot.getHeading(), 0);
    // From the branch, forward reaches the goal cell (1, 2), whose only open side is back;
    // breakLoop there returns the bot to (2, 2) and hands on the branch's state.
    assertNull(branch.moveOutwardCellState());
    assertAt(1, 2);
    assertSame(branch, new CellState(mazeBot, false).breakLoop());
    assertAt(2, 2);
  }

  @Test
  public void aCellStateWithNoOpenSideFindsNone() {
    // One open cell inside walls, with a goal outside the grid that can never be reached.
    int[][] closed = {{0, 0, 0}, {0, 1, 0}, {0, 0, 0}};
    maze = new Maze(3, closed, new MazeCoordinate(1, 1), new MazeCoordinate(-5, -5), MazeBot.NORTH);
    CellState cellState = new CellState(maze.getMazeBot(), true);
    assertEquals(CellState.BACKWARD_DIRECTION, cellState.findOutwardDirection());
    assertFalse(cellState.canMove());
    // findOpenDirection reports one past BACKWARD_DIRECTION when no side, backward included, is
    // open.
    assertEquals(CellState.BACKWARD_DIRECTION + 1, cellState.findOpenDirection());
  }

  @Test
  public void aCellState2SkipsExploredSidesAndBacktracks() {
    corridor(MazeBot.NORTH);
    CellState2 start = new CellState2(mazeBot, true);
    // The walk is the same as in the CellState test: the start moves to the branch (2, 2), and the
    // branch moves to the dead end (2, 3).
    assertNull(start.exploreOutwardCellState());
    CellState2 branch = new CellState2(mazeBot, false);
    assertNull(branch.exploreOutwardCellState());
    CellState2 deadEnd = new CellState2(mazeBot, false);
    assertFalse(deadEnd.canMoveOutward());
    // With nothing outward, exploreOutwardCellState hands back the dead end's own state, and
    // backtracking returns the branch's state.
    assertSame(deadEnd, deadEnd.exploreOutwardCellState());
    assertSame(branch, deadEnd.backtrackedCellState());
    assertEquals(CellState2.RIGHT_DIRECTION, branch.findOutwardDirection());
  }

  @Test
  public void aCellState2BreakingALoopStillTriesItsOtherSides() {
    // The open cells form the square (1, 1), (1, 2), (2, 1), (2, 2), with a tail (2, 3) to the
    // east and the start (3, 1) below it.
    int[][] loop = {{0, 0, 0, 0, 0}, {0, 1, 1, 0, 0}, {0, 1, 1, 1, 0}, {0, 1, 0, 0, 0}, {0, 0, 0, 0, 0}};
    maze = new Maze(5, loop, new MazeCoordinate(3, 1), new MazeCoordinate(-5, -5), MazeBot.NORTH);
    mazeBot = maze.getMazeBot();
    mazeBot.setPixelsPerSecond(3200);
    CellState2 start = new CellState2(mazeBot, true);
    CellState2 cellState2 = start;
    CellState2 firstReached = null;
    // Up two cells, right and down round the square, each into a new cell.
    for (int step = 0; step < 4; step++) {
      assertNull(cellState2.exploreOutwardCellState());
      cellState2 = new CellState2(mazeBot, false);
      // Keeps the first new state, the one made at (2, 1), which the walk later runs back into.
      firstReached = (firstReached == null) ? cellState2 : firstReached;
    }
    // Right leads back into (2, 1): the state reached breaks the loop and marks its way back.
    assertSame(firstReached, cellState2.exploreOutwardCellState());
    assertSame(cellState2, firstReached.breakLoop());
    assertAt(2, 2);
    // Its left side stays to try. Backing out of that dead end passes (2, 1) and the marked way
    // round the loop, back to the start.
    assertNull(cellState2.exploreOutwardCellState());
    assertSame(start, new CellState2(mazeBot, false).backtrackedCellState());
    assertAt(3, 1);
  }
}
