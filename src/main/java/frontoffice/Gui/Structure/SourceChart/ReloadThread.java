/*
 * Daemon thread that, while active, moves the panel's till time to now at each five-minute mark of
 * the clock, which reloads the chart. It polls twice a second, so stopIt ends it within about half
 * a second.
 */
package frontoffice.Gui.Structure.SourceChart;

import java.util.Calendar;

/**
 * Laden der Datenquellen in regelmäßigen Abständen
 */
class ReloadThread extends Thread
{
  SelectTimePanel selectTimePanel = null;

  boolean active = true;

  public ReloadThread(SelectTimePanel selectTimePanel)
  {
    super("ReloadThread");
    this.selectTimePanel = selectTimePanel;
    setDaemon(true);
  }

  public void run()
  {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.add(Calendar.MINUTE, 6);
    // Rounds down to a five-minute mark: at 10:02:40 the seconds are cleared, six minutes give
    // 10:08, and minus 3 gives 10:05.
    c.add(Calendar.MINUTE, - (c.get(Calendar.MINUTE) % 5));
    while (active)
    {
      while (active && System.currentTimeMillis() < c.getTimeInMillis())
        try
        {
          sleep(500);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        } if (active)
        selectTimePanel.setTillTime(System.currentTimeMillis());
      c.add(Calendar.MINUTE, 5);
    }
  }

  public void stopIt()
  {
    active = false;
  }

}
