/*
 * Swing panel that shows a JFreeChart bar chart of peak power per day. A second dataset on its own
 * time-of-day axis draws, as a black line, the time at which each peak occurred. The constructor
 * always builds the daily layout. setDataSource refills both datasets from a PeakChartDataSource,
 * one column per DayValue, and titles the chart with the date range. The chart can be saved as a
 * JPEG, rendered to an image, or printed in landscape.
 */
package frontoffice.Database.Reporting.Peak;

import frontoffice.Gui.Common.PrintableImg;
import frontoffice.Util.DateTool;
import frontoffice.Util.DayValue;
import frontoffice.Gui.Analysis.PeakChart.PeakChartDataSource;
import frontoffice.Gui.Analysis.PeakChart.CustomBarRenderer3D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.Minute;

public class PeakChart  extends JPanel {
	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = 0;
	private static final long serialVersionUID = -3858264809953145381L;
	protected ArrayList<Object> sourceObjectList = null;
	JFrame frame = null;
	PeakChartDataSource peakChartDataSource = null;
	JFreeChart jfreechart = null;
	CategoryPlot xyplot = null;
	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	CustomBarRenderer3D renderer = null;
	BorderLayout borderLayout1 = new BorderLayout();
	String title = null;
	String xLabel = null;
	ChartPanel chartpanel = null;
	DefaultCategoryDataset dataset1 = null;
	/**
	 * Period in seconds: 86400 selects the daily labels and column keys, and any other value
	 * selects the monthly ones.
	 */
	int period = 0;
	public PeakChart(JFrame frame)
	{
		super();
		this.frame = frame;
		setLayout(borderLayout1);
		// Periode Tag (in Sekunden)
		createChart(86400);
		// The second argument turns off the off-screen buffer; zooming is then enabled on both
		// axes.
		chartpanel = new ChartPanel(jfreechart, false);
        chartpanel.setPreferredSize(new Dimension(500, 300));
        chartpanel.setMouseZoomable(true, true);
		add(chartpanel,BorderLayout.CENTER);
	}
	private void createChart(int period)
	{
		this.period = period;
		if (period == 86400)
		{
			title = "Tageshöchstwerte";
			xLabel = "Tag";
		}
		else
		{
			title = "Monatshöchstwerte";
			xLabel = "Monat";			
		}
		// The legend is off and tooltips are on; the bars read from the dataset field that
		// setDataSource later refills.
		jfreechart = ChartFactory.createBarChart(title,xLabel, "Wert", dataset, PlotOrientation.VERTICAL, false,true, false);
		xyplot = (jfreechart.getCategoryPlot());

        // CustomBarRenderer3D replaces the default bar renderer and receives a value for each
        // column through set in setDataSource.
        renderer = new CustomBarRenderer3D();;
        xyplot.setRenderer(renderer);
		renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setDefaultItemLabelsVisible(true);
		renderer.setItemLabelAnchorOffset(2);
		// Value labels sit above each positive bar, 2 units clear of its top.
		renderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,TextAnchor.BOTTOM_CENTER));

		// The secondary axis treats values as times: its range runs from one hour before to 24
		// hours after the epoch, with 15% margins, which covers the 1 January 1970 times that
		// time() produces.
		DateAxis rangeAxis = new DateAxis("Zeit des Maximums");
        rangeAxis.setAutoRange(false);
        rangeAxis.setRange(new Date(-60*60*1000),new Date(24*60*60*1000));
		rangeAxis.setLowerMargin(0.15);
		rangeAxis.setUpperMargin(0.15);
		// The pattern kk shows hours 1 to 24, so midnight reads as 24:00.
		rangeAxis.setDateFormatOverride(new SimpleDateFormat("kk:mm"));
		xyplot.setRangeAxis(1,rangeAxis);
		LineAndShapeRenderer renderer2 = new LineAndShapeRenderer();
		dataset1 = new DefaultCategoryDataset();
		xyplot.setRenderer(1,renderer2);
		xyplot.setDataset(1,dataset1);
		// Mapping dataset 1 to axis 1 keeps peak times off the power scale of the bars.
		xyplot.mapDatasetToRangeAxis(1,1);
		// FORWARD draws dataset 0 first, so the time line lies on top of the bars.
		xyplot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		renderer2.setSeriesPaint(0,Color.BLACK);   
	}
	/**
	 * Both datasets are cleared and refilled in one series with the empty row key, so the bar and
	 * the time of the same DayValue share one column key.
	 */
	public void setDataSource(PeakChartDataSource source)
	{
		peakChartDataSource = source;
		ArrayList<DayValue> list = source.values();
		xyplot.getRangeAxis().setLabel(source.getYLable());
		dataset.clear();
		dataset1.clear();
		Calendar ca = Calendar.getInstance();
		Calendar ct = Calendar.getInstance();
		int day = 0;
		String cat = "";
		int col = 0;
		title = source.getTitle();
		for (DayValue tv : list)
		{
			String columnKey = "";
			if (period == 86400)
			{
				ca.setTimeInMillis(tv.getTime());
				// Daily keys hold the day and month, so equal day numbers of different months stay
				// separate columns.
				columnKey = columnKey + ca.get(Calendar.DAY_OF_MONTH) + "." + (ca.get(Calendar.MONTH) + 1) + ".";
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is handed to the renderer
				// for this column index.
				day = ca.get(Calendar.DAY_OF_WEEK);
				renderer.set(col,day);
			}
			else
			{
				// The monthly key has no year, e.g. "05 Mar", with the month name in the default
				// locale.
				columnKey = columnKey +new SimpleDateFormat("dd MMM").format(tv.getTime());
				renderer.set(col,2);
				CategoryAxis rangeAxis1 = xyplot.getDomainAxis();
				rangeAxis1.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			}
			// addValue replaces any earlier value under the same column key, so two DayValues with
			// equal keys end up as one column.
			dataset.addValue(tv.getMaxPower(),cat,columnKey);
			ct.setTimeInMillis(tv.getTime());
			// Only the hour and minute of the DayValue time are kept; e.g. 5 March 14:30 becomes
			// time(14,30) in column "5.3.".
			dataset1.addValue(time(ct.get(Calendar.HOUR_OF_DAY),ct.get(Calendar.MINUTE)),cat,columnKey);
			col++;
		}
		// The stored title is followed by the source's minimum and maximum dates, e.g. "...
		// 01.03.2011 - 31.03.2011".
		String s = DateTool.getTimeString("dd.MM.yyyy", source.getMinTime()) +" - "+DateTool.getTimeString("dd.MM.yyyy", source.getMaxTime());
		jfreechart.setTitle(new TextTitle(title+" "+s,getFont()));
	}
	/**
	 * Gives the epoch milliseconds of hour:min on 1 January 1970 in the default time zone,
	 * matching the range of the secondary axis.
	 */
	private static Long time(int hour,int min)
	{
		Minute m = new Minute(min,hour,1,1,1970);
		return(new Long(m.getFirstMillisecond()));
	}
	// auf drei Nachkommastellen abschneiden
	public double r(double v)
	{
		// The int cast truncates toward zero, so 1.23456 gives 1.234 and -1.2345 gives -1.234;
		// scaled values outside the int range are clamped to its limits.
		int scaled = (int)(v *1000);
		return(scaled/1000.0);
	}
	public void store(String imageName) throws Exception
	{
		try
		{
			// The image takes the panel's current width and height.
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		}
		catch (Exception ex)
		{
			// The message is rewrapped with the target path; the original exception is not
			// attached.
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}
	}
	public BufferedImage getChart(int w,int h)
	{		
		BufferedImage img = jfreechart.createBufferedImage(w,h);
		return(img);
	}
	public void print()
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		// Renders at the panel's current size and preselects landscape; the job prints only if the
		// user confirms the dialog, and print errors are printed.
		BufferedImage img = jfreechart.createBufferedImage(getWidth(),getHeight());
		PrintableImg printMan = new PrintableImg(img);
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		aset.add(OrientationRequested.LANDSCAPE);
		if (printJob.printDialog(aset))
		{
			printJob.setPrintable(printMan);
			try
			{
				printJob.print(aset);
			}
			catch (PrinterException e)
			{
				e.printStackTrace();
			}
		}
	}
}
