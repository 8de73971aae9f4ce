/*
 * Registers the comparison bar chart as a report type and supplies its identifiers, selection and
 * parameter panel types, and a monthly schedule starting at midnight. New reports get the previous
 * calendar month as their range and PDF output. ReportISOCompareBarChart instances are created to
 * run, print or serve as a Jasper report. The can flags allow HTML, Excel, PDF and RTF but not CSV
 * or XLSX, in line with the export branches of the report class.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareBarChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISOCompareBarChart extends ReportType
{
   private static final long serialVersionUID = -4295037929140575185L;

   public ReportTypeISOCompareBarChart(DBFactory factory) throws Exception
   {
      super(factory);
   }

   public int getType()
   {
      return ISO_COMPARE_BAR_CHART;
   }
   
   public int getSelectPanelType()
   {
      return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
   }
   
   public int getParaPanelType()
   {
      return PARA_TYPE_LOGO;
   }
   
   public String getName()
   {
      return "ISO CompareBarChart";
   }   
   
   public String getDemoName()
   {
      return "DemoISOCompareBarChart";
   }

   public int getDefaultJobType()
   {
      return Job.JOB_MONTHLY;
   }
   
   public int getDefaultJobStartHour()
   {
      return 0;
   }
   
   public int getDefaultJobStartMinute()
   {
      return 0;
   }   

   /**
    * Example: on 15 March at 10:30 the range becomes 1 February 00:00:00 to 1 March 00:00:00.
    */
   protected void initDefault(Report r)
   {
      r.setPeriod(2592000);
      r.setTimeType(Report.TIMETYPE_LASTMONTH);
      
      Calendar c;

      // Anfangszeit Wert
      c = Calendar.getInstance();
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.HOUR_OF_DAY, 0);
      // The day is set to 1 before stepping back a month so the start is always the first day of
      // the previous month.
      c.set(Calendar.DATE, 1);
      c.add(Calendar.MONTH, -1);
      r.setFromTime(c.getTimeInMillis());

      // Endzeit Wert
      c.add(Calendar.MONTH, 1);
      // One month after the start, which is the first day of the current month.
      r.setTillTime(c.getTimeInMillis());

      r.setFileType(Report.FILETYPE_PDF);
   }
   
   /**
    * Runs the report synchronously on the calling thread and returns it with its listener
    * attached; a missing folder raises before any report object is built.
    */
   public BasicReport executeReport(ReportListener listener, Report report) throws Exception
   {
      ReportISOCompareBarChart r = null;
      
      if (report.getDirName() != null && report.getDirName().length() > 0)
      {
         File dir = new File(report.getDirName());
         if (!dir.exists())
               throw new Exception("Folder: "+report.getDirName()+" not exists");
      }            
      r = new ReportISOCompareBarChart(report);
      
      r.setReportListener(listener);
      r.execute();
      return r;
   }
   
   /**
    * Returns an unrun report, and nothing is filled until execute(int) is called on it.
    */
   public IJasperReport getJasperReport(Report report) throws Exception
   {
      ReportISOCompareBarChart r = new ReportISOCompareBarChart(report);
      return r;
   }
   
   /**
    * Any exception from construction or printing is printed and swallowed, so the writer may
    * receive nothing.
    */
   public void printReport(ReportListener listener, Report report, Writer writer)
   {
      try
      {
         ReportISOCompareBarChart r = new ReportISOCompareBarChart(report);
         r.setReportListener(listener);
         r.print(writer);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
   
   /**
    * No table view exists for this type; a stack trace is printed and null returned.
    */
   public JTable getJTable(ReportListener listener, Report report)
   {
      JTable ret = null;
      Thread.dumpStack();
      return ret;
   }
   
   public boolean canHTML(){return true;}
   public boolean canCSV(){return false;}
   public boolean canEXCEL(){return true;}
   public boolean canEXCEL_XLSX() {return false;}
   public boolean canPDF(){return true;}
   public boolean canRTF(){return true;}
   
   /**
    * Output is always one file per run, so combining into one file is neither offered nor preset.
    */
   public boolean enableOneFile(){return false;}
   public boolean setOneFile(){return false;}
   
   public boolean disablePeriodSelect(){return false;}
   
   public boolean isJasperReport(){return true;}
   
   public JDialog check(JFrame frame, Report report){return null;}
   public boolean enableMail(){return true;}
   
   public boolean disableTillTime(){return false;}
   
}
