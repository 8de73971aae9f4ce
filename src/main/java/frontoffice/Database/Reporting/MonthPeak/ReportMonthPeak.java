/*
 * Builds one table that lists, for each selected object with time values, the time and value of
 * its highest reading between the report's from and till times. Two summary rows follow: the sum
 * of those peaks and the peak of the combined quarter-hour curve. generateTables fills the
 * inherited tableList. execute then writes that list as one file in the chosen format, or as one
 * file per table in the folder, and hands the written files on for mail or FTP. getPeak and
 * getPeakSum each call powerTimeValues, so every object's values are fetched twice.
 */
package frontoffice.Database.Reporting.MonthPeak;

import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class ReportMonthPeak extends BasicReport {
  /**
   * Output folder. It stays null when the report names no folder, and then execute writes no
   * per-table files.
   */
  File dir = null;
  String dateFormat = "dd.MM.yyyy HH:mm";
  String fileDateFormat = "ddMMyyyyHHmmss";

  public ReportMonthPeak(Report report) throws Exception {
    super(report);
    // month, week or day period (in seconds) -> date without time
    if (report.getPeriod() == 2592000
        || report.getPeriod() == 604800
        || report.getPeriod() == 86400) {
      dateFormat = "dd.MM.yyyy";
    }
    if (report.getDirName() != null && report.getDirName().length() > 0) {
      dir = new File(report.getDirName());
      // A named folder is created if it is missing. mkdirs reports failure by returning false
      // rather than throwing, so the exists check below is what turns a failure into an exception.
      if (!dir.exists()) {
        try {
          dir.mkdirs();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      FODebug.println("dir:"+dir.getAbsolutePath()+" "+dir.exists());
      if (!dir.exists())
        throw new Exception("Folder: " + report.getDirName() + " not exists");
    }
  }

  /**
   * generateTables must run first because both writers read tableList. With oneFile set, the
   * tables go into a single file. Otherwise per-table files are written only when a folder was
   * given, and nothing is written if neither holds.
   */
  public void execute() {
    generateTables();
    if(report.oneFile()){
      writeAll(); 
    } else if (dir != null)
      executeDir();
  }
  
  /**
   * Each call runs generateTables again, which appends one more table to tableList.
   */
  @Override
  public void writeAllPrint(Writer writer) {
    generateTables();
    writeAllHTML(writer);
  }
  
  /**
   * The extension follows the file type. For any other type, file stays null and checkWriteMail is
   * still called with an empty list. HTML write errors are printed and do not stop the mail step.
   */
  public void writeAll() {
    File file = null;
    if (report.getFileType() == Report.FILETYPE_HTML) {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
      try {
        OutputStreamWriter fw = new FileWriter(file);
        writeAllHTML(fw);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (report.getFileType() == Report.FILETYPE_EXCEL) {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
      writeAllExcel(file);
    } else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
      writeAllExcel(file);
    } else if (report.getFileType() == Report.FILETYPE_CSV) {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
      writeAllCSV(file);
    }
    try {
      ArrayList<File> fileList=new ArrayList<File>();
      if(file!=null){
        fileList.add(file);
      }
      checkWriteMail(report, fileList);  
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Writes one file per table, named from the table and the current time. Only FILETYPE_EXCEL and
   * FILETYPE_CSV have their own branch; every other file type takes the HTML branch. Any exception
   * ends the loop and skips checkWriteMailOrFTP.
   */
  public void executeDir() {
    File file = null;
    MyTable table;
    ArrayList<File> fileList=new ArrayList<File>();
    try {
      int pos = 0;
      // The progress maximum is reset to the number of tables here, replacing the object count set
      // by generateTables.
      setMax(tableList.size());
      for (Iterator<MyTable> iter = tableList.iterator(); iter.hasNext();) {
        table = iter.next();
        pos++;
        reportProgress(pos);
        if (report.getFileType() == Report.FILETYPE_EXCEL) {
          file = new File(report.getDirName() + System.getProperty("file.separator") + table.getNameForFile() + "_"+ DateTool.getCurrentTimeString(fileDateFormat) + ".xls");
          createFileEXCEL(file,table);
        } else if (report.getFileType() == Report.FILETYPE_CSV) {
          file = new File(report.getDirName() + System.getProperty("file.separator") + table.getNameForFile() + "_"+ DateTool.getCurrentTimeString(fileDateFormat) + ".csv");
          createFileCSV(file,table);
        } else {
          file = new File(report.getDirName() + System.getProperty("file.separator") + table.getNameForFile() + "_"+ DateTool.getCurrentTimeString(fileDateFormat) + ".html");
          createFileHTML(file,table);
        }
        if(file!=null){
          fileList.add(file);
        }
      }
      checkWriteMailOrFTP(report, objectList,fileList);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Keeps only the report's user objects that implement TimeValueInterface, in their original
   * order, and drops the rest without notice. If iteration throws, the objects collected so far
   * are returned.
   */
  public ArrayList<TimeValueInterface> getObjects() {
    DBObject o;
    ArrayList<TimeValueInterface> l = new ArrayList<TimeValueInterface>();
    try {
      for (Iterator<DBObject> iter = report.userObjects().iterator(); iter.hasNext();) {
        o = iter.next();
        if(o instanceof TimeValueInterface){
          l.add((TimeValueInterface) o);
        } 
      }
      return l;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return l;
  }
  
  /**
   * Row keys run 1 to n for the n objects, then n+1 for the sum row and n+2 for the summed-curve
   * peak, so the two summary rows always follow the objects.
   */
  public void generateTables() {
    int pos;
    try {

      MyTable table = null;
      MyRow myRow = null;
      TimeValueInterface o;
      TimeValue t = null;
      double sum;
      boolean found = false;
      ArrayList<TimeValueInterface> list = getObjects();
      setMax(list.size());
      
      sum = 0;
      pos = 0;
      table = null;
      table = new MyTable();
      table.setShowSum(false);
      table.setShowFromTill(true);
      tableList.add(table);
      table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
      table.setDateFormat("dd.MM.yyyy HH:mm");
      table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
      table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
      table.setTitle("");
      // names the sheet of the Excel file (an empty sheet name is refused)
      table.setNameObject(report.getName());
      table.addHeader("Name", 30);
      table.addHeader("Zeit", 18);
      table.addHeader("Wert", 18);
      for (Iterator<TimeValueInterface> iter = list.iterator(); iter.hasNext();) {
        o = iter.next();
        pos++;
        reportProgress(pos);
        // An object with no values in the window keeps a row that shows only its name.
        myRow = table.getRow(pos, table.getHeaderSize());
        myRow.setValue(0, o.getName());
        t = getPeak(o);
        if(t != null) {
          myRow.setDate(1, t.getTime());
          myRow.setValue(2, t.getValue());
          // Example: peaks of 5 at 10:00 and 7 at 14:00 give a Summe of 12, even though they occur
          // at different times.
          sum += t.getValue();
          found = true;
        }
      }{
        pos++;
        myRow = table.getRow(pos, table.getHeaderSize());
        myRow.setValue(0, "Summe");
        if(found){
          myRow.setValue(2, sum);
        }
      }{
        pos++;
        myRow = table.getRow(pos, table.getHeaderSize());
        myRow.setValue(0, "Spitze aus Summenverlauf");
        // Continuing the example: if the objects read 5 and 3 at 10:00 and 4 and 7 at 14:00, the
        // summed curve peaks at 11 at 14:00, below the Summe of 12.
        t=getPeakSum(list);
        if(t != null) {
          myRow.setDate(1, t.getTime());
          myRow.setValue(2, t.getValue());
        }
      }
    } catch (Exception ex) {
      addError(this,ex);
      ex.printStackTrace();
    }
  }
  
  /**
   * Adds every value of every object into buckets keyed by TimeValue.round to 15 minutes, so
   * readings of different objects in the same quarter hour are combined. The TreeMap walks the
   * buckets in time order, and the strict comparison keeps the earliest bucket on ties. Returns
   * null when no object has values.
   */
  public TimeValue getPeakSum(ArrayList<TimeValueInterface> list) {
    TimeValue tv = null;
    double max = Double.NEGATIVE_INFINITY;
    TimeValue sum=null;
    TreeMap<Long, TimeValue> map = new TreeMap<Long, TimeValue>();
    long time=0;
    for (Iterator<TimeValueInterface> iter2 = list.iterator(); iter2.hasNext();) {
      TimeValueInterface o = iter2.next();
      for (Iterator<TimeValue> iter = o.powerTimeValues(report.getFromTime(), report.getTillTime()).iterator(); iter.hasNext();) {
        TimeValue t = iter.next();
        // sum up the values per quarter hour
        time=TimeValue.round(t.getTime(), 60*15);
        sum=map.get(time);
        if(sum==null){
          sum=new TimeValue(time,0.0);
          map.put(time,sum);
        }
        sum.setValue(sum.getValue()+t.getValue());
      }
    }
    for (Iterator<TimeValue> iter = map.values().iterator(); iter.hasNext();) {
      TimeValue t = iter.next();
      if (t.getValue() > max) {
        tv = t;
        max = t.getValue();
      }
    }
    return tv;
  }
  
  /**
   * Returns the first value with the highest reading, since later equal values do not replace it.
   * Starting from negative infinity lets an all-negative series still yield a peak. null means the
   * window has no values, and NaN readings never compare greater.
   */
  public TimeValue getPeak(TimeValueInterface o) {
    TimeValue tv = null;
    double max = Double.NEGATIVE_INFINITY;
    for (Iterator<TimeValue> iter = o.powerTimeValues(report.getFromTime(), report.getTillTime()).iterator(); iter.hasNext();) {
      TimeValue t = iter.next();
      if (t.getValue() > max) {
        tv = t;
        max = tv.getValue();
      }
    }
    return tv;
  }
}
