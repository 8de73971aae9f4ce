package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the chart of two sources on two value axes.
 */
public class UvtISOCompareTwoChart extends UserViewType {

	static final long serialVersionUID = 6848624549452234287L;

	public UvtISOCompareTwoChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_COMPARE_TWO_CHART;
	}

	public String getName() {
		return "ISO-Zwei Werte-Achsen";
	}

	public int getMinSourceCount() {
		return 2;
	}

	public int getMaxSourceCount() {
		return 2;
	}
}
