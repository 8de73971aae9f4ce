/*
 * Read-only Swing table model that shows a list of TimeValue entries for one measurement medium.
 * The constructor reads the medium's units and builds column headings and types. The table has
 * five columns (time, then four BigDecimal values) when the medium can sum, and three otherwise.
 * getValueAt maps column indexes to each entry's time, secondary, main, minimum and maximum
 * values. getIndexForTime finds a row by its timestamp.
 */
package frontoffice.Gui.Correct;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Speichert und verwaltet die Daten für die Daten tabelle
 * 
 */
public class DataTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1725324096092939545L;
	// Resourcen
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	// Die Liste der Daten
	ArrayList<TimeValue> valueList = null;
	
	// Namen der Spalten
	String[] columnNames = null; 

	// Typen der Spalten
	Class[] columnTypes = null;

	// der Name für die Überschrift
	String title = null;
	
	// Die Einheit für das Übertragungsmedium
	String unit = null;
	
	// Das Übertragungsmedium
	Medium medium = null;

	// Gibt an ob die Übertragung ein Summationsmedium ist oder nicht
	boolean canSum = false;

	String unitPower=null;

	/**
	 * Konstruktor 
	 */
	public DataTableModel(String title, Medium medium, ArrayList<TimeValue> valueList) throws Exception {
		this.title = title;	
		this.medium = medium;	
		this.unitPower=medium.getPowerUnit();	
		this.unit=medium.getUnit();
		this.valueList = valueList;
		initColumn();
		
	}
	
	/**
	 * Column 0 is typed Date and every other column BigDecimal, so JTable's default date and
	 * number renderers apply.
	 */
	protected void initColumn() {
		canSum = medium.canSum();
		if (canSum) {
			columnNames = new String[5];
			columnTypes = new Class[5];
			columnNames[0] = res.getString("zeit");
			columnTypes[0] = Date.class;
		
			// Electricity (Medium.STROM) takes its heading from the resource key "leistung"; other
			// media use their own name, both followed by the power unit.
			if (medium.getType() == Medium.STROM) {
				columnNames[1] = res.getString("leistung") + " [" + unitPower + "]";
				columnTypes[1] = BigDecimal.class;
			}
			else{
				columnNames[1] = medium.getName() + " [" + unitPower + "]";
				columnTypes[1] = BigDecimal.class;
			}

			columnNames[2] = medium.toString() + " [" + unit + "]";
			columnTypes[2] = BigDecimal.class;

			if (medium.getType() == Medium.STROM) {
				columnNames[3] = "Neu " + res.getString("leistung") + " [" + unitPower + "]";
				columnTypes[3] = BigDecimal.class;
			}
			else{
				columnNames[3] = "Neu " + medium.getName() + " [" + unitPower + "]";
				columnTypes[3] = BigDecimal.class;
			}


			columnNames[4] = medium.toString() + " [" + unit + "]";
			columnTypes[4] = BigDecimal.class;
		}
		else{
			columnNames = new String[3];
			columnTypes = new Class[3];
			columnNames[0] = res.getString("zeit");
			columnTypes[0] = Date.class;			
			columnNames[1] = medium.toString() + " [" + unit + "]";
			columnTypes[1] = BigDecimal.class;
			columnNames[2] = "Neu " + medium.toString() + " [" + unit + "]";
			columnTypes[2] = BigDecimal.class;			
		}
		
	}

	/**
	 * Creates the list lazily, so callers and the row count never see null.
	 */
	public ArrayList<TimeValue> values() {
		if (valueList == null)
			valueList = new ArrayList<TimeValue>();
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	// ---------------------------------------------------------------

	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Liefert den Wert an der eingebenen Zelle
	 */
	public Object getValueAt(int row, int column) {
		TimeValue r = values().get(row);
		Object ret=null;
		
		// Column indexes are fixed whatever the column count: 1 is the secondary value, 2 the
		// value, 3 the minimum and 4 the maximum; any other index gives null.
		if (column == 0) {
			ret= new Date(r.getTime());
		} 
		else
			if (column == 1){
				// BigDecimal(String) accepts only '.' as decimal separator, so any comma in the
				// formatted text is turned into a dot before parsing.
				ret=new BigDecimal( FOFormat.formatNumber(r.getSecValue(), 4).replace(',', '.'));
			}
			else
				if (column == 2){				
					ret=new BigDecimal( FOFormat.formatNumber(r.getValue(), 4).replace(',', '.'));
				}
				else
					if (column ==3){
						ret=new BigDecimal( FOFormat.formatNumber(r.getMinValue(), 4).replace(',', '.'));
					}
					else
						if (column ==4){
							ret=new BigDecimal( FOFormat.formatNumber(r.getMaxValue(), 4).replace(',', '.'));
						}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column) {		
	}


	
	
	/**
	 * Löscht einen Wert aus der Liste
	 * @param row
	 */
	public void removeRow(int row) {
		// A row outside the list throws IndexOutOfBoundsException; the full-table change event
		// makes views redraw every row after the shift.
		values().remove(row);
		super.fireTableDataChanged();			
	}

	public TimeValue getRow(int row) {
		return values().get(row);
	}

	/**
	 * Linear scan that returns the first index whose time is at or after the given time, or -1
	 * when there is none; for times 100, 200 and 300, a query of 150 gives 1 and 400 gives -1.
	 */
	public int getIndexForTime(long time) {
		int ret=-1;
		
		int i = 0;
		for (TimeValue d : valueList) {
			if (d.getTime()>= time){
				ret = i;
				break;
			}
			i++;
		}
		
		return ret;
	}
	 

}
