/*
 * Builds a report that, for each structure that has data sources, gives one line per data source
 * with a value combined from its readings over the last two hours. execute loads the structures,
 * drops those without data sources, and then writes one of two outputs. If a single file was set
 * up, it writes an HTML page with one table per structure. Otherwise it writes one CSV file per
 * structure into the report directory and passes the files to checkWriteMailOrFTP. objectList is
 * shared state: executeDir reads it without reloading, and writeAll refills it through
 * getObjectList.
 */
package frontoffice.Database.Reporting.Customer.JTI;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportJTICSV extends BasicReport
{
	/**
	 * Set only when the report is configured as one file; execute uses it to choose the HTML
	 * output over the per-structure CSV files.
	 */
	File file = null;
    File dir = null;
    /**
     * dateFormat formats row timestamps, while fileDateFormat stamps generated file names.
     */
    String dateFormat = "dd/MM/yyyy HH:mm";
    String fileDateFormat = "ddMMyyyyHHmmss";
    /**
     * Filled by execute and getObjectList; executeDir iterates it as is, so it needs execute to
     * have run first.
     */
    DBObjectList<Structure> objectList = null;

    public ReportJTICSV(Report report) throws Exception
    {
        super(report);
    	checkDir(report);
		dir = new File(report.getDirName());
        if (report.oneFile()) {
        	initFile();
        }
    }
    
    /**
     * The name is made of the report directory, the platform separator, and the report file name
     * stamped with fileDateFormat, plus ".html".
     */
    private void initFile() {
    	file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
    }

    public void execute()
    {
        OutputStreamWriter fw = null;
        try {
	        objectList = report.userStructureObjects();
	        // Structures without data sources are collected first and removed after the loop,
	        // instead of during the iteration.
	        DBObjectList<Structure> toRemove = new DBObjectList<>();
	        for (Structure s: objectList) {
	        	if (s.structureDataSources().size() == 0) {
	        		toRemove.add(s);
	        	}
	        }
	        objectList.removeAll(toRemove);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        if (file != null){
            try {
                // If opening fails, fw stays null, so the first write in writeAll throws; that
                // exception is caught there and passed to addError.
                fw = Toolbox.getFileWriter(file);
            } catch (IOException ex) {
               ex.printStackTrace();
            }
            writeAll(fw);
        } else if (dir != null) {
        	executeDir();
        }
    }

    @Override
    public void writeAllPrint(Writer fw) {
    	writeAll(fw);
    }
    
    /**
     * Reloads and filters the list on every call and replaces the shared objectList field.
     */
    public DBObjectList<Structure> getObjectList() {
        try {
	        objectList = report.userStructureObjects();
	        DBObjectList<Structure> toRemove = new DBObjectList<>();
	        for (Structure s: objectList) {
	        	if (s.structureDataSources().size() == 0) {
	        		toRemove.add(s);
	        	}
	        }
	        objectList.removeAll(toRemove);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	return objectList;
    }

    public void writeAll(Writer fw) {
       	try {
	        fw.write("<HTML><BODY>\r\n");
	        fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"\r\n");
	        // The maximum is the number of structures, so reportProgress(pos) runs from 1 to that
	        // count, once per structure.
	        setMax(getObjectList().size());
	        int pos = 0;
	        long currentTime = System.currentTimeMillis();
	        long from = getFrom(currentTime);
	        long till = currentTime;
	        TimeValue sum = null;
	        for (Object _structure: objectList) {
		        pos++;
		        reportProgress(pos);
		        Structure structure = (Structure)_structure;
		        fw.write("<TABLE BORDER=1>\r\n");
		        fw.write("<TR><TD>MeterName</TD><TD>Timestamp</TD><TD>Value</TD></TR>\r\n");

		        for (StructureDataSource s: structure.structureDataSources()) {
		        	// Each row shows getSum's time and combined value; with fewer than three
		        	// readings it shows time 0 and value 0.0.
		        	sum = getSum(s.timeValues(from,till));
		        	fw.write("<TR><TD>"+s.getName()+"</TD><TD>"+DateTool.getTimeString(dateFormat,sum.getTime())+"</TD><TD>"+sum.getValue()+"</TD></TR>\r\n");
		        }
		        fw.write("</TABLE>\r\n");
	        }
	        fw.write("</BODY></HTML>\r\n");
	        // The writer is closed here, so a caller cannot write to it afterwards.
	        fw.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
        	addError(this, ex);
        }
    }

    /**
     * Combines two of the latest readings rather than the whole list, choosing the pair by the
     * minute of the newest reading.
     */
    public TimeValue getSum(ArrayList<TimeValue> list) {
    	TimeValue ret = null;
    	double sum = 0.0;
		long time = 0;
		TimeValue last = null;
		TimeValue first = null;
		int minute = 0;
    	// At least three readings are required, because the skip branch reaches back to the
    	// third-last element.
    	if (list.size() > 2) {
    		last  = list.get(list.size()-1);
        	Calendar c = Calendar.getInstance();
        	c.setTimeInMillis(last.getTime());
        	minute  = c.get(Calendar.MINUTE);
        	// Outside the minutes around the full and half hour the latest value is skipped.
        	if ((minute <= 58) && (minute >= 2) && ((minute <= 28) || (minute >= 32))) {
        		// Example: if the newest reading is at 10:15, minute 15 is in range, so the
        		// second-last and third-last values are summed and stamped with the second-last
        		// reading's time.
        		last  = list.get(list.size()-2);
        		first = list.get(list.size()-3);
        		sum   = last.getValue()+first.getValue();
        		time  = last.getTime();
        	} else {
        		// Example: if the newest reading is at 10:30 or 10:59, it is kept, added to the
        		// second-last value, and its own time is used.
        		first = list.get(list.size()-2);
        		sum   = last.getValue()+first.getValue();
        		time  = last.getTime();
        	}
    		ret = new TimeValue(time,sum);
    	} else {
    		ret = new TimeValue(0,0.0);
    	}
    	return ret;
    }
    
    /**
     * Writes one CSV per structure in objectList and then hands the structures and files on
     * together.
     */
    public void executeDir()
    {
    	ArrayList<File> fileList = new ArrayList<File>();
        File file = null;
        try {
            for (Object _structure: objectList) {
            	Structure structure = (Structure)_structure;
            	// Each structure can get the same base name within a run, so the loop below adds a
            	// suffix until the name is not yet in fileList.
            	String baseName = report.getDirName()+System.getProperty("file.separator")+report.getFileName("JTI",fileDateFormat);
            	file = new File(baseName+".csv");
            	int n = 1;
            	while (fileList.contains(file)) {
            		// Example: the first structure gets base.csv, the second base_1.csv and the
            		// third base_2.csv.
            		file = new File(baseName+"_"+n+".csv");
            		n++;
            	}
        		createFile(file, structure);
        		if (file != null)
        			fileList.add(file);
            }
            checkWriteMailOrFTP(report,objectList,fileList);
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * The header is followed by one unquoted comma-separated line per data source.
     */
    public void createFile(File file, Structure device) {
        OutputStreamWriter fw;
		try {
    		fw          	   = Toolbox.getFileWriter(file);
	        fw.write("MeterName,Timestamp,Value\r\n");
	        long currentTime = System.currentTimeMillis();
	        long from 		 = getFrom(currentTime);
	        long till 		 = currentTime;
			FODebug.println("From:"+DateTool.getTimeString(from)+" "+DateTool.getTimeString(till));
        	TimeValue sum = null;
            for (StructureDataSource s: device.structureDataSources()) {
            	sum = getSum(s.timeValues(from,till));
            	fw.write(s.getName()+","+DateTool.getTimeString(dateFormat,sum.getTime())+","+sum.getValue()+"\r\n");
            }
            fw.close();
    		// The last time and the store step run after every file, so with several structures
    		// the report is stored once per structure.
    		report.setLastTime(till);
            report.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Example: 14:37:45.123 becomes 12:37:00.123, because seconds are cleared but milliseconds are
     * kept.
     */
    public long getFrom(long currentTime) {
    	// two hours back, seconds cleared
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(currentTime);
    	c.set(Calendar.SECOND,0);
    	c.add(Calendar.HOUR_OF_DAY,-2);
    	long from = c.getTimeInMillis();
    	return from;
    }
}
