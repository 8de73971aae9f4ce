package frontoffice.Gui.Tools;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Enables a button again one second after it was disabled, so a double click does not run its
 * action twice (see GUITools.lockButton).
 */
public class ButtonLock extends Thread
{
	/** Time the button stays disabled, in milliseconds. */
	public static final long LOCK_TIME = 1000;

	JButton button = null;

	public ButtonLock(JButton button)
	{
		super("ButtonLock");
		this.button = button;
	}

	@Override
	public void run()
	{
		try
		{
			sleep(LOCK_TIME);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		SwingUtilities.invokeLater(() -> button.setEnabled(true));
	}
}
