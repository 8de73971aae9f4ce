/*
 * Dialog for editing the MQTT connection settings (server, topic, port, user, password), which are
 * kept as system parameters read and written through the supplied DBFactory. The factory
 * constructor builds the absolutely positioned layout in jbInit, fills the fields from the stored
 * values in init, then packs. The no-argument constructor skips init, so its fields stay empty and
 * its factory stays null. The protected getters create each component on first call, so jbInit,
 * init and save all work on the same instances. OK writes every field back and restarts the
 * START_JOBMQTT job; Cancel only disposes and drops the edits.
 */
package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Service.ServiceControl;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MQTTDialog	extends JDialog
{
	private static final long serialVersionUID = -3112731245633131249L;
	JPanel panel1 = new JPanel();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();
	DBFactory factory = null;
	boolean rmiActive = false;
	private JLabel lblNewLabel_2;
	private MyTextField jTFTomcatServer;
	private RTIntField intField;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");
	private JLabel lblNewLabel;
	private JTextField jTFTopic;
	private JLabel lblNewLabel_1;
	private JTextField jTFUser;
	private JLabel lblNewLabel_1_1;
	private JPasswordField passwordField;

	public MQTTDialog(Frame frame,
			String title,
			boolean modal,
			DBFactory factory)
	{
		super(frame, title, modal);
		this.factory=factory;
		try
		{
			// The relative name is resolved against the process working directory, so this flag
			// depends on where the application was started.
			rmiActive=new File("wrapperrmi.conf").exists();
			jbInit();
			init();
			// pack runs after jbInit so the window takes the 500x500 preferred size that jbInit
			// gives panel1.
			pack();
		}
		catch (Exception ex)
		{
			// A failure while building or loading is only printed, and the dialog is still
			// created, possibly with some fields unfilled.
			ex.printStackTrace();
		}
	}

	public MQTTDialog()
	{
		getContentPane().setBounds(new Rectangle(0, 0, 500, 500));
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// With a null layout every component is placed by its own setBounds, and the panel's size
		// comes only from this explicit preferred size.
		panel1.setPreferredSize(new Dimension(500, 500));
		panel1.setBounds(new Rectangle(0, 0, 500, 500));
		panel1.setLayout(null);

		jBOK.setFont(MyFont.getDefault());
		jBOK.setBounds(new Rectangle(10, 294, 142, 30));
		jBOK.setText("OK");
		jBOK.addActionListener(new MQTTDialog_jBOK_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(190, 294, 142, 30));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new MQTTDialog_jBCancel_actionAdapter(this));

		this.getContentPane().add(panel1);

		panel1.add(jBOK, null);
		panel1.add(jBCancel, null);


		// The label from the bundle key "mqtt_server_port" sits above both the server field and
		// the port field, which share the row at y=50.
		panel1.add(getLblNewLabel_2());
		panel1.add(getJTFServer());

		panel1.add(this.getServerPort());
		panel1.add(getLblNewLabel());


		panel1.add(getJTFTopic());
		panel1.add(getLblNewLabel_1());
		panel1.add(getJTFUser());
		panel1.add(getLblNewLabel_1_1());
		panel1.add(getPasswordField());
	}

	public void init()
	{
		try
		{
			// Each value is loaded by the same key that save writes, so the two methods must keep
			// their key strings in step.
			String server = Toolbox.nvl(SysPara.getStringValue(factory, "MQTTSERVER"));
			getJTFServer().setText(server);
			String topic = Toolbox.nvl(SysPara.getStringValue(factory, "MQTT_TOPIC"));
			getJTFTopic().setText(topic);
			
			int webServerPort = SysPara.getIntValue(factory,"MQTT_PORT");
			getServerPort().setValue(webServerPort);
			
			String user = Toolbox.nvl(SysPara.getStringValue(factory, "MQTTUSER"));			
			getJTFUser().setText(user);
			
			String password = Toolbox.nvl(SysPara.getStringValue(factory, "MQTTPASSWORD"));
			getPasswordField().setText(password);

		}
		catch (Exception e)
		{
			// One exception stops the remaining loads: if the topic read fails, the port, user and
			// password fields stay unfilled.
			e.printStackTrace();
		}
	}

	public void save()
	{
		try
		{

			// Keys are written one by one with no rollback, so an exception partway through leaves
			// the earlier keys saved and skips the restart.
			SysPara.setValue(factory, "MQTTSERVER", getJTFServer().getText());
			SysPara.setValue(factory, "MQTT_TOPIC", getJTFTopic().getText());
			SysPara.setValue(factory, "MQTT_PORT", getServerPort().getValue());
			SysPara.setValue(factory, "MQTTUSER", getJTFUser().getText());
			// getPassword returns a char array, which is turned into a String for storage.
			SysPara.setValue(factory, "MQTTPASSWORD", new String(getPasswordField().getPassword()));

			// The restart comes after all five writes so the job starts with the new values.
			ServiceControl.restart("START_JOBMQTT");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void jBCancel_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	void jBOK_actionPerformed(ActionEvent e)
	{
		// save catches its own exceptions, so the dialog closes even when writing failed.
		save();
		dispose();
	}
	/**
	 * Lazy getter pattern: the component is built and placed on the first call, and later calls
	 * return that same instance.
	 */
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("mqtt_server_port"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(10, 31, 234, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFServer() {
		if (jTFTomcatServer == null) {
			jTFTomcatServer = new MyTextField();
			jTFTomcatServer.setBounds(10, 50, 322, 25);
			jTFTomcatServer.setColumns(10);
		}
		return jTFTomcatServer;
	}
	protected RTIntField getServerPort() {
		if (intField == null) {
			intField = new RTIntField();
			// x=336 puts the port field just right of the server field, which spans x=10 to 332.
			intField.setBounds(336, 50, 64, 25);
		}
		return intField;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Topic:");
			lblNewLabel.setBounds(10, 87, 113, 25);
		}
		return lblNewLabel;
	}
	protected JTextField getJTFTopic() {
		if (jTFTopic == null) {
			jTFTopic = new JTextField();
			jTFTopic.setBounds(10, 114, 322, 28);
			jTFTopic.setColumns(10);
		}
		return jTFTopic;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Benutzer:");
			lblNewLabel_1.setBounds(10, 154, 78, 16);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFUser() {
		if (jTFUser == null) {
			jTFUser = new JTextField();
			jTFUser.setColumns(10);
			jTFUser.setBounds(10, 171, 322, 28);
		}
		return jTFUser;
	}
	protected JLabel getLblNewLabel_1_1() {
		if (lblNewLabel_1_1 == null) {
			lblNewLabel_1_1 = new JLabel("Passwort:");
			lblNewLabel_1_1.setBounds(10, 211, 113, 16);
		}
		return lblNewLabel_1_1;
	}
	protected JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = new JPasswordField();
			passwordField.setBounds(10, 239, 322, 28);
		}
		return passwordField;
	}
}
