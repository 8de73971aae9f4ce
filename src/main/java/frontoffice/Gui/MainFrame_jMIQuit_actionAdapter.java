/*
 * Hands each action event straight to jMIQuit_actionPerformed on the stored MainFrame; the quit
 * logic itself lives in MainFrame.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIQuit_actionAdapter implements ActionListener {
  MainFrame adaptee;

  MainFrame_jMIQuit_actionAdapter(MainFrame adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.jMIQuit_actionPerformed(e);
  }
}
