package frontoffice.Database.Reporting.Consulting.Scatter;

import java.util.ArrayList;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * One series of points for the scatter chart: x is the time of day in hours, y the value.
 */
public class ScatterDataset extends AbstractXYDataset
{
	private static final long serialVersionUID = 1L;

	ArrayList<Double> xValues = new ArrayList<Double>();
	ArrayList<Double> yValues = new ArrayList<Double>();

	public void setX(int item, Double x)
	{
		while (xValues.size() <= item) xValues.add(0.0);
		xValues.set(item, x);
	}

	public void setY(int item, double y)
	{
		while (yValues.size() <= item) yValues.add(0.0);
		yValues.set(item, y);
	}

	@Override
	public int getSeriesCount()
	{
		return 1;
	}

	@Override
	public Comparable<String> getSeriesKey(int series)
	{
		return "";
	}

	@Override
	public int getItemCount(int series)
	{
		return Math.min(xValues.size(), yValues.size());
	}

	@Override
	public Number getX(int series, int item)
	{
		return xValues.get(item);
	}

	@Override
	public Number getY(int series, int item)
	{
		return yValues.get(item);
	}
}
