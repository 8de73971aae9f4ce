/*
 * Standalone window that shows the chart panel for one measurement position. main connects to a
 * local database, loads position "MesG1" and opens the frame at 800×600. The constructor stores
 * the position before jbInit builds the panel from it.
 */
package frontoffice.Gui.Measure.ChartFrame;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MeasureChartFrame extends JFrame {

    MeasurePos measurePos = null;

	private static final long serialVersionUID = 1847405751213135141L;

	
	
	public static void main(String[] args){

		//initialize the GUI
		DBFactory factory = null;
		try {
			factory = MeasureChartFrame.initFactory();
			MeasurePos measurePos = MeasurePos.find(factory,"MesG1");
			MeasureChartFrame frame = new MeasureChartFrame(measurePos);
	
			frame.setBounds(100, 100, 800, 600);
	        frame.setVisible(true);
		}catch (Exception e) {
			e.printStackTrace();
			 
		}
		
	}
	
	/**
	 * Returns null if the connection fails. main then passes that null factory on to
	 * MeasurePos.find.
	 */
	public static DBFactory initFactory()
	{
		DBFactory factory = null;
		try
		{
			DBCallCenter c = DBCallCenter.getCenter("localhost","webdb","web","<db-password>");
			factory = c.getFactory();
		}catch (Exception ex)
		{
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}
	public MeasureChartFrame(MeasurePos measurePos) {
		super();
		this.measurePos = measurePos;
		setBounds(100, 100, 500, 375);
		// Closing disposes only this window, so other frames of the application keep running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
		
	}
	private MeasureChartPanel deviceChartPanel = null;
	/**
	 * Initializes the GUI components
	 */
	private void jbInit(){ 
		deviceChartPanel = new MeasureChartPanel(this,measurePos);
		getContentPane().add(deviceChartPanel, BorderLayout.CENTER);
	}
}
