package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the chart with several charts of the sources.
 */
public class UvtISOMultiChart extends UserViewType {

	static final long serialVersionUID = 3808233448946224971L;

	public UvtISOMultiChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_MULTI_CHART;
	}

	public String getName() {
		return "ISO MultiChart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
