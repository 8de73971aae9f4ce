/*
 * Background timer that ticks once a second and calls refreshData on the frame each time its
 * counter passes period seconds, until stopIt clears the active flag.
 */
package frontoffice.Gui.MultiTable;

public class RefreshThread extends Thread
{
	boolean active = true;
	MultiTableFrame multiFrame = null;
	int period = 0;
	
	public RefreshThread(MultiTableFrame multiFrame, int  period)
	{
   super("RefreshThread");
   this.multiFrame = multiFrame;
   this.period = period;
	}

	public void run()
	{
		int x = 0;
		while (active)
		{
			// The counter must exceed period, so with period 60 the first refresh comes after 61
			// sleeps and later ones every 62 seconds.
			if (x++ > period)
			{
				multiFrame.refreshData();
				x = 0;
			}
			try
			{
				sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean isActive()
	{
		return active;
	}

	public void stopIt()
	{
		// The loop notices this on its next pass, up to a second later.
		this.active = false;
	}	
}
