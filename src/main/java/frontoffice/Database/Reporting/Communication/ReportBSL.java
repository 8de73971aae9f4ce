/*
 * Writes HTML tables of the data-set readings of each device the report's user has selected, for
 * the report's time range. The constructor picks the date pattern, checks the directory and, for
 * one-file reports, fixes a single output file. execute then loads the devices and takes one of
 * two paths: writeAll puts every device into that one file, or executeDir calls createFile to
 * write one file per device. Either way the finished files go to checkWriteMailOrFTP. The
 * objectList field is shared: execute fills it, writeAll refreshes it through getObjectList, and
 * executeDir iterates it.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * HTML-Report der Datensätze je Gerät
 */

public class ReportBSL extends BasicReport
{

    /**
     * Set only when report.oneFile() is true at construction; execute uses a non-null file to
     * choose the single-file path over the per-device path.
     */
    File                  file         = null;
    File                  dir          = null;

    String                dateFormat   = "dd.MM.yyyy HH:mm";
    /**
     * Timestamp pattern passed to report.getFileName so each output name carries the creation
     * time.
     */
    String                fileDateFormat = "ddMMyyyyHHmmss";
    /**
     * Selected devices, shared between execute, writeAll, getObjectList and executeDir.
     */
    DBObjectList<Device>  objectList    = null;
    
    public ReportBSL(Report report) throws Exception
    {
    	super(report);
    	// Monat, Woche, Tag (in Sekunden): Datum ohne Uhrzeit
    	if(report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400)
    		dateFormat = "dd.MM.yyyy";
    		
    		
    	checkDir(report);
    	// Assigned unconditionally, so dir is never null after construction and execute takes the
    	// per-device branch whenever file is null.
    	dir  = new File(report.getDirName());
        
        if(report.oneFile())
            initFile();
    }

