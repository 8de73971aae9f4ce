package frontoffice.Gui.Communication;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards a newly selected JDBC connector to DeviceSQLTablePanel.jdbc_itemStateChanged.
 */
class JDBCSelect_this_itemAdapter implements ItemListener {
  private DeviceSQLTablePanel adaptee;

  JDBCSelect_this_itemAdapter(DeviceSQLTablePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      adaptee.jdbc_itemStateChanged();
    }
  }
}
