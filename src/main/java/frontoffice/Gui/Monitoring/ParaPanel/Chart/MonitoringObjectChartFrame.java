/*
 * Opens a window holding one MonitoringObjectChartPanel for a given Monitoring and disposes of it
 * on close; main launches it against a test database for manual checks.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MonitoringObjectChartFrame extends JFrame {

	Monitoring monitoring = null;
	private static final long serialVersionUID = 1847405751213135141L;
	
	/**
	 * Create the frame.
	 */
	public MonitoringObjectChartFrame(Monitoring monitoring) {
		this.monitoring = monitoring;
		setBounds(100, 100, 500, 375);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		jbInit();
		
	}	
	
	private MonitoringObjectChartPanel deviceChartPanel = null;
	
	/**
	 * Picks week values for the two MIN_MAX monitoring types and default values for all others;
	 * the panel passes this type on to each data source it creates.
	 */
	private void jbInit() {
		// monitoring types 7 and 8 are shown with week values
		if(monitoring.getType()!=MonitoringType.MIN_MAX_LP_CHANNEL && monitoring.getType()!=MonitoringType.MIN_MAX_LP_MEASURE){
			deviceChartPanel = new MonitoringObjectChartPanel(this,
					monitoring,MChartDataSource.TYPE_DEFAULT_VALUES);
		} else {
			deviceChartPanel = new MonitoringObjectChartPanel(this,
					monitoring,MChartDataSource.TYPE_WEEK_VALUES);
		}
		getContentPane().add(deviceChartPanel, BorderLayout.CENTER);
	}

	
	
	// **Test**

	public static void main(String[] args) {
		// Any failure while connecting or building the frame prints the trace and ends the
		// process.
		try {

			FODebug.init();
			DBFactory factory = TestFactory.getFactory("webserver");

			Monitoring monitoring = null;

			monitoring = Monitoring.find(factory,"Pad08");
			MonitoringObjectChartFrame frame = new MonitoringObjectChartFrame(monitoring);
			frame.setBounds(100, 100, 1000, 700);
			frame.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
	}

}
