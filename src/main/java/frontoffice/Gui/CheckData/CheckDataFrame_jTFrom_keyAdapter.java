/*
 * Passes each key-release event to jTFrom_keyReleased of the CheckDataDialog given at
 * construction.
 */
package frontoffice.Gui.CheckData;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CheckDataFrame_jTFrom_keyAdapter extends KeyAdapter {
  CheckDataDialog adaptee;

  CheckDataFrame_jTFrom_keyAdapter(CheckDataDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.jTFrom_keyReleased(e);
  }
}
