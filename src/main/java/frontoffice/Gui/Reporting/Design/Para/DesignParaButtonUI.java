package frontoffice.Gui.Reporting.Design.Para;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Look of the small ">" edit button in the parameter table: a flat button that stays unpressed.
 */
public class DesignParaButtonUI extends BasicToggleButtonUI
{
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b)
	{
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
	}
}
