/*
 * Opens a test window that shows a PicturePanel for the device found by the key "MBConfig1". main
 * starts the debug output, builds a database factory from fixed connection data and passes it to
 * the frame, which looks up the device before creating the panel.
 */
package frontoffice.Gui.Communication.Picture;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import javax.swing.JFrame;

public class TestFrame extends JFrame {

	private PicturePanel testPanel;
	DBFactory factory = null;
	Device device = null;

	public static void main(String[] args) {
		try {
			FODebug.init();
			TestFrame frame = new TestFrame(initFactory());
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the connection fails, and the caller gets no other sign of the failure.
	 */
	public static DBFactory initFactory() {
		DBFactory factory = null;
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "<db-password>");
			factory = c.getFactory();
			FODebug.println("Fpassword:" + factory);
		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}

	public TestFrame(DBFactory factory) {
		this.factory = factory;
		try {
			// A failed lookup leaves device null, and the PicturePanel constructor reads the
			// factory from it.
			device = Device.find(factory, "MBConfig1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setBounds(100, 100, 800, 700);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
	}

	private void jbInit() {
		testPanel = new PicturePanel(this, device);
		testPanel.setBounds(10, 10, 290, 260);
		// With no layout manager, the bounds set on the panel above fix its position and size.
		getContentPane().setLayout(null);
		getContentPane().add(testPanel);
	}
}
