package frontoffice.Database.Curve;

import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Writes values into a curve: each value goes to the place of its time in the curve; several
 * values on one place (e.g. the same weekday and hour of several weeks) give their mean. Places
 * without a curve value yet get a new one. The curve is stored.
 */
public class CurveFillHandler {

	public static void fill(Curve curve, ArrayList<TimeValue> list) throws Exception {
		HashMap<String, double[]> sums = new HashMap<String, double[]>();
		HashMap<String, TimeValue> first = new HashMap<String, TimeValue>();
		for (TimeValue tv : list) {
			boolean holiday = CurveExpandHandler.isHoliday(curve, tv.getTime());
			String key = CurveExpandHandler.key(curve, tv.getTime(), holiday);
			double[] s = sums.get(key);
			if (s == null) {
				s = new double[2];
				sums.put(key, s);
				first.put(key, tv);
			}
			s[0] += tv.getValue();
			s[1]++;
		}
		for (CurveData d : curve.curveDatas()) {
			String key = CurveExpandHandler.key(curve, d.getTimeStamp(), d.getDayType() == CurveExpandHandler.HOLIDAY);
			double[] s = sums.remove(key);
			if (s != null) {
				d.setValue(s[0] / s[1]);
			}
		}
		for (String key : sums.keySet()) {
			double[] s = sums.get(key);
			TimeValue tv = first.get(key);
			long time = CurveExpandHandler.round(curve.getPeriod(), tv.getTime());
			boolean holiday = CurveExpandHandler.isHoliday(curve, tv.getTime());
			curve.createCurveData(holiday ? CurveExpandHandler.HOLIDAY : CurveExpandHandler.dayOfWeek(time), time,
					s[0] / s[1]);
		}
		curve.store();
	}

	/**
	 * Fills the curve with the values of a source in the curve's period.
	 */
	public static void fill(Curve curve, TimeValueInterface object, long from, long till) throws Exception {
		fill(curve, object.timeValues(curve.getPeriod(), from, till));
	}
}
