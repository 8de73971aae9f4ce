/*
 * Displays cache-log entries through an MPCacheLogTableModel that it creates from the factory. It
 * installs formatters: BigDecimal cells get four fixed decimals with no grouping, right-aligned,
 * and Date cells use a day.month.year hours:minutes:seconds pattern. Range changes pass straight
 * to the model, which fetches again. getMPCacheLog returns the model entry at the row reported by
 * getRealSelectedRow.
 */
package frontoffice.Gui.Service.MPCacheLog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MPCacheLog;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;

public final class MPCacheLogTable extends MyBasicTable implements CellEditorListener {
	private static final long serialVersionUID = -5173334668799252033L;
	MPCacheLogTableModel model = null;
	DBFactory factory = null;
	MPCacheLogDialog dialog = null;

	public MPCacheLogTable(MPCacheLogDialog dialog, DBFactory factory) {
		super();
		try {
			this.dialog=dialog;
			this.factory=factory;
			model = new MPCacheLogTableModel(factory);
			this.setModel(model);
			this.setFont(new Font("Dialog", Font.PLAIN, 13));
			this.setRowHeight(18);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With grouping off and exactly four fraction digits, 1234.5 shows as 1234.5000, using the
		// locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		BDCellRenderer renderer =
			new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		// Right-to-left orientation together with right alignment keeps numbers flush against the
		// right cell edge.
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor =
			new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultEditor(BigDecimal.class, editor);
		// The same pattern is used for display and for editing, so edited text must follow it.
		DateCellRenderer dateRenderer = new DateCellRenderer("dd.MM.yyyy HH:mm:ss");
		this.setDefaultRenderer(java.util.Date.class, dateRenderer);
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		this.setDefaultEditor(java.util.Date.class, dateEditor);
		// Needs the model set above, because it looks up columns 0 and 1 in the column model.
		this.initColumnSizes();
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				event.getClickCount();
			}
		});
	}

	public void copyObjectsToClipboard() {}
	public long getFrom() {
		return this.model.getFrom();
	}
	public long getTill() {
		return this.model.getTill();
	}
	/**
	 * Zeitraum wird neu gesetzt
	 * @param from
	 * @param till
	 */
	public void setFromTill(long from, long till) {
		this.model.setFromTill(from, till);
	}

	public void initColumnSizes() {
		// With auto-resize off, the preferred widths are kept as set, and the wide text column
		// scrolls horizontally.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);

		TableColumn column = null;

		int headerWidth = 0;
		int cellWidth = 0;

		int col = 0;
		// Datum
		col=0;
		column = this.getColumnModel().getColumn(col);
		column.setPreferredWidth(130);

		// Text
		col=1;
		column = this.getColumnModel().getColumn(col);
		column.setPreferredWidth(1000);

	}
	public MPCacheLogTableModel getMPCacheLogTableModel() {
		return model;
	}
	public DBFactory getFactory() {
		return factory;
	}

	public MPCacheLog getMPCacheLog() {
		MPCacheLog ret = null;
		int selectedRow = getRealSelectedRow();
		// A negative value means no row is selected, and null is returned.
		if (selectedRow >= 0) {
			ret= this.getMPCacheLogTableModel().getRow(selectedRow);
		}		
		return ret;
	}
}
