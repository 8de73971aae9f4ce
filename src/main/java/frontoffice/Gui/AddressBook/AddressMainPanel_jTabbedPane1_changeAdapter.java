/*
 * Forwards change events from the address panel's tabbed pane to jTabbedPane1_stateChanged, which
 * refreshes the toolbar.
 */
package frontoffice.Gui.AddressBook;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AddressMainPanel_jTabbedPane1_changeAdapter implements ChangeListener {
    AddressMainPanel adaptee;

    AddressMainPanel_jTabbedPane1_changeAdapter(AddressMainPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.jTabbedPane1_stateChanged(e);
    }
}
