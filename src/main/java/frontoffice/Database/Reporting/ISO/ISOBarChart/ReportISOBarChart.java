/*
 * Produces the ISO bar chart report as one exported document. execute loads the compiled Jasper
 * template and builds an ISOBarChartSource for the report's from/till range. It renders an
 * ISOFreeBarChart from that source into SVG and fills the template with the chart, the logos and
 * German header texts. It then writes PDF, RTF, XLS or HTML into the report directory and passes
 * the file to checkWriteMailOrFTP. execute(int) builds the same parameters but returns the filled
 * JasperPrint instead of writing a file, and the user object list is shared state loaded either by
 * execute or lazily by objectList().
 */
package frontoffice.Database.Reporting.ISO.ISOBarChart;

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

public class ReportISOBarChart extends BasicReport implements IJasperReport
{
    File file = null;
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
    /**
     * Digits only, so the timestamp that report.getFileName adds to output names contains no dots,
     * spaces or colons.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";

    /**
     * Filled from report.userObjects() by execute or objectList(); stays null until one of them
     * succeeds.
     */
    DBObjectList<DBObject> objectList = null;

    /**
     * checkDir(report) runs before the directory name is taken into dir.
     */
    public ReportISOBarChart(Report report) throws Exception
    {
        super(report);
        // Month, week or day periods show the date without time
        if(report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
        {
            dateFormat = "dd.MM.yyyy";
        }

        checkDir(report);
        dir = new File(report.getDirName());
    }

    public void writeAll(Writer fw)
    {
        Thread.dumpStack();
    }

    @Override
    public void writeAllPrint(Writer fw)
    {
        Thread.dumpStack();
    }


    /**
     * Draws the chart's JFreeChart onto an in-memory SVG canvas of fixed 700 x 370 size and wraps
     * the SVG text in a BatikRenderer for the template's image element. On any failure the trace
     * is printed and null is returned, and that null then becomes the pChart parameter.
     */
    public BatikRenderer getSVG(ISOFreeBarChart chart)
    {
        BatikRenderer ret = null;

        try
        {
            int width = 700;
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

    /**
     * Runs the whole export in one pass. If any step throws, the trace is printed, the remaining
     * steps are skipped, including checkWriteMailOrFTP, and the caller sees no error.
     */
    public void execute()
    {
        File file = null;
        ArrayList<File> fileList = new ArrayList<File>();

        try
        {
            objectList = report.userObjects();

            // getObjectCount() is 1, so the progress range has one step, and the single
            // reportProgress(1) below fills it.
            setMax(getObjectCount());
            int pos = 0;

            // Deserializes the precompiled template located through ISOBarChartSource's class; no
            // JRXML is compiled here.
            URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOBarChartSource.class));
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);

            File folder = null;
            String fileName = null;

            Map<String, Object> params = null;
            ISOFreeBarChart chart = null;

            pos++;
            reportProgress(pos);

            // Creates the output directory and any missing parents before an exporter writes into
            // it.
            folder = new File(report.getDirName());
            if(!folder.exists())
            {
                folder.mkdirs();
            }
            // The source serves twice: as the chart's data and, through create(jasperReport), as
            // the data source for the fill.
            ISOBarChartSource peakSource = new ISOBarChartSource(report, report.getFromTime(), report.getTillTime());
            params = new HashMap<String, Object>();
            chart = new ISOFreeBarChart(peakSource);
            // A report picture, when set, becomes the header logo; otherwise the built-in
            // report_fo PNG is used. The footer logo below follows the same fallback.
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
            params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
            params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
            // The fill reads the map back through peakSource.getParams(), so the template receives
            // whatever the source returns there.
            peakSource.setParams(params);

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));

            // Removes the page at index 1, the second page. Exactly one page is dropped, so a
            // three-page print keeps two.
            if(jasperPrint.getPages().size() > 1)
            {
                jasperPrint.removePage(1);
            }

            // Base path without extension: the directory, the platform separator, then the
            // report's file name stamped with fileDateFormat. Each branch below appends its own
            // extension.
            fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(fileDateFormat);

            // 3 = PDF, 4 = RTF, 2 = Excel, otherwise HTML
            if(report.getFileType() == Report.FILETYPE_PDF)
            {
                // PDF, like HTML, is written by JasperExportManager straight to the path. file is
                // set only so the existence check below can find the result.
                file = new File(fileName + ".pdf");
                JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
            }
            else if(report.getFileType() == Report.FILETYPE_RTF)
            {
                // RTF and XLS use the exporter API: the print and the target File are set as
                // parameters before exportReport() writes.
                JRRtfExporter exporter = new JRRtfExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);

                file = new File(fileName + ".rtf");
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
                exporter.exportReport();
            }
            else if(report.getFileType() == Report.FILETYPE_EXCEL)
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

            // Only a file that exists on disk is passed on; if the export wrote nothing, the list
            // stays empty.
            if(file != null && file.exists())
            {
                fileList.add(file);
            }

            // Hands the user objects loaded at the start and the file list (one file or none) to
            // checkWriteMailOrFTP.
            checkWriteMailOrFTP(report, objectList, fileList);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Loads the user objects on first use. If userObjects() throws, the trace is printed, null is
     * returned and the next call tries again.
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
     * The report is one chart document, so the only index is 0.
     */
    @Override
    public int getObjectCount()
    {
        return 1;
    }

    /**
     * Builds the same parameter map as execute(), but loads the template after the chart and
     * returns the filled print. It exports nothing, removes no page and reports no progress, and
     * index is not read. Returns null if any step throws.
     */
    @Override
    public JasperPrint execute(int index)
    {
        JasperPrint jasperPrint = null;
        Map<String, Object> params = null;
        ISOFreeBarChart chart = null;

        try
        {
            ISOBarChartSource peakSource = new ISOBarChartSource(report, report.getFromTime(), report.getTillTime());
            params = new HashMap<String, Object>();
            chart = new ISOFreeBarChart(peakSource);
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
            params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
            params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
            peakSource.setParams(params);

            URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOBarChartSource.class));
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);

            jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return jasperPrint;
    }

    /**
     * Points at the JRXML source found next to ISOBarChartSource, not the compiled template that
     * both execute methods load.
     */
    @Override
    public URL getJRXML()
    {
        URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOBarChartSource.class));
        return u;
    }
}
