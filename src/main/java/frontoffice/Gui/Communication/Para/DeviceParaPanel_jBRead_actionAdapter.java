/*
 * Forwards an action event to DeviceParaPanel.jBRead_actionPerformed, which rebuilds the parameter
 * table; the panel is fixed at construction.
 */
package frontoffice.Gui.Communication.Para;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceParaPanel_jBRead_actionAdapter implements ActionListener{
  private DeviceParaPanel adaptee;
  DeviceParaPanel_jBRead_actionAdapter(DeviceParaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRead_actionPerformed(e);
  }
}
