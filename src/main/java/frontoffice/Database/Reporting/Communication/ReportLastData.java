/*
 * Lists the latest value of each selected channel, one row per channel, as an HTML, CSV or Excel
 * (jxl) file. The constructor reads two display flags that choose the value columns. execute loads
 * the channels and hands over to executeDir, which picks the format from report.getFileType,
 * builds the file, and passes it to checkWriteMail. writeAll writes the same HTML listing to a
 * Writer supplied by the caller, for printing. Each writer reloads the channel list through
 * getObjectList and produces a header and rows whose columns follow the flag combination. A
 * channel without a last value still gets a row with placeholders.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 *
 * <B>List view current channel data</B>
 *
 */
public class ReportLastData extends BasicReport {
    
    
    File file = null;
    File dir = null;
    String dateFormat="dd.MM.yyyy HH:mm";
    String fileDateFormat = "ddMMyyyyHHmmss";
    /**
     * Set only by createFileEXCEL.
     */
    WritableWorkbook workbook = null;
    WritableSheet sheet = null;
    
    
    DBObjectList<Channel> objectList = null;
    
    /**
     * Keys of the boolean report parameters read in the constructor.
     */
    public final static String SHOW_VALUE = "SHOW_VALUE";
    public final static String SHOW_CORRECTED = "SHOW_CORRECTED";
    
    /**
     * Together these choose the columns: raw value (Wert), corrected value (Berechnet), or both.
     */
    boolean showValue = false;
    boolean showCorrected = false;
    
    /* ------------------------------------------------------*/
    /** CONSTRUCTOR
     */
    public ReportLastData(Report report) throws Exception {
        super(report);

        showValue = report.getParaBoolean(SHOW_VALUE);
        showCorrected = report.getParaBoolean(SHOW_CORRECTED);
        // With neither flag set, only the raw value column is shown, so every header and row
        // branch below has a matching case.
        if (!showValue && !showCorrected) {
            showValue=true;
        }

        // period in seconds: 30 days, one week, one day
        if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
            dateFormat = "dd.MM.yyyy";
        }

