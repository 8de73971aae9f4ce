/*
 * Table view for one Monitoring, backed by an EqSourceTableModel. After construction, initTable
 * must be called: it creates the model and installs it through setModel, which also sets the four
 * column widths. It then registers renderers and editors for BigDecimal and Date with four
 * fraction digits and a day.month.year time pattern, and builds the popup. reload, dataHasChanged,
 * disableAll and setAlertValue forward to the model. Only setAlertValue checks for a missing
 * model, so the others need initTable to have run first.
 */
package frontoffice.Gui.Monitoring.EqSource;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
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

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public final class EqSourceTable extends MyBasicTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned in setModel; null before initTable.
	 */
	EqSourceTableModel model = null;
	Monitoring monitoring = null;

	public EqSourceTable() {
		super();
	}

	public EqSourceTable(Monitoring monitoring) {
		super();
		try {
			this.monitoring = monitoring;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void copyObjectsToClipboard() {
	}

	public void initTable() {
		try {
			// If the model constructor throws, the exception is printed, setModel is skipped, and
			// formatting and popup setup still run.
			model = new EqSourceTableModel(monitoring);
			setModel(model);
			this.setFont(new Font("Dialog", Font.PLAIN, 13));
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Uses default-locale digits, no grouping and exactly four decimals, so 0.5 is shown as
		// "0.5000" or "0,5000", depending on the locale; the editor parses with the same format.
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

		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);
		
		initPopup();
	}

	public EqSourceTableModel getEqSourceTableModel() {
		return model;
	}

	public Monitoring getMonitoring() {
		return monitoring;
	}

	public void disableAll() {
		model.disableAll();
	}

	
	/**
	 * Gives the object of the selected row, or null if nothing is selected; the view row number is
	 * passed to the model unchanged.
	 */
	public MonitoringObject getMonitoringObject() {
		int i = getSelectedRow();
		MonitoringObject source = null;
		if (i >= 0) {
			source = model.getRow(i);
		}
		return source;
	}

	public void initPopup() {
		super.initPopup();
		
		
		JMenuItem m1;
		m1 = new JMenuItem("Daten übernehmen");
		// The table handles this item's event itself, recognising it by the command "readData".
		m1.setActionCommand("readData");
		m1.addActionListener(this);
		
	}
	public void  reload() {
		model.reload();
	}

	public boolean dataHasChanged() {
		return model.isDirty();
	}

	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		// The field and the column widths change only for an EqSourceTableModel; other models go
		// only to the superclass.
		if (model instanceof EqSourceTableModel) {
			this.model = (EqSourceTableModel) model;
			initColumnSizes();
			
		}
	}
	
	
	public void  initColumnSizes() {
		// Turning auto-resize off keeps the preferred widths and allows horizontal scrolling. The
		// code requires the model to supply at least four columns.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getColumnModel().getColumn(0).setPreferredWidth(250);
		getColumnModel().getColumn(1).setPreferredWidth(250);
		getColumnModel().getColumn(2).setPreferredWidth(350);
		getColumnModel().getColumn(3).setPreferredWidth(120);
	}

	public void setAlertValue(double value) {
		if (model != null) model.setAlertValue(value);
	}

	
}
