/*
 * Forwards focus loss of the ImportDialog offset field to jTFGMT_focusLost, so leaving the field
 * recomputes the file's date range.
 */
package frontoffice.Gui.Import;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ImportDialog_jTFGMT_focusAdapter extends FocusAdapter {
        private ImportDialog adaptee;
        
        ImportDialog_jTFGMT_focusAdapter( ImportDialog adaptee) {
            this.adaptee = adaptee;
        }
        
        public void focusLost( FocusEvent e ) {
            adaptee.
                    jTFGMT_focusLost( e );
        }
}
