/*
 * Table view over a SelectedTableModel built from the report, with row drag and drop through
 * TableRowTransferHandler in insert mode. BigDecimal cells are shown and edited with exactly four
 * fraction digits, dates are shown with day, month, year and time, and the first four columns get
 * fixed widths. Reload, the four sorts and storing are passed straight to the model.
 * delReportObjects force-deletes the report objects of the selected rows and refreshes the table
 * once.
 */
package frontoffice.Gui.Reporting.Selected;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ClipBoardClient;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.DropMode;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class SelectedTable extends MyBasicTable implements ClipBoardClient {

	private static final long serialVersionUID = 8409699817871466133L;

	SelectedTableModel  model = null;

	/**
	 * Holds the Report the model is built from; getReport returns it.
	 */
	Report structure = null;

	boolean isIn = true;

	SelectedPanel panel = null;
	
	JMenuItem miCopyObject = null;

	JMenuItem miPasteObject = null;

	JMenuItem miEdit = null;

	JMenuItem miShowRelated = null;
	
	public SelectedTable(SelectedPanel panel, Report structure) {
		super(false);
		try {
			setDragEnabled(true);
			setDropMode(DropMode.INSERT_ROWS);
			setTransferHandler(new TableRowTransferHandler(this));	
			this.panel = panel;
			this.structure = structure;
			model = new SelectedTableModel(structure);
			// setModel is overridden below, so this call also applies the column widths.
			setModel(model);
	 		setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Standard JTable client property: an edit in progress is stopped when the table loses
		// focus, so a typed value is committed instead of being left in the editor.
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// One format shared by renderer and editor: no grouping and exactly four decimals, so
		// 1234.5 shows as 1234.5000 in a locale with a point separator; the locale is the JVM
		// default.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		setDefaultRenderer(BigDecimal.class, renderer);

		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		setDefaultEditor(BigDecimal.class, editor);

		setDefaultRenderer(Date.class, new DateCellRenderer(
			"dd.MM.yyyy HH:mm:ss"));

		setRowHeight(25);
		
		JXDateEditor jxDateEditor = new JXDateEditor();

		setDefaultEditor(Date.class, jxDateEditor);	
	
	}

	public SelectedTableModel getSourceTableModel() {
		return model;
	}

	public Report getReport() {
		return structure;
	}

	public ReportObject getReportObject() {

		int i = getRealSelectedRow();
		ReportObject structureDataSource = null;
		// A negative index means no row is selected, and null is returned.
		if (i >= 0) {
			structureDataSource = model.getRow(i);
		}

		return structureDataSource;
	}
	public void delReportObjects() {

		ReportObject structureDataSource = null;

		int[] s = getRealSelectedRows();
		// A null or empty selection does nothing, not even a table refresh.
		if (s != null && s.length > 0) {
			// Walking from the highest selected index down means that if a delete shrinks the
			// model's rows, the lower indices still to be visited point at the same objects as
			// before.
			for (int i = s.length - 1; i >= 0; i--)
            {
				structureDataSource = model.getRow(s[i]); 
				if (structureDataSource != null) {
					// A failure on one object is printed and the loop goes on with the remaining
					// rows.
					try {
						structureDataSource.forceDelete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// One refresh after all deletes rather than one per row.
			model.fireTableDataChanged();
		}
	}
	public void storeStructureDataSources() throws Exception {
		model.store();
	}

	@Override
	public void initPopup() {
		super.initPopup();
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);

		e.getActionCommand();
	}

	/**
	 * If we are setting the model to be our own model, construct some column
	 * sizes so the information is presented in an aesthetic manner.
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof SelectedTableModel) {
			initColumnSizes();
		}
	}

	public void initColumnSizes() {

		// With auto-resize off these widths stay as set and wider content scrolls sideways instead
		// of being squeezed; the model must have at least four columns, or getColumn throws.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(40);

		
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(250);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(250);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(400);
	}

	public void copyObjectsToClipboard() {
	}

	public void clipBoardDataAdd() {
		miPasteObject.setEnabled(true);
	}

	public void clipBoardDataClear() {
		miPasteObject.setEnabled(false);
	}

	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		int i = getRealSelectedRow();
		if (e.getValueIsAdjusting() && i >= 0) {
			model.getRow(i);
		}

	}
	public void reload()
	{
		model.reload();
	}
	public void sortParentUp()
	{
		model.sortParentUp();
	}
	public void sortParentDown()
	{
		model.sortParentDown();
	}
	public void sortNameUp()
	{
		model.sortNameUp();
	}
	public void sortNameDown()
	{
		model.sortNameDown();
	}
}
