/*
 * Presents the objects of one balance as eight table columns: direction, from and till times,
 * name, consumption, corrected value, balanced value and unit. getValueAt converts each
 * BalanceObject field to the class initColumns declares for its column, Date for millisecond times
 * and BigDecimal for doubles, so the table chooses matching renderers and editors. Name, corrected
 * value and balanced value are editable; setValueAt writes them back, and only a change to the
 * corrected value reaches the listener.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Balance.BalanceObject;
import frontoffice.Database.Balance.BalanceObjectChangeListener;
import frontoffice.Database.DBObjectList;

import java.math.BigDecimal;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Dieses Tablemodel enthält alle Balance Objekte
 */
public class BalanceObjectTableModel extends AbstractTableModel  {
	
	private static final long serialVersionUID = 6690036919015610121L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	/**
	 * Taken from the balance in the constructor; values() replaces null with an empty DBObjectList
	 * so the table shows no rows.
	 */
	DBObjectList<BalanceObject> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	BalanceObjectChangeListener listener = null;
	
	public BalanceObjectTableModel(Balance balance) throws Exception {
		super();
		valueList = balance.balanceObjects();
		initColumns();
	}
	
	public DBObjectList<BalanceObject> values() {
		if(valueList == null) valueList = new DBObjectList<BalanceObject>();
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
		// Matches the columns setValueAt handles: 3 name, 5 corrected, 6 balanced.
		if(col == 3 || col == 5 || col == 6) return true;
		else return false;
	}
    
    public void removeRow(int row) {
    	values().remove(row);
    }
    
    public BalanceObject getRow(int row) {
    	// Called by BalanceObjectTable.prepareRenderer for each painted row to pick its colour.
    	return values().get(row);
    }
    
	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column) {
		BalanceObject balanceObject = values().get(row);
		switch (column) {
			case 3 : 
				balanceObject.setName((String)value);
				break;
			case 5 : 
				balanceObject.setCorrectedValue(((BigDecimal)value).doubleValue());
				// Only the corrected value notifies the listener; name and balanced value changes
				// are stored without it.
				if(listener != null) listener.balanceObjectChanged(balanceObject);
				break;
			case 6 : 
				// Stored as a double; a typed 10.25 is read back by getValueAt as BigDecimal
				// 10.25.
				balanceObject.setCalcValue(((BigDecimal)value).doubleValue());
				break;
		}
    }

	/**
	 * cache Columns names and types.
	 */
	protected void initColumns() {
		columnTypes = new Class[] {
				String.class,
				Date.class,
				Date.class,
                String.class,
				BigDecimal.class,
				BigDecimal.class,
				BigDecimal.class,
				String.class
		};
		columnNames = new String[columnTypes.length];
		columnNames[0] = res.getString("typ");
		columnNames[1] = res.getString("von");
		columnNames[2] = res.getString("bis");
		columnNames[3] = res.getString("name");
		columnNames[4] = res.getString("verbrauch");
		columnNames[5] = res.getString("korrigiert");
		columnNames[6] = res.getString("bilanziert");
		columnNames[7] = res.getString("einheit");
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		BalanceObject balanceObject = values().get(row);
		Object o = null;
		switch (column) {
			// Any type other than TYPE_IN is shown as Aus.
			case 0 : if(balanceObject.getType() == BalanceObject.TYPE_IN) o = "Ein";
			         else  o = "Aus";
			         break;
			// From and till are millisecond times wrapped in Date so the date renderer formats
			// them.
			case 1 : o = new Date(balanceObject.getFromTime());
   			         break;
			case 2 : o = new Date(balanceObject.getTillTime());
			         break;
			case 3 : o = balanceObject.getName();
			         break;
			case 4 : o = BigDecimal.valueOf(balanceObject.getValue());
			         break;
			case 5 : o = BigDecimal.valueOf(balanceObject.getCorrectedValue());
			         break;
			case 6 : o = BigDecimal.valueOf(balanceObject.getCalcValue());
	         		 break;
			case 7 : o = balanceObject.getMedium().getUnit();
	         		 break;
		}
		// Columns outside 0 to 7 yield null.
		return o;
	}
	/**
	 * @return Returns the listener.
	 */
	public BalanceObjectChangeListener getListener() {
		return listener;
	}
	/**
	 * @param listener The listener to set.
	 */
	public void setListener(BalanceObjectChangeListener listener) {
		this.listener = listener;
	}
}
