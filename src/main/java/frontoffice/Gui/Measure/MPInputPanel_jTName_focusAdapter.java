/*
 * Forwards focus loss on the name field to MPInputPanel.jTName_focusLost, which runs the
 * duplicate-name check.
 */
package frontoffice.Gui.Measure;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MPInputPanel_jTName_focusAdapter extends FocusAdapter {
  private MPInputPanel adaptee;
  MPInputPanel_jTName_focusAdapter(MPInputPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTName_focusLost(e);
  }
}
