/*
 * Read-only table model over a list of MyVariable objects with five columns: static flag, type,
 * name, function and a derived date flag. setVariables swaps in the caller's list by reference and
 * tells listeners to redraw.
 */
package frontoffice.Generator;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class MyVariableTableModel extends AbstractTableModel{
	private static final long serialVersionUID = 6690536919055610121L;
	ArrayList<MyVariable> valueList = new ArrayList<MyVariable>();

	String[] columnNames = null;

	Class[] columnTypes = null;


	public MyVariableTableModel() throws Exception {
		init();
	}
	/**
	 * Recreates an empty list when setVariables was given null, so the row count and lookups still
	 * work.
	 */
	public ArrayList<MyVariable> values(){
		if (valueList == null){
			 valueList = new ArrayList<MyVariable>();
		}
		return valueList;
	}
	
	public int getRowCount() {
		return values().size();
	}

	/**
	 * Boolean for columns 0 and 4, so JTable's default renderer shows check boxes there.
	 */
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}


	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
	public void addRow(MyVariable row){
		this.values().add(row);
		this.fireTableDataChanged();
	}
	public void removeRow(int row){
		this.values().remove(row);
		this.fireTableDataChanged();
	}
	public MyVariable getRow(int row){
		return this.values().get(row);
	}
	
	public void setVariables(ArrayList<MyVariable> valueList) {
		this.valueList = valueList;
		this.fireTableDataChanged();
	}
	protected void init() throws Exception{
		this.initColumns();
	}

	/**
	 * Edits are ignored; isCellEditable already returns false for every cell.
	 */
	public void  setValueAt(Object value, int row, int col) {
		
	}
	protected void initColumns(){
		columnTypes = new Class[] {
				Boolean.class,
				String.class, 
				String.class,
				String.class,
				Boolean.class
		};
		
		
		columnNames = new String[columnTypes.length];

		columnNames[0]="Static";
		columnNames[1]="Type";
		columnNames[2]="Name";
		columnNames[3]="Function";
		columnNames[4]="IsDate";
	}

	public Object getValueAt(int row, int column) {

		MyVariable sourceRow = this.values().get(row);
		Object o = null;
		
		switch (column) {
		case 0:
			o = new Boolean( sourceRow.isStatic());
			break;
		case 1:
			o = sourceRow.getType();
			break;
		case 2:
			o = sourceRow.getName();
			break;
		case 3:
			o =sourceRow.getFunction();
			break;
		case 4:
			// Computed from the name on each call rather than stored; column numbers outside 0 to
			// 4 yield null.
			o =sourceRow.isTime();
			break;

		}
		return o;
	}
	
	
	
}
