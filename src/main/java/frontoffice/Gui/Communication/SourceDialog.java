package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;

/**
 * Picks the source device of a device that is read from another server (HEXISDialog shows the
 * form): OK connects with server, instance, user and password, which are kept on the device, and
 * lists the devices there; a selection enables the accept button. getSelected returns the choice,
 * or null after Cancel.
 */
public abstract class SourceDialog<T> extends JDialog {
	private static final long serialVersionUID = -2871905262262406140L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	protected Device device = null;
	T selected = null;

	JPanel panel1 = new JPanel();
	JLabel jLServer = new JLabel();
	MyTextField jTFHost = new MyTextField();
	JLabel jLInstance = new JLabel();
	MyTextField jTFInstance = new MyTextField();
	JLabel jLUser = new JLabel();
	MyTextField jTFUser = new MyTextField();
	JLabel jLPassword = new JLabel();
	JPasswordField jTFPassword = new JPasswordField();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();
	JButton jBEnd = new JButton();
	JLabel jLNoConnection = new JLabel();
	JLabel jLDevices = new JLabel();
	DefaultListModel<T> model = new DefaultListModel<T>();
	JList<T> jList = new JList<T>(model);

	public SourceDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal);
		this.device = device;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jbInit();
		init();
		pack();
	}

	/** The devices on the source server; null when no connection can be made. */
	protected abstract List<T> connect(String host, String instance, String user, String password) throws Exception;

	/** The instance (database) the source server uses when the device names none. */
	protected abstract String getDefaultInstance();

	private void jbInit() {
		panel1.setPreferredSize(new Dimension(400, 400));
		panel1.setLayout(null);
		jLServer.setFont(MyFont.getDefault());
		jLServer.setText(res.getString("server_"));
		jLServer.setBounds(new Rectangle(13, 11, 55, 15));
		jTFHost.setBounds(new Rectangle(69, 8, 131, 25));
		jBOK.setBounds(new Rectangle(208, 8, 69, 25));
		jBOK.setText("OK");
		jBOK.addActionListener(e -> jBOK_actionPerformed(e));
		jLNoConnection.setForeground(Color.red);
		jLNoConnection.setText(res.getString("keine_verbindung"));
		jLNoConnection.setBounds(new Rectangle(70, 33, 130, 17));
		jLNoConnection.setVisible(false);
		jLDevices.setFont(MyFont.getDefault());
		jLDevices.setText(res.getString("geraete_"));
		jLDevices.setBounds(new Rectangle(13, 50, 188, 17));
		JScrollPane scrollPane = new JScrollPane(jList);
		scrollPane.setBounds(new Rectangle(13, 68, 188, 206));
		jList.addListSelectionListener(e -> deviceChanged(jList.getSelectedValue()));
		jLInstance.setFont(MyFont.getDefault());
		jLInstance.setText(res.getString("instanz_"));
		jLInstance.setBounds(new Rectangle(209, 50, 70, 20));
		jTFInstance.setBounds(new Rectangle(283, 48, 105, 25));
		jLUser.setFont(MyFont.getDefault());
		jLUser.setText(res.getString("benutzer_"));
		jLUser.setBounds(new Rectangle(209, 82, 70, 20));
		jTFUser.setBounds(new Rectangle(283, 80, 105, 25));
		jLPassword.setFont(MyFont.getDefault());
		jLPassword.setText(res.getString("passwort_"));
		jLPassword.setBounds(new Rectangle(209, 111, 70, 20));
		jTFPassword.setBounds(new Rectangle(283, 109, 105, 25));
		jBEnd.setBounds(new Rectangle(215, 154, 143, 25));
		jBEnd.setEnabled(false);
		jBEnd.setText(res.getString("uebernehmen"));
		jBEnd.addActionListener(e -> jBEnd_actionPerformed(e));
		jBCancel.setBounds(new Rectangle(215, 247, 97, 25));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(e -> jBCancel_actionPerformed(e));
		panel1.add(jLServer);
		panel1.add(jTFHost);
		panel1.add(jBOK);
		panel1.add(jLNoConnection);
		panel1.add(jLDevices);
		panel1.add(scrollPane);
		panel1.add(jLInstance);
		panel1.add(jTFInstance);
		panel1.add(jLUser);
		panel1.add(jTFUser);
		panel1.add(jLPassword);
		panel1.add(jTFPassword);
		panel1.add(jBEnd);
		panel1.add(jBCancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel1, BorderLayout.CENTER);
	}

	/**
	 * Takes the connection data of the device; a blank host becomes the host of the program's own
	 * database, a blank instance the source's default.
	 */
	public void init() {
		if (device == null) return;
		jTFHost.setText(device.getSourceHost());
		if (isNull(jTFHost.getText())) {
			try {
				jTFHost.setText(device.getDBFactory().getHost());
			} catch (Exception ex) {
				jTFHost.setText("localhost");
			}
		}
		jTFInstance.setText(isNull(device.getSourceInstance()) ? getDefaultInstance() : device.getSourceInstance());
		jTFUser.setText(device.getSourceUser());
		jTFPassword.setText(device.getSourcePassword());
	}

	public boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	public void jBOK_actionPerformed(ActionEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			jLNoConnection.setVisible(false);
			String host = jTFHost.getText();
			String instance = jTFInstance.getText();
			String user = jTFUser.getText();
			String password = new String(jTFPassword.getPassword());
			device.setSourceHost(host);
			device.setSourceInstance(instance);
			device.setSourceUser(user);
			device.setSourcePassword(password);
			List<T> list = connect(host, instance, user, password);
			if (list == null) {
				jLNoConnection.setVisible(true);
			} else {
				model.clear();
				for (T t : list)
					model.addElement(t);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			jLNoConnection.setVisible(true);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void deviceChanged(T source) {
		jBEnd.setEnabled(source != null);
		selected = source;
	}

	public void jBCancel_actionPerformed(ActionEvent e) {
		selected = null;
		dispose();
	}

	public void jBEnd_actionPerformed(ActionEvent e) {
		dispose();
	}

	public T getSelected() {
		return selected;
	}

	public String getServer() {
		return jTFHost.getText();
	}
}
