/*
 * A top-level window hosts a ClearingPanel that fills the content area. The constructor first gets
 * a DBFactory from DBCallCenter for a local database and hands it to the panel. openMainFrame sets
 * the system look and feel, then builds, titles, sizes and shows the window.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class ClearingFrame extends JFrame {

	private static final long serialVersionUID = -5438937381784139516L;

	// Globals
	static ResourceBundle	res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
	BorderLayout			borderLayout1 = new BorderLayout();
	DBFactory				factory = null;
	/**
	 * Holds the window most recently opened by openMainFrame.
	 */
	static ClearingFrame	frame = null;

	// Components
	ClearingPanel	clearingPanel1 = new ClearingPanel();

	// Construct the frame
	public ClearingFrame() {
		// If getting the factory fails, the error is only printed, and the panel is still built
		// with a null factory.
		try {
		    /**
		     * Factory weitergeben
		     * Border layout
		     * Central add Panel
		     */
		    initFactoryTest();
		    // Replaces the panel built in the field initializer with one bound to the factory.
		    clearingPanel1 = new ClearingPanel(factory);
		    clearingPanel1.setFrame(this);
		    jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}

	// Component initialization
	void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().add(clearingPanel1, BorderLayout.CENTER);
	}


    public void initFactoryTest() {
        try {
            DBCallCenter c = DBCallCenter.getCenter("localhost", "orcl" , "Administrator", "admin"); 
            factory = c.getFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The look and feel is set before the frame is built, so its components are created with it.
     * setBounds after pack overrides the packed size.
     */
    protected static void openMainFrame() {
        try {
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());        
                
                frame = new ClearingFrame();
                frame.setTitle(res.getString("kostenstelle"));
                frame.pack();
                frame.setBounds(100, 50, 1000, 800);
                frame.setVisible(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
        
    }
    
	public static void main(String[] args) {
	    openMainFrame();
	}
}
