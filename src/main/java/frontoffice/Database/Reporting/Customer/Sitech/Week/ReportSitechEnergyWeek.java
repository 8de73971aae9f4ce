/*
 * Produces the weekly energy report for every time-value object selected in a report, one export
 * file per object. Both execute paths compute the same window, from Monday 06:00 to Sunday 18:00
 * of the week containing the report's start. Each builds a SitechEnergyWeekSource with logo,
 * names, chart and week number as parameters and fills the compiled layout. execute() writes the
 * files into a folder per object and passes them on for mailing. getObjectCount and execute(int)
 * instead return one filled print per object to the caller.
 */
package frontoffice.Database.Reporting.Customer.Sitech.Week;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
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

public class ReportSitechEnergyWeek extends BasicReport implements IJasperReport {
			
	File file = null;
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	/**
	 * Shared by both execute paths. execute() rebuilds it and objectList() fills it lazily, while
	 * execute(int) reads it directly, so one of the other two must run first.
	 */
	ArrayList<TimeValueInterface> objectList = null;
	
	public ReportSitechEnergyWeek(Report report) throws Exception {
		super(report);
		// For these three period values the time of day is dropped from the date format.
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
			dateFormat = "dd.MM.yyyy";
		// checkDir runs before dir is taken from the report's directory name.
		checkDir(report);
		dir = new File(report.getDirName());		
	}

	public void writeAll(Writer fw) {
		Thread.dumpStack();
	}
	
	@Override
	public void writeAllPrint(Writer fw) {
		Thread.dumpStack();		
	}
	
