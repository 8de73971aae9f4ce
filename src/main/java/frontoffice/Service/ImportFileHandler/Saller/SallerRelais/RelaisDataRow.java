/*
 * Parses one relay line of a monthly statistics export into twelve time/value pairs, one per
 * month. The first month is the calendar from DateTool.getCalendar(year,1,1), and each later month
 * is one calendar month on. The constructor runs init at once, so a row is parsed or marked
 * invalid as soon as it is built. Callers check isValid, then read list together with getRelaisNr.
 */
package frontoffice.Service.ImportFileHandler.Saller.SallerRelais;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

public class RelaisDataRow {
	  boolean valid = false;
  String name = null;
  long time = 0;
  TimeValue dataRow = null;
  String line = null;
  int year = 0;
  int relaisNr = 0;
  ArrayList<TimeValue> list = new ArrayList<TimeValue>();

  public RelaisDataRow(int relaisNr,int year,String line) {
	  this.relaisNr = relaisNr;
    this.year = year;
    this.line = line;
    init();
  }

  public void init() {
    try {
      MyTokenizer m = new MyTokenizer(line);
      // Columns 2 through 13 are read, so more than 12 tokens are needed; tokens 0 and 1 are never
      // read.
      if (m.values().size() > 12) {
    	  Calendar c = DateTool.getCalendar(year,1,1);
    	  for (int i = 2;i < 14;i++) {
    		  // The dataRow field ends up holding only the last month's pair.
    		  dataRow = new TimeValue(c.getTimeInMillis(),m.getDouble(i));
    		  list.add(dataRow);
    		  c.add(Calendar.MONTH,1);
    	  }
    	  valid = true;
      }
    }
    catch (Exception e) {
    	// A tokenizer or number failure marks the row invalid, but pairs added before the failure
    	// stay in list.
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

  public ArrayList<TimeValue> list() {
    return list;
  }

  public static void main(String[] args) {
    FODebug.init();
    System.exit(0);
  }

public int getRelaisNr() {
	return relaisNr;
}

public void setRelaisNr(int relaisNr) {
	this.relaisNr = relaisNr;
}

}
