/*
 * Table model with two columns: the timestamp of each CurveData as formatted text, and its value
 * as a BigDecimal. The constructor chooses the time format from the curve type, then init defines
 * the columns and loads the rows from curve.curveDatas(). Only the value column is editable, and
 * edits are written back to the CurveData object as a double. values() lazily supplies an empty
 * list, so the model shows zero rows if loading failed.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.Curve.CurveData;
import frontoffice.Database.Curve.CurveExpandHandler;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class CurveDataTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 6690536919055610121L;

	DBObjectList<CurveData> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	Curve curve = null;

	String formatString = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Curve.Res");

	
	
	/**
	 * @param curve
	 * @throws Exception
	 */
	public CurveDataTableModel(Curve curve) throws Exception {

		this.curve = curve;

		// time column format depends on the curve type
		formatString = "dd.MM.yyyy HH:mm";
		// A null curve throws here. Example: type 13 shows only day and month ("dd.MM"); unlisted
		// types keep the full date and minute format.
		switch (this.curve.getType()) {
		case 11:
			formatString = "dd.MM HH:mm";
			break;
		case 12:
			formatString = "dd.MM.yyyy HH";
			break;
		case 13:
			formatString = "dd.MM";
			break;
		case 14:
			formatString = "MM";
			break;
		case 21:
			formatString = "dd HH:mm";
			break;
		case 22:
			formatString = "dd HH";
			break;
		case 23:
			formatString = "dd";
			break;
		case 31:
			formatString = "EEE HH:mm";
			break;
		case 32:
			formatString = "EEE HH";
			break;
		case 33:
			formatString = "EEE d";
			break;
		case 34:
			formatString = "HH";
			break;
		case 35:
			formatString = "HH:mm";
			break;
		case 36:
			formatString = "EEE HH";
			break;
		default:
			break;
		}

		// Runs after formatString is set, so the time column already uses the right pattern when
		// the rows load.
		init();
	}

	/**
	 * Returns an empty list while valueList is null, so the row count is 0 rather than an
	 * exception.
	 */
	public DBObjectList<CurveData> values() {
		if (valueList == null)
			valueList = new DBObjectList<CurveData>();

		return valueList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return values().size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int c) {
		// Column 0 is declared as String, so the pre-formatted time text is shown as is.
		return columnTypes[c];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {

		return columnNames[column];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		// only the value column is editable
		if (col > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * @param row
	 */
	public void addRow(CurveData row) {
		// Changes only the in-memory list; nothing is written to the database here.
		values().add(row);
		fireTableDataChanged();
	}

	/**
	 * @param row
	 */
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	/**
	 * @param row
	 */
	public CurveData getRow(int row) {
		return values().get(row);
	}

	
	public void dataChanged()
	{
		fireTableDataChanged();
	}
	
	protected void init() throws Exception {
		// Columns are defined first, so the column count is valid even if loading the rows throws.
		// A load failure is only printed, and valueList stays null.
		initColumns();
		try {
			valueList = curve.curveDatas();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object,
	 * int, int)
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		CurveData sourceRow = values().get(row);

		switch (col) {
		case 1:
			// The editor delivers a BigDecimal, which is stored as a double. Writes to any other
			// column are ignored.
			sourceRow.setValue(((BigDecimal) value).doubleValue());
			break;
		default:
			break;
		}
	}

	protected void initColumns() {
		columnTypes = new Class[] { String.class, BigDecimal.class };

		columnNames = new String[2];
		columnNames[0] = res.getString("zeit");
		columnNames[1] = res.getString("wert");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int column) {
		CurveData sourceRow = values().get(row);

		Object o;

		o = null;

		switch (column) {
		case 0:
			// day type 999 marks a holiday row
			if (sourceRow.getDayType() == CurveExpandHandler.HOLIDAY)
				o = "FT "
					+ DateTool.getTimeString("HH", sourceRow.getTimeStamp());
			else
				o = DateTool.getTimeString(formatString, sourceRow
					.getTimeStamp());
			break;
		case 1:
			try {
				// BigDecimal.valueOf uses the double's shortest decimal text. NaN or infinity
				// throws, the error is logged, and the cell is left empty.
				o = BigDecimal.valueOf(sourceRow.getValue());
			} catch (Exception e) {
				FODebug.p("sourceRow.getValue():"+sourceRow.getValue());
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return o;
	}

}