        checkDir(report);
        // dir is non-null after construction, so execute always reaches executeDir.
        dir = new File(report.getDirName());
    }

    
    /* ------------------------------------------------------*/
    /** execute()
     */
    public void execute() {
        OutputStreamWriter fw=null;

        try {
            // A load failure is only printed; each writer method reloads the list through
            // getObjectList anyway.
            objectList = report.userChannelObjects();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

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
    public DBObjectList<Channel> getObjectList() {
        // Reloads on every call; on failure the error is printed and the previously held list,
        // possibly null, is returned.
        try {
            objectList = report.userChannelObjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectList;
    }

    /* ------------------------------------------------------*/
    /** writeAll()
     * Alle Kanalwerte in eine Datei
     */
    public void writeAll(Writer fw) {
        try {
            int pos=0;
            String timeString = null;
            String value = null;
            String corrected = null;
            TimeValue tv=null;

            fw.write("<HTML><BODY>\r\n");
            fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"\r\n");
            fw.write("<TABLE BORDER=1>\r\n");

            // Progress maximum is the channel count; the call also refreshes objectList before the
            // loop uses it.
            setMax(getObjectList().size());

            fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"\r\n");
            fw.write("<BR>\r\n");
            fw.write("<FONT size=4>Aktueller Kanalwert<BR>\r\n");
            fw.write("</FONT>\r\n");

            fw.write("<TABLE BORDER=1>\r\n");
            // Three header layouts: both flags give six columns, one flag gives five.
            if (showValue && showCorrected) {
                fw.write("<TR><TD>Gerät</TD><TD>Kanal</TD><TD>Zeit</TD><TD>Wert</TD><TD>Berechnet</TD><TD>Einheit</TD></TR>");
            } else if (showValue) {
                fw.write("<TR><TD>Gerät</TD><TD>Kanal</TD><TD>Zeit</TD><TD>Wert</TD><TD>Einheit</TD></TR>");
            } else if (showCorrected) {
                fw.write("<TR><TD>Gerät</TD><TD>Kanal</TD><TD>Zeit</TD><TD>Berechnet</TD><TD>Einheit</TD></TR>");
            }

            for (Iterator<Channel> i = objectList.iterator(); i.hasNext(); ) {
                Channel channel= i.next();
                reportProgress(++pos);

                tv = null;
                // A null result means the channel has no reading; the else branch then writes
                // placeholders.
                tv = channel.getLastValue();

                if (tv != null) {
                    // Debug trace of channel name and raw value.
                    FODebug.println("Channel:"+channel.getName()+" "+tv.getValue());
                    timeString = DateTool.getTimeString(tv.getTime());
                    // Values are turned into text by string concatenation, and below '.' is
                    // swapped for ',' to give a decimal comma, e.g. 12.5 becomes "12,5".
                    value = (tv.getValue()+"");
                    corrected = (tv.getCorrectedValue()+"");

                    if (showValue && showCorrected) {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD>"+timeString+"</TD><TD>"+value.replace('.',',')+"</TD><TD>"+corrected.replace('.',',')+"</TD><TD>" + channel.getUnit()+"</TD></TR>");
                    } else if (showValue) {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD>"+timeString+"</TD><TD>"+value.replace('.',',')+"</TD><TD>" + channel.getUnit()+"</TD></TR>");
                    } else if (showCorrected) {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD>"+timeString+"</TD><TD>"+corrected.replace('.',',')+"</TD><TD>" + channel.getUnit()+"</TD></TR>");
                    }

                } else {
                    if (showValue && showCorrected) {
                        // Dashes fill time, value and corrected columns and the unit cell is left
                        // blank, matching the six-column header.
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD> -</TD><TD> -</TD><TD> -</TD><TD> </TD></TR>");
                    } else {
                        // Two dashes plus a blank unit match the five-column header.
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD> -</TD><TD> -</TD><TD> </TD></TR>");
                    }
                }
            }
            fw.write("</TABLE>\r\n");

            fw.write("</BODY></HTML>\r\n");
            
            // The caller's writer is closed here.
            fw.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    
    /* ------------------------------------------------------*/
    /** executeDir()
     * create one report file in the selected format
     */
    public void executeDir() {
        // Collects the produced file for checkWriteMail.
        File file = null;
        ArrayList<File> fileList = new ArrayList<File>();
        
        try {
            int pos=0;
            // A single progress step is reported before writing; each create method then resets
            // the maximum to the channel count.
            reportProgress(++pos);
            String name = "";
            // The report name becomes part of the file name.
            name = report.getName();
            
            // Any file type other than Excel or CSV falls through to HTML.
            if      (report.getFileType() == Report.FILETYPE_EXCEL) {
                file = new File(report.getDirName()+ System.getProperty("file.separator") + report.getFileName(name, fileDateFormat) + ".xls");
                createFileEXCEL(file);
            } else if (report.getFileType() == Report.FILETYPE_CSV) {
                file = new File(report.getDirName()+ System.getProperty("file.separator") + report.getFileName(name, fileDateFormat) + ".csv");
                createFileCSV(file);
            } else {
                file = new File(report.getDirName()+ System.getProperty("file.separator") + report.getFileName(name, fileDateFormat) + ".html");
                createFileHTML(file);
            }
            // Only a file that exists after writing is handed on, so a failed write leaves the
            // list empty.
            if ((file!=null) && (file.exists())) {
                fileList.add(file);
            }
            
            checkWriteMail(report, fileList);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /* ------------------------------------------------------*/
    /** createFileHTML(File file)
     */
    public void createFileHTML(File file) {
        
        String timeString = null;
        String value = null;
        String corrected = null;
        TimeValue tv=null;

        // The channel list is loaded here and again for the iterator below.
        setMax(getObjectList().size());
        int pos=0;
        
        try {
            // The writer is opened through Toolbox.getFileWriter.
            OutputStreamWriter fw = Toolbox.getFileWriter(file);

            fw.write("<HTML><BODY>\r\n");
            fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"\r\n");

            fw.write("<BR>\r\n");
            fw.write("<FONT size=4>Aktueller Kanalwert<BR>\r\n");
            fw.write("</FONT>\r\n");

            fw.write("<TABLE BORDER=1>\r\n");
            if (showValue && showCorrected) {
                fw.write("<TR><TD>Gerät</TD><TD>Kanal</TD><TD>Zeit</TD><TD>Wert</TD><TD>Berechnet</TD><TD>Einheit</TD></TR>");
            } else if (showValue) {
                fw.write("<TR><TD>Gerät</TD><TD>Kanal</TD><TD>Zeit</TD><TD>Wert</TD><TD>Einheit</TD></TR>");
            } else if (showCorrected) {
                fw.write("<TR><TD>Gerät</TD><TD>Kanal</TD><TD>Zeit</TD><TD>Berechnet</TD><TD>Einheit</TD></TR>");
            }

            for (Iterator<Channel> i = getObjectList().iterator(); i.hasNext(); ) {
                Channel channel= i.next();
                reportProgress(++pos);

                tv = null;
                tv = channel.getLastValue();

                // Same row layouts as writeAll; cells hold device name, channel name, time,
                // value(s) and unit.
                if (tv != null) {
                    timeString = DateTool.getTimeString(tv.getTime());
                    value = (tv.getValue()+"");
                    corrected = (tv.getCorrectedValue()+"");
                    if (showValue && showCorrected) {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD>"+timeString+"</TD><TD>"+value.replace('.',',')+"</TD><td>"+corrected.replace('.',',')+"</td><TD>" + channel.getUnit()+"</TD></TR>");
                    } else if (showValue) {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD>"+timeString+"</TD><TD>"+value.replace('.',',')+"</TD><TD>" + channel.getUnit()+"</TD></TR>");
                    } else if (showCorrected) {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD>"+timeString+"</TD><TD>"+corrected.replace('.',',')+"</td><TD>" + channel.getUnit()+"</TD></TR>");
                    }
                } else {
                    // Placeholder rows keep the column count equal to the header.
                    if (showValue && showCorrected) {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD> -</TD><TD> -</TD><TD> -</TD><TD> </TD></TR>");
                    } else {
                        fw.write("<TR><TD>" + channel.getDevice().getName()+"</TD><TD>"+channel.getName()+"</TD><TD> -</TD><TD> -</TD><TD> </TD></TR>");
                    }
                }
            }
            fw.write("</TABLE>\r\n");

            fw.write("</BODY></HTML>\r\n");
            fw.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /* ------------------------------------------------------*/
    /** createFileCSV(File file)
     */
    public void createFileCSV(File file) {
        try {
            OutputStreamWriter fw = Toolbox.getFileWriter(file);

            // CSV header with semicolon separators; its column count follows the flags as in the
            // HTML form.
            if (showValue && showCorrected) {
                fw.write("Gerät;Kanal;Zeit;Wert;Berechnet;Einheit\r\n");
            } else if (showValue) {
                fw.write("Gerät;Kanal;Zeit;Wert;Einheit\r\n");
            } else if (showCorrected) {
                fw.write("Gerät;Kanal;Zeit;Berechnet;Einheit\r\n");
            }

            String timeString=null;
            String value=null;
            String corrected=null;
            TimeValue tv=null;
            int pos=0;

            setMax(getObjectList().size());
            for (Iterator<Channel> i = getObjectList().iterator(); i.hasNext(); ) {
                Channel channel = i.next();
                reportProgress(++pos);

                tv = channel.getLastValue();
                if (tv!= null) {
                    timeString = DateTool.getTimeString(tv.getTime());
                    value = (tv.getValue()+"");
                    corrected = (tv.getCorrectedValue()+"");

                    if (showValue && showCorrected) {
                        fw.write(channel.getDevice().getName()+";"+channel.getName()+";"+timeString+";"+value.replace('.',',')+";"+corrected.replace('.',',')+";"+channel.getUnit()+"\r\n");
                    } else if (showValue) {
                        fw.write(channel.getDevice().getName()+";"+channel.getName()+";"+timeString+";"+value.replace('.',',')+";"+channel.getUnit()+"\r\n");
                    } else if (showCorrected) {
                        fw.write(channel.getDevice().getName()+";"+channel.getName()+";"+timeString+";"+corrected.replace('.',',')+";"+channel.getUnit()+"\r\n");
                    }

                } else {
                    if (showValue && showCorrected) {
                        // Device and channel plus four empty fields give six fields, matching the
                        // six-column header.
                        fw.write(channel.getDevice().getName()+";"+channel.getName()+";;;;\r\n");
                    } else {
                        // Device and channel plus three empty fields give five fields, matching
                        // the five-column header.
                        fw.write(channel.getDevice().getName()+";"+channel.getName()+";;;\r\n");
                    }
                }

            }
            // The file ends with an empty line.
            fw.write("\r\n");
            fw.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /* ------------------------------------------------------*/
    /** createFileEXCEL(File file)
     */
    public void createFileEXCEL(File file) {
        try {
        // jxl builds the workbook in memory; nothing reaches the file until write is called below.
        workbook = Workbook.createWorkbook(file);
        // One sheet at index 0, named from the report name and today's date through the inherited
        // getValidSheetName.
        sheet = workbook.createSheet(getValidSheetName(report.getName()+" "+DateTool.getCurrentTimeString("dd.MM.yyyy")), 0);
        WritableFont wf;
        WritableCellFormat cf;

        // A single Arial 10 non-bold format without wrapping is shared by every cell.
        wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
        cf = new WritableCellFormat(wf);
        cf.setWrap(false);
    
        Label l = null;
        int row=0;
        int col=0;

        l = new Label(col, row, "Zeit                              ",cf);
        sheet.addCell(l);

        // Header row 0: device, channel and time first, then value columns chosen by the flags.
        l = new Label(0, 0, "Gerät",cf);
        sheet.addCell(l);
        l = new Label(1, 0, "Kanal",cf);
        sheet.addCell(l);
        l = new Label(2, 0, "Zeit",cf);
        sheet.addCell(l);

        if (showValue && showCorrected) {
            l = new Label(3, 0, "Wert",cf);
            sheet.addCell(l);
            l = new Label(4, 0, "Berechnet",cf);
            sheet.addCell(l);
            l = new Label(5, 0, "Einheit",cf);
            sheet.addCell(l);
        } else if (showValue) {
            l = new Label(3, 0, "Wert",cf);
            sheet.addCell(l);
            l = new Label(4, 0, "Einheit",cf);
            sheet.addCell(l);
        } else if (showCorrected) {
            l = new Label(3, 0, "Berechnet",cf);
            sheet.addCell(l);
            l = new Label(4, 0, "Einheit",cf);
            sheet.addCell(l);
        }

            String timeString=null;
            String value=null;
            String corrected=null;
            TimeValue tv=null;
            int pos=0;

            setMax(getObjectList().size());
            for (Iterator<Channel> i = getObjectList().iterator(); i.hasNext(); ) {
                Channel channel = i.next();
                // row is increased before writing, so data starts at row 1 under the header.
                row++;
                reportProgress(++pos);

                tv = channel.getLastValue();
                if (tv != null) {
                    timeString = DateTool.getTimeString(tv.getTime());
                    value = (tv.getValue()+"");
                    corrected = (tv.getCorrectedValue()+"");

                    // All cells are text labels, so values keep the decimal comma and are not
                    // stored as numbers.
                    l = new Label(0, row, channel.getDevice().getName(),cf);
                    sheet.addCell(l);
                    l = new Label(1, row, channel.getName(),cf);
                    sheet.addCell(l);
                    
                    l = new Label(2, row, timeString,cf);
                    sheet.addCell(l);

                    if (showValue && showCorrected) {
                        l = new Label(3, row, value.replace('.',','),cf);
                        sheet.addCell(l);
                        l = new Label(4, row, corrected.replace('.',','),cf);
                        sheet.addCell(l);
                        l = new Label(5, row, channel.getUnit(),cf);
                        sheet.addCell(l);
                    } else if (showValue) {
                        l = new Label(3, row, value.replace('.',','),cf);
                        sheet.addCell(l);
                        l = new Label(4, row, channel.getUnit(),cf);
                        sheet.addCell(l);
                    } else if (showCorrected) {
                        l = new Label(3, row, corrected.replace('.',','),cf);
                        sheet.addCell(l);
                        l = new Label(4, row, channel.getUnit(),cf);
                        sheet.addCell(l);
                    }
                } else {
                    // A channel without a reading gets its names and empty strings in the
                    // remaining columns, up to column 5 when both flags are set.
                    l = new Label(0, row, channel.getDevice().getName(),cf);
                    sheet.addCell(l);
                    l = new Label(1, row, channel.getName(),cf);
                    sheet.addCell(l);
                    l = new Label(2, row, "",cf);
                    sheet.addCell(l);
                    l = new Label(3, row, "",cf);
                    sheet.addCell(l);
                    l = new Label(4, row, "",cf);
                    sheet.addCell(l);
                    if (showValue && showCorrected) {
                        l = new Label(4, row, "",cf);
                        sheet.addCell(l);
                        l = new Label(5, row, "",cf);
                        sheet.addCell(l);
                    }
                }

            }

        // write flushes the workbook to the file and close releases it; executeDir then checks
        // that the file exists.
        workbook.write();
        workbook.close();

        } catch (Exception e) {
            // A failure is only printed; whether a file exists afterwards decides if it is mailed.
            e.printStackTrace();
        }
    }
    

    
}
