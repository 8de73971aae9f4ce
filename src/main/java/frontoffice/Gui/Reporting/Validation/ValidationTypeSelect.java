/*
 * Combo box of three job-type choices, each pairing a label with a numeric key kept as text.
 * getType parses the key of the current selection, and select picks the row whose key matches a
 * given number.
 */
package frontoffice.Gui.Reporting.Validation;

import javax.swing.JComboBox;

/**
 * Auswahl des Jobtyps für die Validierung.
 */
public class ValidationTypeSelect extends JComboBox
{
	private static final long serialVersionUID = 3991620880895110081L;

	String[][] timeTypes = null;

	public ValidationTypeSelect()
	{
		super();
		init();
		
		try {
			jbInit();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	protected void init(){

		// Each row is {label, key}; items are added in array order, so combo index and array index
		// match.
		timeTypes = new String[3][2];
		timeTypes[0][0] = "Alle";
		timeTypes[0][1] = "0";
		timeTypes[1][0] = "Nur aktiv";
		timeTypes[1][1] = "1";
		timeTypes[2][0] = "Nur inaktiv";
		timeTypes[2][1] = "2";
		
		for (String[] element : timeTypes) {
			addItem(element[0]);
		}
		setSelectedIndex(0);	
	}

	/** 
	 * Auswahl als Klartext holen
	 * @return Wert
	 */
	public String getText()
	{
		// Returns null when nothing is selected.
		String ret = null;
		int i = getSelectedIndex();
		if (i>=0) {
			ret = timeTypes[i][0];
		}
		return ret;
	}

	/** 
	 * Auswahl als Schlüsselwert holen
	 * @return Wert
	 */
	public int getType()
	{
		// Returns 900 when nothing is selected; otherwise the key is parsed, e.g. "Nur aktiv"
		// gives 1.
		int ret = 900;
		int i = getSelectedIndex();
		if (i>=0) {
			ret = Integer.valueOf(timeTypes[i][1]);
		}
		return ret;
	}
	

	/**
	 * Matches the number's decimal text against the keys; an unknown type leaves the current
	 * selection unchanged.
	 */
	public void select(int type) {
		String p = ""+type;
		for (int i=0;i<timeTypes.length;++i){
			if (timeTypes[i][1].equalsIgnoreCase(p)) {
				setSelectedIndex(i);
			}
		}
		
	}

	private void jbInit() throws Exception {
	}
}
