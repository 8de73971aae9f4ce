/*
 * Serves MonitoringObject rows to a Swing table in four columns: the parent structure's name, the
 * structure's name, the data source's name and the alarm value. Editing the alarm column writes
 * the new value into the row's object and stores it at once. setAlertValue applies one value to
 * every row, stores each one, and then refreshes the table.
 */
package frontoffice.Database.Monitoring.StructureEq;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

public class StructureEqTableModel extends AbstractTableModel{
	private static final long serialVersionUID = 6690536919055610121L;
	DBObjectList<MonitoringObject> valueList=null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	/**
	 * Calls init(), so the column arrays exist before the table asks for its column count or
	 * names.
	 */
	public StructureEqTableModel(DBObjectList<MonitoringObject> valueList) throws Exception{
		this.valueList=valueList;
		init();
	}
	/**
	 * If the model was built with a null list, this swaps in an empty list so the table shows zero
	 * rows.
	 */
	public  DBObjectList<MonitoringObject>  values() {
		if (valueList==null){
			valueList=new DBObjectList<MonitoringObject>();
		}
		return valueList;
	}
	

	public int getRowCount() {
		return values().size();
	}
	public Class getColumnClass(int c) {
        return columnTypes[c];
    }
	public int getColumnCount() {
		return columnNames.length;
	}
	public String getColumnName(int column) {
		return columnNames[column];
	}
	/**
	 * Columns run from 0 to 3, so only column 3 (Alarmwert) can be edited.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col>2){
			return true;
		}else{
			return false;
		}
	}
	public MonitoringObject getRow(int row) {
		return values().get(row);
	}
	
	protected void init() throws Exception{
		initColumns();
	}
	
	public void setValueAt(Object value, int row, int col) {
		MonitoringObject source = values().get(row);
		
		switch (col) {
			case 3:
				// The cast relies on getColumnClass reporting BigDecimal for column 3. If store
				// fails, the error is printed and the object keeps the new value in memory.
				source.setValue(((BigDecimal)value).doubleValue());
				try {
					source.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		default:
			break;
		}
	}

	
	/**
	 * columnTypes and columnNames are parallel arrays indexed by column number; getColumnCount
	 * reads only the names, so both arrays must keep the same length.
	 */
	protected void initColumns() {
		columnTypes=new Class[]{
				String.class, 
				String.class,
				String.class,
				BigDecimal.class
				};
		columnNames = new String[4];
		
		columnNames[0]="Parent";
		columnNames[1]="Objekt";
		columnNames[2]="Quelle";
		columnNames[3]="Alarmwert";
	}
	
	public Object getValueAt(int row, int column) {
		MonitoringObject m = values().get(row);
		Object o=null;
		try {
			switch (column) {
			case 0:
				if (m.getStructureDataSource().getStructure().getParent()!=null){
					o=m.getStructureDataSource().getStructure().getParent().getName();
				}else{
					// A structure with no parent is shown under the fixed label "Objekte".
					o="Objekte";
				}
				break;
			case 1:
				o=m.getStructureDataSource().getStructure().getName();
				break;
			case 2:
				o=m.getStructureDataSource().getName();
				break;
			case 3:
				// If the value equals Float.MIN_VALUE, the cell is left null. String.valueOf keeps
				// the short decimal form, so 0.1 shows as 0.1 and not as its long binary
				// expansion.
				if (m.getValue()!=Float.MIN_VALUE){
					o= new BigDecimal(String.valueOf(m.getValue()));
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	public void setAlertValue(double value){
		for (MonitoringObject o:valueList){
			o.setValue(value);
			try {
				o.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Fired once after the loop, so the table rereads all rows a single time.
		fireTableDataChanged();
	}
}
