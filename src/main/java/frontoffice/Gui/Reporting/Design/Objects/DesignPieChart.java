package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Report element "PieChart": for an object (structure) one slice per source with its sum over the
 * range; for a single source one slice per hour, day or month of the range.
 */
public class DesignPieChart extends DesignChart
{
	private static final long serialVersionUID = 5402066163271416860L;

	public DesignPieChart(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_PIECHART;
	}

	protected JFreeChart createChart(long from, long till) throws Exception
	{
		DefaultPieDataset<String> dataset = new DefaultPieDataset<String>();
		if (getDBObjectReport() instanceof Structure)
		{
			for (StructureDataSource s : ((Structure) getDBObjectReport()).structureDataSources())
			{
				if (s.canSum())
					dataset.setValue(s.getName(), s.getSum(from, till));
			}
		} else
		{
			int period = getPeriod(from, till);
			TimeValueInterface source = getSource(period);
			String format = getPeriodFormat(period);
			for (TimeValue t : source.timeValues(period, from, till))
				dataset.setValue(DateTool.getTimeString(format, t.getTime() - 1), t.getValue());
		}
		return ChartFactory.createPieChart(title, dataset, false, false, false);
	}
}
