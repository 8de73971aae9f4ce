/*
 * Table renderer that shows BigDecimal cells as text through a NumberFormat and draws null as an
 * empty cell.
 */
package frontoffice.Gui.Tools;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

public class BDCellRenderer extends DefaultTableCellRenderer{
	private static final long serialVersionUID = 2695739279098415183L;
	
	NumberFormat numberFormat;
    public BDCellRenderer() {
        numberFormat = NumberFormat.getInstance();
    }
    public BDCellRenderer(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }
    public void setNumberFormat(NumberFormat df) {
        numberFormat = df;
    }

    /**
     * A value that is not a BigDecimal throws ClassCastException and falls back to the default
     * renderer, which shows the value's toString, so the renderer can handle columns of mixed
     * types.
     */
    protected void setValue(Object value) {
        try {
            if(value==null)setText("");
            else setText(numberFormat.format((BigDecimal)value));
        } catch (ClassCastException e) {
            super.setValue(value);
        }
    }
}
