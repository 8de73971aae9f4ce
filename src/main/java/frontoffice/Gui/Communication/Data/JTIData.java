/*
 * Parses one text line laid out as date then value, split on a semicolon if present, else a comma.
 * The date uses the fixed pattern dd/MM/yyyy HH:mm, so 31/12/2020 23:00;4.2 yields that time and
 * value 4.2. The constructor parses at once; an exception is logged and leaves the record invalid,
 * and only a positive timestamp marks it valid.
 */
package frontoffice.Gui.Communication.Data;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

public class JTIData {
  String line = null;
	long timeStamp = 0;
	boolean valid = false;

  public JTIData(String line) {
    this.line = line;
    try {
      init();
    } catch (Exception e) {
      FODebug.println("Line:"+line);
      e.printStackTrace();
    }
  }

  public void init() throws Exception {
    MyTokenizer t = null;
    if (line.indexOf(";") >= 0) {
      t = new MyTokenizer(line, ";");
    }
    else {
      t = new MyTokenizer(line, ",");
    }
    timeStamp = DateTool.getUTC(t.get(0), "dd/MM/yyyy HH:mm");
    value = t.getDouble(1);
    FODebug.println(line+" "+t.get(1));
    if (timeStamp > 0) {
      valid = true;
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

  double value = 0;

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }
  public String toString() {
  	return DateTool.getTimeString(timeStamp) +" " +value;
  }

}
