/*
 * Forwards clicks on the contract button to the panel's package-private handler.
 */
package frontoffice.Gui.Communication.Contract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelContractPanel_jBContract_actionAdapter implements ActionListener {
  ChannelContractPanel adaptee;

  ChannelContractPanel_jBContract_actionAdapter(ChannelContractPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBContract_actionPerformed(e);
  }
}
