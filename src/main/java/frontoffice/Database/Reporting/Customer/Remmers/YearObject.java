package frontoffice.Database.Reporting.Customer.Remmers;

import frontoffice.Database.Structure.RatioType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Util.TimeValueInterface;

import java.util.Calendar;

/**
 * Year figures of one object up to till (the start of a month): the last month, the year to
 * date, the same two ranges one year before, the whole previous year and its average power, and
 * the change of the year to date against the year before in percent.
 */
public class YearObject
{
	double monthCurrent = 0;
	double rangeCurrent = 0;
	double monthBefore = 0;
	double rangeBefore = 0;
	double yearBefore = 0;
	double avgBefore = 0;
	double raum = 0;

	public YearObject(TimeValueInterface t, long till) throws Exception
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(till);
		c.add(Calendar.MONTH, -1);
		long monthStart = c.getTimeInMillis();
		c.setTimeInMillis(till - 1000);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		Calendar h = Calendar.getInstance();
		h.setTimeInMillis(till);
		c.set(Calendar.HOUR_OF_DAY, h.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, h.get(Calendar.MINUTE));
		c.set(Calendar.SECOND, h.get(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, h.get(Calendar.MILLISECOND));
		long yearStart = c.getTimeInMillis();
		c.add(Calendar.YEAR, -1);
		long yearStartBefore = c.getTimeInMillis();
		long tillBefore = yearBack(till);
		monthCurrent = t.getSum(monthStart, till);
		rangeCurrent = t.getSum(yearStart, till);
		monthBefore = t.getSum(yearBack(monthStart), tillBefore);
		rangeBefore = t.getSum(yearStartBefore, tillBefore);
		yearBefore = t.getSum(yearStartBefore, yearStart);
		double hours = (yearStart - yearStartBefore) / 3600000.0;
		avgBefore = hours > 0 ? yearBefore / hours : 0;
		if (t instanceof StructureDataSource)
		{
			// The enclosed volume is the structure's area times its height.
			try
			{
				Structure s = ((StructureDataSource) t).getStructure();
				if (s != null)
				{
					StructureRatioRel area = s.getStructureRatioRel(RatioType.TYPE_AREA_SIZE);
					StructureRatioRel height = s.getStructureRatioRel(RatioType.TYPE_HOEHE);
					if (area != null && height != null) raum = area.getValue(till) * height.getValue(till);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	static long yearBack(long time)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.YEAR, -1);
		return c.getTimeInMillis();
	}

	public double getMonthCurrent()
	{
		return monthCurrent;
	}

	public double getRangeCurrent()
	{
		return rangeCurrent;
	}

	public double getMonthBefore()
	{
		return monthBefore;
	}

	public double getRangeBefore()
	{
		return rangeBefore;
	}

	public double getYearBefore()
	{
		return yearBefore;
	}

	/**
	 * Average power of the previous year: its sum per hour.
	 */
	public double getAvgBefore()
	{
		return avgBefore;
	}

	/**
	 * Change of the year to date against the same range a year before, in percent; 0 without a
	 * value before.
	 */
	public double getDivPercent()
	{
		return rangeBefore != 0 ? (rangeCurrent - rangeBefore) / rangeBefore * 100.0 : 0;
	}

	/**
	 * Enclosed volume (m³) of the object's structure, 0 when unknown.
	 */
	public double getRaum()
	{
		return raum;
	}
}
