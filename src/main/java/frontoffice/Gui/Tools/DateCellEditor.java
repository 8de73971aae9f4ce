/*
 * Table cell editor built on a text field that shows a date in a DateFormat and parses the text
 * back when editing ends. Pressing Enter fires editing stopped to the registered
 * CellEditorListeners. Losing focus runs stopCellEditing through DateCellEditor_this_focusAdapter,
 * which stops editing only if the text is blank or parses. getCellEditorValue then parses the text
 * and falls back to the value the edit started with.
 */
package frontoffice.Gui.Tools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class DateCellEditor extends JTextField implements TableCellEditor {
    private static final long serialVersionUID = 7742236898886995681L;

    /**
     * Leaves dateFormat null, so setDateFormat must be called before a non-null value is edited or
     * any text is parsed.
     */
    DateCellEditor() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                fireEditingStopped();
            }
        });

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public DateCellEditor(String format) {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                fireEditingStopped();
            }
        });
        DateFormat sdf = new SimpleDateFormat(format);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over, so stopCellEditing refuses them.
        sdf.setLenient(false);
        setDateFormat(sdf);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ChangeEvent changeEvent = new ChangeEvent(this);
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Value and text the current edit began with; startVal is returned when the text cannot be
     * parsed.
     */
    protected Object startVal;
    protected String startString;
    protected DateFormat dateFormat;

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat df) {
        dateFormat = df;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {

        // A null cell starts with empty text and a null start value.
        if (value == null) {
            startString = "";
            setText(startString);
            startVal = null;
            return this;
        }

        startString = dateFormat.format(value);
        setText(startString);
        startVal = value;
        return this;
    }

    /**
     * Text that fails to parse, blank text included, yields startVal, so such an edit leaves the
     * cell at its old value.
     */
    public Object getCellEditorValue() {
        Object date;
        try {
            date = dateFormat.parse(getText());
        } catch (ParseException e) {
            // Probably fired during edit out,
            // so return start value
            date = startVal;
        }
        return date;
    }

    // CellEditor methods
    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    /**
     * EventListenerList stores pairs of class and listener, so each class entry at index i is
     * followed by its listener at i + 1.
     */
    protected void fireEditingStopped() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Notify those listeners that are interested in this event
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener) listeners[i + 1];
                listener.editingStopped(changeEvent);
            }
        }
    }

    protected void fireEditingCanceled() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Notify those listeners that are interested in this event
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener) listeners[i + 1];
                listener.editingCanceled(changeEvent);
            }
        }
    }

    /**
     * Any event may start editing, a single click included.
     */
    public boolean isCellEditable(EventObject eo) {
        return true;
    }

    public boolean shouldSelectCell(EventObject eo) {
        return true;
    }

    /**
     * Blank text is accepted and notifies the listeners. Text that does not parse returns false,
     * so the table keeps the editor open.
     */
    public boolean stopCellEditing() {
        try {
            if (getText() == null || getText().trim().length() == 0) {
                fireEditingStopped();
                return true;
            }

            dateFormat.parse(getText());
            fireEditingStopped();
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Same check as stopCellEditing, but it notifies no listener.
     */
    public boolean stopCellEditingFocusLost() {
        try {
            if (getText() == null || getText().trim().length() == 0)
                return true;

            dateFormat.parse(getText());

            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public void addCellEditorListener(CellEditorListener listener) {
        listenerList.add(CellEditorListener.class, listener);
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        listenerList.remove(CellEditorListener.class, listener);
    }

    /**
     * Registers the focus listener that ends editing when the field loses focus.
     */
    private void jbInit() throws Exception {
        this.addFocusListener(new DateCellEditor_this_focusAdapter(this));
    }

    /**
     * Invalid text makes stopCellEditing return false, and the edit stays open.
     */
    void this_focusLost(FocusEvent e) {
        stopCellEditing();
    }

}
