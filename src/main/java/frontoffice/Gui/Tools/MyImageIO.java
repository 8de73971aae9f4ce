package frontoffice.Gui.Tools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image helper for ImageIO: the JPEG writer takes no alpha channel, so chart images (ARGB) are
 * copied to RGB before they are written as JPG.
 */
public class MyImageIO
{
	/**
	 * A copy of img as TYPE_INT_RGB; transparent parts become white.
	 */
	public static BufferedImage clone(BufferedImage img)
	{
		BufferedImage ret = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = ret.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return ret;
	}
}
