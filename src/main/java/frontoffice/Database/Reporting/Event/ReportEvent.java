/*
 * Builds one table per selected monitoring object, listing the events it received between the
 * report's from and till times, then writes the tables out and passes the files on to mail or FTP.
 * The constructor prepares the output folder, and generateTables() must run before any writer
 * because both writers read the inherited tableList it fills. execute() then picks writeAll() for
 * a single file or executeDir() for one file per table. Both loops report progress through
 * setMax() and reportProgress(), counting objects while building and tables while writing per
 * table.
 */
package frontoffice.Database.Reporting.Event;

import frontoffice.Database.DBObject;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportEvent extends BasicReport
{
  /**
   * Output folder; stays null when the report has no folder name, and execute() then writes
   * nothing unless the report asks for one file.
   */
  File dir = null;
  /**
   * The constructor replaces this with a date-only pattern for the periods it lists.
   */
  String dateFormat = "dd.MM.yyyy HH:mm";
  /**
   * Pattern handed to report.getFileName() so each written file carries a time stamp with seconds.
   */
  String fileDateFormat = "ddMMyyyyHHmmss";

  /**
   * Copied into every table generateTables() creates; nothing here sets them to true.
   */
  boolean showSum = false;
  boolean showFromTill = false;

  public ReportEvent(Report report) throws Exception
  {
    super(report);

    // month, week or day period: show date only
    if((report.getPeriod() == 2592000) || (report.getPeriod() == 604800) || (report.getPeriod() == 86400))
    {
      dateFormat = "dd.MM.yyyy";
    }

    // An empty or null folder name skips folder handling and leaves dir null.
    if((report.getDirName() != null) && (report.getDirName().length() > 0))
    {
      dir = new File(report.getDirName());
      if(!dir.exists())
      {
        try
        {
          dir.mkdirs();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
      // Checked again because mkdirs() reports failure through its return value, which is ignored
      // above, so a folder that could not be made ends construction here.
      if(!dir.exists())
        throw(new Exception("Folder: " + report.getDirName() + " not exists"));
    }
  }

  /**
   * Tables are built first since both output paths read tableList; with oneFile false and no
   * folder, the tables are built but no file is written and no mail is sent.
   */
  public void execute()
  {
    generateTables();
    if(report.oneFile())
      writeAll();
    else if(dir != null)
      executeDir();
  }

  /**
   * Builds the tables and writes them as HTML to the caller's writer, with no file, mail or FTP
   * step.
   */
  @Override
  public void writeAllPrint(Writer fw)
  {
    generateTables();
    writeAllHTML(fw);
  }

  public void writeAll()
  {
    File file = null;

    // Type 2 gives an .xls file, 5 an .xlsx file. Any other type leaves file null, and the mail
    // step then gets an empty list.
    if(report.getFileType() == Report.FILETYPE_HTML)
    {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
      try
      {
        // Writing errors are only printed, so the mail step below still runs with this file in the
        // list.
        OutputStreamWriter fw = new FileWriter(file);

        writeAllHTML(fw);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else if(report.getFileType() == Report.FILETYPE_EXCEL)
    {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
      writeAllExcel(file);
    }
    else if(report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
    {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
      writeAllExcel(file);
    }
    else if(report.getFileType() == Report.FILETYPE_CSV)
    {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
      writeAllCSV(file);
    }
    try
    {
      ArrayList<File> fileList = new ArrayList<File>();
      if(file != null) fileList.add(file);      
      // Runs whatever the file type was, so an unhandled type still reaches the mail check, with
      // no files.
      checkWriteMail(report, fileList);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Types 2 and 5 give Excel files, 1 CSV, any other type falls back to HTML here, unlike
   * writeAll(). An exception stops the loop and also skips mail and FTP.
   */
  public void executeDir()
  {
    File file = null;

    ArrayList<File> fileList = new ArrayList<File>();

    try
    {
      int pos = 0;

      // Progress here counts tables, so the bar restarts after generateTables() counted objects.
      setMax(tableList.size());
      for(MyTable table : tableList)
      {
        pos++;
        reportProgress(pos);
        if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
        {
          // Each table's own name goes into the file name, giving one file per monitoring object;
          // the type alone picks .xlsx over .xls.
          file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + (report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));

          createFileEXCEL(file, table);
        }
        else if(report.getFileType() == Report.FILETYPE_CSV)
        {
          file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");

          createFileCSV(file, table);
        }
        else
        {
          file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");

          createFileHTML(file, table);
        }
        if(file != null) fileList.add(file);
      }
      // Receives objectList as well as the files, so it is only reached when every table was
      // written.
      checkWriteMailOrFTP(report, objectList, fileList);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  /**
   * Fills tableList from report.userObjects(); each object is cast to Monitoring, so any other
   * kind throws, and that ends the loop while keeping the tables made so far.
   */
  public void generateTables()
  {
    try
    {
      Monitoring monitoring = null;

      Iterator<DBObject> it;

      objectList = report.userObjects();
      setMax(objectList.size());
      it = objectList.iterator();        

      int pos = 0;

      MyTable table = null;

      while (it.hasNext())
	    {
        pos++;
        reportProgress(pos);
        monitoring = (Monitoring)it.next();

        table = new MyTable();
        table.setShowSum(showSum);
        table.setShowFromTill(showFromTill);
        // The table joins the list before it is filled, so an exception while reading events still
        // leaves it listed.
        tableList.add(table);

        // The title date is today's date, while the from and till lines always show minutes
        // whatever the period.
        table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
        table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
        table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));

        table.setNameObject(monitoring.getName());
        table.setTitle("Report f\u00fcr die \u00dcberwachung: " + monitoring.getName());

        table.addHeader("Eingegangen", "");
        table.addHeader("Zeit", "");
        table.addHeader("Gruppe", "");
        table.addHeader("Knoten", "");
        table.addHeader("Bezeichnung", "");
        table.addHeader("Typ", "");
        table.addHeader("Wert", "");

        MyRow myRow = null;

        int index = 0;
        // Must equal the seven headers added above, since each row is sized by it.
        int rowSize = 7;
        // Rows are keyed by a running number in the list's order, as events may share a time stamp.
        long rowNr = 0;

        for(MonitoringEvent event : monitoring.monitoringEvents(report.getFromTime(), report.getTillTime()))
        {
          index = 0;
          // Post-increment gives the first event row 0, the second row 1, and so on.
          myRow = table.getRow(rowNr++, rowSize);

          // index runs from 0 to 6 in the header order: the two time columns are stored as dates,
          // the other five as plain values.
          myRow.setDate(index++, event.getTimeStamp());
          myRow.setDate(index++, event.getEventTime());
          myRow.setValue(index++, event.getNodeGroup());
          myRow.setValue(index++, event.getNode());
          myRow.setValue(index++, event.getLeaf());
          myRow.setValue(index++, event.getText());
          myRow.setValue(index++, event.getValue());
        }
	    }
    }
    catch (Exception ex)
    {
      // Recorded on the report as well as printed, so callers can see that the tables are
      // incomplete.
      addError(this, ex);
      ex.printStackTrace();
    }

  }
}
