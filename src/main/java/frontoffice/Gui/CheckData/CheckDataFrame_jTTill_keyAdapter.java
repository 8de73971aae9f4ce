/*
 * Passes each key-release event to jTTill_keyReleased of the CheckDataDialog given at
 * construction.
 */
package frontoffice.Gui.CheckData;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CheckDataFrame_jTTill_keyAdapter extends KeyAdapter {
  CheckDataDialog adaptee;

  CheckDataFrame_jTTill_keyAdapter(CheckDataDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.jTTill_keyReleased(e);
  }
}
