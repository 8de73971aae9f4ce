/*
 * Builds a histogram of the values that a TimeValueInterface returns for a time range, and exposes
 * it to JFreeChart as a single-series interval XY dataset. The constructor does all the work: it
 * fetches the plain or power values, asks getPart for a rounded bin width, lays out adjoining bins
 * and counts values into them. The getters then only read the parallel arrays. Twenty values or
 * fewer yield one placeholder bin, and values that are all nearly equal are handed to
 * handleDeltaNull.
 */
package frontoffice.Gui.Analysis.Distribution;

import frontoffice.Database.FODebug;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;

import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.AbstractIntervalXYDataset;
import org.jfree.data.xy.IntervalXYDataset;

public class MyDataset
	extends AbstractIntervalXYDataset
	implements IntervalXYDataset {

	/**
	 * Parallel arrays of bin lower bounds, upper bounds and heights, each of length count once the
	 * constructor has run; the item index passed to each getter indexes into them.
	 */
	private Double[] xStart = null;
	private Double[] xEnd = null;
	private Double[] yValues = null;
	TimeValueInterface object = null;
	long from = 0;
	long till = 0;
	int count = 0;
	boolean isPower = false;

	public MyDataset(TimeValueInterface object, long from, long till, boolean isPower) {
		this.object = object;
		this.from = from;
		this.till = till;
		this.isPower = isPower;
		ArrayList<TimeValue> list = null;
		if (isPower) {
			list = object.powerTimeValues(from, till);
		}
		else {
			list = object.timeValues(from, till);
		}
		double min = 0.0, max = 0.0;
		// Only more than 20 values are binned; fewer fall through to the placeholder bin below.
		if (list.size() > 20) {
			min = list.get(0).getValue();
			max = min;
			for (TimeValue t : list) {
				if (t.getValue() < min) {
					min = t.getValue();
				}
				if (t.getValue() > max) {
					max = t.getValue();
				}
			}
			double delta = max - min;
			// A spread under 0.001 would give a bin width of almost zero, so one bin is built
			// instead.
			if (delta < 0.001) {
				handleDeltaNull(list);
			}
			else {
				double part = 0;
				// Twenty is only the target handed to getPart; the real count is recomputed from
				// the width it returns.
				count = 20;
				part = getPart(delta,count);
				// Example: delta 537 gives part 30; from a minimum already on a multiple of part
				// that is 17 full bins plus one partial bin, so 18. The bins are counted from the
				// rounded-down minimum so that they reach the maximum.
				delta = max - (min - (min % part));
				count = (int) (delta / part);
				if (delta % part != 0) {
					count++;
				}
				xStart = new Double[count];
				xEnd = new Double[count];
				yValues = new Double[count];
				int pos = 0;
				min = min - (min % part);
				for (int i = 0; i < count; i++) {
					xStart[pos] = new Double(min + part * i);
					xEnd[pos] = new Double(min + part * (i + 1));
					pos++;
				}
				// Fill the bins from the top down; the lowest bin takes all remaining values
				ArrayList<TimeValue> removeList = new ArrayList<TimeValue>();
				// The test is strictly greater, so a value lying exactly on a bin's start is
				// counted in the bin below. Removing the counted values keeps each value in one
				// bin only.
				for (int i = xStart.length - 1; i >= 0; i--) {
					yValues[i] = 0d;
					for (TimeValue t : list) {
						if (i == 0 || t.getValue() > xStart[i]) {
							yValues[i]++;
							removeList.add(t);
						}
					}
					list.removeAll(removeList);
				}
			}
		}
		else {
			// Placeholder of one zero-width bin at 0 with height 0.
			count = 1;
			xStart = new Double[1];
			xEnd = new Double[1];
			yValues = new Double[1];
			xStart[0] = new Double(0.0);
			xEnd[0] = new Double(0.0);
			yValues[0] = new Double(0.0);
		}
		FODebug.println(">>>>>>>>>><<<<<<Count:" + count);
	}

	/**
	 * Builds one bin for a nearly constant series and reads the first and last values, so the list
	 * must not be empty. The bin runs from 0 to the last value, or from the first value up to 0
	 * when the last is negative, or ±0.001 around 0 when it is zero. Its height is the last value
	 * itself, not a count.
	 */
	public void handleDeltaNull(ArrayList<TimeValue> list) {
		count = 1;
		xStart = new Double[1];
		xEnd = new Double[1];
		yValues = new Double[1];
		double s = list.get(0).getValue();
		double e = list.get(list.size() - 1).getValue();
		if (e > 0) {
			xStart[0] = new Double(0.0);
			xEnd[0] = e;
		}
		else if (e < 0) {
			xStart[0] = s;
			xEnd[0] = new Double(0.0);
		}
		else {
			xStart[0] = -0.001;
			xEnd[0] = 0.001;
		}
		yValues[0] = e;
	}

	/**
	 * Picks a bin width near v / count from a fixed list of steps scaled by a power of ten.
	 * Example: v 0.05 gives dig -1, f 0.01, n 5 and z 0.25, which falls under 0.3, so 0.003 is
	 * returned.
	 */
	public static double getPart(double v, int count) {
		double ret = v;
		// The cast truncates toward zero, so for v below 0.1 the dig - 1 branch scales by the next
		// lower power of ten, while v between 0.1 and 1 keeps f at 1.
		int dig = (int) Math.log10(v);
		double n = 0, f = 0;
		if (dig >= 0) {
			f = Math.pow(10, dig);
		}
		else {
			f = Math.pow(10, dig - 1);
		}
		n = v / f;
		double z = n / count;
		if (z <= 0.02) {
			ret = 0.02;
		}
		else if (z <= 0.05) {
			ret = 0.05;
		}
		else if (z <= 0.08) {
			ret = 0.08;
		}
		else if (z <= 0.1) {
			ret = 0.1;
		}
		else if (z <= 0.15) {
			ret = 0.15;
		}
		else if (z <= 0.2) {
			ret = 0.2;
		}
		else if (z <= 0.3) {
			ret = 0.3;
		}
		else if (z <= 0.4) {
			ret = 0.4;
		}
		else if (z <= 0.5) {
			ret = 0.5;
		}
		else if (z <= 0.8) {
			ret = 0.8;
		}
		else {
			ret = 1;
		}
		ret = ret * f;
		FODebug.println("Value:"+v+" Norm:"+n+" Count"+count+":"+z+" Ret:"+ret);
		return ret;
	}

	/**
	 * Debug entry point that logs getPart for ten random values below 1000 with a target of 20
	 * bins, then exits the JVM.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			double v=0;
			double x=0;
			for(int i=0;i<10;i++){
				v=Math.random()*1000;
				x=getPart(v,20);
				FODebug.println("X:"+x);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	public int getSeriesCount() {
		return 1;
	}

	public Comparable getSeriesKey(int series) {
		return "Series 1";
	}

	public int getItemCount(int series) {
		return count;
	}

	/**
	 * An item's X is its bin start; start Y and end Y both return the bin height.
	 */
	public Number getX(int series, int item) {
		return xStart[item];
	}

	public Number getY(int series, int item) {
		return yValues[item];
	}

	public Number getStartX(int series, int item) {
		return xStart[item];
	}

	public Number getEndX(int series, int item) {
		return xEnd[item];
	}

	public Number getStartY(int series, int item) {
		return yValues[item];
	}

	public Number getEndY(int series, int item) {
		return yValues[item];
	}

	/**
	 * No listeners are stored or notified; the data stays fixed once the constructor returns.
	 */
	public void addChangeListener(DatasetChangeListener listener) {
	}

	public void removeChangeListener(DatasetChangeListener listener) {
	}

}
