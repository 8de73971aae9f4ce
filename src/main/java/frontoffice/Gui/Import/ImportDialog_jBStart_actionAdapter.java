/*
 * Forwards clicks on the ImportDialog start button to jBStart_actionPerformed, which starts
 * importing the chosen file for the set range.
 */
package frontoffice.Gui.Import;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDialog_jBStart_actionAdapter implements ActionListener {

        ImportDialog adaptee;

        ImportDialog_jBStart_actionAdapter(ImportDialog adaptee) {
                this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
                adaptee.jBStart_actionPerformed(e);
        }
}
