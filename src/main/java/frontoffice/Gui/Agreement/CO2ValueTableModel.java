package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.CO2Value;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Util.DateTool;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel, das CO2Value anzeigt und verwalten kann. 
 */

public class CO2ValueTableModel extends AbstractTableModel {

	/**
	 * The bundle must contain the keys ab, faktor and beschreibung.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Agreement.Res");
	private static final long serialVersionUID = 8035258486084563420L;
	Vector<CO2ValueRow> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	Contract contract = null;
	boolean isDirty = false;

	public CO2ValueTableModel(Contract contract) throws Exception {
		super();
		this.contract = contract;
		// init adds rows through addRow, which sets the model's isDirty. The rows themselves stay
		// clean, and dataHasChanged only looks at the rows.
		init();
	}

	/** 
	 * Liefert einen Vector mit allen CO2Values, die im TableModel eingetragen sind.
	 */
	public Vector<CO2ValueRow> values() {
		if (valueList == null)
			valueList = new Vector<CO2ValueRow>();
		return valueList;
	}

	/** 
	 * Liefert die Anzahl der Zeilen im Table
	 */
	public int getRowCount() {
		return values().size();
	}

	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	/** 
	 * Liefert die Anzahl der Spalten im Table
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/** 
	 * Liefert den Spaltennamen
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/** 
	 * Liefert wahr, wenn die Zelle editierbar ist.
	 */
	public boolean isCellEditable(int row, int col) {
		// Every cell is editable, so the editable check in delCO2Value always passes.
		return true;
	}

	/** 
	 * Fuegt eine neue Zeile hinzu
	 */
	public void addRow(CO2ValueRow row) {
		isDirty = true;
		values().add(row);
		// The sort needs a non-null validFrom on every row, or the comparator throws a
		// NullPointerException.
		sortByDate(valueList);
		fireTableDataChanged();
	}

	/** 
	 * Loescht eine Zeile
	 */
	public void removeRow(int row) {
		isDirty = true;
		// The row is removed before the sort, so the index refers to the order shown before this
		// call.
		values().remove(row);
		sortByDate(valueList);
		fireTableDataChanged();
	}

	/** 
	 * Liefert die Zeile mit dem angegebenen Index
	 */
	public CO2ValueRow getRow(int row) {
		return values().get(row);
	}

	/** 
	 * Erzeugt einen neuen CO2Value
	 */
	public void createNew(Contract contract) {
		// The new row is valid from the first day of the current month at 00:00:00. In an empty
		// table it starts on 1 January of the current year instead. Milliseconds are not cleared.
		try {
			CO2ValueRow row = new CO2ValueRow(contract);
			Date from = null;
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			if (values().size() == 0)
				c.set(Calendar.MONTH, 0);
			from = c.getTime();
			row.setValidFrom(from);
			c.setTime(from);
			// A new row has no CO2Value, so rowExists never finds it and the row is always added.
			// It is added without sorting, so it shows at the end until the next add or remove.
			if (!rowExists(row)) {
				values().add(row);
				fireTableDataChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sortiert die Rows nach dem "validFrom"-Date.
	 */
	public void sortByDate(Vector<CO2ValueRow> list) {
		Comparator<CO2ValueRow> myComparator = new Comparator<CO2ValueRow>() {
			public int compare(CO2ValueRow o1, CO2ValueRow o2) {
				int result = 0;
				o1.getValidFrom();
				result = o1.getValidFrom().compareTo(o2.getValidFrom());
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/** 
	 * Liefert wahr, wenn der aktuelle Wert in der Tabelle steht.
	 */
	public boolean rowExists(CO2ValueRow row) {
		boolean ret = false;
		CO2ValueRow r = null;
		Iterator it = values().iterator();
		while (it.hasNext() && !ret) {
			r = (CO2ValueRow) it.next();
			if (r.equals(row)) {
				ret = true;
			}
		}
		return ret;
	}

	/** 
	 * Aktualisiert das TableModel
	 */
	public void dataChanged() {
		fireTableDataChanged();
	}

	/** 
	 * Liefert wahr, wenn sich ein Wert in einer Zeile geaendert hat.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		CO2ValueRow row = null;
		Iterator it = values().iterator();
		while (it.hasNext() && !ret) {
			row = (CO2ValueRow) it.next();
			if (row.isDirty()) {
				ret = true;
			}
		}

		return ret;
	}

	protected void init() throws Exception {
		initColumns();
		try {
			for (CO2Value co2Value : contract.co2Values()) {
				this.addRow(new CO2ValueRow(co2Value));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/** 
	 * Setzt einen neuen Wert in der Tabelle. Unterscheidet je nach Spalte.
	 */
	public void setValueAt(Object value, int row, int col) {
		// The column indexes follow columnTypes: 0 is a Date, 1 a BigDecimal, 2 a String.
		CO2ValueRow sourceRow = values().get(row);
		switch (col) {
		case 0:
			sourceRow.setValidFrom((Date) value);
			break;
		case 1:
			sourceRow.setValue((BigDecimal) value);
			// Editing the factor also renames the row to "CO2Faktor-" + contract name + "_" +
			// today's date in dd.MM.yyyy. The name is not shown in any column.
			sourceRow.setName("CO2Faktor-" + contract.getName() + "_" +
				DateTool.getCurrentTimeString("dd.MM.yyyy"));
			break;
		case 2:
			sourceRow.setDescription((String) value);
			break;
		default:
			break;
		}
	}

	/** 
	 * Speichert alle Zeilen der Tabelle.
	 */
	public void store() throws Exception {
		CO2ValueRow row = null;
		Iterator it = values().iterator();
		// If a row throws, the loop stops, and the rows after it stay unsaved and dirty.
		while (it.hasNext()) {
			row = (CO2ValueRow) it.next();
			row.store();
		}
		isDirty = false;
	}

	/** 
	 * Initialisiert die Spaltentypen und Spaltennamen.
	 */
	protected void initColumns() {
		// The order here must match the switch cases in getValueAt and setValueAt.
		columnTypes = new Class[] {Date.class, BigDecimal.class,
			String.class};
		columnNames = new String[3];
		columnNames[0] = res.getString("ab");
		columnNames[1] = res.getString("faktor");
		columnNames[2] = res.getString("beschreibung");
	}

	/**
	* Liefert den Wert an der selektierten Stelle
	*/
	public Object getValueAt(int row, int column) {
		CO2ValueRow sourceRow = values().get(row);
		Object o = null;
		switch (column) {
		case 0:
			o = sourceRow.getValidFrom();
			break;
		case 1:
			o = sourceRow.getValue();
			break;
		case 2:
			o = sourceRow.getDescription();
			break;
		default:
			break;
		}
		return o;
	}

}
