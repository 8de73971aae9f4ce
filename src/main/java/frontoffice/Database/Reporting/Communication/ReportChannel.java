/*
 * Builds a single table of channel values over the report range, with one row per timestamp and
 * one column per selected channel, and writes it as HTML, XLS, XLSX or CSV. The constructor reads
 * display flags from the report parameters. execute first calls generateTables, which adds the
 * table to the inherited tableList. It then either writes one file chosen by file type through
 * writeAll and sends it with checkWriteMail, or writes one file per table through executeDir and
 * sends the files with checkWriteMailOrFTP. The HTML, Excel and CSV writers used here are
 * inherited from BasicReport.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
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
import java.util.Calendar;

/**
 * Report für Kanaldaten (Devices, Objekte)
 */

public class ReportChannel extends BasicReport
{
    /**
     * Assigned in the constructor, so it is never null afterwards and execute reaches executeDir
     * whenever the report is not a one-file report.
     */
    File                  dir          = null;
    String                dateFormat     = "dd.MM.yyyy HH:mm";
    String                fileDateFormat = "ddMMyyyyHHmmss";
    /**
     * Display flags read in the constructor. showSum adds sum headers, showFromTill shows the
     * range, and useStartPeriod moves row dates. The naming flags are checked in the order
     * device-and-channel, then object-and-channel, else the channel name alone.
     */
    boolean               showSum        = false;
    boolean               showFromTill   = false;
    boolean               useStartPeriod = false;
    boolean               useDeviceAndChannel = false;
    boolean               useObjectAndChannel = false;
    boolean               useOnlyChannel = false;

    public ReportChannel(Report report) throws Exception
    {
    	super(report);
        
        showSum = report.getParaBoolean("SHOW_SUM");
        showFromTill = report.getParaBoolean("SHOW_FROM_TILL");
        useStartPeriod = report.getParaBoolean("USE_START_PERIOD");
        useDeviceAndChannel = report.getParaBoolean("PARA_SHOW_DEVICE_AND_CHANNEL");
        useObjectAndChannel = report.getParaBoolean("PARA_SHOW_OBJECT_AND_CHANNEL");
        useOnlyChannel = report.getParaBoolean("PARA_SHOW_ONLY_CHANNEL");

        // Monat, Woche, Tag (in Sekunden): Datum ohne Uhrzeit
        if(report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400)
    		dateFormat = "dd.MM.yyyy";
    		
    	checkDir(report);
    	dir  = new File(report.getDirName());
    }

    public void execute()
    {
    	// The table must exist before either write path runs, because both read tableList.
    	generateTables();

        if(report.oneFile())
            writeAll();
        else if(dir!=null)
            executeDir();
    }

    @Override
    public void writeAllPrint(Writer fw)
    {
        // Regenerates the table before HTML output, so print output reflects current data.
        generateTables();

        writeAllHTML(fw);
    }
    
