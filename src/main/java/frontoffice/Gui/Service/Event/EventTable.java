/*
 * Shows event records from EventTableModel in a read-only Swing table with fixed column widths and
 * a special renderer for the Answer column. The constructor builds the model from the given
 * DBFactory, registers number and date formatting by column class, and then sizes the columns. The
 * model starts empty, so rows appear only after setFromTill or a filter call on the model loads
 * them. getDBEvent maps the current selection back to the stored DBEvent for callers that act on a
 * single event.
 */
package frontoffice.Gui.Service.Event;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;

/**
 * Table, die die Daten flexibel anzeigt
 *
 */

public final class EventTable extends MyBasicTable implements CellEditorListener {
	private static final long serialVersionUID = -5173334668799252033L;
	EventTableModel model = null;
	DBFactory factory = null;


	public EventTable(DBFactory factory) {

		try {
			this.factory = factory;
			model = new EventTableModel(factory);

			this.setModel(model);
			this.setFont(new Font("Dialog", 0, 13));
			this.setRowHeight(18);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// BigDecimal cells are shown and edited with exactly four fraction digits and no grouping,
		// in the default locale; for example 1234.5 appears as 1234.5000 with that locale's
		// decimal separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		this.setDefaultRenderer(BigDecimal.class, renderer);

		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		this.setDefaultEditor(BigDecimal.class, editor);

		// The renderer and editor apply to every column whose model class is Date, which here are
		// the Time and Last try columns; the pattern gives day, month, four-digit year and 24-hour
		// time to the second.
		this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));

		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		this.setDefaultEditor(Date.class, dateEditor);

		// Column sizing must come after setModel, because it reads columns 0 to 13 from the column
		// model that the table builds from the model's fourteen columns.
		initColumnSizes();

	}

	public void copyObjectsToClipboard() {
	}



	/**
	 * Gibt den Zeitstempel des Anfangs des Bereichs zurück
	 */
	public long getFrom() {
		return model.getFrom();
	}

	/**
	 * Gibt den Zeitstempel des Endes des Bereichs zurück
	 */
	public long getTill() {
		return model.getTill();
	}

	/**
	 * Delegates to the model, which stores the range and immediately reloads its rows from the
	 * database.
	 */
	public void setFromTill(long from, long till) {
		model.setFromTill(from, till);
	}



	/**
	 * Setzt die Breite der Spalten
	 */
	public void initColumnSizes() {
		// Auto-resize is turned off so the preferred widths below are used as they are, and wide
		// content scrolls horizontally instead of squeezing the columns.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;

		int headerWidth = 0;
		int cellWidth = 0;

		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(130);

		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(150);

		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(350);

		column = this.getColumnModel().getColumn(3);
		column.setPreferredWidth(100);

		column = this.getColumnModel().getColumn(4);
		column.setPreferredWidth(100);

		column = this.getColumnModel().getColumn(5);
		column.setPreferredWidth(70);

		column = this.getColumnModel().getColumn(6);
		column.setPreferredWidth(50);

		column = this.getColumnModel().getColumn(7);
		column.setPreferredWidth(50);

		column = this.getColumnModel().getColumn(8);
		column.setPreferredWidth(80);

		column = this.getColumnModel().getColumn(9);
		column.setPreferredWidth(70);

		column = this.getColumnModel().getColumn(10);
		column.setPreferredWidth(130);

		column = this.getColumnModel().getColumn(11);
		column.setPreferredWidth(60);

		// Only column 11, the Answer column, gets SarisRenderer; because it is set on the column
		// itself, it takes precedence over the class-based default renderers.
		SarisRenderer r = new SarisRenderer();
		column.setCellRenderer(r);

		column = this.getColumnModel().getColumn(12);
		column.setPreferredWidth(120);

		column = this.getColumnModel().getColumn(13);
		column.setPreferredWidth(120);

	}



	public EventTableModel getEventTableModel() {
		return model;
	}

	public DBFactory getFactory() {
		return factory;
	}


	public DBEvent getDBEvent() {
		DBEvent ret = null;

		// A negative index means no row is selected, and null is returned; the index is logged on
		// every call.
		int i = this.getRealSelectedRow();
		FODebug.p("getDBEvent: " + i);
		if (i >= 0) {
			ret = model.getRow(i);
		}

		return ret;
	}



}
