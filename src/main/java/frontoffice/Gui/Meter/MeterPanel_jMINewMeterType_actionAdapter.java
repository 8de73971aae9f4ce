package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the popup item for a new meter type to MeterPanel.
 */
class MeterPanel_jMINewMeterType_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jMINewMeterType_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMINewMeterType_actionPerformed(e);
  }
}
