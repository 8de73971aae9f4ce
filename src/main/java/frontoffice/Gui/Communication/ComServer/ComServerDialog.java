/*
 * Lets the user enter a server address, connect to it and choose one device from the list the
 * server reports. Pressing OK builds a new default CSFactory from the text field and calls open().
 * If the connection stays closed, a red notice is shown. Otherwise the list area gets a new
 * DeviceListPanel that loads the devices through the factory and reports selections back to this
 * dialog. A selection stores the device and enables the take-over button. Callers read getCSDevice
 * and getServer once the dialog is disposed.
 */
package frontoffice.Gui.Communication.ComServer;

import frontoffice.Database.Toolbox;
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

/**
 * Dialog zur Auswahl eines Devices am ComServer
 */
public class ComServerDialog extends JDialog implements DeviceListListener {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = -2314285131773818872L;
	JPanel panel1 = new JPanel();
	JLabel jLServer = new JLabel();
	MyTextField jTFServer = new MyTextField();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();
	JButton jBEnd = new JButton();

	/**
	 * Stays null until the first OK press, and is then replaced on every further press.
	 */
	CSFactory factory = null;

	JPanel jPList = new JPanel();

	/**
	 * Placeholder built with the no-argument constructor, which shows an empty list until OK swaps
	 * in a connected panel.
	 */
	DeviceListPanel deviceListPanel1 = new DeviceListPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Last device reported by the list. It is null before any selection and after cancelling.
	 */
	CSDevice csDevice = null;

	JLabel jLNoConnection = new JLabel();

	public ComServerDialog(Frame owner, String title, boolean modal, String serverName) {
		super(owner, title, modal);
		try {
			// A null or empty server name falls back to this computer's host name.
			if (serverName != null && serverName.length() > 0) {
				jTFServer.setText(serverName);
			} else {
				String computerName = Toolbox.getHost().getHostName();
				jTFServer.setText(computerName);
			}
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		jLNoConnection.setFont(MyFont.getDefault());
		
		jLNoConnection.setVisible(false);
	}

	public ComServerDialog() {
		this(new Frame(), "ComServerDialog", false, null);
	}

	private void jbInit() throws Exception {

		panel1.setPreferredSize(new Dimension(400, 400));

		// With a null layout, every component appears only where its setBounds rectangle puts it.
		panel1.setLayout(null);

		jLServer.setFont(MyFont.getDefault());
		jLServer.setText(res.getString("server_"));
		jLServer.setBounds(new Rectangle(6, 14, 58, 15));

		jTFServer.setPreferredSize(new Dimension(6, 25));
		jTFServer.setBounds(new Rectangle(69, 8, 131, 27));

		jBOK.setFont(MyFont.getDefault());
		jBOK.setBounds(new Rectangle(208, 11, 69, 21));
		jBOK.setText("OK");
		jBOK.addActionListener(new ComServerDialog_jBOK_actionAdapter(this));

		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(215, 247, 97, 20));
		jBCancel.setText(res.getString("beenden"));
		jBCancel.addActionListener(new ComServerDialog_jBCancel_actionAdapter(this));

		jBEnd.setFont(MyFont.getDefault());
		jBEnd.setBounds(new Rectangle(215, 154, 143, 21));
		// Stays disabled until deviceChanged reports a selection from the list.
		jBEnd.setEnabled(false);
		jBEnd.setText(res.getString("uebernehmen"));
		jBEnd.addActionListener(new ComServerDialog_jBEnd_actionAdapter(this));

		jPList.setBounds(new Rectangle(22, 66, 179, 248));
		jPList.setLayout(borderLayout1);

		jLNoConnection.setForeground(Color.red);
		jLNoConnection.setText(res.getString("keine_verbindung"));
		jLNoConnection.setBounds(new Rectangle(69, 38, 130, 17));
		getContentPane().add(panel1);
		panel1.add(jLServer, null);
		panel1.add(jTFServer);
		panel1.add(jBOK);
		panel1.add(jPList);
		jPList.add(deviceListPanel1, BorderLayout.CENTER);
		panel1.add(jLNoConnection);
		panel1.add(jBCancel);
		panel1.add(jBEnd);
	}

	public void jBCancel_actionPerformed(ActionEvent e) {
		// Clearing the field makes getCSDevice return null, telling the caller that nothing was
		// chosen.
		csDevice = null;
		dispose();
	}

	public void jBOK_actionPerformed(ActionEvent e) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jLNoConnection.setVisible(false);
			// The text may end in ":port". CSFactory splits it there and uses port 2001 when the
			// part after the colon is not a number, so "host:abc" connects to host on 2001.
			factory = CSFactory.getDefault(jTFServer.getText());
			if (factory == null) {
				jLNoConnection.setVisible(true);

			} else {
				// open() returns true when the connection stayed closed, which happens after three
				// failed connection attempts.
				if (factory.open()) {
					jLNoConnection.setVisible(true);
				} else {
					// The new panel fetches the device list in its constructor, so this blocks
					// while the wait cursor is shown. Invalidate and validate make the layout pick
					// up the swapped child.
					invalidate();
					jPList.removeAll();
					deviceListPanel1 = new DeviceListPanel(factory, this);
					jPList.add(deviceListPanel1, BorderLayout.CENTER);
					validate();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs even when connecting throws, so the wait cursor never stays on.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void deviceChanged(CSDevice device) {
		// getSelectedValue yields null when the selection becomes empty, so the stored device may
		// be null while the button stays enabled.
		jBEnd.setEnabled(true);
		csDevice = device;
	}

	public CSDevice getCSDevice() {
		return csDevice;
	}

	/**
	 * Returns the current field text, which may differ from the server queried if it was edited
	 * after OK.
	 */
	public String getServer() {
		return jTFServer.getText();
	}

	/**
	 * Leaves csDevice set, so the caller can read the chosen device after disposal.
	 */
	public void jBEnd_actionPerformed(ActionEvent e) {
		dispose();
	}
}
