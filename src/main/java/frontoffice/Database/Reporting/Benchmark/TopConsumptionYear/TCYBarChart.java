/*
 * Turns a TCYSource into a JFreeChart bar chart comparing previous-year and current-year
 * consumption for each getFiliale category. The constructor builds the dataset and chart, keeps
 * the chart in the jfreechart field and wraps it in a ChartPanel. getChart renders that stored
 * chart to an image, so it depends on createChart having run. Bars are labelled with their year
 * rather than their value.
 */
package frontoffice.Database.Reporting.Benchmark.TopConsumptionYear;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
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

public class TCYBarChart extends JPanel {
	TCYSource tcySource=null;	
	JFreeChart  jfreechart=null;
	Font font=new Font("Arial",Font.BOLD,12);
	public TCYBarChart(TCYSource tcySource) {
		this.tcySource=tcySource;		
		CategoryDataset dataset=createDataset();
		JFreeChart chart=createChart(dataset);
                ChartPanel chartPanel=new ChartPanel(chart);
		add(chartPanel,BorderLayout.CENTER);
	}

	/**
	 * Adds two values per bean, with the year labels as series keys and getFiliale as the
	 * category. A repeated getFiliale in the same series replaces the earlier value. If reading
	 * the source throws, whatever was added so far is returned.
	 */
	private CategoryDataset createDataset() {
		DefaultCategoryDataset dataset=new DefaultCategoryDataset();
		try {
			for(TCYBean b:tcySource.list()) {
				dataset.addValue(b.getWertVorjahrDouble(),tcySource.getVorjahr(),b.getFiliale());
				dataset.addValue(b.getWertAktuellDouble(),tcySource.getAktuellesJahr(),b.getFiliale());
			}
			return dataset;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return dataset;

	}


	/**
	 * Truncates toward zero to two decimals: 3.14159 becomes 314, then 3.14; -1.239 becomes -1.23.
	 */
	public double round(double v) {
		double ret=(int)(v*100)/100.0D;
		return ret;  
	}
	private JFreeChart createChart(CategoryDataset dataset) {
		// The flags after the orientation turn the legend off, tooltips on and URLs off; the
		// value-axis label shows the source's unit.
		jfreechart=ChartFactory.createBarChart(
			"Vergleich "+tcySource.getVorjahr()+"/"+tcySource.getAktuellesJahr(),
			"",
			"Verbrauch ["+tcySource.getUnit()+"]",
			dataset,
			PlotOrientation.VERTICAL,
			false,
			true,
			false);
		jfreechart.setBackgroundPaint(Color.white);
		Font titleFont=new Font("Arial",Font.BOLD,24);
		Font lableFont=new Font("Arial",Font.BOLD,14);
		CategoryPlot plot=(CategoryPlot)jfreechart.getPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		NumberAxis rangeAxis=(NumberAxis)plot.getRangeAxis();
		// Whole-number tick units keep fractional ticks off the value axis.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		// Together with the lower margin below, pads the value range by 20% above the highest bar
		// and 20% below the lowest.
		rangeAxis.setUpperMargin(0.2);
		rangeAxis.setLabelFont(titleFont);
		rangeAxis.setLowerMargin(0.2);
		rangeAxis.setTickLabelFont(titleFont);
		BarRenderer renderer=(BarRenderer)plot.getRenderer();
		// Item labels come from LabelGenerator, so each bar shows its year, not its number.
		renderer.setDefaultItemLabelGenerator(new LabelGenerator());
		renderer.setDefaultItemLabelsVisible(true);
		renderer.setItemMargin(0.05);
		ItemLabelPosition itemLabelPosition=new ItemLabelPosition(
				ItemLabelAnchor.INSIDE12,
				TextAnchor.CENTER_RIGHT,
				TextAnchor.CENTER_RIGHT,
				-1.5707963267948966D
		);
		renderer.setDefaultItemLabelFont(lableFont);
		CategoryAxis domainAxis=plot.getDomainAxis();
		// Category names are drawn rotated 45 degrees upward.
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		domainAxis.setLabelFont(titleFont);
		domainAxis.setTickLabelFont(titleFont);
		return jfreechart;
	}
	// labels each bar with its series (year) name
	static class LabelGenerator extends StandardCategoryItemLabelGenerator {
		/**
		 * The row key is the series key added in createDataset, which is the year label.
		 */
		public String generateLabel(CategoryDataset dataset, int series, int category) {
			return dataset.getRowKey(series).toString();
		}
	}
	
	/**
	 * Rebuilds the chart and replaces the stored one, so later getChart calls render this new
	 * instance.
	 */
	public JPanel createDemoPanel()
	{
	JFreeChart chart=createChart(createDataset());
	return new ChartPanel(chart);
	}
	
	/**
	 * Renders the chart held in jfreechart at w×h pixels; ReportTCY requests 1200×800.
	 */
	public BufferedImage getChart(int w,int h) {
		BufferedImage img=jfreechart.createBufferedImage(w,h);
		return img;
	}
}
