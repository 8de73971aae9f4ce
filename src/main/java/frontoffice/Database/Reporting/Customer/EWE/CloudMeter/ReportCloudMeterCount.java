/*
 * Builds a meter-reading export with one row per channel the user selected. Each row holds a
 * zero-padded delivery point ID and device number, the fixed reading reason "T", the last meter
 * count found in a reference window, its date and the channel unit. The constructor derives that
 * window from the report start time. writeAll picks the HTML, CSV or Excel writer by file type and
 * passes the resulting file to the mail step. All three writers share the same padding and
 * formatting helpers and report progress once per channel.
 */
package frontoffice.Database.Reporting.Customer.EWE.CloudMeter;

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

public class ReportCloudMeterCount extends BasicReport{

	public static final String SHOW_CALC_VALUE="SHOW_CALC_VALUE";
	public static final String SHOW_FROM_TILL="SHOW_FROM_TILL";
	public static final String SHORT_DATE="SHORT_DATE";

	File dir=null;
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";

	WritableWorkbook workbook=null;
	WritableSheet sheet=null;
	boolean showCalcValue=false;
	boolean showFromTill=false;
	long fromRefTime=0;
	long tillRefTime=0;

	boolean shortDate=false;

	@SuppressWarnings("deprecation")
	public ReportCloudMeterCount(Report report) throws Exception{
		super(report);
		// Defaults to true, so getMeterCount uses the corrected value unless the parameter turns
		// it off.
		showCalcValue=report.getParaBoolean(SHOW_CALC_VALUE,true);
		shortDate=report.getParaBoolean(SHORT_DATE,false);
		showFromTill=false;
		// Monat, Woche oder Tag (Periode in Sekunden)
		if (report.getPeriod()==2592000
				||report.getPeriod()==604800
				||report.getPeriod()==86400){
			dateFormat="dd.MM.yyyy";		
		}

		// The reference window comes only from the start time. A start of 14:25:40 on day D
		// becomes 14:00, then 15:00 as the till time; the from time is 00:00 on day D-5. A start
		// at 23:10 rolls the till time to 00:00 on D+1, so the from time is midnight of D-4.
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(report.getFromTime());
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.add(Calendar.HOUR_OF_DAY,+1);
		tillRefTime=c.getTimeInMillis();
		// The till time must be captured before the hour is reset, because the same Calendar is
		// reused to build the from time.
		c.set(Calendar.HOUR_OF_DAY,0);
		c.add(Calendar.DAY_OF_YEAR,-5);
		fromRefTime=c.getTimeInMillis();
		FODebug.p("FROM REF TIME: "+DateTool.getTimeString(fromRefTime));

		// The output directory is checked before its path is stored in dir.
		checkDir(report);		
		dir=new File(report.getDirName());
	}

	/**
	 * Runs a single-file export through writeAll. The per-table path executeDir is not called from
	 * here.
	 */
	public void execute(){
			writeAll();
	}
		
	/**
	 * The print path reuses the HTML writer on a caller-supplied Writer, which writeAllHTML closes
	 * when it finishes.
	 */
	public void writeAllPrint(Writer fw){
		writeAllHTML(fw);
	}
	

	public void writeAll(){
		File file=null;
		// Dateityp: 0=HTML, 1=CSV, 2=EXCEL
		if (report.getFileType()==Report.FILETYPE_HTML){
			file=new File(report.getDirName()
					+System.getProperty("file.separator")
					+report.getFileName(fileDateFormat)+".html");
			try{
				// The writer is not closed here, because writeAllHTML closes it itself.
				OutputStreamWriter fw=Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			}catch (Exception e){
				e.printStackTrace();
				report.setLastError(e);
			}
		}else if (report.getFileType()==Report.FILETYPE_EXCEL){
			// The Excel writer is invoked on the same line that builds the .xls path.
			file=new File(report.getDirName()
					+System.getProperty("file.separator")
					+report.getFileName(fileDateFormat)+".xls");				writeAllExcel(file);
		}else if (report.getFileType()==Report.FILETYPE_CSV){
			file=new File(report.getDirName()
					+System.getProperty("file.separator")
					+report.getFileName(fileDateFormat)+".csv");
			writeAllCSV(file);

		}
		
		// Mailing is attempted even if writing failed, since write errors are only recorded in the
		// report. If the file type matched none of the branches, file stays null and an empty list
		// is passed.
		try {
			ArrayList<File> fileList=new ArrayList<File>();
			if (file!=null)fileList.add(file);
			checkWriteMail(report,fileList);
		}catch (Exception e){
			e.printStackTrace();
			report.setLastError(e);
		}
	}


