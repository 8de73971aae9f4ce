/*
 * A table for structure data sources: dates render and edit as dd.MM.yyyy HH:mm:ss, tooltips are
 * blank, and column widths are set whenever a StructureSourceTableModel is installed. It can copy
 * the selected rows, or all rows when none are selected, to the clipboard.
 */
package frontoffice.Gui.Structure.SearchSource;

import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class StructureSourceTable extends MyBasicTable {

	private static final long serialVersionUID = 7153698621449681107L;

	public StructureSourceTable() {
		
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		
		DateCellEditor dateEditor=new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		
		this.setDefaultEditor(Date.class, dateEditor);
		
	}

	@Override
	public String getToolTipText(MouseEvent e) {

		return "";
	}

	/**
	 * JTable's own constructor installs a default model, which fails the instanceof check, so
	 * widths are applied only once the real model is set.
	 */
	public void setModel(TableModel m) {
		super.setModel(m);

		if (m instanceof StructureSourceTableModel) {
			initColumnSizes();
		}

	}

	/**
	 * Assumes at least eight columns; a narrower model makes getColumn throw. Columns 3 to 6 keep
	 * their default width.
	 */
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(25);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(150);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(120);

		column = getColumnModel().getColumn(7);
		column.setPreferredWidth(90);

	}

	public void copyObjectsToClipboard() {
		int[] selected = getRealSelectedRows();

		ArrayList<Object> list = new ArrayList<Object>();
		StructureSourceTableModel model = (StructureSourceTableModel) getModel();
		if ((selected != null) && (selected.length > 0)) {

			for (int i : selected) {

				// The model row is looked up with the index that getRealSelectedRows returned.
				list.add(model.getRow(i));

			}

		} else {
			
			// With no selection, every row of the model is copied instead.
			for (StructureDataSource s : model.values()) {

				list.add(s);

			}

		}

		ClipBoard.addToClip(list);
		
	}

}
