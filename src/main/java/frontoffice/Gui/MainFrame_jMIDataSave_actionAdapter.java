/*
 * Forwards each action event unchanged to the given MainFrame's jMIDataSave_actionPerformed
 * method.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIDataSave_actionAdapter implements ActionListener{
  MainFrame adaptee;

  MainFrame_jMIDataSave_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIDataSave_actionPerformed(e);
  }
}
