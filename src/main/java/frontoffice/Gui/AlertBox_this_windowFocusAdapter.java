/*
 * Passes only focus-loss events on to the AlertBox, so moving focus away from the alert triggers
 * closeIt; focus gain is ignored.
 */
package frontoffice.Gui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class AlertBox_this_windowFocusAdapter implements WindowFocusListener {
    private AlertBox adaptee;
    AlertBox_this_windowFocusAdapter(AlertBox adaptee) {
        this.adaptee = adaptee;
    }
    public void windowGainedFocus(WindowEvent e) {
    }

    public void windowLostFocus(WindowEvent e) {
        adaptee.this_windowLostFocus(e);
    }
}
