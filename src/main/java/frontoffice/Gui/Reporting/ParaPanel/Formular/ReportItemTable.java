/*
 * Table of a report's items. ReportItem cells are drawn by ReportItemRenderer and edited by
 * ReportItemEditor, dates are shown down to the second, and the Delete key removes the selected
 * rows through the model. The typed model reference is captured in setModel, so keyPressed and
 * getReportItem need a ReportItemTableModel to have been set first.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportItem;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class ReportItemTable extends MyBasicTable {

	private static final long serialVersionUID = 8097949236144826242L;
	ReportItemTableModel model = null;
	Report report = null;

	public ReportItemTable() {
		try {
			setFont(new Font("Dialog", 0, 16));
			setRowHeight(25);
			addKeyListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		NumberFormat n = java.text.NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		
		ReportItemEditor editor = new ReportItemEditor();
		setDefaultEditor(ReportItem.class,editor);
		ReportItemRenderer renderer = new ReportItemRenderer();
		setDefaultRenderer(ReportItem.class,renderer);
		setDefaultRenderer(Date.class,new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		
		initPopup();
	}

	public void initColumnSizes() {
		// Spaltenbreiten anpassen
		this.setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;

		// Needs at least three columns, which ReportItemTableModel supplies; with fewer, getColumn
		// would throw.
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(150);
		column.setMinWidth(10);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(200);
		column.setMinWidth(10);
		
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(400);
		column.setMinWidth(10);
		
	}
	public void setModel(TableModel m)
	{
		super.setModel(m);
		if(m instanceof ReportItemTableModel)
		{
			// Widths are set after super.setModel so they apply to the columns built for the new
			// model; any other model type leaves the model field unchanged.
			initColumnSizes();
			model =(ReportItemTableModel)m;
		}
	}
	public ReportItemTableModel getReportItemTableModel()
	{
		return model;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			// Reiheneinträge löschen
			int s[] = getRealSelectedRows();
			if (s != null && s.length > 0) {
				// Removes rows from the last selected index down. With ascending indices such as 1
				// and 3, row 3 goes first and index 1 stays valid, whereas removing 1 first would
				// shift the old row 3 to 2.
				for (int i = s.length - 1; i >= 0; i--) {
					model.removeRow(s[i]);
				}
			}
		}
	}


	public void keyReleased(KeyEvent e) {

	}

	public void keyTyped(KeyEvent e) {
		
	}
	JMenuItem m1 = null; 
	
	public void initPopup()
	{
		super.initPopup();
		
		
	}
	public ReportItem getReportItem() {
		
		int i = getRealSelectedRow();
		ReportItem reportItem = null;
		// Stays null when no row is selected.
		if (i >= 0) {
			reportItem = model.getRow(i);
		} 
		return reportItem;
	}
	
	public void copyObjectsToClipboard()
	{
		
	}


	@Override
	public void showPopUpMenu(MouseEvent e) {
		super.showPopUpMenu(e);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		e.getActionCommand();
	}
}
