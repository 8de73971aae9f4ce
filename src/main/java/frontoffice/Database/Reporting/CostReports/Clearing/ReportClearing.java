/*
 * Builds one table per clearing point, with a time column and, for each medium, a consumption and
 * cost column pair for HT plus a second pair for NT when HT/NT mode is on. generateTables fills
 * the shared tableList. execute then writes either one combined file through writeAll or one file
 * per table through executeDir, and both pass the written files on for mail or FTP. Rows are keyed
 * by timestamp, so values of every medium for the same time share one row.
 */
package frontoffice.Database.Reporting.CostReports.Clearing;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Util.DateTool;
import frontoffice.Util.HTNTValue;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ReportClearing extends BasicReport{

File dir = null;

String dateFormat = "dd.MM.yyyy HH:mm";
String fileDateFormat = "ddMMyyyyHHmmss";

boolean showSum = false;
boolean showFromTill = false;

boolean useStartPeriod = false;

public ReportClearing(Report report) throws Exception{
	super(report);
	// 2592000, 604800 and 86400 seconds are 30, 7 and 1 days; for these periods the time of day is
	// dropped from the format.
	if (report.getPeriod() == 2592000 ||
		report.getPeriod() == 604800||
		report.getPeriod() == 86400
		) {
		dateFormat = "dd.MM.yyyy";
	}

	showSum = report.getParaBoolean("SHOW_SUM");
	showFromTill = report.getParaBoolean("SHOW_FROM_TILL");
	useStartPeriod = report.getParaBoolean("USE_START_PERIOD");

	// The constructor throws when the output folder is missing, so dir is always set once an
	// instance exists.
	checkDir(report);
	dir = new File(report.getDirName());
	if (!dir.exists()) {
		throw new Exception("Folder: "+report.getDirName()+" not exists");
	}
}





public void execute() {

	generateTables();

	if (report.oneFile()) {
		writeAll();
	} else if (dir!=null)
		executeDir();
}


@Override
public void writeAllPrint(Writer fw) {

	// The print path does not go through execute, so the tables are built here before the HTML is
	// written to the given writer.
	generateTables();
	writeAllHTML(fw);
}


public void generateTables() {

try{
	Contract contract = null;
	boolean isHTNT = false;
	DBObjectList<ClearingPoint> cpList = report.userClearingPointObjects();
	// HT/NT columns are used as soon as any data source has a contract of type 0
	l1:
	for(ClearingPoint cp : cpList) {
		for(CPDataSource ds : cp.cpDataSources()) {
			// The contract is taken as valid at the report's start time; sources without one are
			// ignored for the mode decision.
			contract = ds.getContract(report.getFromTime());
			if (contract == null)
				continue;
			if (contract.getType() == 0) {
				isHTNT = true;
				// One matching source settles the clearing point, so the rest of its sources are
				// skipped.
				continue l1;
			}
		}
	}

	setMax(cpList.size());

	int pos = 0;
	MyTable table = null;
	for (ClearingPoint clearingPoint:cpList) {
		pos++;
		reportProgress(pos);
		table = new MyTable();
		table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm" ,report.getFromTime()));
		table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
		table.setShowSum(showSum);
		table.setShowFromTill(showFromTill);
		tableList.add(table);

		table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
		table.setNameObject(clearingPoint.getName());
		table.setTitle("Report für die Kostenstelle: "+clearingPoint.getName());
		table.addHeader("Zeit","Summe:");

		DBObjectList<Medium> mediumList = clearingPoint.mediums();


		int rowSize = 0;
		if(isHTNT) {
			// Column 0 holds the time, and each medium takes four columns in HT/NT mode or two
			// otherwise; three mediums give 13 or 7 columns.
			rowSize = (mediumList.size() * 4)+1;
		}
		else {
			rowSize = (mediumList.size()* 2)+1;
		}

		MyRow myRow = null;
		int mediumIndex = 0;
		long time = 0;

		for(Medium medium : clearingPoint.mediums()) {

			// The header order must match the column offsets used below: value then cost for HT,
			// followed by the NT pair only in HT/NT mode.
			table.addHeaderSum(medium.getName()+" ["+medium.getUnit()+"] HT");
			table.addHeaderSum("Kosten [€]");
			if (isHTNT) {
				table.addHeaderSum(medium.getName()+"["+medium.getUnit()+"] NT");
				table.addHeaderSum("Kosten [€]");
			}

			for (HTNTValue htntValue : clearingPoint.htntValues(medium, report.getPeriod(), report.getFromTime(), report.getTillTime())) {

				// With USE_START_PERIOD the row time is mapped through getDateBeforeLong instead
				// of using the value's own timestamp.
				if(useStartPeriod)
					time = getDateBeforeLong(htntValue.getTime());
				else
					time =htntValue.getTime();

				// The row is fetched by time, so a later medium with the same time writes into the
				// same row; only the first medium sets the date cell.
				myRow = table.getRow(time, rowSize);
				if(mediumIndex == 0)
					myRow.setDate(0, time);

				if (isHTNT) {
					// Medium index 1 in HT/NT mode fills columns 5 to 8; in plain mode it fills
					// columns 3 and 4.
					myRow.setValue(mediumIndex*4+1, htntValue.getValueHT());
					myRow.setValue(mediumIndex*4+2, htntValue.getPriceHT());

					myRow.setValue(mediumIndex*4+3, htntValue.getValueNT());
					myRow.setValue(mediumIndex*4+4, htntValue.getPriceNT());
				}
				else {
					myRow.setValue(mediumIndex*2+1, htntValue.getValueHT());
					myRow.setValue(mediumIndex*2+2, htntValue.getPriceHT());
				}
			}

			mediumIndex++;
		}
	}

}catch(Exception ex) {
	// Any failure stops the loop; tables added so far stay in tableList and the error is recorded
	// via addError.
	addError(this, ex);
	ex.printStackTrace();
}
}

public void writeAll() {
	File file = null;

	// Only HTML, Excel and CSV are handled; any other file type leaves file null, and an empty
	// list goes to the mail step.
	if(report.getFileType() == Report.FILETYPE_HTML) {
		file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat) + ".html");
		try{
			OutputStreamWriter fw = new FileWriter(file);
			writeAllHTML(fw);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	else if(report.getFileType() == Report.FILETYPE_EXCEL) {
		file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat) + ".xls");
		writeAllExcel(file);
	}
	else if (report.getFileType() == Report.FILETYPE_CSV)  {
		file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat) + ".csv");
		writeAllCSV(file);
	}

	// Mail handling has its own try, so it still runs after a failed HTML write.
	try {
		ArrayList<File> fileList = new ArrayList<File>();
		if (file != null)
			fileList.add(file);

		checkWriteMail(report, fileList);
	}catch(Exception e) {
		e.printStackTrace();
	}
}

public void executeDir() {
	File file = null;
	ArrayList<File> fileList = new ArrayList<File>();
	try{
		int pos = 0;
		setMax(tableList.size());

		for(MyTable table : tableList) {
			pos++;
			reportProgress(pos);
			// Each table gets its own file named from table.getNameForFile(); any type other than
			// Excel or CSV is written as HTML.
			if(report.getFileType() == Report.FILETYPE_EXCEL) {
				file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(), fileDateFormat) + ".xls");
				createFileEXCEL(file, table);
			}
			else if(report.getFileType() == Report.FILETYPE_CSV) {
				file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
				createFileCSV(file, table);
			}
			else {
				file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
				createFileHTML(file, table);
			}
			if (file != null)
				fileList.add(file);
		}


		// All per-table files are handed over together once the loop finishes; an exception on any
		// table skips this step.
		checkWriteMailOrFTP(report,objectList,fileList);

	} catch (Exception ex) {
		ex.printStackTrace();

	}
}
}
