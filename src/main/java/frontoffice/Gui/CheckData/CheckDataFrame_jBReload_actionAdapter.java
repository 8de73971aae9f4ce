/*
 * Forwards each action event, such as a reload press, to jBReload_actionPerformed of the
 * CheckDataDialog given at construction.
 */
package frontoffice.Gui.CheckData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckDataFrame_jBReload_actionAdapter implements ActionListener {
  CheckDataDialog adaptee;

  CheckDataFrame_jBReload_actionAdapter(CheckDataDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBReload_actionPerformed(e);
  }
}
