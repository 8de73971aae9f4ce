/*
 * Builds a meter-reading report over the report's selected channels. Each channel gives one row
 * with consumer, meter, installation, room, primary and secondary address, unit, and the meter
 * count at the report's start time. execute writes all channels into one HTML, Excel or CSV file,
 * chosen by the report's file type, and then hands that file to checkWriteMail. Alternatively,
 * generateTables fills one MyTable per channel, and executeDir turns each table into its own file
 * before passing the list to checkWriteMailOrFTP. The SHOW_CALC_VALUE parameter, read once in the
 * constructor, chooses between the corrected and the raw meter value in every writer here.
 */
package frontoffice.Database.Reporting.Customer.Cynox;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Holds the output options for one report run; the workbook and sheet fields are assigned in
 * writeAllExcel.
 */
public class ReportCynoxMBus extends BasicReport{
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
    /**
     * Date pattern handed to report.getFileName whenever an output file name is built.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";
    WritableWorkbook workbook = null;
    WritableSheet sheet = null;
    /**
     * Report parameter key; when true, the writers output the reading's corrected value instead of
     * its raw value.
     */
    public final static String SHOW_CALC_VALUE="SHOW_CALC_VALUE";
    public final static String SHOW_FROM_TILL="SHOW_FROM_TILL";
    boolean showCalcValue = false;
    boolean showFromTill = false;
    
    /**
     * SHOW_CALC_VALUE is read from the report once, so later changes to that parameter are not
     * seen by this instance. showFromTill is set to false, so every table that generateTables
     * builds gets setShowFromTill(false).
     */
    public ReportCynoxMBus(Report report) throws Exception
    {
        super(report);
        this.showCalcValue = report.getParaBoolean(SHOW_CALC_VALUE);    
        showFromTill = false;
        // period in seconds: 30 days, a week or a day
        if (report.getPeriod()==2592000 
                || report.getPeriod()==604800 
                || report.getPeriod()==86400)
        {
            // For those three periods the display pattern drops the time of day; for example, a
            // period of 86400 gives dd.MM.yyyy instead of dd.MM.yyyy HH:mm.
            this.dateFormat = "dd.MM.yyyy";
            
        }
        
        checkDir(report);      
    
        dir = new File(report.getDirName());
        
    }
    
    /**
     * Single-file path: everything goes through writeAll, and generateTables and executeDir take
     * no part here.
     */
    public void execute() {
        writeAll();  
    }
    
    /**
     * Print output is HTML whatever file type the report has, and writeAllHTML closes fw when it
     * is done.
     */
    public void writeAllPrint(Writer fw)
    {
        writeAllHTML(fw);
    }    
    
