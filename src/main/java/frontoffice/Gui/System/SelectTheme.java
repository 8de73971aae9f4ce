/*
 * Combo box that shows the theme names in Theme.list() order and maps between the selected
 * position and a theme's type number.
 */
package frontoffice.Gui.System;

import frontoffice.Theme;

import javax.swing.JComboBox;

public class SelectTheme extends JComboBox
{

	private static final long serialVersionUID = 3993620880895110081L;

	public SelectTheme()
	{
		init();
	}

	protected void init()
	{
		for (Theme t : Theme.list()) {
			addItem(t.getName());
		}
		// At least one theme is needed, because JComboBox throws on index 0 when its model is
		// empty.
		setSelectedIndex(0);
	}

	public int getTheme()
	{
		int ret=0;
		// An index of -1 (no selection) returns 0. Any other index is read from Theme.list() at
		// that position, which assumes the same order init used.
		int i = getSelectedIndex();
		if (i >= 0)
		{
			ret = Theme.list().get(i).getType();
		}
		return ret;
	}
	
	public void select(int theme)
	{
		for (int i=0; i < Theme.list().size(); i++)
		{
			// Only the first theme with a matching type is selected. If none matches, the current
			// selection is kept.
			if (Theme.list().get(i).getType()==theme) {
				setSelectedIndex(i);
				break;
			}
		}
	}
}
