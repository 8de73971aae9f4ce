/*
 * Table for validation results. Date columns are shown and edited as dd.MM.yyyy HH:mm:ss, and
 * attaching a ValidationTableModel fixes the column widths and keeps a typed reference to it. A
 * popup item removes the selected devices from their reports and then drops those rows from the
 * model in one step.
 */
package frontoffice.Gui.Reporting.Validation;

import frontoffice.Database.Reporting.Validation.ReportDevice;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 
 * @category Application.Gui 
 */
public final class ValidationTable extends MyBasicTable  
{
	private static final long serialVersionUID = 8097949236144826242L;

	/**
	 * Set only when setModel receives a ValidationTableModel; removeSelected and getReportDevive
	 * read rows through it.
	 */
	ValidationTableModel model = null;

	JMenuItem m1 = null;

	JFrame frame = null;

	public ValidationTable(JFrame frame) {
		super();
		this.frame = frame;
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class,dateEditor);
		initPopup();
	}

	public void copyObjectsToClipboard() {
	}

	public ValidationTableModel getSourceTableModel() {
		return model;
	}

	public void setModel(TableModel model) {
		// The base call rebuilds the column model first, so initColumnSizes sizes the new columns.
		super.setModel(model);
		if (model instanceof ValidationTableModel) {
			initColumnSizes();
			this.model= (ValidationTableModel)model;
		}
	}

	public void initColumnSizes() {
		// Auto-resize is off so the widths 125, 520 and 520 hold and the scroll pane scrolls
		// sideways instead of squeezing the columns.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		//		0 Daten bis
		column = getColumnModel().getColumn(0);  
		column.setPreferredWidth(125);
		//		1 Gerät
		column = getColumnModel().getColumn(1);  
		column.setPreferredWidth(520);
		//		2 Report
		column = getColumnModel().getColumn(2);  
		column.setPreferredWidth(520);
	}


	public void removeSelected() {
		int[] s = getRealSelectedRows();
		if (s!=null) {
			ReportDevice reportDevice = null;
			ArrayList<ReportDevice> list = new ArrayList<ReportDevice>();
			// Each selected device is detached from its report, then all of them are removed from
			// the model in one call, which fires a single refresh.
			for (int i=s.length-1;i>=0;--i) {
				reportDevice = model.getRow(s[i]);
				reportDevice.getReport().removeDevice(reportDevice.getDevice());
				list.add(reportDevice);
			}
			model.remove(list);
		}
	}
	
	public ReportDevice getReportDevive() {
		// Returns null when no row is selected (negative index).
		int i = getRealSelectedRow();
		ReportDevice reportDevice = null;
		if (i>=0) {
			reportDevice = model.getRow(i);
		}
		return reportDevice;
	}

///////////////////////////////////////////////////////////////
// Popupmenu
///////////////////////////////////////////////////////////////
	public void initPopup() {
		// The base popup is built first; the table is its own listener, and actionPerformed acts
		// on the "remove" command.
		super.initPopup();
		m1 = new JMenuItem("Aus Reporten entfernen");
		m1.setActionCommand("remove");
		m1.addActionListener(this);
		popUpMenu.add(m1);
	}

	public void showPopUpMenu(MouseEvent e) {
		super.showPopUpMenu(e);
	}

	public void actionPerformed(ActionEvent e) {	
		// Base commands are handled first; only "remove" is handled here.
		super.actionPerformed(e);
		String s = e.getActionCommand();
		if (s.equals("remove")) {
			removeSelected();
		} 
	}
	
	public Component prepareRenderer( TableCellRenderer renderer, int rowIndex, int vColIndex) {
        Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
        convertRowIndexToModel(rowIndex);
        return c;
      }
	

}
