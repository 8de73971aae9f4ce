package frontoffice.Gui.DataExport;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableModel;

/**
 * Table of the master data; its popup copies, saves (Excel or CSV) and prints the rows.
 */
public class DeviceExportTable extends MyBasicTable {
	private static final long serialVersionUID = 2981290331307442630L;

	public DeviceExportTable(TableModel model) {
		super(model);
		initColumnSizes();
	}

	public void initColumnSizes() {
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(i < 4 || i == 7 ? 160 : 70);
		}
	}

	public void copyObjectsToClipboard() {
		copyToClipboard();
	}
}
