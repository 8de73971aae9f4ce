/*
 * Standalone window holding one FactorPanel. main opens it without a factory, so the constructor
 * then gets one itself through DBCallCenter.
 */
package frontoffice.Gui.Factor;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class FactorFrame extends JFrame
{
	private FactorPanel factorPanel;
	private static final long serialVersionUID = -4521541435250542000L;

	static FactorFrame frame = null;
	DBFactory factory = null;
	static ResourceBundle res = ResourceBundle.getBundle ("res.frontoffice.Gui.Factor.Res");

	public FactorFrame (DBFactory factory)
	{
		this.factory = factory;

		// A null factory is replaced by one from DBCallCenter built with fixed connection
		// arguments. If that fails, the panel receives null.
		if (this.factory == null)
			initFactoryTest ();

		jbInit ();
	}

	private void jbInit ()
	{
		this.setLayout (new BorderLayout ());
		 factorPanel = new FactorPanel(this, factory);
		 this.getContentPane ().add (factorPanel, BorderLayout.CENTER);
		
	}

	public void initFactoryTest ()
	{
		try
		{
			DBCallCenter c = DBCallCenter.getCenter ("localhost", "webdb", "Administrator", "PASSWORD_PLACEHOLDER");
			factory = c.getFactory ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}

	protected static void openMainFrame ()
	{
		try
		{
			// The system look and feel is set before the frame is built, so its components use it.
			UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
			frame = new FactorFrame (null);
			frame.setTitle (res.getString ("objekte"));
			frame.pack ();
			// setBounds after pack replaces the packed size with a fixed 1000 by 800 window.
			frame.setBounds (100, 50, 1000, 800);
			frame.setVisible (true);
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}

	}

	public static void main (String[] args)
	{
		openMainFrame ();
	}

	/**
	 * Builds no panel.
	 */
	public FactorFrame ()
	{
	}
}
