/*
 * Routes OK button actions, such as a click, to jBOK_actionPerformed, which starts a connection
 * attempt through connect.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectDialog_jBOK_actionAdapter implements ActionListener {
    ConnectDialog adaptee;

    ConnectDialog_jBOK_actionAdapter(ConnectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
