/*
 * Builds one table of monthly totals for a calendar year. Each selected structure, clearing point,
 * measuring position, data source or channel becomes one or more columns, and each month becomes a
 * row. monthObjects fetches twelve monthly sums per column and stores the selected objects in
 * objectList, which executeDir later passes to checkWriteMailOrFTP. generateTables turns those
 * sums into the table in tableList, and execute writes it as one file or as one file per table.
 * The year is always the calendar year that contains the report's from time; the till time plays
 * no part here.
 */
package frontoffice.Database.Reporting.MonthSum;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class ReportMonthSum extends BasicReport {
  File dir = null;
  String dateFormat = "dd.MM.yyyy HH:mm";
  String fileDateFormat = "ddMMyyyyHHmmss";
  /**
   * Set from the SHOW_SUM and SHOW_FROM_TILL report parameters. showSum also adds the "Summe:"
   * caption under the time column header.
   */
  boolean showSum = false;
  boolean showFromTill = false;
  boolean showMinMax = false;

  public ReportMonthSum(Report report) throws Exception {
    super(report);
    showSum=report.getParaBoolean("SHOW_SUM");
    showFromTill=report.getParaBoolean("SHOW_FROM_TILL");
    dateFormat = "MMMMM";
    // Unlike the month-peak report, a missing folder is not created here but rejected at once.
    if (report.getDirName() != null && report.getDirName().length() > 0) {
      dir = new File(report.getDirName());
      if (!dir.exists())
        throw new Exception("Folder: " + report.getDirName() + " not exists");
    }
  }

  /**
   * generateTables fills tableList first. A oneFile report is written as a single file; otherwise
   * per-table files are written only when a folder is set. Exceptions from executeDir reach the
   * caller.
   */
  public void execute() throws Exception {
    generateTables();
    if(report.oneFile()){
      writeAll(); 
    } else if (dir != null)
      executeDir();
  }
  
  @Override
  public void writeAllPrint(Writer writer) {
    generateTables();
    writeAllHTML(writer);
  }
  
  /**
   * For file types other than the four handled, no file is written and checkWriteMail receives an
   * empty list. HTML write errors are printed, and the mail step still runs.
   */
  public void writeAll() {
    File file=null;
    if (report.getFileType() == Report.FILETYPE_HTML){
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
      try {
        OutputStreamWriter fw = Toolbox.getFileWriter(file);
        writeAllHTML(fw);
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } else if (report.getFileType() == Report.FILETYPE_EXCEL){
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
      writeAllExcel(file);
    } else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX){
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
      writeAllExcel(file);
    } else if (report.getFileType() == Report.FILETYPE_CSV){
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
   * Exceptions propagate to the caller, so one failing table stops the rest and mail/FTP is
   * skipped. Any type other than 2, 5 and 1 is written as HTML.
   */
  public void executeDir() throws Exception {
    File file = null;
    MyTable table;
    ArrayList<File> fileList=new ArrayList<File>();
    int pos = 0;
    setMax(tableList.size());
    for (Iterator<MyTable> iter = tableList.iterator(); iter.hasNext();) {
      table = iter.next();
      pos++;
      reportProgress(pos);
      // Both Excel types share this branch and differ only in the extension.
      if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
        file = new File(report.getDirName() + System.getProperty("file.separator") 
            + report.getFileName(table.getNameForFile(),fileDateFormat) + (report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
        createFileEXCEL(file,table);
      } else if (report.getFileType() == Report.FILETYPE_CSV) {
        file = new File(report.getDirName() + System.getProperty("file.separator") 
            + report.getFileName(table.getNameForFile(),fileDateFormat) + ".csv");
        createFileCSV(file,table);
      } else {
        file = new File(report.getDirName() + System.getProperty("file.separator") 
             + report.getFileName(table.getNameForFile(),fileDateFormat) + ".html");
        createFileHTML(file,table);
      }
      if(file!=null){
        fileList.add(file);
      }
    }
    checkWriteMailOrFTP(report, objectList,fileList);
  }
  
  /**
   * Returns one MonthObject per column. A structure or clearing point gives one per medium, each
   * other supported type gives one, and objects of any other type are skipped. Every MonthObject
   * gets twelve entries keyed by month start. On an exception, the columns finished so far are
   * returned and the rest are dropped.
   */
  public ArrayList<MonthObject> monthObjects() {
    ArrayList<MonthObject> list = new ArrayList<MonthObject>();
    DBObject dbObject;
    Structure structure = null;
    Channel channel = null;
    StructureDataSource structureDataSource = null;
    ClearingPoint clearingPoint = null;
    MeasurePos measurePos = null;
    MonthObject monthObject = null;
    long myFrom,myTill,from;
    double sum;
    Medium medium;
    Calendar c;
    try {
      // Stored in the inherited field so that executeDir passes these same objects to
      // checkWriteMailOrFTP.
      objectList=report.userObjects();
      
      // whole year of the start time
      c = Calendar.getInstance();
      c.setTimeInMillis(report.getFromTime());
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.DAY_OF_MONTH, 1);
      c.set(Calendar.MONTH, Calendar.JANUARY);
      // Example: a from time in mid-March yields the first of January at midnight of that year
      // through the first of January of the next year, whatever the till time is.
      myFrom = c.getTimeInMillis();
      c.add(Calendar.YEAR, 1);
      myTill = c.getTimeInMillis();
      from=0;
      sum=0;
      for (Iterator<DBObject> iter2 = objectList.iterator(); iter2.hasNext();) {
        dbObject = iter2.next();
        // Because of the else-if chain, an object that matches more than one type is handled only
        // by the first matching branch.
        if (dbObject instanceof Structure) {
          structure = (Structure) dbObject;
          // Structure column names carry the medium name and unit, while clearing point names
          // below show only the unit.
          for (Iterator<Medium> iter = structure.mediums().iterator(); iter.hasNext();) {
            medium = iter.next();
            monthObject = new MonthObject(
                structure.getName() + " [" + medium.getName() + " in " + medium.getUnit() + "]",
                medium.canSum());
            // The calendar is shared by every loop and is left at myTill by the previous walk, so
            // it must be reset to myFrom before each one.
            c.setTimeInMillis(myFrom);
            // Each pass sums the half-open interval from this month start to the next. Adding a
            // calendar month keeps month lengths right, which gives exactly twelve passes.
            while (c.getTimeInMillis() < myTill) {
              from = c.getTimeInMillis();
              c.add(Calendar.MONTH, 1);
              sum=0;
              sum+=structure.getSum(medium, from, c.getTimeInMillis());
              monthObject.add(from, sum);
            }
            list.add(monthObject);
          }
        } else if (dbObject instanceof ClearingPoint) {
          clearingPoint = (ClearingPoint) dbObject;
          for (Iterator<Medium> iter = clearingPoint.mediums().iterator(); iter.hasNext();) {
            medium = iter.next();
            monthObject = new MonthObject(clearingPoint.getName() + " [" + medium.getUnit() + "]",
                medium.canSum());
            c.setTimeInMillis(myFrom);
            while (c.getTimeInMillis() < myTill) {
              from = c.getTimeInMillis();
              c.add(Calendar.MONTH, 1);
              sum=clearingPoint.getSum(medium, from, c.getTimeInMillis());
              monthObject.add(from, sum);
            }
            list.add(monthObject);
          }
        } else if (dbObject instanceof MeasurePos) {
          measurePos = (MeasurePos) dbObject;
          monthObject = new MonthObject(measurePos.getName() + " [" + measurePos.getUnit() + "]",
                                        measurePos.getMedium().canSum());
          c.setTimeInMillis(myFrom);
          while (c.getTimeInMillis() < myTill) {
            from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            sum = measurePos.getSum(from, c.getTimeInMillis());

            monthObject.add(from, sum);
          }
          list.add(monthObject);
        } else if (dbObject instanceof StructureDataSource) {
          structureDataSource = (StructureDataSource) dbObject;
          monthObject = new MonthObject(structureDataSource.getName() + " [" 
                                        + structureDataSource.getUnit() + "]", 
                                        structureDataSource.getMedium().canSum());
          c.setTimeInMillis(myFrom);
          while (c.getTimeInMillis() < myTill) {
            from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            sum = structureDataSource.getSum(from, c.getTimeInMillis());
            monthObject.add(from, sum);
          }
          list.add(monthObject);
        } else if (dbObject instanceof Channel) {
          channel = (Channel) dbObject;
          monthObject = new MonthObject(channel.getName()
              + " [" + channel.getUnit() + "]", channel.getMedium().canSum());
          c.setTimeInMillis(myFrom);
          while (c.getTimeInMillis() < myTill) {
            from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            sum = channel.getSum(from, c.getTimeInMillis());
            monthObject.add(from, sum);
          }
          list.add(monthObject);
        }
      }

      return list;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }
  
  /**
   * Column 0 holds the month name and column i holds the i-th MonthObject. Rows are keyed by month
   * start, so all columns share the same twelve rows.
   */
  public void generateTables() {
    MonthObject object;
    MonthValue monthValue;
    int pos;
    int col;
    int rowSize;
    try {

      MyTable table = null;
      MyRow myRow = null;
      Calendar c;
      ArrayList<MonthObject> monthObjectList = monthObjects();
      long myFrom,myTill;
      setMax(monthObjectList.size());
      
      pos = 0;
      table = null;
      table = new MyTable();
      table.setShowSum(showSum);
      table.setShowFromTill(showFromTill);
      tableList.add(table);
      table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
      // The year bounds are computed again exactly as in monthObjects, so the from and till shown
      // match the summed year rather than the report's till time.
      c = Calendar.getInstance();
      c.setTimeInMillis(report.getFromTime());
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.DAY_OF_MONTH, 1);
      c.set(Calendar.MONTH, Calendar.JANUARY);
      myFrom = c.getTimeInMillis();
      c.add(Calendar.YEAR, 1);
      myTill = c.getTimeInMillis();
      table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy",myFrom));
      table.setDateTill(DateTool.getTimeString("dd.MM.yyyy",myTill));
      table.setNameObject(report.getName());
      table.setTitle("Report: "+report.getName());
      if(showSum){
        table.addHeader("Zeit","Summe:",20);
      } else 
        table.addHeader("Zeit","",20);
      
      // Each row holds the time column plus one cell per column; for example, three objects give
      // rows of four cells.
      rowSize = monthObjectList.size() + 1;
      col = 0;
      // one column per object, one row per month
      for (Iterator<MonthObject> iter = monthObjectList.iterator(); iter.hasNext();) {
        object = iter.next();
        pos++;
        reportProgress(pos);
        col++;
        // The header's second line shows the object's total from MonthObject.getSum, formatted
        // with three decimals.
        table.addHeader(object.getName(), FOFormat.formatNumber(object.getSum(), 3), 20);
        for (Iterator<MonthValue> iter2 = object.values().iterator(); iter2.hasNext();) {
          monthValue = iter2.next();
          myRow = table.getRow(monthValue.getDate(), rowSize);
          myRow.setValue(col, monthValue.getValue());
          // The month label is rewritten for every column, and it is the same text each time.
          myRow.setValue(0, DateTool.getTimeString("MMMMM", monthValue.getDate()));
        }
      }
    } catch (Exception ex) {
      addError(this,ex);
      ex.printStackTrace();
    }
  }
}
