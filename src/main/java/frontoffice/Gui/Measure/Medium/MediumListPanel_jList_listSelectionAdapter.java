/*
 * Forwards every selection event of the media list to MediumListPanel.jList_valueChanged, which
 * filters out adjusting and empty selections.
 */
package frontoffice.Gui.Measure.Medium;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MediumListPanel_jList_listSelectionAdapter implements ListSelectionListener {

    MediumListPanel adaptee;

    MediumListPanel_jList_listSelectionAdapter(MediumListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        adaptee.jList_valueChanged(e);
    }

}
