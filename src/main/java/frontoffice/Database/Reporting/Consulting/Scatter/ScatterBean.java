/*
 * Holds one row of the frequency distribution for the report template: a value range as text, its
 * count, a percentage text and its position. getValueCount builds its text from the int count, so
 * the string given to setValueCount does not change what the getter returns.
 */
package frontoffice.Database.Reporting.Consulting.Scatter;

/**
 * 
 * Bean representing data for the report.
 * 
 * use get/set...
 * 
 */
public class ScatterBean
{
	String valueFrom = "";

	String valueTill = "";

	String valueCount = "";

	String valuePercent = "";

	int position = 0;
	
	int count = 0;

	public ScatterBean(int position)
	{
		this.position = position;
	}

	public String getValueFrom()
	{
		return valueFrom;
	}

	public void setValueFrom(String valueFrom)
	{
		this.valueFrom = valueFrom;
	}
	
	public String getName()
	{
		// Joins both range ends, for example "10-20" for from "10" and till "20"; unset ends give
		// "-".
		return valueFrom+"-"+valueTill;
	}

	public String getValueTill()
	{
		return valueTill;
	}

	public void setValueTill(String valueTill)
	{
		this.valueTill = valueTill;
	}

	public String getValueCount()
	{
		// Text of the int count, for example "7".
		return ""+count;
	}

	public void setValueCount(String valueCount)
	{
		this.valueCount = valueCount;
	}

	public String getValuePercent()
	{

		return valuePercent;
	}

	public void setValuePercent(String valuePercent)
	{
		this.valuePercent = valuePercent;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}
	
	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
