/*
 * Table cell editor for BigDecimal values that is itself a text field. getTableCellEditorComponent
 * loads a value as formatted text, stopCellEditing checks that the text parses, and
 * getCellEditorValue parses it back into a BigDecimal. Listeners that the table registers are kept
 * in listenerList and are told of a stop or a cancel through the fire methods. Pressing Enter
 * fires editingStopped directly, while losing focus runs the same parse check through the focus
 * adapter without firing any event. The NumberFormat controls both display and parsing, so the
 * editor follows the locale of the format it is given.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.FODebug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class BDCellEditor extends JTextField implements TableCellEditor {
	private static final long serialVersionUID = 6155352797181517394L;
	protected EventListenerList listenerList = new EventListenerList();
    protected Object startVal;
    protected String startString;
    protected NumberFormat numberFormat;
    protected ChangeEvent changeEvent = new ChangeEvent(this);

    /**
     * Falls back to the default number format for the locale, which has grouping turned on.
     */
    public BDCellEditor() {
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                fireEditingStopped();
            }
        });
        numberFormat = NumberFormat.getInstance();
        try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Uses the caller's format, so a renderer and an editor can share one; the border is cleared
     * so the field fits inside the cell.
     */
    public BDCellEditor(NumberFormat numberFormat) {
    	this.setBorder(null);
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                fireEditingStopped();
            }
        });
        this.setBorder(null);
        this.numberFormat = numberFormat;
        try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }
    public void setNumberFormat(NumberFormat f) {
        numberFormat = f;
    }
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
    	if(value==null){
            startString = "";
            this.setText("");
            startVal = null;
            FODebug.p(startString+" "+value);
    	}
    	else {
    		BigDecimal v=(BigDecimal)value;
    		// Zero opens as an empty field, and 0.00 counts as zero too, because compareTo ignores
    		// scale.
    		if(v.compareTo(BigDecimal.valueOf(0))==0)startString="";
    		else startString = numberFormat.format(v.doubleValue());
            this.setText(startString);
            // startVal is the value returned when the edited text cannot be parsed.
            startVal = value;
            FODebug.p(startString+" "+value);
    	}
    	return this;
    }
    public Object getCellEditorValue() {
        Object value;
        try {
            // The parsed number passes through double, so typing 0.1 yields the exact binary value
            // of that double, slightly above 0.1, and not the decimal 0.1.
            value = new java.math.BigDecimal(numberFormat.parse(getText()).doubleValue());
        } catch (ParseException e) {
            // Empty or unparseable text returns the starting value, which is null when the cell
            // started empty.
            value = startVal;
        }
        return value;
    }
    public void cancelCellEditing() {
        fireEditingCanceled();
    }


    protected void fireEditingStopped() {
        Object[] listeners = listenerList.getListenerList();
        // getListenerList returns class and listener entries in alternating order, so a class
        // match at i means the listener sits at i+1.
        for (int i=0; i<listeners.length; i++) {
            if (listeners[i] == CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener)listeners[i+1];
                listener.editingStopped(changeEvent);
            }
        }
    }
    protected void fireEditingCanceled() {
        Object[] listeners = listenerList.getListenerList();
        for (int i=0; i<listeners.length; i++) {
            if (listeners[i] == CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener)listeners[i+1];
                listener.editingCanceled(changeEvent);
            }
        }
    }

    public boolean isCellEditable(EventObject eo) {
    	return true;
    }
    public boolean shouldSelectCell(EventObject eo) {
        return true;
    }
    public boolean stopCellEditing() {
        try {
        	// Empty text is accepted and editingStopped is fired. getCellEditorValue then
        	// returns startVal.
        	if(getText()==null || getText().trim().length()==0) { fireEditingStopped(); return true; }
        	// Under a comma-decimal format dots become commas before parsing, so "1.5" is read as
        	// "1,5". parse only needs a leading number, so "12abc" also passes.
        	if (numberFormat instanceof DecimalFormat
        			&& ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator() == ',')
        		setText(getText().replace('.', ','));
            // A ParseException skips the event and returns false, which keeps the editor open.
            numberFormat.parse(getText());
            fireEditingStopped();
            return true;
        } catch (ParseException e) {
        	return false;
        }
    }
    /**
     * Same check as stopCellEditing, but fires no event. The text is still rewritten with commas
     * under a comma-decimal format.
     */
    public boolean stopCellEditingFocusLost() {
        try {
        	if(getText()==null || getText().trim().length()==0) return true;
        	if (numberFormat instanceof DecimalFormat
        			&& ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator() == ',')
        		setText(getText().replace('.', ','));
            numberFormat.parse(getText());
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
	private void jbInit() throws Exception
	{
		// Focus changes go through a separate adapter class that calls this_focusLost.
		this.addFocusListener(new BDCellEditor_this_focusAdapter(this));
	}
	void this_focusLost(FocusEvent e)
	{
		// The boolean result is ignored, so losing focus neither stops nor cancels the edit; it
		// only rewrites separators in the text.
		stopCellEditingFocusLost();
	}
}
