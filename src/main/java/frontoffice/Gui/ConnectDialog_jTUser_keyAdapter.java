/*
 * Forwards key presses in the user field to ConnectDialog, which starts a connection only on
 * Enter.
 */
package frontoffice.Gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConnectDialog_jTUser_keyAdapter extends KeyAdapter {
    ConnectDialog adaptee;

    ConnectDialog_jTUser_keyAdapter(ConnectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.jTUser_keyPressed(e);
    }
}
