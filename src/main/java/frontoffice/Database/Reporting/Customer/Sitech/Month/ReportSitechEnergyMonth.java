/*
 * Produces the monthly energy report for each selected time-value object with JasperReports. The
 * compiled template tied to SitechEnergyMonthSource is filled from a per-object data source plus a
 * parameter map holding the logo, display name, unit, chart and month. execute() runs the batch:
 * it writes one file per object into a subfolder of the report directory, in the configured
 * format, and then passes the files to the mail step. execute(int) builds the same print for a
 * single object, with getObjectCount() giving the range. Both paths index the shared objectList.
 */
package frontoffice.Database.Reporting.Customer.Sitech.Month;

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
import java.util.Iterator;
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

public class ReportSitechEnergyMonth  extends BasicReport implements IJasperReport{
	File file = null;
	File dir = null;
	/**
	 * Date pattern that the constructor cuts to date only when the period is 2592000, 604800 or
	 * 86400, which are 30 × 86400, 7 × 86400 and 86400.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Pattern handed to report.getFileName when naming each exported file.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	/**
	 * Report objects that implement TimeValueInterface, in userObjects() order. It is null until
	 * execute() or objectList() fills it, and execute() rebuilds it on every run.
	 */
	ArrayList<TimeValueInterface> objectList = null;
	
