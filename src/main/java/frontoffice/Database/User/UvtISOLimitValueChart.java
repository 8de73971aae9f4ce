package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the chart of the sources against limit values.
 */
public class UvtISOLimitValueChart extends UserViewType {

	static final long serialVersionUID = 2423434505265944781L;

	public UvtISOLimitValueChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_LIMIT_VALUE_CHART;
	}

	public String getName() {
		return "ISO LimitValueChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
