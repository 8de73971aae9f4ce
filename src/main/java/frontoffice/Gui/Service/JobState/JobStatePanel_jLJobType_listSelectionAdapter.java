/*
 * Forwards selection events of the job type list to the panel, which ignores them while the
 * selection is still adjusting.
 */
package frontoffice.Gui.Service.JobState;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class JobStatePanel_jLJobType_listSelectionAdapter implements ListSelectionListener
{
  private JobStatePanel adaptee;
  JobStatePanel_jLJobType_listSelectionAdapter(JobStatePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    adaptee.jLJobType_valueChanged(e);
  }
}
