/*
 * Shows a user's folders in a single-selection table and carries out the record operations
 * requested by UserFolderPanel. Table and panel are linked both ways: a selection change pushes
 * the chosen DBUserFolder into the panel through changed. The panel's create, store and delete
 * requests read the selected row, write the DBUserFolder and then fire a data change on the model.
 * setUserFolderTableModel must be called before any of these, since model is null until then.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserFolder;
import frontoffice.Gui.Common.MyBasicTable;

import java.io.File;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class UserFolderTable extends MyBasicTable implements ListSelectionListener {

	UserFolderTableModel model = null;

	UserFolderPanel panel = null;

	DBUser dbUser = null;

	private static final long serialVersionUID = 2700591869521003511L;

	public UserFolderTable(UserFolderPanel panel) {
		super();
		this.panel = panel;
		this.dbUser = panel.getDBUser();
	}

	public void setUserFolderTableModel(UserFolderTableModel model) {
		super.setModel(model);
		this.model = model;

		initColumnSizes();
	}

	/**
	 * Sets fixed widths of 150, 550 and 100 with auto resize off, so the wide path column can
	 * exceed the view and scroll sideways.
	 */
	@Override
	public void initColumnSizes() {
		this.setAutoResizeMode(AUTO_RESIZE_OFF);

		TableColumn column = null;

		column = getColumnModel().getColumn(0); /* Name */
		column.setPreferredWidth(150);
		column.setMinWidth(150);

		column = getColumnModel().getColumn(1); /* Pfad */
		column.setPreferredWidth(550);
		column.setMinWidth(50);

		column = getColumnModel().getColumn(2); /* Lese/Schreibrecht */
		column.setPreferredWidth(100);
		column.setMinWidth(50);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(false);
		getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {

		super.valueChanged(e);

		// Acts only on the final event of a drag or key change, so the panel is filled once per
		// selection.
		if (e.getValueIsAdjusting()) {
			return;
		}

		ListSelectionModel rowSM = (ListSelectionModel) e.getSource();
		int selectedIndex = rowSM.getMinSelectionIndex();

		// Mirrors the selected row into the panel. With no selection, row 0 is selected if rows
		// exist, which runs this method again with index 0.
		if (selectedIndex >= 0) {
			DBUserFolder c = (DBUserFolder) model.getRow(selectedIndex);
			panel.changed(c);
			getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
		} else {
			if (model.values().size() > 0) {
				getSelectionModel().setSelectionInterval(0, 0);
			}
		}

	}

	/**
	 * Returns the created folder, or null when check rejects the path or an exception occurs.
	 */
	public DBUserFolder createDBUserFolder(String path, boolean canWrite) {
		DBUserFolder f = null;
		try {
			String name = check(dbUser, path);

			if (name != null) {
				f = dbUser.createDBUserFolder(path);
				f.setCanWrite(canWrite);
				f.setName(name);
				f.store();
				model.fireTableDataChanged();

				// Selects the last row of the model, which in turn fills the panel from that row.
				int i = model.values().size() - 1;
				getSelectionModel().setSelectionInterval(i, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * Returns the last path element as the name, or null once an existing folder has exactly this
	 * path. Each existing folder whose name equals the current candidate appends _1: for
	 * /data/docs with docs at /old/docs the result is docs_1, and a later docs_1 in the list turns
	 * it into docs_1_1.
	 */
	public String check(DBUser u, String path) {
		String ret = null;

		File file = new File(path);
		ret = file.getName();

		try {
			for (DBUserFolder f : u.dbUserFolders()) {
				if (f.getPath().equals(path)) {
					ret = null;
					break;
				}

				if (ret.equals(f.getName())) {
					ret += "_1";
				}

			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Runs no duplicate check; the name is reset to the plain last path element.
	 */
	public DBUserFolder storeDBUserFolder(String path, boolean canWrite) {
		DBUserFolder f = null;
		try {
			int i = getRealSelectedRow();
			if (i >= 0) {
				f = model.getDBUserFolder(i);
				f.setCanWrite(canWrite);
				f.setPath(path);
				File file = new File(path);
				f.setName(file.getName());
				f.store();
				model.fireTableDataChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * Das Modell neu laden
	 */
	public void reload() {
		// Keeps the first selected index across the refresh.
		int[] selected = getRealSelectedRows();
		model.fireTableDataChanged();
		if (selected.length > 0) {
			getSelectionModel().setSelectionInterval(selected[0], selected[0]);
		}
	}

	/**
	 * Die ausgewählten Objekte löschen
	 */
	public void delete() {

		DBUserFolder f = null;
		int selected[] = getRealSelectedRows();

		// Goes backwards so that removing an entry doesn't shift the indexes of rows still to be
		// removed.
		for (int i = selected.length - 1; i >= 0; i--) {
			try {
				f = model.getDBUserFolder(selected[i]);
				f.delete();
				model.values().remove(f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		model.fireTableDataChanged();
	}

	@Override
	public void copyObjectsToClipboard() {
	}
}
