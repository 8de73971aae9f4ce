package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the popup item for a new meter to MeterPanel.
 */
class MeterPanel_jMINewMeter_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jMINewMeter_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMINewMeter_actionPerformed(e);
  }
}
