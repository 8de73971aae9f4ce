/*
 * Backs a table of a monitoring object's measuring positions with five columns: medium, net, name,
 * minimum and maximum, loaded from measurePoss. Edits to columns 3 and 4 are written straight
 * through: setValueAt sets the value, stores the position, and rolls the field back if storing
 * throws. reload replaces the list and notifies listeners, and isDirty tells the table whether any
 * edit was made.
 */
package frontoffice.Gui.Monitoring.MinMaxMeasure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.Monitoring;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MinMaxMeasureTableModel extends AbstractTableModel {


	private static final long serialVersionUID = 1L;

	/**
	 * Null until a load succeeds; read it through values(), which substitutes an empty list.
	 */
	DBObjectList<MeasurePos> valueList = null;

	String[] columnNames = null;

	/**
	 * Indexed like columnNames and the getValueAt switch, so all three must keep the same column
	 * order.
	 */
	Class[] columnTypes = null;

		Monitoring  monitoring = null;

	/**
	 * Set by every handled edit, even one whose store failed; nothing in this class clears it.
	 */
	boolean isDirty = false;
	boolean canEdit = true;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	public MinMaxMeasureTableModel(Monitoring monitoring) throws Exception {
		this.monitoring = monitoring;
		init();
	}

	public DBObjectList<MeasurePos> values() {
		if(valueList == null) valueList= new DBObjectList<MeasurePos>();
		return valueList;

	}

	@Override
	public int getRowCount() {
		return values().size();
	}

	public void disableAll() {
		canEdit = false;

	}

	@Override
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Columns 2 to 4 report editable while canEdit holds, but setValueAt acts only on columns
		// 3 and 4.
		if(col > 1) return canEdit;
		return false;
	}

	public void addRow(MeasurePos row) {
		values().add(row);
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

    public MeasurePos getRow(int row) {
        return  values().get(row);
    }

	public void dataChanged() {
		fireTableDataChanged();
	}


	protected void init() throws Exception{
		// Columns are set first, so the model has its shape even if loading throws; in that case
		// the rows stay empty.
		initColumns();
		try {
			valueList = monitoring.measurePoss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void reload() {
		try {
			// If loading fails, the previous list stays and no change event fires.
			valueList = monitoring.measurePoss();
			fireTableDataChanged();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		MeasurePos measurePos = values().get(row);

		switch(col) {
		case 3:
			Double oldMin = measurePos.getMinValue();
			// The cast needs a Double, which matches columnTypes for this column.
			measurePos.setMinValue((Double)value);
			try {
				measurePos.store();
			} catch (Exception e) {
				measurePos.setMinValue(oldMin);
				e.printStackTrace();
			}
			isDirty = true;
			break;
		case 4:
			Double oldMax = measurePos.getMaxValue();
			measurePos.setMaxValue((Double) value);
			try {
				measurePos.store();
			} catch (Exception e) {
				measurePos.setMaxValue(oldMax);
				e.printStackTrace();
			}
			isDirty = true;
			break;
		}
	}

	protected void initColumns() {

		columnTypes =new Class[] {String.class, String.class, String.class, Double.class, Double.class};

		columnNames = new String[5];
		columnNames[0] = res.getString("medium");
		columnNames[1] = res.getString("netz");
		columnNames[2] = res.getString("name");
		columnNames[3] = res.getString("minwert");
		columnNames[4] = res.getString("maxwert");

	}

	@Override
	public Object getValueAt(int row, int column) {

		MeasurePos channel = values().get(row);
		Object o = null;
		// Any column outside 0 to 4 yields null.
		switch (column) {
		case 0:
			o= channel.getMedium().getName();
			break;
		case 1:
			o= channel.getNet().getName();
			break;
		case 2:
			o= channel.getName();
			break;
		case 3:
			o= channel.getMinValue();
			break;
		case 4:
			o= channel.getMaxValue();
		break;

		}
		return o;
	}

	public boolean isDirty() {
		return isDirty;
	}
}
