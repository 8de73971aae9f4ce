/*
 * Turns one text line into a timestamped DataRow: column 0 is a date and time, each later column
 * becomes a double stored at the same index, and isValid tells whether the line parsed.
 */
package frontoffice.Service.ImportFileHandler.Saller.FischerHuebe;

import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

public class FischerDataRow {

	boolean valid = false;
	String name = null;
	long time = 0L;
	DataRow dataRow = null;
	String line = null;

	
	public FischerDataRow(String line) {
		this.line = line;
		this.init();
	}
	
	public void init() {
		try {
			MyTokenizer m = new MyTokenizer(this.line);
			if (m.values().size()>3) {
				String date = m.get(0);
				int pos = date.indexOf(".");
				if (pos>0) {
					// Adds 15 minutes to the parsed time, so "21.04.2021 06:00:00" is stored as
					// 06:15:00; a date without a dot after its first character is skipped.
					time = DateTool.getUCT(date, "dd.MM.yyyy HH:mm:ss")+15*60*1000;
					if (time>999999999) {
						dataRow = new DataRow(time);
						for (int i = 1;i<m.values().size();i++) {
							dataRow.setValue(i, m.getDouble(i));
						}
						// Even a parsed row counts only with more than ten values; any parse
						// exception leaves it invalid.
						valid = dataRow.getValues().length> 10;
					}
				}
			}
		}
		catch (Exception e) {
			valid = false;
			e.printStackTrace();
		}
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public String getName() {
		return name;
	}
	public long getTime() {
		return time;
	}
	public DataRow getDataRow() {
		return dataRow;
	}
	
	public static void main(String[] args) {
		FODebug.init();
		System.exit(0);
	}
	
	
}
