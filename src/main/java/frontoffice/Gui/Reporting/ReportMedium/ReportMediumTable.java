/*
 * Table for ReportMediumTableModel that sets a row height of 25 and fixed preferred widths for the
 * four columns whenever such a model is set; copying to the clipboard does nothing here.
 */
package frontoffice.Gui.Reporting.ReportMedium;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ReportMediumTable extends MyBasicTable 
{
	
	private static final long serialVersionUID = 7153698621449681107L;

	@Override
	public void setModel(TableModel m)
	{
		super.setModel(m);
		
		// Restricted to this model because initColumnSizes addresses columns 0 to 3 directly, and
		// a model with fewer columns would make getColumn throw.
		if (m instanceof ReportMediumTableModel) initColumnSizes();
	}
	
	@Override
	public void initColumnSizes()
	{		
		// Dragging a column border resizes only the neighbouring column, so the widths below stay
		// close to their preferred values.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		
		setRowHeight(25);

		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(200);
		column.setMinWidth(10);
		
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(100);
		column.setMinWidth(10);
		
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(150);	
		column.setMinWidth(10);	
		
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(150);
		column.setMinWidth(10);
	}

	@Override
	public void copyObjectsToClipboard() 
	{
	}
}
