/*
 * Builds a Swing panel holding a JFreeChart line chart that overlays the series supplied by an
 * ISOCompareChartSource, one line per compared interval. The constructor first scans every value
 * for the maximum, then turns the source's lists into a category dataset, styles the chart and
 * wraps it in a ChartPanel. createDataset has to run before createChart because it fills
 * maxLength, which picks the domain tick font, while the maxValue scan decides the range-axis
 * decimals. Categories are text labels from getText, so points from different series with the same
 * index share one x position.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareChart;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class ISOCompareChart extends JPanel 
{
	private static final long serialVersionUID = 4405883843825114978L;
JFreeChart jfreechart=null;
JPanel chartpanel=null;
ArrayList <ISOCompareChartBean>myList=null;
ISOCompareChartSource isoBarChartSource=null;


CategoryPlot plot=null;
long from=0;
long till=0;

Font font = new Font("Arial ",Font.BOLD,10);
String intervall=null;
/**
 * Longest series length, filled in createDataset; above 20 points the domain ticks switch to
 * font2.
 */
int maxLength=0;
/**
 * Largest raw value over all series; the very low start lets any real value replace it, and an
 * all-negative result is clamped to 0 below.
 */
double maxValue=-999999999;
	
public ISOCompareChart(ISOCompareChartSource isoBarChartSource)
	{
	this.isoBarChartSource=isoBarChartSource;
		try {
			// Exceptions from the source are only printed, so the chart is still built from
			// whatever lists the source holds and whatever maximum was reached.
			myList=isoBarChartSource.createList();
		for(ArrayList<TimeValue> list:isoBarChartSource.dataLists())
			{
			for(TimeValue t:list)
				{
				if(t.getValue()>maxValue) maxValue=t.getValue();
				}
			}
			if(maxValue<0d)	maxValue=0d;
		} 
		catch (Exception e) 
			{
			e.printStackTrace();
			}
	this.intervall=MeasurePos.getPeriodName(isoBarChartSource.getPeriod());
	 CategoryDataset dataset=createDataset();
     createChart(dataset);
     chartpanel=new ChartPanel(jfreechart);
	 add( chartpanel, BorderLayout.CENTER );
	
	}

private CategoryDataset createDataset()
	{
	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	String series=null;
	int i=0;
	for(ArrayList<TimeValue> list:isoBarChartSource.dataLists())
		{
		// Series name comes from the source's name list by position, so the i-th list gets the
		// i-th name and the i-th colour.
		series=isoBarChartSource.getName(i);	
		if(maxLength<list.size()) maxLength=list.size();
		for(TimeValue t:list)
			{
			// Plots the corrected value; the category key is the label of the index that
			// roundLists stored as the time, so equal indices from different lists line up.
			dataset.addValue(t.getCorrectedValue(), series, getText((int)t.getTime()));
			}
		i++;
		}
	
    return dataset;
	}

public String getText(int time)
	{
	String ret=""+time;

	Calendar c=Calendar.getInstance();
	// Day is set to 1 first so that setting a month cannot roll the date over, e.g. today being
	// the 31st while time names a 30-day month.
	c.set(Calendar.DAY_OF_MONTH, 1);
	// For this period time is a zero-based month index, e.g. 0 gives the short January name; for
	// 86400 it is a Calendar DAY_OF_WEEK value where 2 is Monday; any other period not matched
	// below returns the plain number.
	if(isoBarChartSource.getPeriod()==2592000)
		{
		c.set(Calendar.MONTH, time);
		ret=DateTool.getTimeString("MMM", c.getTime());
		}
	else if(isoBarChartSource.getPeriod()==86400)
		{
		c.set(Calendar.DAY_OF_WEEK, time);
		ret=DateTool.getTimeString("EEE", c.getTime());
		}
	else if(isoBarChartSource.getPeriod()==604800)
		{
		ret="Woche "+time;
		}
	return ret;
	}

