/*
 * Shows a single value as a compass needle in a JFreeChart panel. createChart builds the plot,
 * with a black needle and highlight over a rose painted in the given colour. Both constructors
 * wrap the chart in a 300 by 210 ChartPanel and add it to this panel. The no-argument form starts
 * from a dataset holding 0.0, so its needle points at zero.
 */
package frontoffice.Gui.Analysis.WindChart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CompassPlot;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.ValueDataset;

public class CompassChart extends JPanel {
	
	public CompassChart() {
		// initialize the Data model
		DefaultValueDataset dataset = new DefaultValueDataset(new Double(0.0));		
		// Create the Chart
		JFreeChart chart = createChart(dataset, Color.green);
		ChartPanel panel = new ChartPanel(chart);
		panel.setPreferredSize(new Dimension(300, 210));		
		// With enforcement off, the panel's save dialog keeps whatever file name the user types
		// instead of appending an extension.
		panel.setEnforceFileExtensions(false);
		// add the chart panel...
		this.add(panel);
	}
	
	public CompassChart(ValueDataset dataset,Color color) {
	
		// Create the Chart
		JFreeChart chart = createChart(dataset,color);
		ChartPanel panel = new ChartPanel(chart);
		panel.setPreferredSize(new Dimension(300, 210));		
		panel.setEnforceFileExtensions(false);
		
		// add the chart panel...
		this.add(panel);
	}
	
	public static JFreeChart createChart(ValueDataset dataset,Color color) {

		CompassPlot plot = new CompassPlot(dataset);

		plot.setSeriesNeedle(0);
		plot.setSeriesPaint(0, Color.black);
		plot.setSeriesOutlinePaint(0, Color.black);
		plot.setRoseHighlightPaint(Color.black);

		plot.setRosePaint(color);
		
		JFreeChart chart = new JFreeChart(plot);
		return chart;
	}

	public static void main(String[] args) {
		CompassChart demo = new CompassChart();
		demo.setVisible(true);
	}
	

}
