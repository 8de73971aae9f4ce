/*
 * Lays out the clearing view: control strip on top, scrollable table in the centre, status strip
 * at the bottom. Requests from the control panel arrive in setVLTable, which swaps in a freshly
 * loaded VLTable for the chosen year and month.
 */
package frontoffice.Gui.Communication.Clearing;

import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ClearingMainPanel extends JPanel {
  private static final long serialVersionUID = 6802580893024403626L;
  BorderLayout borderLayout1 = new BorderLayout();
  ClearingControlPanel clearingControlPanel1 = new ClearingControlPanel();
  JPanel jPCenter = new JPanel();
  JScrollPane jSPCenter = new JScrollPane();
  JTable jVLTable = new JTable();
  BorderLayout borderLayout2 = new BorderLayout();
  ClearingStatusPanel clearingStatusPanel1 = new ClearingStatusPanel();
  DBFactory factory = null;

  public ClearingMainPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public ClearingMainPanel(DBFactory factory) {
    // Linked back to this panel so its start button can reach setVLTable; this must happen before
    // jbInit adds the control panel to the layout.
    this.clearingControlPanel1 = new ClearingControlPanel(this);
    this.factory = factory;
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPCenter.setLayout(borderLayout2);
    this.add(jPCenter, BorderLayout.CENTER);
    jSPCenter.getViewport().add(jVLTable);
    jPCenter.add(jSPCenter, BorderLayout.CENTER);
    this.add(clearingControlPanel1, BorderLayout.NORTH);
    this.add(clearingStatusPanel1, BorderLayout.SOUTH);
  }

  public void setVLTable(int year, int month) {
    jSPCenter.invalidate();
    jSPCenter.getViewport().removeAll();
    // Builds the model on the calling thread, so the database queries for every location and
    // device run before the new table appears.
    VLTable table = new VLTable(factory, year, month);
    jSPCenter.getViewport().add(table);
    jSPCenter.validate();
  }
}
