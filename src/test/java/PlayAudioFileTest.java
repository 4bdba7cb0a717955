/*
 * Checks that PlayAudioFile, run as a thread, opens both bundled sounds and finishes each within
 * five seconds, and that its constructor throws FileNotFoundException for an absent file.
 */
import static org.junit.Assert.assertFalse;

import java.io.FileNotFoundException;

import org.junit.Test;

/** The success and error sounds. */
public class PlayAudioFileTest {
  @Test
  public void bothSoundsOpenAndPlayToTheirEnd() throws Exception {
    for (String name : new String[] {"resources/209871__sounduser1__right-crash.wav", "resources/sounduser2__cheer-2 44khz 16 bit.wav"}) {
      PlayAudioFile playAudioFile = new PlayAudioFile(name);
      playAudioFile.start();
      playAudioFile.join(5000);
      assertFalse(playAudioFile.isAlive());
    }
  }

  @Test(expected = FileNotFoundException.class)
  public void aMissingSoundCannotBeOpened() throws Exception {
    new PlayAudioFile("resources/no-such-sound.wav");
  }
}
