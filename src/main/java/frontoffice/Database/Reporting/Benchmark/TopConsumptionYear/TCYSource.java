package frontoffice.Database.Reporting.Benchmark.TopConsumptionYear;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Top five consumers of the year that starts at the report's start time, compared with the
 * year before. Sums and averages run over all objects; the percentages give the share of the
 * top five in the sum of all objects.
 */
public class TCYSource extends ReportSource
{
	public static final int TOP = 5;

	Map<String, Object> params = new HashMap<String, Object>();
	ArrayList<TCYBean> list = new ArrayList<TCYBean>();
	String unit = "";
	long from = 0;
	long till = 0;
	long fromVorjahr = 0;
	double sumAktuell = 0;
	double sumVorjahr = 0;
	double topAktuell = 0;
	double topVorjahr = 0;
	int count = 0;

	public TCYSource(ArrayList<TimeValueInterface> objectList, long from, boolean useSourceName)
	{
		super(TCYBean.class);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		this.from = from;
		c.add(Calendar.YEAR, 1);
		till = c.getTimeInMillis();
		c.setTimeInMillis(from);
		c.add(Calendar.YEAR, -1);
		fromVorjahr = c.getTimeInMillis();
		ArrayList<TCYBean> all = new ArrayList<TCYBean>();
		for (TimeValueInterface o : objectList)
		{
			try
			{
				double aktuell = o.getSum(from, till);
				double vorjahr = o.getSum(fromVorjahr, from);
				if (Double.isNaN(aktuell)) aktuell = 0;
				if (Double.isNaN(vorjahr)) vorjahr = 0;
				if (count == 0 && o.getUnit() != null) unit = o.getUnit();
				sumAktuell += aktuell;
				sumVorjahr += vorjahr;
				count++;
				all.add(new TCYBean(getName(o, useSourceName), aktuell, vorjahr, unit));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		Collections.sort(all, new Comparator<TCYBean>()
		{
			public int compare(TCYBean o1, TCYBean o2)
			{
				return Double.compare(o2.getWertAktuellDouble(), o1.getWertAktuellDouble());
			}
		});
		for (int i = 0; i < all.size() && i < TOP; i++)
		{
			list.add(all.get(i));
			topAktuell += all.get(i).getWertAktuellDouble();
			topVorjahr += all.get(i).getWertVorjahrDouble();
		}
	}

	/**
	 * The object's own name with useSourceName, else the name of what it belongs to (the
	 * structure of a source, the device of a channel).
	 */
	String getName(TimeValueInterface o, boolean useSourceName)
	{
		if (!useSourceName)
		{
			if (o instanceof StructureDataSource && ((StructureDataSource) o).getStructure() != null)
				return ((StructureDataSource) o).getStructure().getName();
			if (o instanceof Channel && ((Channel) o).getDevice() != null)
				return ((Channel) o).getDevice().getName();
		}
		return o.getName();
	}

	public ArrayList<TCYBean> list()
	{
		return list;
	}

	public String getUnit()
	{
		return unit;
	}

	public String getAktuellesJahr()
	{
		return DateTool.getTimeString("yyyy", from);
	}

	public String getVorjahr()
	{
		return DateTool.getTimeString("yyyy", fromVorjahr);
	}

	public String getZeitVon()
	{
		return DateTool.getTimeString("dd.MM.yyyy", from);
	}

	public String getZeitBis()
	{
		return DateTool.getTimeString("dd.MM.yyyy", till - 1);
	}

	public String getZeitRaum()
	{
		return getZeitVon() + " - " + getZeitBis();
	}

	public String getSumAktuell()
	{
		return FOFormat.formatNumber(sumAktuell, 2) + " " + unit;
	}

	public String getSumVorjahr()
	{
		return FOFormat.formatNumber(sumVorjahr, 2) + " " + unit;
	}

	public String getAvgAktuell()
	{
		return FOFormat.formatNumber(count > 0 ? sumAktuell / count : 0, 2) + " " + unit;
	}

	public String getAvgVorjahr()
	{
		return FOFormat.formatNumber(count > 0 ? sumVorjahr / count : 0, 2) + " " + unit;
	}

	public String getProzentAktuell()
	{
		return FOFormat.formatNumber(sumAktuell != 0 ? topAktuell / sumAktuell * 100.0 : 0, 1) + " %";
	}

	public String getProzentVorjahr()
	{
		return FOFormat.formatNumber(sumVorjahr != 0 ? topVorjahr / sumVorjahr * 100.0 : 0, 1) + " %";
	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		return new JRBeanCollectionDataSource(list);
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
