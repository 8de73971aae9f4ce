/*
 * Forwards clicks on the ImportDialog offset check box to jCGMT_actionPerformed, which shows or
 * hides the offset field and recomputes the dates.
 */
package frontoffice.Gui.Import;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDialog_jCGMT_actionAdapter implements ActionListener {
        private ImportDialog adaptee;
        
        ImportDialog_jCGMT_actionAdapter(ImportDialog adaptee ) {
            this.adaptee = adaptee;
        }
        

        public void actionPerformed( ActionEvent e ) {
            adaptee.
                    jCGMT_actionPerformed( e );
        }
}
