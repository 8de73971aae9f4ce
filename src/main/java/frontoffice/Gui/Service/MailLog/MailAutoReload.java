/*
 * Background thread that, until stopIt is called, sets the dialog's end date to five minutes ahead
 * with seconds cleared and reloads the table about once a minute; the interrupt from stopIt ends a
 * pending sleep through the catch.
 */
package frontoffice.Gui.Service.MailLog;

import frontoffice.Database.FODebug;

import java.util.Calendar;

public class MailAutoReload extends Thread
{
    MailLogDialog dialog = null;
    boolean active = true;

    public MailAutoReload(MailLogDialog dialog)
    {
	this.dialog = dialog;
    }

    public void run()
    {
	try
	{
	    Calendar c =Calendar.getInstance();
	    
	    while(active)
	    {
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.MINUTE, 5);
		c.set(Calendar.SECOND,0);
		dialog.updateTime(c.getTimeInMillis());
		
		dialog.reload();
		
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
	active = false;
	interrupt(); 
    }
}
