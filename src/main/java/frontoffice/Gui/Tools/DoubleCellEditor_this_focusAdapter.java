/*
 * Relays focus-lost events from a DoubleCellEditor to its this_focusLost method, which checks that
 * the typed text parses.
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DoubleCellEditor_this_focusAdapter extends FocusAdapter {
  DoubleCellEditor adaptee;

  DoubleCellEditor_this_focusAdapter(DoubleCellEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.this_focusLost(e);
  }
}
