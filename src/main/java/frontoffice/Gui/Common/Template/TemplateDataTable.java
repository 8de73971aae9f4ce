/*
 * Table for template data that shows Medium and MeasureType cells as combo boxes, through
 * class-based renderers and editors built from the factory. Setting a TemplateDataTableModel fixes
 * preferred widths for seven columns, so that model must report at least seven.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.MyBasicTable;

import java.awt.Font;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TemplateDataTable extends MyBasicTable {
	private static final long serialVersionUID = 2940217116883860782L;

	public TemplateDataTable(DBFactory factory) {
		// These apply only to columns whose model reports Medium or MeasureType as the column
		// class.
		setDefaultRenderer(Medium.class, new MediumRenderer(factory));
		setDefaultEditor(Medium.class, new MediumEditor(factory));
		setDefaultRenderer(MeasureType.class, new MeasureTypeRenderer(factory));
		setDefaultEditor(MeasureType.class, new MeasureTypeEditor(factory));
		setFont(new Font("Dialog", 0, 13));
		setRowHeight(18);
	}

	public void copyObjectsToClipboard() {
	}
	
	public void setModel(TableModel model) {
		// super.setModel runs first so the column model for the new data exists before widths are
		// applied.
		super.setModel(model);
		if (model instanceof TemplateDataTableModel) {
			initColumnSizes();
		}
	}
	
	public void initColumnSizes() {
		// Mode 3 is JTable.AUTO_RESIZE_LAST_COLUMN, so resizing adjusts only the last column's
		// width.
		this.setAutoResizeMode(3);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(90);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(180);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(100);
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(60);
		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(140);
		column = getColumnModel().getColumn(5);
		column.setPreferredWidth(60);
		column = getColumnModel().getColumn(6);
		column.setPreferredWidth(160);
}
}
