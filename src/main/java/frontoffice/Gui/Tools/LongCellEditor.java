package frontoffice.Gui.Tools;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/** TableCellEditor for Long with NumberFormat */
public class LongCellEditor extends JTextField implements TableCellEditor {
  private static final long serialVersionUID = 6155352797181517394L;

  // Instance variables ...
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * Value the cell held when editing began; getCellEditorValue returns it whenever the text cannot
   * be parsed.
   */
  protected Object startVal;

  protected String startString;

  protected NumberFormat numberFormat;

  protected ChangeEvent changeEvent = new ChangeEvent(this);

  /** Constructor */
  public LongCellEditor() {
    super();

    // Enter in the field ends editing and notifies the registered CellEditorListeners.
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        fireEditingStopped();
      }
    });

    numberFormat = NumberFormat.getInstance();
    // Grouping off, so 1234567 shows and parses as "1234567" rather than "1.234.567" under a
    // German locale, and the dot-to-comma step meets no grouping dot.
    numberFormat.setGroupingUsed(false);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Constructor - uses the passed NumberFormat instead of the default. */
  public LongCellEditor(NumberFormat numberFormat) {
    super();
    setFont(new Font("Dialog", 0, 13));
    setBorder(null);
 
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        fireEditingStopped();
      }
    });

    setFont(new Font("Dialog", 0, 13));
    setBorder(null);
  
    this.numberFormat = numberFormat;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Get the number formatter which is used by the editor for parsing the (
   * formatted number ) text into the Long (that can be used in the model ).
   * 
   * @return the NumberFormat instance used by the editor.
   */
  public NumberFormat getNumberFormat() {
    return numberFormat;
  }

  /**
   * Set the number formatter used by the editor to parse the ( formatted
   * number ) text into the Long (that can be used in the model ).
   * 
   * @param f
   *          the NumberFormat instance to use in the editor.
   */
  public void setNumberFormat(NumberFormat f) {
    numberFormat = f;
  }

  /** Returns editor to use with this JCellEditor instance */
  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    // A null cell opens as an empty field with no start value to fall back on.
    if (value == null) {
      startString = "";
      setText("");
      startVal = null;

      return this;
    }

    // Any non-null value must be a Long; the cast throws otherwise.
    startString = numberFormat.format(((Long) value).longValue());
    setText(startString);
    startVal = value;

    return this;
  }

  /** Get new Value contained in editor */
  public Object getCellEditorValue() {
    Object value;
    try {
      // longValue drops any fraction, so "3,7" under a comma-decimal format gives 3. Numbers
      // beyond long range parse as Double and clamp to Long.MAX_VALUE or Long.MIN_VALUE.
      value = new Long(numberFormat.parse(getText()).longValue());
    }
    catch (ParseException e) {
      value = startVal;
    }

    return value;
  }

  /** Cancel editing */
  public void cancelCellEditing() {
    fireEditingCanceled();
  }

  /** Indicate that editing has stopped */
  protected void fireEditingStopped() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners
    for (int i = 0; i < listeners.length; i++) {
      // EventListenerList stores class and listener in pairs, so the listener for a match at i
      // sits at i + 1.
      if (listeners[i] == CellEditorListener.class) {
        // Get the listener and call the method(s) through it:

        CellEditorListener listener = (CellEditorListener) listeners[i + 1];
        listener.editingStopped(changeEvent);
      }
    }
  }

  /** Indicate that editing has been cancelled */
  protected void fireEditingCanceled() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();

    // Process the listeners
    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] == CellEditorListener.class) {
        // Get the listener and call the method(s) through it:

        CellEditorListener listener = (CellEditorListener) listeners[i + 1];
        listener.editingCanceled(changeEvent);
      }
    }
  }

  /** Indicate that cell is editable */
  public boolean isCellEditable(EventObject eo) {
    return true;
  }

  /** Indicate that selecting a cell is allowed */
  public boolean shouldSelectCell(EventObject eo) {
    return true;
  }

  /** Indicate that editing has stopped */
  public boolean stopCellEditing() {
    try {
      // Blank text counts as a successful stop and notifies the listeners.
      if (getText() == null || getText().trim().length() == 0) {
        fireEditingStopped();
        return true;
      }

      // Dots become commas, so "3.7" becomes "3,7", passes the check and is later stored as 3.
      setText(getText().replace('.', ','));

      // Parsing here only validates. A ParseException returns false, which keeps the cell in edit
      // mode.
      numberFormat.parse(getText());
      fireEditingStopped();
      return true;
    }
    catch (ParseException e) {
      return false;
    }
  }

  /**
   * Same normalise-and-check as stopCellEditing but fires no event, so losing focus never ends the
   * edit by itself.
   */
  public boolean stopCellEditingFocusLost() {
    try {
      if (getText() == null || getText().trim().length() == 0)
        return true;

      setText(getText().replace('.', ','));
      numberFormat.parse(getText());
      return true;
    }
    catch (ParseException e) {
      return false;
    }

  }

  // EventListener instance methods ...

  /** Register CellEditorListener interface */
  public void addCellEditorListener(CellEditorListener listener) {
    listenerList.add(CellEditorListener.class, listener);
  }

  /** Remove CellEditorListener interface */
  public void removeCellEditorListener(CellEditorListener listener) {
    listenerList.remove(CellEditorListener.class, listener);
  }

  private void jbInit() throws Exception {
    this.addFocusListener(new LongCellEditor_this_focusAdapter(this));
  }

  void this_focusLost(FocusEvent e) {
    stopCellEditingFocusLost();
  }
}
