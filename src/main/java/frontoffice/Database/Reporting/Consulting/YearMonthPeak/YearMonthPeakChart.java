/*
 * Shows one TimeValueInterface's monthly values as a JFreeChart: one bar per month for accumulated
 * work on the left kWh axis, and a black line of each month's maximum power on a second kW axis.
 * The constructor must call createChart before setDataSource, because setDataSource fills the
 * plot, both datasets and the bar renderer that createChart creates. The chart is then wrapped in
 * a zoomable ChartPanel. setDataSource can be called again to reload the same from/till range, and
 * store, getChart and print render the current chart to a JPEG file, an image or a printer.
 */
package frontoffice.Database.Reporting.Consulting.YearMonthPeak;

import frontoffice.Gui.Common.PrintableImg;
import frontoffice.Util.DateTool;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValueInterface;
import frontoffice.Gui.Analysis.PeakChart.CustomBarRenderer3D;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.category.DefaultCategoryDataset;

@SuppressWarnings("deprecation")
public class YearMonthPeakChart extends JPanel{
	
	int NO_SUCH_PAGE=1;
	int PAGE_EXISTS=0;
	private static final long serialVersionUID = -3858264809953145381L;
	
	protected ArrayList<Object> sourceObjectList=null;
	JFrame frame=null;
	JFreeChart jfreechart=null;
	CategoryPlot xyplot =null;
	/**
	 * Bar values (dataset 0, left axis), held in one row keyed by the empty string with one column
	 * per month abbreviation.
	 */
	DefaultCategoryDataset dataset= new DefaultCategoryDataset();
	CustomBarRenderer3D   _3drenderer =null;
	
	BorderLayout borderLayout1 =new BorderLayout();
	
	String title=null;
	String xLabel=null;
	
	ChartPanel chartpanel =null;

	/**
	 * Line values for maximum power; created in createChart and bound there to renderer 1 and
	 * range axis 1.
	 */
	DefaultCategoryDataset dataset1=null;

	/**
	 * Source of the monthly values; together with the millisecond range below, it is passed to
	 * monthPeakValues on every setDataSource call.
	 */
	TimeValueInterface object=null;
	long reportFrom=0;
	long reportTill=0;

