/*
 * Swing table over a StructureEqTableModel that shows monitoring objects. BigDecimal cells show
 * four fixed decimals and Date cells show day.month.year hours:minutes:seconds, and both are
 * editable. setModel() keeps a typed reference to that model and sizes its four columns.
 * setAlertValue() passes a single value through that reference to the model for the dialog's
 * set-for-all action.
 */
package frontoffice.Database.Monitoring.StructureEq;

import frontoffice.Database.DBObjectList;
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

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class StructureEqTable extends MyBasicTable
{
	private static final long serialVersionUID = 8409599817870466133L;
	StructureEqTableModel model = null;
	
	public StructureEqTable( DBObjectList<MonitoringObject> sourceList )
	{
		super();
		
		// If the model cannot be built, the exception is printed, model stays null and
		// setAlertValue does nothing.
		try
		{
			model = new StructureEqTableModel(sourceList);
			setModel(model);
            setFont( new Font("Dialog", 0, 13) );
		}
		catch (Exception ex )
		{
			ex.printStackTrace();
		}
		
		// Four fixed fraction digits without grouping, so 2.5 shows as 2.5000, with the default
		// locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed( false );
		n.setMinimumFractionDigits( 4 );
		n.setMaximumFractionDigits( 4 );
		
		BDCellRenderer renderer = new BDCellRenderer( n );
		renderer.setHorizontalTextPosition( SwingConstants.RIGHT );
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer( BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor( n );
		// 4 is SwingConstants.RIGHT, matching the renderer's right alignment.
		editor.setHorizontalAlignment( 4 );
		editor.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
		setDefaultEditor( BigDecimal.class, editor );
		
		setDefaultRenderer( Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
        setDefaultEditor( Date.class, dateEditor);
		
		initPopup();
	}
	
	public void copyObjectsToClipboard()
	{
	}
	
	/**
	 * Only a StructureEqTableModel is cached and sized; any other model keeps its own widths and
	 * leaves the cached reference unchanged.
	 */
	public void setModel( TableModel model )
	{
		super.setModel( model );
		if ( model instanceof StructureEqTableModel )
		{
			this.model = (StructureEqTableModel) model;
			initColumnSizes();
		}
	}
	
	public void initColumnSizes()
	{
		// Auto-resize is off so the 170, 170, 300 and 100 pixel widths hold and the table scrolls
		// sideways.
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		TableColumn column = null;
		
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth( 170 );
		column = getColumnModel().getColumn( 1 );
		column.setPreferredWidth( 170 );
		column = getColumnModel().getColumn( 2 );
		column.setPreferredWidth( 300 );
		column = getColumnModel().getColumn( 3 );
		column.setPreferredWidth( 100 );
	}
	
	public void setAlertValue( double value )
	{
		if ( model != null )
		{
			model.setAlertValue( value );
		}
	}
}
