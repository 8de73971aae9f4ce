/*
 * Produces limit-value chart reports, one document per time-value object selected for a report.
 * For each such object it builds an ISOLimitValueChartSource and draws its ISOLimitValueChart to
 * SVG. It then fills the compiled Jasper template with logos, captions and the chart as
 * parameters, and drops the second page if there is one. execute() writes each document to the
 * report's folder in the configured file format and hands the resulting files to
 * checkWriteMailOrFTP. execute(int) returns the filled print of a single object without writing
 * it, using objectList to cache the report's user objects.
 */
package frontoffice.Database.Reporting.ISO.ISOLimitValue;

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

public class ReportISOLimitValueChart extends BasicReport implements
		IJasperReport {

	File file = null;
	File dir = null;
	/**
	 * The constructor switches this pattern to date-only for day, week and month periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	
	DBObjectList<DBObject> objectList = null;

	/**
	 * Periods of 86400, 604800 and 2592000 seconds use the date-only pattern. A configured folder
	 * that does not exist makes construction fail with an exception; a null or empty folder name
	 * is accepted.
	 */
	public ReportISOLimitValueChart(Report report) throws Exception {
		super(report);
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
			if (!dir.exists()) {
				throw new Exception("Folder: "
						+ report.getDirName()
						+ " not exists");
			}
		}
	}

	/**
	 * Only prints the current stack trace to standard error; nothing is written to fw.
	 */
	public void writeAll(Writer fw) {
		Thread.dumpStack();
	}

	@Override
	public void writeAllPrint(Writer fw) {
		// Same as writeAll: prints a stack trace and writes nothing.
		Thread.dumpStack();
	}
	
	/**
	 * Draws the chart onto a 620 by 370 SVG canvas and wraps the SVG text in a BatikRenderer,
	 * which Jasper can place as a vector image. Any failure is printed and null is returned.
	 */
	public BatikRenderer getSVG(ISOLimitValueChart chart) {
		BatikRenderer ret = null;
		try {
			int width = 620;
			int height = 370;
			SVGGraphics2D g2 = new SVGGraphics2D(width, height);
			Rectangle r = new Rectangle(0, 0, width, height);
			chart.getJFreeChart().draw(g2, r);
			ret = BatikRenderer.getInstanceFromText(g2.getSVGDocument());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void execute() {
		
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		
		try {
			objectList = report.userObjects();
			// The progress maximum is getObjectCount, which is fixed at 1. pos rises once per
			// object and once more for each time-value object.
			setMax(this.getObjectCount());
			int pos = 0;
			
			// The compiled template is loaded once and reused for every object.
			URL u = Loader.getDefault().loadResource(
					ReportSource.getJasperURL(ISOLimitValueChartSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(u);
			File folder = null;
			String fileName = null;
			Map<String,Object> params = null;
			ISOLimitValueChart chart = null;
			TimeValueInterface object = null;
			for (DBObject o : objectList) {
				pos++;
				this.reportProgress(pos);
				// Objects that are not TimeValueInterface are skipped and produce no file.
				if (o instanceof TimeValueInterface) {
					object = (TimeValueInterface) o;
					pos++;
					this.reportProgress(pos);
	
					// A missing folder is created here.
					folder = new File(report.getDirName() != null ? report.getDirName() : "");
					if (!folder.exists()) {
						folder.mkdirs();
					}
	
					// creating a new report
					ISOLimitValueChartSource peakSource = new ISOLimitValueChartSource(
							report, object);
	
					params = new HashMap<String,Object>();
					chart = new ISOLimitValueChart(peakSource);
	
					Picture picture = report.getPicture();
					if (picture != null) {
						ImageIcon ico = new ImageIcon(picture.getData());
						params.put("pLogo", ico.getImage());
					} else {
						params.put("pLogo", Loader.getDefault()
								.loadPngImage("report_fo"));
					}
					Picture secPicture = report.getSecPicture();
					if (secPicture != null) {
						ImageIcon ico = new ImageIcon(secPicture.getData());
						params.put("pLogoFooter", ico.getImage());
					} else {
						params.put("pLogoFooter", Loader.getDefault()
								.loadPngImage("report_fo"));
					}
					
					// The chart goes in as an SVG renderer parameter, because the source's data
					// set holds only one empty bean.
					params.put("pChart", getSVG(chart));
					// ************* Erste Seite ****************
					params.put("pTitle", report.getTitle());
	
					params.put("pSubTitle", peakSource.getSubTitle());
					
					params.put("pFooter", report.getFooter());
					
					// Caption of the report window: the from and till dates in dd.MM.yyyy form,
					// joined by " bis ".
					params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " 
												+
											DateTool.getTimeString("dd.MM.yyyy", report.getTillTime())
							);
					params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
					
					// Parameters must be on the source before filling, because fillReport reads
					// them back through getParams.
					peakSource.setParams(params);
					JasperPrint jasperPrint = JasperFillManager.fillReport(
							jasperReport, peakSource.getParams(),
							peakSource.create(jasperReport));
					// Removes the page at index 1 whenever the fill produced more than one page.
					if (jasperPrint.getPages().size() > 1) {
						jasperPrint.removePage(1);
					}
	
					// The name comes from report.getFileName, given the object's name made valid
					// by getValidFileName and the ddMMyyyyHHmmss pattern. The extension is added
					// per format below.
					fileName = folder.getAbsolutePath()
							+ System.getProperty("file.separator")
							+ report.getFileName(getValidFileName(object.getName()), fileDateFormat);
	
					// PDF, RTF and Excel each have their own exporter; any other file type is
					// written as HTML.
					if (report.getFileType() == Report.FILETYPE_PDF) {
						file = new File(fileName + ".pdf");
						JasperExportManager.exportReportToPdfFile(jasperPrint,
								fileName + ".pdf");
						
					} else if (report.getFileType() == Report.FILETYPE_RTF) {
						JRRtfExporter exporter = new JRRtfExporter();
						exporter.setParameter(JRExporterParameter.JASPER_PRINT,
								jasperPrint);
	
						file = new File(fileName + ".rtf");
						exporter.setParameter(JRExporterParameter.OUTPUT_FILE,
								file);
						exporter.exportReport();
					} else if (report.getFileType() == Report.FILETYPE_EXCEL) {
						JRXlsExporter exporter = new JRXlsExporter();
						exporter.setParameter(JRExporterParameter.JASPER_PRINT,
								jasperPrint);
						file = new File(fileName + ".xls");
						exporter.setParameter(JRExporterParameter.OUTPUT_FILE,
								file);
						exporter.exportReport();
					}else {
						file = new File(fileName + ".html");
						JasperExportManager.exportReportToHtmlFile(jasperPrint,fileName + ".html");
					}
	
	
					// Only files that exist after export are collected for checkWriteMailOrFTP.
					if (file != null && file.exists()) {
						fileList.add(file);
					}
				}
			}
			checkWriteMailOrFTP(report, objectList, fileList);

		} catch (Exception ex) {
			// Any failure ends the loop, and because checkWriteMailOrFTP is then skipped, files
			// already written for earlier objects are not passed on.
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the report's user objects on the first call and caches them. A load failure is printed
	 * and leaves the result null.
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

	@Override
	public int getObjectCount() {
		return 1;
	}

	/**
	 * Builds the same parameters as execute() for the object at index, but loads the template on
	 * every call and writes no file. Returns null for an object that is not a time value, or on
	 * any error.
	 */
	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String,Object>  params = null;
		ISOLimitValueChart chart = null;
		try {

			DBObject o = objectList().get(index);
			if (o instanceof TimeValueInterface) {
				TimeValueInterface object = (TimeValueInterface) o;

				// creating a new report
				ISOLimitValueChartSource peakSource = new ISOLimitValueChartSource(
						report, object);

				params = new HashMap<String,Object>();
				chart = new ISOLimitValueChart(peakSource);

				Picture picture = report.getPicture();
				if (picture != null) {
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("pLogo", ico.getImage());
				} else {
					params.put("pLogo", Loader.getDefault()
							.loadPngImage("report_fo"));
				}
				
				
				Picture secPicture = report.getSecPicture();
				if (secPicture != null) {
					ImageIcon ico = new ImageIcon(secPicture.getData());
					params.put("pLogoFooter", ico.getImage());
				} else {
					params.put("pLogoFooter", Loader.getDefault()
							.loadPngImage("report_fo"));
				}
				
				params.put("pChart", getSVG(chart));
				// ************* Erste Seite ****************
				params.put("pTitle", report.getTitle());

				params.put("pSubTitle", peakSource.getSubTitle());
				
				params.put("pFooter", report.getFooter());
				
				params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " 
											+
										DateTool.getTimeString("dd.MM.yyyy", report.getTillTime())
						);
				params.put("pDate", "Erstellt: " + DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
				
				peakSource.setParams(params);
				
				URL u = Loader.getDefault().loadResource(
						ReportSource.getJasperURL(ISOLimitValueChartSource.class));
				JasperReport jasperReport = (JasperReport) JRLoader
						.loadObject(u);
				jasperPrint = JasperFillManager.fillReport(jasperReport,
						peakSource.getParams(), peakSource.create(jasperReport));
				if (jasperPrint.getPages().size() > 1) {
					jasperPrint.removePage(1);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jasperPrint;
	}

	@Override
	public URL getJRXML() {
		URL u = Loader.getDefault().loadResource(
				ReportSource.getJrxmlURL(ISOLimitValueChartSource.class));
		return u;
	}


}
