/*
 * Draws the page header for a printout: the print time and a "Seite x von y" page counter at the
 * top right, then a framed box holding a bold title, a from–till date range and a smaller second
 * line. The caller sets the page numbers with setPage and setPageFrom before each page is printed.
 * drawShapes lays everything out against the imageable width of the PageFormat it is given.
 */
package frontoffice.Gui.Tools.Print;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.Serializable;

public class HeadObject extends BasicObject implements Serializable {

    private static final long serialVersionUID = -8026827776859203524L;
    private String text1 = null;
    String text2 = null;
    long from = 0;
    long till = 0;
    /**
     * Page counter values shown as "Seite page von pageFrom"; both stay 0 until their setters are
     * called.
     */
    private int page = 0,pageFrom = 0;
	
    public HeadObject(String text1,String text2, long from, long till) {
        super();
        // Starting bounds only; drawShapes replaces them with the page-wide header box each time
        // it draws.
        setBounds(new Rectangle(0,0,200,BasicObject.HEIGHT));
        this.text1  = text1;
        this.text2  = text2;
        this.from  = from;
        this.till  = till;
    }

    /**
     * @param page current page number
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * @param pageFrom total number of pages
     */
    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * Zeichnen der zusammengesetzten Primitives
     * @param g2 Graphics2D
     * @param pf PageFormat
     */
    public void drawShapes(Graphics2D g2, PageFormat pf) {

        // from and till go through the long overload, so they are epoch milliseconds, not seconds.
        String textDate = BasicObject.getTimeString("dd.MM.yyyy HH:mm",from)+" - "+BasicObject.getTimeString("dd.MM.yyyy HH:mm",till);
        // Header box starts 20 points down, below the two 7-point timestamp lines, and is 2 points
        // narrower than the printable width so its right edge stays on the page.
        Rectangle r = new Rectangle(0,20,(int)pf.getImageableWidth() - 2,30);
        setBounds(r);

        g2.setFont(new Font("Arial", Font.BOLD, 7));
        g2.drawString(getCurrentTimeString(),390,8);
        g2.drawString("Seite " + page + " von " + pageFrom,390,8+7);

        g2.setFont(new Font("Arial", Font.BOLD, 11));
        FontMetrics fm = g2.getFontMetrics(g2.getFont());
        // Each baseline is the box top plus the line height of the current font, so the text sits
        // inside the box and not above it.
        g2.drawString(text1,3,r.y + fm.getHeight());

        g2.drawString(textDate,240,r.y + fm.getHeight());


        g2.setFont(new Font("Arial", Font.BOLD, 8));
        fm = g2.getFontMetrics(g2.getFont());
        // The extra 15 points puts the 8-point second line under the 11-point title row.
        g2.drawString(text2,2,r.y + fm.getHeight()+15);

        g2.drawRect(r.x,r.y,r.width,r.height);

    }
}
