/*
 * Shows a given panel in a frame of its own and calls closeOpenFrame on the owning MainFrame with
 * that panel when the user closes the window or the frame is disposed.
 */
package frontoffice.Gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class OpenFrame extends JFrame
{
	MainFrame frame = null;
	JPanel panel = null;

	public OpenFrame(MainFrame frame, JPanel panel)
	{
		this.frame = frame;
		this.panel = panel;
		getContentPane().add(panel);
		this.setAlwaysOnTop(false);
		this.addWindowListener(new WindowAdapter()
		{
			
			@Override
			public void windowClosing(WindowEvent e)
			{
				OpenFrame.this.frame.closeOpenFrame(OpenFrame.this.panel);
			}
		});
		
	}

	@Override
	public void dispose()
	{
		super.dispose();
		frame.closeOpenFrame(panel);
	}
}
