package frontoffice.Gui.Tools;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/** TableCellRenderer for Long with NumberFormat */
public class LongCellRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = 2695739279098415183L;

  // Instance variables ...
  NumberFormat numberFormat;

  /**
   * Construct a CellRenderer with the default NumberFormat (determined with
   * NumberFormat.getInstance())
   */
  public LongCellRenderer() {
    numberFormat = NumberFormat.getInstance();
    // Grouping off to match the editor's default, so 1234567 displays as "1234567" and reads back
    // unchanged.
    numberFormat.setGroupingUsed(false);
  }

  /** Construct a CellRenderer for the specified number format */
  public LongCellRenderer(NumberFormat numberFormat) {
    this.numberFormat = numberFormat;
  }

  /**
   * Get the number formatter which is used by the CellRenderer for formatting
   * the Long value into the displayed text.
   * 
   * @return the NumberFormat instance used by the renderer.
   */
  public NumberFormat getNumberFormat() {
    return numberFormat;
  }

  /** Set the number format to use in the cell renderer */
  public void setNumberFormat(NumberFormat df) {
    numberFormat = df;
  }

  /** Set the value of the cell renderer */
  protected void setValue(Object value) {
    try {
      // A null value shows an empty cell instead of "null".
      if (value == null)
        setText("");
      else
        setText(numberFormat.format((Long) value));
    }
    catch (ClassCastException e) {
      // Values that are not Long fall back to the default renderer text, so mixed columns still
      // display.
      super.setValue(value);
    }
  }

}
