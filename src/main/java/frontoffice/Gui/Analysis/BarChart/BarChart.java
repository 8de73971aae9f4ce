/*
 * Shows one or more data sources as a layered JFreeChart bar chart inside a Swing panel.
 * createChart builds the title from the period and the from/till range, and sets up the renderer,
 * series paints and a bottom legend; the constructor and clear wrap the result in a zoomable
 * ChartPanel. addDataSource uses getSeries to pick or create one dataset per Y-axis label, then
 * turns each DayValue into a column key formatted by period and a value chosen by type. Data
 * sources and their de-duplicated source objects are kept in two lazily created lists, and store,
 * print and getChart export the current chart.
 */
package frontoffice.Gui.Analysis.BarChart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DayValue;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LayeredBarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.util.SortOrder;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarChart extends JPanel {
    int NO_SUCH_PAGE = 1;
    int PAGE_EXISTS = 0;

	private static final long serialVersionUID = -3858264809953145381L;

	/**
	 * Supplies the localized title prefixes that createChart puts before the date range.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	
	protected ArrayList<BarChartDataSource> dataSourceList = null;
	protected ArrayList<Object> sourceObjectList = null;
	BarChartDataSource 		 barChartDataSource = null;
	
	JFreeChart 		 jfreechart = null;
	CategoryPlot 	 xyplot = null;
	/**
	 * Index i of this list is also the plot's dataset index and range axis index i; countDataSets
	 * is increased together with each add, so it equals the list size.
	 */
	ArrayList<DefaultCategoryDataset>   datasets = null;
	int 			 countDataSets = 0;
	LayeredBarRenderer lBRenderer = null;
	BorderLayout borderLayout1 = new BorderLayout();

	String  title = null;
	String  xLabel = null;
	ChartPanel chartpanel = null;
	boolean showOnlyName = false;
    TimeChangeListener timeChangeListener = null;
    BarChartPanel barChartPanel = null;
    int barchartPanelType = 0;
    int barchartPanelPeriod = 0;
    /**
     * Epoch milliseconds; createChart replaces them with the panel's values whenever barChartPanel
     * is set.
     */
    long from = 0,till = 0;
	

	
	/**
	 * createChart must run before the ChartPanel is created, because the ChartPanel wraps the
	 * jfreechart field that createChart assigns.
	 */
	public BarChart(BarChartPanel barChartPanel,int type,int period,long from,long till) {
		this.barChartPanel = barChartPanel;
		barchartPanelType = type;
		barchartPanelPeriod = period;
		this.from = from;
		this.till = till;
		setLayout(borderLayout1);
		createChart();
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true,true);

		add(chartpanel,BorderLayout.CENTER);
	}
	


	private void createChart() {
		if (barChartPanel != null) {
			from = barChartPanel.getFrom();
			till = barChartPanel.getTill();
		}

		// If the period matches none of the four constants, title and xLabel keep their earlier
		// values, which are null on the first call.
		if (barchartPanelPeriod == BarChartPanel.DAY) {
			title = res.getString("stundenwerte") + " " + (new SimpleDateFormat("dd.MM.yyyy")).format(Long.valueOf(from));
			xLabel = "Stunde";
		} else if (barchartPanelPeriod == BarChartPanel.WEEK) {
			title = res.getString("tageswerte") + " " + (new SimpleDateFormat("dd.MM.yyyy")).format(Long.valueOf(from))
							+ " - " + (new SimpleDateFormat("dd.MM.yyyy")).format(Long.valueOf(till));
			xLabel = "";
		} else if (barchartPanelPeriod == BarChartPanel.MONTH) {
			title = res.getString("tageswerte") + " " + (new SimpleDateFormat("dd.MM.yyyy")).format(Long.valueOf(from))
							+ " - " + (new SimpleDateFormat("dd.MM.yyyy")).format(Long.valueOf(till));
			xLabel = "";
		} else if (barchartPanelPeriod == BarChartPanel.YEAR) {
			title = res.getString("monatswerte") + " " + (new SimpleDateFormat("yyyy")).format(Long.valueOf(from));
			xLabel = "";
		}
		datasets = new ArrayList<DefaultCategoryDataset>();
		countDataSets = 0;
		// The chart starts without data; datasets are attached later by getSeries under their own
		// indices.
		jfreechart = ChartFactory.createBarChart(title,xLabel,"",null,PlotOrientation.VERTICAL,true,true,false);
		xyplot = jfreechart.getCategoryPlot();
		lBRenderer = new LayeredBarRenderer();
		lBRenderer.setDrawBarOutline(false);
		xyplot.setRenderer(lBRenderer);

		// With descending row order the higher-indexed series are drawn first, so lower-indexed
		// series are layered over them.
		xyplot.setRowRenderingOrder(SortOrder.DESCENDING);
		// Only series 0 to 3 get these gradients; any further series keep the renderer's default
		// paint.
		GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.blue,0.0f, 0.0f, new Color(0, 0, 64));
		GradientPaint gp1 = new GradientPaint(0.0f, 0.0f, Color.green,0.0f, 0.0f, new Color(0, 64, 0));
		GradientPaint gp2 = new GradientPaint(0.0f, 0.0f, Color.red,0.0f, 0.0f, new Color(64, 0, 0));
		GradientPaint gp3 = new GradientPaint(0.0f, 0.0f, Color.yellow,0.0f, 0.0f, new Color(64, 0, 0));
		lBRenderer.setSeriesPaint(0, gp0);
		lBRenderer.setSeriesPaint(1, gp1);
		lBRenderer.setSeriesPaint(2, gp2);
		lBRenderer.setSeriesPaint(3, gp3);		
		
		//Tooltips für Balken
		xyplot.getRenderer().setDefaultToolTipGenerator( new StandardCategoryToolTipGenerator());
		
		// The default legend is swapped for one built from renderer 0, placed at the bottom with
		// 2-pixel margins.
		LegendTitle legend1 = new LegendTitle(xyplot.getRenderer(0)); 
        legend1.setMargin(new RectangleInsets(2, 2, 2, 2));
        legend1.setPosition(RectangleEdge.BOTTOM);
        jfreechart.removeLegend();
        jfreechart.addLegend(legend1);
	}

	
	/**
	 * Type and period are read again from the panel first, because they may have changed since the
	 * chart was built.
	 */
	public void addDataSource(BarChartDataSource dataSource) {
		if (barChartPanel != null) {
			barchartPanelType = barChartPanel.getType();
			barchartPanelPeriod = barChartPanel.getPeriod();
		}
		dataSourcesBar().add(dataSource);

		addSourceObject(dataSource);
		barChartDataSource = dataSource;
		ArrayList<DayValue> list = dataSource.values();
		// getSeries also stamps the current type on the data source before the values are read.
		int    series = getSeries(dataSource);

		Calendar cal = Calendar.getInstance();
		int col = 0;
		title = dataSource.getTitle();
		String name = dataSource.getName();
		
		// For SUM, the name shown in the legend carries the total; for example, work values 1.5
		// and 2.25 give " (3.75 unit)", formatted with two decimals.
		if (barchartPanelType == BarChartPanel.SUM) {
			double sum = 0;
			for(DayValue dv : list) {
				sum += dv.getWork();
			}
			name += " (" + FOFormat.formatNumber(sum,2) + " " + dataSource.getSourceObject().getUnit() + ")";
		}

		String columnKey = "";
        CategoryAxis rangeAxis1 = xyplot.getDomainAxis();
        rangeAxis1.setCategoryLabelPositions(CategoryLabelPositions.UP_45);		

        // Tick label font shrinks with the number of values: more than 45 gives 9pt bold, 32 to 45
        // gives 10pt bold, and 31 or fewer gives 12pt plain.
        if (list.size() > 45)
        	rangeAxis1.setTickLabelFont(new Font("SansSerif", Font.BOLD, 9)); 
        else if (list.size() > 31)
            rangeAxis1.setTickLabelFont(new Font("SansSerif", Font.BOLD, 10)); 
        else
            rangeAxis1.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 12)); 
 
		FODebug.println("barchartPanelPeriod:" + barchartPanelPeriod + " " + barchartPanelType);
		for(DayValue dayValue : list) {
			long valueTime = dayValue.getTime();

			// Entries with a time of zero or less produce no column.
			if (valueTime > 0) {
				cal.setTimeInMillis(valueTime);
	  
				if (barchartPanelPeriod == BarChartPanel.DAY) {
					// Hour labels are shifted one hour forward, so a value stamped 13:00 is
					// labelled "14h". With more than 24 values the date is added so that keys from
					// different days stay distinct.
					if (list.size() <= 24)
						columnKey = (new SimpleDateFormat("HH")).format(Long.valueOf(valueTime + 3600000L)) + "h";
					else
						columnKey = (new SimpleDateFormat("dd.MM HH:00")).format(Long.valueOf(valueTime + 3600000L));
				} else if (barchartPanelPeriod == BarChartPanel.WEEK)
					columnKey = (new SimpleDateFormat("E dd.MM")).format(Long.valueOf(valueTime));
				else if (barchartPanelPeriod == BarChartPanel.MONTH) {
					if ((cal.get(Calendar.DAY_OF_MONTH) == 1) && (cal.get(Calendar.HOUR_OF_DAY) == 0) && (cal.get(Calendar.MINUTE) == 0))
						cal.add(Calendar.DAY_OF_YEAR, -1);
					columnKey = (new SimpleDateFormat("dd.MM")).format(Long.valueOf(valueTime));
				} else if (barchartPanelPeriod == BarChartPanel.YEAR)
					columnKey = (new SimpleDateFormat("MMM yyyy")).format(Long.valueOf(valueTime));

				// An unknown type leaves the value at 0.0.
				double value = 0.0;
				switch (barchartPanelType) {
				case BarChartPanel.SUM: 	value = dayValue.getWork(); 		break;
				case BarChartPanel.AVG: 	value = dayValue.getAvg(); 	break;
				case BarChartPanel.MAX: 	value = dayValue.getMaxPower(); break;
				case BarChartPanel.MIN: 	value = dayValue.getMinPower(); break;
				default: break;
				}

				// Every dataset gets a zero for this row and column, so all datasets share the
				// same categories. The series' own dataset is then given the real value, because
				// series is always below countDataSets.
				for(int i=0;i<countDataSets;i++) {
					datasets.get(i).addValue(0.0,name,columnKey);
				}
				datasets.get(series).addValue(value,name,columnKey);
			}
			col++;
		}
	}	

	/**
	 * Cuts positive values down to two decimals without rounding up (3.789 gives 378, then 3.78);
	 * zero and negative values are returned unchanged.
	 */
	public double round(double v) {
		double ret = v;
		if (v > 0) {
			int i = (int) (v * 100);
			ret = i / 100.0;
		}
		return ret;
	}
	
	/**
	 * Reuses the dataset whose range axis label equals the source's Y label, compared with
	 * compareTo. Otherwise it adds a new dataset with its own NumberAxis at the same index,
	 * sharing lBRenderer. For example, with one "kW" dataset, a source labelled "kWh" gets series
	 * 1.
	 */
	public int getSeries(BarChartDataSource dataSource) {
		dataSource.setType(barchartPanelType);
		int series = -1;
		for(int i=0;i<countDataSets;i++) {
			String label = xyplot.getRangeAxis(i).getLabel();
			if (label.compareTo(dataSource.getYLable()) == 0) {
				series = i;
				break;
			}
		}
		
		if (series == -1) {
			DefaultCategoryDataset newDataSet = new DefaultCategoryDataset();
			series = countDataSets;
			// The new dataset is seeded with a zero for every row and column key of the existing
			// datasets, so its categories line up with theirs.
			for(int i=0;i<countDataSets;i++) {
				// Alte uebernehmen
				int cols = datasets.get(i).getColumnCount();
				int rows = datasets.get(i).getRowCount();
				for(int r=0;r<rows;r++) {
					for(int c=0;c<cols;c++) {
						newDataSet.addValue(0.0, datasets.get(i).getRowKey(r), datasets.get(i).getColumnKey(c));
					}
				}
			}
			datasets.add(newDataSet);
			xyplot.setDataset(series,newDataSet);
			xyplot.mapDatasetToRangeAxis(series, series);
			xyplot.setRenderer(series, lBRenderer);
			countDataSets++;
			ValueAxis axis = new NumberAxis("");
			xyplot.setRangeAxis(series, axis);
		}

		// The label is set even on a reused axis; the axis created above starts with an empty
		// label, which this line replaces.
		xyplot.getRangeAxis(series).setLabel(dataSource.getYLable());

		return series;
	}
	
	
	/**
	 * Resets both lists and builds a fresh chart. barChartDataSource is not reset, so
	 * getSourceObject still returns the last source added.
	 */
	public void clear() {
		dataSourceList = null;
		sourceObjectList = null;
		
		createChart();
		remove(chartpanel);
		chartpanel = new ChartPanel(jfreechart, false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true,true);

		add(chartpanel,BorderLayout.CENTER);
	}

	/**
	 * Saves at the panel's current width and height; any failure is rethrown as a new Exception
	 * whose text contains the path and the cause's message.
	 */
	public void store(String imageName) throws Exception {
		try {
		    ChartUtils.saveChartAsJPEG(new File((imageName)),jfreechart,getWidth(),getHeight());
		} catch (Exception ex) {
			throw(new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage()));
		}
	}
	
	/**
	 * Opens the ChartPanel's print job for the chart it currently shows.
	 */
	public void print() {
		chartpanel.createChartPrintJob();
	}

	
	public boolean isShowOnlyName() {return showOnlyName;}
	public void setShowOnlyName(boolean showOnlyName) {this.showOnlyName = showOnlyName;}
	public TimeChangeListener getTimeChangeListener() {return timeChangeListener;}
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {this.timeChangeListener = timeChangeListener;}
	/**
	 * Returns the source object of the data source added most recently, or null if none has been
	 * added.
	 */
	public Object getSourceObject() {
		if (barChartDataSource != null) {
			return barChartDataSource.getSourceObject();
		}
		return null;
	}
	public BarChartDataSource getBarChartDataSource() {
		return barChartDataSource;
	}
	
	/**
	 * Created on first use, and created again after clear has set the list to null.
	 */
	public ArrayList<Object> sourceObjects() {
		if (sourceObjectList == null)
			sourceObjectList = new ArrayList<Object>();
		return sourceObjectList;
	}

	/**
	 * Source objects that are null or equal to one already in the list are not added, so the list
	 * holds each object once.
	 */
	public void addSourceObject(BarChartDataSource s) {
		if (s.getSourceObject() != null) {
			boolean ok = true;
			for(Object o : sourceObjects()) {
				if (s.getSourceObject().equals(o)) {
					ok = false;
					break;
				}
			}
			if (ok)
				sourceObjects().add(s.getSourceObject());
		}
	}
	
	/**
	 * Searches the data source list, not sourceObjects, so the result shows whether any remaining
	 * data source still refers to the object.
	 */
	public boolean containsSourceObject(Object o) {
		boolean ret = false;
		for(BarChartDataSource s : dataSourcesBar()) {
			if (s.getSourceObject() != null)
				if (s.getSourceObject().equals(o)) {
					ret = true;
					break;
				}
		}
		return ret;
	}
	public String getTitle() {return jfreechart.getTitle().getText();}
	public void setTitle(String title) {jfreechart.setTitle(title);}
	
	
	/**
	 * Refreshes both type and period from the panel before returning the period.
	 */
	public int getPeriod() {
		if (barChartPanel != null) {
			barchartPanelType = barChartPanel.getType();
			barchartPanelPeriod = barChartPanel.getPeriod();
		}
		return barchartPanelPeriod;
	}

	public ArrayList<BarChartDataSource> dataSourcesBar() {
		if (dataSourceList == null)
			dataSourceList = new ArrayList<BarChartDataSource>();
		return dataSourceList;
	}

	/**
	 * The argument is cast to BarChartDataSource, and the first entry with the same name is
	 * removed. Only the two bookkeeping lists change here; the chart's datasets keep their values.
	 */
	public void removeDataSource(Object sourceObject) {
		BarChartDataSource dataSourceToDelete = (BarChartDataSource) sourceObject;
		int index = -1;
		for(int i=0;i<dataSourceList.size();i++) {
			if (dataSourceList.get(i).getName().equals(dataSourceToDelete.getName())) {
				index = i;
				break;
			}
		}		
		if (index >= 0) {
			Object removedSourceObject = dataSourceList.remove(index).getSourceObject();
			// The source object is dropped only when no remaining data source still refers to it.
			if (removedSourceObject != null && !containsSourceObject(removedSourceObject))
				sourceObjects().remove(removedSourceObject);
		}
	}


	/**
	 * Renders at the given size, whatever the panel's current size.
	 */
	public BufferedImage getChart(int w, int h) {
		BufferedImage img = jfreechart.createBufferedImage(w, h);
		return img;
	}

}
