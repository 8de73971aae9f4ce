/*
 * Builds a kWh consumption report for three devices picked from the report's device selection: a
 * u1601 (found by name, short name or having four channels), a w1600 and a u1600. The constructor
 * fixes the time range, fills two parallel lists of 24 channel names and prepares the output
 * folder. execute then either writes HTML into a preset single file via writeAll, or calls
 * executeDir, which writes an .xls or .html file and passes it to checkWriteMailOrFTP. writeAll
 * and createFileEXCEL lay out the same figures: a total, each u1601 channel, 24 paired w1600/u1600
 * rows and sums for rows 1-8, 9-16 and 17-24.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ReportU1600 extends BasicReport {
	/**
	 * Set only by initFile for a one-file report; a non-null value makes execute write HTML here
	 * instead of going through executeDir.
	 */
	File file=null;
	File dir=null;
	/**
	 * The constructor replaces this with a date-only pattern for day, week and 30-day periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern passed to report.getFileName for every generated file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";

	// Excel
	WritableWorkbook workbook=null;
	/**
	 * Shared with setText, so sheet and cf must be assigned in createFileEXCEL before any cell is
	 * written.
	 */
	WritableSheet sheet=null;
	WritableCellFormat cf=null;

	DBObjectList<Device> objectList = null; // all selected devices
	long from=0L;
	long till=0L;
	/**
	 * Both lists are read in parallel by index: entry n of channelList1 is a w1600 channel, and
	 * entry n of channelList2 is the u1600 channel shown beside it.
	 */
	ArrayList<String> channelList1 = new ArrayList<String>();
	ArrayList<String> channelList2 = new ArrayList<String>();

	public ReportU1600(Report report) throws Exception {
		super(report);
		this.from = report.getFromTime();
		this.till = report.getTillTime();
		channelList1.add("L103w");
		channelList1.add("L103b");
		channelList1.add("L105");
		channelList1.add("L107");
		channelList1.add("L108");
		channelList1.add("L109");
		channelList1.add("L110");
		channelList1.add("L112");
		channelList1.add("L113");
		channelList1.add("L114");
		channelList1.add("L115");
		channelList1.add("L116");
		channelList1.add("L117");
		channelList1.add("L118");
		channelList1.add("L120");
		channelList1.add("L121");
		channelList1.add("L122");
		channelList1.add("L123");
		channelList1.add("L124");
		channelList1.add("L125");
		channelList1.add("L126");
		channelList1.add("L127");
		channelList1.add("L128");
		channelList1.add("L129");
		channelList2.add("L203w");
		channelList2.add("L203b");
		channelList2.add("L205");
		channelList2.add("L207");
		channelList2.add("L208");
		channelList2.add("L209");
		channelList2.add("L210");
		channelList2.add("L212");
		channelList2.add("L213");
		channelList2.add("L214");
		channelList2.add("L215");
		channelList2.add("L216");
		channelList2.add("L217");
		channelList2.add("L218");
		channelList2.add("L220");
		channelList2.add("L221");
		channelList2.add("L222");
		channelList2.add("L223");
		channelList2.add("L224");
		channelList2.add("L225");
		channelList2.add("L226");
		channelList2.add("L227");
		channelList2.add("L228");
		channelList2.add("L229");
		// 604800 and 86400 seconds are one week and one day.
		if (report.getPeriod()==2592000 || 
			report.getPeriod()==604800 || 
			report.getPeriod()==86400	) {
			dateFormat = "dd.MM.yyyy"; 
		}
		if (report.getDirName()!=null && report.getDirName().length()>0) {
			dir = new File(report.getDirName());
			// A failure in mkdirs is only printed; the second exists check below decides whether
			// construction fails.
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!dir.exists()) { // throw Exception if not exists
				throw new Exception("Folder: "+report.getDirName()+" not exists");
			}
			// Fixing the .html target now is what later switches execute into file mode.
			if (report.oneFile()) { // create file if one File selected
				initFile(); // create a global file if set
			}
		}
	}

	private void initFile() {
		file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
	}		

	public void execute() throws Exception { 
		OutputStreamWriter fw = null;
		try {
			// An empty selection raises JobException; remote, database and SQL failures are only
			// printed, and objectList keeps its previous value.
			objectList = report.userDeviceObjects();
			if (objectList.size()==0) {
				throw new JobException("no device selected");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (file!=null) { // file mode
			try {
				fw = Toolbox.getFileWriter(file);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
	        // writeAll writes and also closes the writer.
	        writeAll(fw);
		} else if (dir!=null) { // write to file direct or FTP or Mail after
			executeDir();
	    }
	}

	public void writeAllPrint (Writer fw) {	// write data for print
		writeAll(fw);
	}

	/**
	 * Reloads the selection from the report on every call and caches it in objectList; if loading
	 * fails, the list held before is returned.
	 */
	public DBObjectList<Device> getObjectList() {
		try {
			objectList = report.userDeviceObjects();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objectList;
	}
	public void writeAll(Writer fw) { 
		double v1=0.0;
        try {
			fw.write("<HTML><BODY>\r\n");

			fw.write("<TABLE BORDER=1>\r\n");
			// Progress counts against the device count: step 1 after the devices are matched, step
			// 2 after the tables, then max.
			setMax(getObjectList().size());
			int pos=0;
			Device u1601=null;
			Device w1600=null;
			Device u1600=null;
			// Each role takes the first matching device in list order. Because the tests are
			// chained with else, a device claimed as u1601 is never tried for the other roles. For
			// example, a device named w1600 with exactly four channels that comes first becomes
			// u1601.
			for (Device device : objectList) {
				if (u1601==null && (device.channels().size()==4 
						    || device.getName().equalsIgnoreCase("u1601")
							|| device.getShortName().equalsIgnoreCase("u1601"))) {
					u1601=device;
				} else if (w1600==null && (
								device.getName().equalsIgnoreCase("w1600")
							 || device.getShortName().equalsIgnoreCase("w1600"))) {
					w1600=device;
				} else if (u1600==null && (
								device.getName().equalsIgnoreCase("u1600")
							 || device.getShortName().equalsIgnoreCase("u1600"))) {
					u1600=device;
				}
			}
			pos++;
			reportProgress(pos);
			fw.write("<TABLE BORDER=1>\r\n");
			// For the 30-day period the header shows the month name and year of from; otherwise it
			// shows the exact from and till timestamps.
			if (report.getPeriod()==2592000) {
				fw.write("<TR><TD>"+DateTool.getTimeString("MMMMM", from)+"</TD><TD>"+DateTool.getTimeString("yyyy", from)+"</TD><TD> </TD></TR>\r\n");
			} else {
				fw.write("<TR><TD>"+DateTool.getTimeString("dd.MM.yyyy HH:mm", from)+"</TD><TD> -</TD><TD>"+DateTool.getTimeString("dd.MM.yyyy HH:mm", till)+"</TD></TR>\r\n");
			}
			fw.write("<TR><TD> </TD><TD> </TD></TR>\r\n");
			// The total comes from getSumU1601, so only u1601 channels whose names start with W
			// count.
			fw.write("<TR><TD>Gesammt:</TD><TD>"+FOFormat.formatNumber(getSumU1601(u1601),0)+"</TD><TD>kWh </TD></TR>\r\n");
			fw.write("<TR><TD> </TD><TD> </TD><TD> </TD></TR>\r\n");

			fw.write("<TR><TD> </TD><TD> </TD><TD> </TD></TR>\r\n");
			fw.write("<TR><TD>E:"+u1601.getName()+"</TD><TD> </TD><TD> </TD></TR>\r\n");
			for (Channel channel : u1601.channels()) {
				fw.write("<TR><TD>"+channel.getName()+"+ </TD><TD>"+channel.getSum(from, till)+"</TD><TD>kWh</TD></TR>\r\n");
			}
			fw.write("</TABLE>\r\n");
			fw.write("<TABLE BORDER=1>\r\n");

			fw.write("<TR><TD>E1:"+w1600.getName()+"</TD><TD> </TD><TD> </TD><TD> </TD><TD>E2:"+u1600.getName()+"</TD></TR>");
			Channel channel=null;
			double sum1_8_1=0.0;
			double sum1_8_2=0.0;
			double sum9_16_1=0.0;
			double sum9_16_2=0.0;
			double sum17_24_1=0.0;
			double sum17_24_2=0.0;
			double v2=0.0;
			int i=0;
			// i runs from 1 to 24, and row i pairs entry i-1 of both lists. For example, i=9 shows
			// L113 from w1600 and L213 from u1600, and both values add to the 9-16 sums.
			for (String channelName:channelList1) {
				i++;
				fw.write("<TR>");
				channel = w1600.getChannel(channelName);
				v1 = channel.getSum(from, till);
				fw.write("<TD>"+channel.getName()+"</TD><TD>"+FOFormat.formatNumber(v1,0)+"</TD>");
				fw.write("<TD>kWh</TD></TD><TD></TD>");
				channelName=channelList2.get(i-1);
				channel = u1600.getChannel(channelName);
				v2 = channel.getSum(from, till);
				fw.write("<TD>"+channel.getName()+"</TD><TD>"+FOFormat.formatNumber(v2,0)+"</TD>");
				fw.write("<TD>kWh</TD></TD>");
				fw.write("</TR>\r\n");
				if (i<=8) {
					sum1_8_1+=v1;
					sum1_8_2+=v2;
				} else if (i<=16) {
					sum9_16_1+=v1;
					sum9_16_2+=v2;
				} else if (i<=24) {
					sum17_24_1+=v1;
					sum17_24_2+=v2;
				}
			}
			fw.write("<TR><TD>Summe1-8</TD><TD>"+FOFormat.formatNumber(sum1_8_1,0)+"</TD><TD>kWh</TD><TD> </TD>");	
			fw.write("<TD>Summe1-8</TD><TD>"+FOFormat.formatNumber(sum1_8_2,0)+"</TD><TD>kWh</TD></TR>\r\n");
			fw.write("<TR><TD>Summe9-16</TD><TD>"+FOFormat.formatNumber(sum9_16_1,0)+"</TD><TD>kWh</TD><TD> </TD>");	
			fw.write("<TD>Summe9-16</TD><TD>"+FOFormat.formatNumber(sum9_16_2,0)+"</TD><TD>kWh</TD></TR>\r\n");
			fw.write("<TR><TD>Summe17-24</TD><TD>"+FOFormat.formatNumber(sum17_24_1,0)+"</TD><TD>kWh</TD><TD> </TD>");
			fw.write("<TD>Summe17-24</TD><TD>"+FOFormat.formatNumber(sum17_24_2,0)+"</TD><TD>kWh</TD></TR>\r\n");
			fw.write("</TABLE>\r\n");

			fw.write("</BODY></HTML>\r\n");
			pos++;
			reportProgress(pos);
			reportProgress(max);
			// The writer is closed here, so callers must not write to it afterwards.
			fw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds the from-till sum of each channel whose name starts with an uppercase W; the device's
	 * other channels are left out.
	 */
	public double getSumU1601 (Device device) throws Exception {
		double ret=0.0;
		for (Channel channel : device.channels()) {
			if (channel.getName().startsWith("W")) {
				ret+= channel.getSum(from, till);
			}
		}
		return ret;
	}

// dir file mode
//////////////////////////////////////////////////////////

	public void executeDir() { 
		// This local variable hides the field, so the one-file target is not used here.
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();

		try {
			int pos=0;
		    pos++;
		    reportProgress(pos);
			// Only EXCEL and HTML produce a file; any other file type leaves file null, and an
			// empty list is passed on.
			if (report.getFileType()==Report.FILETYPE_EXCEL) {
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
				createFileEXCEL(file);
			} else if (report.getFileType()==Report.FILETYPE_HTML) {
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
				createFileHTML(file);
			}
			// Only a file that actually exists on disk is handed to checkWriteMailOrFTP along with
			// the device list.
			if (file!=null && file.exists()) {
				fileList.add(file);
			}
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void createFileHTML(File file) {
		try {
			OutputStreamWriter fw = Toolbox.getFileWriter(file);
			 // write data
			writeAll(fw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createFileEXCEL(File file) {
		try {
			setMax(getObjectList().size());
			int pos=0;
			Device u1601=null;
			Device w1600=null;
			Device u1600=null;
			// The devices are matched exactly as in writeAll, so both formats pick the same three
			// devices.
			for (Device device : objectList) {
				if (u1601==null && (device.channels().size()==4 
						    || device.getName().equalsIgnoreCase("u1601")
							|| device.getShortName().equalsIgnoreCase("u1601"))) {
					u1601=device;
				} else if (w1600==null && (
								device.getName().equalsIgnoreCase("w1600")
							 || device.getShortName().equalsIgnoreCase("w1600"))) {
					w1600=device;
				} else if (u1600==null && (
								device.getName().equalsIgnoreCase("u1600")
							 || device.getShortName().equalsIgnoreCase("u1600"))) {
					u1600=device;
				}
			}
			pos++;
			reportProgress(pos);
			
	    	// The sheet is named after today's date, not the reported period.
	    	workbook = Workbook.createWorkbook(file);
    		sheet = workbook.createSheet(getValidSheetName(DateTool.getCurrentTimeString("dd.MM.yyyy")),0);
			WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
			cf = new WritableCellFormat(wf);
			cf.setWrap(false);
		    Label l = null;
			int row=0;
			int col=0;
			// setText takes the column first, then the row; row 0 holds the period and row 2 the
			// total.
			if (report.getPeriod()==2592000) {
				setText(0,0,DateTool.getTimeString("MMMMM", from));
				setText(1,0,DateTool.getTimeString("yyyy", from));
			} else {
				setText(0,0,"von:");
				setText(1,0,DateTool.getTimeString("dd.MM.yyyy HH:mm", from));
				setText(2,0,"bis");
				setText(3,0,DateTool.getTimeString("dd.MM.yyyy HH:mm", till));
			}
			setText(0,2,"Gesammt:");
			setText(1,2, getSumU1601(u1601));
			setText(2,2,"kWh");

				// The short name is appended after a slash only when it differs from the name,
				// ignoring case.
				if (u1601.getName().equalsIgnoreCase(u1601.getShortName())) {
					setText(0,5,"E:"+u1601.getName());
				} else {
					setText(0,5,"E:"+u1601.getName()+"/"+u1601.getShortName());
				}
				Channel channel=null;
				int i=0;
				// u1601 channels fill rows from 6 upward; with four channels they end at row 9,
				// just above the row-10 headers.
				for (Channel ch : u1601.channels()) {
					channel = ch;
					setText(0,6+i,channel.getName());
					setText(1,6+i,channel.getSum(from, till));
					setText(2,6+i,"kWh");
					i++;
				}
				if (w1600.getName().equalsIgnoreCase(w1600.getShortName())) {
					setText(0,10,"E1:"+w1600.getName());
				} else {
					setText(0,10,"E1:"+w1600.getName()+"/"+w1600.getShortName());
				}
				if (u1600.getName().equalsIgnoreCase(u1600.getShortName())) {
					setText(4,10,"E2:"+u1600.getName());
				} else {
					setText(4,10,"E2:"+u1600.getName()+"/"+u1600.getShortName());
				}
				double sum1_8_1=0.0;
				double sum1_8_2=0.0;
				double sum9_16_1=0.0;
				double sum9_16_2=0.0;
				double sum17_24_1=0.0;
				double sum17_24_2=0.0;
				double v1=0.0;
				double v2=0.0;
				i=0;
				// Pair i lands on row 10+i, so the 24 pairs fill rows 11 to 34 and the block sums
				// follow on rows 35 to 37. w1600 uses columns 0-2 and u1600 columns 4-6.
				for (String channelName:channelList1) {
					i++;
					channel = w1600.getChannel(channelName);
					v1 = channel.getSum(from, till);
					setText(0,10+i,channel.getName());
					// Values go through the String overload, so jxl stores them as text cells
					// rounded to zero decimals.
					setText(1,10+i,FOFormat.formatNumber(v1,0));
					setText(2,10+i,"kWh");

					channelName=channelList2.get(i-1);
					channel = u1600.getChannel(channelName);
					v2 = channel.getSum(from, till);
					setText(4,10+i,channel.getName());
					setText(5,10+i,FOFormat.formatNumber(v2,0));
					setText(6,10+i,"kWh");

					if (i<=8) {
						sum1_8_1+=v1;
						sum1_8_2+=v2;
					} else if (i<=16) {
						sum9_16_1+=v1;
						sum9_16_2+=v2;
					} else if (i<=24) {
						sum17_24_1+=v1;
						sum17_24_2+=v2;
					}
				}
				setText(0,35,"Summe1-8");	
				setText(1,35,FOFormat.formatNumber(sum1_8_1,0));	
				setText(2,35,"kWh");	
				setText(4,35,"Summe1-8");	
				setText(5,35,FOFormat.formatNumber(sum1_8_2,0));	
				setText(6,35,"kWh");	

				setText(0,36,"Summe9-16");
				setText(1,36,FOFormat.formatNumber(sum9_16_1,0));	
				setText(2,36,"kWh");	
				setText(4,36,"Summe9-16");	
				setText(5,36,FOFormat.formatNumber(sum9_16_2,0));	
				setText(6,36,"kWh");	

				setText(0,37,"Summe17-24");
				setText(1,37,FOFormat.formatNumber(sum17_24_1,0));	
				setText(2,37,"kWh");	
				setText(4,37,"Summe17-24");	
				setText(5,37,FOFormat.formatNumber(sum17_24_2,0));	
				setText(6,37,"kWh");	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Writing and closing each sit in their own try, so close still runs after a failed
			// write, even when an exception ended the block above.
			reportProgress(max);
			try{
				workbook.write();
			} catch (Exception e) {
			}
			try {
				workbook.close();
			} catch (Exception e) {
			}	
		}
	}
	
	/**
	 * Rounds to zero decimals with FOFormat and writes the result as a text cell.
	 */
	public void setText(int col, int row, double v) {
		setText(col, row, FOFormat.formatNumber(v,0));
	}

	/**
	 * Every cell uses the shared format cf; a row or write error is printed and that cell is
	 * skipped.
	 */
	public void setText(int col, int row, String text) {
		Label l  = new Label(col, row, text, cf);
		try {
			sheet.addCell(l);
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

}
