/*
 * Sends a test message using the stored mail settings and reports the outcome in a status label.
 * When built from an EMailDialog, it takes that dialog's factory and restores the last target
 * address from a per-user InitPara entry. Send disables itself and starts a background thread
 * running sendTest. sendTest reloads the settings, stores the address back into InitPara and calls
 * writeMail, which re-enables the button whatever the outcome. On failure the stack text is kept
 * in lastError, and the Details button, hidden until then, shows it.
 */
package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Util.MailListener;
import frontoffice.Util.MailSender;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Tests mail configuration
 */
public class EMailTestDialog extends JDialog implements MailListener {
	private static final long serialVersionUID = 8840204116284969870L;

	JPanel panel1 = new JPanel();
	MyTextField jTFTargetEMail = new MyTextField();
	JLabel jLabel1 = new JLabel();
	JButton jBSend = new JButton();
	JButton jBCancel = new JButton();

	DBFactory factory = null;
	EMailDialog dialog = null;
	/**
	 * Filled by init from the system parameters on every send; init overwrites the initial port
	 * with whatever getIntValue returns.
	 */
	String mailServer = null;
	String mailEMailAddress = null;
	String mailUser = null;
	String mailPassword = null;
	int mailPort = 25;
	JLabel jLError = new JLabel();

	// last exception text
	String lastError = null;
	private JButton bDetails;

	/**
	 * Per-user parameter store keyed by this class name; it is set only by the constructor that
	 * takes an EMailDialog.
	 */
	InitPara initPara = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");

	public EMailTestDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
			jLError.setText(exception.getMessage());
		}

	}

	public EMailTestDialog() {
		// A fresh Frame serves as owner and the dialog is not modal.
		this(new Frame(), res.getString("emailtestdialog"), false);
	}

	public EMailTestDialog(EMailDialog dialog) {

		this(new Frame(), res.getString("emailtestdialog"), false);

		this.dialog = dialog;
		factory = dialog.getDBFactory();
		// Details stays disabled until a send fails.
		getBDetails().setEnabled(false);

		try {
			// Keying by user and class name gives each user their own remembered target address.
			initPara = InitPara.getInitPara(factory.getDBUser(), getClass().getName());
			jTFTargetEMail.setText(Toolbox.nvl(initPara.getString("TargetEMail")));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void jbInit() throws Exception {
		panel1.setPreferredSize(new Dimension(360, 200));

		panel1.setLayout(null);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("email_adresse_"));
		jLabel1.setBounds(new Rectangle(14, 14, 135, 24));
		jBSend.setFont(MyFont.getDefault());
		jBSend.setBounds(new Rectangle(14, 80, 125, 27));
		jBSend.setText(res.getString("senden"));
		jBSend.addActionListener(new EMailTestDialog_jBSend_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(155, 80, 153, 27));
		jBCancel.setText(res.getString("beenden"));
		jBCancel.addActionListener(new EMailTestDialog_jBCancel_actionAdapter(this));
		jLError.setBounds(new Rectangle(13, 112, 343, 19));
		jTFTargetEMail.setBounds(new Rectangle(14, 38, 184, 24));
		getContentPane().add(panel1);
		panel1.add(jBSend, null);
		panel1.add(jLabel1, null);
		panel1.add(jTFTargetEMail, null);
		panel1.add(jBCancel, null);

		panel1.add(jLError, null);
		panel1.add(getBDetails());

	}

	public void jBCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	public void jBSend_actionPerformed(ActionEvent e) {
		// Disabling the button prevents a second send while one is running; writeMail enables it
		// again.
		jBSend.setEnabled(false);

		// Sending on a separate named thread keeps the event dispatch thread free while the mail
		// goes out.
		Thread t = new Thread("SendEmailTest") {
			@Override
			public void run() {
				sendTest();
			}
		};
		t.start();
	}

	public void sendTest() {
		jLError.invalidate();
		// The wait text is shown before the settings are read and the mail is sent.
		jLError.setText(res.getString("bitte_warten") + "...");
		jLError.validate();

		// The settings are reread on each send, so changes saved in EMailDialog in the meantime
		// apply.
		init();

		String email = jTFTargetEMail.getText();

		try {
			// The address is remembered even if sending then fails; a failure to store it is only
			// printed.
			initPara.setValue("TargetEMail", email);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// send the test mail to the address from the dialog field
		writeMail(email, res.getString("test_erfolgreich"));

	}

	/** Shows exception text */
	public void showMessage() {
		if (lastError != null) {
			JOptionPane.showMessageDialog(this, lastError, res.getString("fehler"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void init() {
		try {
			mailServer = SysPara.getStringValue(factory, "EMAILSERVER");
			mailEMailAddress = SysPara.getStringValue(factory, "EMAILADDRESS");
			mailUser = SysPara.getStringValue(factory, "EMAILUSERNAME");
			mailPassword = SysPara.getStringValuePassword(factory, "EMAILPASSWORD");
			mailPort = SysPara.getIntValue(factory, "EMAILPORT");

		} catch (Exception ex) {
			ex.printStackTrace();
			jLError.setText("Error: " + ex.getMessage());
		}

	}

	public void writeMail(String email, String text) {

		// Each attempt starts by clearing the previous error and disabling Details.
		lastError = null;
		getBDetails().setEnabled(false);

		// For a null or empty address nothing is sent and the status label keeps the wait text;
		// only the send button is enabled again.
		if (email != null && email.length() > 0) {
			String subject = "Frontoffice Test";
			try {

				// The dialog passes itself as the MailListener, with debug output turned on.
				MailSender mailSender = new MailSender(this, factory);
				mailSender.setDebug(true);
				mailSender.send(email, subject, text);

				jLError.setText("OK");

			} catch (Exception e) {
				e.printStackTrace();
				jLError.setText("Error: " + e.getMessage());
				// The full stack text is kept for showMessage, while the label shows only the
				// exception message.
				lastError = Toolbox.getStackText(e);
				// Details becomes visible only here, after the first failure.
				bDetails.setVisible(true);
				getBDetails().setEnabled(true);
			}

		}

		jBSend.setEnabled(true);
	}

	/** Listener for messages from the mail sender; they are ignored */
	@Override
	public void writeMailLog(String text) {
	}

	/**
	 * Created hidden; writeMail shows and enables it after a failed send.
	 */
	private JButton getBDetails() {
		if (bDetails == null) {
			bDetails = new JButton(res.getString("details"));
			bDetails.setFont(MyFont.getDefault());
			bDetails.setVisible(false);
			bDetails.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent arg0) {
					showMessage();
				}
			});
			bDetails.setBounds(14, 142, 125, 27);

		}
		return bDetails;
	}
}