	public YearMonthPeakChart(TimeValueInterface object,long reportFrom,long reportTill) {
		super();
		
		this.object=object;
	
		this.reportFrom=reportFrom;
		this.reportTill=reportTill;
		
		this.setLayout(borderLayout1);
	
		createChart();
		setDataSource();
	
		chartpanel=new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500, 300));

		chartpanel.setMouseZoomable(true, true);
		this.add(chartpanel,BorderLayout.CENTER);
		
	}

	private void createChart() {
		
		title="Jahresauswertung";
		xLabel="Monat";
		
		// Legend off, tooltips on, URLs off; the chart reads the shared dataset field, so later
		// changes to that dataset redraw the bars.
		jfreechart = ChartFactory.createBarChart(
			title,
			xLabel,
			"Wert",
			dataset,
			PlotOrientation.VERTICAL,
			false,			// no legend
			true,
			false
		);
		
        xyplot = jfreechart.getCategoryPlot();

        xyplot.setBackgroundPaint(Color.white);
        xyplot.setDomainGridlinePaint(Color.LIGHT_GRAY);
        xyplot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        xyplot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        xyplot.setBackgroundPaint(Color.white);
        xyplot.setAxisOffset(new RectangleInsets(0.0, 0.0, 0.0, 0.0));

        CategoryAxis domainAxis = xyplot.getDomainAxis();
        domainAxis.setCategoryMargin(0.300); // 30% space between categories

        domainAxis.setUpperMargin(0.02);
        domainAxis.setLowerMargin(0.02);
     
        _3drenderer=new CustomBarRenderer3D();
        _3drenderer.setBarPainter(new StandardBarPainter());

        xyplot.setRenderer(_3drenderer);
       	 
        _3drenderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        _3drenderer.setDefaultItemLabelsVisible(false);
        _3drenderer.setItemLabelAnchorOffset(2d);

        _3drenderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(
                ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
        
       
		
        xyplot.getRangeAxis(0).setLabel("Summenarbeit [kWh]");
        xyplot.getRangeAxis(0).setLabelPaint(Color.green);            
        
		// Second axis for the line; the 15% margins above and below keep the line's highest and
		// lowest points off the plot edges.
		final NumberAxis rangeAxis1 = new NumberAxis();
		rangeAxis1.setLabel("Maximum [kW]");
		rangeAxis1.setLowerMargin(0.15);
		rangeAxis1.setUpperMargin(0.15);
		xyplot.setRangeAxis(1, rangeAxis1);
		
		final LineAndShapeRenderer lineandshaperenderer1 = new LineAndShapeRenderer();
		
		dataset1= new DefaultCategoryDataset();
		xyplot.setRenderer(1, lineandshaperenderer1);
		xyplot.setDataset(1, dataset1);
		// Maps dataset 1 to axis 1 so power values are scaled on the kW axis, independent of the
		// work values on axis 0.
		xyplot.mapDatasetToRangeAxis(1, 1);
        
		// FORWARD draws dataset 0 first, so the line is painted on top of the bars.
		xyplot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		lineandshaperenderer1.setSeriesPaint(0, Color.BLACK);
		lineandshaperenderer1.setSeriesStroke(0, new BasicStroke(4F));
		lineandshaperenderer1.setSeriesOutlineStroke(0, new BasicStroke(6F));
		
        
      Font font=new Font("Arial",java.awt.Font.BOLD,20);
      Font fontTime=new Font("Arial",java.awt.Font.BOLD,20);
	  Font titleFont=new Font("Arial",java.awt.Font.BOLD,28);
      
      rangeAxis1.setLabelFont(titleFont);
	  xyplot.getRangeAxis(0).setLabelFont(titleFont);            

	  xyplot.getDomainAxis(0).setTickLabelFont(fontTime);
	  xyplot.getDomainAxis(0).setLabelFont(titleFont);
	  
	  
	  xyplot.getRangeAxis(0).setTickLabelFont(font);
	  // Black here replaces the green label paint set earlier on axis 0.
	  xyplot.getRangeAxis(0).setLabelPaint(Color.black);            
	  xyplot.getRangeAxis(1).setTickLabelFont(font);
	  xyplot.getRangeAxis(1).setLabelPaint(Color.black);            
	  
	  xyplot.getDomainAxis().setLabelPaint(Color.black);
	  
	  _3drenderer.setDefaultItemLabelFont(font);
      _3drenderer.setDefaultLegendTextFont(font);
      _3drenderer.setSeriesItemLabelFont(0,font);
      _3drenderer.setDefaultItemLabelFont(font);
      _3drenderer.setDefaultLegendTextFont(font);
     
      lineandshaperenderer1.setDefaultItemLabelFont(font);
      lineandshaperenderer1.setDefaultLegendTextFont(font);
      lineandshaperenderer1.setSeriesItemLabelFont(0,font);
      lineandshaperenderer1.setDefaultItemLabelFont(font);
      lineandshaperenderer1.setDefaultLegendTextFont(font);

		
	}
	
	@SuppressWarnings("unchecked")
	public void setDataSource(){
		
		// The stored range is queried again on every call, and columns appear in the order of the
		// returned list.
		ArrayList<MonatsWert> list=object.monthPeakValues(reportFrom,reportTill);

		// Replaces the "Summenarbeit [kWh]" label set in createChart with plain "kWh".
		xyplot.getRangeAxis().setLabel("kWh");
		// Both datasets are cleared so that a repeated call does not append to the months from an
		// earlier load.
		this.dataset.clear();
		this.dataset1.clear();
		
		Calendar ca=Calendar.getInstance();
		Calendar tvCalendar=Calendar.getInstance();
		
		int month=0;
		
		String cat="";
		int col=0;
		
		// The title shows the loaded range as "dd.MM.yyyy - dd.MM.yyyy".
		title=DateTool.getTimeString("dd.MM.yyyy",reportFrom)+" - "+DateTool.getTimeString("dd.MM.yyyy",reportTill);
		
		for(MonatsWert tv:list){

			
			String columnKey="";
			
			ca.setTimeInMillis(tv.getTime());	
			// The column key is the locale's short month name. Because every value goes into the
			// same empty-string row, two entries with the same abbreviation (a range longer than
			// twelve months) land in one column, and addValue replaces the first value with the
			// second.
			columnKey=DateTool.getTimeString("MMM",tv.getTime());
			
			month=ca.get(Calendar.MONTH);
			// The renderer receives the running column index and the 0-based Calendar month
			// (January is 0); for example, a third entry falling in March gives set(2, 2).
			_3drenderer.set(col,month);	
			
			dataset.addValue(tv.getWork(), cat, columnKey);		
			
			tvCalendar.setTimeInMillis(tv.getTime());
			dataset1.addValue(tv.getMaxPower(), cat, columnKey);
			
			col++;
		}
       // create a font
        Font titleFont=new Font("Arial",java.awt.Font.BOLD,28);
		// The title is built here rather than in createChart, so it always shows the range of the
		// latest load.
		jfreechart.setTitle(new TextTitle(title,titleFont));


	}
	// truncates the value to three decimal places
	public double r(double value){
		
		 // The int cast drops digits beyond three decimals toward zero: 2.71828 gives 2718 and
		 // then 2.718, and -1.2345 gives -1.234. Magnitudes above about 2147483.647 are clamped by
		 // the cast to the int range.
		 int scaled=((int)(value*1000.0d));
		 
		 return(scaled/1000.0d);
		
	}

	public void store(String imageName,int w,int h) throws Exception{
		
		try{
			// Failures are rethrown as a plain Exception carrying the file name and the original
			// message; the original exception is not attached as its cause.
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, w, h);
		}
		catch(Exception ex){
			throw new Exception("\nError: Image storing to '"+imageName+"' failed: "+ex.getMessage());
		}
		
	}
	public BufferedImage getChart(int w,int h){
		
		// Renders the chart at the requested size, independent of the panel's on-screen size.
		BufferedImage img=jfreechart.createBufferedImage(w, h);

		
		return(img);
	}

	public void print()	{

		PrinterJob printJob = PrinterJob.getPrinterJob();
		// Uses the panel's current width and height, so the printed image matches what is shown on
		// screen.
		BufferedImage  img=jfreechart.createBufferedImage(this.getWidth(), this.getHeight());
		PrintableImg printMan = new PrintableImg(img);
		
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();	
		aset.add(OrientationRequested.LANDSCAPE);
		// Prints only if the user confirms the dialog. Landscape is requested through the same
		// attribute set, and a PrinterException is printed to stderr and swallowed.
		if (printJob.printDialog(aset)) {
	   		printJob.setPrintable(printMan);
			try{printJob.print(aset);} catch (PrinterException e) {e.printStackTrace();}
		}
	}

}
