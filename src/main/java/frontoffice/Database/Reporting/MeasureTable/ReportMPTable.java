/*
 * Builds a time-indexed table of measured values, one column per measuring object, and writes it
 * as HTML or as semicolon-separated CSV. The constructor reads the display flags from the report
 * parameters and, in one-file mode, fixes the output file. execute opens that file, calls writeAll
 * and passes the file to checkWriteMail. Each writer loads the object list through getObjectList,
 * writes one header column per object, and calls getMPData, which merges all objects' time values
 * into MPRow objects keyed by time stamp. Because the object list is cached in objectList, the
 * header and the data cells share one column order.
 */
package frontoffice.Database.Reporting.MeasureTable;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.TreeMap;

public class ReportMPTable extends BasicReport {
	File 							file 					= null;
	File 							dir 					= null;
	String  						dateFormat 				= "dd.MM.yyyy HH:mm:ss";
	/**
	 * Pattern passed to report.getFileName to build the output file name.
	 */
	String  						fileDateFormat 			= "ddMMyyyyHHmmss";
	/**
	 * Cache filled by getObjectList; the writers read this field directly, but only after calling
	 * getObjectList once.
	 */
	ArrayList<TimeValueInterface> 	objectList				= null;
	boolean 						showPower 				= true;
	boolean 						useDeviceAndChannel 	= false;
	boolean 						useObjectAndChannel 	= false;
	boolean 						useOnlyChannel 			= false;
	
	
	/**
	 * showPower falls back to true when SHOW_POWER is not set, because true is the default passed
	 * to getParaBoolean. A folder name that does not exist throws here. file is set only in
	 * one-file mode; otherwise execute takes the directory branch.
	 */
	public ReportMPTable(Report report)throws Exception{
		super(report);
		useDeviceAndChannel = report.getParaBoolean("PARA_SHOW_DEVICE_AND_CHANNEL");
		useObjectAndChannel = report.getParaBoolean("PARA_SHOW_OBJECT_AND_CHANNEL");
		useOnlyChannel		= report.getParaBoolean("PARA_SHOW_ONLY_CHANNEL");
		showPower = this.report.getParaBoolean("SHOW_POWER",true);
		// period of 30 days, 7 days or one day: date only
		if (report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400) {
			dateFormat = "dd.MM.yyyy";
		}
		if (report.getDirName()!=null && report.getDirName().length()>0) {
			dir = new File(report.getDirName());
			if (!dir.exists()) {
				throw new Exception("Folder: "+report.getDirName()+" not exists");
			} else if (report.oneFile()) {
				initFile();
			}
		}
	}

	/**
	 * The extension follows the file type, and every type other than HTML gets .csv; for example,
	 * folder "out" and file name "R" give out + separator + "R.html" for HTML reports.
	 */
	private void initFile(){
		if (report.getFileType()==Report.FILETYPE_HTML) {
			file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
		} else {
			file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");
		}
	}
	
	/**
	 * Loads the objects once and sorts them by description, which fixes the column order. On
	 * failure the error is logged and recorded, null is returned, and the next call tries again.
	 */
	public ArrayList<TimeValueInterface> getObjectList(){
		if (objectList==null) {
			try {
				objectList = report.userTimeValueInterfaces();
				sortByDescription(objectList);
			} catch(Exception e) {
				e.printStackTrace();
				report.setLastError(e);
			}
		}
		return objectList;
	}
	
	/**
	 * Output is written only when initFile has set file, that is in one-file mode, and it is
	 * encoded as windows-1252.
	 */
	public void execute()  {
		OutputStreamWriter 	fw 	= null;
		if (file!=null) {
			ArrayList<File> fileList;
			try {
				Charset charSet = Charset.forName("windows-1252");
				// If opening fails, fw stays null and writeAll still runs; its first write then
				// throws, and the writer's catch records the error.
				fw = Toolbox.getFileWriter(file,charSet);
			} catch (IOException ex) {
				ex.printStackTrace();
				report.setLastError(ex);
			}
			// The writer methods close fw themselves, so it is not closed here.
			writeAll(fw);
			try {
				fileList = new ArrayList<File>();
				if (file!=null) fileList.add(file);
				checkWriteMail(report,fileList);
			}catch(Exception e) {
				e.printStackTrace();
				report.setLastError(e);
			}
		} else if (dir!=null) {
			executeDir();
		}
	}
	
