/*
 * Holds one row per MonatsWert that the given TimeValueInterface returns from monthPeakValues for
 * the from/till range, loaded once when constructed. Headers come from the resource bundle plus
 * the object's units. getValueAt renders month, work, average, minimum and maximum power as
 * strings. Load errors go to ErrorHandler and leave zero rows, and no cell can be edited.
 */
package frontoffice.Gui.Reporting.Design.Objects.MonthTable;

import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MonthTableModel extends AbstractTableModel {
	/**
	 * Loaded once when the class initialises; a missing bundle makes class loading fail.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 7077981470142805249L;

	ArrayList<MonatsWert> valueList = null;

	String[] columnNames = null;
	Class[] columnTypes = null;
	TimeValueInterface object = null;
	long from = 0, till = 0;


	public MonthTableModel(TimeValueInterface object, long from, long till) throws Exception {
		super();
		this.object = object;
		this.from = from;
		this.till = till;
		init();
	}

	/**
	 * Returns an empty list instead of null, so a failed or null load gives zero rows.
	 */
	public ArrayList<MonatsWert> values() {
		// Create a list so that it can be filled and extended
		if (valueList == null) {
			valueList = new ArrayList<MonatsWert>();
		}
		return valueList;
	}


	public int getRowCount(){
		return values().size();
	}

	/**
	 * All columns report String, so MonthTable's BigDecimal and Date defaults never apply to these
	 * cells.
	 */
	public Class getColumnClass(int col) {
		return columnTypes[col];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public MonatsWert getRow(int row) {
		return values().get(row);
	}

	/**
	 * Headers are built before the load so they exist even if monthPeakValues fails. That failure
	 * is passed to ErrorHandler, but an initColumns exception, such as a missing bundle key,
	 * propagates out of the constructor.
	 */
	protected void init() throws Exception {
		initColumns();
		try {
			valueList = object.monthPeakValues(from, till);
		}catch(Exception exception){
			ErrorHandler.getDefault().add(exception);
		}
	}

	public void setValueAt(Object value, int row, int col) {}

	protected void initColumns() {
		columnTypes = new Class[] {String.class, String.class, String.class, String.class, String.class };
		columnNames = new String[5];
		columnNames[0] = res.getString("monat");
		columnNames[1] = res.getString("arbeit")+" ["+object.getUnit()+"]";
		columnNames[2] = res.getString("mittlere_leistung") + " ["+object.getPowerUnit()+"]";
		columnNames[3] = res.getString("min_leistung")+ " ["+object.getPowerUnit()+"]";
		columnNames[4] = res.getString("max_leistung")+ " ["+object.getPowerUnit()+"]";
	}
	long lastReload = 0l;

	/**
	 * Column 0 formats only the month with no year, so rows from different years can share a
	 * label. Columns 1 to 4 use FOFormat with argument 3, other columns give null, and a row
	 * outside the list throws IndexOutOfBoundsException.
	 */
	public Object getValueAt(int row, int column){
			Object o = null;

			MonatsWert m = values().get(row);
			switch (column) {
			case 0:	o = DateTool.getTimeString("MMMMM", m.getTime());
					break;
			case 1:	o = FOFormat.formatNumber(m.getWork(),3);
					break;
			case 2:	o = FOFormat.formatNumber(m.getAvg(),3);
					break;
			case 3:	o = FOFormat.formatNumber(m.getMinPower(),3);
					break;
			case 4:	o = FOFormat.formatNumber(m.getMaxPower(),3);
					break;
			}
		return o;
	}
}
