/*
 * Counts down a five-second pause in one-second sleeps, then marks itself inactive and removes the
 * chart's annotation; refresh adds a second back, never going above five.
 */
package frontoffice.Gui.Structure.SourceChart;

public class RemoveAnotationTask extends Thread
{
  TimeValueChart chart = null;
  long pause = 5000;
  boolean active = true;

  public RemoveAnotationTask(TimeValueChart chart)
  {
   this.chart = chart;
  }

  public void run()
  {
    try
    {
      do
      {
        sleep(1000);
        pause -= 1000;
      }
      while (pause > 0);
      active = false;
      chart.removeAnotation();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void refresh()
  {
    if(pause < 5000)
      pause += 1000;
  }

  public boolean isActive()
  {
    return active;
  }

}
