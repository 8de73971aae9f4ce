/*
 * Builds a one-page Jasper report whose chart compares exactly two user-selected objects, and
 * either writes it to disk or returns it as a filled print. execute() loads the compiled template,
 * collects the parameters (logos, SVG chart, title, subtitle, footer, date range, creation date)
 * and fills the report from ISOCompareTwoChartSource. It then exports by the report's file type
 * and hands the file to checkWriteMailOrFTP. execute(int) does the same fill but returns the
 * JasperPrint instead of exporting it. Output is produced only when the object list has exactly
 * two entries.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareTwo;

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

public class ReportISOCompareTwoChart extends BasicReport implements IJasperReport {
	File file = null;
	File dir = null;

	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Passed to report.getFileName to form the time-stamped stem of the output file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";

	/**
	 * Filled by execute(), or lazily by objectList() when execute(int) runs first.
	 */
	DBObjectList<DBObject> objectList = null;

	public ReportISOCompareTwoChart(Report report) throws Exception{
		super(report);

		// month, week or day period (in seconds): dates without time
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}

		// A null or empty directory name leaves dir null and does not throw; only a named folder
		// that does not exist makes construction fail.
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
			if (!dir.exists()) {
				throw new Exception("Folder: " + report.getDirName() + " not exists");
			}
		}
	}

	public void writeAll(Writer fw) {
		Thread.dumpStack();
	}

	@Override
	public void writeAllPrint(Writer fw) {
		Thread.dumpStack();
	}

	/**
	 * Draws the chart at a fixed 620x370 into an SVG context and wraps the SVG text in a
	 * BatikRenderer so the template can show it as an image. Any failure is printed and yields
	 * null, which then becomes the pChart parameter.
	 */
	public BatikRenderer getSVG(ISOCompareTwoChart chart) {
		BatikRenderer ret = null;
		try {
			int width = 620;
			int height = 370;
			SVGGraphics2D g2 = new SVGGraphics2D(width, height);
			Rectangle r = new Rectangle(0, 0, width, height);
			chart.getJFreeChart().draw(g2, r);

			ret = BatikRenderer.getInstanceFromText(g2.getSVGDocument());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void execute() {
		File file = null;
		ArrayList<File>fileList = new ArrayList<File>();

		try {
			objectList = report.userObjects();
			// The progress maximum comes from getObjectCount().
			setMax(getObjectCount());

			int pos = 0;

			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareTwoChartSource.class));
			JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);

			File folder = null;
			String fileName = null;
			Map<String, Object> params = null;
			ISOCompareTwoChart chart = null;

			// Only a selection of exactly two objects produces a file. Any other count goes
			// straight to checkWriteMailOrFTP with an empty file list.
			if (objectList.size() == 2) {
				pos++;
				reportProgress(pos);

				pos++;
				reportProgress(pos);

				// A null directory name falls back to an empty path, which getAbsolutePath
				// resolves against the working directory.
				folder = new File(report.getDirName() != null ? report.getDirName() : "");
				if (!folder.exists()) {
					folder.mkdirs();
				}
				ISOCompareTwoChartSource peakSource = new ISOCompareTwoChartSource(report);

				params = new HashMap<String, Object>();
				chart = new ISOCompareTwoChart(peakSource);
				
				// A picture stored on the report is preferred for the header logo; otherwise the
				// bundled "report_fo" PNG is used. The footer logo below follows the same rule.
				Picture picture = report.getPicture();
				if (picture != null) {
			        ImageIcon ico = new ImageIcon(picture.getData());
			        params.put("pLogo", ico.getImage());
				}
				else {
	 				params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
				}
				
				Picture secPicture = report.getSecPicture();
				if (secPicture != null) {
			        ImageIcon ico = new ImageIcon(secPicture.getData());			        
			        params.put("pLogoFooter", ico.getImage());
				}
				else {
					params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
				}
				params.put("pChart", getSVG(chart));
				params.put("pTitle", report.getTitle());
				params.put("pSubTitle", peakSource.getSubTitle());
				params.put("pFooter", report.getFooter());
				
				// Always date-only, e.g. "01.02.2024 bis 01.03.2024", whatever the report period.
				params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy",report.getFromTime()) + " bis " + DateTool.getTimeString("dd.MM.yyyy",report.getTillTime()));			
				params.put("pDate","Erstellt: " +  DateTool.getTimeString("dd.MM.yyyy",System.currentTimeMillis()));
				// The map is stored on the source and read back through getParams() for the fill.
				peakSource.setParams(params);

				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
				// Removes only the page at index 1, so a two-page fill becomes one page; with
				// three pages, two would remain.
				if(jasperPrint.getPages().size()>1) {
					jasperPrint.removePage(1);
				}

				// For example, folder "/reports" plus the name from getFileName gives a stem to
				// which the branch below appends ".pdf", ".rtf", ".xls" or ".html".
				fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(fileDateFormat);
				// file types: 3 = PDF, 4 = RTF, 2 = Excel, otherwise HTML
				if (report.getFileType() == Report.FILETYPE_PDF) {
					file = new File(fileName + ".pdf");
					JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
				}
				else if (report.getFileType() == Report.FILETYPE_RTF) {
		            JRRtfExporter exporter = new JRRtfExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName + ".rtf");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
		           }
				else if (report.getFileType() == Report.FILETYPE_EXCEL) {
					JRXlsExporter exporter = new JRXlsExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName + ".xls");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				}
				else {
					file = new File(fileName + ".html");
					JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName + ".html");
				}
				// The file is queued only if the export actually created it on disk.
				if (file != null && file.exists()) {
					fileList.add(file);
				}
			}

			// Called even when nothing was produced, so delivery sees an empty list in that case.
			checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the user objects once and caches them. If loading fails, it prints the error and
	 * returns null; execute(int) then fails inside its try and returns null.
	 */
	public DBObjectList<DBObject> objectList() {
		if (objectList == null) {
			try{
				objectList = report.userObjects();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return objectList;
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String, Object> params = null;
		ISOCompareTwoChart chart = null;

		try {
			if (objectList().size() == 2) {
				ISOCompareTwoChartSource peakSource = new ISOCompareTwoChartSource(report);

				params = new HashMap<String, Object>();
				chart = new ISOCompareTwoChart(peakSource);
				
				Picture picture = report.getPicture();
				if (picture != null) {
			        ImageIcon ico = new ImageIcon(picture.getData());
			        params.put("pLogo", ico.getImage());
				}
				else {
	 				params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
				}
				
				Picture secPicture = report.getSecPicture();
				if (secPicture != null) {
			        ImageIcon ico = new ImageIcon(secPicture.getData());
			        params.put("pLogoFooter", ico.getImage());
				}
				else {
					params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
				}
				
				params.put("pChart", getSVG(chart));
				params.put("pTitle", report.getTitle());
				params.put("pSubTitle", peakSource.getSubTitle());
				params.put("pFooter", report.getFooter());
				
				params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy",report.getFromTime()) + " bis " + DateTool.getTimeString("dd.MM.yyyy",report.getTillTime()));			
				params.put("pDate","Erstellt: " +  DateTool.getTimeString("dd.MM.yyyy",System.currentTimeMillis()));

				peakSource.setParams(params);

				URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareTwoChartSource.class));
				JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
				jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
				if(jasperPrint.getPages().size()>1) {
					jasperPrint.removePage(1);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return jasperPrint;
	}

	@Override
	public URL getJRXML() {
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOCompareTwoChartSource.class));
		return u;
	}
}
