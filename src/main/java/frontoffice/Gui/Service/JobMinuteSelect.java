package frontoffice.Gui.Service;

import javax.swing.JComboBox;

/**
 * Minute (0 to 59) at which a job starts, or for an interval job the minutes of the interval.
 */
public class JobMinuteSelect extends JComboBox<String> {
	private static final long serialVersionUID = 2113962848620766713L;

	public JobMinuteSelect() {
		init();
	}

	/**
	 * The argument's value is ignored.
	 */
	public JobMinuteSelect(boolean noDesigner) {
		init();
	}

	protected void init() {
		for (int i = 0; i < 60; i++) {
			addItem("" + i);
		}
		setSelectedIndex(0);
	}

	/** The selected minute; 0 when nothing is selected. */
	public int getMinute() {
		int i = getSelectedIndex();
		return i >= 0 ? i : 0;
	}

	/** Falls back to minute 0 for a value outside 0 to 59. */
	public void select(int minute) {
		setSelectedIndex(minute >= 0 && minute < 60 ? minute : 0);
	}
}
