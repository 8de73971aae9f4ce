/*
 * Edits the FTP server, user and password of a Report on a tab of ReportInputPanel. The
 * constructor reloads the report if it has unsaved changes, builds the fields and fills them from
 * the report. dataHasChanged writes the field contents back into the report and returns its dirty
 * flag. saveData then stores the report, and reload discards changes by reading the report again.
 * The panel shares one Report object with the other tabs, so storing it here also writes values
 * that other panels have put into it.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class ReportFTPPanel extends DBInputPanel {
	private JLabel lPasswort;
	private JLabel userLabel;
	private MyTextField jTFUser;
	ReportInputPanel reportInputPanel = null;
	private static final long serialVersionUID = -4354894418092800238L;
	DBFactory factory = null;
	Report report = null;
	JLabel jLabel1 = new JLabel();
	MyTextField jTFServer = new MyTextField();

	JFrame frame = null;
	JButton jBDir = new JButton();
	private JButton bFileNameFormat;

	public ReportFTPPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ReportFTPPanel(ReportInputPanel reportInputPanel, Report report) {
		this.reportInputPanel = reportInputPanel;
		this.report = report;
		factory = report.getDBFactory();
		try {
			// A report that is already dirty is reloaded first, so the fields start from stored
			// values and not from edits left over from earlier.
			if (report.isDirty())
				report.reload();
			// jbInit must run before init, because init uses jTFUser directly, and that field is
			// created only by getJTFUser inside jbInit.
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	void jbInit() throws Exception {
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText("Server:");
		jLabel1.setBounds(new Rectangle(26, 31, 112, 15));
		this.setLayout(null);
		jTFServer.setText("");
		jTFServer.setBounds(new Rectangle(26, 46, 211, 25));
		add(jTFServer, null);
		add(jLabel1, null);
		add(jBDir);
		add(getJTFUser());
		add(getUserLabel());
		add(getLPasswort());
		add(getJTFPassword());
	}

	public void init() {

		jTFServer.setText(report.getFTPServer());
		jTFUser.setText(report.getFTPUser());
		getJTFPassword().setText(report.getFTPPassword());

		// Clearing the flag right after the fields are filled means a later dirty state reflects
		// only user edits.
		report.setDirty(false);
	}

	public boolean dataHasChanged() {
		try {
			report.setFTPServer(jTFServer.getText());
			report.setFTPUser(getJTFUser().getText());
			// The password field returns a char array, which is turned into a String for the
			// report setter.
			String p = new String(getJTFPassword().getPassword());
			report.setFTPPassword(p);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The changed-flag comes from the report after the three setters run. The result therefore
		// depends on how the Report setters mark it dirty.
		return report.isDirty();
	}

	public void saveData() {
		try {
			report.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing unless the report has unsaved changes. In that case it rereads the report and
	 * refreshes the fields from it.
	 */
	public void reload() {
		try {
			if (report.isDirty()) {
				report.reload();
				init();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected MyTextField getJTFUser() {
		if (jTFUser == null) {
			jTFUser = new MyTextField();
			jTFUser.setBounds(26, 127, 211, 25);
		}
		return jTFUser;
	}

	protected JLabel getUserLabel() {
		if (userLabel == null) {
			userLabel = new JLabel();
			userLabel.setFont(MyFont.getDefault());
			userLabel.setText("Benutzer:");
			userLabel.setBounds(26, 105, 243, 16);
		}
		return userLabel;
	}

	protected JLabel getLPasswort() {
		if (lPasswort == null) {
			lPasswort = new JLabel();
			lPasswort.setFont(MyFont.getDefault());
			lPasswort.setText("Passwort:");
			lPasswort.setBounds(26, 163, 243, 16);
		}
		return lPasswort;
	}

	/**
	 * Passes the file-name settings straight into the shared report. They are saved only when
	 * saveData stores it.
	 */
	public void setNameDateFormat(String dateFormat, int type, int dateType) {
		report.setNameDateFormat(dateFormat);
		report.setNameType(type);
		report.setNameDateType(dateType);
	}

	public Report getReport() {
		return report;
	}

	/**
	 * Despite its name, this returns the server field.
	 */
	public MyTextField getJTName() {
		return jTFServer;
	}

	int checkTimeDaysCount = 0;
	private JPasswordField jTFPassword;

	protected JPasswordField getJTFPassword() {
		if (jTFPassword == null) {
			jTFPassword = new JPasswordField();
			jTFPassword.setBounds(26, 186, 211, 25);
		}
		return jTFPassword;
	}
}
