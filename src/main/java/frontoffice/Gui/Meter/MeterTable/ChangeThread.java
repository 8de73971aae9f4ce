/*
 * Debounces filtering: it counts down one second in 100 ms sleeps, and restart() refills that
 * time. It then calls the panel's filterData once and clears active, so the panel's next change
 * starts a new thread.
 */
package frontoffice.Gui.Meter.MeterTable;

class ChangeThread extends Thread
{
	MeterTablePanel f = null;
	long time = 1000;
	boolean active = true;
	public ChangeThread(MeterTablePanel f)
	{
		super();
		this.f = f;
	}
	public void run()
	{
		while(time>0)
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
		f.filterData();
		active = false;    
	}
	public void restart()
	{
		time = 1000;
	}
	public boolean isActive() 
	{
		return active;
	}  
	public void setActive(boolean active) 
	{
		this.active = active;
	} 
}
