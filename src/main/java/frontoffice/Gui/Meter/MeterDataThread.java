package frontoffice.Gui.Meter;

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
		if (table.getRealSelectedRow() > -1)
		{
			// Fetched before sorting so the same row object can be found after it moves.
			MeterDataRow row = model.getRow(table.getRealSelectedRow());
			//
			try 
			{
				sleep(100);
			} 
			catch (InterruptedException ex) 
			{ 
				//. do nothing
			}

			model.dataChanged();
			table.markRow(row);
		}
	}
}
