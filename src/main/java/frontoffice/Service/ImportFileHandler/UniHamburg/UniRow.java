/*
 * Parses one data line of the export into a name, a value and a time stamp from its first three
 * tokens. The valid flag tells the handler whether the line can be used.
 */
package frontoffice.Service.ImportFileHandler.UniHamburg;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

public class UniRow {
  boolean valid = false;
  String name = null;
  long time = 0;
  double value = 0.0;
  String line = null;

  public UniRow(String line) {
    this.line = line;
    init();
  }

  public void init() {
    try {
      MyTokenizer m = new MyTokenizer(line);
      if (m.values().size() > 3) {
        name = m.get(0);
        String date = m.get(1);
        value = m.getDouble(2);
        // The period token is cut before its dash. For "01.01.2019 00:00 - 00:15" the dash sits at
        // 17, so substring(0, 16) gives "01.01.2019 00:00".
        int pos = date.indexOf("-");
        if (pos>0) {
          date = date.substring(0,pos-1).trim();
          // the time stamp marks the end of the 15-minute interval
          time = DateTool.getUCT(date, "dd.MM.yyyy HH:mm") + 900000;
          if (time > 999999999) {
            valid = true;
          }
        }
      }
    } catch (Exception e) {
      // Any parse failure leaves the row invalid, so the handler skips it.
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
  public double getValue() {
    return value;
  }

  public static void main(String[] args) {
    FODebug.init();
    try {
      String line = "Messstelle Nord;01.01.2019 00:00 - 00:15;155,50;622,00;01.01.2019 00:00;";
      UniRow r = new UniRow(line);
      FODebug.p("Name: "+r.getName()+" Time: "+DateTool.getTimeString(r.getTime())+" Value: "+r.getValue());
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.exit(0);
  }

}
