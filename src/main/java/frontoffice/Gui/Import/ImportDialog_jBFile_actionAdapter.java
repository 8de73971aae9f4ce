/*
 * Forwards clicks on the ImportDialog file button to jBFile_actionPerformed, which picks a file
 * and reads its date range.
 */
package frontoffice.Gui.Import;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDialog_jBFile_actionAdapter implements ActionListener {

        ImportDialog adaptee;

        ImportDialog_jBFile_actionAdapter(ImportDialog adaptee) {
                this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
                adaptee.jBFile_actionPerformed(e);
        }
}
