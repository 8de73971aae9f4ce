/*
 * Passes every key press on the OK button to jBOK_keyPressed, which calls connect whichever key it
 * was.
 */
package frontoffice.Gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConnectDialog_jBOK_keyAdapter extends KeyAdapter {
    private ConnectDialog adaptee;
    ConnectDialog_jBOK_keyAdapter(ConnectDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void keyPressed(KeyEvent e) {
        adaptee.jBOK_keyPressed(e);
    }
}
