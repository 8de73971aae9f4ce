/*
 * Combo box for choosing an hour from 0 to 23, where item index i holds the text of hour i and
 * getHour parses it back. The boolean constructor fills the list. The no-arg constructor adds only
 * a prompt entry and leaves the hours table unfilled.
 */
package frontoffice.Gui.Service;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class JobHourSelect extends JComboBox {
	private static final long serialVersionUID = -2939979846133808920L;

	
	String[][] hours = new String[24][2];

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

	public JobHourSelect() {
		this.addItem(res.getString("stundenauswahl"));
	}

	public JobHourSelect(boolean noDesigner) {
		this.init();
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void init() {
		for (int i = 0; i < this.hours.length; i++) {
			this.hours[i][0] = "" + i;
			this.hours[i][1] = "" + i;
			this.addItem(this.hours[i][0]);
		}
		this.setSelectedIndex(0);
	}

	public String getText() {
		String ret = null;
		int i = this.getSelectedIndex();
		if (i >= 0) {
			ret = this.hours[i][0];
		}
		return ret;
	}

	@SuppressWarnings("boxing")
	public int getHour() {
		// Defaults to 1 when nothing is selected, which is index -1.
		int ret = 1;
		int i = this.getSelectedIndex();
		if (i >= 0) {
			ret = Integer.valueOf(this.hours[i][1]);
		}
		return ret;
	}

	/**
	 * Resets to the first entry, then selects the item whose text matches. select(7) picks index
	 * 7, while select(30) finds no match and leaves hour 0 selected.
	 */
	public void select(int hour) {
		String p = "" + hour;
		this.setSelectedIndex(0);
		for (int i = 0; i < this.hours.length; i++) {
			if (this.hours[i][1].equalsIgnoreCase(p)) {
				this.setSelectedIndex(i);
			}
		}
	}

	private void jbInit() throws Exception {
	}
}
