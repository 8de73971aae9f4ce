package frontoffice.Gui.Common.MyCalendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 * Auswahl eines Monats. The months are numbered like Calendar.JANUARY (0) .. Calendar.DECEMBER (11).
 */
public class MyMonthSelect extends JComboBox<String> {
	private static final long serialVersionUID = -1408926419322016734L;

	public MyMonthSelect() {
		super();
		String[] names = new DateFormatSymbols(Locale.GERMAN).getMonths();
		for (int m = Calendar.JANUARY; m <= Calendar.DECEMBER; m++) {
			addItem(names[m]);
		}
	}

	/** A month outside 0..11 leaves the selection as it is. */
	public void selectMonth(int month) {
		if (month >= Calendar.JANUARY && month <= Calendar.DECEMBER) {
			setSelectedIndex(month);
		}
	}

	public int getMonth() {
		return getSelectedIndex();
	}
}
