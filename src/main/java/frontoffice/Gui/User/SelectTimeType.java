/*
 * Combo box offering relative time ranges; the type given to the constructor chooses which subset
 * is shown and in what order. Each row pairs a localized label with a numeric code. getTimeType
 * and select translate between the selected row and its code, so a code means the same range
 * whichever type is used.
 */
package frontoffice.Gui.User;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectTimeType extends JComboBox {

	public static final int TYPE_ALL = 0;
	public static final int TYPE_YEARS = 1;
	public static final int TYPE_WEEK_MONTH = 2;
	public static final int TYPE_YEARS_MONTH = 3;
	public static final int TYPE_YEARS_MONTH_NOT_CURRENT = 4;
	public static final int TYPE_LAST_YEAR_LAST_MONTH = 5;

	private static final long serialVersionUID = 3993620880895110081L;

	/**
	 * Each row holds {label, code as a string}. A row's index equals its combo index because items
	 * are added in array order.
	 */
	String[][] timeTypes = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	int type = TYPE_ALL;

	public SelectTimeType() {
		this(TYPE_ALL);
	}

	/**
	 * The type should be one of the TYPE_ constants, because init fills the rows only for those.
	 */
	public SelectTimeType(int type) {
		this.type = type;
		init();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * TYPE_ALL lists codes 1 to 10 in order. The other types take subsets of the same codes, so
	 * "vormonat" is always 3 and "jahr_zurueck" is always 10.
	 */
	protected void init() {
		if (type == TYPE_ALL) {
			timeTypes = new String[10][2];
			timeTypes[0][0] = res.getString("vortag");
			timeTypes[0][1] = "1";

			timeTypes[1][0] = res.getString("vorwoche");
			timeTypes[1][1] = "2";

			timeTypes[2][0] = res.getString("vormonat");
			timeTypes[2][1] = "3";

			timeTypes[3][0] = res.getString("vorjahr");
			timeTypes[3][1] = "4";

			timeTypes[4][0] = res.getString("heute");
			timeTypes[4][1] = "5";

			timeTypes[5][0] = res.getString("diese_woche");
			timeTypes[5][1] = "6";

			timeTypes[6][0] = res.getString("dieser_monat");
			timeTypes[6][1] = "7";

			timeTypes[7][0] = res.getString("dieses_jahr");
			timeTypes[7][1] = "8";

			timeTypes[8][0] = res.getString("quartal");
			timeTypes[8][1] = "9";

			timeTypes[9][0] = res.getString("jahr_zurueck");
			timeTypes[9][1] = "10";

		} else if (type == TYPE_WEEK_MONTH) {
			timeTypes = new String[4][2];
			timeTypes[0][0] = res.getString("vorwoche");
			timeTypes[0][1] = "2";

			timeTypes[1][0] = res.getString("vormonat");
			timeTypes[1][1] = "3";

			timeTypes[2][0] = res.getString("diese_woche");
			timeTypes[2][1] = "6";

			timeTypes[3][0] = res.getString("dieser_monat");
			timeTypes[3][1] = "7";
		} else if (type == TYPE_YEARS) {
			timeTypes = new String[3][2];
			timeTypes[0][0] = res.getString("vorjahr");
			timeTypes[0][1] = "4";

			timeTypes[1][0] = res.getString("dieses_jahr");
			timeTypes[1][1] = "8";

			timeTypes[2][0] = res.getString("jahr_zurueck");
			timeTypes[2][1] = "10";
		} else if (type == TYPE_YEARS_MONTH) {
			timeTypes = new String[5][2];
			timeTypes[0][0] = res.getString("vormonat");
			timeTypes[0][1] = "3";

			timeTypes[1][0] = res.getString("dieser_monat");
			timeTypes[1][1] = "7";

			timeTypes[2][0] = res.getString("vorjahr");
			timeTypes[2][1] = "4";

			timeTypes[3][0] = res.getString("dieses_jahr");
			timeTypes[3][1] = "8";

			timeTypes[4][0] = res.getString("jahr_zurueck");
			timeTypes[4][1] = "10";
		} else if (type == TYPE_YEARS_MONTH_NOT_CURRENT) {
			timeTypes = new String[3][2];
			timeTypes[0][0] = res.getString("vormonat");
			timeTypes[0][1] = "3";

			timeTypes[1][0] = res.getString("vorjahr");
			timeTypes[1][1] = "4";

			timeTypes[2][0] = res.getString("jahr_zurueck");
			timeTypes[2][1] = "10";
		} else if (type == TYPE_LAST_YEAR_LAST_MONTH) {
			timeTypes = new String[2][2];
			timeTypes[0][0] = res.getString("vormonat");
			timeTypes[0][1] = "3";

			timeTypes[1][0] = res.getString("vorjahr");
			timeTypes[1][1] = "4";
		}
		for (String element[] : timeTypes) {
			addItem(element[0]);
		}
		// The first row is selected by default, so getTimeType returns a real code immediately.
		setSelectedIndex(0);
	}

	/**
	 * Returns the label of the selected row, or null when nothing is selected.
	 */
	public String getText() {
		String ret = null;
		int i = getSelectedIndex();
		if (i >= 0) {
			ret = timeTypes[i][0];
		}
		return ret;
	}

	/**
	 * Returns 900 when nothing is selected. For example, with TYPE_YEARS, choosing the second row
	 * ("dieses_jahr") returns 8.
	 */
	public int getTimeType() {
		int ret = 900;
		int i = getSelectedIndex();
		if (i >= 0) {
			ret = Integer.valueOf(timeTypes[i][1]);
		}
		return ret;
	}

	/**
	 * Codes are compared as strings. A code that is not in this type's subset leaves the current
	 * selection unchanged, and because codes are unique at most one row matches.
	 */
	public void select(int timeType) {
		String p = "" + timeType;
		for (int i = 0; i < timeTypes.length; i++) {
			if (timeTypes[i][1].equalsIgnoreCase(p)) {
				setSelectedIndex(i);
			}
		}
	}

	private void jbInit() throws Exception {
	}
}
