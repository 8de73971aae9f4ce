/*
 * Forwards the measure position button's action events to the panel, which opens the selection
 * dialog and adds one data source per chosen position.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourcePanel_jBMeasurePos_actionAdapter implements
                ActionListener {
        SourcePanel adaptee;

        SourcePanel_jBMeasurePos_actionAdapter(SourcePanel adaptee) {
                this.adaptee = adaptee;
        }

        @Override
		public void actionPerformed(ActionEvent e) {
                adaptee.jBMeasurePos_actionPerformed(e);
        }
}
