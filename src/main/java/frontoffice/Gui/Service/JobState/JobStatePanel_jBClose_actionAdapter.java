/*
 * Forwards clicks on the Beenden button to the panel's jBClose_actionPerformed, which disposes the
 * owning dialog.
 */
package frontoffice.Gui.Service.JobState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JobStatePanel_jBClose_actionAdapter implements ActionListener
{
  private JobStatePanel adaptee;
  JobStatePanel_jBClose_actionAdapter(JobStatePanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBClose_actionPerformed(e);
  }
}
