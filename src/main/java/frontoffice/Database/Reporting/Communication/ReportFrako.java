/*
 * Exports the report's selected devices, their channels and the channels' time values as one
 * semicolon-separated text file. The file has [DESCRIPTION], [DEVICE], [CHANNEL], [TYPE] and
 * [DATA] sections with CRLF line ends. The constructor prepares the output folder and fixes the
 * target file. execute then loads the device list and streams everything through writeAll;
 * writeAllPrint reaches writeAll with a Writer supplied by the caller. Each data row holds the
 * same instant twice: as a local date and time with a summer/winter flag taken from the JVM
 * default time zone, and formatted in GMT.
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
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 *
 * <B>Frako CSV export of device and channel values</B>
 *
 */
public class ReportFrako extends BasicReport {
    
    
    /**
     * Target CSV file; it stays null when the report has no folder name, and then execute writes
     * no file.
     */
    File file = null;
    File dir = null;
    String dateFormat="dd.MM.yyyy HH:mm";
    /**
     * Pattern handed to report.getFileName when the output file name is built.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";
    
    
    /**
     * Devices from report.userDeviceObjects; execute and getObjectList both reload it.
     */
    DBObjectList<Device> objectList = null;
    
    /* ------------------------------------------------------*/
    /** CONSTRUCTOR
     */
    public ReportFrako(Report report) throws Exception {
        super(report);
        
        dateFormat = "dd.MM.yyyy";
        // The folder is prepared and the file chosen only when a non-empty folder name is given;
        // otherwise file and dir both stay null.
        if (report.getDirName() !=null  && report.getDirName().length() > 0) {
            dir = new File(report.getDirName());
            if (!dir.exists()) {
                try {
                    // A failure here is only printed; the exists check below decides whether
                    // construction goes on.
                    dir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Abort: output folder does not exist
            if (!dir.exists()) {
                // Construction fails, so no instance exists without a usable output folder.
                throw new Exception("Folder: "+report.getDirName()+" not exists");
            }
            initFile();
        }
        
        
    }
    
    
    
    
    
    
    /* ------------------------------------------------------*/
    /** initFile()
     */
    private void initFile() {
        // Path is folder + platform separator + the name from getFileName stamped with
        // fileDateFormat + ".csv".
        file = new File(report.getDirName()+ System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
    }
    
    
    
    
    
    /* ------------------------------------------------------*/
    /** execute()
     */
    public void execute() throws Exception {
        OutputStreamWriter fw=null;
        
        // Load failures of the three caught types are only printed, and execution continues to the
        // writing step.
        try {
            objectList = report.userDeviceObjects();
            // An empty device selection raises JobException.
            if(objectList.size() == 0) throw new JobException("no device selected");
            
        } catch (RemoteException re) {
            re.printStackTrace();
        } catch (DBException dbe) {
            dbe.printStackTrace();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        
        // Report into one file
        if (file != null) {
            
            try {
                // An IOException while opening is printed, and writeAll is still called.
                fw = Toolbox.getFileWriter(file);
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            // writeAll closes this writer in its finally block, so it is not closed here.
            writeAll(fw);
        }
        else
        // Report into multiple files
        if (dir != null) {
            executeDir();
        }
        
    }
    
    
    
    /* --------------------------------------------------------------------*/
    /** writeAllPrint()
     */
    @Override
    public void writeAllPrint(Writer fw) { writeAll(fw); }
    
    /* ------------------------------------------------------*/
    /** getObjectList()
     */
    public DBObjectList<Device> getObjectList() {
        // Reloads on every call; on failure the error is printed and the previously held list,
        // possibly null, is returned.
        try {
            objectList = report.userDeviceObjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectList;
    }
    
    
    
    /* ------------------------------------------------------*/
    /** writeAll()
     */
    public void writeAll(Writer fw) {
        try {
            String line;
            String value;
            int pos=0;
            long time_s;
            long time_e;
            Date d=null;
            
            // Both formatters use a GMT calendar, so the UTC date and time columns come from a GMT
            // calendar rather than the default zone; the UTC time uses dots as separators.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat sdf_t = new SimpleDateFormat("HH.mm.ss");
            Calendar calendar = null;
            
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"), Locale.GERMANY);
            sdf.setCalendar(calendar);
            sdf_t.setCalendar(calendar);
            
            // Progress maximum is the device count, but only one step is reported below. Calling
            // getObjectList here also refreshes objectList before the loops use it.
            setMax(getObjectList().size());
            
            time_s = report.getFromTime();
            time_e = report.getTillTime();
            
            reportProgress(++pos);
            
            fw.write( "[DESCRIPTION]\r\n");
            // Begin and end are the report's from and till times, each split into a date field and
            // a time field.
            fw.write( "Export begin; "+DateTool.getTimeString("dd.MM.yyyy", time_s)+"; "+DateTool.getTimeString("HH:mm:ss", time_s) +"\r\n");
            fw.write( "Export end; "+DateTool.getTimeString("dd.MM.yyyy", time_e)+"; "+DateTool.getTimeString("HH:mm:ss", time_e)+"\r\n");
            fw.write( "\r\n");
            fw.write( "[DEVICE]\r\n");
            fw.write( "Device No; Serial No.; Device name\r\n");
            
            for (Iterator<Device> i = objectList.iterator(); i.hasNext(); ) {
                Device device = i.next();
                line = "";
                // Columns map to the header: short name as Device No, description as Serial No.,
                // name as Device name.
                line = device.getShortName()+";"+device.getDescription()+"; "+device.getName();
                fw.write(line+"\r\n");
            }
            
            fw.write( "\r\n");
            fw.write( "[CHANNEL]\r\n");
            fw.write( "Device No; Serial No.; Channel No.; Channel name; MulA; AddA; MulB; AddB\r\n");
            for (Iterator<Device> i = objectList.iterator(); i.hasNext(); ) {
                Device device = i.next();
                for (Channel channel : device.channels()) {
                    line = "";
                    // Both multipliers get the channel factor and both offsets are fixed at 0.
                    line = device.getShortName()+";"+device.getDescription()+"; "+channel.getChannelNr() +"; "+channel.getName()+";"+channel.getFactor()+"; 0; "+channel.getFactor()+"; 0";
                    fw.write(line+"\r\n");
                }
            }
            
            fw.write( "\r\n");
            fw.write( "[TYPE]\r\n");
            fw.write( "Type No; Type name\r\n");
            // Only one type is declared; each data row refers to it as 01.
            fw.write( "01; Arbeitswert\r\n");
            fw.write( "\r\n");
            fw.write( "[DATA]\r\n");
            fw.write( "Device No; Serial No.; Channel No.; Type No.; Local date; Local time; DLT; UTC date; UTC time; value; unit\r\n");
            
            // The JVM default zone decides the daylight-time flag of each row.
            TimeZone tz = SimpleTimeZone.getDefault();
            for (Iterator<Device> i = objectList.iterator(); i.hasNext(); ) {
                Device device =  i.next();
                for (Channel channel : device.channels()) {
                    // Values are fetched per channel for the report's period and time range.
                    for (TimeValue tv : channel.timeValues(report.getPeriod(), report.getFromTime(), report.getTillTime())) {
                        d = new Date(tv.getTime());
                        line = "";
                        
                        line = device.getShortName()+";"+device.getDescription()+"; ";
                        line= line + channel.getChannelNr()+";01;"+ DateTool.getTimeString("dd.MM.yyy", d.getTime()) +";";
                        line= line + DateTool.getTimeString("HH:mm:ss", d.getTime()) + ";";
                        // "s" marks an instant inside daylight saving time in the default zone and
                        // "w" one outside it.
                        if(tz.inDaylightTime(d)) {
                            line= line + "s;";
                        }
                        else {
                            line= line + "w;";
                        }
                        line= line + sdf.format(d)+";"+sdf_t.format(d) + ";";
                        // The corrected value is turned into text by the inherited format method.
                        value = format(tv.getCorrectedValue());
                        line= line + value+"; "+channel.getUnit();
                        fw.write(line+"\r\n");
                    }
                }
                
            }
            
            
        } catch (Exception ex) {
            // Any failure ends output at the current row and is only printed; the finally block
            // still closes the writer.
            ex.printStackTrace();
        } finally {
            try{
                fw.close();
            }catch(IOException ioe){
                ioe.printStackTrace();
            }
        }
        
    }
    
    
    
    
    
    /* ------------------------------------------------------*/
    /** executeDir()
     */
    public void executeDir() {
    }
    
    
    
}
