/*
 * Produces one ISO pie chart report document. execute builds an ISOPieChartSource for the report
 * period and draws an ISOPieChart from it. It turns the chart into SVG and passes it, with logos,
 * titles and dates, as parameters into a compiled Jasper template. It then exports the filled
 * print to the chosen file type and hands the file on for mail or FTP delivery. execute(int) does
 * the same filling but returns the JasperPrint instead of writing a file.
 */
package frontoffice.Database.Reporting.ISO.ISOPieChart;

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

public class ReportISOPieChart extends BasicReport implements IJasperReport {
	
	File file = null;
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	DBObjectList<DBObject> objectList = null;
	
	public ReportISOPieChart(Report report) throws Exception {
		super(report);
		// Periods are in seconds. A 30-, 7- or 1-day period (2592000, 604800 or 86400) switches to
		// a date-only format.
		if (report.getPeriod() == 30*86400 || report.getPeriod() == 7*86400 || report.getPeriod() == 1*86400) {
			dateFormat = "dd.MM.yyyy";
		}
		// A configured output folder must already exist; a null or empty name skips the check.
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
			if (!dir.exists()) throw new Exception( "Folder: "+report.getDirName()+" not exists");
		}
	}

	public void writeAll(Writer fw) {
		Thread.dumpStack();
	}
	
	public void writeAllPrint(Writer fw) {
		Thread.dumpStack();
	}

	public BatikRenderer getSVG(ISOPieChart chart) {
		BatikRenderer ret = null;
		try {
			int width = 620;
			int height = 370;
			// The chart is drawn as vectors into a 620 x 370 SVG canvas and given to BatikRenderer
			// as SVG text, so the report can scale it without pixelation. Any failure is printed
			// and leaves pChart null.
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
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			objectList = report.userObjects();
			// getObjectCount returns 1, so the progress range has one step, reported right after
			// the template loads.
			setMax(getObjectCount());
			
			int pos = 0;
			// ReportSource finds the compiled .jasper template from the ISOPieChartSource class.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOPieChartSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);			
		
			File folder = null;
			String fileName = null;
			Map<String, Object> params = null;
			ISOPieChart chart  = null;

			pos++;
			reportProgress(pos);
			// With no folder name the path is "", and getAbsolutePath below resolves the file name
			// against the working directory.
			folder = new File(report.getDirName() != null ? report.getDirName() : "");
			if (!folder.exists()) folder.mkdirs();
			// Creating the source already computes and sorts the bean list; the chart built next
			// reuses that same list.
			ISOPieChartSource peakSource = new ISOPieChartSource(report, report.getFromTime(),report.getTillTime());
			params = new HashMap<String, Object>();
			chart = new ISOPieChart( peakSource);
		    Picture picture = report.getPicture();
		    // The report's own picture is the header logo; without one the bundled "report_fo"
		    // image is used. The footer logo below follows the same rule.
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
			params.put("pSubTitle",report.getSubTitle());
			params.put("pFooter", report.getFooter());
			params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis "  + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
			params.put("pDate", "Erstellt: "  + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
			peakSource.setParams(params);
			// The source's beans become the detail rows, while the map supplies the named
			// parameters. In test mode create first swaps in sample beans.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(),
							peakSource.create(jasperReport));
	        // Only the page at index 1 is removed, so a two-page print keeps just its first page.
	        if (jasperPrint.getPages().size() > 1) {
		        jasperPrint.removePage(1);
	        }
			// The report builds the base name from fileDateFormat; each export branch below adds
			// its own extension.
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
			// Only a file that was actually written is passed on for mail or FTP.
			if (file != null && file.exists()) {
				fileList.add(file);
			}
			checkWriteMailOrFTP(report,objectList, fileList);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public DBObjectList<DBObject> objectList() {
		// Loaded on first use; execute also sets it.
		if (objectList == null) {
			try {
				objectList = report.userObjects();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objectList;
	}	
	
	public int getObjectCount() {
		return 1;
	}
	/**
	 * Builds the same parameters as execute, loads the template afterwards and returns the filled
	 * print for the caller to show or export. Errors leave the result null.
	 */
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String, Object> params = null;
		ISOPieChart chart  = null;

		try {
			ISOPieChartSource peakSource = new ISOPieChartSource(report, report.getFromTime(),report.getTillTime());
			params = new HashMap<String, Object>();
			chart = new ISOPieChart( peakSource);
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
			params.put("pSubTitle",report.getSubTitle());
			params.put("pFooter", report.getFooter());
			params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis "  + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
			params.put("pDate", "Erstellt: "  + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
			peakSource.setParams(params);
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOPieChartSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);			
			jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(),
							peakSource.create(jasperReport));
			
	        
	        if (jasperPrint.getPages().size() > 1) {
		        jasperPrint.removePage(1);
	        }
	        
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return jasperPrint;
	}
	/**
	 * Finds the source-form template the same way as the compiled one.
	 */
	public URL getJRXML() {
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOPieChartSource.class));
		return u;
	}
	
}
