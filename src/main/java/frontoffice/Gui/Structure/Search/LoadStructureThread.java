package frontoffice.Gui.Structure.Search;

import javax.swing.SwingUtilities;

/**
 * Delays loading the shown structure until no further navigation arrives within the wait time.
 */
class LoadStructureThread extends Thread
{
	ShowStructureFrame structureFrame = null;
	/**
	 * The first wait is 200 ms, which is two steps of 100 ms.
	 */
	long time = 200;
	boolean active = true;
	
	public LoadStructureThread(ShowStructureFrame structureFrame)
	{
		this.structureFrame = structureFrame;
	}
	
	@Override
	public void run() 
	{
		
		// Es wird gewartet, bis die Wartezeit abgelaufen ist, dann wird die Struktur geladen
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
		
		// The switch changes Swing components, so it runs on the event thread. active is cleared
		// there just before it, so a click on the event thread is either shown by this switch or
		// starts a new thread.
		SwingUtilities.invokeLater(() -> { active = false; structureFrame.change(); });
	}
	
	public void restart()
	{
		// A restart during the wait sets it to 2000 ms, twenty steps, counted from the restart.
		time = 2000;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	

}
