package frontoffice.Database.Reporting.Consulting.MonthCost;

import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Average daily costs per weekday between from and till, and the rank of each weekday (1 = the
 * most expensive). The template gets one empty record; the figures are parameters.
 */
public class MonthCostSource extends ReportSource
{
	Map<String, Object> params = new HashMap<String, Object>();
	DaySource daySource = null;
	// index 0 = Monday ... 6 = Sunday
	double[] sum = new double[7];
	int[] count = new int[7];
	double[] avg = new double[7];
	int[] pos = new int[7];

	public MonthCostSource(TimeValueInterface object, long from, long till)
	{
		super(Object.class);
		daySource = new DaySource(object, from, till);
		Calendar c = Calendar.getInstance();
		for (TimeValue t : daySource.values())
		{
			// A day value is stamped at the end of its day.
			c.setTimeInMillis(t.getTime() - 1000);
			int d = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			sum[d] += t.getValue();
			count[d]++;
		}
		for (int i = 0; i < 7; i++)
		{
			avg[i] = count[i] > 0 ? sum[i] / count[i] : 0;
		}
		for (int i = 0; i < 7; i++)
		{
			pos[i] = 1;
			for (int j = 0; j < 7; j++)
			{
				if (avg[j] > avg[i] || (avg[j] == avg[i] && j < i)) pos[i]++;
			}
		}
	}

	public double getAVG(int day)
	{
		return avg[day];
	}

	public String getUnit()
	{
		return daySource.getUnit();
	}

	String formatAVG(int day)
	{
		return FOFormat.formatNumber(avg[day], 2) + " " + daySource.getUnit();
	}

	public String getAVGMontag() {return formatAVG(0);}
	public String getAVGDienstag() {return formatAVG(1);}
	public String getAVGMittwoch() {return formatAVG(2);}
	public String getAVGDonnerstag() {return formatAVG(3);}
	public String getAVGFreitag() {return formatAVG(4);}
	public String getAVGSamstag() {return formatAVG(5);}
	public String getAVGSonntag() {return formatAVG(6);}

	public String getPosMontag() {return "" + pos[0];}
	public String getPosDienstag() {return "" + pos[1];}
	public String getPosMittwoch() {return "" + pos[2];}
	public String getPosDonnerstag() {return "" + pos[3];}
	public String getPosFreitag() {return "" + pos[4];}
	public String getPosSamstag() {return "" + pos[5];}
	public String getPosSonntag() {return "" + pos[6];}

	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		return new JREmptyDataSource(1);
	}

	@Override
	public void dispose(JRDataSource dataSource) throws JRException
	{
	}

	@Override
	public Map<String, Object> getParams()
	{
		return params;
	}

	public void setParams(Map<String, Object> params)
	{
		this.params = params;
	}
}
