/*
 * Panel that lists devices under a heading and reports each selection to a listener. The
 * two-argument constructor fills the list from the factory's device collection; the no-argument
 * one leaves the list empty with no listener. Selection events go through the adapter to
 * jList_valueChanged and on to deviceChanged.
 */
package frontoffice.Gui.Communication.PeakControl;

import frontoffice.Database.PeakControl.PCPDevice;
import frontoffice.Database.PeakControl.PCPFactory;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class PCPDeviceListPanel extends JPanel {
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Communication.Res");
  private static final long serialVersionUID = -6556553982422997221L;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList = new JList();
  PCPFactory factory = null;
  DefaultListModel model = null;
  PCPDeviceListListener listener = null;
  JLabel jLabel1 = new JLabel();

  public PCPDeviceListPanel() {
    try {
      jbInit();
      initTest();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public PCPDeviceListPanel(PCPFactory factory, PCPDeviceListListener listener) {
    this.listener = listener;
    this.factory = factory;
    try {
      jbInit();
      init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    // The selection adapter is attached before any model is set, so it stays in place when init or
    // initTest swaps in a new model.
    jList.addListSelectionListener(new
                                   PCPDeviceListPanel_jList_listSelectionAdapter(
        this));
    jLabel1.setText(res.getString("geraete_"));
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(jLabel1, BorderLayout.NORTH);
    jScrollPane1.getViewport().add(jList, null);
  }

  public void initTest() {
    model = new DefaultListModel();
    jList.setModel(model);
  }

  /**
   * Does nothing without a factory. If reading the devices throws, the list keeps the devices
   * added so far.
   */
  public void init() {
    if (factory != null) {
      model = new DefaultListModel();
      jList.setModel(model);
      try {
        Iterator it = factory.pcpDevices().iterator();
        while (it.hasNext()) {
          model.addElement(it.next());
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
    }
  }

  /**
   * Called on every selection event. getSelectedValue gives null when nothing is selected, and
   * that null is passed on.
   */
  void jList_valueChanged(ListSelectionEvent e) {
    listener.deviceChanged((PCPDevice) jList.getSelectedValue());
  }
}
