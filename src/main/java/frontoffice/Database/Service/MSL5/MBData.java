package frontoffice.Database.Service.MSL5;

import frontoffice.Database.json.JSONObject;

/**
 * One logged value of an MSL5 channel: "t" time stamp (ms), "v" value; "timestamp" and "value" are
 * read if those are missing.
 */
public class MBData {

	long timestamp = 0;
	double value = 0;

	public MBData(JSONObject o) {
		timestamp = o.optLong("t", o.optLong("timestamp", 0));
		value = o.optDouble("v", o.optDouble("value", 0.0));
	}

	public long getTimestamp() {
		return timestamp;
	}

	public double getValue() {
		return value;
	}
}
