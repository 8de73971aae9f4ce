/*
 * Produces a meter reading list with one line per selected channel: AOB, address, device number,
 * market location, a fixed reason code T, and the last meter count at a reference time with its
 * date. The constructor fixes that reference time from the report's start and ensures the
 * directory. writeAll then picks HTML, Excel or CSV by the report's file type, writes one file and
 * passes it to checkWriteMail. Getter methods turn a channel into the text of each column, falling
 * back from channel to device to device location where data is missing. All three output formats
 * call the same getters.
 */
package frontoffice.Database.Reporting.Customer.EWE.AbrechnerReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReportAbrechner extends BasicReport {

	/**
	 * Report parameter key. When true, which is the default, meter counts use corrected values
	 * instead of raw ones.
	 */
	public static final String SHOW_CALC_VALUE = "SHOW_CALC_VALUE";
	public static final String SHOW_FROM_TILL = "SHOW_FROM_TILL";
	
	File dir = null;
	
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";

	WritableWorkbook workbook = null;
	WritableSheet sheet = null;

	boolean showCalcValue = false;
	boolean showFromTill = false;
	/**
	 * Instant passed to getLastMeterCount for every channel; it is set once in the constructor.
	 */
	long refTime = 0;
	
	public ReportAbrechner(Report r) throws Exception {
		super(r);
		showCalcValue = r.getParaBoolean(SHOW_CALC_VALUE, true);
		showFromTill = false;
		if( (r.getPeriod() == 2592000) || (r.getPeriod() == 604800 || (r.getPeriod() == 86400)) ) {
			dateFormat = "dd.MM.yyyy";
		}
		// Example: a start at 14:37:12 gives 14:00:00. A start anywhere in the midnight hour gives
		// 10:00 of that day, because after clearing the minutes the hour is 0.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(r.getFromTime());
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		if(c.get(Calendar.HOUR_OF_DAY) == 0) {
			c.set(Calendar.HOUR_OF_DAY, 10);
		}
		refTime = c.getTimeInMillis();
		
		FODebug.p("REFTIME: " + DateTool.getTimeString(refTime));
		
		// checkDir must succeed before dir is taken from the report's directory name.
		checkDir(r);		
		dir = new File(r.getDirName());
	}

	public void execute() {
		writeAll();
	}

	@Override
	public void writeAllPrint(Writer fw) {
		writeAllHTML(fw);
	}

	public void writeAll() {
		File file = null;
		// Only HTML, Excel and CSV produce a file. Any other type leaves file null, so an empty
		// list is mailed.
		if(report.getFileType() == Report.FILETYPE_HTML) {
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
			try {
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				// writeAllHTML closes this writer itself.
				writeAllHTML(fw);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		else if(report.getFileType() == Report.FILETYPE_EXCEL) {
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
			writeAllExcel(file);
		}
		else if(report.getFileType() == Report.FILETYPE_CSV) {
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
			writeAllCSV(file);
		}
		try {
			ArrayList<File> fileList = new ArrayList<>();
			if(file != null) {
				fileList.add(file);
			}
			checkWriteMail(report, fileList);
		}
		catch(Exception e) {
			e.printStackTrace();
			// Mail failures are also stored on the report as its last error.
			report.setLastError(e);
		}
	}	
	
	/**
	 * create from every MyTable one file
	 */
	public void executeDir() {
		// Files are named after table.getNameForFile(). File types other than Excel and CSV fall
		// back to HTML, and all files go out together through checkWriteMailOrFTP along with
		// objectList.
		File file = null;
		ArrayList<File> fileList = new ArrayList<>();

		try {
			int pos = 0;
			setMax(tableList.size());
			for (MyTable table : tableList) {
				pos++;
				reportProgress(pos);
				if(report.getFileType() == Report.FILETYPE_EXCEL) {
					file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".xls");
					createFileEXCEL(file, table);
				}
				else if(report.getFileType() == Report.FILETYPE_CSV) {
					file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
					createFileCSV(file, table);
				}
				else {
					file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
					createFileHTML(file, table);
				}

				if(file  != null) {
					fileList.add(file);
				}
			} 
			checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}
	
	public void generateTables() {
	}
	
	@Override
	public void writeAllExcel(File file) {
		try	{
			workbook = Workbook.createWorkbook(file);
			sheet = workbook.createSheet(getValidSheetName(report.getName()), 0);
			int row = 0;
			int col = 0;
			WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
			WritableCellFormat cf = new WritableCellFormat(wf);
			cf.setWrap(false);
			Label l = null;
			// The widths match the ten columns below. The Excel sheet has no Ableseart column,
			// unlike the CSV and HTML output, which have eleven.
			sheet.setColumnView(0, 20);
			sheet.setColumnView(1, 20);
			sheet.setColumnView(2, 15);
			sheet.setColumnView(3, 15);
			sheet.setColumnView(4, 15);
			sheet.setColumnView(5, 15);
			sheet.setColumnView(6, 15);
			sheet.setColumnView(7, 15);
			sheet.setColumnView(8, 10);
			sheet.setColumnView(9, 15);			
			
			DBObjectList<Channel> channelList = report.userChannelObjects();
			setMax(channelList.size());
			
			int pos = 0;
			
			l = new Label(0, row, "AOB", cf);
			sheet.addCell(l);
			l = new Label(1, row, "Straße", cf);
			sheet.addCell(l);
			l = new Label(2, row, "Hausnummer", cf);
			sheet.addCell(l);
			l = new Label(3, row, "PLZ", cf);
			sheet.addCell(l);
			l = new Label(4, row, "Ort", cf);
			sheet.addCell(l);
			l = new Label(5, row, "Gerät", cf);
			sheet.addCell(l);
			l = new Label(6, row, "Marktlokation", cf);
			sheet.addCell(l);
			l = new Label(7, row, "Ablesegrund", cf);
			sheet.addCell(l);
			l = new Label(8, row, "Ablesestand", cf);
			sheet.addCell(l);
			l = new Label(9, row, "Zeitstempel", cf);
			sheet.addCell(l);
			col = 1;
			
			HashMap<String,Integer> times = new HashMap<>();
			
			WritableCellFormat f = new WritableCellFormat(NumberFormats.FLOAT); 
			jxl.write.Number n = null;
			
			// Row 0 is the header; each channel takes the next row, in the order
			// userChannelObjects returns them.
			for(Channel channel : report.userChannelObjects()) {
				row++;
				pos++;
				reportProgress(pos);
				l = new Label(0, row, getAOB(channel), cf);
				sheet.addCell(l);
				l = new Label(1, row, getStreet(channel), cf);
				sheet.addCell(l);
				l = new Label(2, row, getStreetNr(channel), cf);
				sheet.addCell(l);
				l = new Label(3, row, getPostalCode(channel), cf);
				sheet.addCell(l);
				l = new Label(4, row, getCity(channel), cf);
				sheet.addCell(l);
				l = new Label(5, row, getGeraeteNr(channel), cf);
				sheet.addCell(l);
				l = new Label(6, row, getMALO(channel), cf);
				sheet.addCell(l);
				l = new Label(7, row, "T", cf);
				sheet.addCell(l);
				// A null reading leaves both the count cell and the timestamp cell empty, through
				// getMeterCount and getTimeStamp.
				TimeValue t = channel.getLastMeterCount(refTime, false);	
				l = new Label(8, row, getMeterCount(t), cf);
				sheet.addCell(l);
				l = new Label(9, row, getTimeStamp(t), cf);
				sheet.addCell(l);
			}
			workbook.write();
			workbook.close();			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
	public String getStreet(DBObject o) {
		// Takes the device's street and falls back to the device location's street when it is
		// empty; the result passes through Toolbox.nvl. For anything but a Channel, the empty
		// string goes through nvl.
		String ret = "";
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			ret = channel.getDevice().getStreet();
			if(Check.isEmpty(ret)) {
				ret = channel.getDevice().getDeviceLocation().getStreet();
			}
		}
		ret = Toolbox.nvl(ret);
		return ret;
	}	

	
	public String getStreetNr(DBObject o) {
		// The house number column is always written empty.
		String ret = "";
		return ret;
	}	
	
	public String getPostalCode(DBObject o) {
		// Same fallback as getStreet: the device postal code first, then the device location's.
		String ret = "";
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			ret = channel.getDevice().getPostalCode();
			if(Check.isEmpty(ret)) {
				ret = channel.getDevice().getDeviceLocation().getPostalCode();
			}
		}
		ret = Toolbox.nvl(ret);
		return ret;
	}	
	
	public String getCity(DBObject o) {
		// Same device-then-location fallback, applied to the city.
		String ret = "";
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			ret = channel.getDevice().getCity();
			if(Check.isEmpty(ret)) {
				ret = channel.getDevice().getDeviceLocation().getCity();
			}
		}
		ret = Toolbox.nvl(ret);
		return ret;
	}	
	
	
	@Override
	public void writeAllCSV(File file) {
		try	{
			// The header contains ß and ä, written here as UTF-8. Fields are separated by
			// semicolons, lines end with CRLF, and there is no trailing separator.
			OutputStreamWriter fw = Toolbox.getFileWriter(file, Charset.forName("UTF-8"));
			DBObjectList<Channel> channelList = report.userChannelObjects();
			setMax(channelList.size());
			int pos = 0;
			
			fw.write("AOB" +";");
			fw.write("Straße" +";");
			fw.write("Hausnummer" +";");
			fw.write("PLZ" +";");
			fw.write("Ort" +";");
			fw.write("Gerät" +";");
			fw.write("Marktlokation" +";");
			fw.write("Ablesegrund" +";");
			fw.write("Ableseart" +";");
			fw.write("Ablesestand" +";");
			fw.write("Zeitstempel");
			fw.write("\r\n");
			
			
			// Each row has eleven fields, matching the header, and the Ableseart field is always
			// empty.
			for(Channel channel : channelList) {
				pos++;
				reportProgress(pos);
				fw.write(getAOB(channel) + ";");
				fw.write(getStreet(channel) + ";");
				fw.write(getStreetNr(channel) + ";");
				fw.write(getPostalCode(channel) + ";");
				fw.write(getCity(channel) + ";");			
				fw.write(getGeraeteNr(channel) + ";");
				fw.write(getMALO(channel) + ";");			
				fw.write("T" +";");// Ablesegrund
				fw.write(";"); // Ableseart
				TimeValue t = channel.getLastMeterCount(refTime, false);	
				fw.write(getMeterCount(t) + ";");
				fw.write("" + getTimeStamp(t));
				fw.write("\r\n");
			}
			fw.close();		
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
	public String getAbnahmestelle(DBObject o) {
		// Non-Channel objects keep their own name. For a Channel, the device's object number is
		// used, or the device name when that number is null or empty.
		String ret = o.getName();
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			Device device = channel.getDevice();
			ret = device.getObjectNo();
			if(ret == null || ret.length() < 1) {
				ret = device.getName();
			}
		}
		return ret;
	}	
	
	public String getGeraeteNr(DBObject o) {
		// The meter name falls back from channel to device to the channel's short name;
		// non-Channel objects start from their own name.
		String ret = o.getName();
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			ret = channel.getMeterName();
			if(Check.isEmpty(ret)) {
				ret = channel.getDevice().getMeterName();
			}
			if(Check.isEmpty(ret)) {
				ret = channel.getShortName();
			}
		}
		// Only the last five characters are kept, then trimmed: XY-0012345 becomes 12345, and XY
		// 1234 becomes 1234.
		if(ret != null && ret.length() > 5) {
			ret = ret.substring(ret.length()-5).trim();
		}
		return ret;
	}	
	
	public String getAbnahmestellenID(DBObject o) {
		// A null or empty ID becomes the empty string, as does any non-Channel object; getAOB and
		// getMALO follow the same rule.
		String ret = "";
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			ret =  channel.getAbnahmeStellenID();
			if(ret == null || ret.length() < 1) {
				ret = "";
			}
		}
		return ret;
	}	
	
	public String getAOB(DBObject o) {
		String ret = "";
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			ret =  channel.getAOB();
			if(ret == null || ret.length() < 1) {
				ret = "";
			}
		}
		return ret;
	}	
	
	public String getMALO(DBObject o) {
		String ret = "";
		if(o instanceof Channel) {
			Channel channel = (Channel) o;
			ret =  channel.getMALO();
			if(ret == null || ret.length() < 1) {
				ret = "";
			}
		}
		return ret;
	}	
	
	public String getMeterCount(TimeValue t) {
		String ret = "";
		double value = 0;
		// showCalcValue picks the corrected or raw value. The number goes through
		// FOFormat.formatNumber(value, 0), commas become dots, and the text is left-padded with
		// zeros to 12 characters, so a formatted 4711 becomes 000000004711. Longer text is not
		// cut, and a null reading gives an empty string.
		if(t != null) {
			if(showCalcValue) {
				value= t.getCorrectedValue();
			}
			else {
				value= t.getValue();
			}
			ret =  FOFormat.formatNumber(value, 0).replace(',', '.');
			// pad with leading zeros to 12 digits
			while(ret.length() < 12) {
				ret = "0" + ret;
			}
			return ret;
		}
		return ret;
	}	
	
	public String getTimeStamp(TimeValue t) {
		String ret = "";
		// Only the date of the reading is shown, as dd.MM.yyyy; a null reading gives an empty
		// string.
		if(t != null) {
			ret =  DateTool.getTimeString("dd.MM.yyyy", t.getTime());
		}
		return ret;
	}	
	
	
	@Override
	public void writeAllHTML(Writer fw) {
		try	{
			// Writes the same eleven columns as the CSV as an HTML table, one row per channel. It
			// closes the writer at the end, including one passed in through writeAllPrint.
			DBObjectList<Channel> channelList = report.userChannelObjects();
			setMax(channelList.size());
			
			fw.write("<HTML><BODY>\r\n");
			fw.write("<TABLE>\r\n");
			fw.write("<tr><td>AOB</td><td>Straße</td><td>Hausnummer</td><td>PLZ</td><td>Ort</td><td>Gerät</td><td>Marktlokation</td>" +
					"<td>Ablesegrund</td><td>Ableseart</td><td>Ablesestand</td><td>Zeitstempel</td></tr>\r\n");
			
			int pos = 0;
			
			for(Channel channel : channelList) {
				pos++;
				reportProgress(pos);
				
				fw.write("<tr>");
				fw.write("<td>" + getAOB(channel) + "</td>");
				fw.write("<td>" + getStreet(channel) + "</td>");
				fw.write("<td>" + getStreetNr(channel) + "</td>");
				fw.write("<td>" + getPostalCode(channel) + "</td>");
				fw.write("<td>" + getCity(channel) + "</td>");   
				fw.write("<td>" + getGeraeteNr(channel) + "</td>");
				fw.write("<td>" + getMALO(channel) + "</td>");			
				fw.write("<td>T" + "</td>");// Ablesegrund
				fw.write("<td></td>"); // Ableseart
				TimeValue t = channel.getLastMeterCount(refTime, false);	
				fw.write("<td>" + getMeterCount(t) + "</td>");
				fw.write("<td>" + getTimeStamp(t) + "</td>");
				fw.write("</tr>\r\n");
			}			
			fw.write("</table></BODY></HTML>\r\n");
			fw.close();		
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}	
	

	
	public String getText(String[] t) {
		String ret = "";
		// Wraps every element but the last in td cells and appends the last one as is. An empty
		// array throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < t.length-1; ++i) {
			ret += "<td>" + t[i] + "</td>";
		}
		ret += t[t.length-1];
		return ret;
	}	
	
	
	
	/**
	 * sort the timestamps
	 */
	public synchronized static void sort(ArrayList<Long> list) {
		// Ascending natural order of the Long values; a null element throws NullPointerException
		// from compareTo.
		Comparator<Long> myComparator = new Comparator<Long>() {
			public int compare(Long o1, Long o2) {
				int result = 0;
				result = o1.compareTo(o2);
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}
}
