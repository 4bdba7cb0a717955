/*
 * Loads a sound from the class path when constructed and plays it when the thread is started. The
 * constructor opens the audio stream, and run copies it in 4096-byte chunks to a sound line of the
 * same format, then drains and closes both.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays a sound from the class path once, to its end, on its own thread. Where the machine has no
 * sound line, the thread prints the error and ends.
 */
public class PlayAudioFile extends Thread {
  private AudioInputStream audioInputStream;

  public PlayAudioFile(String filenameString) throws UnsupportedAudioFileException, IOException {
    URL url = PlayAudioFile.class.getClassLoader().getResource(filenameString);
    // A missing resource fails here, at construction, before any thread exists.
    if (url == null) {
      throw new FileNotFoundException(filenameString);
    }
    this.audioInputStream = AudioSystem.getAudioInputStream(url);
  }

  @Override
  public void run() {
    try {
      AudioFormat audioFormat = audioInputStream.getFormat();
      SourceDataLine sourceDataLine = AudioSystem.getSourceDataLine(audioFormat);
      sourceDataLine.open(audioFormat);
      sourceDataLine.start();
      byte[] buffer = new byte[4096];
      int byteCount;
      // The loop ends when read returns -1 at the end of the stream.
      while ((byteCount = audioInputStream.read(buffer)) > 0) {
        sourceDataLine.write(buffer, 0, byteCount);
      }
      // drain blocks until every queued byte has played, so closing the line does not cut off the
      // end of the sound.
      sourceDataLine.drain();
      sourceDataLine.close();
      audioInputStream.close();
    }
    catch (LineUnavailableException | IOException | IllegalArgumentException e) {
      // A failure is only printed, including the case where no line supports the format.
      e.printStackTrace();
    }
  }
}
