package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Stand-in data source of the report designer: design objects without a source of their own show
 * these example values. One value per period (seconds), stamped at the period's end like stored
 * values; the value follows a fixed yearly and weekly wave, so the same range always gives the
 * same values.
 */
public class ExampleObject implements TimeValueInterface
{
	static final Color[] COLORS = { Color.blue, Color.red, Color.green.darker(), Color.orange, Color.magenta,
			Color.cyan.darker(), Color.gray };

	DBFactory factory = null;
	int period = 86400;
	Medium medium = null;
	boolean mediumRead = false;

	protected ExampleObject(DBFactory factory, int period)
	{
		this.factory = factory;
		this.period = period > 0 ? period : 86400;
	}

	public static ExampleObject create(DBFactory factory, int period)
	{
		return new ExampleObject(factory, period);
	}

	/**
	 * The example value of the period ending at time: 100 per day, +-30 % over the year, 20 % less
	 * at weekends, scaled to the period's length.
	 */
	public double getExampleValue(long time)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time - 1);
		double day = 100 * (1 + 0.3 * Math.cos(2 * Math.PI * (c.get(Calendar.DAY_OF_YEAR) - 15) / 365.0));
		int dow = c.get(Calendar.DAY_OF_WEEK);
		if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY)
			day *= 0.8;
		return Math.round(day * period / 86400.0 * 1000) / 1000.0;
	}

	public String getName()
	{
		return "Beispiel";
	}

	public String getDescription()
	{
		return "Beispieldaten";
	}

	/**
	 * one value per period from the first period end after from up to till
	 */
	public ArrayList<TimeValue> timeValues(long from, long till)
	{
		return timeValues(period, from, till);
	}

	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till)
	{
		return timeValues(from, till);
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till)
	{
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		ExampleObject o = period == this.period ? this : new ExampleObject(factory, period);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(FODate.getDay(from, 0));
		// the first period end after from
		while (c.getTimeInMillis() <= from)
			MeasurePos.stepTime(period, c);
		while (c.getTimeInMillis() <= till)
		{
			ret.add(new TimeValue(c.getTimeInMillis(), o.getExampleValue(c.getTimeInMillis())));
			MeasurePos.stepTime(period, c);
		}
		return ret;
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour)
	{
		return timeValues(period, from, till);
	}

	public ArrayList<TimeValue> powerTimeValues(long from, long till)
	{
		ArrayList<TimeValue> ret = timeValues(from, till);
		for (TimeValue t : ret)
			t.setValue(t.getValue() * getPowerFactor());
		return ret;
	}

	/**
	 * per day: the day's work, its mean power and a peak half above it
	 */
	public ArrayList<DayValue> peakValues(long from, long till)
	{
		ArrayList<DayValue> ret = new ArrayList<DayValue>();
		ExampleObject day = new ExampleObject(factory, 86400);
		for (TimeValue t : day.timeValues(from, till))
		{
			double avg = t.getValue() / 24;
			ret.add(new DayValue(FODate.getDay(t.getTime() - 1, 0), 24, avg * 0.5, avg * 1.5, t.getValue(), avg));
		}
		return ret;
	}

	public ArrayList<MonatsWert> monthPeakValues(long from, long till)
	{
		ArrayList<MonatsWert> ret = new ArrayList<MonatsWert>();
		MonatsWert m = null;
		double min = 0, max = 0, work = 0;
		int count = 0;
		long month = -1;
		for (DayValue d : peakValues(from, till))
		{
			long dm = FODate.getMonth(d.getTime(), 0);
			if (dm != month)
			{
				if (month >= 0)
					ret.add(new MonatsWert(month, count, min, max, work, work / Math.max(1, count)));
				month = dm;
				min = d.getMinPower();
				max = d.getMaxPower();
				work = 0;
				count = 0;
			}
			min = Math.min(min, d.getMinPower());
			max = Math.max(max, d.getMaxPower());
			work += d.getWork();
			count += d.getCount();
		}
		if (month >= 0)
			ret.add(new MonatsWert(month, count, min, max, work, work / Math.max(1, count)));
		return ret;
	}

	public double getSum(long from, long till)
	{
		double sum = 0;
		for (TimeValue t : timeValues(from, till))
			sum += t.getValue();
		return sum;
	}

	public double getAVG(long from, long till)
	{
		ArrayList<TimeValue> list = timeValues(from, till);
		return list.size() > 0 ? getSum(from, till) / list.size() : 0;
	}

	public TimeValue getLastValue()
	{
		ArrayList<TimeValue> list = timeValues(System.currentTimeMillis() - 2L * period * 1000, System.currentTimeMillis());
		return list.size() > 0 ? list.get(list.size() - 1) : null;
	}

	public String getUnit()
	{
		return getMedium() != null && getMedium().getUnit() != null ? getMedium().getUnit() : "kWh";
	}

	public String getPowerUnit()
	{
		return getMedium() != null && getMedium().getPowerUnit() != null ? getMedium().getPowerUnit() : "kW";
	}

	/**
	 * the factory's first medium, null without one
	 */
	public Medium getMedium()
	{
		if (!mediumRead)
		{
			mediumRead = true;
			try
			{
				if (factory != null && factory.mediums().size() > 0)
					medium = factory.mediums().get(0);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return medium;
	}

	public double getPowerFactor()
	{
		return 3600.0 / period;
	}

	public int getPeriod()
	{
		return period;
	}

	public boolean canSum()
	{
		return true;
	}

	public boolean canAvg()
	{
		return true;
	}

	public Color getColor(int pos)
	{
		return COLORS[Math.abs(pos) % COLORS.length];
	}

	public MeasureType getMeasureType()
	{
		return null;
	}
}
