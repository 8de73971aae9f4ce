package frontoffice.Gui.SimpleTree;

import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The sum of the data sources of one medium of a structure: the "Summe" node of the structure tree
 * (StructureNode.LEAF_MEDIUM), which the charts show like any other source. Not stored.
 */
public class StructureMedium implements TimeValueInterface {

	Structure structure = null;
	Medium medium = null;

	public StructureMedium(Structure structure, Medium medium) {
		this.structure = structure;
		this.medium = medium;
	}

	public Structure getStructure() {
		return structure;
	}

	public Medium getMedium() {
		return medium;
	}

	/** The same structure and medium: the tree finds its nodes again after a reload. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StructureMedium)) {
			return false;
		}
		StructureMedium s = (StructureMedium) o;
		return structure.equals(s.structure) && medium.equals(s.medium);
	}

	@Override
	public int hashCode() {
		return structure.hashCode() * 31 + medium.hashCode();
	}

	public String getName() {
		return medium.getName();
	}

	public String getDescription() {
		return structure.getName();
	}

	@Override
	public String toString() {
		return "Summe " + structure.getName() + "/" + medium.getName();
	}

	public ArrayList<TimeValue> timeValues(long from, long till) {
		return structure.timeValues(medium, from, till);
	}

	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		return structure.timeValues(medium, from, till);
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		return structure.timeValues(medium, period, from, till);
	}

	/** The structure resamples from the day start hour itself; startHour is not used. */
	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		return timeValues(period, from, till);
	}

	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		return structure.powerTimeValues(medium, from, till);
	}

	public ArrayList<DayValue> peakValues(long from, long till) {
		ArrayList<DayValue> list = new ArrayList<DayValue>();
		for (double[] p : peaks(Calendar.DAY_OF_YEAR, from, till)) {
			list.add(new DayValue((long) p[0], (int) p[1], p[2], p[3], p[4], p[5]));
		}
		return list;
	}

	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		ArrayList<MonatsWert> list = new ArrayList<MonatsWert>();
		for (double[] p : peaks(Calendar.MONTH, from, till)) {
			list.add(new MonatsWert((long) p[0], (int) p[1], p[2], p[3], p[4], p[5]));
		}
		return list;
	}

	/**
	 * Per day (or month) from the day start hour on, over the power values: time of the maximum,
	 * count, minimum, maximum, energy and mean. Days without values are left out.
	 */
	ArrayList<double[]> peaks(int field, long from, long till) {
		ArrayList<double[]> ret = new ArrayList<double[]>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (long start = c.getTimeInMillis(); start < till; start = c.getTimeInMillis()) {
			c.add(field, 1);
			ArrayList<TimeValue> energy = timeValues(start, c.getTimeInMillis());
			ArrayList<TimeValue> power = powerTimeValues(start, c.getTimeInMillis());
			if (power.isEmpty()) {
				continue;
			}
			double[] p = { power.get(0).getTime(), power.size(), Double.MAX_VALUE, -Double.MAX_VALUE, 0, 0 };
			for (TimeValue v : power) {
				if (v.getValue() > p[3]) {
					p[3] = v.getValue();
					p[0] = v.getTime();
				}
				p[2] = Math.min(p[2], v.getValue());
				p[5] += v.getValue() / power.size();
			}
			for (TimeValue v : energy) {
				p[4] += v.getValue();
			}
			ret.add(p);
		}
		return ret;
	}

	public double getSum(long from, long till) throws Exception {
		return structure.getSum(medium, from, till);
	}

	public double getAVG(long from, long till) throws Exception {
		ArrayList<TimeValue> list = timeValues(from, till);
		double sum = 0;
		for (TimeValue v : list) {
			sum += v.getValue();
		}
		return list.isEmpty() ? 0 : sum / list.size();
	}

	/** The newest last value among the data sources of the medium. */
	public TimeValue getLastValue() throws Exception {
		TimeValue last = null;
		for (StructureDataSource s : structure.structureDataSources(medium)) {
			TimeValue v = s.getLastValue();
			if (v != null && (last == null || v.getTime() > last.getTime())) {
				last = v;
			}
		}
		return last;
	}

	public String getUnit() {
		return medium.getUnit();
	}

	public String getPowerUnit() {
		return medium.getPowerUnit();
	}

	public double getPowerFactor() {
		return structure.getPowerFactor();
	}

	public int getPeriod() {
		return structure.getPeriod();
	}

	public boolean canSum() {
		return medium.canSum();
	}

	public boolean canAvg() {
		return medium.canAvg();
	}

	public Color getColor(int pos) {
		return medium.getColor(pos);
	}

	public MeasureType getMeasureType() {
		return null;
	}
}
