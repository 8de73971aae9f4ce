/*
 * Small window for choosing a channel. It hosts a SelectAnalysisSourcePanel that receives this
 * frame and the factory. setChannelAndExit forwards the chosen channel to the registered
 * ChannelSelectListener and then closes the window, so a listener must be set before any channel
 * is chosen. main and initFactory allow it to run alone against a local database.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class AnalysisDataSelectFrame extends JFrame {

	private static final long serialVersionUID = 1572185495677205060L;

	DBFactory factory=null;
	SelectAnalysisActionPanel panel;
	ChannelSelectListener channelSelectListener;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");


    public static void main(String[] args) {

		DBFactory factory = null;
		try {
			factory = initFactory();
			AnalysisDataSelectFrame frame = new AnalysisDataSelectFrame(factory);
			frame.setBounds(100, 100, 800, 600);
		  	frame.setVisible(true);
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
    }

	/**
	 * Returns null if the connection or factory lookup throws. main still shows the frame with
	 * that null factory.
	 */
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

    public AnalysisDataSelectFrame(DBFactory factory) {
		this.setTitle(res.getString("kanalauswahl"));
    	this.factory = factory;
    	//Standardeinstellungen der Workbench Oberfläche
    	this.setBounds(100, 100, 500, 375);
    	this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	jbInit();
    }
    
    public AnalysisDataSelectFrame(SelectAnalysisActionPanel panel, DBFactory factory) {
    	this.panel = panel;
		this.setTitle(res.getString("kanalauswahl"));
    	this.factory = factory;
    	//Standardeinstellungen der Workbench Oberfläche
    	this.setBounds(100, 100, 500, 375);
    	this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	jbInit();
    }

	private SelectAnalysisSourcePanel analysisSourcePanel = null;

	/**
	 * Runs after the factory is assigned, because the source panel is given the factory when it is
	 * created.
	 */
	private void jbInit() {
	  	analysisSourcePanel = new SelectAnalysisSourcePanel(this,factory);
		getContentPane().add(analysisSourcePanel, BorderLayout.CENTER);
	}
	

	/**
	 * A listener must have been set first. It is notified before the window is disposed.
	 */
	public void setChannelAndExit (Channel channel) {
		channelSelectListener.channelSelected(channel);
		this.dispose();
	}


	public ChannelSelectListener getChannelSelectListener () {
		return this.channelSelectListener;
	}

	public void setChannelSelectListener (ChannelSelectListener channelSelectListener) {
		this.channelSelectListener = channelSelectListener;
	}

}
