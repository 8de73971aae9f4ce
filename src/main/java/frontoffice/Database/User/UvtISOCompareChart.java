package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the chart comparing the sources.
 */
public class UvtISOCompareChart extends UserViewType {

	static final long serialVersionUID = 2446709485359797171L;

	public UvtISOCompareChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_COMPARE_CHART;
	}

	public String getName() {
		return "ISO CompareChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
