/*
 * Builds a data-gap report for the user's selected devices, written either into one CSV or HTML
 * file or as one HTML file per device in the report directory. The constructor picks the mode:
 * when the report wants one file, initFile sets the file field, and execute writes every device
 * into it through writeAll and then passes it to checkWriteMail. Otherwise execute calls
 * executeDir, which writes a file per device through createFile and hands the list to
 * checkWriteMailOrFTP. The device list is kept in objectList, loaded in execute and reloaded by
 * getObjectList inside the writers; executeDir relies on execute having filled it first.
 */
package frontoffice.Database.Reporting.Control;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Prüft die Datenwerte der einzelnen Geräte auf Datenlücken.
 * 
 */
public class ReportDataGap extends BasicReport {
	/**
	 * Datei als Report
	 **/
	File file = null;
	/**
	 * Verzeichnis und Eine Datei pro zu prüfendem Gerät.
	 **/
	File dir = null;

	/**
	 * Format der Datumsausgabe
	 **/
	String dateFormat = "dd.MM.yyyy HH:mm";

	/**
	 * Format für das Anhängen eines Datums an den eigentlichen Dateinamen
	 * (sofern dies ausgewählt ist).
	 **/
	String fileDateFormat = "ddMMyyyyHHmmss";

	/**
	 * Geräte, die geprüft werden
	 **/
	DBObjectList<Device> objectList = null;

	/**
	 * Report laden
	 * 
	 * @param report
	 *            zu ladender Parent Report
	 * @throws Exception
	 */
	public ReportDataGap(Report report) throws Exception {
		super(report);
		// Monats-, Wochen- und Tagesperiode (in Sekunden) ohne Uhrzeit ausgeben
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) dateFormat = "dd.MM.yyyy";

