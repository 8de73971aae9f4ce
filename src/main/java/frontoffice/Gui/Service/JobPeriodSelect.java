package frontoffice.Gui.Service;

import javax.swing.JComboBox;

/**
 * Period of a job: daily (1), interval of hours and minutes (4), weekly (2), monthly (3),
 * quarterly (5) and yearly (6), in this order. JobInputPanel switches the day selectors by the
 * list index (2 weekly, 3 monthly, 4 quarterly, 5 yearly).
 */
public class JobPeriodSelect extends JComboBox<String> {
	private static final long serialVersionUID = -6158950300361209331L;

	String[][] periods = { { "T\u00E4glich", "1" }, { "Intervall", "4" }, { "W\u00F6chentlich", "2" }, { "Monatlich", "3" },
			{ "Quartal", "5" }, { "J\u00E4hrlich", "6" } };

	public JobPeriodSelect() {
		init();
	}

	/**
	 * The argument's value is ignored.
	 */
	public JobPeriodSelect(boolean noDesigner) {
		init();
	}

	protected void init() {
		for (String[] p : periods) {
			addItem(p[0]);
		}
		setSelectedIndex(0);
	}

	/** The period of the selected entry; 1 (daily) when nothing is selected. */
	public int getPeriod() {
		int i = getSelectedIndex();
		return i >= 0 ? Integer.parseInt(periods[i][1]) : 1;
	}

	/** Falls back to the first entry (daily) for an unknown period. */
	public void select(int period) {
		setSelectedIndex(0);
		for (int i = 0; i < periods.length; i++) {
			if (periods[i][1].equals("" + period)) {
				setSelectedIndex(i);
			}
		}
	}
}