	/**
	 * Any file type other than HTML produces CSV.
	 */
	public void writeAll(Writer fw) {
		if (report.getFileType()==Report.FILETYPE_HTML) {
			writeAllHTML(fw);
		} else {
			writeAllCSV(fw);
		}
	}
	
	/**
	 * The print path always renders HTML, whatever file type the report has.
	 */
	public void writeAllPrint(Writer fw) {
		writeAllHTML(fw);
	}
	
	/**
	 * The flags are checked in a fixed order: device-and-channel, then object-and-channel, then
	 * the plain name. Object types not matched below use getName. A null object gives an empty
	 * string.
	 */
	public String getShownName(TimeValueInterface object) {
		if (object==null) return "";
		String ret = "";
		if (object instanceof Channel) {
			Channel channel = (Channel)object;
			// For a channel without a device, the device-and-channel flag does not apply, so the
			// object-and-channel branch or the plain name is used instead.
			if (useDeviceAndChannel && channel.getDevice()!=null) {
				ret = channel.getDevice().getName()+"/"+channel.getName();		
			} else if (useObjectAndChannel) {
				// The object number is taken from the first non-empty source: the device
				// description, then the channel's own number, then the device's number. For
				// example, an empty description and channel number "17" give "17/" followed by the
				// channel name.
				String objectNo = channel.getDevice()!=null ? channel.getDevice().getDeviceDescription() : null;
				if (objectNo==null || objectNo.length()==0) objectNo = channel.getObjektNo();
				if ((objectNo==null || objectNo.length()==0) && channel.getDevice()!=null) objectNo = channel.getDevice().getObjectNo();
				ret = Toolbox.nvl(objectNo)+"/"+channel.getName();				
			} else {
				ret = channel.getName();				
			}			
		} else if (object instanceof MeasurePos) {
			MeasurePos measurePos = (MeasurePos)object;
			if (useDeviceAndChannel) {
				if (measurePos.getStructure()!=null)
					ret = measurePos.getStructure().getName()+"/"+measurePos.getName();
				else
					ret = measurePos.getName();
			} else if (useObjectAndChannel) {
				if (measurePos.getNet()!=null)
					ret = measurePos.getNet().getName()+"/"+measurePos.getName();
				else
					ret = measurePos.getName();
			} else {
				ret = measurePos.getName();				
			}
		} else if (object instanceof StructureDataSource) {
			StructureDataSource structureDataSource = (StructureDataSource)object;
			if (useDeviceAndChannel) {
				if (structureDataSource.getStructure()!=null)
					ret = structureDataSource.getStructure().getName()+"/"+structureDataSource.getName();
				else
					ret = structureDataSource.getName();
			} else if (useObjectAndChannel) {
				if (structureDataSource.getStructure()!=null && structureDataSource.getStructure().getObjectNo()!=null)
					ret = Toolbox.nvl(structureDataSource.getStructure().getObjectNo())+"/"+structureDataSource.getName();
				else
					ret = structureDataSource.getName();
			} else {
				ret = structureDataSource.getName();				
			}
		} else {
			ret = object.getName();				
		}
		return Toolbox.nvl(ret);
	}
	
