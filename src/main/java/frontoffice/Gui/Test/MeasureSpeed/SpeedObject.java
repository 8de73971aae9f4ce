/*
 * Holds one measure position under test with its time window, the number of values loaded, the
 * elapsed milliseconds and the channels it draws data from. initChildCount fills the channel list
 * by walking the position's data sources. A source can be a direct channel, another measure
 * position resolved recursively through initChannels, or formula objects that are channels or
 * positions. hasMinPeriod and getChannelCount read that list, so initChildCount has to run first.
 */
package frontoffice.Gui.Test.MeasureSpeed;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Formula.FormulaObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;

public class SpeedObject {

	MeasurePos measurePos = null;

	long startTime = 0;

	long endTime = 0;

	int count = 0;

	int time = 0;

	/**
	 * Null means not yet computed. The first call to hasMinPeriod fixes the value, so calling it
	 * before initChildCount would keep false for good.
	 */
	Boolean hasMinPeriod = null;

	/**
	 * The same channel reached through several sources is added once per path, and getChannelCount
	 * counts every copy.
	 */
	ArrayList<Channel> channelCilds = new ArrayList<Channel>();

	public SpeedObject(MeasurePos measurePos) {
		this.measurePos = measurePos;
	}

	public MeasurePos getMeasurePos() {
		return measurePos;
	}

	public int getPeriod() {
		return measurePos.getPeriod();
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getParent() {
		String ret = measurePos.getPath();
		return ret;
	}

	public String getName() {
		String ret = measurePos.getName();
		return ret;
	}

	public int getCount() {
		return count;
	}

	public int getChannelCount() {
		return channelCilds.size();
	}

	/**
	 * Returns the live list, so callers' changes affect this object.
	 */
	public ArrayList<Channel> channels() {
		return channelCilds;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * True if any channel's period is below 900. An empty channel list gives false.
	 */
	public boolean hasMinPeriod() {
		if (hasMinPeriod == null) {
			hasMinPeriod = false;
			for (Channel c : channels()) {
				if (c.getPeriod() < 900) {
					hasMinPeriod = true;
				}
			}
		}
		return hasMinPeriod;
	}

	/**
	 * For each data source, a direct channel takes precedence over a source position, and a source
	 * position over formula objects. An exception stops the walk, but channels already collected
	 * are kept.
	 */
	public void initChildCount() {
		try {
			for (MPDataSource s : measurePos.mpDataSources()) {
				if (s.getChannel() != null) {
					channelCilds.add(s.getChannel());
				} else if (s.getSourceMeasurePos() != null) {
					channelCilds.addAll(initChannels(s.getSourceMeasurePos()));
				} else if (s.formulaObjects().size() > 0) {
					FODebug.p("formulaObjects: " + s.formulaObjects().size());
					for (FormulaObject f : s.formulaObjects()) {
						if (f.getObject() instanceof Channel) {
							channelCilds.add((Channel) f.getObject());
						} else if (f.getObject() instanceof MeasurePos) {
							channelCilds.addAll(initChannels((MeasurePos) f.getObject()));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same precedence as initChildCount and recurses into nested positions. On an
	 * exception it returns what it has gathered so far.
	 */
	public ArrayList<Channel> initChannels(MeasurePos m) {
		FODebug.p("m: " + m.getName());
		ArrayList<Channel> l = new ArrayList<Channel>();
		try {
			for (MPDataSource s : m.mpDataSources()) {
				if (s.getChannel() != null) {
					l.add(s.getChannel());
				} else if (s.getSourceMeasurePos() != null) {
					FODebug.p("" + s.getSourceMeasurePos().getName());
					l.addAll(initChannels(s.getSourceMeasurePos()));
				} else if (s.formulaObjects().size() > 0) {
					FODebug.p("formulaObjects: " + s.formulaObjects().size());
					for (FormulaObject f : s.formulaObjects()) {
						if (f.getObject() instanceof Channel) {
							l.add((Channel) f.getObject());
						} else if (f.getObject() instanceof MeasurePos) {
							l.addAll(initChannels((MeasurePos) f.getObject()));
						}
					}
				}
			}
			return l;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Loads one position by id, prints its resolved channels, then ends the JVM.
	 */
	public static void main(String[] args) {
		FODebug.init();
		try {
			DBFactory f = TestFactory.getFactory();
			MeasurePos m = MeasurePos.get(f, 1211473840718L);
			SpeedObject s = new SpeedObject(m);
			s.initChildCount();
			for (Channel channel : s.channels()) {
				FODebug.p(channel.getPath() + " " + channel.getName());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
