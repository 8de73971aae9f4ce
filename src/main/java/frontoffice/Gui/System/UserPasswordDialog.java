package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Lets the logged-in user change his own password: the old password once, the new one twice.
 * Users whose password type forbids a change (3) can only close the dialog.
 */
public class UserPasswordDialog extends JDialog {

	private static final long serialVersionUID = 5093911637472120744L;

	/** password type of SelectPasswordType: the user may not change his password */
	public static final int PASSWORD_TYPE_FORBIDDEN = 3;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");

	MainFrame mainFrame = null;
	DBFactory factory = null;
	DBUser dbUser = null;

	JPanel panel = new JPanel();
	JPanel panelButtons = new JPanel();
	JLabel jLUser = new JLabel();
	JLabel jLOld = new JLabel();
	JLabel jLFirst = new JLabel();
	JLabel jLSec = new JLabel();
	JLabel jLInfo = new JLabel();
	JPasswordField jTFOld = new JPasswordField();
	JPasswordField jTFFirst = new JPasswordField();
	JPasswordField jTFSec = new JPasswordField();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();

	public UserPasswordDialog(MainFrame frame, DBFactory factory) {
		super(frame, res.getString("eigenes_passwort_aendern"), true);
		this.mainFrame = frame;
		this.factory = factory;
		try {
			dbUser = factory.getDBUser();
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		panel.setLayout(null);
		getContentPane().add(panel, BorderLayout.CENTER);

		jLUser.setFont(MyFont.getDefault());
		jLUser.setBounds(20, 15, 340, 20);
		panel.add(jLUser);

		jLOld.setFont(MyFont.getDefault());
		jLOld.setText(res.getString("altes_passwort_"));
		jLOld.setBounds(20, 55, 160, 20);
		panel.add(jLOld);
		jTFOld.setBounds(190, 53, 160, 25);
		panel.add(jTFOld);

		jLFirst.setFont(MyFont.getDefault());
		jLFirst.setText(res.getString("neues_passwort_"));
		jLFirst.setBounds(20, 95, 160, 20);
		panel.add(jLFirst);
		jTFFirst.setBounds(190, 93, 160, 25);
		panel.add(jTFFirst);

		jLSec.setFont(MyFont.getDefault());
		jLSec.setText(res.getString("passwort_wiederholen_"));
		jLSec.setBounds(20, 135, 160, 20);
		panel.add(jLSec);
		jTFSec.setBounds(190, 133, 160, 25);
		panel.add(jTFSec);

		jLInfo.setFont(MyFont.getDefault());
		jLInfo.setForeground(Color.RED);
		jLInfo.setBounds(20, 175, 340, 60);
		jLInfo.setVerticalAlignment(JLabel.TOP);
		panel.add(jLInfo);

		panelButtons.setPreferredSize(new Dimension(0, 50));
		panelButtons.setLayout(null);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);

		jBOK.setFont(MyFont.getDefault());
		jBOK.setText("OK");
		jBOK.setBounds(20, 10, 128, 26);
		jBOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		panelButtons.add(jBOK);
		getRootPane().setDefaultButton(jBOK);

		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.setBounds(222, 10, 128, 26);
		jBCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButtons.add(jBCancel);
	}

	public void init() {
		jLUser.setText(res.getString("benutzer") + " " + dbUser.getLogin());
		if (dbUser.getPasswordType() == PASSWORD_TYPE_FORBIDDEN) {
			jLInfo.setText(res.getString("passwort_aendern_nicht_erlaubt"));
			jTFOld.setEnabled(false);
			jTFFirst.setEnabled(false);
			jTFSec.setEnabled(false);
			jBOK.setEnabled(false);
		}
	}

	/**
	 * Stores the new password and closes the dialog, or shows why it was refused.
	 */
	public void save() {
		String error = changePassword(dbUser, new String(jTFOld.getPassword()), new String(jTFFirst.getPassword()),
				new String(jTFSec.getPassword()));
		if (error == null) {
			dispose();
		} else {
			jLInfo.setText(error);
		}
	}

	/**
	 * Checks the entries and stores the new password with the time of the change.
	 * 
	 * @return null when the password was changed, otherwise the reason it was not
	 */
	public static String changePassword(DBUser dbUser, String oldPassword, String firstPassword, String secPassword) {
		if (dbUser.getPasswordType() == PASSWORD_TYPE_FORBIDDEN) {
			return res.getString("passwort_aendern_nicht_erlaubt");
		}
		String current = dbUser.getPassword() == null ? "" : dbUser.getPassword();
		if (!current.equals(oldPassword)) {
			return res.getString("altes_passwort_falsch");
		}
		if (firstPassword == null || firstPassword.length() == 0) {
			return res.getString("passwort_leer");
		}
		if (!firstPassword.equals(secPassword)) {
			return res.getString("passwoerter_ungleich");
		}
		try {
			dbUser.setPassword(firstPassword);
			dbUser.setLastPasswordChange(System.currentTimeMillis());
			dbUser.store();
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
		return null;
	}
}
