/*
 * Table model over the functions of one Structure, with seven columns: name, description, first
 * value text, operation, second value text, result state and register. Rows come from
 * structure.structureFunctions(), and both init() and reload() call reloadValues() on each loaded
 * function before display. Edits to name, description and operation are stored at once. A register
 * edit is first checked for uniqueness and, if rejected, reported back to the panel. store()
 * writes the whole list and reloads it.
 */
package frontoffice.Gui.Structure.Function;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Operation;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;

import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class StructureFunctionTableModel extends AbstractTableModel {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	private static final long serialVersionUID = 6690036119055610121L;
	DBObjectList<StructureFunction> valueList = null;
	String columnNames[] = null;
	Class columnTypes[] = null;
	Structure structure = null;
	StructureFunctionPanel panel = null;
	
	public StructureFunctionTableModel(StructureFunctionPanel panel, Structure structure) throws Exception {
		super();
		this.panel = panel;
		this.structure = structure;
		init();
	}

	/**
	 * Retries init() when the list was never loaded, for example because init() failed; the result
	 * can still be null.
	 */
	public DBObjectList<StructureFunction> values() {
		if (valueList == null) {
			try {
				init();
			}	catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return valueList;
	}

	@Override
	public int getRowCount() {
		DBObjectList<StructureFunction> list = values();
		// An unloaded list shows as an empty table instead of failing.
		return list == null ? 0 : list.size();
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
		// value columns are edited through the dialog, the state is computed
		if (col==2 || col==4 || col==5) return false;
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

		// Stops at the first dirty row; an empty list reports no change.
		Iterator it = values().iterator();
		while (it.hasNext() && !ret) {
			row = (StructureFunction) it.next();
			if (row.isDirty()) {
				ret = true;
			}
		}
		return ret;
	}

	protected void init() {
		try {
			// Unlike reload(), init() also builds the column arrays and fires no event, since it
			// runs from the constructor before any listener is attached.
			initColumns();

			valueList = structure.structureFunctions();
			for (StructureFunction f: valueList) {
				f.reloadValues();
			}
		}	catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		StructureFunction sourceRow = values().get(row);

		switch (col) {
			case 0:
                sourceRow.setName((String)value);
                try {
                    sourceRow.store();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
			case 1:
				sourceRow.setDescription((String)value);
	            try {
					sourceRow.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// A new operation can change the computed result, so the row's values are reloaded
				// and the whole table refreshed.
				sourceRow.setOperation((Operation)value);
				try {
					sourceRow.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sourceRow.reloadValues();
				fireTableDataChanged();
				break;
			case 6:
				// An emptied register cell is ignored.
				if (value == null) break;
				int register = (Integer)value;
				// Unlike the other editable columns, the register is not stored here and waits for
				// store(). A rejected number is passed to the panel together with the edited row.
				if (checkRegister(sourceRow, register)) {
					sourceRow.setRegister(register);
					}	
					else panel.onRegisterError(sourceRow, register);
				break;		
		}

	}
	
	/**
	 * True only for a positive number that differs from the row's current register and that no
	 * function holds. Example: a row with register 12 accepts 15 when getByRegister finds nothing,
	 * while 0, 12, a taken 15 or any lookup error give false.
	 */
	public boolean checkRegister(StructureFunction structureFunction, int nr) {
		boolean ret = false;
        try {
            if (nr > 0) {
                if (nr != structureFunction.getRegister()) {
                    StructureFunction f = StructureFunction.getByRegister(structure.getDBFactory(), nr);
                	if (f == null) ret = true;
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void store() throws Exception {
		if (valueList != null) {
			// Logs the row count and the first row's dirty flag before storing.
			FODebug.p("valueList: " + valueList.size() + (valueList.size() > 0 ? " " + valueList.get(0).isDirty() : ""));
			valueList.store();
			// After writing, the list is fetched again and its values recomputed.
			reload();
		}
	}

	protected void initColumns() {
		// The classes choose renderers and editors: Operation gets the table's operation renderer
		// and editor, Boolean shows the state as a check box, and Integer lets the register be
		// typed as a number.
		columnTypes = new Class[] { String.class, String.class, String.class, Operation.class, String.class, Boolean.class, Integer.class };
		columnNames = new String[7];
		columnNames[0] = res.getString("name");
		columnNames[1] = res.getString("beschreibung");
		columnNames[2] = "1. Wert";
		columnNames[3] = "Operation";
		columnNames[4] = "2. Wert";
		columnNames[5] = "Zustand";
		columnNames[6] = "Register";
	}
	
	static int x=0;

	@Override
	public Object getValueAt(int row, int column) {
		StructureFunction sourceRow = values().get(row);
		Object o = null;

		switch (column) {
			case 0:
				o = sourceRow.getName();
				break;
			case 1:
				o = sourceRow.getDescription();
				break;
			// The value columns show text only; the underlying objects are set through the table's
			// dialog.
			case 2:
				o = sourceRow.getFirstText();
				break;
			case 3:
				o = sourceRow.getOperation();
				break;
			case 4:
				o = sourceRow.getSecText();
				break;
			case 5:
				o = sourceRow.getResultValue();
				break;
			case 6:
				o = sourceRow.getRegister();
				break;
		}

		return o;
	}

	protected void reload() {
		try {
			// On an exception while fetching or reloading values, no change event is fired.
			valueList = structure.structureFunctions();
			for (StructureFunction f: valueList) {
				f.reloadValues();
			}
			fireTableDataChanged();
		}	catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
