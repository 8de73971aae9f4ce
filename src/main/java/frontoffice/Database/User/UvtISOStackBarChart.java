package frontoffice.Database.User;

import frontoffice.Database.DBFactory;

/**
 * The user view type of the stacked bar chart of the sources.
 */
public class UvtISOStackBarChart extends UserViewType {

	static final long serialVersionUID = 681111712982305834L;

	public UvtISOStackBarChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_BAR_STACK_CHART;
	}

	public String getName() {
		return "ISO-Stack-Barchart";
	}

	public int getMinSourceCount() {
		return 1;
	}

	public int getMaxSourceCount() {
		return 10;
	}
}
