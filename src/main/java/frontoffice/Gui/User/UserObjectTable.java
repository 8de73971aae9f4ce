/*
 * Table of user objects with drag-and-drop row reordering through TableRowTransferHandler, and a
 * color editor and renderer. Its delete and sort actions cast the model to UserObjectTableModel
 * and delegate to it, so they require that model. Column widths are set only when such a model is
 * installed.
 */
package frontoffice.Gui.User;

import frontoffice.Database.User.UserObject;
import frontoffice.Gui.Common.ColorEditor;
import frontoffice.Gui.Reporting.Design.Para.ColorRenderer;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DropMode;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class UserObjectTable extends MyBasicTable {

	private static final long serialVersionUID = 7153698621449681107L;

	public UserObjectTable() {
		super(false);
		setDragEnabled(true);
		setDropMode(DropMode.INSERT_ROWS);
		setTransferHandler(new TableRowTransferHandler(this));

		setRowHeight(25);

		setDefaultEditor(java.awt.Color.class, new ColorEditor());
		setDefaultRenderer(java.awt.Color.class, new ColorRenderer(true));
	}

	@Override
	public void copyObjectsToClipboard() {

	}

	/**
	 * Widths are applied only for UserObjectTableModel, because initColumnSizes expects its five
	 * columns.
	 */
	@Override
	public void setModel(TableModel m) {
		super.setModel(m);
		if (m instanceof UserObjectTableModel) {
			initColumnSizes();
		}
	}

	/**
	 * Widths follow the model's columns in order: Nr., Parent, Objekt, Name, Farbe.
	 */
	@Override
	public void initColumnSizes() {
		setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(25);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(140);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(140);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(150);

		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(50);

	}

	/**
	 * Deletes each selected object from the database, visiting rows from last to first. If one
	 * delete fails, the error is printed and the others continue. The model is then reloaded once
	 * from the view, so the table shows what is actually left.
	 */
	public void remove() {
		UserObject userObject = null;
		UserObjectTableModel model = (UserObjectTableModel) getModel();
		int[] s = getRealSelectedRows();
		if (s != null && s.length > 0) {
			for (int i = s.length - 1; i >= 0; i--) {
				userObject = model.getRow(s[i]);
				if (userObject != null) {
					try {
						userObject.forceDelete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			model.reload();
		}
	}

	public void sortParentUp() {
		UserObjectTableModel model = (UserObjectTableModel) getModel();
		model.sortParentUp();
	}

	public void sortParentDown() {
		UserObjectTableModel model = (UserObjectTableModel) getModel();
		model.sortParentDown();
	}

	public void sortNameUp() {
		UserObjectTableModel model = (UserObjectTableModel) getModel();
		model.sortNameUp();
	}

	public void sortNameDown() {
		UserObjectTableModel model = (UserObjectTableModel) getModel();
		model.sortNameDown();
	}

	public void sortObjectUp() {
		UserObjectTableModel model = (UserObjectTableModel) getModel();
		model.sortObjectUp();
	}

	public void sortObjectDown() {
		UserObjectTableModel model = (UserObjectTableModel) getModel();
		model.sortObjectDown();
	}

	/**
	 * For the color column, both background and foreground are set to the object's color, so the
	 * cell shows a solid swatch. The row number is used directly as the index into the model's
	 * list.
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (column == 4) {
			UserObjectTableModel model = (UserObjectTableModel) getModel();
			Color color = model.values().get(row).getColor();
			if (color != null) {
				c.setBackground(color);
				c.setForeground(color);
			}
		}
		return c;
	}

}
