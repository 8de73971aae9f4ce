/*
 * Background thread that calls the dialog's reload about every 59 seconds until stopIt is called.
 * Because reload only queues work on the event thread, this thread never touches Swing components
 * itself.
 */
package frontoffice.Gui.DBAudit.Watch;

import frontoffice.Database.FODebug;

import java.util.Calendar;

public class WatchAutoReload extends Thread 
{
	DBWatchDialog dialog= null;
	boolean active=true;

	//---- constructor ----------------------------------------------------
	public WatchAutoReload(DBWatchDialog dialog)
	{
		this.dialog=dialog; 
	}
	
	public void run()
	{
		try
		{
			Calendar c = Calendar.getInstance();
			
			while (active == true) 
			{
				c.setTimeInMillis(System.currentTimeMillis());
				c.add(c.MINUTE, 5);
				c.set(c.SECOND, 0);

				dialog.reload();
				// stopIt's interrupt wakes this sleep with an InterruptedException, which leaves
				// the loop through the catch and logs only the message.
				sleep(59000);
			}	
		}
		catch (Exception e)
		{
			FODebug.p("E:"+e.getMessage());
		}	
	}
	
	public void stopIt()
	{
		// Clearing the flag ends the loop at its next check, and interrupt ends a sleep that is
		// already in progress.
		this.active = false;
		this.interrupt();
	}
}
