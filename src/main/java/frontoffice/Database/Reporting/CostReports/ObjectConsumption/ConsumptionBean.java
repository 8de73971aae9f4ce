package frontoffice.Database.Reporting.CostReports.ObjectConsumption;

/**
 * One source line of the object consumption cost report; all values are formatted texts.
 */
public class ConsumptionBean
{
	String name = null;
	String medium = null;
	String fromShort = null;
	String tillShort = null;
	String valueSource = null;
	String sumValue = null;
	String preis = null;
	String preisPerUnit = null;
	String preisGes = null;

	public ConsumptionBean(String name)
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

	public String getValueSource()
	{
		return valueSource;
	}

	public void setValueSource(String valueSource)
	{
		this.valueSource = valueSource;
	}

	public String getSumValue()
	{
		return sumValue;
	}

	public void setSumValue(String sumValue)
	{
		this.sumValue = sumValue;
	}

	public String getPreis()
	{
		return preis;
	}

	public void setPreis(String preis)
	{
		this.preis = preis;
	}

	public String getPreisPerUnit()
	{
		return preisPerUnit;
	}

	public void setPreisPerUnit(String preisPerUnit)
	{
		this.preisPerUnit = preisPerUnit;
	}

	public String getPreisGes()
	{
		return preisGes;
	}

	public void setPreisGes(String preisGes)
	{
		this.preisGes = preisGes;
	}

}
