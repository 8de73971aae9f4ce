/*
 * Combo box offering five fixed periods, each stored as a label from the resource bundle and a
 * decimal string in periods. getPeriod parses the selected row's string, and select picks the row
 * whose string matches a given number.
 */
package frontoffice.Gui.Clearing;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class PeriodSelect extends JComboBox {
	private static final long serialVersionUID = -1215076280879353526L;	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
	/**
	 * Column 0 holds the shown label, column 1 the numeric value as a string.
	 */
	String periods [][] = new String [5] [2];
	
	public PeriodSelect () {
		init();
 		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void init () {
		periods [0] [0] = res.getString ("15_minuten");
		periods [0] [1] = "900";
		periods [1] [0] = res.getString ("eine_stunde");
		periods [1] [1] = "3600";
		periods [2] [0] = res.getString ("einen_tag");
		periods [2] [1] = 60*60*24 + "";
		periods [3] [0] = res.getString ("eine_woche");
		// 60*60*24*7 is computed as an int and stored as "604800".
		periods [3] [1] = 60*60*24*7 + "";
		periods [4] [0] = res.getString ("einen_monat");
		periods [4] [1] = 60*60*24*30 + "";
		
		for (String[] element : periods) {
			this.addItem (element [0]);
		}
		
		this.setSelectedIndex(0);
	}
	
	public String getPeriodText () {
		String ret = null;
		int i = getSelectedIndex ();
		if (i >= 0) {
			ret = periods [i] [0];
		}
		return ret;
	}
	
	public int getPeriod () {
		// Returned when nothing is selected (index -1).
		int ret = 900;
		int i = getSelectedIndex ();
		if (i >= 0) {
			ret = Integer.valueOf (periods [i] [1]);
		}
		return ret;
	}
	
	/**
	 * Compares the number's decimal text to column 1, so select(3600) picks row 1; a number with
	 * no matching row leaves the selection unchanged.
	 */
	public void select (int period) {
		String text = "" + period;
		for (int i=0; i<periods.length; i++) {
			if (periods [i] [1].equalsIgnoreCase (text)) {
				this.setSelectedIndex(i);
			}
		}
	}
	
	private void jbInit() throws Exception {
	}

}
