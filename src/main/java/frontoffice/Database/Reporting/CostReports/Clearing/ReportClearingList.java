/*
 * Builds one summary table per clearing point and medium. Each row is one data source of that
 * medium, with its consumption over the report range, its unit and its cost, followed by a totals
 * row. Tables are built in the constructor, so execute and writeAllPrint only write them out. The
 * output is either one combined file or one file per table, and the files are handed on for mail
 * or FTP.
 */
package frontoffice.Database.Reporting.CostReports.Clearing;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportClearingList extends BasicReport{

File dir = null;

String dateFormat = "dd.MM.yyyy HH:mm";
String fileDateFormat = "ddMMyyyyHHmmss";


public ReportClearingList(Report report) throws Exception{
	super(report);
	// 2592000, 604800 and 86400 seconds are 30, 7 and 1 days; for these periods the time of day is
	// dropped from the format.
	if (report.getPeriod() == 2592000 ||
		report.getPeriod() == 604800||
		report.getPeriod() == 86400
		) {
		dateFormat = "dd.MM.yyyy";
	}

	checkDir(report);
	dir = new File(report.getDirName());
	// Generation happens here rather than in execute; errors during it are recorded, not thrown,
	// so construction still succeeds.
	generateTables();
}


public void execute() {
	if (report.oneFile()) {
		writeAll();
	} else if (dir!=null)
		executeDir();
}


@Override
public void writeAllPrint(Writer fw) {
	writeAllHTML(fw);
}

public void generateTables() {

try{
	ClearingPoint clearingPoint = null;

	// objectList is filled here and later passed to checkWriteMailOrFTP together with the written
	// files.
	objectList = report.userObjects();
	setMax(objectList.size());
	Iterator<DBObject> it = objectList.iterator();
	int pos = 0;
	MyTable table = null;
	while(it.hasNext()) {
		pos ++;
		reportProgress(pos);
		// Each user object is cast to ClearingPoint; any other kind throws, which ends generation
		// in the catch below.
		clearingPoint = (ClearingPoint) it.next();


		for (Medium medium : clearingPoint.mediums()) {
			table = new MyTable();
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
			table.setShowSum(true);
			table.setShowFromTill(false);
			tableList.add(table);

			// The name joins clearing point and medium, so point A with medium Gas yields A_Gas,
			// which executeDir uses for the file name.
			table.setNameObject(clearingPoint.getName()+"_"+medium.getName());
			table.setHeaderText1(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime())+" - "+DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()) + " "+report.getName()+" für die Kostenstelle: "+clearingPoint.getName());
			table.setHeaderText2("");
			table.addHeader("Name",20);
			table.addHeader("Verbrauch",15);
			table.addHeader("Einheit",15);
			table.addHeader("Kosten",15);

			MyRow myRow = null;
			int index =0;
			double p = 0;
			double price = 0;
			double sum = 0;
			double sumGes = 0;
			double priceGes = 0;
			Contract contract = null;
			for (CPDataSource cp : clearingPoint.cpDataSources(medium)) {
				// Contract and price are both taken at the report's end time, while consumption is
				// summed over the whole range.
				contract = cp.getContract(report.getTillTime());
				sum = cp.getSum(report.getFromTime(),report.getTillTime());
				p = contract.getPrice(1,report.getTillTime());

				if(p <= 0)
					p = contract.getPrice(1, report.getTillTime());

				// Cost is consumption times unit price, e.g. 120 units at 0.25 give 30.00.
				price = sum * p;

				sumGes += sum;
				priceGes += price;

				// Rows are numbered by source order, each with four cells: name, consumption, unit
				// and cost.
				myRow = table.getRow(index, 4);
				myRow.setValue(0, cp.getName());
				myRow.setValue(1, sum,2);
				myRow.setValue(2, cp.getUnit());
				myRow.setValue(3, price,2);

				index ++;
			}
			// The totals fill the name, consumption and cost columns; the unit column gets no
			// total.
			table.setResult(0,"Ges.:");
			table.setResult(1,FOFormat.formatNumber(sumGes,2));
			table.setResult(3,FOFormat.formatNumber(priceGes,2));
		}
	}
}catch(Exception ex)
{
	// A failure stops processing of the remaining clearing points; tables built so far are kept.
	addError(this, ex);
	ex.printStackTrace();
}
}

public void writeAll() {
	File file = null;

	// The HTML writer comes from Toolbox.getFileWriter. Unknown file types leave file null, and an
	// empty list goes to the mail step.
	if(report.getFileType() == Report.FILETYPE_HTML){
	file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat) + ".html");
	try{
		OutputStreamWriter fw = Toolbox.getFileWriter(file);
		writeAllHTML(fw);
	} catch(Exception e) {
		e.printStackTrace();
	}
	}
	else if(report.getFileType() == Report.FILETYPE_EXCEL) {
		file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat) + ".xls");
		writeAllExcel(file);
	} else if (report.getFileType() == Report.FILETYPE_CSV) {
		file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat) + ".csv");
		writeAllCSV(file);
	}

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
			// Any type other than Excel or CSV falls through to HTML, so file is never null here.
			if(report.getFileType() == Report.FILETYPE_EXCEL) {
				file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(), fileDateFormat) + ".xls");
				createFileEXCEL(file, table);
			}
			else if(report.getFileType()== Report.FILETYPE_CSV) {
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

		checkWriteMailOrFTP(report,objectList,fileList);

	} catch (Exception ex) {
		ex.printStackTrace();

	}
}
}
