/*
 * Builds a one-page Jasper report holding a comparison bar chart, then either exports it to a file
 * or hands the filled print to a caller. The constructor reads the three-time-range flag and
 * checks the output folder. execute() loads the compiled report and builds an
 * ISOCompareBarChartSource. getSVG turns the chart drawn from that source into SVG. execute() then
 * adds logo, title and date parameters, fills the report, writes PDF, RTF, XLS or HTML by file
 * type, and passes the file on for mail or FTP delivery. execute(int) repeats the fill without
 * exporting, and objectList() shares the cached object list that execute() sets.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareBarChart;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.DateTool;

import java.awt.Rectangle;
import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.renderers.BatikRenderer;

import org.jfree.svg.SVGGraphics2D;

public class ReportISOCompareBarChart extends BasicReport implements IJasperReport
{
   File file = null;
   File dir  = null;
   
   String dateFormat = "dd.MM.yyyy HH:mm";
   /**
    * Pattern handed to report.getFileName so each output file name carries a timestamp.
    */
   String fileDateFormat = "ddMMyyyyHHmmss";
   
   /**
    * User objects of the report, loaded by execute() or lazily by objectList(), and passed to
    * checkWriteMailOrFTP with the produced files.
    */
   DBObjectList<DBObject> objectList = null;
   
   /**
    * Read from PARA_THREE_TIMERANGES and passed to every chart source built here.
    */
   boolean threeTimeRanges = false;
   
   /**
    * Throws when a non-empty directory name points to a folder that does not exist; a null or
    * empty name leaves dir null and is accepted.
    */
   public ReportISOCompareBarChart(Report report) throws Exception
   {
      super(report);

      threeTimeRanges = this.report.getParaBoolean("PARA_THREE_TIMERANGES");
      
      // For these three period values the time of day is dropped from dateFormat.
      if(report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
      {
         dateFormat = "dd.MM.yyyy";
      }

      if(report.getDirName() != null && report.getDirName().length() > 0)
      {
         dir = new File(report.getDirName());
         if (!dir.exists()) 
         {
            throw new Exception("Folder: "+report.getDirName()+" not exists");
         }           
      }
   }
   
   /**
    * Both writer methods only print a stack trace; output of this report is produced by execute().
    */
   public void writeAll(Writer fw){Thread.dumpStack();}
   public void writeAllPrint(Writer fw){Thread.dumpStack();}
   
   /**
    * Draws the chart onto a 700 by 370 SVG canvas and wraps the SVG text in a BatikRenderer, so
    * the report can embed it as a vector image; any failure is printed and null is returned, which
    * leaves pChart null.
    */
   public BatikRenderer getSVG(ISOFreeCompareBarChart chart)
   {
      BatikRenderer ret = null;
      try
      {
         int width = 700;
         int height = 370;
         SVGGraphics2D g2 = new SVGGraphics2D(width, height);
         Rectangle r = new Rectangle(0, 0, width, height);
         
         chart.getJFreeChart().draw(g2, r);
         
         // The chart must be drawn before getSVGDocument is read, because the document holds only
         // what was already drawn.
         ret = BatikRenderer.getInstanceFromText(g2.getSVGDocument());
      
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      
      return ret;
   }

   /**
    * Progress runs over one step, since getObjectCount is 1. Exceptions are printed and swallowed,
    * so on failure no file is written and delivery is not attempted.
    */
   public void execute()
   {
      File file = null;
      ArrayList<File> fileList = new ArrayList<>();
      try
      {
         objectList = report.userObjects();
         setMax(getObjectCount());
         
         int pos = 0;
         
         URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareBarChartSource.class));
         JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
         
         File folder      = null;
         String fileName  = null;
         Map<String, Object> params = null;
         
         Picture picture     = null;
         Picture secPicture  = null;
         
         ISOFreeCompareBarChart       chart      = null;

         pos++;
         reportProgress(pos);
         // A null directory name becomes an empty path, and getAbsolutePath below then resolves to
         // the working directory.
         folder = new File(report.getDirName() != null ? report.getDirName() : "");
         if (!folder.exists()) 
         {
            folder.mkdirs();
         }
         
         
         // One source serves both as chart data and as the fill data source, spanning the report's
         // from and till times.
         ISOCompareBarChartSource peakSource = new ISOCompareBarChartSource(report, report.getFromTime(), report.getTillTime(), threeTimeRanges);
         params  = new HashMap<>();
         chart   = new ISOFreeCompareBarChart(peakSource);
         
         // A stored logo is decoded from its bytes through ImageIcon; without one the bundled
         // "report_fo" PNG is used, and the footer logo below follows the same fallback.
         picture = report.getPicture();
         if(picture != null)
         {
            ImageIcon ico = new ImageIcon(picture.getData());
            params.put("pLogo", ico.getImage());       
         }
         else
         {
            params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
         }       

         secPicture = report.getSecPicture();
         if(secPicture != null)
         {
            ImageIcon ico = new ImageIcon(secPicture.getData());
            params.put("pLogoFooter", ico.getImage());       
         }
         else
         {
            params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
         }       
         
         params.put("pChart", getSVG(chart));

         params.put("pTitle", report.getTitle());
         params.put("pSubTitle", report.getSubTitle());
         params.put("pFooter", report.getFooter());
         // Shows dates only, joined by "bis", whatever dateFormat holds.
         params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime())+" bis "+DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
         params.put("pDate", "Erstellt: "+ DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));

         // The fill reads the map back through getParams rather than using params directly.
         peakSource.setParams(params);
         JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
         
         // Only the page at index 1, the second page, is removed, so a three-page print still
         // keeps two pages.
         if(jasperPrint.getPages().size() > 1)
         {
            jasperPrint.removePage(1);
         }

         // Folder path, separator and the timestamped report name; the extension is added per file
         // type.
         fileName = folder.getAbsolutePath() + System.getProperty("file.separator")+ report.getFileName(fileDateFormat);
         // PDF and HTML use JasperExportManager helpers, while RTF and XLS configure an exporter
         // with the print and the output file; any other type, such as CSV, falls through to HTML.
         if(report.getFileType() == Report.FILETYPE_PDF)
         {
            file = new File(fileName + ".pdf");
            JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
         }
         else if(report.getFileType() == Report.FILETYPE_RTF)
         {
            JRRtfExporter exporter = new JRRtfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            file = new File(fileName + ".rtf");
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
            exporter.exportReport();
         }
         else if (report.getFileType() == Report.FILETYPE_EXCEL) 
         {
            JRXlsExporter exporter = new JRXlsExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            file = new File(fileName + ".xls");
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
            exporter.exportReport();
         }
         else
         {
            file = new File(fileName + ".html");
            JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName + ".html");
         }

         // Only a file that exists after export is queued for mail or FTP.
         if(file != null && file.exists()) 
         {
            fileList.add(file);
         }
         
         checkWriteMailOrFTP(report, objectList, fileList);
         
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }
   
   /**
    * Loads the user objects once on first call; if loading fails the error is printed and null is
    * returned, so a later call tries again.
    */
   public DBObjectList<DBObject> objectList()
   {
      if(objectList == null)
      {
         try
         {
            objectList = report.userObjects();
         }
         catch (Exception e)
         {
           e.printStackTrace();
         }
      }
      return objectList;
   }
   
   /**
    * Each run yields one report, and this count sets the progress maximum in execute().
    */
   public int getObjectCount()
   {
      return 1;
   }

   /**
    * Builds the same filled print as execute() without writing a file; index is not used, and null
    * is returned on any failure.
    */
   public JasperPrint execute(int index)
   {
      JasperPrint jasperPrint = null;
      Map<String, Object> params = null;
      
      ISOFreeCompareBarChart       chart      = null;
      try
      {
         ISOCompareBarChartSource peakSource = new ISOCompareBarChartSource(report, report.getFromTime(), report.getTillTime(), threeTimeRanges);
         params  = new HashMap<>();
         chart   = new ISOFreeCompareBarChart(peakSource);
         
         Picture picture = report.getPicture();
         if(picture != null)
         {
            ImageIcon ico = new ImageIcon(picture.getData());
            params.put("pLogo", ico.getImage());       
         }
         else
         {
            params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
         }       

         Picture secPicture = report.getSecPicture();
         if(secPicture != null)
         {
            ImageIcon ico = new ImageIcon(secPicture.getData());
            params.put("pLogoFooter", ico.getImage());       
         }
         else
         {
            params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
         }       
         
         params.put("pChart", getSVG(chart));

         params.put("pTitle", report.getTitle());
         params.put("pSubTitle", report.getSubTitle());
         params.put("pFooter", report.getFooter());
         params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime())+" bis "+DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
         params.put("pDate", "Erstellt: "+ DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));

         peakSource.setParams(params);

         URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareBarChartSource.class));
         JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
      
         jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
         
         if(jasperPrint.getPages().size() > 1)
         {
            jasperPrint.removePage(1);
         }
     
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
      
      return jasperPrint;
   }

   /**
    * Locates the report design source for the same source class whose compiled form execute()
    * loads.
    */
   public URL getJRXML()
   {
      URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOCompareBarChartSource.class));
      return u;
   }
   
 
}
