/*
 * Forwards selection events from the JList to SubStructureListPanel.jList_valueChanged, which
 * holds the filtering and dispatch logic.
 */
package frontoffice.Gui.Structure.ViewEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SubStructureListPanel_jList_listSelectionAdapter implements ListSelectionListener {
    SubStructureListPanel adaptee;

    SubStructureListPanel_jList_listSelectionAdapter(SubStructureListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        adaptee.jList_valueChanged(e);
    }
}
