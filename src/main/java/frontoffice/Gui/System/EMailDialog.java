/*
 * Edits the outgoing mail settings kept as system parameters: server, sender address, account
 * name, password and port. The factory constructor builds the layout, and init then loads the
 * EMAIL* values into the fields. OK and Test both call save, which writes the values back and
 * reloads the shared MailClient; OK then closes the dialog. Test saves first so that
 * EMailTestDialog, which reads the parameters itself, uses the values just entered. Cancel
 * disposes the dialog without writing anything, and the constructors without a factory only build
 * the layout.
 */
package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.MailClient.MailClient;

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

/**
 * Konfiguration E-Mail
 */
public class EMailDialog extends JDialog {

	private static final long serialVersionUID = -8312891299909971907L;

	// components
	JPanel panel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	MyTextField jTFMailServer = new MyTextField();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();

	DBFactory factory = null;
	JLabel jLabel2 = new JLabel();
	MyTextField jTFEMail = new MyTextField();
	JLabel jLabel3 = new JLabel();
	MyTextField jTFEMailUser = new MyTextField();
	JLabel jLabel4 = new JLabel();
	JPasswordField jTFEMailPassword = new JPasswordField();
	JButton jBTest = new JButton();
	private JLabel lblNewLabel;
	private RTIntField rtPort;

