/*
 * Forwards the Cancel button's action events to the dialog's cancel handler, which empties the
 * selection and then closes the dialog.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jBCancel_actionAdapter implements
                ActionListener {
        SelectMeasurePosDialog adaptee;

        SelectMeasurePosDialog_jBCancel_actionAdapter(
                        SelectMeasurePosDialog adaptee) {
                this.adaptee = adaptee;
        }

        @Override
		public void actionPerformed(ActionEvent e) {
                adaptee.jBCancel_actionPerformed(e);
        }
}
