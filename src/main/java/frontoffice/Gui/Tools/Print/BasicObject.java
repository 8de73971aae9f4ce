package frontoffice.Gui.Tools.Print;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Base for printable page elements. Subclasses override drawShapes; Serializable lets copy clone
 * an element by a serialization round trip.
 */
public abstract class BasicObject extends Canvas implements Printable,Serializable {

    public static final int HEIGHT = 40;
    protected int childY = 0;

    /**
     * Prints this object into the specified Graphics region,
     * in the context of the specified PageFormat.
     *
     * @param g the context into which the Graphics region is to be rendered
     * @param pf the size and orientation of the page being drawn
     * @param page Page number
     * @return always PAGE_EXISTS
     */
    
    @Override
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {

        Graphics2D g2 = (Graphics2D)g;

        g2.setPaint(Color.black);

        // After this translate, (0,0) in drawShapes is the top-left corner of the printable area.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        drawShapes(g2, pf);

        // This is returned for every page index, so the caller decides how many pages are printed.
        return PAGE_EXISTS;
    }

    /**
     * Zeichnen der einzelnen Primitives
     * @param g2 Graphics2D
     * @param pf PageFormat
     */
    public void drawShapes(Graphics2D g2, PageFormat pf) {
        g2.setFont(new Font("Arial", Font.BOLD, 12));
    }

    /**
     * Liefert SimpleDateFormat zurück
     * @return SimpleDateFormat
     * @param format String
     *
     */
    protected static SimpleDateFormat getSimpleDateFormat(String format) {
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and must
        // not be shared across threads.
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setCalendar(Calendar.getInstance());
        return simpleDateFormat;
    }

    public static String getTimeString(int time) {
        // time is in seconds and is widened to long before multiplying. For example, 2,000,000,000
        // s times 1000 would overflow int.
        return getSimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new java.util.Date((long)time * 1000));
    }
    
    public static String getTimeString(Date time) {
        return getSimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(time);
    }

    public static String getTimeString(String formatString,int time) {
        return getSimpleDateFormat(formatString).format(new java.util.Date((long)time * 1000));
    }

    public static String getTimeString(String formatString,long time) {
        // Unlike the int overloads, a long time is taken as milliseconds.
        return getSimpleDateFormat(formatString).format(new java.util.Date(time));
    }

    public static String getTimeString(String formatString,Date date) {
        return getSimpleDateFormat(formatString).format(date);
    }
    /**
     * Aktuelle Zeit
     * @return String
     */
    public static String getCurrentTimeString() {
        return getSimpleDateFormat("dd.MM.yyyy HH:mm").format(new java.util.Date(System.currentTimeMillis()));
    }

    /**
     * Deep copy made by serializing and reading back. Returns null if any step throws, for example
     * on a non-serializable field.
     */
    public BasicObject copy() {
        BasicObject ret = null;

        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(b);
            out.writeObject(this);
            ByteArrayInputStream bIn = new ByteArrayInputStream(b.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bIn);
            ret = (BasicObject)oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
