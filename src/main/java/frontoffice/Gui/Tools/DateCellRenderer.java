/*
 * Table cell renderer that shows Date cells as text in its DateFormat and null cells as empty
 * text.
 */
package frontoffice.Gui.Tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

public class DateCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1820456607507566108L;
    DateFormat dateFormat;

    /**
     * Leaves dateFormat null; setDateFormat must be called before a non-null value is rendered.
     */
    DateCellRenderer() {

    }

    public DateCellRenderer(String format) {
        setDateFormat(new SimpleDateFormat(format));
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat df) {
        dateFormat = df;
    }

    /**
     * A value that is not a Date is shown by the default renderer instead.
     */
    protected void setValue(Object value) {
        try {
            if (value == null)
                setText("");
            else
                setText(dateFormat.format((Date) value));
        } catch (ClassCastException e) {
            // This can happen if we get a date field incorrectly.
            super.setValue(value);
        }
    }
}
