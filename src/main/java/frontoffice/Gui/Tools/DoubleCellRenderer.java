package frontoffice.Gui.Tools;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/** TableCellRenderer for Double with NumberFormat */
public class DoubleCellRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = 2695739279098415183L;

  // Instance variables ...
  NumberFormat numberFormat;

  /**
   * Construct a CellRenderer with the default NumberFormat (determined with
   * NumberFormat.getInstance())
   */
  public DoubleCellRenderer() {
    // Default-locale format with grouping on, the same default the editor uses, so shown text
    // matches what the editor starts with.
    numberFormat = NumberFormat.getInstance();
  }

  /** Construct a CellRenderer for the specified number format */
  public DoubleCellRenderer(NumberFormat numberFormat) {
    this.numberFormat = numberFormat;
  }

  /**
   * Get the number formatter which is used by the CellRenderer for formatting
   * the Double value into the displayed text.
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
        setText(numberFormat.format((Double) value));
    }
    catch (ClassCastException e) {
      // Values that are not Double fall back to the default renderer text, so mixed columns still
      // display.
      super.setValue(value);
    }
  }

}
