/*
 * Delayed size save for a MultiChartFrame: ten 100 ms sleeps, then saveSize, then active becomes
 * false.
 */
package frontoffice.Gui.MultiChart;

class SaveThread extends Thread
{
    MultiChartFrame frame = null;
   
    int counter = 0;
    boolean active = true;
    
    public SaveThread(MultiChartFrame frame)
    {
	this.frame = frame;
    }

    /**
     * Resetting the counter mid-wait postpones the save by about another second.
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
