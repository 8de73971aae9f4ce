/*
 * Swing table that shows SelectTableModel rows, with renderers and editors for BigDecimal, Long,
 * Integer, Double, dates and timestamps. The constructor registers these by column class, so how a
 * column looks depends on the class the model reports for it. setModel keeps the model only when
 * it is a SelectTableModel and then fixes the column widths. setLocked and getObjectArray forward
 * to that stored model, so such a model must have been set first.
 */
package frontoffice.Gui.Communication.JDBC.SQLTable;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.DoubleCellEditor;
import frontoffice.Gui.Tools.DoubleCellRenderer;
import frontoffice.Gui.Tools.IntCellEditor;
import frontoffice.Gui.Tools.IntCellRenderer;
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

	JMenuItem menuItem1 = null;

	JMenuItem menuItem3 = null;

	JFrame frame = null;

	public SelectTable() {

		try {
			setFont(new Font("Dialog", Font.PLAIN, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Commits a pending edit when the table loses focus instead of leaving the editor open.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// One shared format without grouping separators, so 1234567 is shown as 1234567 with no
		// thousands separators.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		BDCellRenderer bdRenderer = new BDCellRenderer(nf);
		bdRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		bdRenderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultRenderer(BigDecimal.class, bdRenderer);

		BDCellEditor bdEditor = new BDCellEditor(nf);
		bdEditor.setHorizontalAlignment(SwingConstants.RIGHT);
		bdEditor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultEditor(BigDecimal.class, bdEditor);

		// java.util.Date and java.sql.Timestamp get separate renderers with the same
		// day.month.year hour:minute:second pattern.
		this.setDefaultRenderer(Date.class, new DateCellRenderer(
				"dd.MM.yyyy HH:mm:ss"));

		this.setDefaultRenderer(java.sql.Timestamp.class,
				new SQLDateCellRenderer("dd.MM.yyyy HH:mm:ss"));

		this.setDefaultEditor(Long.class, new LongCellEditor(nf));
		this.setDefaultRenderer(Long.class, new LongCellRenderer(nf));
		this.setDefaultEditor(Integer.class, new IntCellEditor(nf));
		this.setDefaultRenderer(Integer.class, new IntCellRenderer(nf));
		this.setDefaultEditor(Double.class, new DoubleCellEditor(nf));
		this.setDefaultRenderer(Double.class, new DoubleCellRenderer(nf));

		setRowHeight(25);

		JXDateEditor jxDateEditor = new JXDateEditor();

		// JTable looks editors up by class and then by superclass, so Timestamp, a subclass of
		// Date, can also reach this editor.
		setDefaultEditor(Date.class, jxDateEditor);

		initPopup();

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {

					
				}
			}
		});
	}

	public void copyObjectsToClipboard() {
	}

	public SelectTableModel getSourceTableModel() {
		return model;
	}

	public void showPopUpMenu(MouseEvent e) {

		super.showPopUpMenu(e);
	}

	public void actionPerformed(ActionEvent e) {

		super.actionPerformed(e);
		String s = e.getActionCommand();
		if (s.equals("readData")) {

		}
	}

	public void setModel(TableModel model) {

		super.setModel(model);
		// JTable still accepts other models, but they leave the stored model and the column widths
		// unchanged.
		if (model instanceof SelectTableModel) {
			this.model = (SelectTableModel) model;
			initColumnSizes();
		}
	}

	/**
	 * Turns off auto-resize so the fixed widths hold. Column 0 (the check box) gets 50, column 1
	 * gets 130, column 2 gets 80 and every later column 100. The minimum is set 10 above that, and
	 * TableColumn raises the width to its minimum, so column 0 ends up 60 wide.
	 */
	public void initColumnSizes() {

		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;
		int headerWidth = 0;
		int cellWidth = 0;

		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			column = getColumnModel().getColumn(i);

			if (i == 0) {
				headerWidth = 50;
				cellWidth = 50;

			} else if (i < 2) {
				headerWidth = 130;
				cellWidth = 130;
			} else if (i < 3) {
				headerWidth = 80;
				cellWidth = 80;
			} else {
				headerWidth = 100;
				cellWidth = 100;
			}

			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
			column.setMinWidth(Math.max(headerWidth, cellWidth) + 10);
		}
	}

	/**
	 * Needs a SelectTableModel set through setModel first, because model is null until then.
	 */
	public void setLocked(boolean flag) {
		model.setLocked(flag);
	}

	/**
	 * Returns the raw data row without the leading check-box column, or null when row is past the
	 * end.
	 */
	public Object[] getObjectArray(int row) {
		Object[] o = null;
		o = model.getObjectArray(row);
		return o;
	}
}
