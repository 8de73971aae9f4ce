/*
 * Swing table that lists structure data sources through a StructureMinMaxTableModel. BigDecimal
 * cells show exactly four decimals and Date cells show day.month.year hours:minutes:seconds, and
 * both can be edited in place. The constructor installs the model first, then the renderers and
 * editors, then the popup. setModel() sizes the five columns only when the model is of that type.
 */
package frontoffice.Database.Monitoring.Structure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.StructureDataSource;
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

public final class StructureMinMaxTable extends MyBasicTable
{
	private static final long serialVersionUID = 8409599817870466133L;
	StructureMinMaxTableModel model = null;
	
	public StructureMinMaxTable( DBObjectList<StructureDataSource> sourceList )
	{
		super();
		
		// If the model cannot be built, the exception is printed and the table keeps its earlier
		// model, so renderers are still installed but the columns are not sized.
		try
		{
			model = new StructureMinMaxTableModel( sourceList );
			setModel(model);
            setFont( new Font("Dialog", 0, 13) );
		}
		catch (Exception ex )
		{
			ex.printStackTrace();
		}
		
		// No grouping and exactly four fraction digits, so 1234.5 shows as 1234.5000, with the
		// default locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed( false );
		n.setMinimumFractionDigits( 4 );
		n.setMaximumFractionDigits( 4 );
		
		BDCellRenderer renderer = new BDCellRenderer( n );
		renderer.setHorizontalTextPosition( SwingConstants.RIGHT );
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer( BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor( n );
		// 4 equals SwingConstants.RIGHT, matching the renderer's right alignment.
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
	 * Any other model, such as a default one set while the table is being built, keeps its own
	 * column widths; initColumnSizes expects at least five columns.
	 */
	public void setModel( TableModel model )
	{
		super.setModel( model );
		if ( model instanceof StructureMinMaxTableModel )
		{
			initColumnSizes();
		}
	}
	
	public void initColumnSizes()
	{
		// Auto-resize is off so the preferred widths hold and the table scrolls sideways instead
		// of squeezing the columns.
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		TableColumn column = null;
		
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(100);
		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(100);
	}
}
