package frontoffice.Gui.Communication.SV9;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Anzeige des Werts einer Phase als Text
 * 
 */
public class SV9PhasePanel
    extends JPanel
{
	private JLabel	            lRelaisState;
	private JLabel	            lRelaisName;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	public SV9PhasePanel()
	{
		jbInit();
	}
	
	/**
	 * Phasenwert setzen
	 * 
	 * @param index
	 *            Nummer der Phase
	 * @param value
	 *            Aktueller Wert
	 */
	public void setPhase(int index, double value)
	{
		// The index is zero-based, so index 0 is shown as "Phase 1".
		lRelaisName.setText("Phase " + (index + 1) + ":");
		// The value is printed unrounded via Double.toString. For example, 230 shows as "230.0"
		// and NaN as "NaN".
		lRelaisState.setText("" + value);
		
	}
	
	// Component initialization
	private void jbInit()
	{
		setLayout(new BorderLayout());
		lRelaisName = new JLabel();
		lRelaisName.setText("Phase ");
		add(lRelaisName, BorderLayout.WEST);
		lRelaisState = new JLabel();
		add(lRelaisState);
	}
}
