/*
 * Runs each MazeRunner activity as a user would, on a background thread, then checks the maze
 * window it leaves behind. The checks cover where the bot stands and the colour painted under it:
 * greenish on success, reddish on failure. runToEnd does the shared start-up and speeds up the
 * bot. The static assert helpers here are also used by MazeTest and SmartMoverTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

/** The maze activities, each started as a user starts it and run to its end. */
public class MazeRunnerTest {
  /** Runs an activity with its bot sped up and returns its maze once the activity has ended. */
  static Maze runToEnd(Windows.Job activity) throws Exception {
    // The frames open before the launch let awaitNewFrame pick only the window this activity
    // makes.
    List<Frame> before = Windows.openFrames();
    Thread thread = Windows.startInBackground(activity);
    Maze maze = Windows.awaitNewFrame(Maze.class, before);
    // The window can show before its bot exists, so this polls until getMazeBot stops returning
    // null.
    while (maze.getMazeBot() == null) {
      Thread.sleep(5);
    }
    maze.getMazeBot().setPixelsPerSecond(3200);
    // Waits up to a minute; a thread still alive after that fails the next assertion, and because
    // it is a daemon it does not keep the JVM running.
    thread.join(60000);
    assertFalse(thread.isAlive());
    return maze;
  }

  static Color botColor(Maze maze) throws Exception {
    // The colour painted in a fresh snapshot at the bot's point.
    return Windows.colorAt(Windows.snapshot(maze.getCanvas()), maze.getMazeBot().getPoint());
  }

  static void assertAt(Maze maze, MazeCoordinate mazeCoordinate) {
    MazeCoordinate botCoordinate = maze.getMazeBot().getMazeCoordinate();
    assertEquals(mazeCoordinate.rowIndex, botCoordinate.rowIndex);
    assertEquals(mazeCoordinate.columnIndex, botCoordinate.columnIndex);
  }

  static void assertSucceeded(Maze maze) throws Exception {
    assertAt(maze, maze.winningMazeCoordinate);
    assertTrue(Windows.greenish(botColor(maze)));
  }

  static void assertFailedAtTheStart(Maze maze) throws Exception {
    assertAt(maze, maze.startingMazeCoordinate);
    assertTrue(Windows.reddish(botColor(maze)));
  }

  /** Pixels of a colour in the square of a cell, its outline included. */
  static int countInCell(Maze maze, BufferedImage image, MazeCoordinate mazeCoordinate, Color color) {
    TGPoint center = maze.centerCellPoint(mazeCoordinate.rowIndex, mazeCoordinate.columnIndex);
    int count = 0;
    // The scan runs one pixel past half the cell on each side, so an outline on the cell's edge is
    // included; for a cell size of 32 it covers offsets −17 to 17, which is 35 by 35 pixels.
    for (int dx = -maze.cellSize / 2 - 1; dx <= maze.cellSize / 2 + 1; dx++) {
      for (int dy = -maze.cellSize / 2 - 1; dy <= maze.cellSize / 2 + 1; dy++) {
        if (Windows.colorAt(image, new TGPoint(center.x + dx, center.y + dy)).equals(color)) {
          count++;
        }
      }
    }
    return count;
  }

  /** The maze is drawn with its walls, its start and goal outlines and the bot at the start. */
  static void assertDrawn(Maze maze) throws Exception {
    // Drawing is queued on the animation schedule, so this waits until its action list is empty
    // before painting a snapshot.
    AnimationSchedule.getTheOneAnimationSchedule().waitForEmptyActionList();
    BufferedImage image = Windows.snapshot(maze.getCanvas());
    // Gray anywhere shows the walls; red inside the start cell and green inside the goal cell show
    // their outlines.
    assertTrue(Windows.countPixels(image, Color.gray) > 0);
    assertTrue(countInCell(maze, image, maze.startingMazeCoordinate, Color.red) > 0);
    assertTrue(countInCell(maze, image, maze.winningMazeCoordinate, Color.green) > 0);
    assertAt(maze, maze.startingMazeCoordinate);
    assertEquals(Color.black, botColor(maze));
  }

  @Test
  public void activity1DrawsTheDefaultMaze() throws Exception {
    Maze maze = runToEnd(() -> MazeRunner.activity1(new String[0]));
    assertDrawn(maze);
    assertEquals(4, maze.startingMazeCoordinate.rowIndex);
    assertEquals(8, maze.startingMazeCoordinate.columnIndex);
  }

  @Test
  public void theFiveMazesAndBothArrayConstructorsAreDrawn() throws Exception {
    for (int difficultyIndex = 0; difficultyIndex <= 4; difficultyIndex++) {
      assertDrawn(new Maze(difficultyIndex));
    }
    // A maze built from a walk: headings and run lengths taken from a starting coordinate.
    assertDrawn(new Maze(5, new int[] {MazeBot.NORTH, MazeBot.EAST}, new int[] {3, 4}, new MazeCoordinate(5, 1)));
    int[][] passableAryAry = {{0, 1, 0}, {0, 1, 1}, {0, 1, 0}};
    // A maze built from a grid of 1 for passable and 0 for wall, with a start, a goal and the
    // bot's first heading.
    assertDrawn(new Maze(3, passableAryAry, new MazeCoordinate(3, 1), new MazeCoordinate(1, 2), MazeBot.NORTH));
  }

  @Test
  public void activity2and3WalksItsFixedRouteToTheGoal() throws Exception {
    // The fixed route follows the default maze, so its last step lands on the goal.
    assertSucceeded(runToEnd(() -> MazeRunner.activity2and3(new String[0])));
  }

  @Test
  public void activity3WalksTheSameRouteWithMoveByToTheGoal() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity3(new String[0])));
  }

  @Test
  public void activity4SolvesTheDefaultMazeByTurningAtWalls() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity4(new String[0])));
  }

  @Test
  public void activity5SolvesTheMazeBuiltFromItsArrays() throws Exception {
    Maze maze = runToEnd(() -> MazeRunner.activity5(new String[0]));
    assertSucceeded(maze);
    // This maze's goal sits at column −1, one column left of the grid, so the bot ends outside it.
    assertAt(maze, new MazeCoordinate(4, -1));
  }

  @Test
  public void activity6RunsStraightThenRightToTheGoal() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity6(new String[0])));
  }

  @Test
  public void activity7bSolvesMaze3WithPathDescriptions() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity7b(new String[0])));
  }

  @Test
  public void activity7cSolvesMaze3Recursively() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity7c(new String[0])));
  }

  @Test
  public void activity7dFindsNoPathInTheImpossibleMaze() throws Exception {
    // With no path to the goal, the activity leaves the bot on its start, painted reddish.
    assertFailedAtTheStart(runToEnd(() -> MazeRunner.activity7d(new String[0])));
  }

  @Test
  public void activity7eSolvesMaze3WithCellStates() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity7e(new String[0])));
  }

  @Test
  public void activity7fSolvesMaze3WithCellStates() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity7f(new String[0])));
  }

  @Test
  public void activity7gSolvesMaze3WithCellState2() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity7g(new String[0])));
  }

  @Test
  public void activity7hSolvesMaze3WithOpenDirections() throws Exception {
    assertSucceeded(runToEnd(() -> MazeRunner.activity7h(new String[0])));
  }
}
