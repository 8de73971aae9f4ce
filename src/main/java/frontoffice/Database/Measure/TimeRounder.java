package frontoffice.Database.Measure;

import java.util.Calendar;

/**
 * Rounds a time to the nearest boundary of a period, so that values of different sources that
 * belong to the same interval get the same time. Boundaries of day and longer periods lie at the
 * day start hour.
 */
public class TimeRounder {

	int period = 0;

	public TimeRounder(int period) {
		this.period = period;
	}

	public long round(long time) {
		if (period <= 0) {
			return time;
		}
		Calendar c = DataCollector.startOfInterval(period, time, false);
		long floor = c.getTimeInMillis();
		MeasurePos.stepTime(period, c);
		long next = c.getTimeInMillis();
		return (time - floor < next - time) ? floor : next;
	}
}
