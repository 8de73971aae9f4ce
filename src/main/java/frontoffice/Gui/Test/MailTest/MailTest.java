/*
 * A modal Swing dialog for entering SMTP server, port, sender, credentials, target address and
 * JavaMail flag settings, which then sends a test mail and shows its log. init fills the fields
 * from per-class InitPara values and falls back to SysPara system defaults where a stored value is
 * empty or unset. Pressing Test runs save, which writes every field back into InitPara, then
 * clears the message pane and starts a MailTestThread. That thread copies the field values in its
 * constructor and reports progress through write. Each getter creates its component on first use,
 * and getPanel places the components by absolute bounds.
 */
package frontoffice.Gui.Test.MailTest;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.Check;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class MailTest extends JDialog {

	private JPanel panel;
	private JLabel lblNewLabel;
	private MyTextField jTFServer;
	private JLabel lblNewLabel_1;
	private MyTextField jTFEMail;
	private JLabel lUser;
	private MyTextField jTFUser;
	private JLabel lblPassword;
	private MyTextField jTFPassword;
	private JCheckBox cbMailSmtpStarttlsEnable;
	private MyTextField jTFTargetEMail;
	private JLabel lblNewLabel_2;
	private JCheckBox cbMailSmtpAuth;
	private JCheckBox cbMailImapAuthPlainDisable;
	private JCheckBox cbMailImapAuthNtlmDisable;
	private JButton bTest;
	private JButton bClose;
	private JScrollPane scrollPane;
	private JTextPane tpMessage;
	/**
	 * Database access passed to the constructor, and used by init to read both SysPara defaults
	 * and InitPara values.
	 */
	DBFactory factory = null;
	/**
	 * Parameter store keyed by this class's canonical name. It is loaded in init and written by
	 * save, so save relies on init having set it.
	 */
	InitPara para = null;
	private RTIntField rtPort;
	private JCheckBox cbSimpleConnect;
	/**
	 * Holds only the most recently started test thread, because each Test press replaces it with a
	 * new one.
	 */
	MailTestThread mailTestThread = null;
	private JCheckBox cbUseSMTPS;
	private JCheckBox cbMailSmtpAuthLoginDisable;
	private JCheckBox cbMailSmtpAuthPlainDisable;
	private JCheckBox cBMailSmtpAuthDigestmd5Disable;

	/**
	 * Launch the application.
	 */
	public static void main( String[] args) {
		// Builds the dialog on the event thread with a TestFactory factory, so it can run without
		// the rest of the application.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MailTest dialog = new MailTest( new JFrame(), TestFactory.getFactory());
					dialog.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE);
					dialog.setVisible( true);
				} catch( Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public MailTest( JFrame frame, DBFactory factory) {
		// The dialog is modal to the given frame. factory is assigned before jbInit and init
		// because init reads every default through it.
		super( frame, "MailTest", true);
		this.factory = factory;
		jbInit();
		init();
	}

	private void jbInit() {
		setTitle("MailTest");
		setBounds( 100, 100, 597, 730);
		getContentPane().add( getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Stored per-dialog values take precedence over system parameters. If an exception is thrown,
	 * filling stops there and the fields set before it keep their values.
	 */
	public void init() {
		try {
			String defaultMailServer = SysPara.getStringValue( factory, "EMAILSERVER");
			String defaultMailEMailAddress = SysPara.getStringValue( factory, "EMAILADDRESS");
			String defaultMailUser = SysPara.getStringValue( factory, "EMAILUSERNAME");
			String defaultMailPassword = SysPara.getStringValuePassword( factory, "EMAILPASSWORD");
			int defaultMailPort = SysPara.getIntValue(factory, "EMAILPORT");
			para = InitPara.getInitPara( factory, getClass().getCanonicalName());
			String server = para.getString( "MAIL_SERVER");
			// An empty stored server falls back to the EMAILSERVER system parameter; the sender,
			// user and password below follow the same pattern with their own parameters.
			if ( Check.isEmpty( server))
				server = defaultMailServer;
			getJTFServer().setText( server);
			int port = para.getInt("MAIL_PORT");
			// A stored port of 0 or less counts as unset. For example, if the stored value is 0
			// and EMAILPORT is 587, the port field shows 587.
			if ( port <= 0)
				port = defaultMailPort;
			getRtPort().setValue(port);
			String eMail = para.getString("MAIL_EMAIL");
			if ( Check.isEmpty(eMail))
				eMail = defaultMailEMailAddress;
			getJTFEMail().setText( eMail);
			String user = para.getString("MAIL_USER");
			if ( Check.isEmpty( user))
				user = defaultMailUser;
			getJTFUser().setText( user);
			String password = para.getString("MAIL_PASSWORD");
			if ( Check.isEmpty( password))
				password = defaultMailPassword;
			getJTFPassword().setText( password);
			String targetEMail = para.getString("MAIL_TARGET_EMAIL");
			// With no stored target, the mail goes to the sender address already resolved above,
			// which may itself be the system default.
			if ( Check.isEmpty( targetEMail))
				targetEMail = eMail;
			getJTFTargetEMail().setText(targetEMail);
			// The checkboxes have no system fallback, so each shows only the boolean stored under
			// its own key.
			getCbMailSmtpStarttlsEnable().setSelected( para.getBoolean("MailSmtpStarttlsEnable"));
			getCbMailSmtpAuth().setSelected( para.getBoolean("MailSmtpAuth"));
			getCbMailImapAuthPlainDisable().setSelected( para.getBoolean("MailImapAuthPlainDisable"));
			getCbMailImapAuthNtlmDisable().setSelected( para.getBoolean("MailImapAuthNtlmDisable"));
			getCbSimpleConnect().setSelected( para.getBoolean("MailSimpleConnect"));
			getCbUseSMTPS().setSelected( para.getBoolean("MailUseSMTPS"));
			getCbMailSmtpAuthLoginDisable().setSelected( para.getBoolean("MailSmtpAuthLoginDisable"));
			getCbMailSmtpAuthPlainDisable().setSelected( para.getBoolean("MailSmtpAuthPlainDisable"));
			getCBMailSmtpAuthDigestmd5Disable().setSelected( para.getBoolean("MailSmtpAuthDigestmd5Disable"));
		} catch( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors init key for key, so the next init shows exactly what was tested. Any exception is
	 * printed and stops the remaining writes.
	 */
	public void save() {
		try {
			para.setValue("MAIL_SERVER", getJTFServer().getText());
			para.setValue("MAIL_PORT", getRtPort().getValue());
			para.setValue("MAIL_EMAIL", getJTFEMail().getText());
			para.setValue("MAIL_USER", getJTFUser().getText());
			para.setValue("MAIL_PASSWORD", getJTFPassword().getText());
			para.setValue( "MAIL_TARGET_EMAIL", getJTFTargetEMail().getText());
			para.setValue( "MailSmtpStarttlsEnable", getCbMailSmtpStarttlsEnable().isSelected());
			para.setValue( "MailSmtpAuth", getCbMailSmtpAuth().isSelected());
			para.setValue( "MailImapAuthPlainDisable", getCbMailImapAuthPlainDisable().isSelected());
			para.setValue( "MailImapAuthNtlmDisable", getCbMailImapAuthNtlmDisable().isSelected());
			para.setValue( "MailSimpleConnect", getCbSimpleConnect().isSelected());
			para.setValue( "MailUseSMTPS", getCbUseSMTPS().isSelected());
			para.setValue( "MailSmtpAuthLoginDisable", getCbMailSmtpAuthLoginDisable().isSelected());
			para.setValue( "MailSmtpAuthPlainDisable", getCbMailSmtpAuthPlainDisable().isSelected());
			para.setValue( "MailSmtpAuthDigestmd5Disable", getCBMailSmtpAuthDigestmd5Disable().isSelected());
		} catch( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the text as is, with no line break of its own; callers add line ends. Each call
	 * rebuilds the pane's whole text.
	 */
	public void write( String text) {
		getTpMessage().setText( getTpMessage().getText() + text);
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// With a null layout, every component relies on the setBounds call in its getter for
			// position and size.
			panel.setLayout(null);
			panel.add(getLblNewLabel());
			panel.add(getJTFServer());
			panel.add(getLblNewLabel_1());
			panel.add(getJTFEMail());
			panel.add(getLUser());
			panel.add(getJTFUser());
			panel.add(getLblPassword());
			panel.add(getJTFPassword());
			panel.add(getCbMailSmtpStarttlsEnable());
			panel.add(getJTFTargetEMail());
			panel.add(getLblNewLabel_2());
			panel.add(getCbMailSmtpAuth());
			panel.add(getCbMailImapAuthPlainDisable());
			panel.add(getCbMailImapAuthNtlmDisable());
			panel.add(getBTest());
			panel.add(getBClose());
			panel.add(getScrollPane());
			panel.add(getRtPort());
			panel.add(getCbSimpleConnect());
			panel.add(getCbUseSMTPS());
			panel.add(getCbMailSmtpAuthLoginDisable());
			panel.add(getCbMailSmtpAuthPlainDisable());
			panel.add(getCBMailSmtpAuthDigestmd5Disable());
		}
		return panel;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("MailServer:");
			lblNewLabel.setBounds(10, 26, 102, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFServer() {
		if (jTFServer == null) {
			jTFServer = new MyTextField();
			jTFServer.setBounds(138, 19, 198, 28);
			jTFServer.setColumns(10);
		}
		return jTFServer;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("EMail:");
			lblNewLabel_1.setBounds(10, 57, 46, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFEMail() {
		if (jTFEMail == null) {
			jTFEMail = new MyTextField();
			jTFEMail.setBounds(138, 50, 198, 28);
			jTFEMail.setColumns(10);
		}
		return jTFEMail;
	}
	protected JLabel getLUser() {
		if (lUser == null) {
			lUser = new JLabel("User:");
			lUser.setBounds(10, 92, 88, 14);
		}
		return lUser;
	}
	protected MyTextField getJTFUser() {
		if (jTFUser == null) {
			jTFUser = new MyTextField();
			jTFUser.setBounds(138, 85, 198, 28);
			jTFUser.setColumns(10);
		}
		return jTFUser;
	}
	protected JLabel getLblPassword() {
		if (lblPassword == null) {
			lblPassword = new JLabel("Password:");
			lblPassword.setBounds(10, 124, 88, 14);
		}
		return lblPassword;
	}
	protected MyTextField getJTFPassword() {
		if (jTFPassword == null) {
			jTFPassword = new MyTextField();
			jTFPassword.setColumns(10);
			jTFPassword.setBounds(138, 117, 198, 28);
		}
		return jTFPassword;
	}
	protected JCheckBox getCbMailSmtpStarttlsEnable() {
		if (cbMailSmtpStarttlsEnable == null) {
			cbMailSmtpStarttlsEnable = new JCheckBox("mail.smtp.starttls.enable");
			cbMailSmtpStarttlsEnable.setBounds(10, 186, 251, 18);
		}
		return cbMailSmtpStarttlsEnable;
	}
	protected MyTextField getJTFTargetEMail() {
		if (jTFTargetEMail == null) {
			jTFTargetEMail = new MyTextField();
			jTFTargetEMail.setBounds(138, 147, 198, 28);
			jTFTargetEMail.setColumns(10);
		}
		return jTFTargetEMail;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Target EMail:");
			lblNewLabel_2.setBounds(10, 153, 102, 16);
		}
		return lblNewLabel_2;
	}
	protected JCheckBox getCbMailSmtpAuth() {
		if (cbMailSmtpAuth == null) {
			cbMailSmtpAuth = new JCheckBox("mail.smtp.auth");
			cbMailSmtpAuth.setBounds(10, 215, 251, 18);
		}
		return cbMailSmtpAuth;
	}
	protected JCheckBox getCbMailImapAuthPlainDisable() {
		if (cbMailImapAuthPlainDisable == null) {
			cbMailImapAuthPlainDisable = new JCheckBox("mail.imap.auth.plain.disable");
			cbMailImapAuthPlainDisable.setBounds(10, 244, 251, 18);
		}
		return cbMailImapAuthPlainDisable;
	}
	protected JCheckBox getCbMailImapAuthNtlmDisable() {
		if (cbMailImapAuthNtlmDisable == null) {
			cbMailImapAuthNtlmDisable = new JCheckBox("mail.imap.auth.ntlm.disable");
			cbMailImapAuthNtlmDisable.setBounds(10, 278, 251, 18);
		}
		return cbMailImapAuthNtlmDisable;
	}
	protected JButton getBTest() {
		if (bTest == null) {
			bTest = new JButton("Test");
			// Runs the test on the event thread. The slow network work happens in the thread that
			// test starts.
			bTest.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					test();
				}
			});
			bTest.setBounds(358, 333, 90, 28);
		}
		return bTest;
	}
	protected JButton getBClose() {
		if (bClose == null) {
			bClose = new JButton("Close");
			bClose.addActionListener(new ActionListener() {
				// Closes the dialog without saving; values are saved only when Test is pressed.
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			bClose.setBounds(485, 19, 90, 28);
		}
		return bClose;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds( 10, 373, 565, 272);
			// The message pane scrolls, because the JavaMail debug output and the property list
			// can exceed the visible area.
			scrollPane.setViewportView(getTpMessage());
		}
		return scrollPane;
	}
	protected JTextPane getTpMessage() {
		if (tpMessage == null) {
			tpMessage = new JTextPane();
		}
		return tpMessage;
	}
	protected RTIntField getRtPort() {
		if (rtPort == null) {
			rtPort = new RTIntField();
			// Placed on the server row, right of the server field, so host and port read as one
			// entry.
			rtPort.setBounds(348, 19, 46, 28);
		}
		return rtPort;
	}
	protected JCheckBox getCbSimpleConnect() {
		if (cbSimpleConnect == null) {
			cbSimpleConnect = new JCheckBox("SimpleConnect");
			cbSimpleConnect.setBounds(10, 308, 251, 18);
		}
		return cbSimpleConnect;
	}
	
	/**
	 * Saving comes first, so the settings are stored even if sending fails. The pane is cleared
	 * before the thread starts, so only the new run's output appears.
	 */
	public void test() {
		save();
		getTpMessage().setText( "");
		mailTestThread = new MailTestThread( this);
		mailTestThread.start();
	}
	protected JCheckBox getCbUseSMTPS() {
		if (cbUseSMTPS == null) {
			cbUseSMTPS = new JCheckBox("Use SMTPS");
			cbUseSMTPS.setBounds(10, 338, 251, 18);
		}
		return cbUseSMTPS;
	}
	protected JCheckBox getCbMailSmtpAuthLoginDisable() {
		if (cbMailSmtpAuthLoginDisable == null) {
			cbMailSmtpAuthLoginDisable = new JCheckBox("mail.smtp.auth.login.disable");
			cbMailSmtpAuthLoginDisable.setBounds(290, 186, 203, 18);
		}
		return cbMailSmtpAuthLoginDisable;
	}
	protected JCheckBox getCbMailSmtpAuthPlainDisable() {
		if (cbMailSmtpAuthPlainDisable == null) {
			cbMailSmtpAuthPlainDisable = new JCheckBox("mail.stp.auth.plain.disable");
			cbMailSmtpAuthPlainDisable.setBounds(290, 216, 176, 18);
		}
		return cbMailSmtpAuthPlainDisable;
	}
	protected JCheckBox getCBMailSmtpAuthDigestmd5Disable() {
		if (cBMailSmtpAuthDigestmd5Disable == null) {
			cBMailSmtpAuthDigestmd5Disable = new JCheckBox("mail.smtp.auth.digest-md5.disable");
			cBMailSmtpAuthDigestmd5Disable.setBounds(290, 244, 104, 18);
		}
		return cBMailSmtpAuthDigestmd5Disable;
	}
}
