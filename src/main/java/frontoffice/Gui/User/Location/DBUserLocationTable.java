/*
 * Displays DBUserLocationTableModel rows, with row drag-and-drop through TableRowTransferHandler
 * and a Color editor and renderer. When a location model is set, it fixes the widths of the first
 * two columns. getSelected() and remove() read the selection with getRealSelectedRows() and pass
 * those indices straight to model.getRow(). Copying to the clipboard is overridden to do nothing.
 */
package frontoffice.Gui.User.Location;

import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Gui.Common.ColorEditor;
import frontoffice.Gui.Reporting.Design.Para.ColorRenderer;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;

import java.awt.Color;

import javax.swing.DropMode;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DBUserLocationTable extends MyBasicTable {

	private static final long serialVersionUID = 7153698621449681107L;

	@Override
	public void copyObjectsToClipboard() {
	}

	
	public DBUserLocationTable() {
		super(false);
		setDragEnabled(true);
		setDropMode(DropMode.INSERT_ROWS);
		setTransferHandler(new TableRowTransferHandler(this));
		setRowHeight(25);
		setDefaultEditor(Color.class, new ColorEditor());
		setDefaultRenderer(Color.class, new ColorRenderer(true));
	}
	@Override
	public void setModel(TableModel m) {
		super.setModel(m);
		// Column widths are set only for a location model, because initColumnSizes() assumes at
		// least two columns exist.
		if(m instanceof DBUserLocationTableModel) {
			initColumnSizes();
		}
	}

	@Override
	public void initColumnSizes() {
		// Resizing a column takes or gives space only from its right-hand neighbour. The number
		// column starts at 25 px and the name column at 140 px.
		setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column=null;
		column=getColumnModel().getColumn(0);
		column.setPreferredWidth(25);
		column=getColumnModel().getColumn(1);
		column.setPreferredWidth(140);
	}

	public DBUserLocation getSelected() {
		DBUserLocation dbUserLocation=null;
		DBUserLocationTableModel model=(DBUserLocationTableModel)getModel();
		int s[]=getRealSelectedRows();
		// With an empty selection the method returns null, and callers treat that as "nothing
		// chosen".
		if(s!=null && s.length>0) {
			dbUserLocation=model.getRow(s[0]);
		}
		return dbUserLocation;
	}
	
	public void remove() {
		DBUserLocation dbUserLocation=null;
		DBUserLocationTableModel model=(DBUserLocationTableModel)getModel();
		int s[]=getRealSelectedRows();
		if(s!=null && s.length>0) {
			// The selected rows are walked from last to first and each location is force-deleted.
			// For example, a selection of [1, 3] deletes row 3 and then row 1. A failed delete is
			// printed and the loop carries on.
			for(int i=s.length-1;i>=0;i--) {
				dbUserLocation=model.getRow(s[i]);
				if(dbUserLocation!=null) {
					try {
						dbUserLocation.forceDelete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// A single reload at the end rebuilds the rows from the database. It runs only when
			// something was selected.
			model.reload();
		}
	}
}
