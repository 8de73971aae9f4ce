package frontoffice.Database.Reporting.ISO.ISOPieChart;

import java.awt.Color;

/**
 * One slice of the ISO pie chart: object name, its sum, unit, percentage label and colour.
 */
public class ISOPieChartBean
{
	String name;
	double wert;
	String unit;
	String percent;
	Color color;

	public ISOPieChartBean(String name, double wert, String unit, String percent, Color color)
	{
		this.name = name;
		this.wert = wert;
		this.unit = unit;
		this.percent = percent;
		this.color = color;
	}

	public String getName()
	{
		return name;
	}

	public double getWert()
	{
		return wert;
	}

	public String getUnit()
	{
		return unit;
	}

	public String getPercent()
	{
		return percent;
	}

	public void setPercent(String percent)
	{
		this.percent = percent;
	}

	public Color getColor()
	{
		return color;
	}

}
