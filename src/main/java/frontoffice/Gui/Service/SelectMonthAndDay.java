package frontoffice.Gui.Service;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Day and month of the validity of a job (valid from / valid till). The date is kept as midnight
 * GMT of that day in the year 2012 (Job.isActiveAtDate reads only month and day, in GMT); no month
 * chosen means no date (0), and a job whose two dates are equal runs all year.
 */
public class SelectMonthAndDay extends JPanel {
	private static final long serialVersionUID = -2468096911017316018L;

	static final String[] MONTHS = { "", "Januar", "Februar", "M\u00E4rz", "April", "Mai", "Juni", "Juli", "August", "September",
			"Oktober", "November", "Dezember" };

	JComboBox<String> day = new JComboBox<String>();
	JComboBox<String> month = new JComboBox<String>(MONTHS);

	public SelectMonthAndDay() {
		setLayout(null);
		for (int i = 1; i <= 31; i++) {
			day.addItem("" + i);
		}
		day.setBounds(0, 4, 50, 22);
		month.setBounds(55, 4, 92, 22);
		add(day);
		add(month);
	}

	/** Midnight GMT of the chosen day and month in 2012, or 0 without a month. */
	public long getDate() {
		if (month.getSelectedIndex() <= 0)
			return 0;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"), Locale.GERMANY);
		c.clear();
		c.set(2012, month.getSelectedIndex() - 1, 1);
		c.set(Calendar.DAY_OF_MONTH, Math.min(day.getSelectedIndex() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c.getTimeInMillis();
	}

	/** Shows day and month of the date (read in GMT); 0 empties the month. */
	public void setDate(long date) {
		if (date == 0) {
			month.setSelectedIndex(0);
			day.setSelectedIndex(0);
			return;
		}
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"), Locale.GERMANY);
		c.setTimeInMillis(date);
		month.setSelectedIndex(c.get(Calendar.MONTH) + 1);
		day.setSelectedIndex(c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		day.setEnabled(enabled);
		month.setEnabled(enabled);
	}
}
