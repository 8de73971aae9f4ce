/*
 * Forwards item events from the range type selector to
 * DesignPanel.timeTypeSelect_itemStateChanged, which reacts only to selections.
 */
package frontoffice.Gui.Reporting.Design;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DesignPanel_TimeTypeSelect_itemAdapter implements ItemListener {
  DesignPanel adaptee;

  DesignPanel_TimeTypeSelect_itemAdapter(DesignPanel adaptee) {
      this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.timeTypeSelect_itemStateChanged(e);
  }
}
