/*
 * Dialog that collects connection data for a HEXIS database, prefilled from a Device, and lets the
 * user pick one HEXIS device from it. OK writes the host, instance, user and password into the
 * Device and opens a HEXISFactory with them. It then swaps in a device list fed by that factory,
 * or shows a red no-connection label if the factory is null. Selecting an entry enables the
 * take-over button. The caller reads the choice through getHEXISDevice after disposal, and Cancel
 * clears it to null.
 */
package frontoffice.Gui.Communication.HEXISDB;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.HEXIS.HEXISDevice;
import frontoffice.Database.HEXIS.HEXISFactory;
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

public class HEXISDialog extends JDialog implements DeviceListListener{
	
	static  ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = 3921259948482515390L;
	JPanel panel1 = new JPanel();
  JLabel jLServer = new JLabel();
  MyTextField jTFHost = new MyTextField();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  JButton jBEnd = new JButton();
  HEXISFactory	factory=null;
  JPanel jPList=new JPanel();
  /**
   * A placeholder list with an empty model, replaced on each successful OK.
   */
  HEXISDeviceListPanel deviceListPanel1=new HEXISDeviceListPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The last device reported by the list; null until something is selected and after Cancel.
   */
  HEXISDevice csDevice=null;
  JLabel jLNoConnection = new JLabel();
  JLabel jLabel1 = new JLabel();
  MyTextField jTFInstance = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFUser = new MyTextField();
  JLabel jLabel3 = new JLabel();
  MyTextField jTFPassword = new MyTextField();
  DBFactory dbFactory=null;
  Device device=null;

  public HEXISDialog(Frame owner, String title, boolean modal,Device device) {
    super(owner, title, modal);
    try  {
    	this.device=device;
    	// init only fills text fields that already exist as field initializers, so it can run
    	// before jbInit lays them out. With a null device it is skipped and every field stays
    	// empty.
    	if (device!=null) init();
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    jLNoConnection.setFont(MyFont.getDefault());
    jLNoConnection.setVisible(false);
  }

  public HEXISDialog() {
    this(new Frame(), "HEXISDialog", false,null);
  }

  /**
   * Loads the stored source settings. A blank host falls back to the DBFactory host, or to
   * localhost if that lookup throws. A blank instance, user or password falls back to hexis.
   */
  public void init(){   
  	jTFHost.setText(device.getSourceHost());
  	if(isNull(jTFHost.getText())){
  		try {
				jTFHost.setText(device.getDBFactory().getHost());
			} catch (Exception ex) {
				jTFHost.setText("localhost");
			}
  	}
  	jTFInstance.setText(device.getSourceInstance());
  	if(isNull(jTFInstance.getText())){
  		jTFInstance.setText("hexis");
  	}
  	jTFUser.setText(device.getSourceUser());
  	if(isNull(jTFUser.getText())){
  		jTFUser.setText("hexis");
  	}
  	jTFPassword.setText(device.getSourcePassword());
  	if(isNull(jTFPassword.getText())){
  		jTFPassword.setText("hexis");
  	}
  }
  
  /**
   * Returns true for null or for whitespace only, so "  " counts as unset just like null.
   */
  public boolean isNull(String s){
  	boolean ret=false;
  	if (s==null) ret=true;
  	else
  		if (s.trim().length()==0) ret=true;
  	return ret;
  }

  private void jbInit()
    throws Exception {
    panel1.setPreferredSize(new Dimension(400, 400));
    // Null layout: every child is placed by the bounds set below.
    panel1.setLayout(null);
    jLServer.setFont(MyFont.getDefault());
    jLServer.setText(res.getString("server_"));
    jLServer.setBounds(new Rectangle(13, 11, 43, 15));
    jTFHost.setBounds(new Rectangle(69, 8, 131,25));
    jBOK.setBounds(new Rectangle(208, 8, 69, 25));
    jBOK.setText("OK");
    jBOK.addActionListener(new HEXISDialog_jBOK_actionAdapter(this));
    jBCancel.setBounds(new Rectangle(215, 247, 97, 25));
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new HEXISDialog_jBCancel_actionAdapter(this));
    jBEnd.setBounds(new Rectangle(215, 154, 143, 25));
    // Stays disabled until the list reports a selection through deviceChanged.
    jBEnd.setEnabled(false);
    jBEnd.setText(res.getString("uebernehmen"));
    jBEnd.addActionListener(new HEXISDialog_jBEnd_actionAdapter(this));
    jPList.setBounds(new Rectangle(13, 43, 188, 231));
    jPList.setLayout(borderLayout1);
    jLNoConnection.setForeground(Color.red);
    jLNoConnection.setText(res.getString("keine_verbindung"));
    jLNoConnection.setBounds(new Rectangle(70, 29, 130, 17));
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("instanz_"));
    jLabel1.setBounds(new Rectangle(209, 50, 59, 20));
    jTFInstance.setBounds(new Rectangle(273, 48, 105, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("benutzer_"));
    jLabel2.setBounds(new Rectangle(209, 82, 59, 20));
    jTFUser.setToolTipText("");
    jTFUser.setBounds(new Rectangle(273, 80, 105, 25));
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("passwort_"));
    jLabel3.setBounds(new Rectangle(209, 111, 59, 20));
    jTFPassword.setBounds(new Rectangle(273, 109, 105, 25));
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
  	csDevice=null;
    dispose();
  }

  public void jBOK_actionPerformed(ActionEvent e) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jLNoConnection.setVisible(false);
			String host=jTFHost.getText();
			String instance=jTFInstance.getText();
			String user=jTFUser.getText();
			String password=jTFPassword.getText();
			// The entered values are stored on the device before connecting, so they remain there
			// even when the connection fails or the dialog is later cancelled.
			device.setSourceHost(host);
			device.setSourceInstance(instance);
			device.setSourceUser(user);
			device.setSourcePassword(password);
			HEXISFactory.reset();
			factory=HEXISFactory.getDefault(host,instance,user,password);
			if (factory==null) 
				jLNoConnection.setVisible(true);
			else{
				// The old list panel is removed and a new one, with this dialog as its listener,
				// is added. invalidate and validate make jPList lay out the new child.
				invalidate();
				jPList.removeAll();
				deviceListPanel1=new HEXISDeviceListPanel(factory,this);
				jPList.add(deviceListPanel1, BorderLayout.CENTER);
				validate();
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
		finally{
			// Restores the normal cursor whether connecting succeeded, returned null or threw.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void deviceChanged(HEXISDevice device) {
		jBEnd.setEnabled(true);
		csDevice=device;
	}
	
	public HEXISDevice getHEXISDevice(){
		return csDevice;
	}
	
	public String getServer(){
		return jTFHost.getText();
	}

  /**
   * Closes while keeping csDevice, so getHEXISDevice returns the chosen device afterwards.
   */
  public void jBEnd_actionPerformed(ActionEvent e) {
    dispose();
  }
}
