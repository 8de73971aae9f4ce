/*
 * Forwards the remove button's action events to the panel, which deletes through the source table
 * when the clearing point is writable.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBRemove_actionAdapter implements
                ActionListener {
        SourcePanel adaptee;

        SourcePanel_jBRemove_actionAdapter(SourcePanel adaptee) {
                this.adaptee = adaptee;
        }

        @Override
		public void actionPerformed(ActionEvent e) {
                adaptee.jBRemove_actionPerformed(e);
        }
}
