/*
 * Background thread that, until stopIt is called, sets the selection panel's till time to now
 * every five minutes on five-minute clock marks. It checks active once a second, so stopping takes
 * effect within about a second.
 */
package frontoffice.Gui.Curve.Chart;

import java.util.Calendar;

class ReloadThread extends Thread
{
	SelectTimePanel selectTimePanel  = null;
	boolean active = true;

	public ReloadThread(SelectTimePanel selectTimePanel)
	{
		this.selectTimePanel = selectTimePanel;
	}
	
	/**
	 * Moves the till time to now every five minutes until stopped.
	 */
	public void run()
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.add(Calendar.MINUTE, 6);
		// At 10:07:42 the seconds are zeroed to give 10:07, six minutes are added for 10:13, and
		// 13 % 5 = 3 is subtracted, so the first update is at 10:10. Milliseconds are left as they
		// are.
		c.add(Calendar.MINUTE, -(c.get(Calendar.MINUTE) % 5) );
		while (active)
		{
			while (active && System.currentTimeMillis() < c.getTimeInMillis() )
			{
				try
				{
					sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			if (active)
			{
				selectTimePanel.setTillTime(System.currentTimeMillis());
			}
			c.add(Calendar.MINUTE, 5);
		}
	}
	
	public void stopIt()
	{
		active = false;
	}
}
