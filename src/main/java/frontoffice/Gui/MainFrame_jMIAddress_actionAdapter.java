/*
 * Forwards each action event unchanged to the given MainFrame's jMIAddress_actionPerformed method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIAddress_actionAdapter implements ActionListener{
  MainFrame adaptee;

  MainFrame_jMIAddress_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIAddress_actionPerformed(e);
  }
}
