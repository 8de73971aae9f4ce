/*
 * Produces one Jasper report in which every time-value object of a Report is drawn together in a
 * single chart. Both execute methods follow the same path. They keep only the TimeValueInterface
 * objects and wrap them in an ISOMultiChartSource. They render an ISOMultiChart from that source
 * to SVG through getSVG, then fill the compiled template with logo, title, date and chart
 * parameters. execute() then exports the print to a file in the report folder and hands the file
 * to mail/FTP delivery, while execute(int) returns the JasperPrint instead. The objectList field
 * is shared: execute() reloads it on every run, and objectList() loads it only when it is still
 * null.
 */
package frontoffice.Database.Reporting.ISO.ISOMultiChart;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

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

public class ReportISOMultiChart extends BasicReport implements IJasperReport
{

	File file = null;
	File dir = null;
	/**
	 * Used as a date-and-time pattern by default; the constructor switches it to a date-only
	 * pattern for three specific report periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Pattern handed to report.getFileName when building the export file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	/**
	 * Cache of the report's user objects; execute() overwrites it on each run, and objectList()
	 * fills it only when null.
	 */
	DBObjectList<DBObject> objectList = null;
	
	/**
	 * Read from the PARA_SHOW_OBJECT_NAME parameter (default false) and passed to each
	 * ISOMultiChart that gets built.
	 */
	boolean showObjectName = false;
	
	public ReportISOMultiChart(Report report) throws Exception
	{
		super(report);
		showObjectName = report.getParaBoolean("PARA_SHOW_OBJECT_NAME", false);
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
        {
            this.dateFormat = "dd.MM.yyyy";
        }
        // A null or empty folder name skips the check, but a named folder that does not exist
        // aborts construction with an Exception.
        if (report.getDirName() != null && report.getDirName().length() > 0)
        {
            dir = new File(report.getDirName());
            if (!dir.exists())
            {
                throw new Exception("Folder: " + report.getDirName() + " not exists");
            }
        }
	}

	
	public void writeAll(java.io.Writer fw)
	{
	    //not implemented
	    Thread.dumpStack();
	}
	
	@Override
	public void writeAllPrint(java.io.Writer fw)
	{
	    //not implemented
	    Thread.dumpStack();
	}
	
    /**
     * Draws the chart onto a fixed 770 by 380 SVG canvas and wraps the SVG text in a
     * BatikRenderer, which becomes the pChart parameter; on any exception it prints the trace and
     * returns null, so pChart is then null.
     */
    public BatikRenderer getSVG(ISOMultiChart chart)
    {
        BatikRenderer ret = null;
		try
		{
			int width = 770;
			int height = 380;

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
	 * Startet den Report und kann gestartet werden
	 */
	public void execute()
	{
	    File file = null;
	    ArrayList<File> fileList = new ArrayList<File>();
		try
		{
		    objectList = report.userObjects();
			// Maximum is getObjectCount(), which is 1, while pos advances once per object and once
			// more per time-value object; three objects with two time-value ones end at pos 5.
			setMax(getObjectCount());
			int pos = 0;
			// Loads the precompiled .jasper template that ReportSource resolves for
			// ISOMultiChartSource.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOMultiChartSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			File folder = null;
			String fileName = null;

			//Create parameters map.
			Map<String, Object> params = null;
			ISOMultiChart chart = null;
			
			ArrayList<TimeValueInterface> myList = new ArrayList<TimeValueInterface>();
			TimeValueInterface object = null;
			for (DBObject o : objectList)
			{
				pos++;
				reportProgress(pos);
				//only TimeValueInterface objects
				if(o instanceof TimeValueInterface)
				{
					object = (TimeValueInterface) o;
					myList.add(object);
					pos++;
					reportProgress(pos);
				}
			}
			// With no time-value objects nothing is filled or exported, yet checkWriteMailOrFTP
			// below still runs with an empty fileList.
			if(myList.size() > 0)
	        {
				// A null folder name falls back to an empty path; a folder that does not exist is
				// created.
				folder = new File(report.getDirName() == null ? "" : report.getDirName());
				if (!folder.exists())
				{
					folder.mkdirs();
				}

	            //Create an instance of IReportSource implementation
	            ISOMultiChartSource peakSource = new ISOMultiChartSource(report, myList);

	            params = new HashMap<String, Object>();
	            chart = new ISOMultiChart(peakSource, showObjectName);

	            // Header logo uses the report's own picture bytes if present, otherwise the
	            // bundled report_fo PNG; the footer logo below follows the same rule.
	            Picture picture = report.getPicture();
	            if (picture != null)
				{
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("pLogo", ico.getImage());
				}
				else
				{
				    //default Logo
					params.put("pLogo",	Loader.getDefault().loadPngImage("report_fo"));
				}
	            
	            //Second Picture
	            Picture secPicture = report.getSecPicture();
                if (secPicture != null)
                {
                    ImageIcon ico = new ImageIcon(secPicture.getData());
                    params.put("pLogoFooter", ico.getImage());
                }
                else
                {
                    //default Logo
                    params.put("pLogoFooter",   Loader.getDefault().loadPngImage("report_fo"));
                }

				/**
                 * Speziell fuer das BatikRenderer SVG Objekt
                 * PARAMETER sind in dem Report
                 */
	            params.put("pChart", getSVG(chart));

				params.put("pTitle", report.getTitle());
				params.put("pSubTitle", peakSource.getSubTitle());
				params.put("pFooter", report.getFooter());
				// The period and creation date are always formatted date-only with a fixed
				// pattern, not with the dateFormat field.
				params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis "
				        + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
				params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
	            // The parameters are stored on the source and read back for the fill, and
	            // create(jasperReport) supplies the data source.
	            peakSource.setParams(params);

	            //Create jasper print.
	            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
	            // Removes only the page at index 1, so a three-page print keeps its pages 0 and 2.
	            if(jasperPrint.getPages().size() > 1)
	            {
	                jasperPrint.removePage(1);
	            }

	            // Name is the folder's absolute path, the platform separator and the report's file
	            // name built with fileDateFormat; each branch then adds the extension for the
	            // chosen type.
	            fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(fileDateFormat);
	            if (report.getFileType() == Report.FILETYPE_PDF)
				{
					file = new File(fileName + ".pdf");
					JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
				}
				else if (report.getFileType() == Report.FILETYPE_RTF)
				{
					JRRtfExporter exporter = new JRRtfExporter();

					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);

					file = new File(fileName + ".rtf");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);

					exporter.exportReport();
				}
				else if (report.getFileType() == Report.FILETYPE_EXCEL)
				{
					//Create an instance of the exporter class
					JRXlsExporter exporter = new JRXlsExporter();

					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);

					//Create the required exporter parameters that describe the file to be exported
					file = new File(fileName + ".xls");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				}
				else
				{
					// Any file type that is not PDF, RTF or Excel is exported as HTML.
					file = new File(fileName + ".html");
					JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName + ".html");
				}
	            
	            // Only a file that actually exists on disk after export is passed on for delivery.
	            if(file != null && file.exists())
	            {
	                fileList.add(file);
	            }
	            
	        }

