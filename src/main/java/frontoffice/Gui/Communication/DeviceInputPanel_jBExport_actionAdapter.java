package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceInputPanel_jBExport_actionAdapter implements ActionListener {
  private DeviceInputPanel adaptee;

  DeviceInputPanel_jBExport_actionAdapter(DeviceInputPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBExport_actionPerformed(e);
  }
}
