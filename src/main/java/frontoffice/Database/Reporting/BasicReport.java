/*
 * Abstract base for report generators. It renders the MyTable list that subclasses fill into HTML,
 * CSV or Excel, using Apache POI's HSSF for .xls and XSSF for .xlsx, and then sends the finished
 * files by mail and FTP. The Excel writers put a new workbook in the shared workbook and sheet
 * fields, and the style and font helpers work on that workbook. So those helpers only make sense
 * after createFileEXCEL, writeAllExcel or a subclass has set it. Progress goes to an optional
 * ReportListener as a percentage of max, and errors are collected in a list that is created on
 * first use.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.Common.MailLog;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Customer.PowerCastStrom.PCFormat;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.Toolbox;
import frontoffice.MailClient.MailClient;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.MailListener;
import frontoffice.Util.MailSender;
import frontoffice.Util.MyFTP;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Implements MailListener only through writeMailLog, which forwards the text to FODebug.
 */
public abstract class BasicReport implements MailListener {
	/**
	 * Set up in the constructor with no grouping and exactly four fraction digits.
	 * NumberFormat.getInstance uses the default locale, so the locale picks the decimal separator.
	 */
	protected NumberFormat nf = null;
	protected ReportListener listener = null;
	/**
	 * Denominator for reportProgress. A value of 0 turns progress reporting off.
	 */
	protected int max = 0;
	/**
	 * Filled by subclasses and read in list order by writeAllHTML, writeAllExcel and writeAllCSV.
	 * The first entry also supplies the shared header lines in the HTML and CSV outputs.
	 */
	protected ArrayList<MyTable> tableList = new ArrayList<MyTable>();
	protected DBObjectList<DBObject> objectList = null;
	/**
	 * Replaced by a new workbook on every createFileEXCEL or writeAllExcel call. All style, font
	 * and cell helpers below act on whichever workbook is current.
	 */
	protected Workbook workbook = null;
	protected Sheet sheet = null;
	/**
	 * Stays null until addError or reportErrors creates it, so hasReportErrors checks for null
	 * before checking the size.
	 */
	ArrayList<ReportError> reportErrorList = null;
	int mailPort = 25;
	protected Report report = null;
	/**
	 * Starts as the FODate day start hour; the constructor may override it for the period lengths
	 * it checks.
	 */
	int startHour = 0;

	/**
	 * Takes the report's from-time in the local calendar. If the from-time is 06:00 and the period
	 * is one of the three checked, startHour becomes 6. For any other period the FODate default is
	 * kept.
	 */
	public BasicReport(Report report) throws Exception {
		this.report = report;
		startHour = FODate.getDayStartHour();
		Calendar ch = Calendar.getInstance();
		ch.setTimeInMillis(report.getFromTime());
		// month, day and week periods start at the hour of the report's start time
		if (report.getPeriod() == 2592000 || report.getPeriod() == 86400
				|| report.getPeriod() == 604800) {
			startHour = ch.get(Calendar.HOUR_OF_DAY);
		}
		nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMinimumFractionDigits(4);
		nf.setMaximumFractionDigits(4);
	}

	/**
	 * Implemented by subclasses to write printable output. print() gives this report and the
	 * writer to a PrintThread.
	 */
	public abstract void writeAllPrint(Writer fw);

	/**
	 * Returns as soon as the thread has started and does not wait for the output to be written.
	 */
	public void print(Writer fw) {
		PrintThread t = new PrintThread(this, fw);
		t.start();
	}

	/**
	 * NaN is shown as "-" and every other value gets four fraction digits, so 2.5 gives "2.5000",
	 * or "2,5000" under a German default locale.
	 */
	public String format(double number) {
		String ret = "-";
		if (!Double.isNaN(number)) {
			ret = nf.format(number);
		}
		return ret;
	}

	public void setReportListener(ReportListener listener) {
		this.listener = listener;
	}

	public void reportMessage(String text) {
		if (listener != null) {
			listener.reportMessage(text);
		}
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * Steps the time back one report period with MeasurePos.stepTimeBack on a local Calendar. For
	 * a period of 0 or less, the input is returned unchanged.
	 */
	public long getDateBeforeLong(long time) {
		long ret = time;
		if (report.getPeriod() > 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			MeasurePos.stepTimeBack(report.getPeriod(), c);
			ret = c.getTimeInMillis();
		}
		return ret;
	}

	/**
	 * Same as getDateBeforeLong, but for a Date. A period of 0 or less returns the same Date
	 * object.
	 */
	public Date getDateBefore(Date date) {
		Date ret = date;
		if (report.getPeriod() > 0) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			MeasurePos.stepTimeBack(report.getPeriod(), c);
			ret = c.getTime();
		}
		return ret;
	}

	/**
	 * The percentage is truncated to an int, so position 3 of 8 gives 37. The max > 0 check keeps
	 * a zero denominator from ever reaching the listener.
	 */
	public void reportProgress(int currentPos) {
		if (listener != null && max > 0) {
			int pos = (int) ((double) currentPos / (double) max * 100.0);
			listener.reportProgress(pos);
		}
	}

	/**
	 * Wraps the single file in a list and sends it through the list-based overload.
	 */
	public <T extends DBObject> void checkWriteMailOrFTP(Report report, DBObjectList<T> objectList, File file)
			throws Exception {
		ArrayList<File> fileList = new ArrayList<File>();
		fileList.add(file);
		checkWriteMailOrFTP(report, objectList, fileList);
	}

	/**
	 * Only elements that are also DBObjects are copied over. Any others are dropped and never
	 * appear in the default mail text.
	 */
	public <T extends TimeValueInterface> void checkWriteMailTimeValueInterface(Report report, ArrayList<T> objectList,
			ArrayList<File> fileList) throws Exception {
		DBObjectList<DBObject> list = new DBObjectList<DBObject>();
		for (TimeValueInterface t : objectList) {
			if (t instanceof DBObject) {
				list.add((DBObject) t);
			}
		}
		checkWriteMailOrFTP(report, list, fileList);
	}

