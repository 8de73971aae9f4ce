package frontoffice.Database.Reporting.Customer.Sitech.Month;

/**
 * One object of the Sitech monthly energy report; all values are formatted texts.
 */
public class SitechEnergyMonthBean
{
	String name = null;
	String consumptionSum = null;
	String consumptionWeek = null;
	String consumptionBasic = null;
	String consumptionWeekend = null;
	String costPerUnit = null;
	String costSum = null;
	String powerUnit = null;
	String sumCo2 = null;
	String unit = null;

	public SitechEnergyMonthBean()
	{
	}


	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getConsumptionSum()
	{
		return consumptionSum;
	}

	public void setConsumptionSum(String consumptionSum)
	{
		this.consumptionSum = consumptionSum;
	}

	public String getConsumptionWeek()
	{
		return consumptionWeek;
	}

	public void setConsumptionWeek(String consumptionWeek)
	{
		this.consumptionWeek = consumptionWeek;
	}

	public String getConsumptionBasic()
	{
		return consumptionBasic;
	}

	public void setConsumptionBasic(String consumptionBasic)
	{
		this.consumptionBasic = consumptionBasic;
	}

	public String getConsumptionWeekend()
	{
		return consumptionWeekend;
	}

	public void setConsumptionWeekend(String consumptionWeekend)
	{
		this.consumptionWeekend = consumptionWeekend;
	}

	public String getCostPerUnit()
	{
		return costPerUnit;
	}

	public void setCostPerUnit(String costPerUnit)
	{
		this.costPerUnit = costPerUnit;
	}

	public String getCostSum()
	{
		return costSum;
	}

	public void setCostSum(String costSum)
	{
		this.costSum = costSum;
	}

	public String getPowerUnit()
	{
		return powerUnit;
	}

	public void setPowerUnit(String powerUnit)
	{
		this.powerUnit = powerUnit;
	}

	public String getSumCo2()
	{
		return sumCo2;
	}

	public void setSumCo2(String sumCo2)
	{
		this.sumCo2 = sumCo2;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

}
