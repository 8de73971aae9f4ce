package frontoffice.Database.Reporting.ISO.ISOBarChart;

import java.awt.Color;

/**
 * One bar of the ISO bar chart: object name, its sum over the period, unit and bar colour.
 */
public class ISOBarChartBean
{
	String name;
	double wert;
	String unit;
	Color color;

	public ISOBarChartBean(String name, double wert, String unit, Color color)
	{
		this.name = name;
		this.wert = wert;
		this.unit = unit;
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

	public Color getColor()
	{
		return color;
	}

}
