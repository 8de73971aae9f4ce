/*
 * JFrame subclass whose setVisible override only delegates to JFrame, so it behaves like a plain
 * JFrame.
 */
package frontoffice.Gui;

import javax.swing.JFrame;

public class MyJFrame extends JFrame
{
	private static final long serialVersionUID = -3286481241448453627L;

	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}
}
