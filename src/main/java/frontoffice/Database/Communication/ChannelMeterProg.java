package frontoffice.Database.Communication;

import frontoffice.Util.TimeValue;

import java.util.ArrayList;

/**
 * Zählerstände eines Kanals für einen Zeitraum. Ein Zählerstand zu einem Zeitpunkt ist der Wert
 * in derselben Minute; mit fillGap wird sonst zwischen dem letzten Wert davor und dem ersten
 * danach linear interpoliert.
 */
public class ChannelMeterProg {

	static final long MARGIN = 31L * 86400000L;
	private ArrayList<TimeValue> list = null;
	private boolean fillGap = true;

	public ChannelMeterProg(Channel channel, long from, long till, boolean fillGap) {
		this.fillGap = fillGap;
		list = channel.timeValues(from - MARGIN, till + MARGIN);
	}

	public TimeValue getTimeValue(long time) {
		TimeValue before = null;
		TimeValue after = null;
		for (TimeValue t : list) {
			if (Math.abs(t.getTime() - time) < 60000)
				return t;
			if (t.getTime() < time)
				before = t;
			else if (after == null)
				after = t;
		}
		if (!fillGap || before == null || after == null)
			return null;
		double f = (double) (time - before.getTime()) / (double) (after.getTime() - before.getTime());
		double v = before.getValue() + (after.getValue() - before.getValue()) * f;
		double cv = before.getCorrectedValue() + (after.getCorrectedValue() - before.getCorrectedValue()) * f;
		return new TimeValue(time, v, 4, cv, 0);
	}
}
