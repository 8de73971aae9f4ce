package frontoffice.Database.Reporting.Customer.Sitech.Week;

/**
 * One object of the Sitech weekly energy report; all values are formatted texts.
 */
public class SitechEnergyWeekBean
{
	String name = null;
	String consumptionSum = null;
	String consumptionMoSa = null;
	String consumptionSaSa = null;
	String consumptionSaSo = null;
	String costPerUnit = null;
	String costSum = null;
	String powerUnit = null;
	String sumCo2 = null;
	String unit = null;

	public SitechEnergyWeekBean()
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

	public String getConsumptionMoSa()
	{
		return consumptionMoSa;
	}

	public void setConsumptionMoSa(String consumptionMoSa)
	{
		this.consumptionMoSa = consumptionMoSa;
	}

	public String getConsumptionSaSa()
	{
		return consumptionSaSa;
	}

	public void setConsumptionSaSa(String consumptionSaSa)
	{
		this.consumptionSaSa = consumptionSaSa;
	}

	public String getConsumptionSaSo()
	{
		return consumptionSaSo;
	}

	public void setConsumptionSaSo(String consumptionSaSo)
	{
		this.consumptionSaSo = consumptionSaSo;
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