	/**
	 * Writes the HTML table with a header row of object names and units, one row per time stamp in
	 * ascending order, and an optional totals row. The writer is closed at the end, and any
	 * exception is recorded on the report instead of being thrown.
	 */
	public void writeAllHTML(Writer fw){
		TreeMap<Integer,MPRow> map;
		MPRow 				 	row;
		double 					sum[];
		String 					s			= null;
		String 					unit		= null;
		try {
			fw.write("<HTML><BODY><FONT SIZE=3>\r\n");
			String text = "";
			if (report.getTimeType()==Report.TIMETYPE_DAY ||
				report.getTimeType()==Report.TIMETYPE_LASTDAY) 
			{
				text="Tagesauswertung&#160;&#160;&#160;&#160;&#160;&#160;";
			} else if (report.getTimeType()==Report.TIMETYPE_WEEK ||
					   report.getTimeType()==Report.TIMETYPE_LASTWEEK)
			{
				text="Wochenauswertung&#160;&#160;&#160;&#160;&#160;&#160;";
			} else if (report.getTimeType()==Report.TIMETYPE_MONTH ||
					   report.getTimeType()==Report.TIMETYPE_LASTMONTH)
			{
				text="Monatsauswertung&#160;&#160;&#160;&#160;&#160;&#160;";
			}
			fw.write(text+" "+DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime())+" - "+DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime())+" \r\n");
			fw.write("<BR>Stromverteilung \r\n");
			fw.write("<BR><BR>\r\n");
			fw.write("<TABLE BORDER=1 cellspacing=2 cellpadding=3>\r\n");
			fw.write("<TR bgcolor='#EFEFEF'>\r\n");
			fw.write("<TD>Datum</TD><TD>Zeit</TD>");
			unit			= null;
			boolean canSum 	= false;
			// This call fills objectList, which is read directly further down when sum is sized.
			for(Iterator<TimeValueInterface> iter = getObjectList().iterator();iter.hasNext();) {
				TimeValueInterface myObject = iter.next();
				if (myObject.canSum()) canSum = true;
				FODebug.p("showPower: "+showPower);
				if (showPower) {
					unit = myObject.getPowerUnit();
				} else {
					unit = myObject.getUnit();
				}
				fw.write("<TD>"+getShownName(myObject)+"<BR>["+unit +"]</TD>");
			}
			fw.write("</TR>\r\n");
			map = getMPData();
			s   = null;
			sum = null;
			// sum is allocated only when there is data. With no rows it stays null and the totals
			// row is skipped.
			if (map.size()>0){
				sum = new double[objectList.size()];
				for (int i = 0; i < sum.length; i++) {
					sum[i] = 0.0;					
				}
			}
			ArrayList<Integer> list = new ArrayList<Integer>(map.keySet());
			sortInteger(list);
			row = null;
			for (Iterator<Integer> iter = list.iterator(); iter.hasNext();) {
				String 		formatedNumber = "";
				Integer 	timeIndex 		= iter.next();
				row 		= map.get(timeIndex);
				s = "<TR bgcolor=\'white\'>";
				s=s+"<TD>"+row.getDate()+"</TD>";
				s=s+"<TD>"+row.getTime()+"</TD>";
				// row.size equals the number of objects, so index k matches the header column of
				// the same position.
				for(int k = 0;k<row.size;k++){
					// A null cell means this object had no value at this time stamp.
					if (row.getValue(k)!=null) {
						try {
							if (showPower) {
								formatedNumber = FOFormat.formatNumber((row.getPower(k)).doubleValue(),3);								
								s=s+"<TD>"+formatedNumber+"</TD>";
							} else {
								formatedNumber = FOFormat.formatNumber((row.getValue(k)).doubleValue(),3);
								s=s+"<TD>"+formatedNumber+"</TD>";
							}
							sum[k] += row.getValue(k).doubleValue();
						} catch (NumberFormatException e){}
					} else {
						s=s+"<TD>-</TD>";						
					}
				}
				fw.write(s+"</TR>\r\n");
			}
			// The totals row appears if at least one object reports canSum, and it then shows
			// totals for every column. For example, with two objects of which only one can sum,
			// both columns are still totalled.
			if (sum!=null && canSum) {
				s = "<TR><TD></TD><TD>Verbrauch in kWh:</TD>";
				for (int k=0;k<sum.length;k++) {
					s=s+"<TD>"+FOFormat.formatNumber(sum[k],3)+"</TD>";			
				}
				fw.write(s+"</TR>\r\n");
			}
			fw.write("</TABLE></FONT>");
			fw.write("</BODY></HTML>\r\n");
			
