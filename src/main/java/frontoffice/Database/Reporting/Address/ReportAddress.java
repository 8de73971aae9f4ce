/*
 * Builds one time table per address from the configured report and writes the tables as HTML,
 * Excel or CSV, either as one combined file or as one file per table. The constructor reads the
 * display options from the report parameters. execute then calls generateTables, which fills the
 * inherited objectList and tableList. After that, writeAll or executeDir turns those tables into
 * files and passes the file list to the mail, or mail/FTP, step. writeAllPrint renders the same
 * tables as HTML into a writer the caller supplies.
 */
package frontoffice.Database.Reporting.Address;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.DBObject;
import frontoffice.Database.DataRow;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportAddress extends BasicReport {
	File dir = null;

	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	boolean showSum = true;
	boolean showFromTill = false;
	boolean useStartPeriod = false;

	public ReportAddress(Report report) throws Exception {
		super(report);
		showSum = report.getParaBoolean("SHOW_SUM");
		showFromTill = report.getParaBoolean("SHOW_FROM_TILL");
		useStartPeriod = report.getParaBoolean("USE_START_PERIOD");
		// month, week or day period: no time of day in the date format
		if (report.getPeriod() == 2592000
				|| report.getPeriod() == 604800
				|| report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		dir = new File(report.getDirName());
		checkDir(report);
	}

	public void execute() {
		generateTables();
		// ein Summary report mit kompletter Darstellung ueber alles
		if (report.oneFile()) {
			writeAll();
		}

		// Ein Report fuer jede Datenbeschreibung
		// der Filename wird dann mit der Datenbeschreibung erweitert
		else {
			if (dir != null) {
				executeDir();
			}
		}

	}

	/**
	 * Regenerates the tables and writes them as HTML to fw instead of a file; this path sends no
	 * mail.
	 */
	public void writeAllPrint(Writer fw) {
		generateTables();
		writeAllHTML(fw);
	}

	public void writeAll() {
		File file = null;
		// Only HTML, Excel and CSV produce a file; for any other type file stays null and the mail
		// step receives an empty list.
		if (report.getFileType() == Report.FILETYPE_HTML) {
			file = new File(report.getDirName() + System.getProperty("file.separator")
					+ report.getFileName(fileDateFormat) + ".html");
			try {
				FileWriter fw = new FileWriter(file);
				writeAllHTML(fw);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (report.getFileType() == Report.FILETYPE_EXCEL) {
				file = new File(report.getDirName() + System.getProperty("file.separator")
					+ report.getFileName(fileDateFormat) + ".xls");
				writeAllExcel(file);
			}
		else if (report.getFileType() == Report.FILETYPE_CSV) {
			file = new File(report.getDirName() + System.getProperty("file.separator")
					+ report.getFileName(fileDateFormat) + ".csv");
			writeAllCSV(file);
		}
		// HTML write errors are only printed, so this mail step still runs after a failed write.
		try {
			ArrayList<File> fileList = new ArrayList<File>();
			if (file != null) {
				fileList.add(file);
			}
			checkWriteMail(report, fileList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void executeDir() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		MyTable table = null;
		try {
			int pos = 0;
			// Progress counts from 1 to the number of tables, one step per file written.
			setMax(tableList.size());
			for (Iterator it = tableList.iterator(); it.hasNext();) {
				pos++;
				reportProgress(pos);
				table = (MyTable) it.next();
				if (report.getFileType() == Report.FILETYPE_EXCEL) {
					file = new File(report.getDirName() + System.getProperty("file.separator")
						+ report.getFileName(table.getNameForFile(), fileDateFormat) + ".xls");
					createFileEXCEL(file, table);
				} else if (report.getFileType() == Report.FILETYPE_CSV) {
					file = new File(report.getDirName() + System.getProperty("file.separator")
							+ report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
					createFileCSV(file, table);
				} else {
					file = new File(report.getDirName() + System.getProperty("file.separator")
							+ report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
					createFileHTML(file, table);
				}
				if (file != null) {
					fileList.add(file);
				}
			}
			// Reached only if no create call threw; an exception in the loop skips the mail/FTP
			// step for all files.
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void generateTables() {
		MyTable table = null;
		try {
			Address address = null;
			// objectList is kept for executeDir's mail/FTP step, and each entry is cast to Address
			// below, so the report's user objects must be addresses.
			objectList = report.userObjects();
			setMax(objectList.size());
			Iterator<DBObject> it = objectList.iterator();
			int pos = 0;
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				address = (Address) it.next();
				table = new MyTable();
				table.setShowSum(showSum);
				table.setShowFromTill(showFromTill);
				tableList.add(table);
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
				table.setNameObject(address.getName());
				table.setTitle("Report für die Adresse: " + address.getName());
				// The first header is the time column; its second argument is "Summe:" only when
				// sums are shown.
				if (showSum) {
					table.addHeader("Zeit", "Summe:");
				}
				else {
					table.addHeader("Zeit", "");
				}
				
				// One column per data source, in the order addressDataSources returns them; a
				// source that cannot be summed gets a plain column even when sums are on.
				for (AddressDataSource addressDataSource : address.addressDataSources()) {
					if (showSum && addressDataSource.canSum()) {
						table.addHeaderSum(addressDataSource.getName());
					}
					else {
						table.addHeader(addressDataSource.getName(), "");
					}
				}
				// Row width is taken from the headers just added, so each row has a slot for the
				// date and one for every source.
				int rowSize = table.getHeaderSize();
				MyRow myRow = null;
				int index = 0;
				long time = 0;
				for (DataRow dataRow : address.dataRows(report.getPeriod(), report.getFromTime(), report.getTillTime())) {
					index = 0;
					if (useStartPeriod) {
						time = getDateBeforeLong(dataRow.getTime());
					}
					else {
						time = dataRow.getTime();
					}
					// With USE_START_PERIOD the row key is the result of getDateBeforeLong for the
					// row time instead of the raw time; getRow is asked for the row under that
					// key.
					myRow = table.getRow(time, rowSize);
					myRow.setDate(index, time);
					// Values fill slots 1..n in data-row order, so they must line up with the
					// source columns: values [3.0, 5.0] put 3.0 under the first source and 5.0
					// under the second.
					for (double d : dataRow.getValues()) {
						index++;
						myRow.setValue(index, d);
					}
				}
			}
		} catch (Exception ex) {
			// Any failure stops the remaining addresses; tables built so far stay in tableList.
			addError(this, ex.getMessage());
			ex.printStackTrace();
		}
	}
}
