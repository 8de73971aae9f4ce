package frontoffice.Database.Meter;

import java.util.List;

/**
 * Answers the meter reading in force at a time from a list of readings sorted by time, as
 * Meter.calcValues needs it.
 */
public class MeterHandler {

	private List<MeterData> meterDataList = null;

	public MeterHandler(List<MeterData> meterDataList) {
		this.meterDataList = meterDataList;
	}

	/**
	 * The count of the last reading at or before time, or null when there is none. With readings
	 * 100 at 10:00 and 130 at 13:00, 12:00 gives 100 and 13:00 gives 130.
	 */
	public Double getMeterCount(long time) {
		Double ret = null;
		for (MeterData m : meterDataList) {
			if (m.getTimeStamp() <= time) {
				ret = m.getMeterCount();
			} else {
				break;
			}
		}
		return ret;
	}
}
