package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the popup relation item to MeterPanel, which shows the channel the meter belongs to.
 */
class MeterPanel_jMIRelation_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jMIRelation_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBRelation_actionPerformed(e);
  }
}
