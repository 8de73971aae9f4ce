package frontoffice.Database.Reporting.Consulting.Scatter;

import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Frequency distribution of an object's power values: the values between from and till are
 * counted in bands of the given width, starting at 0 (or below, for negative values). Without a
 * width the range of the values is split into ten bands. One ScatterBean per band.
 */
public class ScatterSource extends ReportSource
{
	public static final int DEFAULT_BANDS = 10;

	Map<String, Object> params = new HashMap<String, Object>();
	ArrayList<ScatterBean> list = new ArrayList<ScatterBean>();
	String unit = null;

	public ScatterSource(TimeValueInterface object, long from, long till, double range)
	{
		super(ScatterBean.class);
		unit = object.getPowerUnit();
		ArrayList<Double> values = new ArrayList<Double>();
		ArrayList<TimeValue> timeValues = object.powerTimeValues(from, till);
		if (timeValues != null)
		{
			for (TimeValue t : timeValues)
			{
				if (!t.isHoleValue && !Double.isNaN(t.getValue())) values.add(t.getValue());
			}
		}
		if (values.size() == 0) return;
		double min = 0;
		double max = 0;
		for (double v : values)
		{
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		if (range <= 0)
		{
			range = (max - min) / DEFAULT_BANDS;
			if (range <= 0) range = 1;
		}
		double start = Math.floor(min / range) * range;
		int bands = Math.max(1, (int) Math.ceil((max - start) / range));
		for (int i = 0; i < bands; i++)
		{
			ScatterBean b = new ScatterBean(i + 1);
			b.setValueFrom(FOFormat.formatNumber(start + i * range, 2));
			b.setValueTill(FOFormat.formatNumber(start + (i + 1) * range, 2));
			list.add(b);
		}
		for (double v : values)
		{
			int i = (int) Math.floor((v - start) / range);
			if (i >= bands) i = bands - 1;
			ScatterBean b = list.get(i);
			b.setCount(b.getCount() + 1);
		}
		for (ScatterBean b : list)
		{
			b.setValuePercent(FOFormat.formatNumber(b.getCount() * 100.0 / values.size(), 1) + " %");
		}
	}

	public ArrayList<ScatterBean> list()
	{
		return list;
	}

	public String getUnit()
	{
		return unit;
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
