/*
 * Collects one data source's monthly values into twelve slots so a row can show each month plus a
 * total and an average. Each value goes to the month before its timestamp, so a reading stamped 1
 * Feb 00:00 fills slot 0.
 */
package frontoffice.Database.Reporting.Customer.EWE.QuellenReport;

import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;

import java.util.Calendar;

public class MonthValueData
{	
	/**
	 * Slot 12 is never written by add, so it always reads 0.0.
	 */
	double[] values=new double[13];
	StructureDataSource source=null;
	/**
	 * Counts calls to add, not distinct months.
	 */
	double count=0;
	
	public MonthValueData(StructureDataSource source)
	{
		this.source=source;
	}
	public void add(TimeValue tv)
	{
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(tv.getTime());
		c.add(Calendar.MONTH,-1);
		int month=c.get(Calendar.MONTH);
		// A later value for the same month overwrites the earlier one but still raises count. Two
		// March values, 10 and 20, leave slot 2 at 20 and count at 2, so the average is 20/2 = 10.
		if (month==0) values[0]=tv.getCorrectedValue();
		else if (month==1) values[1]=tv.getCorrectedValue();
		else if (month==2) values[2]=tv.getCorrectedValue();
		else if (month==3) values[3]=tv.getCorrectedValue();
		else if (month==4) values[4]=tv.getCorrectedValue();
		else if (month==5) values[5]=tv.getCorrectedValue();
		else if (month==6) values[6]=tv.getCorrectedValue();
		else if (month==7) values[7]=tv.getCorrectedValue();
		else if (month==8) values[8]=tv.getCorrectedValue();
		else if (month==9) values[9]=tv.getCorrectedValue();
		else if (month==10) values[10]=tv.getCorrectedValue();
		else if (month==11) values[11]=tv.getCorrectedValue();
		count++;
	}
	public double getValue(int i)
	{
		// Indexes 0 to 12 are in range; any other index throws ArrayIndexOutOfBoundsException.
		return values[i];
	}	
	public double getSum()
	{
		double sum=0;
		for (int i=0;i<12;i++) sum+=values[i];
		return sum;
	}
	public double getAVG()
	{
		double sum=0;
		for (int i=0;i<12;i++) sum+=values[i];
		// Returns 0.0 when nothing has been added.
		if (count>0)
		{
			return sum/count;
		}
		return 0.0;
	}
	public String getName()
	{
		return source.getName();
	}
	public StructureDataSource getSource()
	{
		return source;
	}
	public String getUnit()
	{
		return source.getUnit();
	}
	public Structure getStructure()
	{
		return source.getStructure();
	}
	public boolean canSum()
	{
		return source.canSum();
	}
	public boolean canAVG()
	{
		return source.canAvg();
	}
}
