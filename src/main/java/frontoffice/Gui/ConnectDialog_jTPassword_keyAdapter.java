/*
 * Forwards key presses in the password field to ConnectDialog, which starts a connection only on
 * Enter.
 */
package frontoffice.Gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConnectDialog_jTPassword_keyAdapter extends KeyAdapter {
    ConnectDialog adaptee;

    ConnectDialog_jTPassword_keyAdapter(ConnectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.jTPassword_keyPressed(e);
    }
}
