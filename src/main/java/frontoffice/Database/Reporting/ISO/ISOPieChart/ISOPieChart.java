/*
 * Builds a 3D JFreeChart pie from the beans that an ISOPieChartSource computes and shows it in a
 * Swing panel. The constructor fetches the bean list and the period, fills a dataset, then styles
 * the chart. That order matters: filling the dataset sets the colour flag that createChart reads.
 * The finished chart is available as a raster image, or as the JFreeChart itself for vector
 * rendering.
 */
package frontoffice.Database.Reporting.ISO.ISOPieChart;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PieLabelLinkStyle;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

public class ISOPieChart extends JPanel {
	private static final long serialVersionUID = 4405883843825114978L;

	JFreeChart jfreechart = null;
	JPanel chartpanel = null;
	ArrayList<ISOPieChartBean> myList = null;
	ISOPieChartSource isoBarChartSource = null;
	long from = 0;
	long till = 0;
	Font font = new Font("SansSerif ", Font.BOLD, 18);

	public ISOPieChart(ISOPieChartSource isoBarChartSource) {
		this.isoBarChartSource = isoBarChartSource;
		try {
			myList = isoBarChartSource.createList();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		from = isoBarChartSource.getReportFrom();
		till = isoBarChartSource.getReportTill();
		
		DefaultPieDataset categoryDataset = createDataset();
		createChart(categoryDataset);
		chartpanel = new ChartPanel(jfreechart);
		add(chartpanel,"Center");
	}

	/**
	 * Set while the dataset is filled. It stays true for zero or one bean, or when every bean has
	 * the same colour; the chart then keeps JFreeChart's default palette.
	 */
	boolean allColorsEqual = true;
	Color oldColor = null;
	
	private DefaultPieDataset createDataset() {
		DefaultPieDataset dataset = new DefaultPieDataset();
		
		for (ISOPieChartBean v : myList) {
			try {
				// Each key is the label shown on the slice, e.g. "Objekt 1 [19%]". Beans with the
				// same name and percent give the same key, so setValue replaces the earlier value
				// instead of adding a slice.
				dataset.setValue(v.getName()+ " [" + v.getPercent() + "]", v.getWert());
				if (oldColor != null && !oldColor.equals(v.getColor())) {
					allColorsEqual = false;
				}
				oldColor = v.getColor();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataset;
	}

	private void createChart(DefaultPieDataset dataset) {

		jfreechart = ChartFactory.createPieChart3D(
				"",       // Titel f√ºr den Chart
				dataset,    // Daten
				false,       // Legende anzeigen
				true,      //Tooltips
				false      // URLs erzeugen
				);

		PiePlot3D plot = (PiePlot3D)jfreechart.getPlot();
		// In JFreeChart 90 degrees is the top of the pie, so 270 starts the first slice at the
		// bottom.
		plot.setStartAngle(270);
		plot.setBackgroundPaint(Color.white);
		plot.setLabelBackgroundPaint(Color.white);
		plot.setLabelOutlinePaint(Color.white);
		if (!allColorsEqual) {
			int i = 0;
			for (ISOPieChartBean v : myList) {
				// Section paints go by dataset index, which follows the order of myList, i.e. the
				// descending order from the source's sort.
				plot.setSectionPaint(i++,v.getColor() );
			}

		}
		plot.setForegroundAlpha(0.50f);

		
		Font font= new Font("Arial", Font.BOLD, 13);
		plot.setLabelFont(font);
		
		jfreechart.setBorderVisible(false);
		
		plot.setShadowPaint(Color.white);
		plot.setLabelShadowPaint(Color.white);
		plot.setOutlinePaint(Color.white);
		
		plot.setInteriorGap(0.02);
        plot.setMaximumLabelWidth(0.20);
        plot.setLabelLinkStyle(PieLabelLinkStyle.STANDARD);

	}

	public BufferedImage getChart(int w, int h) {
		BufferedImage img =  jfreechart.createBufferedImage(w,h);
		return img;
	}
	public JFreeChart getJFreeChart() {
		return jfreechart;
	}

	
}