	/**
	 * One bundle shared by all instances supplies every label and button text.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");

	/**
	 * Konstruktur
	 * 
	 * @param frame
	 * @param title
	 * @param modal
	 */
	public EMailDialog(Frame frame, String title, boolean modal) {

		super(frame, title, modal);

		try {
			jbInit();
			// pack takes its size from panel1's preferred 500x500, since the null layout gives no
			// size of its own. A failure during setup is only printed, and the dialog is still
			// created.
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Konstruktur
	 * 
	 * @param frame
	 * @param title
	 * @param modal
	 * @param factory
	 */
	public EMailDialog(Frame frame, String title, boolean modal, DBFactory factory) {
		super(frame, title, modal);

		this.factory = factory;

		try {
			jbInit();
			// init must follow jbInit because it writes to rtPort, which exists only after
			// getRtPort has run inside jbInit.
			init();

			pack();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Constructor */
	public EMailDialog() {
		// Without a factory, init is not run and the fields stay empty.
		this(null, "", false);
	}

	/** Returns the dbfactory */
	public DBFactory getDBFactory() {
		return factory;
	}

	/** Gui initialization */
	private void jbInit() throws Exception {
		// A preferred size is needed because a null layout cannot compute one from its children.
		panel1.setPreferredSize(new Dimension(500, 500));

		panel1.setLayout(null);
		panel1.setDebugGraphicsOptions(0);

		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("mailserver_postausgangsserver_"));
		jLabel1.setBounds(new Rectangle(22, 6, 235, 24));
		jTFMailServer.setFont(new java.awt.Font("Dialog", 0, 13));
		jTFMailServer.setText("");
		jTFMailServer.setBounds(new Rectangle(22, 32, 284, 25));
		jBOK.setFont(MyFont.getDefault());
		jBOK.setBounds(new Rectangle(22, 271, 122, 24));
		jBOK.setText("OK");
		jBOK.addActionListener(new EMailDialog_jBOK_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(184, 271, 122, 25));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new EMailDialog_jBCancel_actionAdapter(this));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("email_adresse_"));
		jLabel2.setBounds(new Rectangle(22, 58, 190, 20));
		jTFEMail.setText("");
		jTFEMail.setBounds(new Rectangle(22, 82, 284, 25));
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(res.getString("email_benutzername_kontoname_"));
		jLabel3.setBounds(new Rectangle(22, 114, 235, 25));
		jTFEMailUser.setFont(new java.awt.Font("Dialog", 0, 13));
		jTFEMailUser.setText("");
		jTFEMailUser.setBounds(new Rectangle(22, 135, 284, 25));
		jLabel4.setFont(MyFont.getDefault());
		jLabel4.setText(res.getString("email_password"));
		jLabel4.setBounds(new Rectangle(22, 161, 202, 22));
		jTFEMailPassword.setFont(new java.awt.Font("Dialog", 0, 13));
		jTFEMailPassword.setBounds(new Rectangle(22, 182, 284, 25));
		jBTest.setFont(MyFont.getDefault());
		jBTest.setBounds(new Rectangle(22, 218, 105, 24));
		jBTest.setText(res.getString("test"));
		jBTest.addActionListener(new EMailDialog_jBTest_actionAdapter(this));
		getContentPane().add(panel1);

		panel1.add(jLabel1, null);
		panel1.add(jTFMailServer, null);
		panel1.add(jBOK, null);
		panel1.add(jBCancel, null);

		panel1.add(jLabel2, null);
		panel1.add(jTFEMail, null);
		panel1.add(jTFEMailUser, null);
		panel1.add(jLabel4, null);
		panel1.add(jTFEMailPassword, null);
		panel1.add(jLabel3, null);
		panel1.add(jBTest);
		// The port label and field are created lazily here; rtPort is null before this line.
		panel1.add(getLblNewLabel());
		panel1.add(getRtPort());

	}

	/**
	 * Initialize components from the system parameters
	 */
	public void init() {
		try {
			jTFMailServer.setText(SysPara.getStringValue(factory, "EMAILSERVER"));
			jTFEMail.setText(SysPara.getStringValue(factory, "EMAILADDRESS"));
			jTFEMailUser.setText(SysPara.getStringValue(factory, "EMAILUSERNAME"));
			// The password uses the password-specific accessor, which matches setValuePassword in
			// save.
			jTFEMailPassword.setText(SysPara.getStringValuePassword(factory, "EMAILPASSWORD"));

			int p = SysPara.getIntValue(factory, "EMAILPORT");
			// A port of 0 or below shows the SMTP default instead; a stored 0 appears as "25".
			if (p <= 0) {
				p = 25;
			}
			rtPort.setText("" + p);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves data
	 */
	public void save() {
		// Errors are only printed, so OK still closes the dialog even if writing the parameters
		// failed.
		try {
			SysPara.setValue(factory, "EMAILSERVER", jTFMailServer.getText());
			SysPara.setValue(factory, "EMAILADDRESS", jTFEMail.getText());
			SysPara.setValue(factory, "EMAILUSERNAME", jTFEMailUser.getText());
			// The char array from the password field is turned into a String for the
			// password-specific setter.
			SysPara.setValuePassword(factory, "EMAILPASSWORD", new String(jTFEMailPassword.getPassword()));
			SysPara.setValue(factory, "EMAILPORT", rtPort.getValue());

			// reload the mail client with the new settings
			MailClient.getDefault(factory).reload();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Cancel button */
	void jBCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	/** save button */
	void jBOK_actionPerformed(ActionEvent e) {
		save();
		dispose();
	}

	/**
	 * Saves the settings and opens the test dialog
	 * 
	 * @param e
	 */
	public void jBTest_actionPerformed(ActionEvent e) {
		// Saving first makes the test use exactly the values shown in this dialog.
		save();

		EMailTestDialog dialog;
		dialog = new EMailTestDialog(this);
		dialog.validate();
		// The test dialog opens at this dialog's left edge, 5 pixels lower, with a fixed 360x220
		// size.
		dialog.setBounds(getBounds().x, getBounds().y + 5, 360, 220);
		dialog.setVisible(true);

	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("port_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(211, 225, 36, 14);
		}
		return lblNewLabel;
	}

	protected RTIntField getRtPort() {
		if (rtPort == null) {
			rtPort = new RTIntField();
			rtPort.setBounds(254, 220, 52, 25);
		}
		return rtPort;
	}
}
