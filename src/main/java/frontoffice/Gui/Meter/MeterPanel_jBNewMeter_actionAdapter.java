/*
 * Forwards the new-meter button's action events to MeterPanel.jBNewMeter_actionPerformed, which
 * creates a meter under the selected type.
 */
package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeterPanel_jBNewMeter_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jBNewMeter_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNewMeter_actionPerformed(e);
  }
}
