/*
 * Shows one pie chart in a Swing panel, built with JFreeChart from data sources whose values are
 * summed into slices. The constructor and clear both call createChart, which titles the chart from
 * the owning PieChartPanel's period, dates and object name, and then wrap the chart in a new
 * ChartPanel. addDataSource and removeDataSource keep dataSourceList, sourceObjectList and the
 * shared dataset in step, with one slice per source keyed by its plain name and unit. clear
 * rebuilds the chart and its dataset, so slices added before it are no longer shown.
 */
package frontoffice.Gui.Analysis.PieChart;

import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DayValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class PieChart extends JPanel {
	int NO_SUCH_PAGE=1;
	int PAGE_EXISTS=0;
	private static final long serialVersionUID = -3858264809953145381L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	/**
	 * Owning panel, which supplies the period, the from and till dates and the object name for the
	 * title.
	 */
	PieChartPanel pieChartPanel = null;
	protected ArrayList<PieChartDataSource> dataSourceList = null;
	/**
	 * Distinct source objects of the added data sources; addSourceObject keeps out duplicates.
	 */
	protected ArrayList<Object> sourceObjectList = null;
	/**
	 * The most recently added data source.
	 */
	PieChartDataSource pieChartDataSource = null;
	JFreeChart jfreechart = null;
	/**
	 * Holds one slice per key; createChart replaces it, and it is attached to the plot only in
	 * addDataSource.
	 */
	DefaultPieDataset dataset = new DefaultPieDataset();
	BorderLayout borderLayout1 = new BorderLayout();
	String title = null;
	String xLabel = null;
	ChartPanel chartpanel = null;
	boolean showOnlyName=false;
	TimeChangeListener timeChangeListener = null;

    /**
     * The panel must be a PieChartPanel or the cast fails; createChart runs first so that
     * jfreechart exists before the ChartPanel wraps it.
     */
    public PieChart(JPanel panel) {
    	pieChartPanel = (PieChartPanel)panel;
        setLayout(borderLayout1);
        createChart();
        chartpanel = new ChartPanel(jfreechart, false);
        chartpanel.setPreferredSize(new Dimension(500, 300));
        chartpanel.setMouseZoomable(true, true);
        add(chartpanel, BorderLayout.CENTER);
    }

    private void createChart() {
    	// period: 1 = day, 2 = week, 3 = month, 4 = year
    	if (pieChartPanel.getPeriod()==1){
    		// Day and year titles show only the from date, while week and month titles show both
    		// from and till.
    		title = res.getString("tageswerte") + " " + new SimpleDateFormat("dd.MM.yyyy").format(pieChartPanel.getFrom());
    	}else if (pieChartPanel.getPeriod()==2){
    		title = res.getString("wochenwerte") + " " + new SimpleDateFormat("dd.MM.yyyy").format(pieChartPanel.getFrom()) + " - " + new SimpleDateFormat("dd.MM.yyyy").format(pieChartPanel.getTill());
    	}else if (pieChartPanel.getPeriod()==3){
    		title = res.getString("monatswerte") + " " + new SimpleDateFormat("dd.MM.yyyy").format(pieChartPanel.getFrom()) + " - " + new SimpleDateFormat("dd.MM.yyyy").format(pieChartPanel.getTill());
   		}else if (pieChartPanel.getPeriod()==4){
    		title = res.getString("jahreswerte") + " " + new SimpleDateFormat("yyyy").format(pieChartPanel.getFrom());
    	}
    	// With a non-empty object name, the title becomes "name : period title".
    	if (pieChartPanel.getObjectName().length()>0){
    		title = pieChartPanel.getObjectName() + " : " + title;
    	}
    	// A fresh dataset means clear drops all slices; the plot gets no dataset until
    	// addDataSource sets one.
    	dataset =new DefaultPieDataset();
    	// The chart is made without a dataset, with legend and tooltips on and URLs off.
    	jfreechart = ChartFactory.createPieChart(title,null,true,true,false);
		PiePlot plot = (PiePlot)jfreechart.getPlot();
		plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
		// The empty message leaves the chart area blank until a source is added.
		plot.setNoDataMessage("");
		plot.setCircular(false);	
		plot.setLabelGap(0.02);
    }


    public void addDataSource(PieChartDataSource c) {
    	// Registers the source, records its source object once, and makes it the current one for
    	// getSourceObject.
    	dataSourcesPie().add(c);
    	addSourceObject(c);
    	pieChartDataSource = c;
    	ArrayList<DayValue> list = c.values();
    	
		// Only the field changes here; the chart's title stays as createChart or setTitle left it.
		title = c.getTitle();
    	
		// The slice key is the plain name plus the unit, e.g. "Meter1[kWh]", and removeDataSource
		// rebuilds the same key to find the slice.
		String onlyName = PieChartDataSource.getOnlyName(c.getSourceObject()) + "[" + c.getUnit() + "]";
		double sum = 0.0;
		
		// The slice value is the total of getWork over all records: works of 1.5, 2.0 and 0.5 give
		// 4.0, and an empty list gives 0.0.
		for (DayValue tv : list) {
			sum += tv.getWork();
		}

		
		// setValue replaces an existing slice with the same key rather than adding a second one.
		dataset.setValue(onlyName, sum);
        PiePlot plot = (PiePlot)jfreechart.getPlot();
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDataset(dataset);
        // JFreeChart fills in {0}, {1} and {2}, so labels show key = value (percent of the total).
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} = {1} ({2})"));
        plot.setLabelBackgroundPaint(new Color(220, 220, 220));  
    }
    
    /**
     * Cuts positive values to two decimals without rounding: 3.149 becomes 314, then 3.14. Zero
     * and negative values come back unchanged.
     */
    public double round(double v){
    	double ret = v;
    	if (v>0){
    		int f = (int)((v*100));
    		ret = (double)f/100.0;
    	}
    	
    	return ret;
    	
    }
    

    /**
     * Drops both lists and puts a new chart and ChartPanel in place of the old ones, so the panel
     * shows an empty chart under the current period title.
     */
    public void clear() {
    	dataSourceList=null;
    	sourceObjectList=null;
    	createChart();
    	// The old ChartPanel is removed so that only the new one stays in this panel.
    	remove(chartpanel);
        chartpanel = new ChartPanel(jfreechart, false);
        chartpanel.setPreferredSize(new Dimension(500, 300));
        chartpanel.setMouseZoomable(true, true);
        add(chartpanel, BorderLayout.CENTER);
    }    
    
    /**
     * Saves the chart as a JPEG at the panel's current size; any failure is rethrown as a plain
     * Exception carrying the file name and the cause's message.
     */
    public void store(String imageName) throws Exception{
    	try{
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		}catch (Exception ex) {
			throw new Exception("\nError: Image storing to '" + imageName + "' failed: " + ex.getMessage());
		}    	
    }
    
    public void print(){
    	chartpanel.createChartPrintJob();
    }
    
	public boolean isShowOnlyName() {
		return showOnlyName;
	}


	public void setShowOnlyName(boolean showOnlyName) {
		this.showOnlyName = showOnlyName;
	}


	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}


	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}



	/**
	 * Source object of the latest added data source, or null if none has been added.
	 */
	public Object getSourceObject() {
 		if (pieChartDataSource!=null){
 			return pieChartDataSource.getSourceObject();
 		}
 		return null;
	}
	
	public PieChartDataSource getBarChartDataSource() {
		return pieChartDataSource;
	}	



	/**
	 * Created lazily, so callers never get null, even after clear.
	 */
	public ArrayList<Object> sourceObjects() {
		if (sourceObjectList==null){
			sourceObjectList = new ArrayList<Object>();
		}
		return sourceObjectList;
	}
	
	/**
	 * Adds the source's object only when it is non-null and not already present by equals.
	 */
	public void addSourceObject(PieChartDataSource s){
		if (s.getSourceObject()!=null){
			boolean ok = true;
			for (Object o : sourceObjects()){
				if (s.getSourceObject().equals(o)){
					ok = false;
					break;
				}
			}
			if (ok){
				sourceObjects().add(s.getSourceObject());
			}
		}else{
			return;
		}
	}
	
	public boolean containsSourceObject(Object o){
		boolean ret = false;
		for (PieChartDataSource s: dataSourcesPie()){
			if ((s.getSourceObject()!=null) && (s.getSourceObject().equals(o))){
				ret = true;
				break;
			}
		}
		return ret;
	}


	public String getTitle(){
		// Reads the chart's own title, not the title field.
		return jfreechart.getTitle().getText();
	}
	
	public void setTitle(String title){
		jfreechart.setTitle(title);
	}
	
	public int getPeriod(){
		return pieChartPanel.getPeriod();
	}	
	
    public ArrayList<PieChartDataSource> dataSourcesPie() {
        if (dataSourceList == null) {
        	dataSourceList = new ArrayList<PieChartDataSource>();
        }
        return dataSourceList;
    }	
    
	/**
	 * The argument must be a PieChartDataSource. The first entry with the same getName is removed,
	 * and that name depends on the static showOnlyName flag in PieChartDataSource.
	 */
	public void removeDataSource(Object sourceObject){
		PieChartDataSource dataSourceToDelete = (PieChartDataSource)sourceObject; 
		int index = -1;
		for (int i=0;i<dataSourceList.size();i++) {
			if (dataSourceList.get(i).getName().equals(dataSourceToDelete.getName())) {
				index = i;
				break;
			}
		}
		if (index>=0) {
			PieChartDataSource removed = dataSourceList.remove(index);
			// The source object is dropped only when no remaining data source still uses it.
			if (removed.getSourceObject()!=null && !containsSourceObject(removed.getSourceObject())) {
				sourceObjects().remove(removed.getSourceObject());
			}
			// Same key as addDataSource builds, so the matching slice is deleted if present.
			String onlyName = PieChartDataSource.getOnlyName(removed.getSourceObject()) + "[" + removed.getUnit() + "]";
			if (dataset.getIndex(onlyName)>=0) {
				dataset.remove(onlyName);
			}
		}
	}
}
