package frontoffice.Gui.Common;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintableImg implements Printable
{
	
	/** Die Variable, welche das Bild enthält, welches gedruckt werden soll. */ 
	private BufferedImage imgToPrint = null;
	
	/**
	 * Konstruktur zum erstellen des Printable-Objektes
	 * @param img das auszudruckende Bild
	 */
	public PrintableImg(BufferedImage img)
	{
		imgToPrint = img;
	}
	
	/**
	 * Prints the image unscaled as one page at the top-left of the imageable area. Page index 1 or
	 * higher returns NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pf, int pi) throws PrinterException
	{
		if (pi >= 1) 
		{
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2d = (Graphics2D)g;
		// Clears the clip so the image is drawn in full.
		g2d.setClip(null);
		AffineTransform translTransform = AffineTransform.getTranslateInstance
				(pf.getImageableX(), pf.getImageableY());
		g2d.drawRenderedImage(imgToPrint, translTransform);
		return Printable.PAGE_EXISTS;
	}

}
