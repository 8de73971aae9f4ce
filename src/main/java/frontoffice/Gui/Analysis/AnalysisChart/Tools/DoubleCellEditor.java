/*
 * Edits Double cells of a JTable in a text field. getTableCellEditorComponent formats the cell
 * value with numberFormat. stopCellEditing parses and range-checks the text and only then notifies
 * the CellEditorListeners held in listenerList, after which JTable reads the parsed value through
 * getCellEditorValue. Pressing Enter calls stopCellEditing, while losing focus runs the same
 * validation without ending the edit. Limits apply only when min is set, which only the
 * three-argument constructor does; out-of-range text opens an error dialog and keeps the editor
 * open.
 */
package frontoffice.Gui.Analysis.AnalysisChart.Tools;

import frontoffice.Gui.Common.MyTextField;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class DoubleCellEditor extends MyTextField implements TableCellEditor {
    
    private static final long serialVersionUID = 1L;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Value the cell had when editing began; getCellEditorValue falls back to it when the text
     * does not parse, so clearing the field and pressing Enter keeps the old value.
     */
    protected Object startVal;
    protected String startString;
    protected NumberFormat numberFormat;
    /**
     * A null min turns off the range check in check(); max is only read when min is set.
     */
    protected Double min = null;
    protected Double max = null;
    /**
     * Set while the limit dialog is open. The dialog taking focus fires focusLost, which runs the
     * check again, and this flag stops a second dialog.
     */
    protected boolean msg = false;
    /**
     * One event with this editor as source, reused for every stop and cancel notification.
     */
    protected ChangeEvent changeEvent = new ChangeEvent(this);

    
    
    public DoubleCellEditor() {
        super();
        // Enter in the field ends editing through stopCellEditing, which checks the limits.
        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                stopCellEditing();
            }
        });
        numberFormat =  NumberFormat.getInstance();
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given format with plain 12-point Dialog font and no border, still without limits.
     */
    public DoubleCellEditor(NumberFormat numberFormat) {
        super();
        this.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setBorder(null);
        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                stopCellEditing();
            }
        });
        this.numberFormat = numberFormat;
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public DoubleCellEditor(NumberFormat numberFormat, Double min, Double max) {
            super();
            this.numberFormat = numberFormat;
            this.min = min;
            this.max = max;
        this.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setBorder(null);
        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                stopCellEditing();
            }
        });

        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Liefert true, wenn der eingegebene Wert ausserhalb der Grenzen liegt
     */
    public boolean check() throws ParseException {
        Double val=null;


            // NumberFormat.parse throws ParseException for text that does not start with a number
            // and otherwise reads only the leading number, so "12abc" gives 12.
            val = new Double(numberFormat.parse(this.getText()).doubleValue());
            if (min==null)
                return false;
            // Both bounds are inclusive: with min 0 and max 100, 100 passes and returns false,
            // while 150 returns true.
            if (!(val<min) && !(val>max))
                return false;

        return true;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(NumberFormat f) {
        numberFormat = f;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
        // A null cell opens as an empty field with no start value; any other value must be a
        // Double or the cast fails.
        if (value==null) {
            this.startString = "";
            this.setText("");
            this.startVal = null;
            return this;
        }
        this.startString = numberFormat.format(((Double)value).doubleValue());
        this.setText(startString);
        this.startVal = value;
        return this;
    }

    public Object getCellEditorValue() {
        Object value;
        try {

            value = new Double(numberFormat.parse(getText()).doubleValue());
        }
        catch (ParseException e) {
            value = startVal;
        }
        return value;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    protected void fireEditingStopped() {
        // The list alternates listener class and listener, so each match at i has its listener at
        // i+1; listeners are called in the order they were added.
        Object [] listeners = listenerList.getListenerList();
        for (int i = 0; i<listeners.length; i++) {
            if(listeners[i]==CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener)listeners[i+1];
                listener.editingStopped(changeEvent);
            }
        }
    }

    protected void fireEditingCanceled() {
        Object [] listeners = listenerList.getListenerList();
        for (int i = 0; i<listeners.length; i++) {
            if(listeners[i]==CellEditorListener.class) {
                CellEditorListener listener = (CellEditorListener)listeners[i+1];
                listener.editingCanceled(changeEvent);
            }
        }
    }

     /**
      * Returning true for every event lets any event JTable passes, including a single click,
      * start editing.
      */
     public boolean isCellEditable(EventObject eo) {
            return true;
     }

     public boolean shouldSelectCell(EventObject eo) {
         return true;
     }

     /**
      * Returning false keeps the editor open with the rejected text so it can be corrected.
      */
     public boolean stopCellEditing() {
            if(!stopCellEditingFocusLost()) return false;
            fireEditingStopped();
            return true;
     }

     public boolean stopCellEditingFocusLost() {
         boolean ret = false;
         
         try {
            // Ungueltige Laengen absteuern
            if(getText() == null|| getText().trim().length() == 0) {
                ret = true;
            }
            else {
                // With a comma decimal separator a typed dot is turned into a comma in the field
                // itself, so "3.5" becomes "3,5" and parses as 3.5.
                if (numberFormat instanceof DecimalFormat
                        && ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator() == ',')
                    this.setText(this.getText().replace('.', ','));
                if(check()) {
                    ret = false;
                    if(!msg) {
                        msg = true;
                        JOptionPane.showMessageDialog(this,
                                              "Minimum: "+min+"\nMaximum: "+max,
                                              "Grenzwertueberschreitung",
                                              JOptionPane.ERROR_MESSAGE);
                          msg = false;
                    }
                }
                else {
                    ret = true;
                }

            }


        }
        catch(ParseException ex) {
            // Unparseable text is rejected without the limit dialog.
            ret = false;
        }
                            
         return ret;
     }


     public void addCellEditorListener(CellEditorListener listener) {
            listenerList.add(CellEditorListener.class, listener);
     }

     public void removeCellEditorListener(CellEditorListener listener) {
            listenerList.remove(CellEditorListener.class, listener);
    }

    private void jbInit() throws Exception {
        this.addFocusListener(new DoubleCellEditor_this_focusAdapter(this));
    }

    /**
     * The result is ignored: focus loss can show the limit dialog but never ends editing or
     * notifies listeners.
     */
    void this_focusLost(FocusEvent e) {
        this.stopCellEditingFocusLost();
    }

}
