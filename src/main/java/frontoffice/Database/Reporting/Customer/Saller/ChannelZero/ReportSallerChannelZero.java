package frontoffice.Database.Reporting.Customer.Saller.ChannelZero;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Lists the selected channels that delivered no time values in the report window, or meter-count
 * channels whose count did not change. execute first calls generateTables, which fills one
 * four-column table in the inherited tableList, and then calls writeAll to write that table in the
 * report's file type. writeAll then passes the file to checkWriteMail. writeAllPrint regenerates
 * the table and renders it as HTML to a writer. A second call to generateTables adds a second
 * table to the list.
 */
public class ReportSallerChannelZero extends BasicReport {
	File dir = null;

	/**
	 * Replaced by a date-only pattern in the constructor for daily, weekly and 30-day periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp appended to output file names: day, month, year, hour, minute and second with no
	 * separators.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	boolean showCalcValue = false;
	boolean showFromTill = false;
	
	public ReportSallerChannelZero(Report report) throws Exception {
		super(report);
		
		// Only exact periods match: 2,592,000, 604,800 or 86,400 seconds. Any other period keeps
		// the time of day in the pattern.
		if (report.getPeriod() == 60 * 60 * 24 * 30 ||
			report.getPeriod() == 60 * 60 * 24 * 7 ||
			report.getPeriod() == 60 * 60 * 24) {
			dateFormat = "dd.MM.yyyy";
		}

		checkDir(report);
		dir = new File(report.getDirName());
	}

	public void execute() {
		generateTables();
		writeAll();
	}

	@Override
	public void writeAllPrint(Writer writer) {
		generateTables();
		writeAllHTML(writer);
	}
	
	/**
	 * The name is built from the directory, the valid report name, an underscore, a timestamp and
	 * an extension chosen by file type. An unmatched file type leaves file null, so nothing is
	 * written and checkWriteMail gets an empty list.
	 */
	public void writeAll() {
		File file = null;
		if (report.getFileType() == Report.FILETYPE_HTML) {
			file = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(report.getName()) + "_" + DateTool.getCurrentTimeString(fileDateFormat) + ".html");
			try {
				OutputStreamWriter outputWriter = Toolbox.getFileWriter(file);
				writeAllHTML(outputWriter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (report.getFileType() == Report.FILETYPE_EXCEL) {
			file = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(report.getName()) + "_" + DateTool.getCurrentTimeString(fileDateFormat) + ".xls");
			writeAllExcel(file);
		} else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
			file = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(report.getName()) + "_" + DateTool.getCurrentTimeString(fileDateFormat) + ".xlsx");
			writeAllExcel(file);
		} else if (report.getFileType() == Report.FILETYPE_CSV) {
			file = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(report.getName()) + "_" + DateTool.getCurrentTimeString(fileDateFormat) + ".csv");
			writeAllCSV(file);
		}

		// The mail step runs even if writing the file threw, since those exceptions are caught
		// above.
		try {
			ArrayList<File> fileList = new ArrayList<>();
			if (file != null) {
				fileList.add(file);
			}
			
			checkWriteMail(report, fileList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void generateTables() {
		try {
			DBObjectList<DBObject> myObjectList = report.userObjects();
			DBObject dbObject;

			// Progress runs from 1 to the object count, because pos is incremented before each
			// reportProgress call.
			setMax(myObjectList.size());

			int pos = 0;

			MyTable table = null;

			table = new MyTable();
			String reportName = getValidFileName(report.getName());
			table.setNameObject(reportName);
			table.setShowFromTill(false);
			tableList.add(table);

			table.setTitleDate("");
			table.setShowDate(false);
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			table.setTitle("");
			table.addHeader("Messort");
			table.addHeader("Gerät");
			table.addHeader("Kanal");
			table.addHeader("Aktiv");

			table.setShowSum(false);

			TimeValueInterface timeValueInterface = null;
			MyRow myRow = null;

			int rowIndex = 0;
			int rowSize;

			boolean hasError;

			Channel channel = null;
			String ort = null;
			String geraet = null;
			String name = null;
			boolean channelActive = false;
			
			// Objects that are not both a TimeValueInterface and a Channel add no row and only
			// advance progress.
			for (Object myObject : myObjectList) {
				pos++;
				dbObject = (DBObject) myObject;
				reportProgress(pos);

				rowSize = table.getHeaderSize();
				hasError = false;
				if (dbObject instanceof TimeValueInterface && dbObject instanceof Channel) {
					channel = (Channel) dbObject;
					timeValueInterface = (TimeValueInterface) dbObject;
					ArrayList<TimeValue> timeValueList = timeValueInterface.timeValues(report.getFromTime(), report.getTillTime());
					hasError = false;
					
					// a counter channel whose meter count did not change is listed as well
					if (timeValueList.size() > 1 && channel.getType() == Channel.TYPE_METERCOUNT) {
						// Needs at least two values. First and last counts of 1200 and 1200 list
						// the channel; 1200 and 1250 do not. With a single value the channel is
						// listed only if the list is empty.
						hasError = timeValueList.get(0).getMeterCount() == timeValueList.get(timeValueList.size() - 1).getMeterCount();
                    }
                    if (timeValueList.size() == 0 || hasError) {
						// rowIndex grows only when a row is added, so listed channels fill
						// consecutive rows from 0.
						myRow = table.getRow(rowIndex, rowSize);
						ort = "";
						geraet = "";
						name = "";

						channel = (Channel) dbObject;
						ort = channel.getDevice().getDeviceLocation().getName();
						geraet = channel.getDevice().getName();
						name = channel.getName();
						// A status of 0 is shown as active and any other status as inactive.
						channelActive = channel.getStatus() == 0;

						myRow.setValue(0, ort);
						myRow.setValue(1, geraet);
						myRow.setValue(2, name);
						myRow.setValue(3, channelActive);
						rowIndex++;
                    }
				}
			}
		} catch (Exception ex) {
			addError(this, ex.getMessage());
			ex.printStackTrace();
		}
	}
}
