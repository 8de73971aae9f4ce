/*
 * Swing table that shows monitoring objects through a ChannelEqTableModel. BigDecimal cells are
 * rendered and edited with a four-decimal format, and Date cells use a day.month.year time
 * pattern. setModel caches the typed model and sizes four columns, and setAlertValue forwards one
 * value to the model for all rows.
 */
package frontoffice.Database.Monitoring.ChannelEqual;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class ChannelEqTable extends MyBasicTable {
	private static final long serialVersionUID = 8409599817870466133L;
	
	/**
	 * Typed reference to the current model, set through setModel; it stays null if model creation
	 * fails.
	 */
	ChannelEqTableModel model=null;
	
	public ChannelEqTable(DBObjectList<MonitoringObject> sourceList) {
		super();
		try {
			model = new ChannelEqTableModel(sourceList);
			setModel(model);
			setFont(new Font("Dialog", 0, 13));
		}
		catch (Exception ex) {ex.printStackTrace();}
	
		// No grouping and exactly four fraction digits: 1234.5 formats as 1234.5000, using the
		// default locale's decimal separator.
		java.text.NumberFormat n=java.text.NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
	
		BDCellRenderer renderer=new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(java.math.BigDecimal.class,renderer);
		
		BDCellEditor editor=new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(java.math.BigDecimal.class,editor);
	
		DateCellRenderer r = new DateCellRenderer("dd.MM.yyyy HH:mm:ss");		
		setDefaultRenderer(java.util.Date.class, r);
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(java.util.Date.class, dateEditor);	
		initPopup();
	}
	/**
	 * Empty override, so clipboard copy does nothing for this table.
	 */
	@Override
	public void copyObjectsToClipboard() {
	}
	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		// Only a ChannelEqTableModel is cached and sized; any other model is set without changing
		// column widths.
		if (model instanceof ChannelEqTableModel) {
			this.model = (ChannelEqTableModel) model;
			initColumnSizes();
		}
	}	
	/**
	 * Assumes at least four columns. Widths are 170, 170, 300 and 100 with auto-resize off, so the
	 * 740 px total keeps its size inside a scroll pane instead of shrinking.
	 */
	@Override
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(170);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(170);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(300);
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(100);
	}	
	public void setAlertValue(double value) {
		if(model!=null)
			model.setAlertValue(value);
	}
}