    public void writeAll()
    {
        File file = null;
        // Dateityp: 0 = HTML, 1 = CSV, 2 = XLS, 5 = XLSX
        if(report.getFileType()==Report.FILETYPE_HTML)
        {
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
            try
            {
                OutputStreamWriter fw = Toolbox.getFileWriter(file);
                // Only the HTML branch opens a writer here; the Excel and CSV writers take the
                // File and handle their own output.
                writeAllHTML(fw);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(report.getFileType()==Report.FILETYPE_EXCEL)
        {
            file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
            writeAllExcel(file);
        }
        else if(report.getFileType()==Report.FILETYPE_EXCEL_XLSX)
        {
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");
            writeAllExcel(file);
        }
        else if(report.getFileType()==Report.FILETYPE_CSV)
        {
            file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
            writeAllCSV(file);
        }

        try
        {
            ArrayList<File> fileList = new ArrayList<File>();
            // If the file type matches none of the four branches, file stays null and an empty
            // list is passed on.
            if(file!=null)
                fileList.add(file);

            checkWriteMail(report, fileList);
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            // Mail failures are recorded on the report as its last error in addition to being
            // printed.
            report.setLastError(e);
        }
    }

    public void executeDir() 
    {
        File file      = null;
        ArrayList<File> fileList = new ArrayList<File>();
        
        try
        {
    		int pos = 0;
    		// Progress counts tables, not channels.
    		setMax(tableList.size());
    		for (MyTable table:tableList) {
    			
    			pos++;
    			reportProgress(pos);
    			
        	    if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
        	    {
        	        // One file per table, named from table.getNameForFile(); the extension is
        	        // ".xlsx" for FILETYPE_EXCEL_XLSX and ".xls" otherwise.
        	        file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+(report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
        	        createFileEXCEL(file,table);
        	    }
        	    else if(report.getFileType()==Report.FILETYPE_CSV)
        	    {
                    file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
                    createFileCSV(file, table);
        	    }
        	    else
        	    {
                    // Every file type other than 2, 5 and 1 is written as HTML here.
                    file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
                    createFileHTML(file, table);
        	    }
        	    
        	    if(file!=null)
        	        fileList.add(file);
        	}
    		checkWriteMailOrFTP(report, objectList, fileList);
        }
        catch(Exception ex)
        {
    	    ex.printStackTrace();
            report.setLastError(ex);
        }
    }

 
    public void generateTables()
    {
        try
        {
            // The default start hour is the configured day start. For month or day periods it is
            // taken from the start of the range, so a range starting at 06:30 gives startHour 6.
            int startHour = FODate.getDayStartHour();
            Calendar ch = Calendar.getInstance();
            ch.setTimeInMillis(report.getFromTime());
            // Monat oder Tag: Startstunde aus dem Beginn des Zeitraums
            if(report.getPeriod()==2592000 || report.getPeriod()==86400)
                startHour = ch.get(Calendar.HOUR_OF_DAY);

            
            // A local list; it shadows any field of the same name for the rest of this method.
            DBObjectList<Channel> objectList = report.userChannelObjects();
            setMax(objectList.size());
            int pos = 0;
            
            MyTable table = null;
            // Each call creates exactly one table and adds it to tableList.
            table = new MyTable();
            table.setShowSum(showSum);
            table.setShowFromTill(showFromTill);
    		tableList.add(table);
    		
    	    table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
    	    table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
    	    table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
    	    table.setNameObject(report.getName());

    	    // Column 0 is the time column; its sum cell reads "Summe:" only when sums are shown.
    	    if(showSum)
                table.addHeader("Zeit", "Summe:");
    	    else
                table.addHeader("Zeit", "");
            
            String n = null;
            for (Channel channel:objectList) {
            	if (useDeviceAndChannel) {
            		n = channel.getDevice().getName()+"/"+channel.getName();
             	}
            	else if (useObjectAndChannel) {
            		// Object label fallback: device description, then the channel's objektNo, then
            		// the device's object number. For example, an empty description, channel
            		// objektNo "A1" and channel "Temp" give "A1/Temp".
            		String objectNo = channel.getDevice().getDeviceDescription();
            		if(objectNo==null || objectNo.length()==0)
            			objectNo = channel.getObjektNo();
            		if(objectNo==null || objectNo.length()==0)
            			objectNo = channel.getDevice().getObjectNo();
            		
            		n =  Toolbox.nvl(objectNo)+"/"+channel.getName();
            	} 
            	else {
            		n = channel.getName();
            	}
                // A column becomes a sum column only when the channel can be summed and showSum is
                // set; every header appends the unit in brackets.
                if(channel.canSum() && showSum)
                    table.addHeaderSum(n+" ["+channel.getUnit()+"]",20);
                else
                    table.addHeader(n+" ["+channel.getUnit()+"]","");
            }
            
            // Values start at column 1 because column 0 holds the time. Both loops walk objectList
            // in the same order, so col matches the header written for that channel.
            int col=1;
            for (Channel channel:objectList)
            {
                pos++;
    			reportProgress(pos);

                // The header count sets the row width, so a row has a slot for every channel
                // column.
                int rowSize = table.getHeaderSize();
                MyRow myRow = null;
                for (TimeValue t:channel.timeValues(report.getPeriod(), report.getFromTime(), report.getTillTime(),startHour)) {
                	
                	// Rows are requested by the value's time, so values of different channels with
                	// the same time land in one row.
                	myRow = table.getRow(t.getTime(), rowSize);
                        
                    // The row is fetched by the original time, but with useStartPeriod the
                    // displayed date is that time moved by MeasurePos.stepTimeBack for the report
                    // period.
                    if(useStartPeriod)
                    {
                    	Calendar c = Calendar.getInstance();
                    	c.setTimeInMillis(t.getTime());
                    	MeasurePos.stepTimeBack(report.getPeriod(),c);
                        myRow.setDate(0,c.getTimeInMillis());
                    }
                    else
                        myRow.setDate(0,t.getTime());

                    myRow.setValue(col,t.getValue());
                }
            	// Incremented even for a channel without values, so later channels stay under
            	// their own headers.
            	col++;
            }
        }
        catch(Exception ex)
        {
            // The error is registered with the report framework and stored as the report's last
            // error; the table and any rows built so far stay in tableList.
            addError(this,ex);
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }
}
