package frontoffice.Gui.Service;

import javax.swing.JComboBox;

/**
 * Day of the month (1 to 31) of a monthly, quarterly or yearly job; BasicJob caps a day past the
 * end of a month to its last day.
 */
public class JobMonthDaySelect extends JComboBox<String> {
	private static final long serialVersionUID = -1305539418442416082L;

	public JobMonthDaySelect() {
		init();
	}

	/**
	 * The argument's value is ignored.
	 */
	public JobMonthDaySelect(boolean noDesigner) {
		init();
	}

	protected void init() {
		for (int i = 1; i <= 31; i++) {
			addItem("" + i);
		}
		setSelectedIndex(0);
	}

	/** The selected day; 1 when nothing is selected. */
	public int getMonthDay() {
		int i = getSelectedIndex();
		return i >= 0 ? i + 1 : 1;
	}

	/** Falls back to day 1 for a value outside 1 to 31. */
	public void select(int day) {
		setSelectedIndex(day >= 1 && day <= 31 ? day - 1 : 0);
	}
}
