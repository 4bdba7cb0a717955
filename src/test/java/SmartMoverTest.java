/*
 * Tests the SmartMover search that MazeRunner.main runs. Run on maze 4, main must end back at its
 * start with a failure colour after leaving a mover in every reachable cell. A copy of main's loop
 * must reach maze 3's goal. Small hand-made mazes then check how one mover per cell steps on,
 * breaks a loop and backtracks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;

/** MazeRunner's main and the SmartMover rules it rests on. */
public class SmartMoverTest {
  /**
   * An eight-cell ring of open cells around a central wall, inside an outer wall.
   */
  private static final int[][] RING = {
    {0, 0, 0, 0, 0},
    {0, 1, 1, 1, 0},
    {0, 1, 0, 1, 0},
    {0, 1, 1, 1, 0},
    {0, 0, 0, 0, 0}};

  /** MazeRunner.main's loop from a mover; returns the last mover, or null on the goal. */
  private static SmartMover explore(MazeBot mazeBot, SmartMover smartMover) {
    // A null mover means the bot has just entered a new cell, so a mover is made for it; a mover
    // with nothing left to explore ends the loop and is returned.
    while (mazeBot.didNotReachGoal()) {
      if (smartMover == null) {
        smartMover = new SmartMover(mazeBot);
      }
      if (!smartMover.moreToExplore()) {
        return smartMover;
      }
      smartMover = smartMover.moveToNextSmartMover();
    }
    return null;
  }

  private static MazeBot fastBot(Maze maze) {
    MazeBot mazeBot = maze.getMazeBot();
    mazeBot.setPixelsPerSecond(3200);
    return mazeBot;
  }

  @Test
  public void mainExploresEveryReachableCellOfMaze4AndSignalsAnError() throws Exception {
    Maze maze = MazeRunnerTest.runToEnd(() -> MazeRunner.main(new String[0]));
    MazeRunnerTest.assertFailedAtTheStart(maze);
    // Every cell reachable from the start holds a mover.
    boolean[][] seen = new boolean[11][11];
    Deque<MazeCoordinate> cells = new ArrayDeque<>();
    cells.add(maze.startingMazeCoordinate);
    int reachableCount = 0;
    while (!cells.isEmpty()) {
      MazeCoordinate cell = cells.remove();
      if (cell.rowIndex < 0 || cell.rowIndex > 10 || cell.columnIndex < 0 || cell.columnIndex > 10
          || seen[cell.rowIndex][cell.columnIndex] || !maze.passableCellAt(cell.rowIndex, cell.columnIndex)) {
        continue;
      }
      seen[cell.rowIndex][cell.columnIndex] = true;
      reachableCount++;
      assertTrue(maze.breadCrumbAt(cell.rowIndex, cell.columnIndex) instanceof SmartMover);
      for (int heading = 0; heading < 360; heading += 90) {
        MazeCoordinate next = new MazeCoordinate(cell.rowIndex, cell.columnIndex);
        // Steps a copy of the cell one unit along each of the four headings; the queue may hold
        // duplicates, which the seen check drops.
        next.move(heading, 1);
        cells.add(next);
      }
    }
    // More than 20 cells show that the search spread well beyond the start.
    assertTrue(reachableCount > 20);
  }

  @Test
  public void mainsLoopReachesTheGoalOfMaze3() {
    Maze maze = new Maze(3);
    MazeBot mazeBot = fastBot(maze);
    assertNull(explore(mazeBot, null));
    MazeRunnerTest.assertAt(maze, maze.winningMazeCoordinate);
  }

  @Test
  public void aLoopIsBrokenBySteppingBackAndTheMoversBacktrackToTheStart() {
    Maze maze = new Maze(5, RING, new MazeCoordinate(3, 1), new MazeCoordinate(-5, -5), MazeBot.NORTH);
    MazeBot mazeBot = fastBot(maze);
    SmartMover start = new SmartMover(mazeBot);
    // From (3, 1) facing north, the start mover moves the bot into (2, 1) and returns null for the
    // new cell.
    assertNull(start.moveToNextSmartMover());
    // Round the ring clockwise to the cell beside the start.
    for (int cell = 0; cell < 6; cell++) {
      // Each new mover takes the bot one cell further: (1, 1), (1, 2), (1, 3), (2, 3), (3, 3) and
      // on to (3, 2).
      assertNull(new SmartMover(mazeBot).moveToNextSmartMover());
    }
    SmartMover last = new SmartMover(mazeBot);
    SmartMover smartMover;
    MazeRunnerTest.assertAt(maze, new MazeCoordinate(3, 2));
    // The first call on the mover at (3, 2) hands back that same mover without moving the bot.
    assertSame(last, last.moveToNextSmartMover());
    MazeRunnerTest.assertAt(maze, new MazeCoordinate(3, 2));
    // With no side left it steps back into the cell it came from and hands on that cell's mover.
    smartMover = last.moveToNextSmartMover();
    MazeRunnerTest.assertAt(maze, new MazeCoordinate(3, 3));
    // The mover returned is the breadcrumb stored at (3, 3), so each cell's mover is found again
    // through its breadcrumb.
    assertSame(maze.breadCrumbAt(3, 3), smartMover);

    // Running main's loop on from there backtracks round the ring until the start mover, with
    // nothing left, is returned with the bot on (3, 1).
    assertSame(start, explore(mazeBot, smartMover));
    assertFalse(start.moreToExplore());
    MazeRunnerTest.assertAt(maze, new MazeCoordinate(3, 1));
  }

  @Test
  public void theStartingCellTriesItsBackwardSideLast() {
    // Only (2, 2) and (3, 2) are open, one below the other, so the start facing north has a wall
    // ahead and only its backward side open.
    int[][] passableAryAry = {{0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 1, 0, 0}, {0, 0, 1, 0, 0}, {0, 0, 0, 0, 0}};
    Maze maze = new Maze(5, passableAryAry, new MazeCoordinate(2, 2), new MazeCoordinate(-5, -5), MazeBot.NORTH);
    MazeBot mazeBot = fastBot(maze);
    SmartMover start = new SmartMover(mazeBot);
    assertTrue(start.moreToExplore());
    // The start's backward move takes the bot to (3, 2) and leaves it facing south.
    assertNull(start.moveToNextSmartMover());
    MazeRunnerTest.assertAt(maze, new MazeCoordinate(3, 2));
    assertEquals(MazeBot.SOUTH, mazeBot.getHeading(), 0);
    SmartMover deadEnd = new SmartMover(mazeBot);
    assertTrue(deadEnd.moreToExplore());
    // The dead end hands back the start's mover; after that the start has nothing left, and
    // calling it again returns itself with the bot back on (2, 2).
    assertSame(start, deadEnd.moveToNextSmartMover());
    assertFalse(start.moreToExplore());
    assertSame(start, start.moveToNextSmartMover());
    MazeRunnerTest.assertAt(maze, new MazeCoordinate(2, 2));
    // A breadcrumb still marks (3, 2) after the bot has left it.
    assertNotNull(maze.breadCrumbAt(3, 2));
  }
}
