package frontoffice.Database.Reporting.ObjectEnergie;

/**
 * One object of the energy/CO2 report; all values are formatted texts.
 */
public class ObjectEnergyBean
{
	String name = null;
	String consumption = null;
	String costPerUnit = null;
	String powerUnit = null;
	String sumCo2 = null;
	String summe = null;
	String summeIncTax = null;
	String unit = null;

	public ObjectEnergyBean()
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

	public String getConsumption()
	{
		return consumption;
	}

	public void setConsumption(String consumption)
	{
		this.consumption = consumption;
	}

	public String getCostPerUnit()
	{
		return costPerUnit;
	}

	public void setCostPerUnit(String costPerUnit)
	{
		this.costPerUnit = costPerUnit;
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

	public String getSumme()
	{
		return summe;
	}

	public void setSumme(String summe)
	{
		this.summe = summe;
	}

	public String getSummeIncTax()
	{
		return summeIncTax;
	}

	public void setSummeIncTax(String summeIncTax)
	{
		this.summeIncTax = summeIncTax;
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
