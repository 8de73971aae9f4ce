/*
 * Produces the meter-count report files for every object the report selects. The constructor picks
 * a date-only or date-time format from the period, prepares the output directory, and reads
 * company and bank from the report's parameters or, failing that, from this package's init
 * parameters. execute loads the compiled template once. For each object it fills the template from
 * a new MeterCountSource, writes the result into a subfolder named after the object in the chosen
 * file type, and then passes the collected files to checkWriteMailOrFTP. getObjectCount and
 * execute(int) serve one object at a time from a lazily loaded object list.
 */
package frontoffice.Database.Reporting.MeterCount;

import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.InitPara;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportMeterCount extends BasicReport implements IJasperReport {
	
	File file = null;
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern passed to report.getFileName, so each export gets a time-stamped name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	String firma = null;
	String bank = null;
	DBObjectList<DBObject> objectList = null;

	public ReportMeterCount(Report report) throws Exception {
		super(report);
		// monthly, weekly or daily periods (in seconds) show the date only
		if(report.getPeriod()==2592000||report.getPeriod()==604800||report.getPeriod()==86400) {
			dateFormat = "dd.MM.yyyy";
		}
		dir = new File(report.getDirName());
		checkDir(report);
		bank = this.report.getPara("ADDRES_BANK");
		firma = this.report.getPara("ADDRESS_FIRMA");
		// The package defaults are consulted only when no bank parameter is set; in that case init
		// also replaces firma.
		if (bank == null)
			init();
	}

	/**
	 * After a successful lookup, firma and bank are at least empty strings. If getInitPara throws,
	 * those defaults are skipped and the values stay as they were.
	 */
	public void init() {
		try {
			/**
			 * Read the address and bank defaults from the init parameters of this package
			 */
			InitPara p = InitPara.getInitPara(report.getDBFactory(), getClass().getPackage().getName());
			if (p != null) {
				firma = p.getString("ADDRESS");
				bank = p.getString("BANK");
			}

			if (firma == null)
				firma = "";
			if (bank == null)
				bank = "";

		} catch (RemoteException ex) {
			ex.printStackTrace();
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
	 * Progress runs from 1 to the object count. Any exception aborts the remaining objects and
	 * also the mail or FTP step, because that step comes after the loop inside the same try.
	 */
	public void execute() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			objectList = report.userObjects();
			setMax(objectList.size());
			int pos = 0;

			// The compiled template is loaded once and reused for every object.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(MeterCountSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			
			File folder = null;
			String fileName = null;
	
			for (DBObject object : objectList) {
				pos++;
				reportProgress(pos);
				folder = new File(report.getDirName()
						+ System.getProperty("file.separator")
						+ object.getName());
				if (!folder.exists()) {
					folder.mkdirs();
				}
				// The folder is recorded and stored on the object's report object only when it has
				// no target folder yet or already points to this same path.
				if (object.getReportObject() != null && (object.getReportObject().getTargetFolder() == null || object.getReportObject().getTargetFolder().equals(folder.getAbsolutePath()))) {
					object.getReportObject().setTargetFolder(folder.getAbsolutePath());
					object.getReportObject().store();
				}
				MeterCountSource meterCountSource = new MeterCountSource(report, object, firma, bank);
				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, meterCountSource.getParams(), meterCountSource.create(jasperReport));
				
				fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(object.getName(), fileDateFormat);

				// file types: 3 = PDF, 4 = RTF, 2 = Excel, otherwise HTML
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

				// Only files present on disk are handed on, so an export that wrote nothing is
				// left out of mail or FTP.
				if (file != null && file.exists()) {
					fileList.add(file);
				}
			}
		
			checkWriteMailOrFTP(report, objectList, fileList);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the object list on first use; it stays null if loading fails.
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
		return objectList().size();
	}

	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		try {
			
			DBObject object = objectList().get(index);
			MeterCountSource addressSource = new MeterCountSource(report, object, firma, bank);
	
			/**
			 * Load the compiled report from the jar file
			 */
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(MeterCountSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			jasperPrint = JasperFillManager.fillReport(jasperReport, addressSource.getParams(), addressSource.create(jasperReport));
	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jasperPrint;
	}

	@Override
	public URL getJRXML() {
		/**
		 * Get the .jrxml file from the jar file
		 */
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(MeterCountSource.class));
		return u;
	}
}
