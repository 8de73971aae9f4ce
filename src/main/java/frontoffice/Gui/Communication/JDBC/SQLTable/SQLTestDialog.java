/*
 * Dialog that hosts a DeviceSQLTablePanel for a single device, with a main method that opens it on
 * its own against a database factory. The two-argument constructor loads a fixed device by id from
 * the factory before jbInit builds the panel, so the panel gets that device, or null if the lookup
 * failed. The one-argument constructor never loads a device. When the dialog is opened through
 * main, closing it exits the process.
 */
package frontoffice.Gui.Communication.JDBC.SQLTable;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Communication.DeviceSQLTablePanel;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SQLTestDialog extends JDialog {

	private DeviceSQLTablePanel deviceSQLTablePanel;

	DBFactory factory = null;

	MainFrame frame = null;
	
	Device device = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	public static void main(String[] args) {

		FODebug.init();
		// The dialog is created on the Swing event thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					SQLTestDialog dialog = new SQLTestDialog(null, initFactory(
							"localhost", "webdb"));
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public SQLTestDialog(DBFactory factory) {

		setBounds(100, 100, 700, 550);
		setTitle(res.getString("jdbcverbindungen"));

		this.factory = factory;

		jbInit();
		
	}
	
	public SQLTestDialog(MainFrame frame, DBFactory factory) {
		super(frame);
		this.frame = frame;
		setBounds(100, 100, 800, 700);
		setTitle(res.getString("jdbcverbindungen"));

		this.factory = factory;
		
		try {
			// A failed lookup is printed and leaves device null, and jbInit then passes that null
			// to the panel.
			device = Device.get(factory, 1579588082911L);
			FODebug.p("D: " + device.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		jbInit();
	}

	/**
	 * Returns null instead of throwing when the call center cannot be reached, so callers must
	 * check the result.
	 */
	public static DBFactory initFactory(String host, String instance) {

		DBFactory factory = null;
		try {
			DBCallCenter center = DBCallCenter.getCenter(host, instance, "web",
					"<password>");
			factory = center.getFactory();
			FODebug.println("Fpassword:" + factory);

		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}

	public DBFactory getFactory() {
		return factory;
	}

	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}

	/**
	 * Both constructors call this last, after device has been set or left null.
	 */
	private void jbInit() {

		deviceSQLTablePanel = new DeviceSQLTablePanel(frame, device);
		getContentPane().add(deviceSQLTablePanel, BorderLayout.CENTER);
	}

	public JFrame getFrame() {
		return frame;
	}
}
