package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jfree.chart.JFreeChart;

/**
 * Common part of the chart elements of a report design (bar, line, pie): title, data source
 * (DBObject; without one the report's object, or example values), time range, colour and layer.
 * The chart is built in initDesignPara and painted over the element's whole area.
 */
public abstract class DesignChart extends DesignObject
{
	private static final long serialVersionUID = -8818853412733706734L;

	protected JFreeChart chart = null;
	protected String title = null;
	protected Color color = Color.blue;

	public DesignChart(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
		setBackground(Color.white);
	}

	public ArrayList<DesignPara> designParas()
	{
		if (paraMeterList == null)
		{
			paraMeterList = new ArrayList<DesignPara>();
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TEXT, "Title", ""));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_DBOBJECT, "DBObject", null));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TIME_RANGE, "Range", Integer.valueOf(3)));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_COLOR, "Foreground", Color.blue));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "Layer", DesignObject.LAYER_MIDDLE));
		}
		return paraMeterList;
	}

	public void initDesignPara()
	{
		for (DesignPara designPara : designParas())
		{
			switch (designPara.getName())
			{
			case "Title":
				title = designPara.getValueRemoveHTML();
				break;
			case "Foreground":
				color = designPara.getColor(Color.blue);
				break;
			case "Layer":
				setLayer(designPara.getValueInt(LAYER_MIDDLE.intValue()));
				break;
			case "Range":
				DesignTimeRange r = designPara.getDesignTimeRange();
				if (r != null)
				{
					setFromReport(r.getFrom());
					setTillReport(r.getTill());
					setTimeRangeReport(r);
				}
				break;
			case "DBObject":
				if (designPara.getDBObject() != null)
					setDBObjectReport(designPara.getDBObject());
				break;
			}
		}
		try
		{
			chart = createChart(getFrom(), getTill());
			if (chart != null)
				chart.setBackgroundPaint(getBackground());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		repaint();
	}

	protected long getFrom()
	{
		return getFromReport() != null ? getFromReport().getTime() : 0;
	}

	protected long getTill()
	{
		return getTillReport() != null ? getTillReport().getTime() : 0;
	}

	/**
	 * the report's (or the element's) object, or example values of the given period
	 */
	protected TimeValueInterface getSource(int period)
	{
		if (getDBObjectReport() instanceof TimeValueInterface)
			return (TimeValueInterface) getDBObjectReport();
		return ExampleObject.create(getDBFactory(), period);
	}

	/**
	 * The period (seconds) the values of a range are summed to: hours up to two days, days up to
	 * 92 days, months beyond.
	 */
	public static int getPeriod(long from, long till)
	{
		long span = till - from;
		if (span <= 2 * 86400000L)
			return 3600;
		if (span <= 92 * 86400000L)
			return 86400;
		return 2592000;
	}

	/**
	 * the date format of a value label for the period
	 */
	public static String getPeriodFormat(int period)
	{
		if (period < 86400)
			return "HH:mm";
		if (period < 2592000)
			return "dd.MM.";
		return "MM.yyyy";
	}

	protected abstract JFreeChart createChart(long from, long till) throws Exception;

	public JFreeChart getChart()
	{
		return chart;
	}

	public void doResize()
	{
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (chart != null)
			chart.draw((Graphics2D) g, new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
	}
}
