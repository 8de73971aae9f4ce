/*
 * Shows the values of one StructureRatioRel in a table backed by RatioValueTableModel, with rows
 * draggable through a TableRowTransferHandler. The constructor sets the model, then the renderers
 * and editors: BigDecimal cells use one shared four-decimal format, and Date cells a
 * day.month.year time pattern with a date editor. Row positions come from the base table's
 * getRealSelectedRow and getRealSelectedRows and index straight into the model, which
 * delStructureRatioValue uses to delete values from the database and the model.
 */
package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureRatioValue;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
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

public final class RatioValueTable extends MyBasicTable
{
	private static final long serialVersionUID = 8409699817871466133L;

	RatioValueTableModel model = null;
	StructureRatioRel structureRatioRel = null;
	boolean isIn = true;
	RatioEditPanel panel = null;

	JMenuItem miCopyObject = null;
	JMenuItem miPasteObject = null;
	JMenuItem miEdit = null;
	
	public RatioValueTable(RatioEditPanel panel, StructureRatioRel structureRatioRel)
	{
		try
		{
		    setDragEnabled(true);
		    setDropMode(DropMode.INSERT_ROWS);
		    setTransferHandler(new TableRowTransferHandler(this));
		    
			this.panel = panel;
			this.structureRatioRel = structureRatioRel;
			model = new RatioValueTableModel(structureRatioRel);
			setModel(model);

			setFont(new Font("Dialog", Font.PLAIN, 13));
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// With this Swing client property, editing stops when the table loses focus, so a value
		// typed into a cell reaches the model without pressing Enter.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Renderer and editor share this format so shown and edited numbers agree: 1234.5 appears
		// as 1234.5000, with no grouping separator and the default locale's decimal sign.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);

		// Right-to-left orientation together with right alignment keeps the digits flush right in
		// both display and editing.
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);

		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);

		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		setRowHeight( 25 );
		
		JXDateEditor jxDateEditor = new JXDateEditor();
		setDefaultEditor(Date.class,jxDateEditor);		
                
		initPopup();
	}

	public RatioValueTableModel getRatioValueTableModel() {
		return model;
	}

	public StructureRatioRel getStructureRatioRel() {
		return structureRatioRel;
	}

	/**
	 * Returns the value of the selected row, or null when no row is selected.
	 */
	public StructureRatioValue getStructureRatioValue()
	{
		int i = getRealSelectedRow();
		StructureRatioValue structureRatioValue = null;
		
		if (i >= 0)
			structureRatioValue = model.getRow(i);

		return structureRatioValue;		
	}	
	
	public void delStructureRatioValue()
	{
		StructureRatioValue structureRatioValue = null;

		
		int s[]  = getRealSelectedRows();
		if(s != null && s.length > 0)
		{
			// Rows are removed from the highest index down so that each removal leaves the lower
			// indices still to be handled unchanged; with ascending selection {1, 3}, row 3 goes
			// first, then row 1. A row whose forceDelete throws stays in the model.
			for(int i=s.length-1; i >= 0; i--)
			{
				structureRatioValue = model.getRow(s[i]);

				if(structureRatioValue != null)
				{
					try
					{
						structureRatioValue.forceDelete();
						model.removeRow(s[i]);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			model.fireTableDataChanged();
		}
	}	
			
	public void initPopup()
	{
		super.initPopup();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		String cmd = e.getActionCommand();
	}
	
	/**
	 * Column widths are set only for a RatioValueTableModel, since initColumnSizes reads columns 0
	 * to 2, which that model always has.
	 */
	public void setModel(TableModel model)
	{
		super.setModel(model);
		if(model instanceof RatioValueTableModel)
		{
			initColumnSizes();
		}
	}

	public void initColumnSizes()
	{
		// Auto-resize is switched off so the preferred widths stay: a narrow number column and
		// wider date and value columns.
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );		
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);
		
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(140);
		
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(140);		
	}
	
	
	public void valueChanged(ListSelectionEvent e) 
    {
		super.valueChanged(e);
		int i = getRealSelectedRow();
		
		if(e.getValueIsAdjusting() && i >= 0)
		{
			StructureRatioValue bp = model.getRow(i);
		}
     }
	
    public void copyObjectsToClipboard() {
    }

}
