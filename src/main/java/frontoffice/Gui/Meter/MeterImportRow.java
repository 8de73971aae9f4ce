/*
 * Turns one line of an import file into a timestamp and a numeric value. The first field is read
 * as a date in dd.MM.yyyy HH:mm form and the second as a number. A row counts as valid only when
 * the date parses to a positive time.
 */
package frontoffice.Gui.Meter;

import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

public class MeterImportRow {
	long time = 0;
	double value = 0;
	boolean valid = false;
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	
	
	public MeterImportRow(String line)
	{
		MyTokenizer t = null;
		// Separators are tried in the order semicolon, tab, comma. A separator at position 0 is
		// not counted, because indexOf must be greater than 0.
		if (line.indexOf(";") > 0)
			t = new MyTokenizer(line, ";");
		else if(line.indexOf("\t") > 0)
			t = new MyTokenizer(line, "\t");
		else if(line.indexOf(",") > 0)
			t = new MyTokenizer(line, ",");
		
		// no separator found: the row stays invalid
		if (t == null)
			return;
		
		String sTime = t.get(0);
		this.time = DateTool.getUTCCheck(sTime, "dd.MM.yyyy HH:mm");
		this.value = t.getDouble(1);
		
		if (this.time > 0)
			valid = true;
	}
	public boolean isValid()
	{
		return valid;
	}
}
