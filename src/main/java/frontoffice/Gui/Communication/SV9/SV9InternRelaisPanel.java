/*
 * Shows one internal relay as a name label and a state icon with a tooltip. The four icons are
 * static, so they are shared by every instance and loaded from the Loader only the first time one
 * is built. setState rewrites the label with a 1-based number and picks the icon from the state
 * code.
 */
package frontoffice.Gui.Communication.SV9;

import frontoffice.Database.Loader;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Anzeige des Intern-Relaisstatus. Vier Icons, jeweils einer für Off, On,
 * Fehler, Undefiniert
 * 
 */
public class SV9InternRelaisPanel
    extends JPanel
{
	private JLabel	            lRelaisState;
	private JLabel	            lRelaisName;
	
	protected static ImageIcon	redIcon		=	null;
	protected static ImageIcon	greenIcon	=	null;
	protected static ImageIcon	yellowIcon	=	null;
	protected static ImageIcon	greyIcon	=	null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	public SV9InternRelaisPanel()
	{
		// A null red icon marks a first construction; after that, later panels reuse the loaded
		// icons.
		if (redIcon == null)
		{
			redIcon = Loader.getDefault().getImageRed();
			greenIcon = Loader.getDefault().getImageGreen();
			yellowIcon = Loader.getDefault().getImageYellow();
			greyIcon = Loader.getDefault().getImageGrey();
		}
		jbInit();
	}
	
	/**
	 * Relais Status setzen
	 * 
	 * @param index
	 *            Nummer des Relais
	 * @param state
	 *            Aktueller Zustand
	 */
	public void setState(int index, int state)
	{
		// The index is 0-based: index 0 is shown as "Intern Relais 1:".
		lRelaisName.setText("Intern Relais " + (index + 1) + ":   ");
		if (state == 0)
		{
			lRelaisState.setIcon(yellowIcon);
			lRelaisState.setToolTipText("Off");
		}
		else if (state == 1)
		{
			lRelaisState.setIcon(greenIcon);
			lRelaisState.setToolTipText("On");
		}
		else if (state == -1) // Undefiniert
		{	
			lRelaisState.setIcon(greyIcon);
			lRelaisState.setToolTipText("");
		}
		else
		{
			lRelaisState.setIcon(redIcon);
			lRelaisState.setToolTipText("Error");
		}
	}
	
	// Component initialization
	private void jbInit()
	{
		setLayout(new BorderLayout());
		lRelaisName = new JLabel();
		lRelaisName.setText("Intern Relais ");
		add(lRelaisName, BorderLayout.WEST);
		lRelaisState = new JLabel();
		add(lRelaisState);
	}
}
