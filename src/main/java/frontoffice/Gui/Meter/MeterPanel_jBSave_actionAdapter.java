package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards save button clicks to MeterPanel.
 */
class MeterPanel_jBSave_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jBSave_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBSave_actionPerformed(e);
  }
}
