/*
 * Runs the speed test off the UI thread. run first fills list through createTestData, then for
 * each entry times the timeValues call over that entry's window and stores the row count and the
 * elapsed milliseconds. After each entry it updates progress and hands the entry to the panel. The
 * active flag, cleared by stopIt, is checked per position in both phases, and ready is set once
 * run ends.
 */
package frontoffice.Gui.Test.MeasureSpeed;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

public class MeasureSpeedThread extends Thread {

	DBFactory factory = null;

	MeasureSpeedPanel panel = null;

	boolean active = true;

	boolean ready = false;

	ArrayList<SpeedObject> list = null;

	public MeasureSpeedThread(MeasureSpeedPanel panel, DBFactory factory) {
		this.panel = panel;
		this.factory = factory;
	}

	public void stopIt() {
		active = false;
	}

	public void run() {
		createTestData();

		// Starts the bar at zero. An empty list gives 0/0 in the panel, which shows as 0.
		writePercent(0, list.size());
		ArrayList<TimeValue> l = null;
		long start = 0;
		int x = 0;
		// Once active is false the remaining entries are passed over without work, so the loop
		// ends quickly and ready still becomes true.
		for (SpeedObject s : list) {
			if (active) {
				start = System.currentTimeMillis();
				FODebug.p("run:" + DateTool.getTimeString(s.getStartTime()) + " " + DateTool.getTimeString(s.getEndTime()));
				l = s.getMeasurePos().timeValues(s.getStartTime(), s.getEndTime());
				s.setCount(l.size());
				// Covers only the timeValues call, in wall-clock milliseconds, cast to int.
				s.setTime((int) (System.currentTimeMillis() - start));
				x++;
				writePercent(x, list.size());
				measurePosReady(s);
			}
		}
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * A position is kept only if its last device timestamp is above 9999999 and it resolves to
	 * more than one channel or to a channel with a period below 900. Its window ends at that
	 * timestamp and starts one calendar year earlier, so the span is 365 or 366 days.
	 */
	public void createTestData() {
		try {
			list = new ArrayList<SpeedObject>();
			long last = 0;
			Calendar c = Calendar.getInstance();
			SpeedObject s = null;
			long endTime = 0;
			long startTime = 0;
			for (MeasurePos m : MeasurePos.getAll(factory)) {
				if (active) {
					s = new SpeedObject(m);
					s.initChildCount();
					FODebug.timing();
					endTime = m.getLastTimestampFromDevice();
					FODebug.timing(m.getPath() + "/" + m.getName() + " endTime: " + endTime);
					if (endTime > 9999999) {
						if (s.getChannelCount() > 1 || s.hasMinPeriod()) {
							c.setTimeInMillis(endTime);
							c.add(Calendar.YEAR, -1);
							startTime = c.getTimeInMillis();

							s.setStartTime(startTime);
							s.setEndTime(endTime);

							list.add(s);

							write(s.getParent() + "/" + s.getName());
						}
					}
				}
				// Checked after each position, even after a stop. The add happens before the
				// check, so the list reaches at most 5001 entries.
				if (list.size() > 5000) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects positions whose names appear in myList instead of filtering by timestamp and
	 * channels. Each gets the window from two years before now to one year before now.
	 */
	public void createTestDataByList() {
		try {
			list = new ArrayList<SpeedObject>();
			long last = 0;
			Calendar c = Calendar.getInstance();
			SpeedObject s = null;

			for (MeasurePos m : MeasurePos.getAll(factory)) {
				if (myList().contains(m.getName())) {
					c.setTimeInMillis(System.currentTimeMillis());
					c.add(Calendar.YEAR, -2);
					s = new SpeedObject(m);
					s.initChildCount();
					s.setStartTime(c.getTimeInMillis());
					// Moves the same calendar forward one year from the start, so the end is one
					// year before the current time.
					c.add(Calendar.YEAR, +1);
					s.setEndTime(c.getTimeInMillis());

					list.add(s);
					write(s.getParent() + "/" + s.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ArrayList<String> myList = null;

	/**
	 * Builds the name list once, on first use.
	 */
	public ArrayList<String> myList() {
		if (myList == null) {
			myList = new ArrayList<String>();
			myList.add("MesG1");
		}
		return myList;
	}

	public void writePercent(int count, int max) {
		panel.writePercent(count, max);
	}

	/**
	 * The leading line break puts each position name on its own line in the info area.
	 */
	public void write(String text) {
		panel.write("\r\n" + text);
	}

	public void measurePosReady(SpeedObject s) {
		panel.measurePosReady(s);
	}

	public static void main(String[] args) {
	}
}
