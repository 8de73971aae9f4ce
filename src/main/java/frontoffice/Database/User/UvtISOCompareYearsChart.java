package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the chart comparing years of the sources.
 */
public class UvtISOCompareYearsChart extends UserViewType {

	static final long serialVersionUID = 4357390123315247090L;

	public UvtISOCompareYearsChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_COMPARE_YEARS_CHART;
	}

	public String getName() {
		return "ISO CompareYearsChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
