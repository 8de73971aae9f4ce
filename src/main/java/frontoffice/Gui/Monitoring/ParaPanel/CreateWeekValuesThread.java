/*
 * Runs createMonitorLPData for the from..till range on its own thread and reports progress to a
 * ChannelLPParaPanel. The thread passes itself to createMonitorLPData as the WorkListener. doWork
 * disables the panel's create button and writes a wait notice plus the current step. doWorkReady
 * re-enables the button, clears the notice and writes OK.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.WorkListener;

public class CreateWeekValuesThread extends Thread implements WorkListener
{

	Monitoring monitoring = null;
	ChannelLPParaPanel panel = null;
	long from = 0;
	long till = 0;

	public CreateWeekValuesThread(ChannelLPParaPanel panel,
			Monitoring monitoring, long from, long till)
	{
		super("CreateWeekValuesThread");
		this.monitoring = monitoring;
		this.panel = panel;
		this.from = from;
		this.till = till;
	}

	public void run()
	{
		try
		{
			monitoring.createMonitorLPData(this, from, till);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void doWork(String action, Object currentObject, int maxCount,
			int count)
	{
		panel.setCreateButton(false);
		panel.writeWait("Bitte warten...");
		String text="";
		if(currentObject instanceof MonitoringObject)
		{
			MonitoringObject mo = (MonitoringObject)currentObject;
			try
			{
				// Example: an object named A with count 3 and maxCount 10 gives "A 3/10". Any
				// other object type leaves the text empty, so only the action is written.
				text = mo.getDBObject().getName() + " " + count + "/" + maxCount;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(currentObject instanceof Monitoring)
		{
			Monitoring mo = (Monitoring)currentObject;
			try
			{
				text = mo.getName() + " " + count + "/" + maxCount;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		panel.write(action + " " +text);
	}

	@Override
	public void doWorkReady()
	{
		panel.setCreateButton(true);
		panel.writeWait("");
		panel.write("OK");
	}
}
