/*
 * Draws one printed page, made of a header and a body shape, into the imageable area of the page,
 * with the header drawn before the body. The constructor writes the page and pageFrom values into
 * the header object it is given.
 */
package frontoffice.Gui.Tools.Print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.Serializable;

public class SideObject implements Printable,Serializable {
	private static final long serialVersionUID = -5889084702812311398L;
	private HeadObject head;
	private BasicObject shapeObject;

	/**
	 * The header object passed in is changed in place, so reusing one instance for several pages
	 * leaves the values of the last page constructed.
	 */
	public SideObject(int page, int pageFrom,HeadObject head, BasicObject shapeObject) {
		this.head = head;
		this.head.setPage(page);
		this.head.setPageFrom(pageFrom);
		this.shapeObject =shapeObject;
	}

	/**
	 * The page index is not used, and PAGE_EXISTS is returned on every call.
	 */
	public int print(Graphics g, PageFormat pf, int page)
			throws PrinterException {
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(Color.black);
		g2.translate(pf.getImageableX(), pf.getImageableY());
		drawShapes(g2, pf);
		return Printable.PAGE_EXISTS;
	}

	public void drawShapes(Graphics2D g2, PageFormat pf) {
		head.drawShapes(g2, pf);
		shapeObject.drawShapes(g2, pf);
	}

}
