/*
 * Forwards each item event from the period combo box to the panel's handler method.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BasicInputPanel_jCBPeriod_itemAdapter implements ItemListener{
      BasicInputPanel adaptee;
      BasicInputPanel_jCBPeriod_itemAdapter(BasicInputPanel adaptee) {
        this.adaptee = adaptee;
      }
      public void itemStateChanged(ItemEvent e) {
        adaptee.jCBPeriod_itemStateChanged(e);
      }
    }
