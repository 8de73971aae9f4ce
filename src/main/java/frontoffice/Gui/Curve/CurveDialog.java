/*
 * Modal dialog that hosts a CurvePanel for managing curves, and can also be launched on its own
 * through main. The constructor must have a factory before jbInit passes it to the panel, and a
 * null factory is replaced by a test connection. select hands a curve to the panel from a
 * background thread after a short delay. getCurve returns the panel's current curve.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class CurveDialog extends JDialog {
    private CurvePanel curvePanel;

    static ResourceBundle res = ResourceBundle
            .getBundle("res.frontoffice.Gui.Curve.Res");

    private static final long serialVersionUID = -4521541435250542000L;

    static CurveDialog dialog = null;

    DBFactory factory = null;

	JFrame frame = null;
    
    /**
     * @param frame
     * @param factory
     *            if null, a test factory is created
     */
    public CurveDialog(JFrame frame, DBFactory factory)
    {
      	super(frame, res.getString("verwaltung_kurven"), true);
        this.factory = factory;

        // initFactoryTest connects to a fixed local database. If that fails, factory stays null
        // and the panel is built without one.
        if (factory == null)
        	initFactoryTest();
        
		jbInit();
    }

    private void jbInit() {
        setLayout(new BorderLayout());
        
        curvePanel = new CurvePanel(frame, this, factory);

        getContentPane().add(curvePanel, BorderLayout.CENTER);
    }

	Curve curve = null;
    
    public void select(Curve curve)
    {
    	// The curve is stored in a field so the thread reads it only when it runs. After quick
    	// successive calls, every pending thread selects the most recent curve.
    	this.curve = curve;
    	
    	// select delayed so the panel has time to be displayed
    	Thread t = new Thread("SelectCurve")
    		{
    			public void run()
    			{
    				try {
    					// Waits 200 ms before selecting the curve in the panel.
    					sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    				
    				curvePanel.select(CurveDialog.this.curve);
    			}
    		};
    		
    	t.start();
    }
    
	/**
	 * This constructor leaves curvePanel null, so select and getCurve need the two-argument
	 * constructor.
	 */
	public CurveDialog()
	{
	}
    
    public void initFactoryTest() 
    {
		try 
		{
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator",
					"<password>");

			factory = c.getFactory();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
    
    
    public Curve getCurve()
    {
    	return curvePanel.getCurve();
    }
	
	protected static void openMainFrame()
	{
		try 
		{
			// The system look and feel is set before the dialog is created, so its components pick
			// it up.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
			dialog = new CurveDialog(null, null);
			
			dialog.pack();
			// setBounds after pack replaces the packed size with a fixed 1000 by 800 window.
			dialog.setBounds(100, 50, 1000, 800);
			
			// Because the dialog is modal, this call blocks until it is closed.
			dialog.setVisible(true);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}  
	
	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		openMainFrame();
	}
}
