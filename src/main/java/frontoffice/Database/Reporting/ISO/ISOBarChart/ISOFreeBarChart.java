/*
 * Shows a source's beans as a horizontal bar chart in a Swing panel and renders it to images on
 * request. The constructor takes the axis label, preferring the Y-label parameter over the
 * computed range label, along with the value-display flag. It then fetches the list, builds a
 * one-series category dataset and styles the chart. createDataset must run before createChart
 * because it records the longest category name, which picks the domain-axis font. The chart is
 * built once and reused by getChart and getJFreeChart.
 */
package frontoffice.Database.Reporting.ISO.ISOBarChart;

import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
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

public class ISOFreeBarChart extends JPanel {
	private static final long serialVersionUID = 4405883843825114978L;
	JFreeChart jfreechart = null;
	JPanel chartpanel = null;
	ArrayList<ISOBarChartBean> myList = null;
	ISOBarChartSource isoBarChartSource = null;
	long from = 0;
	long till = 0;
	Font font = new Font("SansSerif ", Font.BOLD, 18); 
    String rangeLabel = null;  
    /**
     * Length in characters of the longest bean name; a value over 20 switches the category axis to
     * the 10-point font.
     */
    int maxLength = 0;
    boolean showChartValues = false;
	
	public ISOFreeBarChart( ISOBarChartSource isoBarChartSource ) {
	  this.isoBarChartSource = isoBarChartSource;
	  rangeLabel = isoBarChartSource.getRangeLable();
	  if (isoBarChartSource.getYLabel() != null) {
		rangeLabel = isoBarChartSource.getYLabel();  
	  }
	  showChartValues = isoBarChartSource.showChartValues();
	  try {
		myList = isoBarChartSource.createList();
	  } catch (Exception e) {
		e.printStackTrace();
	  }
      from = isoBarChartSource.getReportFrom();
      till = isoBarChartSource.getReportTill();

	  CategoryDataset categoryDataset = createDataset();
      createChart(categoryDataset);
      chartpanel = new ChartPanel(jfreechart);
      this.add(chartpanel,BorderLayout.CENTER);
	}
	
    /**
     * Every bar goes into one series with an empty key and the bean name as its category. Two
     * beans with the same name share a category, so addValue keeps only the later value.
     */
    private CategoryDataset createDataset()
    {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (ISOBarChartBean v:myList) {
          try {
           	dataset.addValue(v.getWert(), "", v.getName());
            if (v.getName().length() > maxLength) {
              maxLength = v.getName().length();
            }
   		  } catch (Exception e) {
   			e.printStackTrace();
   		  }
        }
        return dataset;
    }
    
    private void createChart(CategoryDataset categorydataset)
    {
    	// No chart title, no category axis label and no legend; tooltips on, URLs off.
    	jfreechart = ChartFactory.createBarChart(
    	null,
    	null,
    	rangeLabel,
    	categorydataset,
    	PlotOrientation.HORIZONTAL,
    	false, 
    	true,
    	false
    	);
    	
    	jfreechart.setBackgroundPaint(Color.white);
    	
    	jfreechart.getPlot().setOutlinePaint(null);
        
    	CategoryPlot plot = jfreechart.getCategoryPlot();
        plot.setRangeGridlinePaint(Color.white);
        plot.setBackgroundPaint(Color.white);
        // With horizontal orientation this places the value axis along the bottom.
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT); 
            
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDefaultItemLabelsVisible(true);
        renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        
        CategoryAxis categoryAxis = plot.getDomainAxis();
        categoryAxis.setCategoryMargin(0.20);
        categoryAxis.setUpperMargin(0.03);
        categoryAxis.setLowerMargin(0.04);
        
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // The extra 25 percent at the top of the value range leaves room for labels drawn past the
        // bar ends.
        rangeAxis.setUpperMargin(0.25);

        // The whole series takes the colour of the first bean, which after sorting is the largest.
        // An empty list keeps the renderer's default colour.
        if (myList.size() > 0) {
            plot.getRenderer().setSeriesPaint(0, myList.get(0).getColor() );	
        }
       
        // OUTSIDE3 anchors labels just past the bar end, and CENTER_LEFT starts the text from
        // there.
        renderer.setSeriesPositiveItemLabelPosition(0, new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT)); 
        renderer.setDefaultPositiveItemLabelPosition( new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
        // Replaces the visibility set earlier, so value labels show only when the report parameter
        // asks for them.
        renderer.setDefaultItemLabelsVisible(showChartValues);
        
        font = new Font("SansSerif ", Font.BOLD, 13);
        Font font2 = new Font("SansSerif ", Font.BOLD, 10);
        Font font3 = new Font("SansSerif ", Font.PLAIN, 8);
        
        FODebug.println("maxLength:" + maxLength);
        
        // long category names get a smaller font
        if (maxLength > 20) {
          plot.getDomainAxis().setTickLabelFont(font2);
          plot.getDomainAxis().setLabelFont(font2);
        } else {
          plot.getDomainAxis().setTickLabelFont(font);
          renderer.setDefaultItemLabelFont(font);
        }
        if (myList.size() > 12) {
          renderer.setDefaultItemLabelFont(font3);
        }
        plot.getRangeAxis().setTickLabelFont(font); 
        plot.getRangeAxis().setLabelPaint(Color.black);
        plot.getDomainAxis().setLabelPaint(Color.black);
        // Set last, so the 13-point bold font is the item label font in effect, whatever the
        // branches above chose.
        renderer.setDefaultItemLabelFont(font);  
        
        
        renderer.setDefaultLegendTextFont(font);
        
        }
        
    /**
     * Draws the chart at the given pixel size, independent of the panel's own size.
     */
    public BufferedImage getChart(int w, int h) {
    	BufferedImage img = jfreechart.createBufferedImage(w, h);
    	return img;
    }
    
    public JFreeChart getJFreeChart() {
    	return jfreechart;
    }

}
