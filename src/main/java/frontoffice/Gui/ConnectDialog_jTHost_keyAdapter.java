/*
 * Forwards key presses in the host field to ConnectDialog, which starts a connection only when
 * Enter is pressed.
 */
package frontoffice.Gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConnectDialog_jTHost_keyAdapter extends KeyAdapter {
    ConnectDialog adaptee;

    ConnectDialog_jTHost_keyAdapter(ConnectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.jTHost_keyPressed(e);
    }
}