	/**
	 * Collects addresses from the report's first and second e-mail fields. Each address gets its
	 * own mail with all files attached, and FTP upload follows in every case. If the file list is
	 * empty, no address is collected, so no mail is sent.
	 */
	public <T extends DBObject> void checkWriteMailOrFTP(Report report, DBObjectList<T> objectList,
			ArrayList<File> fileList) throws Exception {
		MailLog mailLog = null;
		ArrayList<String> emailList = new ArrayList<String>();
		// A field must be longer than one character. Commas are turned into semicolons before
		// MyTokenizer splits the value, so both separators are accepted.
		if (report.getFirstEMail() != null && report.getFirstEMail().length() > 1 && fileList.size() > 0) {
			String firstMail = report.getFirstEMail();
			firstMail = firstMail.replaceAll(",", ";");
			MyTokenizer t = new MyTokenizer(firstMail);
			for (String em : t.values()) {
				// A token is kept only if it has an '@' after its first character. "a@b" is kept,
				// "@b" is dropped, and " a@b" is kept as "a@b" after trimming.
				if (em.indexOf("@") > 0) {
					emailList.add(em.trim());
				}
			}
		}
		if (report.getSecEMail() != null && report.getSecEMail().length() > 1 && fileList.size() > 0) {
			String secMail = report.getSecEMail();
			secMail = secMail.replaceAll(",", ";");
			MyTokenizer t = new MyTokenizer(secMail);
			for (String em : t.values()) {
				if (em.indexOf("@") > 0) {
					emailList.add(em.trim());
				}
			}
		}
		// With no valid address, the mail step is skipped but checkWriteFTP still runs below.
		if (emailList.size() > 0) {
			DBFactory factory = report.getDBFactory();
			new MailSender(this, factory);
			// The default subject is "Report: <name> vom <current time>". A non-empty mail subject
			// on the report replaces it.
			String subject = "Report: " + report.getName() + " vom "
					+ DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm");
			if (report.getMailSubject() != null && report.getMailSubject().length() > 0) {
				subject = report.getMailSubject();
			}
			String text = report.getMailText();
			// The default body is the current time, the report name and then one line per object
			// name. It is only built when the report has no mail text of its own.
			if (Check.isEmpty(text)) {
				text = DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm") + "\r\n" + report.getName() + "\r\n";
				if (objectList != null) {
					for (DBObject o : objectList) {
						text += "\r\n" + o.getName();
					}
				}
			}
			// One send per address. A failure is printed and the loop goes on with the remaining
			// addresses. The name passed to the send call is the report name plus a timestamp to
			// the second, computed again for each send.
			for (String email : emailList) {
				try {
					MailClient.getDefault(factory).send(report,
							report.getName() + "_" + DateTool.getCurrentTimeString("yyyyMMddHHmmss"), email, subject,
							text, fileList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after the mail step, whether or not any mail was sent.
		checkWriteFTP(report, fileList);
	}

	/**
	 * Same address collection and per-address sending as checkWriteMailOrFTP. The default body
	 * here has only the time and report name, with no object lines.
	 */
	public <T extends DBObject> void checkWriteMail(Report report, ArrayList<File> fileList) throws Exception {
		MailLog mailLog = null;
		ArrayList<String> emailList = new ArrayList<String>();
		if (report.getFirstEMail() != null && report.getFirstEMail().length() > 1 && fileList.size() > 0) {
			String firstMail = report.getFirstEMail();
			firstMail = firstMail.replaceAll(",", ";");
			MyTokenizer t = new MyTokenizer(firstMail);
			for (String em : t.values()) {
				if (em.indexOf("@") > 0) {
					emailList.add(em.trim());
				}
			}
		}
		if (report.getSecEMail() != null && report.getSecEMail().length() > 1 && fileList.size() > 0) {
			String secMail = report.getSecEMail();
			secMail = secMail.replaceAll(",", ";");
			MyTokenizer t = new MyTokenizer(secMail);
			for (String em : t.values()) {
				if (em.indexOf("@") > 0) {
					emailList.add(em.trim());
				}
			}
		}
		if (emailList.size() > 0) {
			DBFactory factory = report.getDBFactory();
			String subject = "Report: " + report.getName() + " vom "
					+ DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm");
			if (report.getMailSubject() != null && report.getMailSubject().length() > 0) {
				subject = report.getMailSubject();
			}
			String text = report.getMailText();
			if (Check.isEmpty(text)) {
				text = DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm") + "\r\n" + report.getName() + "\r\n";
			}
			for (String email : emailList) {
				try {
					MailClient.getDefault(factory).send(report,
							report.getName() + "_" + DateTool.getCurrentTimeString("yyyyMMddHHmmss"), email, subject,
							text, fileList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// FTP upload follows the mail step here too.
		checkWriteFTP(report, fileList);
	}

	/**
	 * Does nothing when the report has no FTP server. A "host:2121" entry is split into server
	 * "host" and port 2121; without a colon the port stays 21. Each file is uploaded under its own
	 * name. A failed connection is only logged, and exceptions are printed instead of thrown.
	 */
	public void checkWriteFTP(Report report, ArrayList<File> fileList) {
		if (report.getFTPServer() == null || report.getFTPServer().length() <= 0) {
			return;
		}
		int port = 21;
		String server = report.getFTPServer();
		// The p > 0 check means a leading colon is not read as a port separator. If the port text
		// is not a number, the exception is printed before the server is cut, so the whole string
		// stays the server and the port stays 21.
		int p = server.indexOf(":");
		if (p > 0) {
			try {
				String n = server.substring(p + 1).trim();
				port = Integer.parseInt(n);
				server = server.substring(0, p).trim();
				FODebug.p("s: " + server + " " + port);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MyFTP myFTP = new MyFTP(server, port, report.getFTPUser(), report.getFTPPassword());
		try {
			if (myFTP.connect()) {
				for (File file : fileList) {
					myFTP.upload(file, "" + file.getName());
				}
				Thread.sleep(100);
				myFTP.close();
			} else {
				FODebug.p("FTP no connection " + report.getFTPServer());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shortens the name to 30 characters, turns square brackets into round ones and turns ':',
	 * '/', '\' and '*' into '_'. For example, "A[1]:x" becomes "A(1)_x". A null name throws
	 * NullPointerException.
	 */
	public String checkSheetName(String name) {
		if (name.length() > 30) {
			name = name.substring(0, 30);
		}
		return name.replace('[', '(').replace(']', ')').replace(':', '_').replace('/', '_').replace('\\', '_')
				.replace('*', '_');
	}

	/**
	 * The intro block comes from the first table only. Then each table gets an optional title, a
	 * TH header row, data rows and optional sum rows. The writer is closed at the end. An
	 * exception is printed and stops the output at that point.
	 */
	public void writeAllHTML(Writer fw) {
		try {
			fw.write("<HTML><BODY>\r\n");
			if (tableList.size() > 0) {
				// A first header text takes the place of the date line; the date appears only when
				// there is no first header text and isShowDate is set.
				if (tableList.get(0).getHeaderText1() != null) {
					fw.write("<b>" + tableList.get(0).getHeaderText1() + "</b><br>\r\n");
				} else if (tableList.get(0).isShowDate()) {
					fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");
					fw.write("<BR>\r\n");
				}
				if (tableList.get(0).getHeaderText2() != null) {
					fw.write("<b>" + tableList.get(0).getHeaderText2() + "</b><br>\r\n");
				}
				if (tableList.get(0).isShowFromTill()) {
					fw.write("Vom " + tableList.get(0).getDateFrom() + " bis " + tableList.get(0).getDateTill() + "\r\n");
				}
				fw.write("<BR>\r\n");
			}
			// Progress is counted per table, so four tables report 25, 50, 75 and 100.
			setMax(tableList.size());
			int pos = 0;
			for (MyTable table : tableList) {
				pos++;
				reportProgress(pos);

				if (table.getTitle() != null && table.getTitle().length() > 0) {
					fw.write("<BR><FONT size=4>" + table.getTitle() + "<BR>\r\n");
					fw.write("</FONT>\r\n");
				}
				fw.write("<TABLE BORDER=1>\r\n");
				fw.write("<TR>");
				for (String header : table.getHeader()) {
					fw.write("<TH>" + header + "</TH>");
				}
				fw.write("</TR>\r\n");
				for (MyRow row : table.rows()) {
					fw.write("<TR>");
					for (int i = 0; i < row.size(); i++) {
						fw.write("<TD>" + row.getValueKomma(i) + "</TD>\r\n");
					}
					fw.write("</TR>\r\n");
				}
				// The "Gesamt" row is nested inside the sum check, so it needs both isShowSum and
				// isShowSumGes. In createFileHTML the two rows are checked separately.
				if (table.isShowSum()) {
					fw.write("<TR>");
					for (String result : table.getResult()) {
						fw.write("<TD>" + result + "</TD>");
					}
					fw.write("</TR>\r\n");
					if (table.isShowSumGes()) {
						fw.write("<TR>");
						fw.write("<td>Gesamt:</td><TD>" + table.getResultGes() + "</TD>");
						fw.write("</TR>\r\n");
					}
				}
				fw.write("</TABLE>\r\n");
			}
			fw.write("</BODY></HTML>\r\n");
			fw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes one table to its own file through a UTF-8 writer. The date line appears only when
	 * there is no first header text. Header cells use TD rather than TH. The "Gesamt" row depends
	 * only on isShowSumGes. Exceptions are printed.
	 */
	public void createFileHTML(File file, MyTable table) {
		try {
			OutputStreamWriter fw = null;
			fw = Toolbox.getFileWriterUTF8(file);

			fw.write("<HTML><BODY>\r\n");
			if (table.getHeaderText1() == null) {
				if (table.isShowDate()) {
					fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");
				}
			}
			fw.write("<BR>\r\n");
			if (table.getHeaderText1() != null) {
				fw.write(table.getHeaderText1() + "<br>\r\n");
			}
			if (table.getHeaderText2() != null) {
				fw.write(table.getHeaderText2() + "<br>\r\n");
			}
			if (table.isShowFromTill()) {
				fw.write("Vom " + table.getDateFrom() + " bis " + table.getDateTill() + "\r\n");
				fw.write("<BR>\r\n");
			}
			if (table.getTitle() != null && table.getTitle().length() > 0) {
				fw.write("<FONT size=4>" + table.getTitle() + "<BR>\r\n");
				fw.write("</FONT>\r\n");
			}
			fw.write("<TABLE BORDER=1>\r\n");
			fw.write("<TR>");
			for (String header : table.getHeader()) {
				fw.write("<TD>" + header + "</TD>");
			}
			fw.write("</TR>\r\n");
			for (MyRow row : table.rows()) {
				fw.write("<TR>");
				for (int i = 0; i < row.size(); i++) {
					fw.write("<TD>" + row.getValueKomma(i) + "</TD>\r\n");
				}
				fw.write("</TR>\r\n");
			}
			if (table.isShowSum()) {
				fw.write("<TR>");
				for (String result : table.getResult()) {
					fw.write("<TD>" + result + "</TD>");
				}
				fw.write("</TR>\r\n");
			}
			if (table.isShowSumGes()) {
				fw.write("<TR>");
				fw.write("<td>Gesamt:</td><TD>" + table.getResultGes() + "</TD>");
				fw.write("</TR>\r\n");
			}
			fw.write("</TABLE>\r\n");
			fw.write("</BODY></HTML>\r\n");
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true as soon as a header, or the table's name object, contains either of the two
	 * non-ASCII characters checked. The name check runs inside the header loop, so a table with no
	 * headers returns false without the name being looked at.
	 */
	public boolean isUTF8(MyTable table) {
		boolean ret = false;
		for (String header : table.getHeader()) {
			FODebug.p("H: " + header);
			if (header != null && (header.indexOf("\u03a3") >= 0 || header.indexOf("\u00a3") >= 0)) {
				ret = true;
				break;
			}
			FODebug.p("N: " + table.getNameObject());
			if (table.getNameObject() != null
					&& (table.getNameObject().indexOf("\u03a3") >= 0 || table.getNameObject().indexOf("\u00a3") >= 0)) {
				ret = true;
				break;
			}
		}
		FODebug.p("RET: " + ret);
		return ret;
	}

	/**
	 * Semicolons become commas so the text stays in one CSV cell: "A;B" is written as "A,B". Null
	 * input goes through Toolbox.nvl first.
	 */
	public String checkHeaderText(String text) {
		String ret = Toolbox.nvl(text).replaceAll(";", ",");
		return ret;
	}

	/**
	 * Writes one table as semicolon-separated text. When isUTF8 finds one of its characters, the
	 * file is UTF-8 with a byte order mark; otherwise Toolbox.getFileWriter is used. The lines
	 * are: optional header texts, an optional from-till line, the header line, the data rows, and
	 * the sum line when isShowSum is set. Exceptions are printed.
	 */
	public void createFileCSV(File file, MyTable table) {
		try {
			OutputStreamWriter fw = null;
			if (isUTF8(table)) {
				fw = Toolbox.getFileWriterUTF8(file);
				// Write BOM (EF BB BF)
				fw.write('\ufeff');
			} else {
				fw = Toolbox.getFileWriter(file);
			}
			if (table.getHeaderText1() != null) {
				fw.write(checkHeaderText(table.getHeaderText1()) + "\r\n");
			}
			if (table.getHeaderText2() != null) {
				fw.write(checkHeaderText(table.getHeaderText2()) + "\r\n");
			}
			if (table.isShowFromTill()) {
				fw.write("Vom;" + table.getDateFrom() + ";bis;" + table.getDateTill() + "\r\n");
			}
			int l = 0;

			for (String header : table.getHeader()) {
				l++;
				// A separator follows each of the first getHeaderSize()-1 headers. With three
				// headers a, b and c the line is "a;b;c", with none after the last one.
				if (l < table.getHeaderSize())
					fw.write(checkHeaderText(header) + ";");
				else
					fw.write(checkHeaderText(header));
			}
			fw.write("\r\n");
			for (MyRow row : table.rows()) {
				for (int i = 0; i < row.size(); i++) {
					// Cells in a data row are separated by ';', with none after the last cell, so
					// each row has row.size()-1 separators.
					if (i < row.size() - 1)
						fw.write(row.getValueKomma(i) + ";");
					else
						fw.write(row.getValueKomma(i));
				}
				fw.write("\r\n");
			}
			if (table.isShowSum()) {
				l = 0;
				for (String result : table.getResult()) {
					l++;
					if (l < table.getHeaderSize())
						fw.write(result + ";");
					else
						fw.write(result);
				}
			}
			// This line break is written even when there is no sum line, so the file always ends
			// with CRLF.
			fw.write("\r\n");
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new workbook for each call, as .xlsx or .xls depending on the report file type,
	 * with one sheet named from the table's name object plus today's date. Rows are added top-down
	 * through rowIndex: header texts, from-till, the header row, data rows and sum rows. The file
	 * is then written. Exceptions are printed and the method returns normally.
	 */
	public void createFileEXCEL(File file, MyTable table) {
		try {
			if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
				workbook = new XSSFWorkbook();
			} else {
				workbook = new HSSFWorkbook();
			}
			// PCFormat is used only to grey out group header rows.
			PCFormat pcFormat = new PCFormat(workbook);
			sheet = getOrCreateSheet(0, getValidSheetName(table.getNameObject() + " "
					+ DateTool.getCurrentTimeString("dd.MM.yyyy")));
			workbook.getCreationHelper();
			DataFormat df = workbook.createDataFormat();
			CellStyle csSimpleDate = workbook.createCellStyle();
			csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));
			CellStyle csDate = workbook.createCellStyle();
			csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));
			CellStyle csRight = workbook.createCellStyle();
			csRight.setAlignment(HorizontalAlignment.RIGHT);
			int rowIndex = 0;
			int col = 0;
			Row row = null;
			Cell cell = null;
			if (table.getHeaderText1() != null && table.getHeaderText1().length() > 0) {
				row = getOrCreateRow(sheet, rowIndex);
				// Header text rows are merged over columns 0 to 10, whatever the table width.
				sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, 10));
				cell = getOrCreateCell(row, col);
				cell.setCellValue(table.getHeaderText1());
				CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				rowIndex++;
			}
			if (table.getHeaderText2() != null) {
				row = getOrCreateRow(sheet, rowIndex);
				sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, 10));
				cell = getOrCreateCell(row, col);
				cell.setCellValue(table.getHeaderText2());
				CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				rowIndex++;
			}
			if (table.isShowFromTill()) {
				row = getOrCreateRow(sheet, rowIndex);
				cell = getOrCreateCell(row, 0);
				cell.setCellValue("Vom");
				cell = getOrCreateCell(row, 1);
				cell.setCellValue(table.getDateFrom());
				cell = getOrCreateCell(row, 2);
				cell.setCellValue("bis");
				cell = getOrCreateCell(row, 3);
				cell.setCellValue(table.getDateTill());
				CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				rowIndex++;
			}

			int index = 0;
			int excelSize = 0;
			row = getOrCreateRow(sheet, rowIndex);
			for (String header : table.getHeader()) {
				cell = getOrCreateCell(row, col);
				cell.setCellValue(header);
				if (table.getHeaderAlign() == 1)
					CellUtil.setAlignment(cell, HorizontalAlignment.RIGHT);
				else
					CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				// A configured width is given in characters and multiplied by 256, POI's unit of
				// 1/256 character, so 20 gives 5120. Otherwise column 0 gets 4096 (16 characters)
				// and the others are autosized. No data rows exist yet at that point, so only the
				// header text is measured.
				excelSize = table.getExcelSize(index);
				if (excelSize > 0) {
					sheet.setColumnWidth(index, (excelSize * 256));
				} else if (col == 0)
					sheet.setColumnWidth(index, 4096);
				else
					sheet.autoSizeColumn(index);
				index++;
				col++;
			}
			for (MyRow myRow : table.rows()) {
				rowIndex++;
				row = getOrCreateRow(sheet, rowIndex);
				// A group header row puts value 0 into a centred cell merged from column 0 to
				// getHeaderSize() and greys it through PCFormat. Its other values are not written.
				if (myRow.isHeader()) {
					cell = getOrCreateCell(row, 0);
					sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, table.getHeaderSize()));
					CellUtil.setAlignment(cell, HorizontalAlignment.CENTER);
					pcFormat.setRowColor(row, 0, 0, IndexedColors.GREY_25_PERCENT.getIndex());
					cell.setCellValue(myRow.getValue(0));
				} else {
					for (int i = 0; i < myRow.size(); i++) {
						// Valid numbers are stored as numeric cells with a format for their digit
						// count. Everything else is stored as text with the row's alignment for
						// that column.
						if (myRow.isValidNumber(i)) {
							cell = getOrCreateCell(row, i);
							setDigitCellStyle(cell, myRow.getDigits(i));
							cell.setCellValue(myRow.getValueDouble(i));
						} else {
							cell = getOrCreateCell(row, i);
							cell.setCellValue(myRow.getValue(i));
							CellUtil.setAlignment(cell, myRow.getAlign(i));
						}
					}
				}
			}
			// Each result that passes isNumber is parsed with getDouble and formatted with the
			// digits counted from its text, so "12,50" gets two decimals. setCSRight then
			// right-aligns the cell's current style object in place.
			if (table.isShowSum()) {
				col = 0;
				rowIndex++;
				row = getOrCreateRow(sheet, rowIndex);
				CellStyle style = null;
				for (String result : table.getResult()) {
					cell = getOrCreateCell(row, col);
					if (isNumber(result)) {
						cell.setCellValue(getDouble(result));
						setDigitCellStyle(cell, getDigits(result));
					} else {
						cell.setCellValue(result);
					}
					style = setCSRight(cell);
					cell.setCellStyle(style);
					col++;
				}
				// The "Gesamt: " label goes in column 0 and the total in column 1 of an extra row.
				// This row needs isShowSum as well.
				if (table.isShowSumGes()) {
					col = 0;
					rowIndex++;
					row = getOrCreateRow(sheet, rowIndex);
					cell = getOrCreateCell(row, col);
					cell.setCellValue("Gesamt: ");
					col++;
					cell = getOrCreateCell(row, col);
					String resultGes = table.getResultGes();
					if (isNumber(resultGes)) {
						cell.setCellValue(getDouble(resultGes));
						setDigitCellStyle(cell, getDigits(resultGes));
					} else {
						cell.setCellValue(resultGes);
					}
					style = setCSRight(cell);
					cell.setCellStyle(style);
				}
			}
			FileOutputStream out = new FileOutputStream(file);
			workbook.write(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the characters after the last '.', or after the last ',' when there is no dot.
	 * "3.125" gives 3, "12,5" gives 1, and "7" or null gives the default 2. A dot anywhere in the
	 * text wins over a comma.
	 */
	public int getDigits(String n) {
		int ret = 2;
		if (n != null) {
			int p = n.lastIndexOf(".");
			if (p < 0)
				p = n.lastIndexOf(",");
			if (p >= 0) {
				ret = n.length() - p - 1;
			}
		}
		return ret;
	}

	/**
	 * Created from the current workbook on the first setDigitCellStyle or setDigitCellStyleOrg
	 * call and then kept for later calls.
	 */
	DataFormat daf = null;

	/**
	 * Supports digit counts 0 to 4; any other count leaves the format unchanged. POI's
	 * CellUtil.setCellStyleProperty finds or creates a workbook style equal to the cell's style
	 * except for the data format, so other cells that share the old style are not affected. The
	 * returned style is the cell's style after the change. Count 2 uses a pattern without grouping
	 * commas.
	 */
	public CellStyle setDigitCellStyle(Cell cell, int digits) {
		if (daf == null)
			daf = workbook.createDataFormat();
		CellStyle ret = null;
		ret = cell.getCellStyle();
		if (ret == null) {
			ret = workbook.createCellStyle();
			cell.setCellStyle(ret);
		}

		switch (digits) {
		case 0:
			CellUtil.setCellStyleProperty(cell, CellUtil.DATA_FORMAT, daf.getFormat("######,##0"));
			break;
		case 1:
			CellUtil.setCellStyleProperty(cell, CellUtil.DATA_FORMAT, daf.getFormat("######,##0.0"));
			break;
		case 2:
			CellUtil.setCellStyleProperty(cell, CellUtil.DATA_FORMAT, daf.getFormat("########0.00"));
			break;
		case 3:
			CellUtil.setCellStyleProperty(cell, CellUtil.DATA_FORMAT, daf.getFormat("######,##0.000"));
			break;
		case 4:
			CellUtil.setCellStyleProperty(cell, CellUtil.DATA_FORMAT, daf.getFormat("######,##0.0000"));
			break;
		default:
			break;
		}

		ret = cell.getCellStyle();
		return ret;
	}

	/**
	 * Unlike setDigitCellStyle, this sets the data format directly on the cell's current style
	 * object, so every cell sharing that style gets the same format.
	 */
	public CellStyle setDigitCellStyleOrg(Cell cell, int digits) {
		if (daf == null)
			daf = workbook.createDataFormat();
		CellStyle ret = null;
		ret = cell.getCellStyle();
		if (ret == null) {
			ret = workbook.createCellStyle();
			cell.setCellStyle(ret);
		}

		switch (digits) {
		case 0:
			ret.setDataFormat(daf.getFormat("###,###,##0"));
			break;
		case 1:
			ret.setDataFormat(daf.getFormat("###,###,##0.0"));
			break;
		case 2:
			ret.setDataFormat(daf.getFormat("###,###,##0.00"));
			break;
		case 3:
			ret.setDataFormat(daf.getFormat("###,###,##0.000"));
			break;
		case 4:
			ret.setDataFormat(daf.getFormat("###,###,##0.0000"));
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * An existing sheet at the index is reused. It is renamed only when its name is null or starts
	 * with "tab", in any case. Otherwise a sheet is created with the name and the sheet at the
	 * index is read back. That matches the new sheet when the index equals the previous sheet
	 * count, as with writeAllExcel's consecutive indices.
	 */
	public Sheet getOrCreateSheet(int index, String name) {
		Sheet sheet = null;
		if (workbook.getNumberOfSheets() > index) {
			sheet = workbook.getSheetAt(index);
			if (sheet.getSheetName() == null || sheet.getSheetName().toLowerCase().startsWith("tab"))
				workbook.setSheetName(index, name);
		}
		while (sheet == null) {
			sheet = workbook.createSheet(name);
			sheet = workbook.getSheetAt(index);
		}
		return sheet;
	}

	/**
	 * Reuses an existing row so that content already written to it is kept.
	 */
	public Row getOrCreateRow(Sheet sheet, int index) {
		Row row = null;
		row = sheet.getRow(index);
		if (row == null) {
			row = sheet.createRow(index);
		}
		return row;
	}

	/**
	 * Adds a merged region from row index to endIndex and column columStart to columEnd on every
	 * call, even when the row already exists.
	 */
	public Row getOrCreateMergedRow(Sheet sheet, int index, int endIndex, int columStart, int columEnd) {
		Row row = null;
		row = sheet.getRow(index);
		if (row == null) {
			row = sheet.createRow(index);
		}
		sheet.addMergedRegion(new CellRangeAddress(index, endIndex, columStart, columEnd));
		return row;
	}

	/**
	 * Returns the existing cell so that its value and style are kept; a new cell is created only
	 * for an empty position.
	 */
	public Cell getOrCreateCell(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
		}
		return cell;
	}

	public Cell getOrCreateCellText(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
		}
		return cell;
	}

	/**
	 * Same as getOrCreateCell, plus a two-decimal format without grouping through
	 * setDigitCellStyle.
	 */
	public Cell getOrCreateCellNumber2(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
		}
		setDigitCellStyle(cell, 2);
		return cell;
	}

	/**
	 * Same as getOrCreateCell, plus a three-decimal grouped format through setDigitCellStyle.
	 */
	public Cell getOrCreateCellNumber3(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
		}
		setDigitCellStyle(cell, 3);
		return cell;
	}

	/**
	 * Every call adds a new Arial font to the current workbook, here 12 pt plain black. Callers
	 * styling many cells should keep the returned font rather than call this again for each cell.
	 */
	public Font getFontText() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(false);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	/**
	 * Like getFontText, but the colour is the given POI colour index instead of black.
	 */
	public Font getFontText(short color) {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(false);
		hSSFFont.setColor(color);
		return hSSFFont;
	}

	/**
	 * 8 pt bold black. getFontText08Light differs only by its 50 percent grey colour.
	 */
	public Font getFontText08() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 8);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontText08Light() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 8);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.GREY_50_PERCENT.getIndex());
		return hSSFFont;
	}

	/**
	 * 10 pt italic, not bold, black.
	 */
	public Font getFontTextSmall() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 10);
		hSSFFont.setBold(false);
		hSSFFont.setItalic(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontText10() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 10);
		hSSFFont.setBold(false);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold10() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 10);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold12() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold16() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 16);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	/**
	 * Changes the cell's current style object in place to right alignment and the given font.
	 * Every cell sharing that style changes too, and the same object is returned.
	 */
	public CellStyle setCSRight(Cell cell, Font font) {
		CellStyle csRight = cell.getCellStyle();
		if (csRight == null)
			csRight = workbook.createCellStyle();

		csRight.setAlignment(HorizontalAlignment.RIGHT);
		csRight.setFont(font);
		return csRight;
	}

	/**
	 * Sets right alignment on the cell's current style object and returns it; cells sharing the
	 * style change as well.
	 */
	public CellStyle setCSRight(Cell cell) {
		CellStyle csRight = cell.getCellStyle();
		if (csRight == null)
			csRight = workbook.createCellStyle();

		csRight.setAlignment(HorizontalAlignment.RIGHT);
		return csRight;
	}

	public CellStyle setCSLeft(Cell cell) {
		CellStyle csLeft = cell.getCellStyle();
		if (csLeft == null)
			csLeft = workbook.createCellStyle();

		csLeft.setAlignment(HorizontalAlignment.LEFT);
		return csLeft;
	}

	/**
	 * Sets centre alignment on the cell's current style object and returns it, with the same
	 * sharing effect as setCSRight.
	 */
	public CellStyle setCSCenter(Cell cell) {
		CellStyle csCenter = cell.getCellStyle();
		if (csCenter == null)
			csCenter = workbook.createCellStyle();

		csCenter.setAlignment(HorizontalAlignment.CENTER);
		return csCenter;
	}

	/**
	 * Makes a new style on every call: left aligned, top aligned, wrapped, with the given font.
	 */
	public CellStyle getCSLeft(Font font) {
		CellStyle csLeftTop = workbook.createCellStyle();

		csLeftTop.setAlignment(HorizontalAlignment.LEFT);
		csLeftTop.setWrapText(true);
		csLeftTop.setVerticalAlignment(VerticalAlignment.TOP);
		csLeftTop.setFont(font);
		return csLeftTop;
	}

	/**
	 * The border arguments are applied in the order top, bottom, left, right.
	 */
	public CellStyle getCSLeft(Font font, BorderStyle bt, BorderStyle bb, BorderStyle bl, BorderStyle br) {
		CellStyle csLeftTop = workbook.createCellStyle();

		csLeftTop.setAlignment(HorizontalAlignment.LEFT);
		csLeftTop.setWrapText(true);
		csLeftTop.setVerticalAlignment(VerticalAlignment.TOP);
		csLeftTop.setFont(font);
		csLeftTop.setBorderTop(bt);
		csLeftTop.setBorderBottom(bb);
		csLeftTop.setBorderLeft(bl);
		csLeftTop.setBorderRight(br);
		return csLeftTop;
	}

	/**
	 * Like getCSLeft(Font), but the text sits at the bottom of the cell.
	 */
	public CellStyle getCSLeftBottom(Font font) {
		CellStyle csLeftTop = workbook.createCellStyle();

		csLeftTop.setAlignment(HorizontalAlignment.LEFT);
		csLeftTop.setWrapText(true);
		csLeftTop.setVerticalAlignment(VerticalAlignment.BOTTOM);
		csLeftTop.setFont(font);
		return csLeftTop;
	}

	/**
	 * Makes a new style on every call that centres text both ways, with the given font.
	 */
	public CellStyle getCSCenter(Font font) {
		CellStyle csCenter = workbook.createCellStyle();

		csCenter.setAlignment(HorizontalAlignment.CENTER);
		csCenter.setVerticalAlignment(VerticalAlignment.CENTER);
		csCenter.setFont(font);
		return csCenter;
	}

	/**
	 * Covers columns 0 to till inclusive, so till 3 colours four cells. A missing cell is first
	 * created with a new bold, left-aligned style. The solid fill is then set on the cell's style
	 * object, so cells sharing that style get the colour as well.
	 */
	public void setRowColor(Row row, short colorIndex, int till) {
		Cell cell = null;
		for (int i = 0; i <= till; i++) {
			cell = row.getCell(i);
			if (cell == null) {
				cell = getOrCreateCellText(row, i);
				cell.setCellStyle(getCSLeft(getFontTextBold()));
			}
			if (cell != null) {
				if (cell.getCellStyle() == null) {
					CellStyle cs = workbook.createCellStyle();
					cs.setFillForegroundColor(colorIndex);
					cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					cell.setCellStyle(cs);
				} else {
					cell.getCellStyle().setFillForegroundColor(colorIndex);
					cell.getCellStyle().setFillPattern(FillPatternType.SOLID_FOREGROUND);
				}
			}
		}
	}

	/**
	 * Colours fill and all four border colours white for columns 0 to till inclusive, which hides
	 * the grid lines there. Missing cells get a new white style, and existing styles are changed
	 * in place.
	 */
	public void hideGrid(Row row, int till) {
		Cell cell = null;
		for (int i = 0; i <= till; i++) {
			cell = row.getCell(i);
			if (cell == null) {
				CellStyle style = workbook.createCellStyle();
				style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
				style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
				style.setBottomBorderColor(IndexedColors.WHITE.getIndex());
				style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
				style.setRightBorderColor(IndexedColors.WHITE.getIndex());
				style.setTopBorderColor(IndexedColors.WHITE.getIndex());
				cell = getOrCreateCellText(row, i);
				cell.setCellStyle(style);
			}
			if (cell != null) {
				if (cell.getCellStyle() == null) {
					CellStyle style = workbook.createCellStyle();
					style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
					style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
					style.setBottomBorderColor(IndexedColors.WHITE.getIndex());
					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					style.setTopBorderColor(IndexedColors.WHITE.getIndex());
					cell.setCellStyle(style);
				} else {
					CellStyle style = cell.getCellStyle();
					style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
					style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
					style.setBottomBorderColor(IndexedColors.WHITE.getIndex());
					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					style.setTopBorderColor(IndexedColors.WHITE.getIndex());
				}
			}
		}
	}

	/**
	 * For cells that already have a style, the borders become thin on the sides and top and dotted
	 * at the bottom. The left and top borders are white and the bottom border is light grey. The
	 * right border is white except in the last column, where it is grey, so only the bottom line
	 * and the outer right edge stay visible.
	 */
	public void hideGridBottom(Row row, int till) {
		Cell cell = null;
		for (int i = 0; i <= till; i++) {
			cell = row.getCell(i);
			if (cell == null) {
				CellStyle style = workbook.createCellStyle();
				style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
				style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
				style.setTopBorderColor(IndexedColors.WHITE.getIndex());
				cell = getOrCreateCellText(row, i);
				cell.setCellStyle(style);
			}
			if (cell != null) {
				if (cell.getCellStyle() == null) {
					CellStyle style = workbook.createCellStyle();
					style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
					style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					if (i != till) {
						style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					}
					style.setFillForegroundColor(IndexedColors.BROWN.getIndex());
					cell.setCellStyle(style);
				} else {
					CellStyle style = cell.getCellStyle();
					style.setBorderLeft(BorderStyle.THIN);
					style.setBorderRight(BorderStyle.THIN);
					style.setBorderTop(BorderStyle.THIN);
					style.setBorderBottom(BorderStyle.DOTTED);
					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					if (i != till) {
						style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					} else {
						style.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
					}
					style.setTopBorderColor(IndexedColors.WHITE.getIndex());
					style.setBottomBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
				}
			}
		}
	}

	/**
	 * The digit style is set first, then a bold copy of it is put on the cell.
	 */
	public Cell getOrCreateCellNumber3Bold(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
		}
		setDigitCellStyle(cell, 3);
		CellUtil.setFont(cell, getFontTextBold());
		return cell;
	}

	/**
	 * Replaces \ / ? < > = " : * [ ] with '_' and cuts the result to 31 characters, the Excel
	 * limit for sheet names. "Meter [A]: 1/2" becomes "Meter _A__ 1_2". Null text throws
	 * NullPointerException.
	 */
	public String getValidSheetName(String text) {
		String ret = text;
		ret = ret.replace('\\', '_').replace('/', '_').replace('?', '_').replace('<', '_').replace('>', '_')
				.replace('=', '_').replace('"', '_').replace(':', '_').replace('*', '_').replace('[', '_')
				.replace(']', '_');

		if (ret.length() > 31) {
			ret = ret.substring(0, 31);
		}
		return ret;
	}

	/**
	 * Builds one workbook with one sheet per table, in list order, and writes it to the file. Each
	 * sheet gets an optional merged header text, a from-till row, the header row, data rows and
	 * optional sum rows. An exception is printed and stored on the report with setLastError.
	 */
	public void writeAllExcel(File file) {
		try {
			if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
				workbook = new XSSFWorkbook();
			} else {
				workbook = new HSSFWorkbook();
			}
			PCFormat pcFormat = new PCFormat(workbook);
			workbook.getCreationHelper();
			DataFormat df = workbook.createDataFormat();
			CellStyle csSimpleDate = workbook.createCellStyle();
			csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));
			CellStyle csDate = workbook.createCellStyle();
			csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));
			workbook.createDataFormat();
			CellStyle csRight = workbook.createCellStyle();
			csRight.setAlignment(HorizontalAlignment.RIGHT);
			workbook.createDataFormat();
			int sheetIndex = 0;
			ArrayList<String> checkName = new ArrayList<String>();
			String name = null;
			int n = 0;
			for (MyTable table : tableList) {
				name = table.getNameObject();
				// One counter is shared by all duplicates, so the names A, A, B, A give the sheets
				// A, A_1, B and A_2.
				if (checkName.contains(name)) {
					n++;
					name += "_" + n;
				}
				checkName.add(name);
				// sheetIndex goes up by one for each table, so getOrCreateSheet is always asked
				// for the next new sheet.
				sheet = getOrCreateSheet(sheetIndex++, getValidSheetName(name));
				int rowIndex = 0;
				int col = 0;
				int excelSize = 0;

				Row row = null;
				Cell cell = null;

				if (table.getHeaderText1() != null) {
					row = getOrCreateRow(sheet, rowIndex);
					cell = getOrCreateCell(row, col);
					cell.setCellValue(table.getHeaderText1());
					// The merge spans from column 0 to getHeaderSize()+2.
					sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, table.getHeaderSize() + 2));
					CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
					rowIndex++;
				}
				if (table.isShowFromTill()) {
					row = getOrCreateRow(sheet, rowIndex);
					cell = getOrCreateCell(row, 0);
					cell.setCellValue("Von");
					cell = getOrCreateCell(row, 1);
					cell.setCellValue(table.getDateFrom());
					cell = getOrCreateCell(row, 2);
					cell.setCellValue("bis");
					cell = getOrCreateCell(row, 3);
					cell.setCellValue(table.getDateTill());
					CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
					rowIndex++;
				}
				row = getOrCreateRow(sheet, rowIndex);
				for (String header : table.getHeader()) {
					cell = getOrCreateCell(row, col);
					cell.setCellValue(header);
					if (table.getHeaderAlign() == 1)
						CellUtil.setAlignment(cell, HorizontalAlignment.RIGHT);
					else
						CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
					// Widths follow the same rule as in createFileEXCEL, indexed by column: a
					// configured width times 256, otherwise 4096 for column 0 and autosize for the
					// rest.
					excelSize = table.getExcelSize(col);
					if (excelSize > 0) {
						sheet.setColumnWidth(col, (excelSize * 256));
					} else {
						sheet.autoSizeColumn(col);
						if (col == 0)
							sheet.setColumnWidth(col, 4096);
						else
							sheet.autoSizeColumn(col);
					}
					col++;
				}
				CellStyle style = null;

				for (MyRow myRow : table.rows()) {
					rowIndex++;
					row = getOrCreateRow(sheet, rowIndex);
					if (myRow.isHeader()) {
						cell = getOrCreateCell(row, 0);
						sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, table.getHeaderSize()));
						CellUtil.setAlignment(cell, HorizontalAlignment.CENTER);
						pcFormat.setRowColor(row, 0, 0, IndexedColors.GREY_25_PERCENT.getIndex());
						cell.setCellValue(myRow.getValue(0));
					} else {
						for (int i = 0; i < myRow.size(); i++) {
							if (myRow.isValidNumber(i)) {
								cell = getOrCreateCell(row, i);
								cell.setCellValue(myRow.getValueDouble(i));
								// csRight is set first so that setDigitCellStyle derives its
								// number-formatted style from it and keeps the right alignment.
								// The other order would replace the number format with csRight.
								cell.setCellStyle(csRight);
								setDigitCellStyle(cell, myRow.getDigits(i));
							} else {
								cell = getOrCreateCell(row, i);
								cell.setCellValue(myRow.getValue(i));
								CellUtil.setAlignment(cell, myRow.getAlign(i));
							}
						}
					}
				}
				// The total row uses the label "Summe gesamt: " and needs isShowSum as well as
				// isShowSumGes.
				if (table.isShowSum()) {
					col = 0;
					rowIndex++;
					row = getOrCreateRow(sheet, rowIndex);
					for (String result : table.getResult()) {
						cell = getOrCreateCell(row, col);
						if (isNumber(result)) {
							cell.setCellValue(getDouble(result));
							setDigitCellStyle(cell, getDigits(result));
						} else {
							cell.setCellValue(result);
						}
						cell.setCellStyle(csRight);
						col++;
					}
					if (table.isShowSumGes()) {
						col = 0;
						rowIndex++;
						row = getOrCreateRow(sheet, rowIndex);
						cell = getOrCreateCell(row, col);
						cell.setCellStyle(csRight);
						cell.setCellValue("Summe gesamt: ");
						col++;
						cell = getOrCreateCell(row, col);
						String resultGes = table.getResultGes();
						if (isNumber(resultGes)) {
							cell.setCellValue(getDouble(resultGes));
							setDigitCellStyle(cell, getDigits(resultGes));
						} else {
							cell.setCellValue(resultGes);
						}
						cell.setCellStyle(csRight);
					}
				}

			}

			FileOutputStream out = new FileOutputStream(file);
			workbook.write(out);
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
	}

	/**
	 * Removes every dot and comma and then tries Long.parseLong. "1.234,56" passes as 123456, and
	 * a leading minus is allowed. Null, "", "1e5" and "12 kWh" all return false.
	 */
	public boolean isNumber(String v) {
		boolean ret = false;
		if (v != null && v.length() > 0) {
			try {
				v = v.replaceAll("\\.", "").replaceAll(",", "");
				Long.parseLong(v);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * When both separators appear, dots are thousands separators and the comma is the decimal
	 * point, so "1.234,5" gives 1234.5. A lone comma is the decimal point: "12,5" gives 12.5. Lone
	 * dots are removed: "1.234" gives 1234. Text that is not a number throws
	 * NumberFormatException.
	 */
	public double getDouble(String v) throws Exception {
		double ret = 0;
		int p1 = v.indexOf(".");
		int p2 = v.indexOf(",");
		if (p1 >= 0 && p2 >= 0) {
			ret = Double.parseDouble(v.replaceAll("\\.", "").replace(',', '.'));
		} else if (p2 >= 0) {
			ret = Double.parseDouble(v.replace(',', '.'));
		} else if (p1 >= 0) {
			ret = Double.parseDouble(v.replaceAll("\\.", ""));
		} else {
			ret = Double.parseDouble(v);
		}

		return ret;
	}

	/**
	 * Writes every table into one CSV file. The file is UTF-8 with a byte order mark as soon as
	 * any table passes isUTF8. The from-till line comes from the first table only. Each table adds
	 * a "Report für" line when its name is not blank, then the header line, the rows, the result
	 * line and a blank line. With no tables, no writer is opened. The finally block closes the
	 * writer.
	 */
	public void writeAllCSV(File file) {
		OutputStreamWriter fw = null;
		try {
			boolean isUTF8 = false;
			for (MyTable table : tableList) {
				if (isUTF8(table)) {
					isUTF8 = true;
					break;
				}
			}
			if (tableList.size() > 0) {
				if (isUTF8) {
					fw = Toolbox.getFileWriterUTF8(file);
					fw.write('\ufeff');
				} else
					fw = Toolbox.getFileWriter(file);

				if (tableList.get(0).isShowFromTill()) {
					fw.write(
							"Vom;" + tableList.get(0).getDateFrom() + ";bis;" + tableList.get(0).getDateTill() + "\r\n");
				}
			}
			int l = 0;
			for (MyTable table : tableList) {
				try {
					// A failure here stores the table name with the error on the report and is
					// rethrown to the outer handler, which prints and records it as well.
					if (table.getNameObject() != null && table.getNameObject().trim().length() > 0) {
						fw.write("Report f\u00fcr:;" + table.getNameObject() + "\r\n");
					}
				} catch (Exception e) {
					FODebug.println("table.getNameObject(): " + table.getNameObject());
					report.setLastError(table.getNameObject() + " Error:" + e);
					throw e;
				}
				l = 0;
				for (String header : table.getHeader()) {
					l++;
					if (l < table.getHeaderSize())
						fw.write(header + ";");
					else
						fw.write(header);
				}
				fw.write("\r\n");
				for (MyRow row : table.rows()) {
					for (int i = 0; i < row.size(); i++) {
						// Data cells go through writeISO; headers and results are written
						// directly.
						if (i < row.size() - 1)
							writeISO(fw, row.getValueKomma(i) + ";");
						else
							writeISO(fw, row.getValueKomma(i));
					}
					fw.write("\r\n");
				}
				l = 0;
				// Unlike createFileCSV, the result line is written for every table, whether or not
				// isShowSum is set.
				for (String result : table.getResult()) {
					l++;
					if (l < table.getHeaderSize())
						fw.write(result + ";");
					else
						fw.write(result);
				}
				fw.write("\r\n\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the text. If that write throws, the text is written a second time, and a second
	 * failure goes up to the caller.
	 */
	public void writeISO(OutputStreamWriter fw, String text) throws Exception {
		try {
			fw.write(text);
		} catch (Exception e) {
			byte[] iso885915Data = text.getBytes("ISO-8859-15");
			new String(iso885915Data);
			fw.write(text);
		}
	}

	/**
	 * Creates the list on first use, so callers always get a non-null list they can add to.
	 */
	public ArrayList<ReportError> reportErrors() {
		if (reportErrorList == null) {
			reportErrorList = new ArrayList<ReportError>();
		}
		return reportErrorList;
	}

	public void addError(Object o, String text) {
		ReportError er = new ReportError(o, text);
		reportErrors().add(er);
	}

	public void addError(Object o, Exception e) {
		ReportError er = new ReportError(o, e);
		reportErrors().add(er);
	}

	/**
	 * Checks the field directly so that asking does not create the list.
	 */
	public boolean hasReportErrors() {
		if (reportErrorList != null && reportErrorList.size() > 0)
			return true;
		return false;
	}

	/**
	 * Turns path, separator and punctuation characters, including '.', into '_'. "Report 1.2/3"
	 * becomes "Report 1_2_3", so a file extension has to be added after this call. Null is
	 * returned as null.
	 */
	public String getValidFileName(String t) {
		String ret = t;
		if (ret != null) {
			ret = ret.replace('\\', '_');
			ret = ret.replace('/', '_');
			ret = ret.replace('.', '_');
			ret = ret.replace('>', '_');
			ret = ret.replace('<', '_');
			ret = ret.replace('|', '_');
			ret = ret.replace(':', '_');
			ret = ret.replace(',', '_');
			ret = ret.replace(';', '_');
			ret = ret.replace('?', '_');
		}
		return ret;
	}

	/**
	 * Throws JobException when the report has no folder name or when that path does not exist.
	 */
	public void checkDir(Report report) throws Exception {
		if (Check.isEmpty(report.getDirName())) {
			throw new JobException("Error report:" + report.getName() + ". No folder entry");
		}
		File dir = new File(report.getDirName());
		if (!dir.exists()) {
			throw new JobException("Error report:" + report.getName() + ". Folder: " + report.getDirName() + " not exists");
		}
	}

	/**
	 * A negative digit setting falls back to 4. A null from report.getDigits fails with
	 * NullPointerException when it is unboxed for the comparison.
	 */
	public int getDigits() {
		Integer digits = report.getDigits();
		if (digits < 0)
			digits = 4;
		return digits;
	}

	/**
	 * MailListener callback; it only passes the text to FODebug.p.
	 */
	@Override
	public void writeMailLog(String text) {
		FODebug.p(text);
	}

	public Report getReport() {
		return report;
	}

	/**
	 * Returns the hour chosen in the constructor: the FODate default, or the from-time's hour for
	 * the three period lengths checked there.
	 */
	public int getStartHour() {
		return startHour;
	}
}
