/*
 * Forwards the window-closing request to this_windowClosing, which disposes the dialog without
 * attempting a connection.
 */
package frontoffice.Gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConnectDialog_this_windowAdapter extends WindowAdapter {
    ConnectDialog adaptee;

    ConnectDialog_this_windowAdapter(ConnectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
