/*
 * Thread that, 100 ms after being started, hides the given window, sets its bounds and shows it
 * again.
 */
package frontoffice.Gui.Tools;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Screen-Resize Thread, hilft um Screen Metrics zu Initialisieren, bevor Dialog angezeigt wird
 *
 */
public class ResizeThread extends Thread
{
	int x = 0;
	int y = 0;
	int w = 0;
	int h = 0;
	Window frame = null;

	public ResizeThread(int x, int y, int w, int h, Window frame)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.frame = frame;
	}
	
	@Override
	public void run()
	{
		try
		{
			// kurz warten ....
			sleep(100);
			frame.setVisible(false);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// If the requested size exceeds the screen or x lies off-screen, the window fills the
			// screen with margins: on a 1024×768 screen it gets 10,10,1004,728.
			if( (d.height < h) || (d.width < w) || (x >= d.width))
			{
				frame.setBounds(10, 10, d.width-20, d.height-40);				
			}
			else
			{
				frame.setBounds(x, y, w, h);
			}
			frame.validate();
			frame.setVisible(true);
			
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}	
		
}
