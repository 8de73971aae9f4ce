/*
 * Waits half a second, then has the Swing event thread invalidate and revalidate the main frame,
 * blocks until that is done, and waits another half second.
 */
package frontoffice.Gui;

import javax.swing.SwingUtilities;

class UpdateAll extends Thread
{
  MainFrame f = null;

  public UpdateAll(MainFrame f)
  {
    this.f = f;
  }

  public void run()
  {
    try
    {
      sleep(500);
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          f.invalidate();
          f.validate();
        }
      });
      sleep(500);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
