package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.Date;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Report element "LineChart": the source's values of the range over time.
 */
public class DesignLineChart extends DesignChart
{
	private static final long serialVersionUID = -742913180577447329L;

	public DesignLineChart(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_LINECHART;
	}

	protected JFreeChart createChart(long from, long till) throws Exception
	{
		TimeValueInterface source = getSource(getPeriod(from, till));
		TimeSeries series = new TimeSeries(source.getName());
		for (TimeValue t : source.timeValues(from, till))
			series.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), t.getValue());
		JFreeChart c = ChartFactory.createTimeSeriesChart(title, "", source.getUnit(), new TimeSeriesCollection(series),
				false, false, false);
		((XYPlot) c.getPlot()).getRenderer().setSeriesPaint(0, color);
		return c;
	}
}
