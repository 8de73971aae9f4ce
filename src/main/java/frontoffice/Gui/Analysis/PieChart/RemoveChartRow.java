/*
 * Wraps one pie chart data source as a table row that holds its name and a remove checkbox flag,
 * and records whether either one was edited.
 */
package frontoffice.Gui.Analysis.PieChart;

public class RemoveChartRow {
	String name = null;

	boolean isDirty = false;

	Boolean isSelected = null;

	PieChartDataSource chartDataSource = null;

	public RemoveChartRow(PieChartDataSource chartDataSource) {
		this.chartDataSource = chartDataSource;
		name = chartDataSource.getName();
		isSelected = new Boolean(false);
	}

	public PieChartDataSource getChartDataSource() {
		return chartDataSource;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = new Boolean(isSelected);
		// Every set marks the row dirty, even when the value is unchanged; the table's
		// dataHasChanged relies on this flag.
		isDirty = true;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	public boolean isSelected() {
		return isSelected.booleanValue();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		isDirty = true;
	}

	public boolean hasChanged() {
		return isDirty;
	}
}
