/*
 * Countdown thread that waits in one-second sleeps and then calls picturePanel.lostFocus, unless
 * stopIt was called first. refresh pushes the deadline back by resetting the counter.
 */
package frontoffice.Gui.Structure.ViewEditor;

class CloseThread extends Thread
{
    PicturePanel picturePanel = null;
    boolean active = true;

    public CloseThread(PicturePanel picturePanel)
    {
      this.picturePanel = picturePanel;
    }
    int time = 5;

    @Override
    public void run()
    {
      // With time at 5, the loop sleeps five times. After refresh it runs ten more ticks from that
      // point, and a cleared active flag ends it at the next check.
      while (active && time-- > 0)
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
        picturePanel.lostFocus();
      }
    }

    public void refresh()
    {
      time = 10;
    }

    public void stopIt()
    {
      active = false;
    }
}
