/*
 * Forwards the new-meter-type button's action events to MeterPanel.jBNewMeterType_actionPerformed,
 * which creates a type under a String node.
 */
package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeterPanel_jBNewMeterType_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jBNewMeterType_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNewMeterType_actionPerformed(e);
  }
}
