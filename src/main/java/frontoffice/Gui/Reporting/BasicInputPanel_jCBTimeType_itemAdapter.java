/*
 * Forwards each item event from the time-type combo box to the panel's matching handler method.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BasicInputPanel_jCBTimeType_itemAdapter implements ItemListener{
      BasicInputPanel adaptee;
      BasicInputPanel_jCBTimeType_itemAdapter(BasicInputPanel adaptee) {
        this.adaptee = adaptee;
      }
      public void itemStateChanged(ItemEvent e) {
        adaptee.jCBTimeType_itemStateChanged(e);
      }
    }
