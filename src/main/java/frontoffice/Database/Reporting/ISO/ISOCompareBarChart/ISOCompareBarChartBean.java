package frontoffice.Database.Reporting.ISO.ISOCompareBarChart;

import java.awt.Color;

/**
 * One object of the ISO compare bar chart: its values in up to three time ranges with their labels and colours.
 */
public class ISOCompareBarChartBean
{
	String name;
	double wert1;
	String wert1Zeit;
	double wert2;
	String wert2Zeit;
	double wert3;
	String wert3Zeit;
	String unit;
	Color color1;
	Color color2;
	Color color3;

	public ISOCompareBarChartBean(String name, double wert1, String wert1Zeit, double wert2, String wert2Zeit, double wert3, String wert3Zeit, String unit, Color color1, Color color2, Color color3)
	{
		this.name = name;
		this.wert1 = wert1;
		this.wert1Zeit = wert1Zeit;
		this.wert2 = wert2;
		this.wert2Zeit = wert2Zeit;
		this.wert3 = wert3;
		this.wert3Zeit = wert3Zeit;
		this.unit = unit;
		this.color1 = color1;
		this.color2 = color2;
		this.color3 = color3;
	}

	public String getName()
	{
		return name;
	}

	public double getWert1()
	{
		return wert1;
	}

	public String getWert1Zeit()
	{
		return wert1Zeit;
	}

	public double getWert2()
	{
		return wert2;
	}

	public String getWert2Zeit()
	{
		return wert2Zeit;
	}

	public double getWert3()
	{
		return wert3;
	}

	public String getWert3Zeit()
	{
		return wert3Zeit;
	}

	public String getUnit()
	{
		return unit;
	}

	public Color getColor1()
	{
		return color1;
	}

	public Color getColor2()
	{
		return color2;
	}

	public Color getColor3()
	{
		return color3;
	}

}
