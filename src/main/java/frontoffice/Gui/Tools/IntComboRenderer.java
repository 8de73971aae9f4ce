package frontoffice.Gui.Tools;

import java.util.ArrayList;

import javax.swing.table.DefaultTableCellRenderer;

/** TableCellRenderer for Integer cells that shows the name of the matching IntComboValue. */
public class IntComboRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = -3349123574000473160L;

  ArrayList<IntComboValue> list = null;

  public IntComboRenderer(ArrayList<IntComboValue> list) {
    this.list = list;
  }

  /** A value without an entry in the list is shown as it is. */
  @Override
  protected void setValue(Object value) {
    IntComboValue entry = IntComboValue.find(list, value);
    if (entry != null) {
      setText(entry.getName());
    }
    else {
      super.setValue(value);
    }
  }
}
