/*
 * Opens a window that shows a CameraPanel for one device, and takes the frame's database factory
 * from that device. main builds a factory with initFactory, looks up a device by a fixed name and
 * shows the frame for it.
 */
package frontoffice.Gui.Communication.Camera;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class CameraFrame extends JFrame {
	private CameraPanel testPanel;
	DBFactory factory = null;
	Device device = null;

	/**
	 * Connects to a local database with fixed credentials; on any failure the exception is only
	 * printed and null is returned.
	 */
	public static DBFactory initFactory() {
		DBFactory factory = null;
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb",
					"web", "<db-password>");
			factory = c.getFactory();
			FODebug.println("Fpassword:" + factory);
		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}

	public CameraFrame(Device device) {
		super();
		this.device = device;
		// The device must not be null, since its factory is read here.
		factory = device.getDBFactory();
		setBounds(100, 70, 900, 700);
		// Disposing closes only this window and does not end the program.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
	}

	private void jbInit() {
		testPanel = new CameraPanel(this, device);
		getContentPane().add(testPanel, BorderLayout.CENTER);
	}



	 public static void main(String args[])
	  {
		try
		{
		  FODebug.init();
		  DBFactory factory=initFactory();
		  Device device=factory.findDevice("MSL4_Kamera");
	      CameraFrame frame = new CameraFrame(device);
	      frame.setVisible(true);
		}
		catch(Exception e)
		{
	      e.printStackTrace();
		}
	  }

}
