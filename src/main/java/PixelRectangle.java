import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

/**
 * Wraps a buffer of ARGB pixels and converts it to an Image object.
 */
public class PixelRectangle {
	public int[] pixels;

	public int width;

	public PixelRectangle(int[] pixels, int numCol) {
		super();
		this.pixels = pixels;
		width = numCol;
	}

	public Image toImage() {

		Image image = null;
		MemoryImageSource imageProducer = null;

		Toolkit tk = Toolkit.getDefaultToolkit();

		while (image == null) {
			if (imageProducer == null) {
				// Height uses integer division, so a partial last row is dropped; 10 pixels at
				// width 3 give a 3x3 image. Width 0 throws ArithmeticException.
				imageProducer = new MemoryImageSource(width,
						pixels.length / width, pixels, 0, width);
			}
			// Retries until the toolkit returns an image, reusing one producer.
			image = tk.createImage(imageProducer);
		}

		return image;
	}

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer("[");

		sb.append(width);
		sb.append("x");
		sb.append(pixels.length / width);
		sb.append("] : {");
		// Reads at most the first three pixels. Each pixel prints alpha, red, green and blue.
		int count = Math.min(3, pixels.length);
		for (int idx = 0; idx < count; idx++) {

			int p = pixels[idx];

			sb.append(p >>> 24 & 0xFF);
			sb.append(' ');
			sb.append(p >>> 16 & 0xFF);
			sb.append(' ');
			sb.append(p >>> 8 & 0xFF);
			sb.append(' ');
			sb.append(p & 0xFF);

			if (idx < count - 1) {
				sb.append(" | ");
			}
		}

		sb.append('}');

		return sb.toString();
	}
}
