package frontoffice.Gui.Analysis.FrequencyChart.DayView;

import frontoffice.Gui.Analysis.FrequencyChart.FQChartDataSource;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

/**
 * The values of a frequency chart source back in time order, for the day view: value, lowered
 * (corrected) value and the limit the lowering cuts at (the source's highest value times its
 * factor).
 */
public class ChartDataSource
{
	FQChartDataSource source = null;
	ArrayList<TimeValue> valueList = new ArrayList<TimeValue>();

	public ChartDataSource(FQChartDataSource source)
	{
		this.source = source;
		for (TimeValue t : source.values())
		{
			TimeValue c = new TimeValue(t.getTime(), t.getValue(), t.isHoleValue);
			c.setCorrectedValue(t.getCorrectedValue());
			valueList.add(c);
		}
		TimeValue.sortByTime(valueList);
	}

	public ArrayList<TimeValue> values()
	{
		return valueList;
	}

	public String getSourceName()
	{
		return source.getSourceName();
	}

	public String getUnit()
	{
		return source.getYLable();
	}

	/** Double.MAX_VALUE when there are no values */
	public double getMinValue()
	{
		return source.getMinValue();
	}

	public double getMaxValue()
	{
		return source.getMaxValue();
	}

	/** top of the value axis: the highest value before lowering */
	public double getChartMax()
	{
		return source.getMaxValueOrg();
	}

	/** the value the lowering cuts at */
	public double getLimesValue()
	{
		return source.getMaxValueOrg() * source.getFactor();
	}

	public long getMinTime()
	{
		return source.getMinTime();
	}

	public long getMaxTime()
	{
		return source.getMaxTime();
	}
}
