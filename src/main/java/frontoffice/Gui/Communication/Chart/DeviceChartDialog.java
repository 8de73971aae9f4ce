/*
 * Shows a DeviceChartPanel for one Device inside a dialog owned by a given frame. The constructor
 * stores the frame and device, then builds the panel from them. main connects to a database
 * through initFactory, takes the third device of the first device location and opens the dialog
 * with it.
 */
package frontoffice.Gui.Communication.Chart;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog with Chartpanel. 
 * This Panel displays the ChartPanel for a given Device. 
 */
public class DeviceChartDialog extends JDialog {
	Device device = null;
	JFrame frame = null;

	private static final long serialVersionUID = 1847405751213135141L;

	/**
	 * Auto-generated main method to display this JDialog
	 */
	public static void main(String[] args) {
		DBFactory factory=null;
		try{ 
			factory=initFactory();
			
			// Index 0 picks the first location and index 2 its third device, so both lists must be
			// that long.
			Device device=factory.deviceLocations().get(0).devices().get(2);
			
			DeviceChartDialog frame = new DeviceChartDialog(new javax.swing.JFrame(), device);
			frame.setBounds(100,100, 910, 600);
			frame.setVisible(true); 
			 
		}catch(Exception e){
			e.printStackTrace();
		} 
	}
	
	/**
	 * init factory
	 * 
	 *  
	 */
	public static DBFactory initFactory() { 
		DBFactory f=null;		
		try {
			DBCallCenter c=DBCallCenter.getCenter("localhost", "webdb", "web", "<DB_PASSWORD>");
			f=c.getFactory();
		} catch (Exception ex) { 	ex.printStackTrace(); 	f=null; } 
		
		return f;
	}

	/**
	 * The Dialog with a ChartPanel
	 * @param frame
	 */
	public DeviceChartDialog(javax.swing.JFrame frame,Device device) {
		super(frame);
		this.frame=frame;
		this.device=device;
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		// Must run after both fields are set, since jbInit passes them to the DeviceChartPanel.
		jbInit();
	}

	private DeviceChartPanel deviceChartPanel = null; 
	
	private void jbInit() {
		deviceChartPanel=new DeviceChartPanel(frame,device);
		getContentPane().add(deviceChartPanel, BorderLayout.CENTER);
	} 
}
