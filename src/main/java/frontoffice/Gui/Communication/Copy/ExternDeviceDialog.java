/*
 * Modal dialog that connects to an external database and lets the user pick a Device from that
 * database's tree. Connection settings (server, instance, user, password) are loaded from
 * InitPara, keyed by this class's canonical name, and copied into the text fields. If all four are
 * non-empty, the dialog connects at once. Pressing Enter in a field or clicking reload runs
 * changeDB, which saves the field values back and reconnects through reload, after which
 * reloadTree swaps in a fresh DeviceTreePanel whose SimpleTreeListener callbacks track the
 * selection. After the dialog closes, callers read getDevice and getRemoteFactory.
 */
package frontoffice.Gui.Communication.Copy;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.ExternFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.DeviceTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;

public class ExternDeviceDialog extends JDialog implements SimpleTreeListener, KeyListener
{
  private JButton abbrechenButton;
  private JButton okButton;
  private JPanel menuPanel;
  private JLabel lError;
  private JButton reloadButton;
  private static final long serialVersionUID = 668213823106334218L;
  private DeviceTreePanel deviceTreePanel;
  private JPasswordField jPFPassword;
  private MyTextField jTFUser;
  private MyTextField jTFInstance;
  private MyTextField jTFServer;
  private JLabel passwortLabel;
  private JLabel benutzerLabel;
  private JLabel instanceLabel;
  private JLabel serverLabel;
  private JPanel centerPanel;
  private JPanel panel;
  
  InitPara initPara = null;
  DBFactory factory = null;
  String server = null;
  String instance = null;
  String user = null;
  String password = null;
  
  /**
   * Connection built by reload; null until the first successful connect, and left unchanged when
   * getFactory throws.
   */
  DBFactory remoteFactory = null;
  /**
   * Device handed back to the caller: set by tree selection or double click, cleared by a
   * non-Device node or by cancel.
   */
  Device device = null;
  JPopupMenu jPMTree = null;
  DeviceLocation deviceLocation = null;
  
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  /**
   * Holds the LASTFROM setting converted from seconds to milliseconds, so a stored 60 becomes
   * 60000.
   */
  long lastFrom = 0l;
  
  /**
   * jbInit must run before init, because init writes the stored settings into the text fields that
   * jbInit creates.
   */
  public ExternDeviceDialog(JFrame frame, DBFactory factory)
  {
    super(frame, res.getString("externe_kanaele"), true);
    this.factory = factory;
    setBounds(100, 100, 500, 499);
    jbInit();
    
    try
    {
      initPara = InitPara.getInitPara(factory, getClass().getCanonicalName());
     // The long literal 1000l makes the multiplication run in long arithmetic, so large second
     // counts do not overflow int.
     lastFrom = initPara.getInt("LASTFROM")*1000l;
    } catch (Exception e) { e.printStackTrace(); }
    
    init();
  }
  
  /**
   * Fills both the fields and the cached strings from stored settings; the password is run through
   * DBTool.simpleDecrypt, the counterpart of the simpleCrypt applied when changeDB saves it.
   */
  public void init()
  {
    server = Toolbox.nvl(initPara.getString("SERVER"));
    instance = Toolbox.nvl(initPara.getString("INSTANCE"));
    user = Toolbox.nvl(initPara.getString("USER"));
    password = DBTool.simpleDecrypt(Toolbox.nvl(initPara.getString("PASSWORD")));

    jTFServer.setText(server);
    jTFInstance.setText(instance);
    jTFUser.setText(user);
    jPFPassword.setText(password);

    // Connects only when all four values are non-empty, so a dialog with no stored settings opens
    // with an empty tree area and no connection attempt.
    if (user != null && user.length() > 0 &&
        instance != null && instance.length() > 0 &&
        server != null && server.length() > 0 &&
        password != null && password.length() > 0)
      reload();
}

