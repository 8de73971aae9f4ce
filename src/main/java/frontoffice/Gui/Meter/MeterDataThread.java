package frontoffice.Gui.Meter;

import javax.swing.SwingUtilities;

/**
 * Re-sorts the model after a short delay, then marks the row that was selected.
 */
public final class MeterDataThread extends Thread
{
	MeterDataTable table = null;
	
	public MeterDataThread(MeterDataTable table)
	{
		super("MeterDataThread");
		this.table = table;
	}
	
	@Override
	public void run() 
	{
		MeterDataTableModel model = table.getMeterDataTableModel();
		int selected = table.getRealSelectedRow();
		if (selected > -1)
		{
			// Fetched before sorting so the same row object can be found after it moves.
			MeterDataRow row = model.getRow(selected);
			//
			try 
			{
				sleep(100);
			} 
			catch (InterruptedException ex) 
			{ 
				//. do nothing
			}

			// Sorting and marking change the table, so they run on the Swing event thread.
			SwingUtilities.invokeLater(() -> {
				model.dataChanged();
				table.markRow(row);
			});
		}
	}
}
