/*
 * Forwards action events from the till date picker to the dialog's matching handler, keeping the
 * listener wiring outside the dialog class itself.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jFTTill_actionAdapter implements
                ActionListener {
        SelectMeasurePosDialog adaptee;

        SelectMeasurePosDialog_jFTTill_actionAdapter(
                        SelectMeasurePosDialog adaptee) {
                this.adaptee = adaptee;
        }

        @Override
		public void actionPerformed(ActionEvent e) {
                adaptee.jFTTill_actionPerformed(e);
        }
}
