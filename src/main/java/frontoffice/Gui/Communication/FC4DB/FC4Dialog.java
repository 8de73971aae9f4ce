/*
 * Dialog for choosing a device from an FC4 source database. The connection fields start from the
 * Device's stored source settings, with defaults for blank ones. OK writes the four fields back
 * into the Device and builds a new FC4Factory. On success it swaps in a device list fed by that
 * factory, with this dialog as listener; on failure a red no-connection label appears. Picking a
 * device stores it and enables jBEnd, which closes the dialog and keeps the choice, while Cancel
 * clears it; callers read getFC4Device afterwards.
 */
package frontoffice.Gui.Communication.FC4DB;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FC4.FC4Device;
import frontoffice.Database.FC4.FC4Factory;
import frontoffice.Gui.Common.MyTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FC4Dialog extends JDialog implements DeviceListListener {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  private static final long serialVersionUID = 3921259948482515390L;
  JPanel panel1 = new JPanel();
  JLabel jLServer = new JLabel();
  MyTextField jTFHost = new MyTextField();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  JButton jBEnd = new JButton();

  FC4Factory factory = null;
  JPanel jPList = new JPanel();
  FC4DeviceListPanel deviceListPanel1 = new FC4DeviceListPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  FC4Device csDevice = null;
  JLabel jLNoConnection = new JLabel();
  JLabel jLabel1 = new JLabel();
  MyTextField jTFInstance = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFUser = new MyTextField();
  JLabel jLabel3 = new JLabel();
  MyTextField jTFPassword = new MyTextField();
  DBFactory dbFactory=null;
  Device device=null;

  public FC4Dialog(Frame frame, String title, boolean modal, Device device) {
    super(frame, title, modal);
    try {
      this.device=device;
      // init only sets text on field components that already exist from field initialization, so
      // it can run before jbInit lays them out; with a null device it is skipped.
      if (device != null) {
        init();
      }
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
    jLNoConnection.setVisible(false);
  }

  public FC4Dialog() {
    this(new Frame(), "FC4Dialog", false, null);
  }

  public void init() {
    jTFHost.setText(device.getSourceHost());
    // Each field falls back when isNull finds it blank; for the host, the database factory's host
    // comes first and the literal is used only if that lookup throws.
    if (isNull(jTFHost.getText())) {
      try {
        jTFHost.setText(device.getDBFactory().getHost());
      }
      catch (Exception ex) {
        jTFHost.setText("dbhost.example");
      }
    }
    jTFInstance.setText(device.getSourceInstance());
    if (isNull(jTFInstance.getText())) {
      jTFInstance.setText("dbinstance.example/FC4DEMS_CACHEDB");
    }
    jTFUser.setText(device.getSourceUser());
    if (isNull(jTFUser.getText())) {
      jTFUser.setText("dbuser");
    }
    jTFPassword.setText(device.getSourcePassword());
    if (isNull(jTFPassword.getText())) {
      jTFPassword.setText("CHANGE_ME");
    }
  }

  /**
   * True for null or whitespace-only text: "  " gives true and " a " gives false.
   */
  public boolean isNull(String s) {
    boolean ret = false;
    if (s == null) {
      ret = true;
    }
    else {
      if (s.trim().length() == 0) {
        ret = true;
      }
    }
    return ret;
  }

  private void jbInit() throws Exception {
    // The null layout places every component by its bounds, and this preferred size is what pack
    // uses for the dialog.
    panel1.setPreferredSize(new Dimension(500, 400));
    panel1.setLayout(null);
    jLServer.setText(res.getString("server_"));
    jLServer.setBounds(new Rectangle(13, 13, 43, 15));
    jTFHost.setBounds(new Rectangle(69, 8, 131, 25));
    jBOK.setBounds(new Rectangle(208, 8, 69, 25));
    jBOK.setText("OK");
    jBOK.addActionListener(new FC4Dialog_jBOK_actionAdapter(this));
    jBCancel.setBounds(new Rectangle(215, 247, 97, 25));
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new FC4Dialog_jBCancel_actionAdapter(this));
    jBEnd.setBounds(new Rectangle(215, 154, 143, 25));
    // Stays disabled until deviceChanged reports a selection.
    jBEnd.setEnabled(false);
    jBEnd.setText(res.getString("uebernehmen"));
    jBEnd.addActionListener(new FC4Dialog_jBEnd_actionAdapter(this));
    jPList.setBounds(new Rectangle(13, 43, 188, 231));
    jPList.setLayout(borderLayout1);
    jLNoConnection.setForeground(Color.red);
    jLNoConnection.setText(res.getString("keine_verbindung"));
    jLNoConnection.setBounds(new Rectangle(70, 29, 130, 17));
    jLabel1.setText(res.getString("instanz_"));
    jLabel1.setBounds(new Rectangle(209, 50, 59, 20));
    jTFInstance.setBounds(new Rectangle(273, 48, 188, 25));
    jLabel2.setText(res.getString("user_"));
    jLabel2.setBounds(new Rectangle(209, 82, 59, 20));
    jTFUser.setToolTipText("");
    jTFUser.setBounds(new Rectangle(273, 80, 188, 25));
    jLabel3.setText(res.getString("passwort_"));
    jLabel3.setBounds(new Rectangle(209, 111, 59, 20));
    jTFPassword.setBounds(new Rectangle(273, 109, 188, 25));
    this.getContentPane().add(panel1);
    panel1.add(jLServer, null);
    panel1.add(jTFHost);
    panel1.add(jBOK);
    panel1.add(jPList);
    jPList.add(deviceListPanel1, BorderLayout.CENTER);
    panel1.add(jLNoConnection);
    panel1.add(jBCancel);
    panel1.add(jBEnd);
    panel1.add(jLabel1);
    panel1.add(jTFInstance);
    panel1.add(jLabel2);
    panel1.add(jTFUser);
    panel1.add(jLabel3);
    panel1.add(jTFPassword);
  }

  public void jBCancel_actionPerformed(ActionEvent e) {
    csDevice = null;
    dispose();
  }

  public void jBOK_actionPerformed(ActionEvent e) {
    try {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      jLNoConnection.setVisible(false);
      String host = jTFHost.getText();
      String instance = jTFInstance.getText();
      String user = jTFUser.getText();
      String password = jTFPassword.getText();
      // The device takes the entered settings before the connection attempt, so they are kept even
      // when the attempt fails.
      device.setSourceHost(host);
      device.setSourceInstance(instance);
      device.setSourceUser(user);
      device.setSourcePassword(password);
      
      FC4Factory.reset();
      try {
      	factory = FC4Factory.getDefault(host,instance,user,password);
      }
      catch (Exception em) {
      	factory = null;
      }
      if (factory == null) {
        jLNoConnection.setVisible(true);
      }
      else {
        // The old list panel is replaced and the dialog revalidated so the new list shows;
        // csDevice and the enabled state of jBEnd from an earlier selection remain.
        this.invalidate();
        jPList.removeAll();
        deviceListPanel1 = new FC4DeviceListPanel(factory, this);
        jPList.add(deviceListPanel1, BorderLayout.CENTER);
        this.validate();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      // Restores the normal cursor whether or not the attempt threw.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void deviceChanged(FC4Device device) {
    // Enables jBEnd even when the list reports a null device.
    jBEnd.setEnabled(true);
    csDevice = device;
  }

  public FC4Device getFC4Device() {
    return csDevice;
  }

  public String getServer() {
    // Returns whatever host text is in the field now, whether or not OK was pressed.
    return jTFHost.getText();
  }

  public void jBEnd_actionPerformed(ActionEvent e) {
    dispose();
  }
}
