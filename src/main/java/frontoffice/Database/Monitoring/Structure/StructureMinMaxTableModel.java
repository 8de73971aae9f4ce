package frontoffice.Database.Monitoring.Structure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.StructureDataSource;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

/**
 * Structure sources with their limits. Min and max, columns 3 and 4, are editable and stored at once.
 */
public class StructureMinMaxTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4404157380766430872L;

	DBObjectList<StructureDataSource> valueList = null;

	String[] columnNames = { "Struktur", "Quelle", "Einheit", "Min.", "Max." };

	Class[] columnTypes = { String.class, String.class, String.class, BigDecimal.class, BigDecimal.class };

	public StructureMinMaxTableModel(DBObjectList<StructureDataSource> valueList) throws Exception {
		this.valueList = valueList;
	}

	public DBObjectList<StructureDataSource> values() {
		if (valueList == null) {
			valueList = new DBObjectList<StructureDataSource>();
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

	public StructureDataSource getRow(int row) {
		return values().get(row);
	}

	public void setValueAt(Object value, int row, int col) {
		StructureDataSource o = values().get(row);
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
		StructureDataSource o = values().get(row);
		Object ret = null;
		switch (column) {
		case 0:
			ret = o.getStructure() != null ? o.getStructure().getName() : "";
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
