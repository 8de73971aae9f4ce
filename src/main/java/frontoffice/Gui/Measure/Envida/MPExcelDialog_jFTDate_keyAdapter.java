/*
 * Passes key-release events from the date field to MPExcelDialog.jFTDate_keyReleased, which
 * recalculates only when Enter is released.
 */
package frontoffice.Gui.Measure.Envida;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MPExcelDialog_jFTDate_keyAdapter extends KeyAdapter {
    private MPExcelDialog adaptee;

    MPExcelDialog_jFTDate_keyAdapter(MPExcelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        adaptee.jFTDate_keyReleased(e);
    }
}