  /**
   * The north and south panels use null layouts with absolute bounds, while centerPanel uses
   * BorderLayout so the device tree fills the remaining space.
   */
  private void jbInit()
  {
    panel = new JPanel();
    panel.setPreferredSize(new Dimension(0, 150));
    panel.setLayout(null);
    getContentPane().add(panel, "North");
    
    serverLabel = new JLabel();
    serverLabel.setFont(MyFont.getDefault());
    serverLabel.setText(res.getString("server_"));
    serverLabel.setBounds(23, 23, 77, 16);
    panel.add(serverLabel);
    
    instanceLabel = new JLabel();
    instanceLabel.setFont(MyFont.getDefault());
    instanceLabel.setText(res.getString("instance_"));
    instanceLabel.setBounds(23, 49, 66, 16);
    panel.add(instanceLabel);
    
    benutzerLabel = new JLabel();
    benutzerLabel.setFont(MyFont.getDefault());
    benutzerLabel.setText(res.getString("benutzer_"));
    benutzerLabel.setBounds(239, 23, 66, 16);
    panel.add(benutzerLabel);
    
    passwortLabel = new JLabel();
    passwortLabel.setFont(MyFont.getDefault());
    passwortLabel.setText(res.getString("passwort_"));
    passwortLabel.setBounds(239, 49, 66, 16);
    panel.add(passwortLabel);
    
    jTFServer = new MyTextField();
    jTFServer.setFont(MyFont.getDefault());
    jTFServer.addKeyListener(new JTFServerKeyListener());
    jTFServer.setBounds(106, 19, 110, 25);
    panel.add(jTFServer);
    
    jTFInstance = new MyTextField();
    jTFInstance.setFont(MyFont.getDefault());
    jTFInstance.addKeyListener(new JTFInstanceKeyListener());
    jTFInstance.setBounds(106, 45, 110, 25);
    panel.add(jTFInstance);
    
    jTFUser = new MyTextField();
    jTFUser.setFont(MyFont.getDefault());
    jTFUser.addKeyListener(new JTFUserKeyListener());
    jTFUser.setBounds(324, 19, 110, 25);
    panel.add(jTFUser);
    
    jPFPassword = new JPasswordField();
    jPFPassword.setFont(MyFont.getDefault());
    jPFPassword.addKeyListener(new JPFPasswordKeyListener());
    jPFPassword.setBounds(324, 45, 110, 25);
    panel.add(jPFPassword);
    
    reloadButton = new JButton();
    reloadButton.setFont(MyFont.getDefault());
    reloadButton.addActionListener(new ReloadButtonActionListener());
    reloadButton.setText(res.getString("reload"));
    reloadButton.setBounds(23, 75, 106, 26);
    panel.add(reloadButton);
    
    lError = new JLabel();
    lError.setText("");
    lError.setBounds(23, 132, 459, 16);
    panel.add(lError);
    
    centerPanel = new JPanel();
    centerPanel.setLayout(new BorderLayout());
    getContentPane().add(centerPanel, "Center");
    
    menuPanel = new JPanel();
    menuPanel.setPreferredSize(new Dimension(0, 40));
    menuPanel.setLayout(null);
    getContentPane().add(menuPanel, "South");
    
    okButton = new JButton();
    okButton.setFont(MyFont.getDefault());
    okButton.addActionListener(new OkButtonActionListener());
    okButton.setText("OK");
    okButton.setBounds(197, 5, 54, 26);
    menuPanel.add(okButton);
    
    abbrechenButton = new JButton();
    abbrechenButton.setFont(MyFont.getDefault());
    abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
    abbrechenButton.setText(res.getString("abbrechen"));
    abbrechenButton.setBounds(331, 5, 116, 26);
    menuPanel.add(abbrechenButton);
  }
  
