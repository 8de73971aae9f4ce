/*
 * Passes each selection event from JDBCConnectorListPanel's list on to that panel's
 * package-private jList_valueChanged method.
 */
package frontoffice.Gui.Communication.JDBC;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class JDBCConnectorListPanel_jList_listSelectionAdapter implements ListSelectionListener {
  JDBCConnectorListPanel adaptee;

  JDBCConnectorListPanel_jList_listSelectionAdapter(JDBCConnectorListPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.jList_valueChanged(e);
  }
}
