/*
 * Produces one energy and CO2 report for each selected object that offers time values, using the
 * ObjectEnergySource template. execute runs the batch. It collects the objects and loads the
 * compiled template once. For each object it fills the template with a new ObjectEnergySource plus
 * logo, chart, unit and period parameters. It exports the print in the configured file type into a
 * subfolder named after the object, and finally hands all written files to the mail check. The
 * IJasperReport methods do the same filling one object at a time: getObjectCount builds the cached
 * object list that execute(int) then indexes.
 */
package frontoffice.Database.Reporting.ObjectEnergie;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObject;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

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

/**
 * Mit diesem Report kann z.B. für alle Stromkanäle
 * ein Report durchgeführt werden.
 *  
 */
public class ReportObjectEnergy extends BasicReport implements IJasperReport {

	File file = null;
	File dir = null;
	/**
	 * Default timestamp pattern; the constructor shortens it to a date only for month, week and
	 * day periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Pattern passed to report.getFileName for the timestamp part of each output file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";

	/**
	 * Objects of the report that implement TimeValueInterface; filled by execute, or lazily by
	 * objectList().
	 */
	ArrayList<TimeValueInterface> objectList = null;
	
	public ReportObjectEnergy(Report report) throws Exception {
		super(report);
		
		// Monat, Woche oder Tag (in Sekunden): nur Datum ohne Uhrzeit
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		
		// An empty or null folder name skips the check; a named folder that does not exist makes
		// construction fail, so no report object is created.
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
			if (!dir.exists()) {
				throw new Exception("Folder: " + report.getDirName() + " not exists");
			}
		}
		
	} 
	
		

	/**
	 * Writes nothing to fw and only prints the current stack trace.
	 */
	public void writeAll(Writer fw) {
		Thread.dumpStack();
	}

	@Override
	public void writeAllPrint(Writer fw) {
		Thread.dumpStack();
	}
	
	
	/**
	 * Any exception, whether from loading the template or from a single object, is printed and
	 * ends the whole batch. Later objects then get no file, and the mail check is skipped.
	 */
	public void execute() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		long from = 0;
		long till = 0;
		
		try {
			
			objectList = new ArrayList<TimeValueInterface>();


			for (DBObject o: report.userObjects()) {
				if (o instanceof TimeValueInterface) {
					objectList.add((TimeValueInterface)o);
				}
			}
			
			// Progress runs from 1 to the object count; reportProgress is called before each
			// object is processed.
			setMax(objectList.size());
			
			from = report.getFromTime(); 
			till = report.getTillTime(); 
			int pos = 0;

			// The compiled template is loaded once and reused for every object in the loop.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ObjectEnergySource.class));
			JasperReport jasperReport =  (JasperReport) JRLoader.loadObject(u);

			File folder = null;
			String fileName = null;
			Map<String, Object> params = null;
			
			for (TimeValueInterface channel: objectList) {
				pos++;
				reportProgress(pos);
				
				// Each object gets its own subfolder below the report folder, its name passed
				// through getValidFileName; mkdirs also creates missing parent folders.
				folder = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(channel.getName()));
				if (!folder.exists()) {
					folder.mkdirs();
				}

				
				ObjectEnergySource peakSource = new ObjectEnergySource(channel, from, till);
				params = new HashMap<String, Object>();
				
				// Setzt das eigene Logo , wenn definiert
				Picture picture = report.getPicture();
				// A picture stored with the report overrides the default logo image.
				if (picture != null) {
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("logo", ico.getImage());
				} else {
					params.put("logo", Loader.getDefault().loadPngImage("report_fo"));
				}
				
				params.put("ObjectName", channel.getName());
				params.put("pUnit", "[" + channel.getUnit() + "]");
				// The chart goes in as a parameter, not as rows; the data source itself carries
				// only the single totals row.
				params.put("bild", peakSource.getChart(channel, from, till));
				params.put("pFrom", DateTool.getTimeString("dd.MM.yyyy", from));
				params.put("pTill", DateTool.getTimeString("dd.MM.yyyy", till));
				
				peakSource.setParams(params);
				
		        // create runs here, after setParams, so the source computes its row while the
		        // report is filled.
		        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
				fileName = folder.getAbsolutePath().trim() + System.getProperty("file.separator") + report.getFileName(channel.getName(), fileDateFormat).trim();
				
				// Dateityp: 3 = PDF, 4 = RTF, 2 = XLS, sonst HTML
				if (report.getFileType() == Report.FILETYPE_PDF) {
		        	file = new File(fileName + ".pdf");
		            JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
		        } else if (report.getFileType() == Report.FILETYPE_RTF) {
		        	JRRtfExporter exporter = new JRRtfExporter();
		        	exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		        	file = new File(fileName + ".rtf");
		            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		            exporter.exportReport();
		        } else if (report.getFileType() == Report.FILETYPE_EXCEL) {
		        	JRXlsExporter exporter = new JRXlsExporter();
		            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		        	file = new File(fileName + ".xls");
		            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		            exporter.exportReport();
		        } else {
		        	file = new File(fileName + ".html");
		        	JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName + ".html");
		        }
				// Only files that exist after export are collected, so an export that wrote
				// nothing does not reach the mail step.
				if (file != null && file.exists()) {
					fileList.add(file);
				}
		        
			}
			
			// Called once after the loop with the full object list and the list of written files.
			checkWriteMailTimeValueInterface(report, objectList, fileList);
		

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Built once from report.userObjects and cached; an exception while reading them is printed
	 * and leaves the list partly filled or empty.
	 */
	public ArrayList<TimeValueInterface> objectList() {
		if (objectList == null) {
			objectList = new ArrayList<TimeValueInterface>();
			try {
				for (DBObject o: report.userObjects()) {
					if (o instanceof TimeValueInterface) {
						objectList.add((TimeValueInterface)o);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objectList;
	}
	
	
	
	/**
	 * Also initialises objectList, which execute(int) relies on.
	 */
	@Override
	public int getObjectCount() {
		return objectList().size();
	}

	/**
	 * Needs objectList built first, through getObjectCount or objectList(); index follows that
	 * list's order. Returns null when filling fails. Unlike execute, it loads the template on
	 * every call and writes no file.
	 */
	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String, Object> params = null;
		try {
			TimeValueInterface channel = objectList.get(index);
			ObjectEnergySource peakSource = new ObjectEnergySource(channel, report.getFromTime(), report.getTillTime());
			
			params = new HashMap<String, Object>();
			params.put("ObjectName", channel.getName());
			
			// Setzt das eigene Logo , wenn definiert
			Picture picture = report.getPicture();
			if (picture != null) {
				ImageIcon ico = new ImageIcon(picture.getData());
				params.put("logo", ico.getImage());
			} else {
				params.put("logo", Loader.getDefault().loadPngImage("report_fo"));
			}

			params.put("bild", peakSource.getChart(channel, report.getFromTime(), report.getTillTime()));
			params.put("ObjectName", channel.getName());
			params.put("pUnit", "[" + channel.getUnit() + "]");
			params.put("bild", peakSource.getChart(channel, report.getFromTime(), report.getTillTime()));
			params.put("pFrom", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()));
			params.put("pTill", DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
			
			
			peakSource.setParams(params);

			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ObjectEnergySource.class));
			JasperReport jasperReport =  (JasperReport) JRLoader.loadObject(u);
			
			
	        jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
	        
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jasperPrint;
	}

	/**
	 * Returns the source template URL for the same class, not the compiled template loaded in
	 * execute.
	 */
	@Override
	public URL getJRXML() {
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ObjectEnergySource.class));
		return u;
	}
	
	

}
