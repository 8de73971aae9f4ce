package frontoffice.Database.Reporting.MeterCount;

/**
 * One meter line of the meter count report: counts at start and end and the consumption between; all values are formatted texts.
 */
public class MeterCountBean
{
	String name = null;
	String medium = null;
	String fromShort = null;
	String tillShort = null;
	String meterCountStart = null;
	String meterCountEnd = null;
	String value = null;
	String sumValue = null;

	public MeterCountBean(String name)
	{
		this.name = name;
	}


	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMedium()
	{
		return medium;
	}

	public void setMedium(String medium)
	{
		this.medium = medium;
	}

	public String getFromShort()
	{
		return fromShort;
	}

	public void setFromShort(String fromShort)
	{
		this.fromShort = fromShort;
	}

	public String getTillShort()
	{
		return tillShort;
	}

	public void setTillShort(String tillShort)
	{
		this.tillShort = tillShort;
	}

	public String getMeterCountStart()
	{
		return meterCountStart;
	}

	public void setMeterCountStart(String meterCountStart)
	{
		this.meterCountStart = meterCountStart;
	}

	public String getMeterCountEnd()
	{
		return meterCountEnd;
	}

	public void setMeterCountEnd(String meterCountEnd)
	{
		this.meterCountEnd = meterCountEnd;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getSumValue()
	{
		return sumValue;
	}

	public void setSumValue(String sumValue)
	{
		this.sumValue = sumValue;
	}

}
