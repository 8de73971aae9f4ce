package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the pie chart of the shares of the sources.
 */
public class UvtISOPieChart extends UserViewType {

	static final long serialVersionUID = 5229271644825805545L;

	public UvtISOPieChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_PIE_CHART;
	}

	public String getName() {
		return "ISO PieChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
