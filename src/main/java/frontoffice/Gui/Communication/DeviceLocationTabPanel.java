/*
 * Wraps a DeviceLocationInputPanel in a tabbed pane and adds a rights tab from RightPanel unless
 * the licence is a light version. Data checks, saving and reloading are all passed straight to the
 * input panel.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Security.RightPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class DeviceLocationTabPanel extends DBInputPanel {
  private static final long serialVersionUID = -8152638868198600811L;
  static ResourceBundle res = ResourceBundle.getBundle ("res.frontoffice.Gui.Communication.Res");
  DeviceLocation deviceLocation = null;
  DBFactory factory = null;
  JFrame frame = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTab = new JTabbedPane();
  /**
   * The two-argument constructor replaces this instance; the default one is used only with the
   * no-argument constructor.
   */
  DeviceLocationInputPanel deviceInputPanel = new DeviceLocationInputPanel();
  RightPanel rightPanel = null;
  boolean isLightVersion = false;

  /**
   * Create a new input panel
   */
  public DeviceLocationTabPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Create a new input panel
   */
  public DeviceLocationTabPanel(MainFrame frame, DeviceLocation deviceLocation) {
    this.deviceLocation = deviceLocation;
    this.factory = deviceLocation.getDBFactory();
    this.frame = frame;
    // It must be replaced before jbInit runs, since jbInit adds deviceInputPanel as the first tab.
    deviceInputPanel = new DeviceLocationInputPanel(frame, deviceLocation);
    try {
      isLightVersion = LicenceCheck.getDefault(factory).isLightVersion();
      jbInit();
      // The rights panel is created even for a light version, but it is added as a tab only
      // otherwise.
      rightPanel = RightPanel.create(deviceLocation);
      if (!isLightVersion) {
        this.jTab.addTab(res.getString("rechte"), rightPanel);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DeviceLocation getDeviceLocation() {
    return deviceInputPanel.getDeviceLocation();
  }

  void jbInit()  throws Exception{
    this.setLayout(borderLayout1);
    this.add(jTab, BorderLayout.CENTER);
    this.jTab.addTab(res.getString("allgemein"), deviceInputPanel);
  }

  public boolean dataHasChanged() {
    return deviceInputPanel.dataHasChanged();
  }

  public void saveData() {
    deviceInputPanel.saveData();
  }

  public void reload() {
    if (deviceInputPanel != null) {
      deviceInputPanel.reload();
    }
  }

}
