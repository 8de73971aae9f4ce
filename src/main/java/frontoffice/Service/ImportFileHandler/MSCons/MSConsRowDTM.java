/*
 * Parses a DTM row into a qualifier (valueType), the raw time text and a format code (dateType),
 * and converts the time text to milliseconds on demand in getDate. Format codes 203, 303, 163 and
 * 164 all parse as yyyyMMddHHmm and add a zone when a sign follows the digits. Code 806 reads a
 * two-digit minute count as a duration, and any other code yields 0.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

public class MSConsRowDTM extends MSConsRow {

	public static final int DATETYPE_DATE = 203;
	public static final int TYPE_DATE_WITH_TIMEZONE = 303;
	public static final int DATETYPE_PERIOD = 806;
	
	public static final int TYPE_DATE_HOUR_MIN_163 = 163;
	public static final int TYPE_DATE_HOUR_MIN_164 = 164;
	
	
	int valueType = 0;
	int dateType = 0;
	long time = 0;
	String timeString = null;
	
	protected MSConsRowDTM(MSConsDocument document, String text) {
		super(document, text);
		init();
	}

	public void init() {
		// e.g. DTM+163:202010202345?+00:303
		// value 0: qualifier, value 1: date/time, value 2: format code

		String typeString = values().get(0).replaceAll("\\" + typeDelemiter, "").trim();
		// Throws NumberFormatException for a non-numeric qualifier; a row with fewer than three
		// components throws IndexOutOfBoundsException here or two lines below.
		valueType = Integer.parseInt(typeString);
		
		timeString = values().get(1).replaceAll("\\" + escape, "").trim();
		
		String dateTypeString = values().get(2).replaceAll("\\" + typeDelemiter, "").trim();
		dateType = Integer.parseInt(dateTypeString);

	}
	
	public int getType() {
		return valueType;
	}

	public void setType(int type) {
		this.valueType = type;
	}

	
	public String getTimeString() {
		return timeString;
	}


	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}


	public long getDate() {
		long ret = 0;
		
		// This overwrites the stored timeString, so the escape characters are gone for later
		// callers of getTimeString too.
		timeString = Toolbox.removeChar(timeString, '?');
		if(dateType==DATETYPE_DATE) {
			// indexOf(...) > 0 ignores a sign in the first position, so only an offset after the
			// digits selects the zoned pattern.
			if(timeString.indexOf("+")>0 || timeString.indexOf("-") >0) {
				// with time zone offset, e.g. 202010210000+00
				ret = DateTool.getUTC(timeString+"00", "yyyyMMddHHmmz");
			} else {
				ret = DateTool.getUTC(timeString, "yyyyMMddHHmm");
			}
		} else if(dateType==TYPE_DATE_WITH_TIMEZONE) {
			if(timeString.indexOf("+")>0 || timeString.indexOf("-") >0) {
				// with time zone offset, e.g. 202010210000+00
				ret = DateTool.getUTC(timeString+"00", "yyyyMMddHHmmz");
			} else {
				ret = DateTool.getUTC(timeString, "yyyyMMddHHmm");
			}
		} else if(dateType==TYPE_DATE_HOUR_MIN_163) {
			if(timeString.indexOf("+")>0 || timeString.indexOf("-") >0) {
				// 202010210000+00
				ret = DateTool.getUTC(timeString+"00", "yyyyMMddHHmmz");
			} else {
				ret = DateTool.getUTC(timeString, "yyyyMMddHHmm");
			}
		} else if(dateType==TYPE_DATE_HOUR_MIN_164) {
			if(timeString.indexOf("+")>0 || timeString.indexOf("-") >0) {
				// 202010210000+00
				ret = DateTool.getUTC(timeString+"00", "yyyyMMddHHmmz");
			} else {
				ret = DateTool.getUTC(timeString, "yyyyMMddHHmm");
			}
		} else if(dateType==DATETYPE_PERIOD) {
			// period given in minutes
			if(timeString.length()==2) {
				int minute = Integer.parseInt(timeString);
				ret = minute * 60000l;			
				FODebug.println("Time9:" + DateTool.getTimeString(ret));
			}
		}
		
		return ret;
	}
}
