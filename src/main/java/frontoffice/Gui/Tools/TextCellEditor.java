package frontoffice.Gui.Tools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * TableCellEditor for String cells. Enter or focus loss ends editing; null opens as an empty field.
 */
public class TextCellEditor extends JTextField implements TableCellEditor {
  private static final long serialVersionUID = -1520871542431698830L;

  protected EventListenerList listenerList = new EventListenerList();

  protected ChangeEvent changeEvent = new ChangeEvent(this);

  public TextCellEditor() {
    super();
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        fireEditingStopped();
      }
    });
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.addFocusListener(new TextCellEditor_this_focusAdapter(this));
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    setText(value == null ? "" : value.toString());
    return this;
  }

  public Object getCellEditorValue() {
    return getText();
  }

  public void cancelCellEditing() {
    fireEditingCanceled();
  }

  public boolean stopCellEditing() {
    fireEditingStopped();
    return true;
  }

  protected void fireEditingStopped() {
    for (CellEditorListener listener : listenerList.getListeners(CellEditorListener.class)) {
      listener.editingStopped(changeEvent);
    }
  }

  protected void fireEditingCanceled() {
    for (CellEditorListener listener : listenerList.getListeners(CellEditorListener.class)) {
      listener.editingCanceled(changeEvent);
    }
  }

  public boolean isCellEditable(EventObject eo) {
    return true;
  }

  public boolean shouldSelectCell(EventObject eo) {
    return true;
  }

  public void addCellEditorListener(CellEditorListener listener) {
    listenerList.add(CellEditorListener.class, listener);
  }

  public void removeCellEditorListener(CellEditorListener listener) {
    listenerList.remove(CellEditorListener.class, listener);
  }

  /**
   * Leaving the field commits it the same way Enter does.
   */
  void this_focusLost(FocusEvent e) {
    stopCellEditing();
  }
}
