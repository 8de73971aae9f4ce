/*
 * Background thread that wakes once a second and periodically calls refreshData on a
 * MultiChartFrame until stopIt clears the active flag.
 */
package frontoffice.Gui.MultiChart;

public class RefreshThread extends Thread
{
    boolean active = true;
    MultiChartFrame multiFrame = null;
    int period = 0;

    public RefreshThread(MultiChartFrame multiFrame, int period)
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
	    // The test uses the post-increment value: with period 5 the first refresh comes after six
	    // sleeps and later ones seven sleeps apart.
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
	this.active = false;
    }
}
