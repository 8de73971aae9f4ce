/*
 * Combo box of date patterns for the export timestamp; getFormatText maps the selected index back
 * to the pattern array and returns null when nothing is selected.
 */
package frontoffice.Gui.Structure.Export;

import javax.swing.JComboBox;

public class FormatSelect extends JComboBox {
	private static final long serialVersionUID = 3591302534723645488L;

	/**
	 * Item order must match this array because getFormatText indexes it; a pattern containing ';'
	 * puts date and time into separate columns of the semicolon-separated export line.
	 */
	String format[] = { "dd.MM.yyyy HH:mm"
			, "dd-MM-yyyy HH:mm"
			, "dd.MM.yyyy;HH:mm"
			, "dd.MM.yy HH:mm:ss"
			, "dd.MM.yy HH:mm"
			, "dd.MM.yyyy HH:mm:ss"
			, "EEE, d MMM yyyy HH:mm:ss Z"
			, "yyyyy.MMMMM.dd GGG hh:mm aaa"
			, "yyyy.MM.dd G 'at' HH:mm:ss z"
			, "yyMMddHHmmssZ"
			, "dd-MM-yyyy HH:mm:ss"
			, "dd-MM-yy HH:mm:ss"
			, "dd-MM-yy HH:mm"
			, "yy/MM/dd HH:mm:ss"
			, "yy/MM/dd/HH/mm/ss"
			, "yy/MM/dd HH/mm/ss"
			, "yy/MM/dd HH:mm"
			, "yy/MM/dd/HH/mm"
			, "yy/MM/dd HH/mm"
			, "yyyy/MM/dd HH:mm:ss"
			, "yyyy/MM/dd/HH/mm/ss"
			, "yyyy/MM/dd HH/mm/ss"
			, "yyyy/MM/dd HH:mm"
			, "yyyy/MM/dd/HH/mm"
			, "yyyy/MM/dd HH/mm"
	};//format
	
	public FormatSelect() {
		init();
	}//constructor

	protected void init() {

		for (String element : format)
			addItem(element);

		setSelectedIndex(0);
	}//init

	public String getFormatText(){
		String ret = null;
		
		int i = getSelectedIndex();
		if(i >= 0) ret = format[i];
		
		return ret;
		
	}//getFormatText
	
}//class
