package frontoffice.Gui.Monitoring;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Font;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table of the events of one monitoring; EventPanel gives it an EventTableModel.
 */
public class EventTable extends MyBasicTable {

	private static final long serialVersionUID = -7331047040937838187L;

	JFrame frame = null;
	Monitoring monitoring = null;
	DBFactory factory = null;

	public EventTable(JFrame frame, Monitoring monitoring) {
		this.frame = frame;
		this.monitoring = monitoring;
		this.factory = monitoring.getDBFactory();
		setFont(new Font("Dialog", 0, 13));
		setRowHeight(18);
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof EventTableModel) {
			initColumnSizes();
		}
	}

	public void initColumnSizes() {
		setAutoResizeMode(AUTO_RESIZE_OFF);
		int[] widths = { 130, 200, 300, 100, 250 };
		for (int i = 0; i < widths.length; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.setPreferredWidth(widths[i]);
		}
	}

	public void copyObjectsToClipboard() {
	}
}
