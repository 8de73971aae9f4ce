/*
 * Forwards each action event from the directory button to the panel's handler method.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicInputPanel_jBDir_actionAdapter implements ActionListener{
      BasicInputPanel adaptee;
      BasicInputPanel_jBDir_actionAdapter(BasicInputPanel adaptee) {
        this.adaptee = adaptee;
      }
      public void actionPerformed(ActionEvent e) {
        adaptee.jBDir_actionPerformed(e);
      }
    }
