/*
 * Produces the ISO stacked bar chart report either as an exported file or as a filled JasperPrint.
 * The constructor picks a date-only format for the month, week and day periods and rejects a named
 * report folder that does not exist. execute builds an ISOBarStackChartSource from the report and
 * renders its chart to SVG through getSVG. It puts the logos, texts and chart into the fill
 * parameters, fills the compiled Jasper template and trims the extra page. It then exports one
 * file in the report's file type and hands the file list to checkWriteMailOrFTP. execute(int)
 * repeats the same fill without exporting and returns the JasperPrint.
 */
package frontoffice.Database.Reporting.ISO.ISOBarStackChart;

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

public class ReportISOBarStackChart extends BasicReport implements IJasperReport
{
    File file = null;
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
    /**
     * Passed to report.getFileName in execute to build the output file name; the pattern has no
     * separators.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";
    /**
     * Filled lazily by objectList() or freshly by execute; both read report.userObjects().
     */
    DBObjectList<DBObject> objectList = null;

    public ReportISOBarStackChart(Report report) throws Exception
    {
        super(report);

        // Bei Monats-, Wochen- und Tagesperiode nur das Datum anzeigen
        if ((report.getPeriod() == 2592000)||
            (report.getPeriod() == 604800 )||
            (report.getPeriod() == 86400  ))
        {
            // Any other period keeps the time-of-day pattern in dateFormat.
            dateFormat="dd.MM.yyyy";
        }

        // A null or empty dir name leaves dir null and skips the check; only a named folder that
        // is missing throws.
        if ((report.getDirName() != null) && (report.getDirName().length() > 0))
        {
            dir = new File(report.getDirName());

            if (dir.exists() == false)
            {
                throw new Exception("Folder: " + report.getDirName() + " not exists");
            }
        }
    }

    /**
     * Thread.dumpStack prints the calling stack to standard error; nothing is written to the
     * writer.
     */
    public void writeAll(Writer fw)
    {
        Thread.dumpStack();
    }

    public void writeAllPrint(Writer fw)
    {
        Thread.dumpStack();
    }

    /**
     * Draws the chart's JFreeChart onto a 620 by 370 SVG canvas and wraps the SVG text in a
     * BatikRenderer for the pChart parameter; any failure is printed and null is returned.
     */
    public BatikRenderer getSVG(ISOBarStackChart chart)
    {
        BatikRenderer ret = null;
        
        try
        {
            int width = 620;
            int height = 370;
            
            SVGGraphics2D g2 = new SVGGraphics2D(width, height);
            Rectangle r = new Rectangle(0, 0, width, height);
            
            chart.getJFreeChart().draw(g2, r);
            ret = BatikRenderer.getInstanceFromText(g2.getSVGDocument());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    public void execute()
    {
        // A local variable; an exported file is added to fileList only if it exists on disk.
        File file = null;
        ArrayList<File> fileList = new ArrayList<File>();

        try
        {
            objectList = report.userObjects();
            // getObjectCount returns 1, so the progress maximum is a single object.
            setMax(getObjectCount());

            int pos = 0;

            // The compiled template is located from the source class through
            // ReportSource.getJasperURL and loaded by the default Loader.
            URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOBarStackChartSource.class));
            JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
            File folder = null;
            String fileName = null;

            Map<String,Object> params = null;
            ISOBarStackChart chart = null;

            // With no user objects nothing is exported, and checkWriteMailOrFTP receives an empty
            // file list.
            if (objectList.size() > 0)
            {
                pos++;
                reportProgress(pos);
                
                pos++;
                reportProgress(pos);
                
                // A null dir name becomes an empty path, which getAbsolutePath below resolves to
                // the working directory; a missing folder is created here.
                folder = new File(report.getDirName() == null ? "" : report.getDirName());
                
                if (folder.exists() == false)
                {
                    folder.mkdirs();
                }
                
                // Building the source groups the report's measure data, so it must exist before
                // the chart that is drawn from it.
                ISOBarStackChartSource peakSource = new ISOBarStackChartSource(report);
                params = new HashMap<String,Object>();
                chart = new ISOBarStackChart(peakSource);

                Picture picture = report.getPicture();

                // The report's own picture becomes the logo, and without one the report_fo PNG is
                // used; the footer logo below follows the same rule with the second picture.
                if (picture != null)
                {
                    ImageIcon ico = new ImageIcon(picture.getData());
                    params.put("pLogo", ico.getImage());
                }
                else
                {
                    params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
                }

                Picture secPicture = report.getSecPicture();

                if (secPicture != null)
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
                params.put("pSubTitle", peakSource.getSubTitle());
                params.put("pFooter", report.getFooter());
                // Both ends are formatted with dd.MM.yyyy, whatever the dateFormat field holds.
                params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime())+" bis "+
                                        DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()) );

