/*
 * Produces one ISO year-comparison chart report for each selected object that implements
 * TimeValueInterface. execute() writes each report to a file and passes the file list on for mail
 * or FTP, while execute(int) returns one filled JasperPrint for a single index. For each object an
 * ISOCompareYearsChartSource feeds an ISOFreeCompareYearsChart, which getSVG draws into an SVG
 * renderer. That renderer goes into the parameter map along with the logos, titles and date range
 * before the Jasper template is filled. objectList and timeValueInterfacelist are built once and
 * reused, and exceptions are printed rather than passed on.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareYearsChart;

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

public class ReportISOCompareYearsChart extends BasicReport implements IJasperReport  {
	
	public ReportISOCompareYearsChart(Report report)  throws Exception
	{
		super(report);
		threeTimeRanges = this.report.getParaBoolean("PARA_THREE_TIMERANGES");
		//Bei Tages-, Wochen- oder Monatsperiode keine Uhrzeit anzeigen
		if (report.getPeriod() == 60*60*24*30
			|| report.getPeriod() == 60*60*24*7
			|| report.getPeriod() == 60*60*24)
			dateFormat = "dd.MM.yyyy";
		// A non-empty directory name that does not exist makes construction fail; a null or empty
		// name leaves dir null.
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
			if (!dir.exists())
				throw new Exception("Folder: " + report.getDirName() + " not exists");
		}
		
	}
	File file = null;
	File dir = null;		
	/**
	 * Default format with time of day; the constructor switches to date only when the period is
	 * 2592000, 604800 or 86400 seconds (30, 7 or 1 day).
	 */
	String dateFormat= "dd.MM.yyyy HH:mm";
	/**
	 * Passed to report.getFileName so that each output file name carries a timestamp in this
	 * pattern.
	 */
	String fileDateFormat= "ddMMyyyyHHmmss";
	DBObjectList<DBObject> objectList  = null;		
		
	boolean threeTimeRanges = false;	
	
	/**
	 * Writes nothing to fw; the call only prints the current stack trace to standard error.
	 */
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
	 * Draws the chart onto a 700x380 in-memory SVG canvas and parses the SVG text into a renderer
	 * for the pChart image. Returns null if drawing or parsing throws, so pChart can be null.
	 */
	public BatikRenderer getSVG(ISOFreeCompareYearsChart chart) {
		BatikRenderer ret = null;		
		try {
			int width = 700;
			int height = 380;
			SVGGraphics2D g2 = new SVGGraphics2D(width, height);
	        Rectangle r = new Rectangle(0, 0, width, height);
	        chart.getJFreeChart().draw(g2, r);
	        ret = BatikRenderer.getInstanceFromText(g2.getSVGDocument());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	public void execute()
	{
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			// Reloads the selection on every run, replacing any list that objectList() cached
			// earlier.
			objectList = report.userObjects();
			// getObjectCount returns 1, so the progress maximum is 1 while reportProgress below
			// receives 1, 2, 3… per object.
			this.setMax(getObjectCount());
			ISOCompareYearsChartSource peakSource = null;
		    int pos = 0;
			// The compiled template is loaded once and then reused for every object in the loop.
			URL u  = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareYearsChartSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			File folder = null;
			String fileName = null;
			Map<String, Object> params = null;
			ISOFreeCompareYearsChart chart = null;
			
			for (TimeValueInterface object : timeValueInterfaces())
			{
				pos++;
				reportProgress(pos);
				// A null directory name gives an empty path, which getAbsolutePath below turns
				// into the working directory.
				folder = new File(report.getDirName() != null ? report.getDirName() : "");										
				if (!folder.exists())
					folder.mkdirs();		
				
				peakSource = new ISOCompareYearsChartSource(report, object, report.getFromTime(), report.getTillTime());
				
				params = new HashMap<String, Object>();
				chart = new ISOFreeCompareYearsChart(peakSource);
				// Uses the report's own logo if it has one, otherwise the built-in "report_fo"
				// image; the footer logo follows the same rule.
				Picture picture = report.getPicture();
				if (picture != null)
				{
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("pLogo", ico.getImage());
				}
				else
					params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
				
				Picture secPicture = report.getSecPicture();
				if (secPicture != null)
				{
					ImageIcon ico = new ImageIcon(secPicture.getData());
					params.put("pLogoFooter", ico.getImage());
				}
				else
					params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
				
				params.put("pChart", getSVG(chart));
				params.put("pTitle", report.getTitle());
				params.put("pSubTitle", report.getSubTitle());
				params.put("pFooter", report.getFooter());
				params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " +  DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
				params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
				
				// The map is stored on the source and read back through getParams for filling, and
				// create(jasperReport) supplies the data.
				peakSource.setParams(params);
				
				// Only page index 1 is removed after filling: a three-page print keeps pages 0 and
				// 2.
				JasperPrint  jasperPrint = JasperFillManager.fillReport(
								jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
				//zweite Seite wieder entfernen
				if (jasperPrint.getPages().size() > 1)
					jasperPrint.removePage(1);
				
				// Path = absolute folder + separator + name from the sanitised object name and
				// fileDateFormat; the branch below appends the extension for the chosen type.
				fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(getValidFileName(object.getName()), fileDateFormat);
				// 3 = PDF, 4 = RTF, 2 = Excel, sonst HTML
				if (report.getFileType() == Report.FILETYPE_PDF)
				{
					file = new File(fileName +  ".pdf");
					JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
				}
				else if (report.getFileType() == Report.FILETYPE_RTF)
				{
					JRRtfExporter exporter = new JRRtfExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName +  ".rtf");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				}
				else if (report.getFileType() == Report.FILETYPE_EXCEL)
				{	
					JRXlsExporter exporter = new JRXlsExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName +  ".xls");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();					
				}
				else
				{
					file = new File(fileName +  ".html");
					JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName + ".html");
				}
				// Only files that exist after export are collected.
				if (file != null && file.exists())
					fileList.add(file);
			}			
			// Runs once after the loop. An exception for any object skips it, so none of the files
			// are mailed or uploaded.
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Lazily loads the selection; if loading throws, the field stays null and the next call tries
	 * again.
	 */
	public DBObjectList<DBObject> objectList() {
		if (objectList == null) {
			try {
				objectList = report.userObjects();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return objectList;
	}	
	
	ArrayList<TimeValueInterface> timeValueInterfacelist = null;
	/**
	 * Keeps the objects in objectList order that implement TimeValueInterface and drops all
	 * others. The filtered list is cached on the first call, so later changes to the selection are
	 * not seen.
	 */
	public ArrayList<TimeValueInterface> timeValueInterfaces() {
		if (timeValueInterfacelist == null) {
			timeValueInterfacelist = new ArrayList<TimeValueInterface>();
			for (DBObject o : objectList())
				if (o instanceof TimeValueInterface)
					timeValueInterfacelist.add((TimeValueInterface) o);
		}
		return timeValueInterfacelist;
	}	
	
	/**
	 * Anzahl Elemente 
	 */
	@Override
	public int getObjectCount() {
		// Returns 1 however many objects timeValueInterfaces holds.
		return 1;
	}
	
	/**
	 * Jasper Execute....
	 */
	@Override
	public JasperPrint execute(int index)
	{
		JasperPrint  jasperPrint = null;
		Map<String, Object> params = null;
		ISOFreeCompareYearsChart chart = null;
		try {
			// An index outside the list throws, and the catch below turns that into a null return.
			TimeValueInterface object = timeValueInterfaces().get(index);
			
			ISOCompareYearsChartSource peakSource = new ISOCompareYearsChartSource(report, object, report.getFromTime(), report.getTillTime());
		
			params = new HashMap<String, Object>();
			chart = new ISOFreeCompareYearsChart(peakSource);
			Picture picture = report.getPicture();
			if (picture != null)
			{
				ImageIcon ico = new ImageIcon(picture.getData());
				params.put("pLogo", ico.getImage());
			}
			else
				params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
			
			Picture secPicture = report.getSecPicture();
			if (secPicture != null)
			{
				ImageIcon ico = new ImageIcon(secPicture.getData());
				params.put("pLogoFooter", ico.getImage());
			}
			else
				params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
			
			params.put("pChart", getSVG(chart));
			params.put("pTitle", report.getTitle());
			params.put("pSubTitle", report.getSubTitle());
			params.put("pFooter", report.getFooter());
			params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " +  DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
			params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
		
			peakSource.setParams(params);
			// Unlike execute(), the template is loaded again on every call.
			URL u  = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareYearsChartSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			jasperPrint = JasperFillManager.fillReport(
							jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
			//zweite Seite wieder entfernen
			if (jasperPrint.getPages().size() > 1)
				jasperPrint.removePage(1);
			
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return jasperPrint;
	}
	
	@Override
	public URL getJRXML() {				
		// Points to the .jrxml design for the same source class, whereas both execute methods load
		// the compiled template URL.
		URL u  = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOCompareYearsChartSource.class));							
		return u;
	}
}