private JFreeChart createChart(CategoryDataset dataset) 
	{
	String yLabel=isoBarChartSource.getYLabel();
	// A blank or missing y label falls back to the unit text, which includes the period name.
	if(yLabel==null) yLabel=isoBarChartSource.getUnit();
	
	 jfreechart = ChartFactory.createLineChart(null,
			 intervall, 
			 yLabel, 
			 dataset, 
			 PlotOrientation.VERTICAL, 
			 true, 
			 true, 
			 false 
			
     );
     
	 jfreechart.setBackgroundPaint(Color.white);
	 plot = (CategoryPlot)jfreechart.getPlot();
	 plot.setBackgroundPaint(Color.white);
	 plot.setDomainGridlinePaint(Color.white);
	 plot.setRangeGridlinePaint(Color.white);		 	
	 
	 plot.setRangeGridlinePaint(Color.white);
	 plot.setBackgroundPaint(Color.white);
	 plot.setAxisOffset(new RectangleInsets(0.0, 0.0, 0.0, 0.0));
	 
	 // Series 0 to 2 get the source's three colours, in the same order as its lists.
	 plot.getRenderer().setSeriesPaint(0, isoBarChartSource.getColor1());;
	 plot.getRenderer().setSeriesPaint(1, isoBarChartSource.getColor2());
	 plot.getRenderer().setSeriesPaint(2, isoBarChartSource.getColor3());
	 NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createStandardTickUnits(Locale.GERMAN));
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
		// Decimal places follow the maximum: below 10 two digits (7.3 shows as 7,30 with German
		// formatting), below 1000 one digit, otherwise none; grouping is off so 12345 shows
		// without separators.
		if(maxValue<10d)
			{
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			}
		else if(maxValue<1000d)
			{
			nf.setMaximumFractionDigits(1);
			nf.setMinimumFractionDigits(1);
			}		
		else
			{
			nf.setMaximumFractionDigits(0);
			nf.setMinimumFractionDigits(0);
			}	
		nf.setGroupingUsed(false);
		rangeAxis.setNumberFormatOverride(nf);
		
			
		LineAndShapeRenderer renderer = (LineAndShapeRenderer)plot.getRenderer();
		
		renderer.setDefaultShapesVisible(true);
		renderer.setDefaultShapesFilled(true);
		renderer.setDrawOutlines(true);
		
		
		
		int i=0;		
		// One stroke pair per list, using the same index as the series in the dataset.
		for(ArrayList<TimeValue> list:isoBarChartSource.dataLists())
			{
			 // set the line stroke ...
			renderer.setSeriesOutlineStroke(i, new BasicStroke(1.0F));
			renderer.setSeriesStroke(i, new BasicStroke(2.0F));
			i++;
			}
		Font font2 = new Font("Arial",Font.BOLD,10);
		Font fontLabel = new Font("Arial",Font.BOLD,12);
		if(maxLength>20)
			{
			plot.getDomainAxis().setTickLabelFont(font2);
			}
		else
			{
			plot.getDomainAxis().setTickLabelFont(font);
			}	
			
		plot.getRangeAxis().setTickLabelFont(font);
		plot.getRangeAxis().setLabelPaint(Color.black);
		plot.getRangeAxis().setLabelFont(fontLabel);
		plot.getDomainAxis().setLabelFont(fontLabel);
		plot.getDomainAxis().setLabelPaint(Color.black);
		
		
		renderer.setDefaultItemLabelFont(font);
	   	renderer.setDefaultLegendTextFont(font);
	   	renderer.setDefaultItemLabelFont(font);
	   	
	   	Font font3 = new Font("Arial",Font.BOLD,14);
	   	
	   	
	   	// Legend and item label fonts are set for series 0 to 2 only, matching the three lists the
	   	// source builds.
	   	renderer.setLegendTextFont(0, font3);
	   	renderer.setLegendTextFont(1, font3);
	   	renderer.setLegendTextFont(2, font3);
	   	
	   	renderer.setSeriesItemLabelFont(0, font3);
	   	renderer.setSeriesItemLabelFont(1, font3);
	   	renderer.setSeriesItemLabelFont(2, font3);
		
		
		return jfreechart;
	}

public BufferedImage getChart(int w,int h)
	{
	// Renders the chart off-screen at the requested size, independent of the panel's own size.
	BufferedImage img=jfreechart.createBufferedImage(w,h);
	return img;
	}

public JFreeChart getJFreeChart() 
	{	
	return jfreechart;
	}
}
