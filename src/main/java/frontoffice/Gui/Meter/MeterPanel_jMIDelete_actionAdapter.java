package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the popup delete item to MeterPanel, which asks before deleting.
 */
class MeterPanel_jMIDelete_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jMIDelete_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
