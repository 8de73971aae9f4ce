/*
 * Waits about one second in ten 100 ms sleeps, then calls saveSize on a ChartIFrame and reports
 * itself inactive.
 */
package frontoffice.Gui.MultiChart;

public class SaveIFrameThread extends Thread
{
    ChartIFrame frame = null;
   
    int counter = 0;
    boolean active = true;
    
    public SaveIFrameThread(ChartIFrame frame)
    {
	this.frame = frame;
    }

    /**
     * Calling this while run is counting down restarts the wait, which delays the save.
     */
    public void setCounter()
    {
	counter = 10;
    }
    public void run()
    {
	counter = 10;
	while (counter-->0)
	{
	    try
	    {
		sleep(100);
	    }
	    catch (InterruptedException e)
	    {
		e.printStackTrace();
	    }
	}
	
	frame.saveSize();
	active = false;
    }
    public boolean isActive()
    {
	return active;
    }
}
