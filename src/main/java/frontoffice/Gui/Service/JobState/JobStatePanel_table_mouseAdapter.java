/*
 * Forwards every mouse click on a job table to the panel, which opens the job log on a
 * double-click.
 */
package frontoffice.Gui.Service.JobState;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JobStatePanel_table_mouseAdapter extends MouseAdapter
{
  private JobStatePanel adaptee;
  JobStatePanel_table_mouseAdapter(JobStatePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.table_mouseClicked(e);
  }
}
