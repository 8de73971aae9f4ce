/*
 * Adapts the document relations of one structure to a five-column table: row number, version date,
 * name, description and creator, all read from each relation's linked document. The list is loaded
 * in init and reloaded lazily by values() whenever it is still null. Only name and description can
 * be edited, and setValueAt writes them to both the relation and its document.
 */
package frontoffice.Gui.Structure.FODocument;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFODocumentRel;

public class StructureFODocumentTableModel extends javax.swing.table.AbstractTableModel {
	/**
	 * Column titles come from this bundle; a missing key throws inside initColumns, init prints
	 * it, and the remaining titles stay null.
	 */
	static java.util.ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = 6690036119055610121L;
	DBObjectList<StructureFODocumentRel> valueList = null;
	String[] columnNames = null;
	@SuppressWarnings("rawtypes")
	Class[] columnTypes = null;
	Structure structure = null;

	public StructureFODocumentTableModel(Structure structure) throws Exception {
		this.structure = structure;
		init();
	}
	@SuppressWarnings("unchecked")
	public DBObjectList<StructureFODocumentRel> values() {
		// Reloads when the list is still null, e.g. after a failed load in init; if that fails
		// again, null is returned.
		if (valueList == null) {
			try {
				valueList = structure.structureFODocumentRels();
			} catch (Exception e) {
				e.printStackTrace();
			}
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

	/**
	 * The editable columns must match the two branches handled in setValueAt.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == 2 || col == 3) {
			return true;
		} else
			return false;
	}
	public void addRow(StructureFODocumentRel row) {
		values().add(row);
		fireTableDataChanged();
	}
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}
	public StructureFODocumentRel getRow(int row) {
		return values().get(row);
	}

	public void dataChanged() {
		fireTableDataChanged();
	}

	/**
	 * Column metadata is built before the list is loaded, so the table still has its columns when
	 * loading fails.
	 */
	protected void init() {
		try {
			initColumns();
			valueList = structure.structureFODocumentRels();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void setValueAt(Object value, int row, int col) {
		StructureFODocumentRel structureFODocumentRel = values().get(row);
		if (col == 2) {
			structureFODocumentRel.setName((String)value);
			structureFODocumentRel.getFODocument().setName((String)value);
			try {
				if (structureFODocumentRel.exists()) {
					// Nothing is stored for a relation whose exists() is false; the new text stays
					// only in memory. Otherwise the document is stored before the relation.
					structureFODocumentRel.getFODocument().store();
					structureFODocumentRel.store();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (col == 3) {
			structureFODocumentRel.setDescription((String)value);
			structureFODocumentRel.getFODocument().setDescription((String)value);
			if (structureFODocumentRel.exists()) {
				try {
					structureFODocumentRel.getFODocument().store();
					structureFODocumentRel.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	@SuppressWarnings("unchecked")
	protected void initColumns() {
		// All columns are String, so the date in column 1 arrives already formatted by DateTool
		// rather than through a Date renderer.
		columnTypes = new Class[] { String.class, String.class,
				String.class, String.class, String.class };
		columnNames = new String[5];
		columnNames[0] = res.getString("nr_");
		columnNames[1] = res.getString("datum");
		columnNames[2] = res.getString("name");
		columnNames[3] = res.getString("beschreibung");
		columnNames[4] = res.getString("ersteller");
	}
	static int x = 0;
	@SuppressWarnings("unchecked")
	public Object getValueAt(int row, int column) {
		StructureFODocumentRel structureFODocumentRel = values().get(row);
		Object o = null;
		Channel c = null;

		switch (column) {
		case 0: {
			// Row numbers start at 1: model row 0 shows "1".
			o = "" + (row + 1);
			break;
		}
		case 1: {
			try {
				o = frontoffice.Util.DateTool.getTimeString(structureFODocumentRel.getFODocument().getCurrentVersionDate());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 2: {
			o = structureFODocumentRel.getFODocument().getName();
			break;
		}
		case 3: {
			o = structureFODocumentRel.getFODocument().getDescription();
			break;
		}
		case 4: {
			try {
				o = structureFODocumentRel.getFODocument().getCurrentVersion().getDBUser().getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
		return o;
	}

	/**
	 * Reads valueList directly, not values(), and is true if any linked document reports
	 * hasChanged.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		for (StructureFODocumentRel r: valueList) {
			if (r.getFODocument().hasChanged()) {
				ret = true;
			}
		}
		return ret;
	}
}
