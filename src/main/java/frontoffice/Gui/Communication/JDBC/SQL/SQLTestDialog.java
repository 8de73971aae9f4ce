/*
 * Hosts a DeviceSQLPanel in a dialog so that a device's JDBC select can be tried out. main opens
 * the dialog on the event thread against a factory from initFactory, and exits the JVM when the
 * window closes. The two-argument constructor loads one fixed device before jbInit, so the panel
 * receives it. The one-argument constructor leaves both device and frame null.
 */
package frontoffice.Gui.Communication.JDBC.SQL;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Communication.DeviceSQLPanel;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SQLTestDialog extends JDialog {

	private DeviceSQLPanel measureTypePanel;

	DBFactory factory = null;
	MainFrame frame = null;
	Device device = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	public static void main(String[] args) {

		FODebug.init();

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					SQLTestDialog dialog = new SQLTestDialog(null,
							initFactory("localhost", "webdb"));
					dialog.addWindowListener(new WindowAdapter() {
						@Override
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
		this.setBounds(100, 100, 700, 550);
		this.setTitle(res.getString("jdbcverbindungen"));
		this.factory = factory;
		jbInit();
	}

	public SQLTestDialog(MainFrame frame, DBFactory factory) {
		super(frame);
		this.frame = frame;
		this.setBounds(100, 100, 800, 700);
		this.setTitle(res.getString("jdbcverbindungen"));
		this.factory = factory;
		try {
			// If the lookup fails, the error is only printed. device stays null and the panel is
			// still built with it.
			device = Device.get(factory, 1579588082911L);
			FODebug.p("D: " + device.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		jbInit();
	}

	/**
	 * Returns null instead of throwing when the call center or factory cannot be obtained, so
	 * callers must check the result before use.
	 */
	public static DBFactory initFactory(String host, String instance) {
		DBFactory factory = null;
		try {
			DBCallCenter c = DBCallCenter.getCenter(host, instance, "web", "DB_PASSWORD");
			factory = c.getFactory();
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
	 * Must run after device is assigned, because the panel takes the device when it is
	 * constructed.
	 */
	private void jbInit() {
		measureTypePanel = new DeviceSQLPanel(frame, this.device);
		this.getContentPane().add(measureTypePanel, BorderLayout.CENTER);
	}

	public JFrame getFrame() {
		return frame;
	}
}
