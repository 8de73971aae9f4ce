/*
 * Configures a table for displaying view data, with BigDecimal, Long and Double cells formatted
 * through one shared NumberFormat and dates shown with seconds. The constructor registers
 * renderers and editors per column class, sets row height and edit behaviour, and sets up the
 * popup through the superclass. Whenever a ViewTableModel is set, fixed column widths are applied
 * and automatic resizing is turned off.
 */
package frontoffice.Database.View;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.DoubleCellEditor;
import frontoffice.Gui.Tools.DoubleCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;
import frontoffice.Gui.Tools.LongCellEditor;
import frontoffice.Gui.Tools.LongCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * ViewTable
 * Darstellung der gelesenen Daten
 */

public final class ViewTable extends MyBasicTable {

	private static final long serialVersionUID = 449483096288628337L;


	/**
	 * The bundle is loaded when the class initializes, so a missing bundle makes loading this
	 * class fail.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	ViewTableModel model = null;
	
	boolean isIn = true;

	JMenuItem m1 = null;
	JMenuItem m3 = null;


	JFrame frame = null;


	
	public ViewTable(JFrame frame) {
		super();
		try {
			this.frame = frame;
			setFont(new Font("Dialog", 0, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// An open cell editor is stopped when the table loses focus instead of staying active.
		this.putClientProperty("terminateEditOnFocusLost",
				(Object) Boolean.TRUE);
		// One format without grouping separators drives the BigDecimal, Long and Double cells, so
		// 1234.5 shows with no thousands separator; its decimal sign follows the default locale.
		NumberFormat moneyFormat = NumberFormat.getInstance();
		moneyFormat.setGroupingUsed(false);
		BDCellRenderer moneyCellRenderer = new BDCellRenderer(moneyFormat);
		moneyCellRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		moneyCellRenderer
				.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, moneyCellRenderer);

		BDCellEditor moneyCellEditor = new BDCellEditor(moneyFormat);
		moneyCellEditor.setHorizontalAlignment(SwingConstants.RIGHT);
		moneyCellEditor
				.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, moneyCellEditor);

		// -- Datum
		this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		this.setDefaultEditor(Long.class, new LongCellEditor(moneyFormat));
		this.setDefaultRenderer(Long.class, new LongCellRenderer(moneyFormat));

		this.setDefaultEditor(Double.class, new DoubleCellEditor(moneyFormat));
		this.setDefaultRenderer(Double.class, new DoubleCellRenderer(moneyFormat));

		this.setRowHeight(25);

		JXDateEditor dateEditor = new JXDateEditor();
		this.setDefaultEditor(Date.class, dateEditor);

		initPopup();

		this.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				e.getClickCount();
			}
		});
	}
	
	
	public void copyObjectsToClipboard() {
	}

	public ViewTableModel getSourceTableModel() {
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

	/*
	 * Tabellenmodell zuweisen
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		// Widths are set only for a ViewTableModel; any other model keeps the table's current
		// sizing.
		if (model instanceof ViewTableModel)
			this.initColumnSizes();
	}

	/*
	 * Spaltenbreite festlegen
	 */
	public void initColumnSizes() {

		// Turning auto-resize off keeps the widths below instead of stretching columns to fit the
		// visible area.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;

		int headerWidth = 0;
		int cellWidth = 0;
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			column = this.getColumnModel().getColumn(i);
			if (i < 1) {
				headerWidth = 130;
				cellWidth = 130;
			} else if (i < 2) {
				headerWidth = 80;
				cellWidth = 80 ;
			} else {
				headerWidth = 100;;
				cellWidth = 100 ;
			}
			// Header and cell widths are always equal, so the maximum is that value; setMinWidth
			// then raises width and preferred width to the minimum, giving column 0 a width of
			// 140, column 1 90 and every later column 110.
			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
			column.setMinWidth(Math.max(headerWidth, cellWidth) + 10);
		}
	}	
}
