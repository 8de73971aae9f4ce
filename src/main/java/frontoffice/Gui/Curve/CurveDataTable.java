/*
 * Table that lists the data points of one curve through a CurveDataTableModel. The constructor
 * installs the model and registers BigDecimal and Date renderers and editors. The BigDecimal ones
 * use a fixed four-decimal format. The row actions read the selected model row, change the curve
 * or its data, then fire a data-changed event so the view reloads.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.Curve.CurveData;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class CurveDataTable extends MyBasicTable {

	private static final long serialVersionUID = 8409599817870466133L;

	CurveDataTableModel model = null;

	Curve curve = null;
	
	public CurveDataTable(Curve curve) 
	{
		super();

		// If building the model throws, model stays null and only the renderers and popup are set
		// up.
		try {
			this.curve = curve;

			model = new CurveDataTableModel(curve);
			setModel(model);

			setFont(new Font("Dialog", Font.PLAIN, 13));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Example: 1234.5 is shown as 1234.5000, with no grouping separator, and the decimal mark
		// follows the default locale.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(java.math.BigDecimal.class, renderer);
		
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(java.math.BigDecimal.class, editor);

		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));

		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);
		
		initPopup();
	}

	/**
	 * @see frontoffice.Gui.Common.MyBasicTable#copyObjectsToClipboard()
	 */
	@Override
	public void copyObjectsToClipboard() 
	{
	}

	public CurveDataTableModel getFactorDataTableModel() {
		return model;
	}

	
	public Curve getCurve()
	{
		return curve;
	}
	
	public CurveData getCurveData()
	{
		// A negative index means no row is selected, and null is returned in that case.
		int i = getRealSelectedRow();

		CurveData curveData = null;
		if (i >= 0)
		{
			curveData = model.getRow(i);
		}
		
		return curveData;
	}

	public void delCurveData()
	{
		int i = getRealSelectedRow();

		CurveData curveData = null;
		if (i >= 0)
		{
			curveData = model.getRow(i);
			// Only rows that already exist in the database are force-deleted; the view is
			// refreshed either way.
			if (curveData != null && curveData.exists())
			{
				try {
					curveData.forceDelete();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			model.fireTableDataChanged();
		}
		
	}
	
	
	public CurveData createCurveData()
	{
		CurveData ret = null;

		try {
			// The new point is stamped with the current time in milliseconds and a value of 0.0.
			// If creation fails, null is returned, but the table is still refreshed.
			ret = curve.createCurveData(-1, System.currentTimeMillis(), 0.0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		model.fireTableDataChanged();
		
		return ret;
	} 

	
	
	@Override
	public void initPopup() 
	{

		super.initPopup();
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		super.actionPerformed(e);

		e.getActionCommand();
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#setModel(javax.swing.table.TableModel)
	 */
	public void setModel(TableModel model)
	{
		// JTable's own construction also calls setModel, with a default model that has no columns.
		// The instanceof guard limits initColumnSizes, which reads columns 0 and 1, to curve
		// models.
		super.setModel(model);

		if (model instanceof CurveDataTableModel)
			initColumnSizes();
	}

	@Override
	public void initColumnSizes()
	{
		// With auto-resize off, the 130-pixel widths are kept, and a wider table scrolls
		// horizontally inside a scroll pane.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;

		column = getColumnModel().getColumn(0); // Zeit
		column.setPreferredWidth(130);

		column = getColumnModel().getColumn(1); // Wert
		column.setPreferredWidth(130);

	}
	
	
}
