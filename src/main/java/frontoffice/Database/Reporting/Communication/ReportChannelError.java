/*
 * Builds an error report over channels: for each channel it asks for the data error values between
 * the report's from and till times and lists each error's begin, end and value. The constructor
 * checks the report directory and then builds one MyTable per channel that has errors. When the
 * report is split into files, execute writes each of those tables through executeDir. In one-file
 * mode, writeAll instead queries the channels again and writes one HTML, CSV or Excel file, which
 * it then mails. When no channel has errors, the output carries "Keine Fehler" in place of the
 * lists.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DataErrorValue;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReportChannelError extends BasicReport
{
	/**
	 * Report output directory, set by the constructor; execute only goes to executeDir while it is
	 * non-null.
	 */
	File dir = null;
		
	/**
	 * The constructor shortens this to a date without a time for daily, weekly and 30-day periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	
	/**
	 * Pattern handed to report.getFileName for the time part of every generated file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	/**
	 * Workbook and sheet of the current writeAllExcel call; each call replaces them.
	 */
	WritableWorkbook workbook = null;
	WritableSheet sheet = null;

	/**
	 * Read from the report parameter REPORT_MINUS_VALUES and passed unchanged to every
	 * dataErrorValues query.
	 */
	boolean reportMinusValues = false;
	
	public ReportChannelError(Report report) throws Exception
	{
		super(report);
		
		reportMinusValues = report.getParaBoolean("REPORT_MINUS_VALUES");
		
		// period in seconds: 30 days, 7 days or 1 day
		if (report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400)
			dateFormat = "dd.MM.yyyy";
		
		// The directory check runs before dir is taken from the report. generateTables comes last
		// so that tableList is filled before execute can use it.
		checkDir(report);

		this.dir = new File(report.getDirName());
		generateTables();
	}

	public void execute()
	{
		// One-file mode goes through writeAll; otherwise executeDir writes one file per table
		// built in the constructor.
		if (report.oneFile())
			writeAll();
		else if (dir != null)
			executeDir();
	}

	@Override
	public void writeAllPrint(Writer fw)
	{
		// Print output reuses the HTML writer, which closes fw when it is done.
		this.writeAllHTML(fw);
	}
	
	/**
	 * File type codes: 0 HTML, 1 CSV, 2 xls, 5 xlsx (written as xls). Any other code writes nothing and mails an
	 * empty file list.
	 */
	public void writeAll()
	{
		File file = null;
		
		// HTML
		if (report.getFileType() == Report.FILETYPE_HTML)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
			
			try
			{
				// writeAllHTML closes this writer itself.
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Excel 97
		else if (report.getFileType() == Report.FILETYPE_EXCEL)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
				this.writeAllExcel(file);
		}
		// Excel 2007, written in the Excel 97 format that the workbook library produces
		else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
				this.writeAllExcel(file);
		}
		// CSV
		else if (report.getFileType() == Report.FILETYPE_CSV)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
			this.writeAllCSV(file);
		}
		
		// Mailing runs even when writing failed, because every writer above catches its own
		// exceptions.
		try
		{
			ArrayList<File> fileList = new ArrayList<>();
			if (file!=null)
				fileList.add(file);
			
			checkWriteMail(report, fileList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void executeDir()
	{
		File file = null;
		int pos = 0;
		ArrayList<File> fileList = new ArrayList<File>();
		try
		{
			// Progress counts tables rather than channels, because generateTables has already
			// dropped channels without errors.
			setMax(tableList.size());
			for (MyTable table : tableList)
			{
				pos++;
				reportProgress(pos);
				// Every type other than Excel 97 and CSV, xlsx included, falls back to one HTML
				// file per table.
				if (report.getFileType() == Report.FILETYPE_EXCEL)
				{
					file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".xls");
					createFileEXCEL(file,table);
				}
				else if (report.getFileType() == Report.FILETYPE_CSV)
				{
					file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
					createFileCSV(file,table);
				}
				else
				{
					file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
					createFileHTML(file,table);
				}
				
				if (file!=null)
					fileList.add(file);
			}
			
			// Hands the written files to the mail or FTP step, together with the objects loaded by
			// generateTables.
			checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	public void generateTables()
	{
		try
		{
			Channel channel = null;
			
			// Each entry is cast to Channel below, so this list must hold only channels.
			objectList = report.userObjects();
			
			setMax(objectList.size());

			int pos=0;
			Iterator<DBObject> i = objectList.iterator();
			ArrayList<DataErrorValue> errorList = null;
			MyTable table = null;
			boolean hasTable = false;
			
			while (i.hasNext())
			{
				pos++;
				reportProgress(pos);
				channel = (Channel)i.next();
				// A channel gets a table only if this list is non-empty.
				errorList = channel.dataErrorValues(report.getFromTime(),report.getTillTime(), reportMinusValues);

				if (errorList.size()>0)
				{
					hasTable = true;
					
					table = new MyTable();
					table.setShowSum(false);
					table.setShowFromTill(false);
					this.tableList.add(table);
					
					table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
					table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
					table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
					
					table.setNameObject(channel.getName());
					// The file-name part is the device name, an underscore and the channel name,
					// as used by executeDir.
					table.setNameForFile(channel.getDevice().getName() + "_" + channel.getName());
					table.setTitle("Fehlerreport für den Kanal: " + channel.getPath());
					
					table.addHeader("Begin", "");
					table.addHeader("Ende","");
					table.addHeader("Wert [" + channel.getUnit() + "]","");
											
					// Three columns: begin, end and value.
					int rowSize = table.getHeaderSize();
					MyRow myRow = null;
					int index = 0;
	
					for (DataErrorValue t : errorList)
					{
						index = 0;
						// Each row is fetched by the error's start time, with the header width.
						// Columns 0 and 1 take begin and end as dates, and column 2 takes the
						// value.
						myRow = table.getRow(t.getFrom(),rowSize);
						myRow.setDate(index, t.getFrom());
						index++;
						myRow.setDate(index, t.getTill());
						index++;
						myRow.setValue(index, t.getValue());
					}
				}
			}
			
			// no errors at all: one table telling so
			if (!hasTable)
			{
				// The placeholder table takes its object and file names from the last channel the
				// loop read.
				table = new MyTable();
				table.setShowSum(false);
				table.setShowFromTill(false);
				this.tableList.add(table);
				
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
				
				table.setNameObject(channel.getName());
				table.setNameForFile(channel.getDevice().getName() + "_" + channel.getName());
				table.setTitle("Keine Fehler");				
			}
		}
		catch (Exception ex) {ex.printStackTrace();}
	}
	
	@Override
	public void writeAllExcel(File file)
	{
		try
		{
			// Nothing reaches the file until write and close run at the end.
			this.workbook = Workbook.createWorkbook(file);
			this.sheet = this.workbook.createSheet(getValidSheetName(report.getName()), 0);

			// row is incremented before each channel's path, so every block is preceded by one
			// empty row. With two errors in the first channel, the path sits in row 1, the headers
			// in row 2, the values in rows 3 and 4, and the next path in row 6.
			int row = 0;
			int col = 0;
			WritableFont wf = new WritableFont(WritableFont.ARIAL,10,WritableFont.NO_BOLD);
			WritableCellFormat cf = new WritableCellFormat(wf);
			cf.setWrap(false);
			
			Label l = null;
			// Widens the two date columns so the begin and end texts fit.
			sheet.setColumnView(0, 20);
			sheet.setColumnView(1, 25);
			
			// Queries the channels again instead of reusing tableList, so errors are fetched a
			// second time.
			DBObjectList<Channel> channelList = report.userChannelObjects();
			setMax(channelList.size());
			int pos = 0;
			
			HashMap<Long, String> deviceNumber = new HashMap<Long, String>();
			  
			// Values are written as numeric cells in float format, while dates are written as text
			// labels.
			WritableCellFormat cf2 = new WritableCellFormat(NumberFormats.FLOAT);
			jxl.write.Number n = null;
			
			ArrayList<DataErrorValue> errorList = null;
			boolean hasError = false;
			for (Channel channel : channelList)
			{
				pos++;
				reportProgress(pos);
				// Debug output shows the channel and its position out of the maximum set above.
				FODebug.p(channel.getDevice().getName() + "/" + channel.getName() + " " + pos + " / " + max);
	
				errorList = channel.dataErrorValues(report.getFromTime(),report.getTillTime(), reportMinusValues);

				if (errorList.size()>0)
				{
					row++;
					hasError = true;

					l = new Label(0,row,channel.getPath(),cf);
					sheet.addCell(l);					
					
					row++;
					l = new Label(0,row,"Begin",cf);
					sheet.addCell(l);
					l = new Label(1,row,"Ende",cf);
					sheet.addCell(l);
					l = new Label(2,row,"Wert",cf);
					sheet.addCell(l);
					row++;
					
					for (DataErrorValue t : errorList)
					{			
						l = new Label(0,row,DateTool.getTimeString("dd.MM.yyyy HH:mm",t.getFrom()),cf);
						sheet.addCell(l);

						l = new Label(1,row,DateTool.getTimeString("dd.MM.yyyy HH:mm",t.getTill()),cf);
						sheet.addCell(l);
						
						n = new jxl.write.Number(2, row, t.getValue(), cf2);
						sheet.addCell(n);

						row++;
					}
				}
			}
			// With no errors, row is still 0, so the note lands in the very first cell.
			if (!hasError)
			{
				l = new Label(0,row,"Keine Fehler",cf);
				sheet.addCell(l);
			}
			workbook.write();
			workbook.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void writeAllCSV(File file)
	{
		try
		{
			// Lines are separated by semicolons and end in CRLF: one path line, one header line
			// and one line per error for each channel.
			OutputStreamWriter fw = Toolbox.getFileWriter(file);
			
			HashMap<Long, String> deviceNumber = new HashMap<Long, String>();
			DBObjectList<Channel> channelList = report.userChannelObjects();
			setMax(channelList.size());
			int pos = 0;
			
			boolean hasError = false;

			ArrayList<DataErrorValue> errorList = null;

			for (Channel channel : channelList)
			{
				errorList = channel.dataErrorValues(report.getFromTime(),
						report.getTillTime(),reportMinusValues);

				pos++;
				reportProgress(pos);

				if (errorList.size() > 0)
				{
					hasError = true;
					
					fw.write(channel.getPath() + "\r\n");
					fw.write("Begin;Ende;Wert\r\n");
					
					for (DataErrorValue t : errorList)
					{		
						// Times here use a dot between hour and minute, not the colon used in the
						// table dates.
						fw.write(DateTool.getTimeString(
							"dd.MM.yyyy HH.mm", t.getFrom())
								+ ";"
								+ DateTool.getTimeString(
										"dd.MM.yyyy HH.mm", t.getTill()) + ";"
								+ FOFormat.formatNumber(t.getValue())
								+ "\r\n");
					}
				}
			}
			if (!hasError)
				fw.write("Keine Fehler");
			// Ends the "Keine Fehler" line; otherwise it adds one empty line after the last error.
			fw.write("\r\n");
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void writeAllHTML(Writer fw)
	{
		try
		{
			HashMap<Long, String> deviceNumber = new HashMap<Long, String>();

			
			String day = null;
			DBObjectList<Channel> channelList = report.userChannelObjects();
			setMax(channelList.size());
			int pos = 0;
			
			// All channels share one table: each channel adds a path row, a header row and one row
			// per error.
			fw.write("<HTML><BODY>\r\n");
			fw.write("<TABLE>\r\n");
			
			ArrayList<DataErrorValue> errorList = null;
			boolean hasError = false;
			
			for (Channel channel : channelList)
			{
				pos++;
				reportProgress(pos);
				errorList = channel.dataErrorValues(report.getFromTime(),report.getTillTime(), reportMinusValues);				
													
				if (errorList.size()>0)
				{
					hasError = true;
					
					fw.write("<tr><td>"+channel.getPath()+"</td></tr>\r\n");
					fw.write("<tr><td>Begin</td><td>Ende</td><td>Wert</td></tr>\r\n");
					
					for (DataErrorValue t : errorList)
					{		
						fw.write("<tr><td>"+DateTool.getTimeString("dd.MM.yyyy HH.mm",t.getFrom())+"</td>"+
								"<td>"+DateTool.getTimeString("dd.MM.yyyy HH.mm",t.getTill())+"</td>"+
								"<td>"+FOFormat.formatNumber(t.getValue()) +"</td></tr>\r\n");
					}
					
				}
			}
			
			if (!hasError)
				fw.write("<tr><td>Keine Fehler</td></tr>\r\n");
			
			fw.write("</table>");
			fw.write("</BODY></HTML>\r\n");
			// Closes the caller's writer, including the one passed in by writeAllPrint.
			fw.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
}
