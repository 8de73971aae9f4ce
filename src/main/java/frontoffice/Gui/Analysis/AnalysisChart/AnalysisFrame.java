/*
 * Top-level analysis window that holds an AnalysisMainPanel built with this frame and the database
 * factory. Child panels such as AnalysesInputPanel cast their frame to this class to reach the
 * factory through getFactory. main and initFactory allow it to run on its own.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class AnalysisFrame extends JFrame{
		
	DBFactory factory=null;
	int type = DAY;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	private static final long serialVersionUID = 1847405751213135141L;
	
	public static final int DAY = 1; 
	public static final int MONTH = 2; 
	

    public static void main(String[] args) {
		DBFactory factory = null;
		try {
			factory = initFactory();
			AnalysisFrame frame = new AnalysisFrame(factory);
			frame.setBounds(100, 100, 800, 600);
		  	frame.setVisible(true);
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
    }

    public static DBFactory initFactory () {
    	DBFactory factory = null;
    	try {
	       DBCallCenter c = DBCallCenter.getCenter("localhost","webdb", "web", "<password>");
	       factory=c.getFactory();	
		}
	    catch (Exception ex) {
	       ex.printStackTrace();
	       factory = null;
		}
		return factory;
    }

    public AnalysisFrame(DBFactory factory) {
		this.setTitle(res.getString("analysen"));
		// The frame stays on top only while jbInit builds its content. Afterwards it is an
		// ordinary window.
		this.setAlwaysOnTop(true);
    	this.factory = factory;
    	this.setBounds(100, 100, 500, 375);
    	this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	jbInit();
    	this.setAlwaysOnTop(false);
    }

	private AnalysisMainPanel analysisMainPanel = null;

	private void jbInit() {
	  	analysisMainPanel = new AnalysisMainPanel(this, factory);
		getContentPane().add(analysisMainPanel, BorderLayout.CENTER);
	}
	
	/**
	 * AnalysesInputPanel reads the factory here when it builds its data tables.
	 */
	public DBFactory getFactory () {
		return factory;
	}
}
