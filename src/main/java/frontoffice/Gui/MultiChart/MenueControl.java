/*
 * Background thread that hides a chart frame's menu after a period with no activity. It counts the
 * time field down once per second. setVisible restarts the countdown and shows the menu again if
 * it was hidden.
 */
package frontoffice.Gui.MultiChart;

public class MenueControl extends Thread
{
  boolean      active      = true;

  ChartIFrame  chartIFrame = null;

  long         time        = 10000;

  boolean      visible     = true;

  public MenueControl(ChartIFrame chartIFrame)
  {
    this.chartIFrame = chartIFrame;
  }

  @Override
  public void run()
  {
    try
    {
      while (active)
      {
        sleep( 1000);

        // Starting from 10000, the value reaches 0 after ten ticks and -1000 on the eleventh,
        // which hides the menu once; it then stays at -1000 and stops counting until setVisible
        // resets it.
        if (time >= 0)
        {
          time -= 1000;

          if ((time < 0) && visible)
          {
            visible = false;

            chartIFrame.showMenue( false);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setVisible()
  {
    time = 10000;

    if (!visible)
    {
      chartIFrame.showMenue( true);

      visible = true;
    }
  }
}
