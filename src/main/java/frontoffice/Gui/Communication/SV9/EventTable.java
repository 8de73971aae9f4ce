/*
 * Swing table for SV9 state rows. Its only layout rule keeps the first (time) column at least 120
 * pixels wide, and it needs a model with columns to be set first.
 */
package frontoffice.Gui.Communication.SV9;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Tabelle für die SV9-Ereignisse
 * 
 * @see EventTableModel
 */
public class EventTable extends MyBasicTable
{
	private static final long serialVersionUID = 1512091089698930058L;

	/**
	 * Konstruktor
	 * 
	 */
	public EventTable()
	{
		
	}
	
	/**
	 * Tabellenspaltenbreiten initialisieren
	 */
	@Override
    public void initColumnSizes()
	{
		// Dragging a column edge resizes only its neighbour, so the time column keeps its width.
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);	// Zeit
		column.setPreferredWidth(120);
		column.setMinWidth(120);
	}
	
	public void copyObjectsToClipboard()
	{
		
	}
	
	
}
