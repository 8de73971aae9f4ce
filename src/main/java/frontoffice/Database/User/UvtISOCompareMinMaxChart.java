package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the chart of minimum and maximum of the sources.
 */
public class UvtISOCompareMinMaxChart extends UserViewType {

	static final long serialVersionUID = 6638104605528426996L;

	public UvtISOCompareMinMaxChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_COMPARE_MIN_MAX_CHART;
	}

	public String getName() {
		return "ISO CompareMinMaxChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
