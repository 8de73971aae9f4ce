package frontoffice.Gui.Analysis.WindChart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Draws each wind value (x = direction in degrees, y = speed) as a dot in colour c, the last one
 * larger in the colour of the current value's rating (green, or red when it is critical).
 */
public class MyDefaultPolarItemRenderer extends DefaultPolarItemRenderer
{
	private static final long serialVersionUID = -4012655720153604511L;

	/** rating colour of the latest value, set by the wind panel for every chart */
	static Color colorLastValue = Color.green;

	/** colour of the other values; blue when the range does not reach the current time */
	Color c = Color.red;

	public static void setColorLastValue(Color color)
	{
		colorLastValue = color;
	}

	public static Color getColorLastValue()
	{
		return colorLastValue;
	}

	public void setC(Color c)
	{
		this.c = c;
	}

	public Color getC()
	{
		return c;
	}

	@Override
	public void drawSeries(Graphics2D g2, Rectangle2D dataArea, PlotRenderingInfo info, PolarPlot plot,
			XYDataset dataset, int seriesIndex)
	{
		ValueAxis axis = plot.getAxisForDataset(plot.indexOf(dataset));
		int count = dataset.getItemCount(seriesIndex);
		for (int i = 0; i < count; i++)
		{
			Point p = plot.translateToJava2D(dataset.getXValue(seriesIndex, i), dataset.getYValue(seriesIndex, i),
					axis, dataArea);
			boolean last = i == count - 1;
			int d = last ? 10 : 4;
			g2.setPaint(last ? colorLastValue : c);
			g2.fillOval(p.x - d / 2, p.y - d / 2, d, d);
		}
	}
}
