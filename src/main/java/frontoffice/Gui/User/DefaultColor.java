/*
 * Reads and writes colors for GUI components as system parameters keyed "Color_<simple class
 * name>_<pos>", with the value stored as hex pairs. The first getDefault call creates the single
 * instance with its factory, and later calls return that instance whatever factory they pass.
 */
package frontoffice.Gui.User;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;

import java.awt.Color;

public class DefaultColor {

	static DefaultColor defaultColor = null;

	DBFactory factory = null;

	private DefaultColor(DBFactory factory) {
		this.factory = factory;
	}

	public static DefaultColor getDefault(DBFactory factory) {
		if (defaultColor == null) {
			defaultColor = new DefaultColor(factory);
		}
		return defaultColor;
	}

	/**
	 * Gives two uppercase hex digits for 0..255. For example, 10 becomes "a", then "A", then "0A".
	 */
	public String getHex(int v) {
		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if (ret.length() < 2) {
			ret = "0" + ret;
		}
		return ret;
	}

	/**
	 * Spaces are stripped, so a stored "0A FF 10" becomes "0AFF10", and the first six characters
	 * are read as red, green and blue. A missing value or one shorter than six characters keeps
	 * defaultColor, and a parse error is printed and also keeps it.
	 */
	public Color getColor(Object parent, int pos, Color defaultColor) {
		Color ret = defaultColor;
		try {
			String c = SysPara.getStringValue(factory, "Color_" + parent.getClass().getSimpleName() + "_" + pos);
			if (c != null && c.length() > 0) {
				String t = Toolbox.removeChar(c, ' ');
				if (t != null) {
					t = t.trim();
					if (t.length() > 5) {
						int r = Integer.parseInt(t.substring(0, 2), 16);
						int g = Integer.parseInt(t.substring(2, 4), 16);
						int b = Integer.parseInt(t.substring(4, 6), 16);
						ret = new Color(r, g, b);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void saveColor(Object parent, int pos, Color color) {
		try {
			// The hex pairs are separated by spaces, which getColor removes again on reading.
			String v = getHex(color.getRed()) + " " + getHex(color.getGreen()) + " " + getHex(color.getBlue());
			SysPara.setValue(factory, "Color_" + parent.getClass().getSimpleName() + "_" + pos, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
