package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceInputPanel_jBSelect_actionAdapter implements ActionListener {
  private DeviceInputPanel adaptee;

  DeviceInputPanel_jBSelect_actionAdapter(DeviceInputPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBSelect_actionPerformed(e);
  }
}
