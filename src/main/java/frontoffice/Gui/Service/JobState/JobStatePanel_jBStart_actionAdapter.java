/*
 * Forwards clicks on the Start button to the panel's jBStart_actionPerformed, which starts the job
 * in the selected row.
 */
package frontoffice.Gui.Service.JobState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JobStatePanel_jBStart_actionAdapter implements ActionListener
{
  private JobStatePanel adaptee;
  JobStatePanel_jBStart_actionAdapter(JobStatePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBStart_actionPerformed(e);
  }
}
