/*
 * Background thread that writes the current date and time, to the minute, into the status panel's
 * field about once a second.
 */
package frontoffice.Gui;

import frontoffice.Util.DateTool;

class TimerThread extends Thread
{
  /**
   * Checked once per loop, so clearing it stops the thread within about one second; an interrupt
   * is ignored and does not end the loop.
   */
  public boolean active = true;
  StatusPanel p = null;
  public TimerThread(StatusPanel p)
  {
    this.p = p;
  }
  public void run()
  {
    while (active)
    {
      p.jRTTextField.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm", System.currentTimeMillis()));
      p.jRTTextField.validate();
      try
      {
        sleep(1000);
      } catch (InterruptedException e)
      {
      }
    }
  }
}
