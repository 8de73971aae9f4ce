package frontoffice.Database.Monitoring.Measure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

/**
 * Measuring points with their limits; type tells what the list was made for (the monitoring type). Min and max, columns 3 and 4, are editable and stored at once.
 */
public class MeasureMinMaxTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2712839001648224913L;

	DBObjectList<MeasurePos> valueList = null;

	int type = 0;

	String[] columnNames = { "Netz", "Messstelle", "Einheit", "Min.", "Max." };

	Class[] columnTypes = { String.class, String.class, String.class, BigDecimal.class, BigDecimal.class };

	public MeasureMinMaxTableModel(DBObjectList<MeasurePos> valueList, int type) throws Exception {
		this.valueList = valueList;
		this.type = type;
	}

	public DBObjectList<MeasurePos> values() {
		if (valueList == null) {
			valueList = new DBObjectList<MeasurePos>();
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

	public boolean isCellEditable(int row, int col) {
		return col > 2;
	}

	public MeasurePos getRow(int row) {
		return values().get(row);
	}

	public void setValueAt(Object value, int row, int col) {
		MeasurePos o = values().get(row);
		if (col == 3) {
			o.setMinValue(((BigDecimal) value).doubleValue());
		} else if (col == 4) {
			o.setMaxValue(((BigDecimal) value).doubleValue());
		} else {
			return;
		}
		try {
			o.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fireTableRowsUpdated(row, row);
	}

	public Object getValueAt(int row, int column) {
		MeasurePos o = values().get(row);
		Object ret = null;
		switch (column) {
		case 0:
			ret = o.getNet() != null ? o.getNet().getPath() : o.getPath();
			break;
		case 1:
			ret = o.getName();
			break;
		case 2:
			ret = o.getPowerUnit();
			break;
		case 3:
			ret = new BigDecimal(String.valueOf(o.getMinValue()));
			break;
		case 4:
			ret = new BigDecimal(String.valueOf(o.getMaxValue()));
			break;
		}
		return ret;
	}
}
