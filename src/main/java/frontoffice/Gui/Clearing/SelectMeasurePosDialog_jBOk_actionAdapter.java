/*
 * Forwards the Ok button's action events to the dialog's Ok handler, which saves the start time
 * for the user and closes the dialog.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jBOk_actionAdapter implements
                ActionListener {
        SelectMeasurePosDialog adaptee;

        SelectMeasurePosDialog_jBOk_actionAdapter(
                        SelectMeasurePosDialog adaptee) {
                this.adaptee = adaptee;
        }

        @Override
		public void actionPerformed(ActionEvent e) {
                adaptee.jBOk_actionPerformed(e);
        }
}
