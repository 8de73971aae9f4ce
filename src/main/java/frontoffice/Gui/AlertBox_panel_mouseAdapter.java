/*
 * Forwards mouse clicks on the AlertBox panel to panel_mouseClicked, which closes the alert
 * through closeIt.
 */
package frontoffice.Gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlertBox_panel_mouseAdapter extends MouseAdapter {
    private AlertBox adaptee;
    AlertBox_panel_mouseAdapter(AlertBox adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
        adaptee.panel_mouseClicked(e);
    }
}
