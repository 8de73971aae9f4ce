package frontoffice.Gui.Communication.Camera;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Image helpers for the camera and picture panels.
 */
public class ImageTool {

	/**
	 * A new RGB copy of the image (also when it already is a BufferedImage, so the copy can serve as
	 * the source of a filter that writes into the original).
	 */
	public static BufferedImage getBufferedImage(Image image) {
		// ImageIcon waits until a toolkit image is fully loaded, so width and height are known.
		Image loaded = image instanceof BufferedImage ? image : new ImageIcon(image).getImage();
		int w = Math.max(1, loaded.getWidth(null));
		int h = Math.max(1, loaded.getHeight(null));
		BufferedImage ret = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = ret.createGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		return ret;
	}

	/**
	 * The image scaled to width x height (at least 1 x 1).
	 */
	public static BufferedImage resizeImage(BufferedImage image, int width, int height) {
		BufferedImage ret = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = ret.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, ret.getWidth(), ret.getHeight(), null);
		g.dispose();
		return ret;
	}
}
