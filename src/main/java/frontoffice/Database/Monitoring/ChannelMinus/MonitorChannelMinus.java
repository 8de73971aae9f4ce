/*
 * Writes an event when a channel value goes negative and an OK event once values recover. For each
 * monitoring object with a channel, check splits the span since its last check into time parts.
 * Meter-count channels are tested on the difference between consecutive rounded readings, and
 * other channels on the raw value. A meter drop is reported only if correctMeterCount finds and
 * marks a matching reading as corrected. lastEvent is loaded per channel and keeps OK events from
 * repeating.
 */
package frontoffice.Database.Monitoring.ChannelMinus;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimePart;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

public class MonitorChannelMinus extends BasicMonitor {

	MonitoringEvent lastEvent = null;

	public MonitorChannelMinus(Monitoring monitoring) {
		super(monitoring);
	}

	@Override
	public void check() {
		try {
			// Whenever this monitor runs, a stored true value of this parameter is switched off.
			if (monitoring.getParaBoolean("PARA_ONLY_INCOMING_MAIL")) {
				monitoring.setPara("PARA_ONLY_INCOMING_MAIL", false);
			}

			Channel channel = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			lastEvent = null;
			int count = 0;
			ArrayList<TimeValue> dataList = null;
			long startTime = 0;
			for (MonitoringObject monitoringObject : list) {
				count++;
				monitorProgress(count);
				channel = monitoringObject.getChannel();
				checkLast(monitoringObject);
				lastEvent = null;

				if (channel == null) {
					continue;
				}
				lastEvent = getLastEvent(channel);
				startTime = monitoringObject.getLastCheck();
				double value = 0;
				double valueBefore = Double.NaN;
				// Each time part is fetched and checked on its own, and lastCheck advances after
				// every part that returned data.
				ArrayList<TimePart> partList = monitoring.timeParts(startTime, System.currentTimeMillis());
				boolean first = true;
				for (TimePart p : partList) {
					if (channel.isMeterCount()) {
						dataList = channel.getDevice().channelDataRounded(channel.getChannelNr(), channel.getPeriod(),
								p.getFrom(), p.getTill());
						// The first reading of every part only sets the baseline, so a drop across
						// the boundary between two parts is not seen.
						first = true;
						for (TimeValue t : dataList) {
							if (first) {
								valueBefore = t.getCorrectedValue();
								first = false;
							} else {
								value = t.getCorrectedValue() - valueBefore;
								// The lower bound leaves out rounding noise above -0.000001, and
								// differences of -99999 or less are ignored. Example: readings
								// 1000.0 then 998.5 give -1.5, which counts as a drop.
								if (value < -0.000001 && value > -99999) {
									// correctMeterCount is only called when the last event was not
									// already a minus event, and it stores a correction as a side
									// effect.
									if (checkIsNotLastEvent(lastEvent, 43) && correctMeterCount(channel, t.getTime())) {
										FODebug.p("C "+DateTool.getTimeString(t.getTime())+" "+value);
										// The TimeValue is overwritten with the difference, so the
										// event records the size of the drop rather than the meter
										// reading.
										t.setValue(value);
										lastEvent = writeEvent("MINUS_CHANNEL", 43, monitoringObject, channel,
												t);
									}
								} else {
									if (checkSetOK()) { // Es wurde bereits ein Event geschrieben
										t.setValue(value);
										lastEvent = writeEvent("OK_CHANNEL", 44, monitoringObject, channel,
												t);
									}
								}
							}
							// The next difference is taken against this reading, whether or not an
							// event was written.
							valueBefore = t.getCorrectedValue();
						}
					} else {
						dataList = channel.timeValues(p.getFrom(), p.getTill());
						for (TimeValue t : dataList) {
							// For ordinary channels any negative value counts, and no correction
							// step is involved.
							if (t.getValue() < 0) {
								if (checkIsNotLastEvent(lastEvent, 43)) {
									lastEvent = writeEvent("MINUS_CHANNEL", 43, monitoringObject, channel, t);
								}
							} else {
								if (checkSetOK()) { // Es wurde bereits ein Event geschrieben
									lastEvent = writeEvent("OK_CHANNEL", 44, monitoringObject, channel, t);
								}
							}
						}
					}
					if (dataList.size() > 0) {
						monitoringObject.setLastCheck(dataList.get(dataList.size() - 1).getTime());
						monitoringObject.store();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			p("Check Error:" + ex.getMessage());
		}
	}

	/**
	 * Liest die Werte von 3 Perioden davor bis 2 Perioden danach. Gesucht wird ein
	 * Wert, der kleiner als sein Vorgaenger und nicht groesser als sein Nachfolger
	 * ist; dieser wird als korrigiert markiert.
	 * 
	 * @param channel
	 * @param errorTime
	 * @return true, wenn ein Wert markiert wurde
	 */
	public boolean correctMeterCount(Channel channel, long errorTime) {
		boolean ret = false;
		try {
			boolean log = false;
			// The period is multiplied by 1000, so it is taken as seconds and the window bounds
			// are in milliseconds.
			ArrayList<ChannelDataSet> dataList = channel.getDevice().channelDataSets(channel.getChannelNr(),
					errorTime - 3 * channel.getPeriod() * 1000L, errorTime + 2 * channel.getPeriod() * 1000L);
			if (log) {
				FODebug.p("Channel " + channel.getDevice().getName() + "/" + channel.getName() + " " + DateTool.getTimeString(errorTime) + " "
						+ dataList.size());
				int x = 0;
				for (ChannelDataSet c : dataList) {
					FODebug.p(x++ + " " + DateTool.getTimeString(c.getTimeStamp()) + " " + c.getCorrectedValue());
				}
			}
			if (dataList.size() > 2) {
				int index = 0;
				double v = 0;
				ChannelDataSet before = null;
				ChannelDataSet current = null;
				ChannelDataSet after = null;
				for (ChannelDataSet c : dataList) {
					// Only indexes 1 through size minus 3 are tried, so every candidate has a
					// neighbour on both sides. Example: corrected values 10, 12, 11, 11, 13 test
					// indexes 1 and 2; index 2 matches because 12 > 11 and 11 <= 11.
					if (index > 0 && index < dataList.size() - 2) {
						before = dataList.get(index - 1);
						current = dataList.get(index);
						after = dataList.get(index + 1);
						if (log) {
							FODebug.p("before: " + DateTool.getTimeString(before.getTimeStamp()) + " "
									+ before.getCorrectedValue());
							FODebug.p("current: " + DateTool.getTimeString(current.getTimeStamp()) + " "
									+ current.getCorrectedValue());
							FODebug.p("after: " + DateTool.getTimeString(after.getTimeStamp()) + " "
									+ after.getCorrectedValue());
						}
						// Readings that already carry a corrected type are never used, either as
						// candidate or as neighbour.
						if (before.getCorrectedValue() > current.getCorrectedValue()
								&& after.getCorrectedType() == 0
								&& before.getCorrectedType() == 0
								&& current.getCorrectedType() == 0
								&& current.getCorrectedValue() <= after.getCorrectedValue()) {
							// Only the first match gets corrected type 4 and is stored.
							current.getChannelData().setCorrectedType(4);
							current.getChannelData().store();
							ret = true;
							break;
						}
					}
					index++;
				}
			}
		} catch (Exception e) {
			// Errors are printed and false is returned, so check writes no minus event.
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * True only when a last event exists and it is not OK (44), so OK is written once after a
	 * minus event.
	 */
	public boolean checkSetOK() {
		boolean ret = false;
		if (lastEvent != null && lastEvent.getType() != 44) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Stores the latest minus or OK event of the channel in the field and returns it.
	 */
	public MonitoringEvent getLastEvent(Channel channel) throws Exception {
		lastEvent = MonitoringEvent.getLast(this.monitoring, channel, 43, 44);
		return lastEvent;
	}

	/**
	 * Matches exactly the two event types this monitor writes.
	 */
	public boolean isMyEvent(MonitoringEvent event) {
		boolean ret = false;
		if (event.getType() == 43 || event.getType() == 44) {
			ret = true;
		}
		return ret;
	}
}