			fw.close();
		} catch (Exception ex) {
			addError(this,ex);
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	/**
	 * Writes the same table as CSV: two title lines, a header of names with units in brackets, one
	 * line per time stamp and an optional totals line, all separated by semicolons. The writer is
	 * closed at the end, and exceptions are recorded on the report.
	 */
	public void writeAllCSV(Writer fw){
		TreeMap<Integer,MPRow> 	map;
		double 					powerFactor[]=null;
		MPRow 					row;
		double 					sum[];
		String 					s		= null;
		String 					unit	= null;
		try {
			String text = "";
			if (report.getTimeType()==Report.TIMETYPE_DAY ||
				report.getTimeType()==Report.TIMETYPE_LASTDAY) 
			{
				text="Tagesauswertung";
			} else if (report.getTimeType()==Report.TIMETYPE_WEEK ||
					   report.getTimeType()==Report.TIMETYPE_LASTWEEK)
			{
				text="Wochenauswertung";
			} else if (report.getTimeType()==Report.TIMETYPE_MONTH ||
					   report.getTimeType()==Report.TIMETYPE_LASTMONTH)
			{
				text="Monatsauswertung";
			}
			fw.write(text+" "+DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime())+" - "+DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime())+" \r\n");
			fw.write("Stromverteilung \r\n");
			fw.write("Datum;Zeit;");
			unit			= null;
			s				= "";
			// This call loads objectList, which the header loop below iterates directly.
			powerFactor 	= new double[getObjectList().size()];
			int ix			= 0;
			boolean canSum 	= false;
			for(ListIterator<TimeValueInterface> iter = objectList.listIterator();iter.hasNext();){
				TimeValueInterface myObject = iter.next();
				if (myObject.canSum()) canSum = true;
				if (showPower) {
					unit = myObject.getPowerUnit();
				} else {
					unit = myObject.getUnit();
				}
				powerFactor[ix] = myObject.getPowerFactor();
				fw.write(getShownName(myObject)+" ["+unit +"];");
				ix++;
			}
			fw.write("\r\n");
			map = getMPData();
			s = "";
			sum = null;
			if (map.size()>0){
				sum = new double[objectList.size()];
				for (int sumDex = 0; sumDex < sum.length; sumDex++) {
					sum[sumDex] = 0.0;					
				}
			}
			ArrayList<Integer> list = new ArrayList<Integer>(map.keySet());
			sortInteger(list);
			row = null;
			for (Iterator<Integer> iter = list.iterator(); iter.hasNext();) {
				String formatedNumber = "";
				Integer timeIndex = iter.next();
				row = map.get(timeIndex);
				// Each line starts with the date and time cells, and each value cell appends a
				// trailing semicolon.
				s = row.getDate()+";"+row.getTime()+";";
				for(int k2 = 0; k2 < row.size; k2++){
					if (row.getValue(k2)!=null) {
						try {
							if (showPower) {
								formatedNumber = FOFormat.formatNumber(row.getPower(k2).doubleValue(),3);
								s=s+formatedNumber+";";
							} else {
								formatedNumber = FOFormat.formatNumber(row.getValue(k2).doubleValue(),3);
								s=s+formatedNumber+";";
							}
							sum[k2] += row.getValue(k2).doubleValue();
						} catch (NumberFormatException e){}						
					} else {
						s=s+"-;";
					}
				}
				// Drops the last separator, so for example "a;b;" becomes "a;b".
				if (s.endsWith(";")) s = s.substring(0,s.length()-1);
				fw.write(s+"\r\n");
			}

			if (sum!=null && canSum) {
				// A blank first cell keeps the label under the time column.
				s = " ;Verbrauch in kWh:;";
				for (int k3 = 0; k3<sum.length; k3++){
					s += FOFormat.formatNumber(sum[k3],3)+";";					
				}
				fw.write(removeLast(s)+"\r\n");
			}
			fw.close();
		} catch (Exception ex) {
			addError(this,ex);
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}
	
	/**
	 * Removes at most one trailing semicolon, so "1;2;;" becomes "1;2;". A null argument throws
	 * NullPointerException.
	 */
	public String removeLast(String s){
		String ret = s;
		if (s.endsWith(";")) ret = s.substring(0,s.length()-1);
		return ret;
	}
	
	public void executeDir(){
		File file;
		ArrayList<File> fileList;
		file = null;
		fileList = new ArrayList<File>();
	}
	
	/**
	 * Merges the value series of all objects into one map keyed by time stamp. For example, if
	 * object 0 has values at t1 and t2 and object 1 at t2 and t3, three rows are built and row t1
	 * leaves column 1 null. On an exception the rows built so far are returned.
	 */
	protected TreeMap<Integer,MPRow> getMPData(){
		String[][] 						s 			= null;
		TreeMap<Integer,MPRow> 				map 		= new TreeMap<Integer,MPRow>();
		int 							size = 1;
		try {
			size = getObjectList().size();
			// Progress runs from 0 to the object count, and reportProgress is called once after
			// each object.
			setMax(size);
			ArrayList<TimeValue> valueList = null;			
			MPRow row = null;
			int i = 0;
			Integer t = null;
			String unit = null;
			String date = null;
			String time = null;
			double powerfactor = 0;
			FODebug.p("getMPData: "+objectList.size());
			// The loop counter i is the column index, so columns follow the sorted order of
			// objectList.
			for(TimeValueInterface myObject : getObjectList()){
				powerfactor = myObject.getPowerFactor();
				valueList = myObject.timeValues(report.getPeriod(),report.getFromTime(),report.getTillTime());
				FODebug.p("getMPData getShownName(myObject): "+getShownName(myObject)+" valueList: "+valueList.size());
				for(TimeValue dv:valueList){
					t = dv.getTimeInt();
					row = map.get(t);
					if(row == null){
						// A row is created the first time any object has a value at t, with one
						// slot per object; date and time are formatted once from t.
						row = new MPRow(t,size);
						map.put(t, row);
						date = DateTool.getTimeString("dd.MM.yyyy",t.intValue());
						time = DateTool.getTimeString("HH:mm",t.intValue());
						row.setDate(date);
						row.setTime(time);
					}
					// The power is the raw value times the object's power factor; for example, 2.5
					// with factor 4 gives 10.0.
					row.setPower(i,dv.getValue() * powerfactor);
					row.setValue(i,dv.getValue());
					unit = myObject.getUnit();
					row.setUnit(i,unit);
					row.setPowerUnit(i,myObject.getPowerUnit());
				}
				i++;
				reportProgress(i);
			}
		} catch(Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
		return map;
	}	
	
	/**
	 * Sorts ascending in natural Integer order; as a static synchronized method it holds the class
	 * lock while sorting.
	 */
	static public synchronized void sortInteger(ArrayList<Integer> list){
		Comparator<Integer> myComparator = new Comparator<Integer>(){ 
			public int compare(Integer o1, Integer o2){	
				int result = o1.compareTo(o2);
				return result;
			}
			public boolean equals(Object o){
				return false;
			}
		}; 
		Collections.sort(list,myComparator); 	
	}
	
	/**
	 * Orders by description with String.compareTo, so the order is case-sensitive and a null
	 * description sorts as an empty string, ahead of non-empty ones.
	 */
	static public synchronized void sortByDescription(ArrayList<TimeValueInterface> list){
		Comparator<TimeValueInterface> myComparator = new Comparator<TimeValueInterface>(){ 
			public int compare(TimeValueInterface o1,TimeValueInterface o2){	
				int result = 0;
				result = nvl(o1.getDescription()).compareTo(nvl(o2.getDescription()));
				return result;
			}
		}; 
		Collections.sort(list,myComparator); 	
	}

	static public String nvl(String t){
		if(t==null){
			return "";
		}else{
			return t;
		}
	}
	
}