	public void execute() {
		
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		long from = 0;
		long till = 0;
		try {
			objectList = new ArrayList<TimeValueInterface>();
			for (DBObject o : report.userObjects())
				if (o instanceof TimeValueInterface) {
					objectList.add((TimeValueInterface) o);
				}
			// The progress maximum is the object count; reportProgress advances once per object
			// before its file is built.
			setMax(objectList.size());
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(report.getFromTime());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 6);
			// Moves to the Monday of the calendar week that holds the start time, as the default
			// locale defines that week, at 06:00.
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			from = c.getTimeInMillis();
			String week = null;
			// The week number is read after moving to Monday, so it belongs to the reported week.
			week = (c.get(Calendar.WEEK_OF_YEAR))+"";
			
			week = c.get(Calendar.WEEK_OF_YEAR)+"";
			// Six days plus twelve hours after Monday 06:00 ends the window on Sunday 18:00.
			c.add(Calendar.DAY_OF_YEAR, 6);
			c.add(Calendar.HOUR, 12);
			till = c.getTimeInMillis();
			
			int pos = 0;
			
			// The compiled layout is loaded once and reused for every object.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(SitechEnergyWeekSource.class));
    		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			File folder = null;
			String fileName = null;
			Map<String, Object> params = null;
			String objectName = null;

			// The try spans the whole loop, so an exception for one object stops the remaining
			// objects and skips the mail step.
			for (TimeValueInterface object : objectList) {				
				pos ++;
				reportProgress(pos);				
				// Ordner erstellen
				folder = new File(report.getDirName() + System.getProperty("file.separator")+object.getName());	
				if (!folder.exists())
					folder.mkdirs();				
				SitechEnergyWeekSource peakSource = new SitechEnergyWeekSource(object, from, till);
				params = new HashMap<String, Object>();
				Picture picture = report.getPicture();
				if (picture != null) {
					ImageIcon ico = new ImageIcon(picture.getData());					
					params.put("logo", ico.getImage());
				} else
					params.put("logo", Loader.getDefault().loadPngImage("report_fo"));				
				objectName = object.getName();
				// The heading shows the owning device for a channel and the structure for a
				// structure source; other objects keep their own name.
				if (object instanceof Channel)
					objectName = ((Channel)object).getDevice().getName();
				else if (object instanceof StructureDataSource)
					objectName = ((StructureDataSource)object).getStructure().getName();
				params.put("pObjectName", objectName);
				params.put("pUnit", "[" + object.getUnit() + "]");
				params.put("bild", peakSource.getChart(object, from, till));
				params.put("pFrom", DateTool.getTimeString("dd.MM.yyyy", from));
				params.put("pTill", DateTool.getTimeString("dd.MM.yyyy", till));
				params.put("pWeek", week);
				peakSource.setParams(params);
				
		        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
				fileName = folder.getAbsolutePath() + System.getProperty("file.separator")+report.getFileName(object.getName(), fileDateFormat);
				// Any file type other than PDF, RTF or Excel is written as HTML.
				if (report.getFileType() == Report.FILETYPE_PDF) {
			        file = new File(fileName+".pdf");			        
			        JasperExportManager.exportReportToPdfFile(jasperPrint, fileName+".pdf");
				} else if (report.getFileType() == Report.FILETYPE_RTF) {
					JRRtfExporter exporter = new JRRtfExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName+".rtf");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				} else if (report.getFileType() == Report.FILETYPE_EXCEL) {					
					JRXlsExporter exporter = new JRXlsExporter();
			        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			        file = new File(fileName+".xls");
			        exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
			        exporter.exportReport(); 
				} else {
					file = new File(fileName+".html");
					JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName+".html");
				}
				// Only files that exist after export are collected for the mail step.
				if (file != null && file.exists())
					fileList.add(file);				
			}			
			// Write Mail
			checkWriteMailTimeValueInterface(report, objectList, fileList);			
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	/**
	 * Lazily collects the time-value objects among the report's user objects. On error the list
	 * keeps whatever was added before the failure.
	 */
	public ArrayList<TimeValueInterface> objectList() {
		if (objectList == null) {
			objectList = new ArrayList<TimeValueInterface>();
			try {
				for (DBObject o : report.userObjects())
					if (o instanceof TimeValueInterface) {
						objectList.add((TimeValueInterface) o);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objectList;
	}
	
	@Override
	public int getObjectCount() {
		return objectList().size();
	}
	
	/**
	 * Rebuilds the same week window as execute() and reloads the layout on each call. index must
	 * be below getObjectCount. Any exception is printed and null is returned.
	 */
	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String, Object> params = null;
		try {
			String objectName = null;
			String week = null;
			TimeValueInterface object = objectList.get(index);			
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(report.getFromTime());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 6);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			long from = c.getTimeInMillis();
			week = (c.get(Calendar.WEEK_OF_YEAR))+"";
			c.add(Calendar.DAY_OF_YEAR, 6);
			c.add(Calendar.HOUR, 12);
			long till = c.getTimeInMillis();			
							
			SitechEnergyWeekSource peakSource = new SitechEnergyWeekSource(object, from, till);
			params = new HashMap<String, Object>();
			Picture picture = report.getPicture();
			if (picture != null) {
				ImageIcon ico = new ImageIcon(picture.getData());					
				params.put("logo", ico.getImage());
			} else
				params.put("logo", Loader.getDefault().loadPngImage("report_fo"));			
			objectName = object.getName();
			if (object instanceof Channel)
				objectName = ((Channel)object).getDevice().getName();
			else if (object instanceof StructureDataSource)
				objectName = ((StructureDataSource)object).getStructure().getName();
			params.put("pObjectName", objectName);
			params.put("pUnit", "[" + object.getUnit() + "]");
			params.put("bild", peakSource.getChart(object, from, till));
			params.put("pFrom", DateTool.getTimeString("dd.MM.yyyy", from));
			params.put("pTill", DateTool.getTimeString("dd.MM.yyyy", till));
			params.put("pWeek", week);
			peakSource.setParams(params);
			
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(SitechEnergyWeekSource.class));
    		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);			
						
	        jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));		        
			
						
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		return jasperPrint;		
	}
	
	@Override
	public URL getJRXML() {
		// Returns the URL of the layout source, not of the compiled form used for filling.
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(SitechEnergyWeekSource.class));						
		return u;
	}
	
}