                // pDate stamps the creation day from the system clock, not from the report range.
                params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));

                // The map is stored on the source and then read back for the fill, so both use the
                // same parameters.
                peakSource.setParams(params);
                
                /*
                 * Befüllen
                 */
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));

                /*
                 * Damit der Report nicht doppelt kommt,
                 * wird die zusätzlich erstellte Seite gelöscht
                 */
                if (jasperPrint.getPages().size() > 1)
                {
                    // Only the second page is removed, so a print with three or more pages keeps
                    // its later pages.
                    jasperPrint.removePage(1);
                }

                // The file name is the folder path, then the platform separator, then the report's
                // name for fileDateFormat; each branch below adds its own extension.
                fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(fileDateFormat);

                // Each branch sets file before exporting; any file type other than PDF, RTF or
                // Excel falls through to HTML.
                if (report.getFileType() == Report.FILETYPE_PDF) {
                    file = new File(fileName + ".pdf");
                    JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
                }
                else if (report.getFileType() == Report.FILETYPE_RTF)
                {
                    /*
                     * Export to Microsoft Word
                     */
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

                if ((file != null) && (file.exists()))
                {
                    fileList.add(file);
                }
             }
             
            // Runs after the branch, so it is also called when there were no user objects.
            checkWriteMailOrFTP(report, objectList, fileList);
        }
        catch (Exception ex)
        {
            // Any failure in loading, filling or exporting is printed, and checkWriteMailOrFTP is
            // then skipped.
            ex.printStackTrace();
        }
    }
    
    
    
    /**
     * Loads the user objects once; if loading fails, the error is printed and null is returned
     * until a later call succeeds.
     */
    public DBObjectList<DBObject> objectList()
    {
        if (objectList == null)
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
     * The whole report counts as one object, since one chart combines all the user objects.
     */
    public int getObjectCount()
    {
        return 1;
    }
    
    
    /**
     * Builds the same parameters and fill as execute but loads the template after the chart and
     * exports nothing; returns null when there are no user objects or a step fails.
     */
    public JasperPrint execute(int index)
    {
        JasperPrint jasperPrint = null;
        Map<String,Object> params = null;
        ISOBarStackChart chart = null;

        try
        {
            if (objectList().size() > 0)
            {
                ISOBarStackChartSource peakSource = new ISOBarStackChartSource(report);
                params = new HashMap<String,Object>();
                chart = new ISOBarStackChart(peakSource);
                
                Picture picture = report.getPicture();
               
                if (picture != null)
                {
                    ImageIcon ico = new ImageIcon(picture.getData());
                    params.put("pLogo", ico.getImage());
                }
                else
                {
                    params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
                }

                Picture secPicture = report.getSecPicture();

                if (secPicture != null)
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
                params.put("pSubTitle", peakSource.getSubTitle());
                params.put("pFooter", report.getFooter());
                params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime())+" bis "+
                                        DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()) );

                params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));

                peakSource.setParams(params);

                URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOBarStackChartSource.class));
                JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);

                /*
                 * Befüllen
                 */
                jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));

                /*
                 * Damit der Report nicht doppelt kommt,
                 * wird die zusätzlich erstellte Seite gelöscht
                 */
                if (jasperPrint.getPages().size() > 1)
                {
                    jasperPrint.removePage(1);
                }
             }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return jasperPrint;
    }
    
    
    /**
     * Returns the location of the source template's JRXML, found the same way as the compiled
     * template in execute.
     */
    public URL getJRXML()
    {
        URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOBarStackChartSource.class));
        return u;
    }

}
