/*
 * Adapts the media list of one balance to a five-column Swing table: type text, medium name,
 * consumption, corrected value and unit. Column names come from the resource bundle, and the
 * classes from initColumns make the table pick its BigDecimal renderer and editor for the two
 * value columns. Only the corrected value can be edited; setValueAt writes it back to the
 * BalanceMedium and then tells the optional change listener.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Balance.BalanceMedium;
import frontoffice.Database.Balance.BalanceMediumChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Dieses Tablemodel enthält alle Medien einer Bilanz
 */
public class BalanceMediumTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = 6690036919015610121L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	/**
	 * Filled from the balance in the constructor; values() substitutes an empty list when it is
	 * null, so the row count is then zero.
	 */
	ArrayList<BalanceMedium> valueList = null;
	String[] columnNames = null;
	/**
	 * Parallel to columnNames: index i gives the class of column i, while getColumnCount uses the
	 * length of the names.
	 */
	Class[] columnTypes = null;
	BalanceMediumChangeListener listener = null;
	
	public BalanceMediumTableModel(Balance balance) throws Exception {
		super();
		valueList = balance.balanceMediums();
		initColumns();
	}
	
	public ArrayList<BalanceMedium> values() {
		if(valueList == null) valueList = new ArrayList<BalanceMedium>();
		return valueList;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return values().size();
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		if(col == 3) return true;
		else return false;
	}
    
    public void removeRow(int row) {
    	values().remove(row);
    }
    
    public BalanceMedium getRow(int row) {
    	// Throws for an index outside 0 to getRowCount() - 1, like the other per-row lookups here.
    	return values().get(row);
    }
    
	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column) {
		BalanceMedium balanceMedium = values().get(row);
		switch (column) {
			case 3 : 
				// The cast relies on the table's BigDecimal editor delivering a BigDecimal; the
				// value is stored as a double, e.g. 12.50 becomes 12.5.
				balanceMedium.setCorrectedValue(((BigDecimal)value).doubleValue());
				// The listener is told only after the value is stored; with none set the edit is
				// kept without notice.
				if(listener != null) listener.balanceMediumChanged(balanceMedium);
				break;
		}
    }

	/**
	 * cache Columns names and types.
	 */
	protected void initColumns() {
		columnTypes = new Class[] {
				String.class,
                String.class,
				BigDecimal.class,
				BigDecimal.class,
				String.class
		};
		columnNames = new String[columnTypes.length];
		columnNames[0] = res.getString("typ");
		columnNames[1] = res.getString("medium");
		columnNames[2] = res.getString("verbrauch");
		columnNames[3] = res.getString("korrigiert");
		columnNames[4] = res.getString("einheit");
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		BalanceMedium balanceMedium = values().get(row);
		Object o = null;
		switch (column) {
			case 0 : o = balanceMedium.getTypeText();
			         break;
			case 1 : o = balanceMedium.getMedium().getName();
   			         break;
			// The stored double is wrapped as a BigDecimal so the BigDecimal renderer, whose
			// format gives two decimals, can show e.g. 3.0 as 3.00.
			case 2 : o = BigDecimal.valueOf(balanceMedium.getValue());
			         break;
			case 3 : o = BigDecimal.valueOf(balanceMedium.getCorrectedValue());
			         break;
			case 4 : o = balanceMedium.getMedium().getUnit();
	         break;
		}
		// Columns outside 0 to 4 yield null.
		return o;
	}
	/**
	 * @return Returns the listener.
	 */
	public BalanceMediumChangeListener getListener() {
		return listener;
	}
	/**
	 * @param listener The listener to set.
	 */
	public void setListener(BalanceMediumChangeListener listener) {
		this.listener = listener;
	}
}
