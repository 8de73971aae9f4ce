/*
 * A MyBasicTable for showing select results. The constructor installs renderers and editors keyed
 * by column class: BigDecimal, Long and Double cells share one ungrouped NumberFormat, and Date
 * and Timestamp cells use a day-first date-time pattern. setModel applies fixed column widths only
 * when a SelectTableModel is set. Copying to the clipboard is overridden to do nothing, and the
 * popup and action handlers defer to the superclass.
 */
package frontoffice.Gui.Communication.JDBC.SQL;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.DoubleCellEditor;
import frontoffice.Gui.Tools.DoubleCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;
import frontoffice.Gui.Tools.LongCellEditor;
import frontoffice.Gui.Tools.LongCellRenderer;
import frontoffice.Gui.Tools.SQLDateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class SelectTable extends MyBasicTable {

	private static final long serialVersionUID = 449483096288628337L;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Measure.Res");

	SelectTableModel model = null;

	boolean isIn = true;

	JMenuItem m1 = null;

	JMenuItem m3 = null;

	JFrame frame = null;

	public SelectTable() {

		try {
			setFont(new java.awt.Font("Dialog", 0, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Makes JTable stop a running edit when the table loses focus, so a typed value is not
		// left pending in the editor.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		NumberFormat n = NumberFormat.getInstance();
		// Grouping is off, so 1234567 is shown and parsed as 1234567 rather than with thousands
		// separators.
		n.setGroupingUsed(false);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);

		// The text position and orientation together push BigDecimal values to the right edge of
		// the cell.
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		// Set the renderer to be used with all the BigDecimal column
		setDefaultRenderer(BigDecimal.class, renderer);

		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);

		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		// Set the editor to be used with BigDecimal columns
		setDefaultEditor(BigDecimal.class, editor);

		// format for the date
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		// Timestamp needs its own renderer because SelectObject types DATETIME columns as
		// Timestamp.
		setDefaultRenderer(Timestamp.class, new SQLDateCellRenderer("dd.MM.yyyy HH:mm:ss"));

		setDefaultEditor(Long.class, new LongCellEditor(n));
		setDefaultRenderer(Long.class, new LongCellRenderer(n));

		setDefaultEditor(Double.class, new DoubleCellEditor(n));
		setDefaultRenderer(Double.class, new DoubleCellRenderer(n));

		setRowHeight(25);

		JXDateEditor jxDateEditor = new JXDateEditor();
		// JTable looks up editors by class and then by superclass, so Timestamp columns also fall
		// back to this Date editor.
		setDefaultEditor(Date.class, jxDateEditor);

		initPopup();

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				if (arg0.getClickCount() > 1) {
				}
			}
		});
	}

	@Override
	public void copyObjectsToClipboard() {

	}

	public SelectTableModel getSourceTableModel() {
		return model;
	}

	@Override
	public void showPopUpMenu(MouseEvent e) {
		super.showPopUpMenu(e);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);

		String s = e.getActionCommand();
		if (s.equals("readData")) {
		}
	}

	@Override
	public void setModel(TableModel model) {
		// JTable's own constructor calls setModel with a default model. The instanceof check
		// restricts the fixed widths to select results.
		super.setModel(model);
		if (model instanceof SelectTableModel)
			initColumnSizes();
	}

	@Override
	public void initColumnSizes() {

		// With auto-resize off, the table keeps the widths set below and grows wider than its
		// viewport instead of shrinking columns.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;
		int headerWidth = 0;
		int cellWidth = 0;

		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {

			column = getColumnModel().getColumn(i);

			// The first column gets 130, the second 80 and every other column 100. Header and cell
			// widths are equal, so the Math.max calls simply pick that value.
			if (i < 1) {
				headerWidth = 130;
				cellWidth = 130;
			} else if (i < 2) {
				headerWidth = 80;
				cellWidth = 80;
			} else {
				headerWidth = 100;
				cellWidth = 100;
			}

			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
			// A minimum 10 above the preferred width also raises the preferred width to that
			// minimum. For example, the first column ends up with a minimum and preferred width of
			// 140.
			column.setMinWidth(Math.max(headerWidth, cellWidth) + 10);
		}
	}
}
