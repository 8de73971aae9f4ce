/*
 * Panel wrapping a JFreeChart XY bar chart of a MyDataset for one TimeValueInterface object,
 * titled with the object's name and with the x axis labelled by its unit or, when isPower is set,
 * its power unit. The full constructor stores its inputs, builds the chart in createChart and
 * places it in a zoomable ChartPanel that reports mouse events back to this panel. store writes
 * the chart as JPEG at the panel's current size and print opens the ChartPanel's print job. The
 * no-argument constructor builds an empty panel with no chart.
 */
package frontoffice.Gui.Analysis.Distribution;

import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.ui.RectangleInsets;

public class DistributionChart extends JPanel implements ChartMouseListener
{
	private static final long serialVersionUID = 7151124723674798329L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	JFreeChart jfreechart = null;
	XYPlot xyplot = null;
	BorderLayout borderLayout1 = new BorderLayout();
	ChartPanel chartpanel = null;
	TimeValueInterface object = null;
	long from = 0, till = 0;
	boolean isPower = false;
	MyDataset dataset = null;

	/**
	 * Leaves jfreechart and chartpanel null and sets no layout; store and print need a panel built
	 * with the other constructor.
	 */
	public DistributionChart()
	{
	}

	public DistributionChart(TimeValueInterface object, long from, long till, boolean isPower, MyDataset dataset)
	{
		this.object = object;
		this.from = from;
		this.till = till;
		this.isPower = isPower;
		this.dataset = dataset;
		setLayout(borderLayout1);

		// createChart must run first, because the ChartPanel is created around the jfreechart it
		// produces.
		createChart();

		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new Dimension(500, 300));
		// Mouse zooming is enabled on both axes; the ChartPanel was created with buffering off, so
		// it paints the chart directly.
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
		add(chartpanel, BorderLayout.CENTER);
	}

	private void createChart()
	{
		String unit = object.getUnit();
		// With isPower the axis label uses the object's power unit instead of its plain unit.
		if (isPower)
			unit = object.getPowerUnit();

		// Arguments in order: title, x-axis label, x axis not a date axis, y-axis label, dataset,
		// vertical bars, no legend, tooltips on, no URLs.
		jfreechart = ChartFactory.createXYBarChart(object.getName(), "Bereich [" + unit + "]", false, "Anzahl",
				dataset, PlotOrientation.VERTICAL, false, true, false);
		jfreechart.setBackgroundPaint(Color.white);

		xyplot = (XYPlot) jfreechart.getPlot();
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));

		//Crosshair-Cursor anzeigen
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
	}

	/**
	 * Speichert die Grafik
	 *
	 * @param imageName Grafikname
	 */
	public void store(String imageName) throws Exception
	{
		try
		{
			// The image takes the panel's current width and height, so its size follows the
			// on-screen layout.
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		} catch (Exception ex)
		{
			// Any failure is rethrown as a plain Exception carrying the target file name and the
			// cause's message, without the original exception as cause.
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}
	}

	/**
	 * Grafik drucken
	 */
	public void print()
	{
		chartpanel.createChartPrintJob();
	}

	XYPointerAnnotation annotation1 = null;
	XYPointerAnnotation annotation2 = null;
	MouseEvent tr;

	public void chartMouseClicked(ChartMouseEvent arg0)
	{
		Thread t = new Thread("DistributionChartMouseClicked")
		{
			public void run()
			{
				try
				{
					// The thread sleeps 1000 ms and then ends; the click event itself is not used.
					sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	XYTextAnnotation annotation = null;

	public void chartMouseMoved(ChartMouseEvent arg0)
	{
	}

}
