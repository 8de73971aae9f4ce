/*
 * Forwards each focus-lost event of the editor to its this_focusLost method, which tries to stop
 * editing.
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DateCellEditor_this_focusAdapter extends FocusAdapter {
    DateCellEditor adaptee;

    DateCellEditor_this_focusAdapter(DateCellEditor adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e) {
        adaptee.this_focusLost(e);
    }
}
