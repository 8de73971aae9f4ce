/*
 * Draws rows startIndex to endIndex (both inclusive) of a JTable's model as a small ruled grid, so
 * one table can be split across pages by giving each page its own index range. Column headers are
 * drawn from the model's column names and cells from its values, converted with string
 * concatenation. The first three columns are left-aligned and the rest right-aligned against fixed
 * x positions from startPos. Horizontal lines run under every row and vertical lines at each
 * column boundary close the grid.
 */
package frontoffice.Gui.Tools.Print;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JTableObject extends BasicObject implements Serializable {

    private static final long serialVersionUID = -7318460909640237941L;
    JTable table = null;
    /**
     * startPos holds the x boundary of each column plus a final right edge at 450, the same x
     * where horizontal lines end. The vertical-line loop reads startPos up to the column count, so
     * the model may have at most 8 columns.
     */
    int
            startPos[] = new int[]{
                    0,15,180,200,250,300,350,400,450
            },startIndex = 0,endIndex = 0;

    public JTableObject(int startIndex,int endIndex,JTable table) {
        super();
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.table  = table;
    }

    /**
     * Zeichnen der zusammengesetzten Primitives
     * @param g2 Graphics2D
     * @param pf PageFormat
     */
    public void drawShapes(Graphics2D g2, PageFormat pf) {

        Rectangle r = new Rectangle(0,0,(int)pf.getImageableWidth(),500);
        setBounds(r);
        g2.setFont(new Font("Arial", Font.BOLD, 6));
        FontMetrics fm = g2.getFontMetrics(g2.getFont());

        TableModel model = table.getModel();

        float dash[] = {2.0f, 4.0f};
        
        BasicStroke
                stroke = new BasicStroke(1.0f,              // Width
                        BasicStroke.CAP_BUTT,       // End cap
                        BasicStroke.JOIN_MITER,     // Join style
                        1.0f,                       // Miter limit
                        dash,                       // Dash patter
                        0.0f);
        // The thin solid 0.5-point stroke set just below is the one used for all grid lines.
        stroke = new BasicStroke(0.5f,              // Width
                BasicStroke.CAP_BUTT,       // End cap
                BasicStroke.JOIN_MITER);

        
        g2.setStroke(stroke);

        // Baseline of the header row; the grid starts 8 points lower at 70.
        int
                startH = 62;

        for (int i = 0; i < model.getColumnCount(); i++) {
            if (i > 2) {
                String
                        str = model.getColumnName(i);
                // A column whose name contains "Summe Arbeit" gets a fixed two-line label,
                // left-aligned at its own boundary, since its name is too wide for the column.
                if (str.indexOf("Summe Arbeit") >= 0) {
                    g2.drawString("Summe [Einh.*h]",(startPos[i]+1),startH);
                    g2.drawString("Arbeit",(startPos[i]+1),startH+8);
                } else {
                    // Right-aligned: the text width is subtracted from the next column's left
                    // edge, so the text ends where the next column starts.
                    g2.drawString(str,(int)(startPos[i+1] - fm.getStringBounds(str,g2).getWidth()),startH);
                }
            } else {
                String
                        text = model.getColumnName(i);

                g2.drawString(text,startPos[i],startH);
            }
        }
        int
                y = startH + 8;
        g2.setFont(new Font("Arial",Font.BOLD,6));
        fm = g2.getFontMetrics(g2.getFont());

        // For each row the separator is drawn 2 points below the current y and y then moves down
        // one line height, so the cell text sits between this row's line and the next.
        for (int i = startIndex; i <= endIndex; i++) {
            g2.drawLine(0,y+2,450,y+2);
            y += fm.getHeight() + 0;
            for (int k = 0; k < model.getColumnCount(); k++) {

                if (k > 2) {
                    String
                            str = ""+model.getValueAt(i,k);
                    // Numeric-style columns: right-aligned 1 point inside the next boundary.
                    // Example: for column 4 the text ends at startPos[5] - 1 = 299.
                    g2.drawString(str,(int)(startPos[k+1] - fm.getStringBounds(str,g2).getWidth()) - 1,y);
                } else {
                    g2.drawString(""+model.getValueAt(i,k),startPos[k] + 2 ,y);
                }
            }
        }
        // Closing line under the last row; its y + 2 is also where the vertical lines end.
        g2.drawLine(0,y+2,450,y+2);

        // Runs to columnCount inclusive so the right edge of the last column is drawn as well.
        for (int i = 0; i <= model.getColumnCount(); i++) {
            g2.drawLine(startPos[i],startH+8,startPos[i],y+2);

        }

    }
}
