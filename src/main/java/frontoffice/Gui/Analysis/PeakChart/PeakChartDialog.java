/*
 * Dialog of the peak analysis that hosts a PeakChartPanel. It stores the period type, day or
 * month, that the chart and data source read to choose labels and aggregation. main opens it
 * standalone with a database factory from initFactory, and selected database objects are passed on
 * to the panel.
 */
package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.Tools.IHandler;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class PeakChartDialog extends JDialog implements IHandler{

	DBFactory factory=null ;
	
	/**
	 * Starts in day mode. DAY and MONTH are also the type values passed through
	 * PeakChartSourceHandler.changeTime.
	 */
	int type = DAY;
	JFrame frame=null;
	private static final long serialVersionUID = 1847405751213135141L;
	public static final int DAY = 1;
	public static final int MONTH = 2;
	/**
	 * Launch the application.
	 */
	
    public static void main(String args[]) {
        DBFactory factory=null;
		try {
			factory = initFactory();
	        PeakChartDialog frame = new PeakChartDialog(new JFrame(), factory);
	        frame.setBounds(100, 100, 800,600);
	        frame.setVisible(true);                        
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
    }
    
    
	/**
	 * When the connection fails, the stack trace is printed and null is returned; main still
	 * builds the dialog with that null factory.
	 */
	public static DBFactory initFactory ( )  {
		DBFactory factory=null;
		try {
			DBCallCenter center = DBCallCenter.getCenter( "localhost","webdb", "web", "DB_PASSWORD" );
			factory=center.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
			factory =null;
		}
		return factory;
	}
	

	
    public PeakChartDialog( JFrame frame , DBFactory factory ) {
    	super(frame);
    	this.frame=frame;
        setTitle("Höchstwerte");
        // The dialog is kept on top only while jbInit builds its content.
        setAlwaysOnTop(true);
        this.factory=factory;
        setBounds(100, 100, 500, 375);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        jbInit();
        setAlwaysOnTop(false);
    }
    
    private PeakChartPanel deviceChartPanel = null;
    
    private void jbInit() {
    	deviceChartPanel = new PeakChartPanel( frame,  this, factory );
    	getContentPane().add(deviceChartPanel, BorderLayout.CENTER);
    	
    }
    
	public void selectDBObject( DBObject object ) {
		// Ignored until jbInit has created the panel.
		if ( deviceChartPanel != null )
			deviceChartPanel.selectDBObject(object);
	}

	public int getPeriodType() {
		return this.type;
	}
	
	public void setPeriodType( int type ) {
		this.type=type;
	}


}
