/*
 * Turns the bean list from ISOCompareBarChartSource into a horizontal JFreeChart bar chart, with
 * one category per object name and one series per time range. The chart can be shown as this panel
 * or exported as an image or JPEG file. The constructor's order matters: it reads the labels and
 * flags from the source, fetches the list, and builds the dataset. Building the dataset also fills
 * the color fields and maxLength, and createChart then reads those fields.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareBarChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class ISOFreeCompareBarChart extends JPanel
{

	private static final long serialVersionUID=4405883843825114978L;

	JFreeChart jfreechart=null;

	JPanel chartpanel=null;

	ArrayList<ISOCompareBarChartBean> myList=null;
	ISOCompareBarChartSource isoBarChartSource=null;
	long from=0;
	long till=0;
	Font font=new Font("SansSerif ", Font.BOLD,18);
	String rangeLabel=null;
	int maxLength=0;
	boolean showChartValues=false;
	boolean threeTimeRanges=false;
	Color color1=null,color2=null,color3=null;

	public ISOFreeCompareBarChart(ISOCompareBarChartSource isoBarChartSource)
	{
		this.isoBarChartSource=isoBarChartSource;
		rangeLabel=isoBarChartSource.getRangeLable();
		threeTimeRanges=isoBarChartSource.isThreeTimeRanges();

		// The PARA_Y_LABEL report parameter, when it is not blank, replaces the computed
		// unit/interval label.
		if (isoBarChartSource.getYLabel()!=null)
		{
			rangeLabel=isoBarChartSource.getYLabel();
		}

		showChartValues=isoBarChartSource.showChartValues();

		try
		{
			// Returns the source's cached list, which is already sorted descending by the first
			// value.
			myList=isoBarChartSource.createList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		from=isoBarChartSource.getReportFrom();
		till=isoBarChartSource.getReportTill();

		CategoryDataset categorydataset=createDataset();
		createChart(categorydataset);

		chartpanel=new ChartPanel(jfreechart);
		add(chartpanel,BorderLayout.CENTER);
	}


	private CategoryDataset createDataset()
	{
		DefaultCategoryDataset defaultcategorydataset=new DefaultCategoryDataset();

		int index=0;

		for (ISOCompareBarChartBean v : myList)
		{
			// Series colors come from the first bean only, which after sorting is the one with the
			// largest first value.
			if (index==0)
			{
				color1=v.getColor1();
				color2=v.getColor2();
				color3=v.getColor3();
			}

			try
			{
				// The time label is the series key and the object name is the category. Two beans
				// with the same name and time label share one cell, so DefaultCategoryDataset
				// keeps only the later value.
				defaultcategorydataset.addValue(v.getWert1(),v.getWert1Zeit(),v.getName());
				defaultcategorydataset.addValue(v.getWert2(),v.getWert2Zeit(),v.getName());
				if (threeTimeRanges==true) defaultcategorydataset.addValue(v.getWert3(),v.getWert3Zeit(),v.getName());
				// The longest name decides the domain-axis font size in createChart.
				if (v.getName().length()>maxLength) maxLength=v.getName().length();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			index++;
		}

		return defaultcategorydataset;
	}


	/*******************************************************************************************************************
	 *  Hier wird das Balken - Diagramm erstellt
	 ******************************************************************************************************************/
	private void createChart(CategoryDataset categorydataset)
	{

		// Arguments mean no title, no domain axis label, rangeLabel on the value axis, horizontal
		// bars, a legend, tooltips and no URLs.
		jfreechart=ChartFactory.createBarChart(null,null,rangeLabel,categorydataset,PlotOrientation.HORIZONTAL,true,true,false);

		jfreechart.setBackgroundPaint(Color.white);
		jfreechart.getPlot().setOutlinePaint(null);

		CategoryPlot categoryplot=jfreechart.getCategoryPlot();
		categoryplot.setRangeGridlinePaint(Color.white);
		categoryplot.setBackgroundPaint(Color.white);
		categoryplot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

		BarRenderer barrenderer=(BarRenderer)categoryplot.getRenderer();

		barrenderer.setDefaultItemLabelsVisible(true);
		barrenderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());

		CategoryAxis categoryAxis=categoryplot.getDomainAxis();
		categoryAxis.setCategoryMargin(0.2);
		categoryAxis.setUpperMargin(0.03);
		categoryAxis.setLowerMargin(0.04);

		NumberAxis numberAxis=(NumberAxis)categoryplot.getRangeAxis();
		numberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		numberAxis.setUpperMargin(0.11);

		myList.size();

		// Labels for the up to three series sit inside the bar's end. The default outside position
		// applies only to further series.
		barrenderer.setSeriesPositiveItemLabelPosition(0,new ItemLabelPosition(ItemLabelAnchor.INSIDE3,TextAnchor.CENTER_RIGHT));
		barrenderer.setSeriesPositiveItemLabelPosition(1,new ItemLabelPosition(ItemLabelAnchor.INSIDE3,TextAnchor.CENTER_RIGHT));
		barrenderer.setSeriesPositiveItemLabelPosition(2,new ItemLabelPosition(ItemLabelAnchor.INSIDE3,TextAnchor.CENTER_RIGHT));
		barrenderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3,TextAnchor.CENTER_LEFT));

		// Overrides the visibility set above, so the PARA_SHOW_CHART_VALUES parameter decides
		// whether values are drawn.
		barrenderer.setDefaultItemLabelsVisible(showChartValues);

		font=new Font("SansSerif ", Font.BOLD,13);
		Font font2=new Font("SansSerif ", Font.BOLD, 10);

		// Names longer than 20 characters switch the category labels to the 10pt font so they fit
		// beside the bars.
		if (maxLength>20)
		{
			categoryplot.getDomainAxis().setTickLabelFont(font2);
		}
		else
		{
			categoryplot.getDomainAxis().setTickLabelFont(font);
		}
		categoryplot.getRangeAxis().setTickLabelFont(font);

		categoryplot.getRangeAxis().setLabelPaint(Color.black);
		categoryplot.getDomainAxis().setLabelPaint(Color.black);


		// The later call wins, so item labels end up in the 10pt font while the legend uses 13pt.
		barrenderer.setDefaultItemLabelFont(font);
		barrenderer.setDefaultLegendTextFont(font);
		barrenderer.setDefaultItemLabelFont(font2);

        // These colors are null when the list is empty.
        barrenderer.setSeriesPaint(0,color1);
        barrenderer.setSeriesPaint(1,color2);
        barrenderer.setSeriesPaint(2,color3);
	}




	/*************************************************************************************************************
	 *  Stores the chart as a JPEG image.
	 ************************************************************************************************************/
	public void store (String imageName, int w, int h) throws Exception
	{
	    // Any save failure is rethrown with the target file name and the original message.
	    try
	    {
			ChartUtils.saveChartAsJPEG(new File(imageName),jfreechart,w,h);
	    }
	    catch (Exception ex)
	    {
			throw new Exception ("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage ());
	    }
	}

	/*************************************************************************************************************
	 *  Returns the chart as an image
	 ************************************************************************************************************/
	public BufferedImage getChart (int w, int h)
	{
		BufferedImage img=jfreechart.createBufferedImage(w, h);
		return img;
	}

	/*************************************************************************************************************
	 *  Returns the generated JFreeChart
	 ************************************************************************************************************/
	public JFreeChart getJFreeChart()
	{
		return jfreechart;
	}

}