	public ReportSitechEnergyMonth(Report report) throws Exception {
		super(report);
		// month, week or day period
		if(report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400 ) {
			dateFormat = "dd.MM.yyyy";
		}
		// The report directory is checked before dir is bound to it, and the per-object subfolders
		// created in execute() go beneath this path.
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
		// This local shadows the field and holds the file just exported, so its existence can be
		// tested before it is queued for mail.
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>(); 
		long from = report.getFromTime();
		long till = report.getTillTime();
		try {
			// The list is rebuilt here rather than taken from objectList(), so each batch run sees
			// the current user objects; objects that are not TimeValueInterface are skipped.
			objectList = new ArrayList<TimeValueInterface>();
			for(DBObject o : report.userObjects()) {
				if(o instanceof TimeValueInterface)	objectList.add((TimeValueInterface)o);
			}
			// The progress maximum is the object count, and pos is reported before each object;
			// for example, 3 objects report 1, 2 and 3.
			setMax(objectList.size());
			int pos = 0;

			// The compiled template is loaded once and reused for every object in the loop.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(SitechEnergyMonthSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			TimeValueInterface object = null;
			JasperPrint jasperPrint = null;
			File folder = null;
			
			String fileName = null;
			Map<String, Object> params = null;
			Picture picture = null;
			String objectName = null;
			for (Iterator<TimeValueInterface> it = objectList.iterator(); it.hasNext();) {
				object =  it.next();
				pos++;
				reportProgress(pos);
				// Each object gets its own subfolder, named from object.getName() after
				// getValidFileName; mkdirs also creates any missing parent folders.
				folder = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(object.getName()));
				if (!folder.exists() ) folder.mkdirs();
				SitechEnergyMonthSource peakSource = new SitechEnergyMonthSource(object, from, till) ;
				params = new HashMap<String,Object>();
				// The report's own picture, if set, becomes the logo; otherwise the bundled PNG
				// resource is used.
				picture = report.getPicture();
				if(picture != null) {
					ImageIcon ico  = new ImageIcon( picture.getData() );
					params.put("logo", ico.getImage());
				}else {
					params.put("logo", Loader.getDefault().loadPngImage("report_fo"));
				}
				// For display, a Channel shows its device's name, a StructureDataSource shows its
				// structure's name, and any other object shows its own name; folder and file names
				// still use object.getName().
				objectName = object.getName();
				if(object instanceof Channel) {	
					objectName = ((Channel)object).getDevice().getName();
				}else if(object instanceof StructureDataSource) {
					objectName =((StructureDataSource)object).getStructure().getName();
				}
				params.put("pObjectName", objectName);
				// The unit is wrapped in brackets, so kWh becomes [kWh].
				params.put("pUnit", "["+object.getUnit()+"]");

				
			    params.put("bild",peakSource.getChart(object,from,till));
				params.put("pMonth", getMonth(from));
				// The fill uses the map as returned by getParams() after setParams, with the data
				// source supplied by create(jasperReport).
				peakSource.setParams(params);
				jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
				// Base path without an extension; the branch below appends .pdf, .rtf, .xls or
				// .html.
				fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(object.getName(),fileDateFormat);
				// file types: 3 = PDF, 4 = RTF, 2 = Excel, otherwise HTML
				if(report.getFileType()==Report.FILETYPE_PDF) {
					file = new File(fileName + ".pdf");
					JasperExportManager.exportReportToPdfFile(jasperPrint,fileName + ".pdf");
				}else  if(report.getFileType()==Report.FILETYPE_RTF) {
					JRRtfExporter exporter = new JRRtfExporter();
			        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName + ".rtf");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				}else  if(report.getFileType()==Report.FILETYPE_EXCEL) {	
					JRXlsExporter exporter = new JRXlsExporter();
			        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName + ".xls");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				}else {	
					file = new File(fileName + ".html");
					JasperExportManager.exportReportToHtmlFile(jasperPrint,fileName + ".html");
				}
				
				
				// Only files that exist on disk are passed on to mailing.
				if(file!=null && file.exists()) fileList.add(file);
			}
			// Runs once after all objects are exported. If any object throws, the catch skips this
			// call, but files already written stay on disk.
			checkWriteMailTimeValueInterface(report,objectList,fileList);
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return;
		}
	
	/**
	 * Lazy accessor that fills objectList from userObjects() on first use and returns the same
	 * list afterwards. If userObjects() throws, the list keeps whatever was added before the
	 * failure.
	 */
	public ArrayList<TimeValueInterface> objectList() {
		if(objectList==null) {
			objectList = new ArrayList<TimeValueInterface>();
			try {
				for(DBObject o : report.userObjects()) {
					if(o instanceof TimeValueInterface)	objectList.add((TimeValueInterface)o);
				}
			}catch(Exception e) {e.printStackTrace();}
		}
		return objectList;
	}

	@Override
	public int getObjectCount() {
		// Counting through objectList() also fills the list that execute(int) indexes.
		return 	objectList().size();	
	}

	/**
	 * Builds one JasperPrint for the object at index, with the same parameters as execute() plus
	 * pFrom and pTill as dd.MM.yyyy dates. objectList must already be filled. Any exception,
	 * including an index out of range, is printed and null is returned.
	 */
	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String, Object> params = null;
		Picture picture = null;
		try {
			String objectName = null;
			TimeValueInterface object =  objectList.get(index);
			
			Calendar c = Calendar.getInstance();
			
			long from = report.getFromTime();
			long till = report.getTillTime();
			SitechEnergyMonthSource peakSource = new  SitechEnergyMonthSource(object, from, till) ;
			params = new HashMap<String,Object>();
			picture = report.getPicture();
			if(picture != null) {
				ImageIcon ico  = new ImageIcon( picture.getData() );
				params.put("logo", ico.getImage());
			}else {
				params.put("logo", Loader.getDefault().loadPngImage("report_fo"));
			}
			objectName = object.getName();
			if(object instanceof Channel) {	
				objectName = ((Channel)object).getDevice().getName();
			}else if(object instanceof StructureDataSource) {
				objectName =((StructureDataSource)object).getStructure().getName();
			}
			params.put("pObjectName", objectName);
			params.put("pUnit", "["+object.getUnit()+"]");

			
		    params.put("bild", peakSource.getChart(object,from,till));
			params.put("pFrom", DateTool.getTimeString("dd.MM.yyyy", from));
			params.put("pTill", DateTool.getTimeString("dd.MM.yyyy", till));
			params.put("pMonth", getMonth(from));
			peakSource.setParams(params);

			// Unlike execute(), this path loads the compiled template again on every call.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(SitechEnergyMonthSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
		    
		}catch(Exception ex) {ex.printStackTrace();}
		return jasperPrint;
	}
	
	/**
	 * Month label for the pMonth parameter, formatted from the start time with pattern MMMMMM
	 * through DateTool.
	 */
	public String getMonth(long from) {
		String ret = DateTool.getTimeString("MMMMMM", from);
		return ret;
	}

	/**
	 * Returns the source template URL resolved for SitechEnergyMonthSource, next to the compiled
	 * one used for filling.
	 */
	@Override
	public URL getJRXML() {
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(SitechEnergyMonthSource.class));
		return u;
	}
}
