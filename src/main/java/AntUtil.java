/**
 * Loads ant images lazily: the cache array is made on the first call, and each slot is read from
 * its resource file the first time its index is asked for. An index past the file list, or a slot
 * still null after reading, yields null. Otherwise each call wraps the cached rectangle in a new
 * SpritePixels.
 */
public class AntUtil {
	private static PixelRectangle[] pixelRectangleArray = null;
	public static final int NORMAL_PIXEL_INDEX = 0;
	public static final int WITH_SEED_PIXEL_INDEX = 1;
	
	private static String[] fileNameStringArray = {
		"resources/ant.png",
		"resources/ant-and-seed.png"};
	
	public static SpritePixels getAntPixels(int pixelIndex) {
		if (pixelRectangleArray == null) {
			pixelRectangleArray = new PixelRectangle[fileNameStringArray.length];
		}
		
		// Probably should throw an exception here.
		if (pixelIndex < fileNameStringArray.length) {
			String fileNameString;
			if (pixelRectangleArray[pixelIndex] == null) {
				fileNameString = fileNameStringArray[pixelIndex];
				pixelRectangleArray[pixelIndex] = ResourceReader.readImageResource(fileNameString);
			}
		} else {
				return null;
		}
		
		return (pixelRectangleArray[pixelIndex] == null) ? null : new SpritePixels(pixelRectangleArray[pixelIndex]);
	}

}
