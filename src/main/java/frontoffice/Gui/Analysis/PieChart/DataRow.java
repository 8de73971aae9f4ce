package frontoffice.Gui.Analysis.PieChart;

/**
 * One row of the pie chart table: source name, unit and the summed work.
 */
public class DataRow
{
	String name = null;
	String unit = null;
	double value = 0;

	public DataRow(String name, String unit, double value)
	{
		this.name = name;
		this.unit = unit;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getUnit()
	{
		return unit;
	}

	public double getValue()
	{
		return value;
	}
}
