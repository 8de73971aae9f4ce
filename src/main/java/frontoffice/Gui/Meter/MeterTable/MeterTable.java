/*
 * Meter table view that keeps a typed reference to its MeterTableModel, so it can size the first
 * three columns and copy the underlying meters to the clipboard. It copies the selected rows, or
 * all rows when nothing is selected.
 */
package frontoffice.Gui.Meter.MeterTable;

import frontoffice.Database.Meter.MeterTypeMeter;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.ClipBoard;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MeterTable extends MyBasicTable
{
	MeterTableModel model = null;

	private static final long serialVersionUID = 7153698621449681107L;

	public void setModel(TableModel m)
	{
		super.setModel(m);
		// Only a MeterTableModel is cached and sized; any other model leaves the previous model
		// reference in place.
		if (m instanceof MeterTableModel)
		{
			model = (MeterTableModel)m;
			initColumnSizes();
		}
	}

	public void initColumnSizes()
	{
		// Feste Startbreiten für die ersten Spalten setzen
		setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(25);
		
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(150);
		
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(120);

	}
	
	public void copyToClipboard()
	{
		super.copyToClipboard();
		int [] selected = getRealSelectedRows();
		ArrayList<Object> list = new ArrayList<Object>();
		// With no selection, every meter in the model is copied rather than none.
		if(selected!=null && selected.length>0)
		{
			for(int i:selected)
			{
				list.add(model.getRow(i).getMeter());
			}
		}
		else
		{
			Iterator<MeterTypeMeter> it = model.values().iterator();
			while(it.hasNext())
			{
				MeterTypeMeter s = it.next();
				list.add(s.getMeter());
			}
		}
		ClipBoard.addToClip(list);
	}

	@Override
	public void copyObjectsToClipboard() {
	}

}
