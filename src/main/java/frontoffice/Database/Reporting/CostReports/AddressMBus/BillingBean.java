package frontoffice.Database.Reporting.CostReports.AddressMBus;

/**
 * One billing line (HT/NT values, prices and meter counts) of the M-Bus billing and object meter count reports; all values but the tax rate are formatted texts.
 */
public class BillingBean
{
	String name = null;
	String medium = null;
	String fromShort = null;
	String tillShort = null;
	String meterCountStart = null;
	String meterCountEnd = null;
	String valueHT = null;
	String valueNT = null;
	String sumValueHT = null;
	String sumValueNT = null;
	String costHT = null;
	String costNT = null;
	String pricePerUnit = null;
	String preisHT = null;
	String preisNT = null;
	String preisGesHT = null;
	String preisGesNT = null;
	String preisGes = null;
	String preisGesMWS = null;
	String mwst = null;
	double mwstDouble;

	public BillingBean(String name)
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

	public String getValueHT()
	{
		return valueHT;
	}

	public void setValueHT(String valueHT)
	{
		this.valueHT = valueHT;
	}

	public String getValueNT()
	{
		return valueNT;
	}

	public void setValueNT(String valueNT)
	{
		this.valueNT = valueNT;
	}

	public String getSumValueHT()
	{
		return sumValueHT;
	}

	public void setSumValueHT(String sumValueHT)
	{
		this.sumValueHT = sumValueHT;
	}

	public String getSumValueNT()
	{
		return sumValueNT;
	}

	public void setSumValueNT(String sumValueNT)
	{
		this.sumValueNT = sumValueNT;
	}

	public String getCostHT()
	{
		return costHT;
	}

	public void setCostHT(String costHT)
	{
		this.costHT = costHT;
	}

	public String getCostNT()
	{
		return costNT;
	}

	public void setCostNT(String costNT)
	{
		this.costNT = costNT;
	}

	public String getPricePerUnit()
	{
		return pricePerUnit;
	}

	public void setPricePerUnit(String pricePerUnit)
	{
		this.pricePerUnit = pricePerUnit;
	}

	public String getPreisHT()
	{
		return preisHT;
	}

	public void setPreisHT(String preisHT)
	{
		this.preisHT = preisHT;
	}

	public String getPreisNT()
	{
		return preisNT;
	}

	public void setPreisNT(String preisNT)
	{
		this.preisNT = preisNT;
	}

	public String getPreisGesHT()
	{
		return preisGesHT;
	}

	public void setPreisGesHT(String preisGesHT)
	{
		this.preisGesHT = preisGesHT;
	}

	public String getPreisGesNT()
	{
		return preisGesNT;
	}

	public void setPreisGesNT(String preisGesNT)
	{
		this.preisGesNT = preisGesNT;
	}

	public String getPreisGes()
	{
		return preisGes;
	}

	public void setPreisGes(String preisGes)
	{
		this.preisGes = preisGes;
	}

	public String getPreisGesMWS()
	{
		return preisGesMWS;
	}

	public void setPreisGesMWS(String preisGesMWS)
	{
		this.preisGesMWS = preisGesMWS;
	}

	public String getMwst()
	{
		return mwst;
	}

	public void setMwst(String mwst)
	{
		this.mwst = mwst;
	}

	public double getMwstDouble()
	{
		return mwstDouble;
	}

	public void setMwstDouble(double mwstDouble)
	{
		this.mwstDouble = mwstDouble;
	}

}