	/**
	 * Writes one file per entry in tableList, named after the table. Any file type other than
	 * Excel or CSV falls back to HTML. Progress is counted per table, and the collected files go
	 * to mail or FTP at the end. The first exception stops the loop and is stored as the last
	 * error.
	 */
	public void executeDir(){
		File file=null;		
		ArrayList<File> fileList=new ArrayList<File>();
		int pos=0;
		try{			
			setMax(tableList.size());
			for (MyTable table:tableList){
				pos++;
				reportProgress(pos);
				if (report.getFileType()==Report.FILETYPE_EXCEL){
					file=new File(report.getDirName()
							+System.getProperty("file.separator")
							+report.getFileName(table.getNameForFile(),fileDateFormat)+".xls");
					createFileEXCEL(file,table);
				}else if (report.getFileType()==Report.FILETYPE_CSV){
					file=new File(report.getDirName()
							+System.getProperty("file.separator")
							+report.getFileName(table.getNameForFile(),fileDateFormat)+".csv");				
					createFileCSV(file,table);
				}else {
					file=new File(report.getDirName()
							+System.getProperty("file.separator")
							+report.getFileName(table.getNameForFile(),fileDateFormat)+".html");
					createFileHTML(file,table);
				}
				if (file!=null)fileList.add(file);
			}
			checkWriteMailOrFTP(report,objectList,fileList);
		}catch (Exception ex){
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}
	
	public void generateTables(){
	}

	/**
	 * Erzeugt eine komplette EXCEL-Datei aus den Daten.
	 */
	public void writeAllExcel(File file){
		try{
			workbook=Workbook.createWorkbook(file);
			// The sheet name is derived from the report name through getValidSheetName.
			sheet = workbook.createSheet(getValidSheetName(report.getName()),0);
			int row=0;
			int col=0;
						
			WritableFont wf = new WritableFont(WritableFont.ARIAL,10 ,
					WritableFont.NO_BOLD);
			WritableCellFormat cf = new WritableCellFormat(wf);		
			cf.setWrap(false);

			Label l=null;
			// Column widths are set for the six columns written below: ID, device number, reason,
			// reading, timestamp and unit.
			sheet.setColumnView(0,20);
			sheet.setColumnView(1,15);
			sheet.setColumnView(2,15);
			sheet.setColumnView(3,15);
			sheet.setColumnView(4,15);
			sheet.setColumnView(5,10);

			DBObjectList<Channel> channelList=report.userChannelObjects();
			setMax(channelList.size());
			int pos=0;
			l=new Label(0,row,"Abnahmestellen-ID",cf);sheet.addCell(l);
			l=new Label(1,row,"Geräte-Nr.",cf);sheet.addCell(l);
			l=new Label(2,row,"Ablesegrund",cf);sheet.addCell(l);
			l=new Label(3,row,"Ablesestand",cf);sheet.addCell(l);
			l=new Label(4,row,"Zeitstempel",cf);sheet.addCell(l);
			l=new Label(5,row,"Messeinheit",cf);sheet.addCell(l);
			col=1;
			HashMap<Channel,TimeValue> map=new HashMap<>();	
			WritableCellFormat cfn=new WritableCellFormat(NumberFormats.FLOAT);
			jxl.write.Number n=null;
			
			// Data rows start at row 1, directly under the header row. All cells are written as
			// text labels, including the numeric reading.
			for (Channel channel:report.userChannelObjects()){
				row++;
				pos++;
				reportProgress(pos);
				l=new Label(0,row,getAbnahmestellenID(channel),cf);sheet.addCell(l);
				l=new Label(1,row,getGeraeteNr(channel),cf);sheet.addCell(l);
				l=new Label(2,row,"T",cf);sheet.addCell(l);
				
				// Looks up the last reading inside the constructor's window. A null result leaves
				// the reading and timestamp cells empty.
				TimeValue t=channel.getLastMeterCount(fromRefTime, tillRefTime);	
				l=new Label(3,row,getMeterCount(t),cf);sheet.addCell(l);
				l=new Label(4,row,getTimeStamp(t),cf);sheet.addCell(l);
				l=new Label(5,row,channel.getUnit(),cf);sheet.addCell(l);
			}				
			workbook.write();
			workbook.close();
	
		}catch (Exception e){
			e.printStackTrace();
			report.setLastError(e);
		}
	}

	


	/**
	 * Erzeugt eine komplette CSV-Datei aus den Daten.
	 */
	public void writeAllCSV(File file){
		try{
			OutputStreamWriter fw=Toolbox.getFileWriter(file);
			DBObjectList<Channel> channelList=report.userChannelObjects();
			setMax(channelList.size());
			int pos=0;
			// Fields are separated by semicolons and lines end with CRLF. No quoting is applied,
			// so a semicolon inside a value would shift the columns.
			fw.write("Abnahmestellen-ID;Geräte-Nr.;Ablesegrund;Ablesestand;Zeitstempel;Messeinheit\r\n");
			for (Channel channel:channelList){
				pos++;
				reportProgress(pos);
				fw.write(getAbnahmestellenID(channel)+";");
				fw.write(getGeraeteNr(channel)+";");
				fw.write("T;");
				TimeValue t=channel.getLastMeterCount(fromRefTime, tillRefTime);	
				fw.write(getMeterCount(t)+";");
				fw.write(getTimeStamp(t)+";");
				fw.write(channel.getUnit()+"\r\n");				
			}				
			fw.close();	
		}catch (Exception e){
			e.printStackTrace();
			report.setLastError(e);
		}
	}
	
	

	/**
	 * For a channel, returns the object number of its device, or the device name if that number is
	 * empty. Any other object returns its own name.
	 */
	public String getAbnahmestelle(DBObject o) {
		String ret=o.getName();
		if (o instanceof Channel){
			Channel channel=(Channel)o;
			Device device=channel.getDevice();			
			ret=device.getObjectNo();
			if (Check.isEmpty(ret)){
				ret=device.getName();
			}
		}
		return ret;
	}

	/**
	 * Uses the channel's meter name, or the device's meter name if the channel's is empty, trimmed
	 * and left-padded with zeros to 12 characters. For example, "4711" becomes "000000004711";
	 * longer values are kept as they are.
	 */
	public String getGeraeteNr(Channel channel) {
		String ret="";		
		ret=Toolbox.nvl(channel.getMeterName()).trim();
		if (Check.isEmpty(ret)){
			ret=Toolbox.nvl(channel.getDevice().getMeterName()).trim();
		}
		if (ret!=null){
			while (ret.length()<12){
				ret="0"+ret;
			}
		}
		return ret;
	}

	/**
	 * Left-pads to 8 characters with zeros. A non-Channel object keeps the initial "" and so
	 * returns "00000000".
	 */
	public String getAbnahmestellenID(DBObject o) {
		String ret="";
		if (o instanceof Channel){
			Channel channel=(Channel)o;
			ret=channel.getAbnahmeStellenID();
			if (Check.isEmpty(ret)){
				ret="";
			}	
		}
		if (ret!=null){
			while (ret.length()<8){
				ret="0"+ret;
			}
		}
		return ret;
	}

	/**
	 * Returns the channel's AOB value, or "" when it is null or the object is not a Channel.
	 */
	public String getAOB(DBObject o) {
		String ret="";
		if (o instanceof Channel){
			Channel channel=(Channel)o;
			ret=channel.getAOB();
			if (ret==null){
				ret="";
			}	
		}
		return ret;
	}
	
	public String getMALO(DBObject o) {
		String ret="";
		if (o instanceof Channel){
			Channel channel=(Channel)o;
			ret=channel.getMALO();
			if (ret==null){
				ret="";
			}	
		}
		return ret;
	}
	
	
	/**
	 * Formats the value with 3 decimals and turns a decimal comma into a dot, then left-pads with
	 * zeros to 12 characters. An 8-character result gets four leading zeros. A null reading yields
	 * "".
	 */
	public String getMeterCount(TimeValue t){
		String ret="";
		double value=0.0;
		if (t!=null){
			if (showCalcValue){
				value=t.getCorrectedValue();
			}else{
				value=t.getValue();				
			}
			ret=FOFormat.formatNumber(value, 3).replace(',', '.');
			while (ret.length()<12){
				ret="0"+ret;
			}		
		}
		return ret;
	}
	/**
	 * Always uses a date-only pattern, independent of the dateFormat field.
	 */
	public String getTimeStamp(TimeValue t){
		String ret="";
		if (t!=null){
			ret=DateTool.getTimeString("dd.MM.yyyy",t.getTime());
		}
		return ret;		
	}

	
	/**
	 * Writes the same six columns as the CSV and Excel writers as a plain HTML table without
	 * escaping, then closes the writer.
	 */
	public void writeAllHTML(Writer fw){
		try{
			DBObjectList<Channel> channelList=report.userChannelObjects();
			setMax(channelList.size());
			fw.write("<HTML><BODY>\r\n");
			fw.write("<TABLE>\r\n");
			fw.write("<tr><td>AbnahmestellenID</td><td>Geräte-Nr.</td><td>Ablesegrund</td><td>Ablesestand</td><td>Zeitstempel</td><td>Messeinheit</td></tr>\r\n");
			int pos=0;
			for (Channel channel:channelList){
				pos++;
				reportProgress(pos);
				fw.write("<tr>");
				fw.write("<td>"+getAbnahmestellenID(channel)+"</td>");
				fw.write("<td>"+getGeraeteNr(channel)+"</td>");
				fw.write("<td>T</td>");
				TimeValue t=channel.getLastMeterCount(fromRefTime, tillRefTime);	
				fw.write("<td>"+getMeterCount(t)+"</td>");
				fw.write("<td>"+getTimeStamp(t)+"</td>");
				fw.write("<td>"+channel.getUnit()+"</td>");				
				fw.write("</tr>\r\n");	
			}	
			fw.write("</table></BODY></HTML>\r\n");
			fw.close();	
		}catch (Exception e){
			e.printStackTrace();
			report.setLastError(e);
		}
	}
	
	
	/**
	 * Wraps every element except the last in a td cell and appends the last element unwrapped. An
	 * empty array fails on t[-1].
	 */
	public String getText(String[] t){
		String ret="";
		for (int i=0;i<t.length-1;i++){
			ret+="<td>"+t[i]+"</td>";
		}
		ret+=t[t.length-1];
		return ret;
	}
	

	/**
	 * Sortiert eine ArrayList von Long
	 */
	public static synchronized void sort(ArrayList<Long> list) {
		// Sorts in ascending natural order of Long; a null element makes compareTo throw.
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
