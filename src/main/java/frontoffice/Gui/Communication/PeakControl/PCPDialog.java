/*
 * Dialog that connects to a server given by host, instance, user and password, and lets the user
 * pick one of its devices. The connection fields start from the device's stored source settings.
 * OK writes the entered values back to the device, resets PCPFactory and opens a new factory with
 * them. On success, the device list is replaced with one filled from that factory and wired to
 * this dialog, and deviceChanged then stores the choice and enables the jBEnd button. jBEnd closes
 * the dialog and keeps the choice, while cancel clears it, so getPCPDevice afterwards returns the
 * chosen device or null.
 */
package frontoffice.Gui.Communication.PeakControl;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.PeakControl.PCPDevice;
import frontoffice.Database.PeakControl.PCPFactory;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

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
import javax.swing.JPasswordField;

public class PCPDialog
    extends JDialog implements PCPDeviceListListener {
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Communication.Res");
  private static final long serialVersionUID = 3921259948482515390L;
  JPanel panel1 = new JPanel();
  JLabel jLServer = new JLabel();
  MyTextField jTFHost = new MyTextField();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  JButton jBEnd = new JButton();
  PCPFactory factory = null;
  JPanel jPList = new JPanel();
  /**
   * Empty list with no factory or listener; jBOK_actionPerformed replaces it after a successful
   * connection.
   */
  PCPDeviceListPanel deviceListPanel1 = new PCPDeviceListPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The device last chosen in the list, read through getPCPDevice after the dialog closes.
   */
  PCPDevice pcpDevice = null;
  JLabel jLNoConnection = new JLabel();
  JLabel jLabel1 = new JLabel();
  MyTextField jTFInstance = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFUser = new MyTextField();
  JLabel jLabel3 = new JLabel();
  JPasswordField jTFPassword = new JPasswordField();
  DBFactory dbFactory=null;
  Device device=null;

  public PCPDialog(Frame frame, String title, boolean modal,Device device) {
    super(frame, title, modal);
    try {
      this.device=device;
      // init fills the text fields before jbInit lays them out; the fields already exist because
      // they are built with the dialog.
      if(device!=null) init();
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    // These run even when setup threw, so the no-connection label always starts hidden.
    jLNoConnection.setFont(MyFont.getDefault());
    jLNoConnection.setVisible(false);
  }

  public PCPDialog() {
    this(new Frame(), "PCPDialog", false,null);
  }

  /**
   * Each field falls back to a default when the device's value is blank. The host takes the
   * device's database host, or empty text if that lookup throws; the instance, user and password
   * take fixed text.
   */
  public void init(){
    jTFHost.setText(device.getSourceHost());
    if(isNull(jTFHost.getText())){
      try{
        jTFHost.setText(device.getDBFactory().getHost());
      }catch(Exception ex){
        jTFHost.setText("");
      }
    }
    jTFInstance.setText(device.getSourceInstance());
    if(isNull(jTFInstance.getText()))
      jTFInstance.setText("pcpdb");
    jTFUser.setText(device.getSourceUser());
    if(isNull(jTFUser.getText()))
      jTFUser.setText("pcp");
    jTFPassword.setText(device.getSourcePassword());
    if(isNull(new String(jTFPassword.getPassword())))
      jTFPassword.setText("<pcp-password>");
    }

    /**
     * True for null or whitespace-only text, e.g. "  " gives true and " a" gives false.
     */
    public boolean isNull(String text){
      boolean ret = false;
      if(text==null) ret=true;
      else if(text.trim().length()==0) ret=true;
      return ret;
    }

    private void jbInit() throws Exception {
      panel1.setPreferredSize(new Dimension(400, 400));
      // Null layout, so each component is placed by the bounds set below.
      panel1.setLayout(null);
      jLServer.setFont(MyFont.getDefault());
      jLServer.setText(res.getString("server_"));
      jLServer.setBounds(new Rectangle(13, 13, 43, 15));
      jTFHost.setBounds(new Rectangle(69, 8, 131, 25));
      jBOK.setBounds(new Rectangle(208, 8, 69, 25));
      jBOK.setText("OK");
      jBOK.addActionListener(new PCPDialog_jBOK_actionAdapter(this));
      jBCancel.setBounds(new Rectangle(215, 247, 97, 25));
      jBCancel.setText(res.getString("abbrechen"));
      jBCancel.addActionListener(new PCPDialog_jBCancel_actionAdapter(this));
      jBEnd.setBounds(new Rectangle(215, 154, 143, 25));
      // Stays disabled until deviceChanged reports a selection.
      jBEnd.setEnabled(false);
      jBEnd.setText(res.getString("uebernehmen"));
      jBEnd.addActionListener(new PCPDialog_jBEnd_actionAdapter(this));
      jPList.setBounds(new Rectangle(13, 43, 188, 231));
      jPList.setLayout(borderLayout1);
        jLNoConnection.setForeground(Color.red);
        jLNoConnection.setText(res.getString("keine_verbindung"));
        jLNoConnection.setBounds(new Rectangle(70, 29, 130, 17));
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setText(res.getString("instanz_"));
        jLabel1.setBounds(new Rectangle(209, 50, 59, 20));
        jTFInstance.setBounds(new Rectangle(273, 48, 188, 25));
        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setText(res.getString("benutzer_"));
        jLabel2.setBounds(new Rectangle(209, 82, 59, 20));
        jTFUser.setToolTipText("");
        jTFUser.setBounds(new Rectangle(273, 80, 188, 25));
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("passwort_"));
        jLabel3.setBounds(new Rectangle(209, 111, 59, 20));
        jTFPassword.setBounds(new Rectangle(273, 109, 188, 25));
      getContentPane().add(panel1);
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
    // Clearing the choice makes getPCPDevice return null after a cancel.
    pcpDevice = null;
    this.dispose();
  }

  public void jBOK_actionPerformed(ActionEvent e) {
    try {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      jLNoConnection.setVisible(false);
      String host = jTFHost.getText();
      String instance=jTFInstance.getText();
      String user = jTFUser.getText();
      String password = new String(jTFPassword.getPassword());
      // The device takes the entered values before connecting, so it keeps them even if the
      // connection fails.
      device.setSourceHost(host);
      device.setSourceInstance(instance);
      device.setSourceUser(user);
      device.setSourcePassword(password);
      PCPFactory.reset();
      // Any exception from getDefault is treated like a null factory: the red no-connection label
      // shows and the old list stays.
      try {
        factory = PCPFactory.getDefault(host,instance,user,password);
      }catch(Exception em){
        factory=null;
      }
      if (factory == null) {
        jLNoConnection.setVisible(true);
        return;
      }
      this.invalidate();
      // The old list panel is dropped and a new one bound to the factory and this dialog takes its
      // place; validate lays the dialog out again.
      jPList.removeAll();
      deviceListPanel1 = new PCPDeviceListPanel(factory, this);
      jPList.add(deviceListPanel1, java.awt.BorderLayout.CENTER);
      this.validate();
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      // Runs on every path, including the early return, so the wait cursor never stays.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void deviceChanged(PCPDevice device) {
    jBEnd.setEnabled(true);
    pcpDevice = device;
  }

  public PCPDevice getPCPDevice() {
    return pcpDevice;
  }

  public String getServer() {
    return jTFHost.getText();
  }

  public void jBEnd_actionPerformed(ActionEvent e) {
    this.dispose();
  }
}
