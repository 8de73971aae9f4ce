package frontoffice.Gui.Communication.SV9;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Anzeige des Status eines Spezial-Relais über ein SignalLabel
 * 
 */
public class SV9SpecialInputPanel extends JPanel
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private SignalLabel	    signalLabel;
	private JLabel	        lRelaisName;

	public SV9SpecialInputPanel()
	{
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
		// The index is zero-based, so index 0 gives "Special Relais 1:".
		lRelaisName.setText("Special Relais " + (index + 1) + ":");
		// The state is passed on unchanged. How each code is shown is decided by SignalLabel.
		signalLabel.setSignal(state);
	}

	// Component initialization
	private void jbInit()
	{
		setLayout(new BorderLayout());
		lRelaisName = new JLabel();
		lRelaisName.setText("Special Relais :");
		add(lRelaisName, BorderLayout.WEST);
		signalLabel = new SignalLabel();

		add(signalLabel, BorderLayout.CENTER);
	}
}
