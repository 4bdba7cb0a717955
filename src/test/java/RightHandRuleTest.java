/*
 * Starts activity7a, which never ends, on a daemon thread and speeds up its bot. It then samples
 * the bot's cell every few milliseconds, checking that each sampled cell is passable and that,
 * together, the samples cover exactly the eight cells round one wall block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** MazeRunner.activity7a, which runs until its bot is on the goal. */
public class RightHandRuleTest {
  @Test
  public void activity7aKeepsItsRightHandOnTheWall() throws Exception {
    List<Frame> before = Windows.openFrames();
    Windows.startInBackground(() -> MazeRunner.activity7a(new String[0]));
    Maze maze = Windows.awaitNewFrame(Maze.class, before);
    while (maze.getMazeBot() == null) {
      Thread.sleep(5);
    }
    MazeBot mazeBot = maze.getMazeBot();
    mazeBot.setPixelsPerSecond(3200);
    Set<String> visited = new HashSet<>();
    // 300 samples 5 ms apart watch the bot for about a second and a half; the activity keeps
    // running on its daemon thread afterwards.
    for (int sample = 0; sample < 300; sample++) {
      MazeCoordinate cell = mazeBot.getMazeCoordinate();
      assertTrue(maze.passableCellAt(cell.rowIndex, cell.columnIndex));
      // Cells are stored as "row,column" strings so the visited set compares by value.
      visited.add(cell.rowIndex + "," + cell.columnIndex);
      Thread.sleep(5);
    }
    // Started beside the wall block at (8, 4), the right hand goes round that block.
    assertEquals(Set.of("7,5", "8,5", "9,5", "9,4", "9,3", "8,3", "7,3", "7,4"), visited);
  }
}
