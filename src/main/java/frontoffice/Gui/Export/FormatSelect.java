/*
 * Fills a combo box with a fixed list of date patterns and returns the chosen pattern as text.
 * Items are added in array order, so the selected index picks the matching array entry.
 */
package frontoffice.Gui.Export;

import javax.swing.JComboBox;

public class FormatSelect extends JComboBox
{
    private static final long serialVersionUID = 3591302534723645488L;
	String[] format={    
			    "dd.MM.yyyy HH:mm",
			    "dd-MM-yyyy HH:mm",
				"dd.MM.yyyy;HH:mm",
				"dd.MM.yy HH:mm:ss",
				"dd.MM.yy HH:mm",
				"dd.MM.yyyy HH:mm:ss",
				"EEE, d MMM yyyy HH:mm:ss Z",
				"yyyyy.MMMMM.dd GGG hh:mm aaa",
				"yyyy.MM.dd G 'at' HH:mm:ss z",
				"yyMMddHHmmssZ",
				"dd-MM-yyyy HH:mm:ss",
				"dd-MM-yy HH:mm:ss",
				"dd-MM-yy HH:mm",
				"yy/MM/dd HH:mm:ss",
				"yy/MM/dd/HH/mm/ss",
				"yy/MM/dd HH/mm/ss",
				"yy/MM/dd HH:mm",
				"yy/MM/dd/HH/mm",
				"yy/MM/dd HH/mm",
				"yyyy/MM/dd HH:mm:ss",
				"yyyy/MM/dd/HH/mm/ss",
				"yyyy/MM/dd HH/mm/ss",
				"yyyy/MM/dd HH:mm",
				"yyyy/MM/dd/HH/mm",
				"yyyy/MM/dd HH/mm"
				};
	
	
	public FormatSelect ()
	{
		super();
		init ();
	}
	
	protected void init ()
	{
		for (String element:format)
			this.addItem (element);
		this.setSelectedIndex (0);
	}

	/**
	 * Returns null when nothing is selected (index -1). Otherwise it returns the array entry at
	 * the selected index, which matches as long as init alone adds the items.
	 */
	public String getFormatText ()
	{
		String ret = null;
		int i= this.getSelectedIndex ();
		if (i>=0)
			ret = format[i];
		return ret;
	}
}
