package frontoffice.Gui.Service;

import java.util.Calendar;

import javax.swing.JComboBox;

/**
 * Weekday of a weekly job, Monday to Sunday. The day is kept as Calendar.DAY_OF_WEEK (Sunday 1,
 * Monday 2 ... Saturday 7), the value BasicJob sets on the calendar.
 */
public class JobWeekDaySelect extends JComboBox<String> {
	private static final long serialVersionUID = 3946618364082442802L;

	String[] names = { "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag" };
	int[] days = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
			Calendar.SUNDAY };

	public JobWeekDaySelect() {
		init();
	}

	/**
	 * The argument's value is ignored.
	 */
	public JobWeekDaySelect(boolean noDesigner) {
		init();
	}

	protected void init() {
		for (String name : names) {
			addItem(name);
		}
		setSelectedIndex(0);
	}

	/** The selected day as Calendar.DAY_OF_WEEK; Monday when nothing is selected. */
	public int getDay() {
		int i = getSelectedIndex();
		return i >= 0 ? days[i] : Calendar.MONDAY;
	}

	/** Falls back to Monday for a value outside 1 to 7. */
	public void select(int day) {
		setSelectedIndex(0);
		for (int i = 0; i < days.length; i++) {
			if (days[i] == day) {
				setSelectedIndex(i);
			}
		}
	}
}
