/*
 * Parses one delimited text line into a timestamp and a numeric value using a caller-supplied date
 * pattern. The constructor runs init at once; a parse exception is logged and leaves the record
 * invalid, because valid is only set at the end of init.
 */
package frontoffice.Gui.Communication.Data;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

public class DefaultData {
	String line = null;
	long timeStamp = 0;
	boolean valid = false;
	String dateFormat = null;
	String delemiter = ";";
	boolean dotThousand = false;

	public DefaultData(String dateFormat, String line, boolean dotThousand) {
		this.dateFormat = dateFormat;
		this.line = line;
		this.dotThousand = dotThousand;
		try {
			init();
		} catch (Exception e) {
			FODebug.println("Line:" + line);
			e.printStackTrace();
		}
	}

	public void init() throws Exception {
		MyTokenizer t = null;

		// Semicolon wins whenever the line contains one; otherwise comma is assumed.
		if (line.indexOf(";") >= 0) {
			delemiter = ";";
		} else {
			delemiter = ",";
		}
		t = new MyTokenizer(line, delemiter);

		if (t.values().size() > 1) {
			t.setDotThousand(dotThousand);
			timeStamp = DateTool.getUTC(t.get(0), dateFormat);
			if (dateFormat.indexOf(delemiter) > 0) {
				timeStamp = DateTool
						.getUTC(t.get(0) + delemiter + t.get(1), dateFormat);
				value = t.getDouble(2);
			} else {
				timeStamp = DateTool.getUTC(t.get(0), dateFormat);
				value = t.getDouble(1);
			}
			// Only timestamps above this fixed cutoff mark the record valid.
			if (timeStamp > -662692000000L) {
				valid = true;
			}
		}
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * Rounds to the nearest minute, halves upward: 125000 gives 120000 and 90000 gives 120000.
	 * Negative timestamps come back unchanged because their remainder is not positive.
	 */
	public long getTimeRoundMin() {
		long ret = timeStamp;
		long m = (timeStamp % 60000);
		if (m > 0) {
			if (m < 30000) {
				ret = ret - m;
			} else {
				ret = ret + 60000 - m;
			}
		}
		return ret;
	}

	double value = 0;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String toString() {
		return DateTool.getTimeString(timeStamp) + " " + value;
	}
}
