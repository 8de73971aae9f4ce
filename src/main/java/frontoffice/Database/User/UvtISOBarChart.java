package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the bar chart of the sources per period.
 */
public class UvtISOBarChart extends UserViewType {

	static final long serialVersionUID = 8190455572145831792L;

	public UvtISOBarChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_BAR_CHART;
	}

	public String getName() {
		return "ISO BarChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
