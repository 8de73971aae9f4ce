package frontoffice.Database.Reporting.Consulting.MonthCost;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.PriceFinder;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;

/**
 * Daily costs of one object between from and till: the daily consumption times the price of the
 * object's contract (found at from) in force for that day. Without a contract the consumption
 * itself is given, in the object's unit.
 */
public class DaySource
{
	TimeValueInterface object = null;
	ArrayList<TimeValue> valueList = new ArrayList<TimeValue>();
	String unit = null;
	double price = 0;

	public DaySource(TimeValueInterface object, long from, long till)
	{
		this.object = object;
		unit = object.getUnit();
		Contract contract = null;
		try
		{
			contract = getContract(object, from);
			if (contract != null)
			{
				price = contract.getPrice(1, from);
				unit = "\u20ac";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ArrayList<TimeValue> list = object.timeValues(86400, from, till);
		if (list != null)
		{
			for (TimeValue t : list)
			{
				double v = t.getValue();
				// a day value is stamped at the end of its day, so the price before that time counts
				if (contract != null) price = new PriceFinder(contract, from, till).getPriceValue(1, t.getTime());
				if (contract != null) v = v * price;
				valueList.add(new TimeValue(t.getTime(), v));
			}
		}
	}

	static Contract getContract(TimeValueInterface object, long from) throws Exception
	{
		Channel channel = null;
		MeasurePos measurePos = null;
		if (object instanceof Channel) channel = (Channel) object;
		else if (object instanceof MeasurePos) measurePos = (MeasurePos) object;
		else if (object instanceof StructureDataSource)
		{
			measurePos = ((StructureDataSource) object).getMeasurePos();
			channel = ((StructureDataSource) object).getChannel();
		}
		if (measurePos != null && measurePos.mpContractRels(from).size() > 0)
			return measurePos.mpContractRels(from).get(0).getContract();
		if (channel != null && channel.channelContractRels(from).size() > 0)
			return channel.channelContractRels(from).get(0).getContract();
		return null;
	}

	/**
	 * One value per day; its time is the end of the day as delivered by the object.
	 */
	public ArrayList<TimeValue> values()
	{
		return valueList;
	}

	public String getUnit()
	{
		return unit;
	}

	public TimeValueInterface getObject()
	{
		return object;
	}
}