  /**
   * Saves before checking the values, so partial entries are stored too; a failure while saving is
   * only printed and does not stop the reconnect.
   */
  public void changeDB()
  {
    server = jTFServer.getText();
    instance = jTFInstance.getText();
    user = jTFUser.getText();
    // JPasswordField returns a char array, which is turned into a String so it can be passed to
    // setValue and getFactory.
    password = new String(jPFPassword.getPassword());

    try
    {
      initPara.setValue("SERVER", server);
      initPara.setValue("INSTANCE", instance);
      initPara.setValue("USER", user);
      initPara.setValue("PASSWORD", DBTool.simpleCrypt(password));
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    
    if (user != null && user.length() > 0 &&
        instance != null && instance.length() > 0 &&
        server != null && server.length() > 0 &&
        password != null && password.length() > 0)
      reload();
}

  /**
   * Clears the error label first so an earlier message does not linger. If the connection fails,
   * the exception message is shown in lError and reloadTree is skipped, so the previous tree stays
   * visible.
   */
  public void reload()
  {
    lError.setText("");
    try
    {
      remoteFactory = ExternFactory.getDefault().getFactory(server, instance, user, password);
      reloadTree();
    } catch (Exception ex)
    {
      ex.printStackTrace();
      lError.setText(ex.getMessage());
    }
  }
  
  
  /**
   * Swing needs the invalidate, removeAll and validate steps to drop the old tree and lay out the
   * new one; each call builds a new DeviceTreePanel and registers this dialog as its listener.
   */
  public void reloadTree()
  {
    centerPanel.invalidate();
    centerPanel.removeAll();
    
    deviceTreePanel = new DeviceTreePanel(remoteFactory, "Extern");
    deviceTreePanel.addListener(this);
    jPMTree = new JPopupMenu();
    centerPanel.add(deviceTreePanel, "Center");
    centerPanel.validate();
  }

  /**
   * A double click on a Device stores it and closes the dialog; any other node clears device and
   * leaves the dialog open. deviceLocation is reset in both cases.
   */
  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
    deviceLocation = null;
    if (source instanceof Device)
    {
      device = (Device) source;
      dispose();
    } else
    {
      device = null;
    }
  }

  public void simpleTreeOneClick(MouseEvent e, Object source)
  {
  }
  
  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
  }
  
  /**
   * Keeps device in step with the current selection, so OK returns whatever node is highlighted,
   * or null if it is not a Device.
   */
  public void simpleTreeValueChanged(Object source)
  {
    if (source instanceof Device)
    {
      device = (Device) source;
    } else
    {
      device = null;
    }
  }
  
  public void simpleTreeNameChanged(Object source)
  {
  }
  
  public Device getDevice()
  {
    return device;
  }
  
  public DBFactory getRemoteFactory()
  {
    return remoteFactory;
  }
  
  /**
   * Closes only when deviceLocation is set; within this class it is set only through
   * setDeviceLocation.
   */
  public void jMIMessort_actionPerformed(ActionEvent e)
  {
    if (deviceLocation != null)
    {
      dispose();
    }
}
  
  public void keyPressed(KeyEvent e)
  {
    
  }

  public void keyReleased(KeyEvent e)
  {
    
  }

  public void keyTyped(KeyEvent k)
  {
    char key = k.getKeyChar();
  }
  
  /**
   * The setters change only the cached fields and neither update the text fields nor reconnect;
   * the next changeDB overwrites them from the fields.
   */
  public String getServer()
  {
    return server;
  }
  
  public void setServer(String server)
  {
    this.server = server;
  }
  
  public String getInstance()
  {
    return instance;
  }
  
  public void setInstance(String instance)
  {
    this.instance = instance;
  }
  
  public String getUser()
  {
    return user;
  }
  
  public void setUser(String user)
  {
    this.user = user;
  }
  
  public String getPassword()
  {
    return password;
  }
  
  public void setPassword(String password)
  {
    this.password = password;
  }

/**
 * Routes through changeDB, so clicking reload also saves the current entries.
 */
private class ReloadButtonActionListener implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    changeDB();
  }
}

/**
 * Enter in any of the four fields does the same as the reload button; the listener reacts on key
 * release.
 */
private class JPFPasswordKeyListener extends KeyAdapter
{
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode()==KeyEvent.VK_ENTER)
      changeDB();
  }
}

private class JTFServerKeyListener extends KeyAdapter
{
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode()==KeyEvent.VK_ENTER)
      changeDB();
  }
}

private class JTFInstanceKeyListener extends KeyAdapter
{
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode()==KeyEvent.VK_ENTER)
      changeDB();
  }
}

private class JTFUserKeyListener extends KeyAdapter
{
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode()==KeyEvent.VK_ENTER)
      changeDB();
  }
}

/**
 * Closes without touching device, so the current selection is returned.
 */
private class OkButtonActionListener implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    dispose();
  }
}

/**
 * Clears device before closing, so after cancel getDevice returns null.
 */
private class AbbrechenButtonActionListener implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    device = null;
    dispose();
  }
}

public DeviceLocation getDeviceLocation()
{
  return deviceLocation;
}

public void setDeviceLocation(DeviceLocation deviceLocation)
{
  this.deviceLocation = deviceLocation;
}

}