	        checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch (Exception ex)
		{
			// Failures are only printed, so callers of execute() get a normal return whether or
			// not a file was written.
			ex.printStackTrace();
		}
	}
	
	/**
     * Get all the objects only once. Not every execution
     */
    public DBObjectList<DBObject> objectList()
    {
        // Loads lazily; if loading fails the field stays null and the next call tries again.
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
	 * Get how many objects for reporting
	 * @return
	 */
	@Override
	public int getObjectCount()
    {
        // Always 1, because all objects go into one chart and one print.
        return 1;
    }

	/**
	 * Report with all objects in one chart; the index is not used
	 * 
	 * @param index
	 * @return
	 */
	@Override
	public JasperPrint execute(int index)
	{
		// Builds the same parameters and fill as execute() but skips export and delivery. It
		// returns null when there are no time-value objects or on any exception, including the
		// NullPointerException from iterating a null objectList().
		JasperPrint jasperPrint = null;
		//Create parameters map.
		Map<String, Object> params = null;
		ISOMultiChart chart = null;
		try
		{
			ArrayList<TimeValueInterface> myList = new ArrayList<TimeValueInterface>();
			TimeValueInterface object = null;
			for (DBObject o : objectList())
			{
				//only TimeValueInterface objects
				if(o instanceof TimeValueInterface)
				{
					object = (TimeValueInterface) o;
					myList.add(object);
				}
			}
			if(myList.size() > 0)
	        {
	            //Create an instance of IReportSource implementation
	            ISOMultiChartSource peakSource = new ISOMultiChartSource(report, myList);

	            params = new HashMap<String, Object>();
	            chart = new ISOMultiChart(peakSource, showObjectName);

	            Picture picture = report.getPicture();
	            if (picture != null)
				{
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("pLogo", ico.getImage());
				}
				else
				{
				    //default Logo
					params.put("pLogo",	Loader.getDefault().loadPngImage("report_fo"));
				}

                //Second Picture
                Picture secPicture = report.getSecPicture();
                if (secPicture != null)
                {
                    ImageIcon ico = new ImageIcon(secPicture.getData());
                    params.put("pLogoFooter", ico.getImage());
                }
                else
                {
                    //default Logo
                    params.put("pLogoFooter",   Loader.getDefault().loadPngImage("report_fo"));
                }

				/**
                 * SPEZIELL FUER DAS BatikRenderer Objekt
                 * Wird in dem Report definiert
                 */
                params.put("pChart", getSVG(chart));

				params.put("pTitle", report.getTitle());
				params.put("pSubTitle", peakSource.getSubTitle());
				params.put("pFooter", report.getFooter());
				params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis "
				        + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
				params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
	            peakSource.setParams(params);

				URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOMultiChartSource.class));
				JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);

	            //Create jasper print.
	            jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
	            if(jasperPrint.getPages().size() > 1)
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
	 * JRXML fuer den Report
	 */
	@Override
	public URL getJRXML()
	{
		// Returns the URL of the JRXML source that ReportSource resolves for ISOMultiChartSource.
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOMultiChartSource.class));
		return u;
	}
}
