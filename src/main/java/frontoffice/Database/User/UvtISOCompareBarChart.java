package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the bar chart comparing the sources.
 */
public class UvtISOCompareBarChart extends UserViewType {

	static final long serialVersionUID = 5413549682161967943L;

	public UvtISOCompareBarChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_COMPARE_BAR_CHART;
	}

	public String getName() {
		return "ISO CompareBarChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
