/*
 * Delays a search: after a countdown of 1000 ms in 100 ms sleeps, it calls
 * searchPanel.filterData() on this thread and then clears active. restart() puts the countdown
 * back to 1000 ms, so repeated calls postpone the single filter run.
 */
package frontoffice.Gui.Structure.Search;

class ChangeThread extends Thread
{
	StructureSearchPanel searchPanel = null;
	long time = 1000;
	boolean active = true;
	
	public ChangeThread(StructureSearchPanel searchPanel)
	{
		this.searchPanel = searchPanel;
	}
	
	@Override
	public void run() 
	{
		
		// Es wird eine Sekunde gewartet, bis die Suche gestartet wird
		while (time > 0)
		{
			time = time - 100;
			try 
			{
				sleep(100);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		searchPanel.filterData();
		active = false;
	}
	
	public void restart()
	{
		time = 1000;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	

}
