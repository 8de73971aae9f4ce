/*
 * Table model over a list of StructureFunction with eight fixed columns: structure name, name,
 * description, first value, operation, second value, result and register. Rows are first loaded by
 * init with every function, then replaced by setFilter with the factory's filtered list. Each
 * loaded function gets reloadValues, so the value and result columns are current. Edits to name,
 * description and operation are stored at once, while a register change is checked first and
 * rejected numbers are passed to the panel.
 */
package frontoffice.Gui.Structure.SearchFunction;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.Operation;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.Structure.StructureFunctionFilter;

import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * In dieser Klasse wird das StructureFunction - TableModel für die Tabelle gehalten
 */
public class SearchFunctionTableModel extends AbstractTableModel {
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = 6690036119055610121L;

	/**
	 * Replaced as a whole by init and setFilter; null only if the first load failed.
	 */
	DBObjectList<StructureFunction> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBFactory factory = null;
	
	SearchFunctionPanel panel = null;
	StructureFunctionFilter filter = null;
	
	/**
	 * Konstruktor
	 * 
	 * @throws Exception
	 */
	public SearchFunctionTableModel(SearchFunctionPanel panel,DBFactory factory) throws Exception {
		
		this.panel = panel;
		this.factory = factory;
		init();
	}

	/**
	 * Retries init while the list is null; can still return null, which getRowCount turns into
	 * zero rows.
	 */
	public DBObjectList<StructureFunction> values() {
		if (valueList == null)
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return valueList;
	}

	/**
	 * Gibt die Anzahl der Elemente in der Liste zurück
	 */
	public int getRowCount() {
		DBObjectList<StructureFunction> list = values();
		return list == null ? 0 : list.size();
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

		// Only name, description, operation and register are edited in the cell. The value columns
		// 3 and 5 are set through the dialog opened by SearchFunctionTable, and the structure name
		// and result are read-only.
		if (col != 1 && col != 2 && col != 4 && col != 7)
			return false;
		else
			return true;
	}

	public void addRow(StructureFunction row) {
		values().add(row);
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public StructureFunction getRow(int row) {
		return values().get(row);
	}

	public boolean dataHasChanged() {
		boolean ret = false;
		StructureFunction row = null;
		Iterator it = values().iterator();
		// Stops at the first dirty row, so the result is true as soon as any function has unsaved
		// changes.
		while (it.hasNext() && ret == false) {
			row = (StructureFunction) it.next();
			if (row.isDirty()) {
				ret = true;
			}
		}
		return ret;
	}

	protected void init() {
		try {
			// Columns are built before the query, so column count and names exist even when
			// loading fails and the exception is only printed.
			initColumns();
			valueList = StructureFunction.getAll(factory);
			for(StructureFunction f : valueList) {
				f.reloadValues();
			}
		
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void setValueAt(Object value, int row, int col) {

		StructureFunction sourceRow = values().get(row);

		switch (col) {
			case 1:
				sourceRow.setName((String)value);
				try {
					sourceRow.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				sourceRow.setDescription((String)value);
				try {
					sourceRow.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Changing the operation changes the computed values, so the row reloads them and the
			// whole table is redrawn.
			case 4:

				sourceRow.setOperation((Operation)value);
				try {
					sourceRow.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sourceRow.reloadValues();
				fireTableDataChanged();
				break;

			// A null value is ignored. An accepted register is only set on the row, not stored
			// here; a rejected number goes to panel.onRegisterError.
			case 7:{
				if (value == null) break;
				int register = ((Integer)value).intValue();
				if(checkRegister(sourceRow,register)) {
					sourceRow.setRegister(register);
				} else {
					panel.onRegisterError(sourceRow, register);
				}
				break;
			}
		}
	}

	/**
	 * True only for a positive number that differs from the row's own register and is not used by
	 * another function. Example: a row with register 3 gives false for 3 or 0, and true for 5 when
	 * getByRegister(5) finds nothing. A database error also gives false.
	 */
	public boolean checkRegister(StructureFunction structureFunction,int nr) {
		boolean ret = false;
		try {
			if(nr > 0 && nr != structureFunction.getRegister()) {
				StructureFunction f = StructureFunction.getByRegister(factory,nr);
				if(f == null) {ret = true;}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void store() throws Exception {
		if (valueList != null) {
			// After storing every row, the list is reloaded from the factory with the current
			// filter.
			valueList.store();
			setFilter(filter);
		}
	}

	protected void initColumns() {
		columnTypes = new Class[] { 
				String.class,
				String.class,
				String.class,
				String.class,
				Operation.class,
				String.class,
				Boolean.class,
				Integer.class };

		columnNames = new String[8];

		columnNames[0] = "Objekt";
		columnNames[1] = res.getString("name");
		columnNames[2] = res.getString("beschreibung");

		columnNames[3] = "1. Wert";
		columnNames[4] = "Operation";
		columnNames[5] = "2. Wert";

		columnNames[6] = "Zustand";
		columnNames[7] = "Register";
	}

	static int x = 0;
	/**
	 * Column order matches initColumns; column 0 reads the name of the row's structure, and column
	 * 6 is declared Boolean.
	 */
	public Object getValueAt(int row, int column) {
		StructureFunction sourceRow = values().get(row);
		Object o = null;
		
		switch (column) {
		case 0: {
			o = sourceRow.getStructure().getName();
			break;
		}
		case 1:
			o = sourceRow.getName();
			break;
		case 2:
			o = sourceRow.getDescription();
			break;
			
		case 3: {
			o = sourceRow.getFirstText();
			break;
		}
		case 4:
			o = sourceRow.getOperation();
			break;
		case 5: {
			o = sourceRow.getSecText();
			break;
		}
		case 6:
			o = sourceRow.getResultValue();
			break;
		case 7:
			o = sourceRow.getRegister();
			break;
		}

		return o;
	}
	
	/**
	 * Remembers the filter for store and replaces the list with the factory's filtered result. If
	 * loading throws, the old list stays and the error is only printed.
	 */
	protected void setFilter(StructureFunctionFilter filter) {
		try {
			this.filter = filter;
			valueList = factory.structureFunctions(filter);
			for(StructureFunction f : valueList) {
				f.reloadValues();
			}
			fireTableDataChanged();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
