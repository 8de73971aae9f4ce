/*
 * Table view for the monitoring objects of one Monitoring, backed by an EqChannelTableModel. After
 * construction, initTable must be called: it creates the model, installs it through setModel,
 * which also sets the column widths, and registers renderers and editors for BigDecimal and Date
 * cells. reload, dataHasChanged, disableAll and setAlertValue pass straight to the model. Of
 * these, only setAlertValue checks for a missing model, so the others need initTable to have run.
 */
package frontoffice.Gui.Monitoring.EqChannel;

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

public final class EqChannelTable extends MyBasicTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned in setModel; null until initTable has run.
	 */
	EqChannelTableModel model = null;
	Monitoring monitoring = null;

	public EqChannelTable() {
		super();
	}

	public EqChannelTable(Monitoring monitoring) {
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
			// If building the model throws, the exception is printed, setModel is skipped, and the
			// formats below are still registered.
			model = new EqChannelTableModel(monitoring);
			setModel(model);
			this.setFont(new Font("Dialog", Font.PLAIN, 13));
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Default-locale format with no grouping and exactly four fraction digits: 1234.5 is shown
		// as "1234.5000" in an English locale or "1234,5000" in a German one. The editor uses the
		// same format.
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

	public EqChannelTableModel getEqSourceTableModel() {
		return model;
	}

	public Monitoring getMonitoring() {
		return monitoring;
	}

	public void disableAll() {
		model.disableAll();
	}

	
	/**
	 * Returns the object in the selected row, or null if no row is selected. The selected view row
	 * is used directly as the model index.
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
		// The table itself is the listener and recognises this item by the command "readData".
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
		// Only an EqChannelTableModel updates the field and the column widths; any other model is
		// only passed to the superclass.
		if (model instanceof EqChannelTableModel) {
			this.model = (EqChannelTableModel) model;
			
			initColumnSizes();
			
		}
	}
	
	public void setAlertValue(double value) {
		if (model != null) model.setAlertValue(value);
	}

	public void  initColumnSizes() {
		// With auto-resize off, the preferred widths below are kept and wide content scrolls
		// sideways. The code assumes at least four columns, which the model's initColumns
		// provides.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getColumnModel().getColumn(0).setPreferredWidth(250);
		getColumnModel().getColumn(1).setPreferredWidth(250);
		getColumnModel().getColumn(2).setPreferredWidth(350);
		getColumnModel().getColumn(3).setPreferredWidth(120);
	}

	
}
