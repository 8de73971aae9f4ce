/*
 * Builds a comma-separated table of channel readings, with one column per selected channel and one
 * row per distinct minute, and writes it to a CSV file or to a supplied writer. execute names the
 * file in the report directory, lets writeAll fill it, and calls checkWriteMail, attaching the
 * file only when it has content. writeAllPrint reuses writeAll and adds an HTML break after each
 * line. writeAll collects values into rows keyed by formatted time. sortByTime then puts the rows
 * in time order, and removeP trims trailing zero decimals as the rows are written.
 */
package frontoffice.Database.Reporting.Customer.EADS;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

public class ReportEADS extends BasicReport {

	File dir = null;
	
	/**
	 * This is the row key and the Timestamp column format. With minute precision, readings of
	 * several channels in the same minute share one row, and a later reading of one channel in the
	 * same minute overwrites the earlier one.
	 */
	String dateFormat = "dd/MM/yyyy HH:mm";

	String fileDateFormat = "yyyy_MM_dd_HH";

	boolean showSum = false;
	boolean showFromTill = false;

	public ReportEADS(Report r) throws Exception {
		super(r);
		// A configured directory is created if absent. A failure to create it is only printed, but
		// the exists check below then throws, so no report is built for a missing folder.
		if(r.getDirName() != null && r.getDirName().length() > 0) {
			dir = new File(r.getDirName());
			if(!dir.exists()) {
				try {
					dir.mkdirs();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			if(!dir.exists()) {
				throw new Exception("Folder: " + r.getDirName() + " not exists");
			}
		}
	}

	public void execute() {
		File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName("CA_UNT", fileDateFormat) + ".csv");

		try {
			OutputStreamWriter fw = Toolbox.getFileWriter(file);
			writeAll(fw, false);
			ArrayList<File> fileList = new ArrayList<>();
			// Only a file that received bytes is attached; checkWriteMail is still called with an
			// empty list.
			if(file != null && file.length() > 0) {
				fileList.add(file);
			}
			checkWriteMail(report, fileList);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeAllPrint(Writer fw) {
		writeAll(fw, true);
	}

	public void writeAll(Writer fw, boolean addBreak) {
		try	{
			ArrayList<Channel> channelList = report.userChannelObjects();
			setMax(channelList.size());

			TreeMap<String, ArrayList<String>> map = new TreeMap<>();
			// a Timestamp list for grouping
			// every value list
			// the timestamp and all values
			
			int pos = 0;
			String time = null;
			
			ArrayList<String> headerList = new ArrayList<>();
			ArrayList<String> valueList = null;

			headerList.add("Timestamp");			
			
			long tillTime = report.getTillTime();

			Calendar c = Calendar.getInstance();
			
			long fromTime = report.getFromTime();
			
			for(Channel channel : channelList) {
				// Day reports give each channel its own window. It ends at the device's last
				// timestamp and starts getDays days earlier, with seconds and milliseconds
				// cleared. Other time types use the report's from and till times for every
				// channel.
				if(report.getTimeType() == Report.TIMETYPE_DAY) {
					tillTime = channel.getDevice().getLastTimeStamp();
					// no usable last timestamp of the device: use the report's end time
					if(tillTime < 100000000) {
						tillTime = report.getTillTime();
					}
					c.setTimeInMillis(tillTime);
					c.add(Calendar.DAY_OF_YEAR, -report.getDays());
					c.set(Calendar.MILLISECOND, 0);
					c.set(Calendar.SECOND, 0);
					fromTime = c.getTimeInMillis();
				}
			
			
				// pos is the 1-based channel index and is also this channel's column in each row
				// list, where index 0 holds the time string.
				pos++;
				reportProgress(pos);
				
				headerList.add(channel.getName().replace(",", "_"));
				
				for(TimeValue t : channel.timeValues(channel.getPeriod(), fromTime, tillTime)) {
					time = DateTool.getTimeString(dateFormat, t.getTime());
					valueList = map.get(time);
					if(valueList == null) {
						// A new row holds the time plus one empty cell per channel, so a channel
						// without a reading in this minute prints as an empty field.
						valueList = new ArrayList<>(channelList.size() + 1);
						valueList.add(time);
						for(int x = 0; x < channelList.size(); ++x) {
							valueList.add("");
						}
						map.put(time, valueList);
					}
					valueList.set(pos, "" + t.getValue());					
				}
			}
			int i = 0;
			String end = "\r\n";
			if(addBreak) {
				end += "<br>";
			}
			for(String h : headerList) {
				i++; 
				fw.write(h);
				if(i < headerList.size()) {
					fw.write(",");
				}
				else {
					fw.write(end);
				}
			}

			// Day-first time strings in the TreeMap sort by day before month and year, so the keys
			// are re-sorted by parsed time.
			ArrayList<String> timeList = new ArrayList<>(map.keySet());
			sortByTime(timeList);
			
			for(String k: timeList) {
				valueList = map.get(k);
				i = 0;
				for(String v : valueList) {
					i++;
					if(v != null) {
						fw.write(removeP(v));
					}
					else {
						fw.write("");
					}
					if(i < valueList.size()) {
						fw.write(",");
					}
					else {
						fw.write(end);
					}
				}
			}
			fw.flush();
			// The writer is closed here, including one passed in through writeAllPrint.
			fw.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void sortByTime(ArrayList<String> list) {
		// oldest first, by the time the strings give in dateFormat
		Comparator<String> myComparator = new Comparator<String>() {
			public int compare(String o1, String o2) {
				// The millisecond difference is divided down to seconds before narrowing to int.
				int result = (int)((DateTool.getUTC(o1, dateFormat)-DateTool.getUTC(o2, dateFormat))/1000);
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}	
	
	
	/**
	 * lokal alignment to avoid "XY.0" to arbitrary values
	 */
	public String removeP(String o) {
		String ret = o;
		int i = ret.indexOf(".0");
		// Example: 12.00 becomes 12 and 3.0 becomes 3, while 2.05 is kept because it ends in
		// neither .0 nor .00. A string starting with .0 is also kept, since i must be above 0.
		if(i > 0) {
			if(ret.endsWith(".0") || ret.endsWith(".00")) {
				ret = ret.substring(0,i);				
			}
		}
		return ret;
	}
}
