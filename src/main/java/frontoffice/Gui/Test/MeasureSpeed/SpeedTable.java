/*
 * Displays SpeedTableModel rows with fixed column widths. A single click reports the selected row
 * to the panel, which shows that row's channels. Renderers and editors are set for BigDecimal and
 * Date cells. Row indexes from the base class's getRealSelectedRow and getRealSelectedRows are
 * used directly as indexes into the model's value list.
 */
package frontoffice.Gui.Test.MeasureSpeed;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SpeedTable extends MyBasicTable {

	private static final long serialVersionUID = -3654872793304760479L;

	protected Channel channel;

	protected DBFactory factory = null;

	SpeedTableModel channelTableModel = null;

	public boolean mark[] = null;

	public boolean markCorrected[] = null;

	JViewport viewport = null;

	MeasureSpeedPanel panel = null;

	public SpeedTable(MeasureSpeedPanel panel) {
		super();
		this.panel = panel;

		// Grouping is turned off and up to 10 fraction digits are kept, so 12345.5 shows as
		// 12345.5 and not with a grouping separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(10);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				// A click count of 1 is true for each first click, including the first half of a
				// double click.
				if (arg0.getClickCount() == 1) {
					showSpeedObject();
				}
			}
		});
	}

	/**
	 * Widths are only set when a SpeedTableModel is given. Any other model keeps the default
	 * sizes.
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		if (model != null && model instanceof SpeedTableModel) {
			channelTableModel = (SpeedTableModel) model;
			initColumnSizes();
		}
	}

	/**
	 * Turning off auto-resize keeps the preferred widths, which add up to 1460 pixels, so the
	 * scroll pane scrolls sideways instead of squeezing the columns. The model must have at least
	 * seven columns.
	 */
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;
		column = getColumnModel().getColumn(0); // Parent
		column.setPreferredWidth(740);
		column = getColumnModel().getColumn(1); // Name
		column.setPreferredWidth(300);
		column = getColumnModel().getColumn(2); // Period
		column.setPreferredWidth(80);
		column = getColumnModel().getColumn(3); // Time
		column.setPreferredWidth(80);
		column = getColumnModel().getColumn(4); // Count
		column.setPreferredWidth(80);
		column = getColumnModel().getColumn(5); // Channels
		column.setPreferredWidth(80);
		column = getColumnModel().getColumn(6); // HasMinPeriod
		column.setPreferredWidth(100);
	}

	public SpeedTableModel getTableModel() {
		return channelTableModel;
	}

	/**
	 * Walks the selection from last to first, so the result is in reverse index order. It is empty
	 * when nothing is selected.
	 */
	public ArrayList<SpeedObject> selectedRows() {
		ArrayList<SpeedObject> list = new ArrayList<SpeedObject>();
		int rows[] = getRealSelectedRows();
		if (rows != null) {
			if (rows.length > 0) {
				SpeedTableModel m = getTableModel();
				SpeedObject r = null;
				for (int i = rows.length - 1; i >= 0; i--) {
					r = m.values().get(rows[i]);
					list.add(r);
				}
				return list;
			}
		}
		return list;
	}

	/**
	 * With no selection, i is negative and null is passed on, and the panel then only clears its
	 * info area.
	 */
	public void showSpeedObject() {
		SpeedObject r = null;
		int i = getRealSelectedRow();
		if (i >= 0) {
			SpeedTableModel m = getTableModel();
			r = m.values().get(i);
		}
		panel.showSpeedObject(r);
	}

	private void jbInit() throws Exception {
	}

	public static void main(String[] args) {
	}

	@Override
	public void copyObjectsToClipboard() {
	}
}
