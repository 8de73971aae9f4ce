/*
 * Forwards action events from the panel's remove button to
 * ChannelMBusRelPanel.jBRemove_actionPerformed, which is package-private.
 */
package frontoffice.Gui.Communication.MBusRel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelMBusRelPanel_jBRemove_actionAdapter
    implements ActionListener {
  ChannelMBusRelPanel adaptee;

  ChannelMBusRelPanel_jBRemove_actionAdapter(ChannelMBusRelPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
