/*
 * Forwards action events from the panel's MBus channel button to
 * ChannelMBusRelPanel.jBMBusRel_actionPerformed, which is package-private.
 */
package frontoffice.Gui.Communication.MBusRel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelMBusRelPanel_jBMBusRel_actionAdapter
    implements ActionListener {
  ChannelMBusRelPanel adaptee;

  ChannelMBusRelPanel_jBMBusRel_actionAdapter(ChannelMBusRelPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBMBusRel_actionPerformed(e);
  }
}