		// dir is always non-null after this, so execute takes the per-device branch whenever
		// initFile was not run.
		this.dir = new File(report.getDirName());
		checkDir(report);
		if (report.oneFile()) {
			initFile();
		}
	}

	/**
	 * Dateiname je nach Dateityp mit der Endung .csv oder .html anlegen.
	 */

	private void initFile() {
		if (report.getFileType() == Report.FILETYPE_CSV) {
			// The name comes from report.getFileName with a timestamp in fileDateFormat; CSV gets
			// .csv and every other file type gets .html.
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
		} else {
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
		}
	}

	/**
	 * Report ausführen und in Dir oder File schreiben
	 */
	public void execute() throws Exception {
		OutputStreamWriter fw = null;
		try {
			objectList = report.userDeviceObjects();
			// An empty device selection ends the report here with a JobException; the three lookup
			// failures below are only printed.
			if (objectList.size() == 0) throw new JobException("no device selected");

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// file is set only by initFile, so this branch means the report was configured for a
		// single file.
		if (file != null) {
			// FileWriter vorbereiten
			fw = Toolbox.getFileWriter(file);
			// The CSV and HTML writers close fw themselves when they finish without error, so the
			// file is complete before it is mailed.
			writeAll(fw);
			// Prüfung auf Schreibzugriff und versenden des Reports per Mail
			try {
				ArrayList<File> fileList = new ArrayList<File>();
				if (file != null) fileList.add(file);
				checkWriteMail(report, fileList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (dir != null) {
			executeDir();
		}
	}

	/**
	 * Standard
	 */
	@Override
	public void writeAllPrint(Writer fw) {
		// Printing always uses the HTML layout, whatever file type the report has.
		writeAllHTML(fw);
	}

	/**
	 * 
	 * @return Liste aus Device Objekten zur Prüfung.
	 */
	public DBObjectList<Device> getObjectList() {
		try {
			// Reloads the selection on each call; if the lookup fails, the list loaded earlier is
			// returned unchanged.
			objectList = report.userDeviceObjects();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objectList;

	}

	/**
	 * Datenlücken aller Geräte in die Datei schreiben
	 * 
	 * @param fw
	 *            Report Datei
	 */
	public void writeAll(Writer fw) {
		try {
			if (report.getFileType() == Report.FILETYPE_CSV) {
				writeAllCSV(fw);
			} else {
				writeAllHTML(fw);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeAllCSV(Writer fw) {
		try {
			fw.write("Datum: ;" + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");

			// Second CSV line holds the report range as from;till, formatted with dateFormat, so
			// day, week and month reports show dates without a time.
			fw.write(DateTool.getTimeString(dateFormat, report.getFromTime()) + " ;" + DateTool.getTimeString(dateFormat, report.getTillTime()) + "\r\n");
			fw.write(";\r\n");

			// Progress runs from 1 up to the device count, reported just before each device is
			// read; with 3 devices the listener sees 1, 2, 3.
			setMax(getObjectList().size());
			int pos = 0;
			ArrayList<DataGap> dataGapList = null;
			Iterator<Device> iterator = objectList.iterator();
			while (iterator.hasNext()) {
				pos++;
				reportProgress(pos);
				Device device = iterator.next();
				// The third argument to dataGapsAll depends on the device period in seconds: 900 s
				// devices get 1300, 60 s devices get 90, and any other period gets period + 1,
				// e.g. 300 s gives 301.
				if (device.getPeriod() == 15 * 60) {
					dataGapList = device.dataGapsAll(report.getFromTime(), report.getTillTime(), 1300);
				} else if (device.getPeriod() == 60) {
					dataGapList = device.dataGapsAll(report.getFromTime(), report.getTillTime(), 90);
				} else {
					dataGapList = device.dataGapsAll(report.getFromTime(), report.getTillTime(), device.getPeriod() + 1);
				}
				fw.write(";\r\n");
				fw.write("Gerät: " + device.getDeviceLocation().getName() + "/" + device.getName() + "; \r\n");
				fw.write(";\r\n");
				// A device with no gaps still gets its header, followed by the line "keine
				// Lücken".
				if (dataGapList.size() > 0) {
					Iterator<DataGap> dataGapIterator = dataGapList.iterator();
					while (dataGapIterator.hasNext()) {
						DataGap datagap = dataGapIterator.next();
						fw.write(DateTool.getTimeString(dateFormat, datagap.getFrom()) + ";" + DateTool.getTimeString(dateFormat, datagap.getTill()) + "\r\n");
					}
					fw.write(";\r\n");
				} else {
					fw.write("keine Lücken;\r\n");
				}

			}

			// Closing the caller's writer ends the file; if an exception is thrown earlier, it is
			// recorded through addError and the writer is left open.
			fw.close();
		} catch (Exception ex) {
			addError(this, ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void writeAllHTML(Writer fw) {
		try {
			fw.write("<HTML><BODY>\r\n");
			fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");
			fw.write("<TABLE BORDER=1>\r\n");

			setMax(getObjectList().size());
			int pos = 0;
			ArrayList<DataGap> dataGapList = null;
			Iterator<Device> iterator = objectList.iterator();
			while (iterator.hasNext()) {
				pos++;
				reportProgress(pos);
				Device device = iterator.next();
				// Same period-based argument as in the CSV writer, so both formats list the same
				// gaps for a device.
				if (device.getPeriod() == 15 * 60) {
					dataGapList = device.dataGapsAll(report.getFromTime(), report.getTillTime(), 1300);
				} else if (device.getPeriod() == 60) {
					dataGapList = device.dataGapsAll(report.getFromTime(), report.getTillTime(), 90);
				} else {
					dataGapList = device.dataGapsAll(report.getFromTime(), report.getTillTime(), device.getPeriod() + 1);
				}

				fw.write("<BR><CENTER>\r\n");
				// HTML has no separate range line, so each device heading repeats the report
				// range; umlauts are written as HTML entities.
				fw.write("<FONT size=4>" + "L&uuml;cken f&uuml;r das Ger&auml;t: " + device.getDeviceLocation().getName() + "/" + device.getName() + " im Zeitbereich von "
						+ DateTool.getTimeString(dateFormat, report.getFromTime()) + " bis " + DateTool.getTimeString(dateFormat, report.getTillTime()) + "\r\n");
				fw.write("</FONT></CENTER><BR>\r\n");

				if (dataGapList.size() > 0) {
					fw.write("<TABLE BORDER=1>\r\n");
					fw.write("<TR>" + "<TD>" + "Von:" + "</TD>" + "<TD>" + "Bis:" + "</TD>" + "</TR>\r\n");
					Iterator<DataGap> dataGapIterator = dataGapList.iterator();
					while (dataGapIterator.hasNext()) {
						DataGap datagap = dataGapIterator.next();
						fw.write("<TR>" + "<TD>" + DateTool.getTimeString(dateFormat, datagap.getFrom()) + "</TD>" + "<TD>" + DateTool.getTimeString(dateFormat, datagap.getTill()) + "</TD>"
								+ "</TR>\r\n");
					}
					fw.write("</TABLE>\r\n");
				} else {
					fw.write("keine L&uuml;cken.<BR>\r\n");
				}

			}

			fw.write("</BODY></HTML>\r\n");
			// Closes the caller's writer on success, as in the CSV writer.
			fw.close();
		} catch (Exception ex) {
			addError(this, ex);
			ex.printStackTrace();
		}

	}

	/**
	 * Wird für jedes Gerät eine eigene Datei mit eigenem Namen geschrieben und
	 * die Endung .html angehängt.
	 */
	public void executeDir() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			Iterator<Device> iterator = objectList.iterator();
			while (iterator.hasNext()) {
				Device device = iterator.next();
				// Each device file is named after the device plus a timestamp in fileDateFormat
				// and always ends in .html, regardless of the report's file type.
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(device.getName(), fileDateFormat) + ".html");
				createFile(file, device);
				if (file != null) fileList.add(file);
			}
			// All written files and the device list are handed over together once the loop is
			// done; an exception in any device stops the loop before this call.
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Datei schreiben
	 * 
	 * @param file
	 *            Ausgabedatei
	 * @param device
	 *            zu prüfendes Gerät
	 */
	public void createFile(File file, Device device) {
		try {
			OutputStreamWriter fw = Toolbox.getFileWriter(file);
			fw.write("<HTML><BODY>\r\n");
			fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");
			fw.write("<BR><CENTER>\r\n");
			fw.write("<FONT size=4>" + "Report f&uuml;r das Ger&auml;t: " + device.getDeviceLocation().getName() + "/" + device.getName() + " im Zeitbereich von "
					+ DateTool.getTimeString(dateFormat, report.getFromTime()) + " bis " + DateTool.getTimeString(dateFormat, report.getTillTime()) + "\r\n");
			fw.write("</FONT></CENTER>\r\n");
			// Unlike the single-file writers, this calls dataGaps with no period-based third
			// argument.
			ArrayList<DataGap> dataGapList = device.dataGaps(report.getFromTime(), report.getTillTime());
			if (dataGapList.size() > 0) {
				fw.write("<TABLE BORDER=1>\r\n");
				fw.write("<TR>" + "<TD>" + "Von:" + "</TD>" + "<TD>" + "Bis:" + "</TD>" + "</TR>\r\n");
				Iterator<DataGap> dataGapIterator = dataGapList.iterator();
				while (dataGapIterator.hasNext()) {
					DataGap datagap = dataGapIterator.next();
					fw.write("<TR>" + "<TD>" + DateTool.getTimeString(dateFormat, datagap.getFrom()) + "</TD>" + "<TD>" + DateTool.getTimeString(dateFormat, datagap.getTill()) + "</TD>" + "</TR>\r\n");
				}
				fw.write("</TABLE>\r\n");
			} else {
				fw.write("keine L&uuml;cken.<BR>\r\n");
			}
			fw.write("</BODY></HTML>\r\n");
			// No progress is reported in per-device mode; each file is closed here, and on an
			// error it is only printed.
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
