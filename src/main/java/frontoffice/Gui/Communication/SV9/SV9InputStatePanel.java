package frontoffice.Gui.Communication.SV9;

import frontoffice.Database.Loader;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Anzeige des Eingangsstatus. Zwei Icons, grün für aktiv, rot für inaktiv
 * 
 */
public class SV9InputStatePanel extends JPanel
{
	private JLabel	    lRelaisState;
	private JLabel	    lRelaisName;
	
	protected static ImageIcon redIcon	=	null;
	protected static ImageIcon greenIcon	=	null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	public SV9InputStatePanel()
	{
		// The icons are static and shared by all instances. They are reloaded on each
		// construction.
		redIcon = Loader.getDefault().getImageRed();
		greenIcon = Loader.getDefault().getImageGreen();
		jbInit();
	}

	/**
	 * Eingang Status setzen
	 * 
	 * @param index
	 *            Nummer des Eingangs
	 * @param state
	 *            Aktueller Zustand
	 */
	public void setState(int index, boolean state)
	{
		// The index is zero-based but shown one-based, so index 0 gives "Eingang 1". The trailing
		// spaces pad the label.
		lRelaisName.setText("Eingang " + (index + 1) + ":           ");
		
		if (state)
			lRelaisState.setIcon(greenIcon);
		else
			lRelaisState.setIcon(redIcon);
	}

	// Component initialization
	private void jbInit()
	{
		setLayout(new BorderLayout());
		lRelaisName = new JLabel();
		lRelaisName.setText("Eingang: ");
		add(lRelaisName, BorderLayout.WEST);
		lRelaisState = new JLabel();
		add(lRelaisState);
	}
}
