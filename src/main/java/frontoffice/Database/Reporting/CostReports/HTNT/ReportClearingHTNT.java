/*
 * Produces one filled JasperReports document for each user clearing point over the report's time
 * range, each exported into a subfolder of the report directory named after that point. Before
 * filling anything, execute() scans the data sources of every point for a contract of type 0 that
 * is valid at the report start. If it finds one, all points use the default HTNTClearingSource
 * template; otherwise all points use the variant named HTClearingSource. Each point's billing,
 * together with its report feed as footer text, goes into an HTNTClearingSource, and the exported
 * files are collected and passed to checkWriteMailOrFTP. execute(int) repeats the same template
 * choice and fills a single point by its index.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingCreator;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Toolbox;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportClearingHTNT extends BasicReport implements IJasperReport
{
  File file= null;
  File dir= null;

  /**
   * Narrowed to a date-only pattern by the constructor when the period is a day, a week or a
   * month.
   */
  String dateFormat= "dd.MM.yyyy HH:mm";
  /**
   * This pattern is passed to report.getFileName whenever an export file name is built.
   */
  String fileDateFormat= "ddMMyyyyHHmmss";
  /**
   * Set by execute() or lazily by objectList(); execute(int) reads this field directly, so one of
   * those must have run before it.
   */
  DBObjectList<ClearingPoint> objectList= null;

  public ReportClearingHTNT(Report report) throws Exception
  {
    super(report);

    // month, week or day period in seconds
    if(report.getPeriod()==2592000||
       report.getPeriod()==604800||
       report.getPeriod()==86400)
    {
      dateFormat= "dd.MM.yyyy";
    }
    checkDir(report);
    dir= new File(report.getDirName());
  }

  public void writeAll(Writer fw)
  {
    Thread.dumpStack();
  }

  public void writeAllPrint(Writer fw)
  {
    Thread.dumpStack();
  }


  public void execute()
  {
    File file= null;
    ArrayList<File> fileList= new ArrayList<File>();
    try
    {
      // The list is reloaded on every run; the template scan and the export loop below both
      // iterate this same list.
      objectList= report.userClearingPointObjects();
      setMax(objectList.size());
      int pos=0;
      
      Contract contract= null;
      // The flag is set once and never reset, so a single matching data source anywhere in the
      // list decides the template for every point in the run.
      boolean isHTNT= false;
      for(ClearingPoint clearingPoint: objectList)
      {
        for(CPDataSource ds : clearingPoint.cpDataSources())
        {
          // Each data source's contract is taken as of the report's from time, so a contract that
          // starts later does not count.
          contract= ds.getContract(report.getFromTime());
          if(contract!=null&&contract.getType()==0)
          {
            isHTNT= true;
            // This break leaves only the inner loop. The outer loop keeps scanning, which cannot
            // change the result once the flag is true. For example, if point A has no type-0
            // contract and point B has one, the flag ends true and both A and B use the default
            // template.
            break;
          }
        }
      }

      URL u =null;
      if(isHTNT)
      {
        u =Loader.getDefault().loadResource(ReportSource.getJasperURL(HTNTClearingSource.class));        
      }else
       {
         // This is the same class key, but with the explicit name HTClearingSource, so a different
         // compiled template is loaded.
         u =Loader.getDefault().loadResource(ReportSource.getJasperURL(HTNTClearingSource.class,"HTClearingSource"));
       }
      // Loaded once and shared by all points in the loop below.
      JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
      File folder=null;
      String fileName=null;
      String footer=null;
      for(ClearingPoint clearingPoint: objectList)
      {
        pos++;
        reportProgress(pos);
        // Each clearing point gets its own subfolder, named after it and created together with any
        // missing parents.
        folder= new File(report.getDirName()+System.getProperty("file.separator")+clearingPoint.getName());
        if(!folder.exists())
        {
          folder.mkdirs();
        }
        // The point's report feed, passed through Toolbox.nvl, becomes the footer handed to the
        // data source.
        footer=Toolbox.nvl(clearingPoint.getReportFeed());
        Billing billing= BillingCreator.getDefault().create(clearingPoint,BillingCreator.TYPE_DEFAULT,report.getFromTime(),report.getTillTime()); 
        HTNTClearingSource htntClearingSource= new HTNTClearingSource(billing,footer);
        JasperPrint jasperPrint= JasperFillManager.fillReport(jasperReport, htntClearingSource.getParams(), htntClearingSource.create(jasperReport) );
        // This is the path without an extension; the branch below appends the extension for the
        // chosen file type.
        fileName= folder.getAbsolutePath()+System.getProperty("file.separator")+report.getFileName(clearingPoint.getName(),fileDateFormat);
        // PDF, RTF and Excel have explicit exporters; any other file type is written as HTML.
        if(report.getFileType()==Report.FILETYPE_PDF)
        {
          file= new File(fileName+".pdf");
          JasperExportManager.exportReportToPdfFile(jasperPrint, fileName+".pdf");
        }
        else
          if(report.getFileType()==Report.FILETYPE_RTF)
          {
            JRRtfExporter exporter = new JRRtfExporter();    
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);     
            file= new File(fileName+".rtf");
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);    
            exporter.exportReport();
          }
        else
          if(report.getFileType()==Report.FILETYPE_EXCEL)
          {
            JRXlsExporter exporter = new JRXlsExporter();    
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);     
            file= new File(fileName+".xls");
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);    
            exporter.exportReport();
          }
        else
        {
          file= new File(fileName+".html");
          JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName+".html");
        }
        // Only files that exist after the export are collected for the final hand-off.
        if(file!=null&&file.exists())
        {
          fileList.add(file);
        }
      }
      // Called once, after the loop. An exception for any point skips the remaining points and
      // this call, because the whole body shares one catch.
      checkWriteMailOrFTP(report,objectList,fileList);
    }catch(Exception ex)
     {
       ex.printStackTrace();
     }
  }

  /**
   * Loads the clearing points on the first call only. If loading fails, the stack trace is printed
   * and null is returned.
   */
  public DBObjectList<ClearingPoint> objectList()
  {
    if(objectList==null)
    {
      try
      {
        objectList= report.userClearingPointObjects();
      }catch(Exception e)
       {
         e.printStackTrace();
       }
    }
    return(objectList);
  }
  
  public int getObjectCount()
  {
    return(objectList().size());
  }

  /**
   * Fills the template for the clearing point at index and returns the print without exporting it.
   * Any failure, including an index that is out of range, prints the stack trace and returns null.
   */
  public JasperPrint execute(int index)
  {
    JasperPrint jasperPrint= null;
    try
    {
      ClearingPoint clearingPoint= objectList.get(index);
      String footer=Toolbox.nvl(clearingPoint.getReportFeed());
      Billing billing= BillingCreator.getDefault().create(clearingPoint,BillingCreator.TYPE_DEFAULT,report.getFromTime(),report.getTillTime()); 
      HTNTClearingSource addressSource= new HTNTClearingSource(billing,footer);
      Contract contract= null;
      boolean isHTNT= false;
      // Repeats the scan across all points, not just the indexed one, so this single print uses
      // the same template that a full execute() run would choose.
      for(ClearingPoint cp: objectList)
      {
        for(CPDataSource ds : cp.cpDataSources())
        {
          contract= ds.getContract(report.getFromTime());
          if(contract!=null&&contract.getType()==0)
          {
            isHTNT= true;
            break;
          }
        }
      }

      URL u =null;
      if(isHTNT)
      {
        u =Loader.getDefault().loadResource(ReportSource.getJasperURL(HTNTClearingSource.class));        
      }else
       {
         u =Loader.getDefault().loadResource(ReportSource.getJasperURL(HTNTClearingSource.class,"HTClearingSource"));
       }

      // The template is reloaded and the scan is redone on every call, because nothing from
      // execute() is cached in fields apart from the list.
      JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
      jasperPrint= JasperFillManager.fillReport(jasperReport, addressSource.getParams(), addressSource.create(jasperReport) );
      return (jasperPrint);
    }catch(Exception ex) { ex.printStackTrace();}
    return(jasperPrint);
  }
  
  /**
   * Always returns the default HTNTClearingSource JRXML, independent of the contract scan.
   */
  public URL getJRXML()
  {
    URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(HTNTClearingSource.class));
    return u;
  }
  

}
