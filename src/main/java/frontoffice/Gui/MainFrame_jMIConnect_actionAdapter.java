/*
 * Forwards each action event unchanged to the given MainFrame's jMIConnect_actionPerformed method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIConnect_actionAdapter implements ActionListener{
  MainFrame adaptee;

  MainFrame_jMIConnect_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIConnect_actionPerformed(e);
  }
}
