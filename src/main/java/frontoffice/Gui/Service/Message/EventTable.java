/*
 * Shows the events of one message in a Swing table. It builds an EventTableModel over the given
 * DBFactory, sets a 13-point Dialog font and 18-pixel rows, and registers a renderer and an editor
 * for each of two column classes. Date cells, such as the model's time column, are shown and
 * edited as dd.MM.yyyy HH:mm:ss, and BigDecimal cells use a shared four-decimal NumberFormat.
 * MessageDialog fills the rows through getEventTableModel().
 */
package frontoffice.Gui.Service.Message;

import frontoffice.Database.DBFactory;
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

import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;

public final class EventTable extends MyBasicTable implements CellEditorListener {
	private static final long serialVersionUID = -5173334668799252033L;

	EventTableModel model = null;

	DBFactory factory = null;

	public EventTable(DBFactory factory) {
		super();

		try {
			this.factory = factory;
			model = new EventTableModel(factory);
			setModel(model);

			setFont(new Font("Dialog", 0, 13));

			setRowHeight(18);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// One NumberFormat serves both the renderer and the editor, with no grouping and exactly
		// four fraction digits in the default locale, so 1234.5 appears as 1234.5000 (or
		// 1234,5000, depending on the locale's decimal separator).
		NumberFormat n = NumberFormat.getInstance();
	
		n.setGroupingUsed(false);
			n.setMinimumFractionDigits(4);
			n.setMaximumFractionDigits(4);
		BDCellRenderer bdRenderer = new BDCellRenderer(n);

		bdRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		bdRenderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, bdRenderer);

		BDCellEditor bdEditor = new BDCellEditor(n);
		bdEditor.setHorizontalAlignment(SwingConstants.RIGHT);
		bdEditor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, bdEditor);

		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);

		// This runs after setModel because initColumnSizes looks up columns 0 to 5 in the column
		// model built from that model.
		initColumnSizes();
	}

	public void initColumnSizes() {
		// With auto-resize off, the preferred widths below (950 px in total) stay as set, and a
		// wider table scrolls sideways inside a JScrollPane.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);

		TableColumn column = null;
		int headerWidth = 0;
		int cellWidth = 0;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(130);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(150);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(400);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(100);

		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(100);

		column = getColumnModel().getColumn(5);
		column.setPreferredWidth(70);

	}

	public EventTableModel getEventTableModel() {
		return model;
	}

	public DBFactory getFactory() {
		return factory;
	}

	public void copyObjectsToClipboard() {
	}

}
