package frontoffice.Gui.Monitoring;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards tab changes of the monitoring input panel, which remembers the tab and refreshes the
 * tab shown.
 */
class MonitoringInputPanel_jTabbedPane1_changeAdapter implements ChangeListener
{
  MonitoringInputPanel adaptee;

  MonitoringInputPanel_jTabbedPane1_changeAdapter(MonitoringInputPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void stateChanged(ChangeEvent e)
  {
    adaptee.jTabbedPane1_stateChanged(e);
  }
}
