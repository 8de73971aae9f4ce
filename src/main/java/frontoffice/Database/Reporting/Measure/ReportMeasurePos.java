/*
 * Builds one table per selected measuring point, with a time column and value columns. It then
 * writes the tables as HTML, Excel (.xls or .xlsx) or CSV, either into one combined file or as one
 * file per table. generateTables has to run first: it fills the inherited tableList and
 * objectList, which both writers rely on. When the report period is longer than the point's own
 * period, each table also gets Min and Max columns. The written files are then passed to mail, or
 * to mail or FTP.
 */
package frontoffice.Database.Reporting.Measure;

import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportMeasurePos extends BasicReport {
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm:ss";
	String fileDateFormat= "ddMMyyyyHHmmss";
	
	
	/**
	 * Read from the SHOW_SUM and SHOW_FROM_TILL parameters and copied onto every table that
	 * generateTables creates.
	 */
	boolean showSum=false;
	boolean showFromTill=false;

	public ReportMeasurePos(Report report) throws Exception {
		super(report);
		showSum=report.getParaBoolean("SHOW_SUM");
		showFromTill = report.getParaBoolean("SHOW_FROM_TILL");
		// month, week or day period in seconds
		if (report.getPeriod() == 2592000
				|| report.getPeriod() == 604800
				|| report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		// Unlike ReportMSCONS, a missing named folder fails already in the constructor, while a
		// null or empty name is accepted here.
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
			if (!dir.exists()) {
				throw new Exception("Folder: " + report.getDirName()
						+ " not exists");
			}

		}
	}

	public void execute() {
		generateTables();
		// If one-file mode is off and no folder is set, the tables are built but nothing is
		// written.
		if (report.oneFile()) {
			writeAll();
		} else if (dir != null) {
			executeDir();
		}
	}

	@Override
	public void writeAllPrint(Writer fw) {
		generateTables();
		writeAllHTML(fw);
	}

	public void writeAll() {
		File file = null;
		// A file type that matches no branch leaves file null, so mail receives an empty list.
		if (report.getFileType() == Report.FILETYPE_HTML) {
			file = new File(report.getDirName()
					+ System.getProperty("file.separator") + report.getFileName(fileDateFormat)
					+ ".html");
			try {
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (report.getFileType() == Report.FILETYPE_EXCEL) {
			file = new File(report.getDirName()
					+ System.getProperty("file.separator") + report.getFileName(fileDateFormat)
					+ ".xls");
			writeAllExcel(file);
		}
		else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
			file = new File(report.getDirName()
					+ System.getProperty("file.separator") + report.getFileName(fileDateFormat)
					+ ".xlsx");
			writeAllExcel(file);
		}
		else if (report.getFileType() == Report.FILETYPE_CSV) {
			file = new File(report.getDirName()
					+ System.getProperty("file.separator") + report.getFileName(fileDateFormat)
					+ ".csv");
			writeAllCSV(file);
		}
		try {
			ArrayList<File> fileList = new ArrayList<>();
			if (file != null) {
				fileList.add(file);
			}
			// Single-file mode hands its file to checkWriteMail only, whereas executeDir uses
			// checkWriteMailOrFTP.
			checkWriteMail(report, fileList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void executeDir() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();

		try {
			int pos = 0;
			// Progress is reset to count tables, after generateTables counted objects.
			setMax(tableList.size());

			for (MyTable table : tableList) {
				pos++;
				reportProgress(pos);

				// Unlike writeAll, any type other than 1, 2 or 5 produces an HTML file per table.
				if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
					file = new File(report.getDirName()
							+ System.getProperty("file.separator")
							+ report.getFileName(table.getNameForFile(),fileDateFormat) + (report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
					createFileEXCEL(file, table);
				}
				else if (report.getFileType() == Report.FILETYPE_CSV) {
					file = new File(report.getDirName()
							+ System.getProperty("file.separator")
							+ report.getFileName(table.getNameForFile(),fileDateFormat) + ".csv");
				
					createFileCSV(file, table);
				
				} else {
					file = new File(report.getDirName()
							+ System.getProperty("file.separator")
							+ report.getFileName(table.getNameForFile(),fileDateFormat) + ".html");
					createFileHTML(file, table);
				}

				if (file != null) {
					fileList.add(file);
				}
			}
			checkWriteMailOrFTP(report,objectList, fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void generateTables() {
		try {
			MeasurePos measurePos = null;
			// Assigns the inherited objectList, which executeDir later passes on, so this method
			// must run before the writers.
			objectList = report.userObjects();
			setMax(objectList.size());
			Iterator<DBObject> it = objectList.iterator();
			int pos = 0;
			MyTable table = null;
			MyRow myRow = null;
			int rowSize = 0;
			int index = 0;
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				// Every selected object is cast to MeasurePos; any other type throws, and the
				// catch below records the error through addError.
				measurePos = (MeasurePos) it.next();
				table = new MyTable();
				table.setShowSum(showSum);
				table.setShowFromTill(showFromTill);
				// The table joins tableList before it is filled, so a failure partway through
				// leaves a partly filled table in the list.
				tableList.add(table);
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
				table.setNameObject(measurePos.getName());
				table.setTitle("Report f\u00fcr die Messstelle: "
						+ measurePos.getName());

				// When the report period is coarser than the point's period, values are
				// aggregated. For example, a report period of 3600 over a point period of 900
				// gives the columns Zeit, Wert, Min and Max; otherwise only Zeit and Wert.
				if (report.getPeriod() > measurePos.getPeriod()) {
				
					// In the aggregated case, the "Summe:" label needs both showSum and a summable
					// point.
					if (showSum && measurePos.canSum()) {
						table.addHeader("Zeit", "Summe:");
					} else {
						table.addHeader("Zeit", "");
					}
					
					// Both branches produce three value columns in the same order; only the Wert
					// column is added as a sum column when the point can sum.
					if (measurePos.canSum()){
										table.addHeaderSum("Wert [" + measurePos.getUnit()+"]");
									
										table.addHeader("Min. ["+measurePos.getUnit() + "]",
												"");
										table.addHeader("Max. ["+measurePos.getUnit() + "]",
												"");
					} else {
						table.addHeader("Wert ["+measurePos.getUnit() + "]",
										"");						
					
					table.addHeader("Min. ["+measurePos.getUnit() + "]",
							"");
					table.addHeader("Max. ["+measurePos.getUnit() + "]",
							"");
					}
				} else {
					// Here the "Summe:" label depends on showSum alone, whatever canSum returns.
					if (showSum ) {
						table.addHeader("Zeit", "Summe:");
					} else {
						table.addHeader("Zeit", "");
					}
					if (measurePos.canSum()) {
					table.addHeaderSum("Wert ["+measurePos.getUnit() + "]"
							);
					} else {
						table.addHeader("Wert ["+measurePos.getUnit() + "]"
								,"");
					}
				}
				// Each row is sized to the number of headers, so it has one cell per column.
				rowSize = table.getHeaderSize();
				index = 0;
				ArrayList<TimeValue> list = measurePos.timeValues(
						report.getPeriod(), report.getFromTime(),
						report.getTillTime(),getStartHour());
				for (TimeValue t : list) {
					index = 0;
					// Cell 0 holds the time and cell 1 the value; cells 2 and 3 hold min and max
					// only under the same period condition that added those headers.
					myRow = table.getRow(t.getTime(), rowSize);

					myRow.setDate(index, t.getTime());
					index++;
					myRow.setValue(index, t.getValue());
					if (report.getPeriod() > measurePos.getPeriod()) {
						index++;
						myRow.setValue(index, t.getMinValue());
						index++;
						myRow.setValue(index, t.getMaxValue());
					}
				}
			}
		} catch (Exception ex) {
			// Errors are recorded on the report through addError as well as printed.
			addError(this,ex);
			ex.printStackTrace();
		}
	}
}
