package frontoffice.Gui.Tools;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/** TableCellEditor for Integer cells: a combo box of IntComboValues, gives back the chosen Integer. */
public class IntComboEditor extends DefaultCellEditor {
  private static final long serialVersionUID = 5127160669592914218L;

  ArrayList<IntComboValue> list = null;
  JComboBox<IntComboValue> combo = null;

  public IntComboEditor(ArrayList<IntComboValue> list) {
    super(new JComboBox<IntComboValue>(list.toArray(new IntComboValue[0])));
    this.list = list;
    combo = (JComboBox<IntComboValue>) getComponent();
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    super.getTableCellEditorComponent(table, value, isSelected, row, column);
    combo.setSelectedItem(IntComboValue.find(list, value));
    return combo;
  }

  /** The value of the chosen entry, null when none is chosen. */
  @Override
  public Object getCellEditorValue() {
    IntComboValue entry = (IntComboValue) combo.getSelectedItem();
    return entry == null ? null : Integer.valueOf(entry.getValue());
  }
}
