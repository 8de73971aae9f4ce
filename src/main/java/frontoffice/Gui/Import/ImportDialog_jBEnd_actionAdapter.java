/*
 * Forwards clicks on the ImportDialog end button to jBEnd_actionPerformed, which stops any started
 * import and closes the dialog.
 */
package frontoffice.Gui.Import;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDialog_jBEnd_actionAdapter implements ActionListener {

        ImportDialog adaptee;

        ImportDialog_jBEnd_actionAdapter(ImportDialog adaptee) {
                this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
                adaptee.jBEnd_actionPerformed(e);
        }
}
