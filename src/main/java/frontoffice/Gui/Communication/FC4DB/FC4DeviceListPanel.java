/*
 * Lists FC4 devices in a labeled, scrolling JList and reports each selection change to a
 * DeviceListListener through a separate adapter. The two-argument constructor fills the list from
 * the factory. The no-argument one leaves the list empty, with no factory or listener.
 */
package frontoffice.Gui.Communication.FC4DB;

import frontoffice.Database.FC4.FC4Device;
import frontoffice.Database.FC4.FC4Factory;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class FC4DeviceListPanel extends JPanel {

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  private static final long serialVersionUID = -6556553982422997221L;
  
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList = new JList();
  FC4Factory factory = null;
  DefaultListModel model = null;
  DeviceListListener listener = null;
  JLabel jLabel1 = new JLabel();

  public FC4DeviceListPanel() {
    try {
      jbInit();
      initTest();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public FC4DeviceListPanel(FC4Factory factory, DeviceListListener listener) {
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
    jList.addListSelectionListener(new
        FC4DeviceListPanel_jList_listSelectionAdapter(this));
    jLabel1.setText("Ger\u00e4te:");
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(jLabel1, BorderLayout.NORTH);
    jScrollPane1.getViewport().add(jList, null);
  }

  public void initTest() {
    model = new DefaultListModel();
    jList.setModel(model);
  }

  public void init() {
    if (factory != null) {
      // Each call creates a fresh model, so repeated calls replace the entries instead of
      // appending duplicates.
      model = new DefaultListModel();
      jList.setModel(model);
      try {
        Iterator it = factory.fc4Devices().iterator();
        while (it.hasNext()) {
          model.addElement(it.next());
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  void jList_valueChanged(ListSelectionEvent e) {
    // The cast and call run for every selection event, including intermediate adjusting ones and a
    // cleared selection, where the value passed is null.
    listener.deviceChanged((FC4Device)jList.getSelectedValue());
  }
}