    private void initFile()
    {
        // Built from the report directory, the platform separator, the report's file name stamped
        // with fileDateFormat, and ".html"; for directory "/out" this gives "/out/<name>.html".
        file  = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
    }
    
    
    public void execute() throws Exception
    {
        OutputStreamWriter fw = null;
        try
        {
            // A RemoteException, DBException or SQLException is only printed, and execution
            // continues with whatever objectList already held.
            objectList = report.userDeviceObjects();
            // An empty selection aborts the job instead of producing a report without devices.
            if(objectList.size()==0)
            	throw new JobException("no device selected");
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (DBException e)
        {
            e.printStackTrace();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        if(file!=null)
        {
            try
            {
                fw = Toolbox.getFileWriter(file);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            // writeAll closes the writer itself, so nothing here closes fw.
            writeAll(fw);
            ArrayList<File> fileList = new ArrayList<File>();
            fileList.add(file);
            checkWriteMailOrFTP(report, objectList, fileList);
        }
        else if(dir!=null)
        {
            executeDir();
        }
    }


    @Override
    public void writeAllPrint(Writer fw)
    {
        // Print output uses the same HTML as the file output, and the given writer is closed when
        // it finishes.
        writeAll(fw);
    }

    public DBObjectList<Device> getObjectList()
    {
        try
        {
            // Queries the devices again on every call; if that fails, the previous list is
            // returned unchanged.
            objectList = report.userDeviceObjects();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return objectList;
    }
    
    public void writeAll(Writer fw)
    {
        try
        {
            fw.write("<HTML><BODY>\r\n");
            fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"\r\n");

            fw.write("<TABLE BORDER=1>\r\n");
            
            // getObjectList refreshes objectList before the loop below iterates it, and the
            // progress maximum equals the device count, so pos runs from 1 to n.
            setMax(getObjectList().size());
            int pos = 0;
            for (Device device : objectList)
            {
                pos++;
                reportProgress(pos);

        		fw.write("<BR><CENTER>\r\n");
        		fw.write("<FONT size=4>Report f\u00fcr das Ger\u00e4t: "+device.getName()+"\r\n");
        		fw.write("</FONT></CENTER><BR>\r\n");
        		fw.write("<TABLE BORDER=1>\r\n");
        		fw.write("<TR><TD>Zeit</TD><TD>Z\u00e4hlerstand 1</TD><TD>Z\u00e4hlerstand 2</TD><TD>Signal</TD><TD>Akku</TD>"
        					+ "<TD>Credit</TD><TD>Guthaben</TD><TD>PhoneTime</TD></TR>\r\n");
                fw.write("<TR>");

        		// The period is fixed at 2592000 seconds whatever the report's own period is; only
        		// the from/till bounds come from the report.
        		for (DataSet dataSet : device.dataSetsWithPeriod(2592000, report.getFromTime(), report.getTillTime()))
                {
                	// Each data set adds a time cell followed by one cell per channel value,
                	// beneath a header of eight columns: the time plus seven readings.
                	fw.write("<TD>"+DateTool.getTimeString(dataSet.getTimeStamp())+"</TD>");
                	for (ChannelData data:dataSet.channelDatas()) {
                		fw.write("<TD>"+data.getCorrectedValue()+"</TD>");                		
                	}
                	fw.write("</TR>");
                }
        		fw.write("</TABLE>\r\n");
            }
            fw.write("</BODY></HTML>\r\n");
            fw.close();
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
    }

    public void executeDir() 
    {
        ArrayList<File> fileList = new ArrayList<File>();

    	File file = null;
        try
        {
           // Each device gets its own file, whose name includes the device name and the creation
           // stamp.
           for (Device device : objectList) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(device.getName(), fileDateFormat) + ".html");
            createFile(file,device);
            if(file!=null)
                fileList.add(file);                	

	        }

	        // All per-device files are handed over together in one call.
	        checkWriteMailOrFTP(report, objectList, fileList);

        } 
        catch(Exception ex)
        {
    	    ex.printStackTrace();
        }
    }

    public void createFile(File file, Device device)
    {
        try
        {
            // Writes one device's standalone page with the same table layout and data-set period
            // as writeAll, and closes the writer at the end.
            OutputStreamWriter fw = Toolbox.getFileWriter(file);
            fw.write("<HTML><BODY>\r\n");
            fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"\r\n");
	        fw.write("<BR><CENTER>\r\n");
		    fw.write("<FONT size=4>Report f\u00fcr das Ger\u00e4t: "+device.getName()+"<BR>\r\n");
	        fw.write("</FONT></CENTER>\r\n");

	        fw.write("<BR><CENTER>\r\n");
	        fw.write("<FONT size=4>Report f\u00fcr das Ger\u00e4t: "+device.getName()+"\r\n");
	        fw.write("</FONT></CENTER><BR>\r\n");
	        fw.write("<TABLE BORDER=1>\r\n");
	        fw.write("<TR><TD>Zeit</TD><TD>Z\u00e4hlerstand 1</TD><TD>Z\u00e4hlerstand 2</TD><TD>Signal</TD>"
					+ "<TD>Akku</TD><TD>Credit</TD><TD>Guthaben</TD><TD>PhoneTime</TD></TR>\r\n");
	        fw.write("<TR>");

	        for (DataSet dataSet : device.dataSetsWithPeriod(2592000, report.getFromTime(), report.getTillTime()))
	        {
	        	fw.write("<TD>"+DateTool.getTimeString(dataSet.getTimeStamp())+"</TD>");
	        	for (ChannelData data:dataSet.channelDatas()) {
	        		fw.write("<TD>"+data.getCorrectedValue()+"</TD>");                		
	        	}
	        	fw.write("</TR>");
	        }
    		fw.write("</TABLE>\r\n");

            fw.write("</BODY></HTML>\r\n");
            fw.close();
        } 
        catch(Exception e)
        {
    	    e.printStackTrace();
        }
    }
  
}
