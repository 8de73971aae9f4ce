/*
 * Forwards key presses in the instance field to ConnectDialog, which starts a connection only on
 * Enter.
 */
package frontoffice.Gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConnectDialog_jTInstance_keyAdapter extends KeyAdapter {
    ConnectDialog adaptee;

    ConnectDialog_jTInstance_keyAdapter(ConnectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.jTInstance_keyPressed(e);
    }
}