    /**
     * Picks one format from report.getFileType and writes all channels into a single file built
     * from the report's directory, file name and extension. If the type matches none of the three,
     * no file is written and checkWriteMail gets an empty list. Writer errors are only printed, so
     * a failed write still reaches the mail step with the file path.
     */
    public void writeAll()
    {
        File file = null;
        // file types: 0 = HTML, 2 = Excel, 1 = CSV
        if (report.getFileType() == Report.FILETYPE_HTML)
        {
            file = new File(report.getDirName()+System.getProperty("file.separator")+ report.getFileName(fileDateFormat) + ".html");
            try {
                // This writer is closed inside writeAllHTML, not here.
                OutputStreamWriter fw = Toolbox.getFileWriter(file);
                writeAllHTML(fw);
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
          
        }
        else if (report.getFileType() == Report.FILETYPE_EXCEL)
        {
            file = new File(report.getDirName()+System.getProperty("file.separator")+ report.getFileName(fileDateFormat) + ".xls");
            writeAllExcel(file);
        }
        
        else if (report.getFileType() == Report.FILETYPE_CSV)
        {  
            file = new File(report.getDirName()+System.getProperty("file.separator")+ report.getFileName(fileDateFormat) + ".csv");
            writeAllCSV(file);
        }

        ArrayList<File> fileList = null;

        try {
            
            fileList = new ArrayList<File>();
            // In this path the list holds at most one file.
            if (file!=null)
                fileList.add(file);

            // Mailing runs after writing, whichever branch ran.
            checkWriteMail(report, fileList);            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }       
    
    /**
     * Multi-file path: one output file per MyTable in tableList, so generateTables must have
     * filled tableList first or no files are made. Each name adds the table's getNameForFile,
     * which generateTables sets to device name, underscore, channel name. Any file type other than
     * Excel or CSV falls back to HTML. The files go with objectList to checkWriteMailOrFTP, and an
     * exception in any file ends the loop and skips that step.
     */
    public void executeDir()
    {
        File file = null;
        ArrayList<File> fileList = new ArrayList<File>();
        try{
            int pos = 0;
            // Progress counts tables, one step per file.
            setMax(this.tableList.size());
            for (MyTable table:tableList)
            {
                pos++;             
                reportProgress(pos);
                if (report.getFileType() == Report.FILETYPE_EXCEL)
                {
                    file = new File(report.getDirName()+System.getProperty("file.separator")+ report.getFileName(table.getNameForFile(), fileDateFormat)  + ".xls");
                    createFileEXCEL(file,table);
                }
                else if (report.getFileType() == Report.FILETYPE_CSV)
                {
                    file = new File(report.getDirName()+System.getProperty("file.separator")+ report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
                    createFileCSV(file,table);
                }
                else
                {
                    file = new File(report.getDirName()+System.getProperty("file.separator")+ report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
                    createFileHTML(file,table);
                }
                if (file!=null)
                    fileList.add(file);
            }
            
            checkWriteMailOrFTP(report, objectList,fileList);
                    
        } catch (Exception ex) {
            ex.printStackTrace();
        }    
    }
    
    
    /**
     * Fills tableList with one MyTable per object from report.userObjects, each cast to Channel.
     * An object of another type throws ClassCastException, which addError records; the loop then
     * ends, keeping the tables built so far. Every table gets the same eight header columns and at
     * most one row, holding the meter count at the report's start time.
     */
    public void generateTables() 
    {      
        try {           
           Channel channel = null;
           // objectList stays on the instance; executeDir later passes it to checkWriteMailOrFTP.
           objectList = report.userObjects();
           setMax(objectList.size());
           Iterator<DBObject> it = objectList.iterator();
           
           int pos = 0;
           MyTable table = null;
           while ( it.hasNext()){
               pos++;
               reportProgress(pos);
               channel = (Channel)it.next();
               table = new MyTable(); 
               table.setShowSum(false);
               table.setShowFromTill(this.showFromTill);
               // The table is added before the reading is checked, so a channel without a reading
               // still yields a table with headers and no row.
               tableList.add(table);
               table.setTitleDate( DateTool.getCurrentTimeString("dd.MM.yyyy") ); 
               table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
               table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
               table.setNameObject(channel.getName());
               
               table.setNameForFile(channel.getDevice().getName()+"_"+channel.getName());
               table.setTitle("Report für den Kanal: "+channel.getDevice().getName()+"/"+channel.getName());
               table.addHeader("Verbraucher", "");               
               table.addHeader("Zähler", "");  
               table.addHeader("Anlage", ""); 
               table.addHeader("Raum Nummer", ""); 
               table.addHeader("Primäradr.", ""); 
               table.addHeader("Sekundäradr.", ""); 
               table.addHeader("Einheit", ""); 
               table.addHeader("Zählerstand", ""); 
               
               // Taken after the eight addHeader calls, so each row gets one slot per header
               // column.
               int rowSize = table.getHeaderSize();
               
               MyRow myRow = null;

               int index = 0;
               String primaerAdresse = channel.getDevice().getDeviceParaString("DeviceAddress"); 
               String sekundaerAdresse = channel.getDevice().getDeviceParaString("SecAddress"); 
               TimeValue meterCount = channel.getMeterCount(report.getFromTime());
               // No reading at the start time, so this channel's table gets no row.
               if (meterCount == null)
                   continue;
               index = 0;
               // The row is keyed by the timestamp stored in the reading.
               myRow =  table.getRow(meterCount.getTime(),rowSize);
               // Columns are filled in header order from 0 to 6, leaving index at 7 for the meter
               // count. Column 1 here always takes the description, while the file writers prefer
               // the meter name.
               myRow.setValue(index++, channel.getName());
               myRow.setValue(index++, channel.getDescription());
               myRow.setValue(index++, channel.getDevice().getName());
               myRow.setValue(index++, channel.getDevice().getDescription());
               myRow.setValue(index++, primaerAdresse);
               myRow.setValue(index++, sekundaerAdresse);
               myRow.setValue(index++, channel.getUnit());
               
               if (showCalcValue)                   
                    myRow.setValue(index, meterCount.getCorrectedValue());           
               else
                    myRow.setValue(index, meterCount.getValue());     
                
               
           }   
           
           
           
       }catch (Exception ex){
           this.addError(this, ex);
           ex.printStackTrace();
       }
    }
    
    
    /**
     * Writes one sheet named through getValidSheetName, with the header in row 0 and then one row
     * per channel from row 1 in list order. A missing reading becomes the number 0 rather than an
     * empty cell. The workbook is written and closed at the end, and an exception before that is
     * only printed.
     */
    public void writeAllExcel(File file)
    {
        try {                                
            workbook = jxl.Workbook.createWorkbook(file);
            sheet = workbook.createSheet(getValidSheetName(report.getName()), 0);    
            int row=0;
            int col=0;
            WritableFont wf  = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
            WritableCellFormat cf = new WritableCellFormat(wf);   
            cf.setWrap(false);
            
            Label l = null;
            // Only the first two columns get explicit widths; the rest keep the sheet's default.
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,25);
            DBObjectList<Channel> channelList = report.userChannelObjects();

            this.setMax(channelList.size());
            int pos = 0;                      
            l = new Label(0, row, "Verbraucher", cf);
            sheet.addCell(l);
            l = new Label(1, row, "Zähler", cf);
            sheet.addCell(l);      
            l = new Label(2, row, "Anlage", cf);
            sheet.addCell(l);                         
            l = new Label(3, row, "Raum Nummer", cf);
            sheet.addCell(l);          
            l = new Label(4, row, "Primäradr.", cf);
            sheet.addCell(l);
            l = new Label(5, row, "Sekundäradr.", cf);
            sheet.addCell(l);
            l = new Label(6, row, "Einheit", cf);
            sheet.addCell(l);
            l = new Label(7, row, "Zählerstand", cf);
            sheet.addCell(l);
            
            col=1;
            HashMap<String,String> objectNamesMap = new HashMap<String,String>();
            
            // JXL
            WritableCellFormat cf2 = new WritableCellFormat(NumberFormats.FLOAT);
            // Counts go in as numeric cells with the FLOAT format of cf2, not as text labels.
            jxl.write.Number n = null;
            String primaerAdresse = null, sekundaerAdresse = null;
            TimeValue meterCount = null;
            for (Channel channel:report.userChannelObjects())
            {                           
                row++;
                pos++;
                reportProgress(pos);    
                
                meterCount = channel.getMeterCount(report.getFromTime());
                primaerAdresse = channel.getDevice().getDeviceParaString("DeviceAddress"); 
                sekundaerAdresse = channel.getDevice().getDeviceParaString("SecAddress"); 
                
                l = new Label(0, row, channel.getName(), cf);
                sheet.addCell(l);
                // Meter column: the meter name when it is non-null and non-empty, otherwise the
                // channel description. The CSV and HTML writers use the same rule.
                if (channel.getMeterName()!=null&&channel.getMeterName().length()>0)
                {
                    l = new Label(1, row, channel.getMeterName(), cf);
                    sheet.addCell(l);       
                }
                else
                {
                    l = new Label(1, row, channel.getDescription(), cf);
                    sheet.addCell(l);  
                }
                l = new Label(2, row, channel.getDevice().getName(), cf);
                sheet.addCell(l);            
                l = new Label(3, row, channel.getDevice().getDescription(), cf);
                sheet.addCell(l); 
                l = new Label(4, row, primaerAdresse, cf);
                sheet.addCell(l);
                l = new Label(5, row, sekundaerAdresse, cf);
                sheet.addCell(l);
                l = new Label(6, row, channel.getUnit(), cf);
                sheet.addCell(l);     
                // For example, with showCalcValue true and a reading present, column 7 gets
                // getCorrectedValue; with no reading it gets 0.
                if (meterCount!=null)
                {                   
                    if (showCalcValue)
                         n = new jxl.write.Number(7, row, meterCount.getCorrectedValue(), cf2);
                    else    
                         n = new jxl.write.Number(7, row, meterCount.getValue(), cf2);
                 }
                 else
                 {
                    n = new jxl.write.Number(7, row, 0, cf2);     
                 }
                    
                 sheet.addCell(n);                             
            }
            
            // write must come before close so the added cells are saved into the file.
            workbook.write(); 
            workbook.close();      
            
        }catch (Exception e){
            e.printStackTrace();    
        }
        
    }
    
    
    /**
     * Writes a semicolon-separated file with CRLF line ends: a header line, then one line per
     * channel in the same column order and meter-name rule as the Excel sheet. Numbers go through
     * FOFormat.formatNumber, and a missing reading is written as formatNumber(0.0).
     */
    public void writeAllCSV(File file)
    {
        try { 
            OutputStreamWriter fw = Toolbox.getFileWriter(file);
            DBObjectList<Channel> channelList = report.userChannelObjects();
            
            this.setMax(channelList.size());
            int pos = 0;    

            String primaerAdresse, sekundaerAdresse;
            TimeValue meterCount = null;
            // The header's eight names match the eight fields written per channel below.
            fw.write( "Verbraucher;Zähler;Anlage;Raum Nummer;Primäradr.;Sekundäradr.;Einheit;Zählerstand\r\n");
            for (Channel channel:channelList)
            {                           
                pos++;
                reportProgress(pos);    
                
                meterCount = channel.getMeterCount(report.getFromTime());
                primaerAdresse = channel.getDevice().getDeviceParaString("DeviceAddress"); 
                sekundaerAdresse = channel.getDevice().getDeviceParaString("SecAddress"); 
                
                // Every field ends with a semicolon except the last, which ends the line instead.
                fw.write("" + channel.getName() + ";" );    
              
                if (channel.getMeterName()!=null&&channel.getMeterName().length()>0)
                {
                    fw.write("" + channel.getMeterName() + ";" );     
                }
                else
                    fw.write("" + channel.getDescription() + ";");      
                
                fw.write("" + channel.getDevice().getName() + ";" );      
                
                fw.write("" + channel.getDevice().getDescription() + ";" );      
                fw.write(primaerAdresse+";" );  
                fw.write(sekundaerAdresse+";" );         
                fw.write("" + channel.getUnit() + ";" );      
                
                if (meterCount != null )
                {
                   
                    if (showCalcValue)
                    {                  
                         fw.write(FOFormat.formatNumber(meterCount.getCorrectedValue()) + "\r\n" );      
                    }
                    else
                    {
                         fw.write(FOFormat.formatNumber(meterCount.getValue()) + "\r\n" );     
                    }
                }  
                else
                {
                     fw.write(FOFormat.formatNumber(0.0) + "\r\n" );
                }
                
                   
            }    
            fw.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Writes an HTML table to the given writer: a header row, then one tr per channel with the
     * same eight columns and value rules as the CSV writer. Channel texts are inserted as they
     * are. The writer is closed at the end, so both writeAll and writeAllPrint give up their
     * writer to this method.
     */
    public void writeAllHTML(Writer fw)
    {
        try { 
            DBObjectList<Channel> channelList = report.userChannelObjects();
            
            this.setMax(channelList.size());
            
            fw.write("<HTML><BODY>\r\n"); 
            fw.write("<TABLE>\r\n"); 
            fw.write("<tr>"); 
            
            fw.write("<td>"+"Verbraucher"+"</td>");      
            fw.write("<td>"+"Zähler"+"</td>");   
            fw.write("<td>"+"Anlage"+"</td>");    
            fw.write("<td>"+"Raum Nummer"+"</td>");    
            fw.write("<td>"+"Primäradr."+"</td>");       
            fw.write("<td>"+"Sekundäradr."+"</td>");       
            fw.write("<td>"+"Einheit"+"</td>");   
            fw.write("<td>"+"Zählerstand"+"</td>");   
              
            fw.write("</tr>\r\n"); 
            
            String primaerAdresse, sekundaerAdresse;
            TimeValue meterCount = null;
            int pos = 0;    
            for (Channel channel:channelList)
            {                           
                pos++;
                reportProgress(pos);  
                
                
                meterCount = channel.getMeterCount(report.getFromTime());
                primaerAdresse = channel.getDevice().getDeviceParaString("DeviceAddress"); 
                sekundaerAdresse = channel.getDevice().getDeviceParaString("SecAddress");                 
               
                fw.write("<tr>"); 
                
                fw.write("<td>" + channel.getName() + "</td>" );   
             
                if (channel.getMeterName()!=null&&channel.getMeterName().length()>0)
                {
                     fw.write("<td>"+ channel.getMeterName() + "</td>" );     
                }
                else
                    fw.write("<td>"+ channel.getDescription() + "</td>" );  
                
                fw.write("<td>"+ channel.getDevice().getName() + "</td>"  );       
                fw.write("<td>"+ channel.getDevice().getDescription() + "</td>"  );    
                
                fw.write("<td>"+ primaerAdresse + "</td>"  );    
                fw.write("<td>"+ sekundaerAdresse + "</td>"  );   
                fw.write("<td>"+ channel.getUnit() + "</td>" );       
                
                if (meterCount != null )
                {
                   
                    if (showCalcValue)
                    {                  
                         fw.write("<td>"+ FOFormat.formatNumber(meterCount.getCorrectedValue()) + "</td>" );       
                    }
                    else
                    {
                         fw.write("<td>"+ FOFormat.formatNumber(meterCount.getValue()) + "</td>" );     
                    }
                }  
                else
                {
                     fw.write("<td>"+ FOFormat.formatNumber(0.0) + "</td>" );  
                }
                           
                fw.write("</tr>\r\n");               
            }
            fw.write("</table>");
            fw.write("</BODY></HTML>\r\n"); 
            fw.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Wraps every element but the last in td tags and appends the last one unchanged; for example,
     * {"a","b","x"} gives <td>a</td><td>b</td>x. An empty array throws
     * ArrayIndexOutOfBoundsException at t[t.length-1].
     */
    public String getText(String[] t)
    {
        String ret="";
        for (int i=0;i<t.length-1;i++)
            ret = ret+ "<td>"+t[i]+"</td>";
        ret = ret +t[t.length-1];
        return ret;
    }    
    
    /**
     * Sorts the list in place into ascending numeric order; for example, [30, 10, 20] becomes [10,
     * 20, 30]. Because the method is static and synchronized, calls of it run one after another,
     * and a null element makes compareTo throw NullPointerException.
     */
    static public synchronized void sort(ArrayList<Long> list)
    {
        Comparator<Long> myComparator = new Comparator<Long>()
        {
            public int compare(Long o1, Long o2)
            {
                int result = 0;

                result = o1.compareTo(o2);
                return result;
            }

        };
        Collections.sort(list, myComparator);
    }     
    
}
