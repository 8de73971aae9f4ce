/*
 * Exports the time series of each selected source as semicolon-separated rows of source name,
 * timestamp and value into one CSV file, then passes that file to the mail check. The constructor
 * fixes the output file when the report is in one-file mode. execute opens a writer on that file,
 * writeAll fills it and advances the report's last time, and the mail check runs afterwards. The
 * object list is built once from the report's user objects and shared by both writers.
 */
package frontoffice.Database.Reporting.Customer.FamilaBrake;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ReportFamilaBrake extends BasicReport
{
  /**
   * Set only by initFile in one-file mode; while it is null, execute writes nothing and mails an
   * empty list.
   */
  File file = null;
  File dir = null;
  String dateFormat = "dd/MM/yyyy HH:mm";
  /**
   * Passed to the report when the output file name is built.
   */
  String fileDateFormat = "ddMMyyyyHHmmss";
  /**
   * Built lazily by getObjectList and kept for the life of this instance.
   */
  ArrayList<TimeValueInterface> objectList = null;

  public ReportFamilaBrake(Report report)
    throws Exception
  {
    super(report);
    checkDir(report);
    this.dir = new File(report.getDirName());
    if (report.oneFile())
      initFile();
  }

  private void initFile()
  {
    // The path is the report directory, the platform separator, the report's file name for
    // fileDateFormat and a .csv suffix.
    this.file = new File(this.report.getDirName() + System.getProperty("file.separator") + this.report.getFileName(this.fileDateFormat) + ".csv");
  }

  public void execute()
  {
    OutputStreamWriter fw = null;
    if (this.file != null)
    {
      try
      {
        fw = Toolbox.getFileWriter(this.file);
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
      writeAll(fw);
    }
    try
    {
      ArrayList fileList = new ArrayList();
      // The mail check receives the written file, or an empty list when no file was set.
      if (this.file != null) fileList.add(this.file);

      checkWriteMail(this.report, fileList);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.report.setLastError(e);
    }
  }

  public void writeAllPrint(Writer fw)
  {
    try
    {
      fw.write("<HTML><BODY>\r\n");

      // Progress counts one step per source, from 1 up to the size of the object list.
      setMax(getObjectList().size());
      int pos = 0;
      long from = this.report.getFromTime() - 910000L;
      long till = this.report.getTillTime();
      fw.write("<TABLE BORDER=1>\r\n");

      String name = null;
      for (TimeValueInterface source : getObjectList())
      {
        pos++;
        reportProgress(pos);
        name = getSourceName(source);
        for (TimeValue tv : source.timeValues(from, till))
        {
          // Values here are formatted to three decimals, unlike the CSV writer.
          fw.write("<TR><TD>" + name + "</TD>" + "<TD>" + DateTool.getTimeString(this.dateFormat, tv.getTime()) + "</TD>" + "<TD>" + FOFormat.formatNumber(tv.getValue(), 3) + "</TD>" + "</TR>\r\n");
        }
      }
      fw.write("</TABLE>\r\n");
      fw.write("</BODY></HTML>\r\n");
      fw.close();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      addError(this, ex);
      this.report.setLastError(ex);
    }
  }

  public String getSourceName(TimeValueInterface source)
  {
    // Channels prefer their OBIS code, then their meter name, each trimmed, and otherwise use
    // their untrimmed name. The length checks run before trimming, so a blank OBIS code yields an
    // empty name. Other sources use their name.
    String ret = null;
    if ((source instanceof Channel)) {
   	 Channel c = (Channel)source;
      if ((c.getOBIS() != null) && (c.getOBIS().length() > 0))
        ret = c.getOBIS().trim();
      else if ((c.getMeterName() != null) && (c.getMeterName().length() > 0))
        ret = c.getMeterName().trim();
      else
        ret = c.getName();
    }
    else
    {
      ret = source.getName();
    }
    return ret;
  }

  public ArrayList<TimeValueInterface> getObjectList()
  {
    try
    {
      // Only DBObjects that also implement TimeValueInterface are kept. If reading userObjects
      // fails partway, the partial list stays and is not rebuilt on later calls.
      if (this.objectList == null)
      {
        this.objectList = new ArrayList();
        for (DBObject o : this.report.userObjects()) {
          if ((o instanceof TimeValueInterface)) this.objectList.add((TimeValueInterface)o);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return this.objectList; }

  public void writeAll(Writer fw)
  {
    try
    {
      setMax(getObjectList().size());
      int pos = 0;
      long from = this.report.getFromTime() - 910000L;
      long till = this.report.getTillTime();

      String name = null;
      for (TimeValueInterface source : getObjectList())
      {
        pos++;
        reportProgress(pos);
        name = getSourceName(source);
        // The window starts one period before the report start, and it is recomputed for each
        // source. With a period of 900, the first reading asked for lies 900000 ms earlier.
        from = this.report.getFromTime() - source.getPeriod() * 1000L;
        for (TimeValue tv : source.timeValues(from, till))
        {
          // Each reading becomes one CRLF-terminated line: name;dd/MM/yyyy HH:mm;value.
          fw.write(name + ";" + DateTool.getTimeString(this.dateFormat, tv.getTime()) + ";" + FOFormat.formatNumber(tv.getValue()) + "\r\n");
        }
      }
      fw.close();
      // The last time advances and the report is stored only after the writer closed without
      // error.
      this.report.setLastTime(till);
      this.report.store();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      this.report.setLastError(ex);
    }
  }

  /**
   * Prints the current stack trace and does nothing else.
   */
  public void executeDir() {
    Thread.dumpStack();
  }
}
