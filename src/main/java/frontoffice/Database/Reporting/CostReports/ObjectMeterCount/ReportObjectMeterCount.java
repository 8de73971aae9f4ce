/*
 * For each structure object the report's user selected, builds a billing over the report's
 * from/till range and fills one compiled Jasper template with a StructureSource made from that
 * billing. The result is written into a subfolder named after the object, as PDF, RTF, Excel or
 * HTML depending on the report's file type. Output files that exist after export are collected and
 * passed, with the object list, to checkWriteMailOrFTP. execute(int) repeats the same fill for a
 * single object by index and returns the print instead of writing it. Both paths share the
 * objectList field, which objectList() fills lazily when execute() has not.
 */
package frontoffice.Database.Reporting.CostReports.ObjectMeterCount;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingCreator;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.Structure;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Erzeugung eines Gesamtberichtes für alle Wohnobjekte im Struktur-Baum.
 * Alle Berichte in jeweils ein Unterverzeichnis mit dem Namen des Objektes.
 * Ein Gesamtbericht enthält alle Kosten für alle Medien eines Objektes.
 */

public class ReportObjectMeterCount extends BasicReport implements IJasperReport {

	File file = null;

	File dir = null;

	String dateFormat = "dd.MM.yyyy HH:mm";

	/**
	 * Passed to report.getFileName for every output name; it has no separators, so the stamp in a
	 * file name is made only of digits.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";

	/**
	 * Cached list of objects: set by execute() or loaded on demand by objectList(), then reused by
	 * getObjectCount and execute(int).
	 */
	DBObjectList<Structure> objectList = null;

	public ReportObjectMeterCount(Report report) throws Exception {
		super(report);
		// Monat, Woche oder Tag: Datum ohne Uhrzeit
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800
				|| report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		dir = new File(report.getDirName());
		checkDir(report);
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
		int pos = 0;
		try {
			objectList = report.userStructureObjects();
			// The progress maximum is the object count, and pos is incremented before each report,
			// so with 3 objects the listener receives 1, 2, 3.
			setMax(objectList.size());
			// The compiled template is loaded once here and reused for every object in the loop.
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(StructureSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			File folder = null;
			String fileName = null;
			Billing billing = null;
			for (Structure structure : objectList) {
				pos++;
				reportProgress(pos);
				// The folder path is the report directory plus the object's name; mkdirs also
				// creates any missing parent directories.
				folder = new File(report.getDirName() + System.getProperty("file.separator") + structure.getName());
				if (!folder.exists()) {
					folder.mkdirs();
				}
				// Each object gets its own billing over the same from/till interval taken from the
				// report.
				billing = BillingCreator.getDefault().create(structure, BillingCreator.TYPE_DEFAULT, report.getFromTime(),
						report.getTillTime());
				StructureSource structureSource = new StructureSource(billing, structure);
				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, structureSource.getParams(),
						structureSource.create(jasperReport));
				// The name has no extension yet; each export branch below appends the one matching
				// its format.
				fileName = folder.getAbsolutePath() + System.getProperty("file.separator")
						+ report.getFileName(structure.getName(), fileDateFormat);
				// 3 = PDF, 4 = RTF, 2 = Excel, sonst HTML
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
				// Only files present on disk after export are collected, so an export that wrote
				// nothing adds no entry to the mail/FTP list.
				if (file != null && file.exists()) {
					fileList.add(file);
				}
			}
			// Mail or FTP delivery happens once, after all objects have been exported.
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On a load failure objectList stays null, so the next call tries again.
	 */
	public DBObjectList<Structure> objectList() {
		if (objectList == null) {
			try {
				objectList = report.userStructureObjects();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objectList;
	}

	@Override
	public int getObjectCount() {
		// The size of the list defines the valid indexes 0 to count-1 for execute(int).
		return objectList().size();
	}

	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		try {
			Structure structure = objectList().get(index);
			Billing billing = BillingCreator.getDefault().create(structure, BillingCreator.TYPE_DEFAULT, report.getFromTime(),
					report.getTillTime());
			StructureSource structureSource = new StructureSource(billing, structure);
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(StructureSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			jasperPrint = JasperFillManager.fillReport(jasperReport, structureSource.getParams(),
					structureSource.create(jasperReport));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jasperPrint;
	}

	@Override
	public URL getJRXML() {
		// Returns the source template of the same StructureSource report, while both execute
		// methods load the compiled one through getJasperURL.
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(StructureSource.class));
		return u;
	}
}
