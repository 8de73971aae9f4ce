package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Util.TimeValue;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Builds one XY series from two sources by pairing values with equal timestamps: x is the
 * direction value, y is the speed value.
 */
public class WindXYDataset {

	// Declare the chart data set
	XYSeriesCollection data;
	long lastTime = 0;

	/**
	 * chart
	 */
	public WindXYDataset() {

		// Initialize the chart data set
		data = new XYSeriesCollection();
	}

	/**
	 * chart with a fixed test data set
	 * 
	 * @param b - not used
	 */
	public WindXYDataset(boolean b) {
		// Initialize the chart data set
		data = new XYSeriesCollection();

		XYSeries s1 = new XYSeries("Series 1");
		s1.add(0, 0);
		s1.add(0d, 2d);
		s1.add(90d, 13d);
		s1.add(180d, 9d);
		s1.add(270d, 8d);
		data.addSeries(s1);
	}

	/**
	 * WindXYDataset
	 * 
	 * @param direction
	 * @param speed
	 */
	public WindXYDataset(ChartDataSource direction, ChartDataSource speed) {
		// Initialize the chart data set
		data = new XYSeriesCollection();
		// autoSort is false, so points keep the order of the direction values.
		XYSeries s1 = new XYSeries(direction.getTitle(), false);
		data.addSeries(s1);

		/**
		 * go through all direction points and add the corresponding speed points.
		 * When corresponding points are missing they are just being ignored
		 */
		TimeValue speedValue;
		// Index just after the last speed match. The search starts there first and falls back to
		// the entries before it.
		int speedStart = 0;
		long directionTime;
		for (TimeValue t : direction.values()) {
			directionTime = t.getTime();
			// check if time of these 2 series does match
			speedValue = null;
			// try to find the time of the direction value within the speed values after the last match
			for (int i = speedStart; i < speed.values().size(); i++) {
				if (directionTime == speed.values().get(i).getTime()) {
					speedValue = speed.values().get(i);
					speedStart = i + 1;
					if (speedStart > speed.values().size())
						speedStart = 0;
				}
			}
			// check if corresponding value can still be found before the last match
			if (speedValue == null) {
				for (int i = 0; i < speedStart; i++) {
					if (directionTime == speed.values().get(i).getTime()) {
						speedValue = speed.values().get(i);
					}
				}
			}

			if (speedValue != null) { // corresponding values found? add them to the chart data set
				s1.add(t.getValue(), speedValue.getValue());
				// Time of the last paired point. It stays 0 when no timestamps match.
				lastTime = t.getTime();
			}
		}
	}

	/**
	 * getData
	 * 
	 * @return
	 */
	public XYSeriesCollection getData() {
		return data;
	}

	/**
	 * getLastTime
	 * 
	 * @return
	 */
	public long getLastTime() {
		return lastTime;
	}
}
