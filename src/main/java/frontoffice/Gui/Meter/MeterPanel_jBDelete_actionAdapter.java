/*
 * Forwards the delete button's action events to MeterPanel.jBDelete_actionPerformed, which
 * confirms and deletes the selected tree objects.
 */
package frontoffice.Gui.Meter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeterPanel_jBDelete_actionAdapter implements ActionListener
{
  MeterPanel adaptee;

  MeterPanel_jBDelete_actionAdapter(MeterPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBDelete_actionPerformed(e);
  }
}
