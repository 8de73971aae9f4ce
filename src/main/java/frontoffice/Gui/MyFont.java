package frontoffice.Gui;

import java.awt.Font;

/**
 * The Class MyFont is a kind of a singleton class which keeps font settings for the program.
 */
public class MyFont
{
	static Font defaultFont = null;
	static Font defaultBold = null;

	/**
	 * Get the default font
	 * @return The font
	 */
	public static Font getDefault()
	{
		// Created on the first call; after that the same instance is returned every time.
		if (defaultFont == null)
		{
			defaultFont = new Font("Arial", Font.PLAIN, 12);
		}
		return defaultFont;
	}

	/**
	 * Get the default bold font
	 * @return The font
	 */
	public static Font getDefaultBold()
	{
		if (defaultBold == null)
		{
			defaultBold = new Font("Arial", Font.BOLD, 12);
		}
		return defaultBold;
	}

}
