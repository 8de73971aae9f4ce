/*
 * Exports one meter reading per user-selected channel. The constructor reads the report flags and
 * derives a shared reading window from the report's start time. execute() then picks the HTML, CSV
 * or Excel writer by file type, and writeAll() passes the written file to mail delivery. Each
 * format has a long layout (eight columns, including the supply point ID, the reading reason "T"
 * and a serial number) and a short layout (five columns), chosen by SHORT_FORMAT. All formats
 * build their cells through the same padding and formatting helpers, so the values match whatever
 * the format. The workbook and sheet fields are reassigned on every Excel write.
 */
package frontoffice.Database.Reporting.Customer.EWE.CloudMeterDiehl;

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

public class ReportCloudMeterDiehl extends BasicReport {

    /**
     * Parameter key. When true (the default), meter counts use the corrected value; otherwise they
     * use the raw value (see getMeterCount).
     */
    public static final String SHOW_CALC_VALUE = "SHOW_CALC_VALUE";
    /**
     * Parameter key that selects the five-column layout instead of the eight-column one in HTML,
     * CSV and Excel output alike.
     */
    public static final String SHORT_FORMAT = "SHORT_FORMAT";

    /**
     * Output directory, set at the end of the constructor after checkDir has run for the report.
     */
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
    String fileDateFormat = "ddMMyyyyHHmmss";
    /**
     * Reassigned by writeAllExcelLong and writeAllExcelShort on each call; they hold the last
     * workbook created and are not shared between reports.
     */
    WritableWorkbook workbook = null;
    WritableSheet sheet = null;
    boolean showCalcValue = false;
    /**
     * Read from the SHORT_DATE parameter (default false). When true, timestamps are written
     * date-only as dd.MM.yyyy instead of dd.MM.yyyy_HH:mm.
     */
    boolean shortDate = false;
    boolean shortFormat = false;

    /**
     * Bounds of the reading window in epoch milliseconds. They are computed once in the
     * constructor and passed to every getLastMeterCount call, so all channels are read over the
     * same window.
     */
    long fromRefTime = 0;
    long tillRefTime = 0;

    

    /**
     * Reads the report flags and computes fromRefTime and tillRefTime from the report's start time
     * only; the report's own end time is not used here.
     */
    public ReportCloudMeterDiehl(Report r) throws Exception {
        super(r);
        showCalcValue = r.getParaBoolean(SHOW_CALC_VALUE, true);
        shortDate = r.getParaBoolean("SHORT_DATE", false);
        shortFormat = r.getParaBoolean(SHORT_FORMAT, false);
        // month, week or day period
        if (r.getPeriod() == 2592000 ||
                r.getPeriod() == 604800 ||
                r.getPeriod() == 86400 ) {
            dateFormat = "dd.MM.yyyy";
        }
        // Truncates the start time to the full hour and adds one hour, e.g. a start of 14:37:12 on
        // the 10th gives a till time of 15:00 on the 10th.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(r.getFromTime());
        c.set(Calendar.MILLISECOND,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE,0);
        c.add(Calendar.HOUR_OF_DAY,1); //Das ist der Time TIll für alle Geräte
        tillRefTime = c.getTimeInMillis();
        // Goes back to midnight of the till day, then five days earlier: the example start gives
        // 00:00 on the 5th. A start of 23:30 on the 10th first rolls over to 00:00 on the 11th, so
        // the window starts at 00:00 on the 6th.
        c.set(Calendar.HOUR_OF_DAY,0);
        c.add(Calendar.DAY_OF_YEAR,-5);
        fromRefTime = c.getTimeInMillis();
        
        FODebug.p("FROM REF TIME: "+DateTool.getTimeString(fromRefTime));
        // checkDir runs before the directory name is read into dir.
        checkDir(r);
        dir = new File(r.getDirName());
    }

    public void execute() {
        writeAll();
    }
    
    @Override
    public void writeAllPrint(Writer fw) {
        writeAllHTML(fw);
    }
    
    public void writeAll() {
        File file = null;
        // Builds the file name from the report's directory and name, plus an extension for the
        // chosen type. For any other file type no file is written, and checkWriteMail receives an
        // empty list.
        if (report.getFileType() == Report.FILETYPE_HTML) {
            file = new File(report.getDirName() +
                                             System.getProperty("file.separator") +
                                             report.getFileName(fileDateFormat) +
                                             ".html");
            try {
                // writeAllHTML closes this writer itself, so the file is complete once it returns.
                OutputStreamWriter fw = Toolbox.getFileWriter(file);
                writeAllHTML(fw);
            } catch (Exception ex) {
                ex.printStackTrace();
                report.setLastError(ex);
            }
        } else if (report.getFileType() == Report.FILETYPE_EXCEL) {
            file =  new File(report.getDirName() +
                                             System.getProperty("file.separator") +
                                             report.getFileName(fileDateFormat) +
                                             ".xls");
            writeAllExcel(file);
        }  else if (report.getFileType() == Report.FILETYPE_CSV) {
            file =  new File(report.getDirName() +
                                             System.getProperty("file.separator") +
                                             report.getFileName(fileDateFormat) +
                                             ".csv");
            writeAllCSV(file);
        }

        // Runs even if writing failed and the error was only recorded with setLastError, so a
        // partial file can still be handed to checkWriteMail.
        try {
            ArrayList<File> fileList = new ArrayList<File>();
            if (file != null) {
                fileList.add(file);
            }
            checkWriteMail(report, fileList);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }

    }


    /**
     * Writes one file per entry of tableList, with the table's name in the file name and the
     * format picked as in writeAll, except that any type other than Excel or CSV falls back to
     * HTML. All files are then passed together to mail or FTP delivery; the first exception stops
     * the loop and is recorded.
     */
    public void executeDir() {
        File file = null;
        ArrayList<File> fileList = new ArrayList<File>();
        try {
            int pos = 0;
            setMax(tableList.size());
            for (MyTable table:tableList) {
                pos ++;
                reportProgress(pos);
                if (report.getFileType() == Report.FILETYPE_EXCEL) {
                    file = new File(report.getDirName() +
                                             System.getProperty("file.separator") +
                                             report.getFileName(table.getNameForFile(), fileDateFormat) +
                                             ".xls");
                    createFileEXCEL(file, table);
                } else if (report.getFileType() == Report.FILETYPE_CSV) {
                    file =  new File(report.getDirName() +
                                               System.getProperty("file.separator") +
                                               report.getFileName(table.getNameForFile(), fileDateFormat) +
                                               ".csv");
                    createFileCSV(file, table);
                } else {
                    file =  new File(report.getDirName() +
                                               System.getProperty("file.separator") +
                                               report.getFileName(table.getNameForFile(), fileDateFormat) +
                                               ".html");
                    createFileHTML(file, table);
                }
                if (file != null) {
                    fileList.add(file);
                }
            }
            checkWriteMailOrFTP(report, objectList, fileList);
        } catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }


    public void generateTables() {
    }

    @Override
    public void writeAllExcel(File file) {
        if (shortFormat) {
            writeAllExcelShort(file);
        } else {
            writeAllExcelLong(file);
        }
    }
    
    /**
     * Eight-column layout: header in row 0 and one data row per channel from row 1 on, every value
     * written as a text Label.
     */
    public void writeAllExcelLong(File file) {
        try {
            workbook = Workbook.createWorkbook(file);
            sheet = workbook.createSheet(getValidSheetName(report.getName()),0);
            int row = 0;
            int col = 0;
            WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
            WritableCellFormat cf = new WritableCellFormat(wf);
            cf.setWrap(false);
            Label l = null;
            // jxl column widths are in characters; columns 6 and 7 keep the default width.
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,15);
            sheet.setColumnView(2,15);
            sheet.setColumnView(3,15);
            sheet.setColumnView(4,15);
            sheet.setColumnView(5,10);
            DBObjectList<Channel> channelList = report.userChannelObjects();
            // The progress maximum is the channel count, and reportProgress receives the 1-based
            // row position.
            setMax(channelList.size());
            int pos = 0;
            l = new Label(0,row,"ABNSTID",cf);
            sheet.addCell(l);
            l = new Label(1,row,"Geraet",cf);
            sheet.addCell(l);
            l = new Label(2,row,"Ablesegrund",cf);
            sheet.addCell(l);
            l = new Label(3,row,"Ablesestand",cf);
            sheet.addCell(l);
            l = new Label(4,row,"Zeitstempel",cf);
            sheet.addCell(l);
            l = new Label(5,row,"Einheit",cf);
            sheet.addCell(l);
            l = new Label(6,row,"Kommunikationsgeraet",cf);
            sheet.addCell(l);
            l = new Label(7,row,"WMZID",cf);
            sheet.addCell(l);
            col++;
            HashMap<String,Double> summenMap = new HashMap<String, Double>();
            WritableCellFormat formatFloat = new WritableCellFormat(NumberFormats.FLOAT);
            jxl.write.Number n = null;
            for (Channel channel: report.userChannelObjects()) {
                row ++;
                pos++;
                reportProgress(pos);
                // Text Labels rather than Number cells keep the leading zeros added by the padding
                // helpers.
                l = new Label(0,row,getAbnahmestellenID(channel),cf);
                sheet.addCell(l);
                l = new Label(1,row,getGeraeteNr(channel),cf);
                sheet.addCell(l);
                // The reading reason column holds the constant "T" on every row.
                l = new Label(2,row,"T",cf);
                sheet.addCell(l);
                
                // A null result leaves the count and timestamp cells empty, because the helpers
                // return "" for null.
                TimeValue t = channel.getLastMeterCount(fromRefTime, tillRefTime);

                //Ablesestand
                l = new Label(3,row,getMeterCount(t),cf);
                sheet.addCell(l);
                //Zeitstempel Abgelesene Zeit
                if (shortDate) {
                    l = new Label(4,row,getTimeStampShort(t),cf);
                } else {
                    l = new Label(4,row,getTimeStamp(t),cf);
                }
                sheet.addCell(l);
                
                l = new Label(5,row,channel.getUnit(),cf);
                sheet.addCell(l);
                l = new Label(6,row,getSerialNumber(channel),cf); //Serialnummer
                sheet.addCell(l);
                l = new Label(7,row,getWMZID(channel),cf); //ShortName
                sheet.addCell(l);
            }
            // The workbook must be written before it is closed; an exception anywhere in the
            // method is recorded with setLastError instead of being thrown.
            workbook.write();
            workbook.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }
    
    /**
     * Five-column layout with the same per-row lookups as the long layout, minus the supply point
     * ID, reading reason and serial number columns.
     */
    public void writeAllExcelShort(File file) {
        try {
            workbook = Workbook.createWorkbook(file);
            sheet = workbook.createSheet(getValidSheetName(report.getName()),0);
            int row = 0;
            int col = 0;
            WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
            WritableCellFormat cf = new WritableCellFormat(wf);
            cf.setWrap(false);
            Label l = null;
            sheet.setColumnView(0,15);
            sheet.setColumnView(1,15);
            sheet.setColumnView(2,15);
            sheet.setColumnView(3,10);
            DBObjectList<Channel> channelList = report.userChannelObjects();
            setMax(channelList.size());
            int pos = 0;
            l = new Label(0,row,"Geraet",cf);
            sheet.addCell(l);
            l = new Label(1,row,"Ablesestand",cf);
            sheet.addCell(l);
            l = new Label(2,row,"Zeitstempel",cf);
            sheet.addCell(l);
            l = new Label(3,row,"Einheit",cf);
            sheet.addCell(l);
            l = new Label(4,row,"WMZID",cf);
            sheet.addCell(l);
            col++;
            HashMap<String,Double> summenMap = new HashMap<String, Double>();
            WritableCellFormat formatFloat = new WritableCellFormat(NumberFormats.FLOAT);
            jxl.write.Number n = null;
            for (Channel channel: report.userChannelObjects()) {
                row ++;
                pos++;
                reportProgress(pos);
                l = new Label(0,row,getGeraeteNr(channel),cf); //MeterNo
                sheet.addCell(l);
                TimeValue t = channel.getLastMeterCount(fromRefTime, tillRefTime);
                l = new Label(1,row,getMeterCount(t),cf);
                sheet.addCell(l);
                if (shortDate) {
                    l = new Label(2,row,getTimeStampShort(t),cf); //Timestamp ohne Uhrzeit
                } else {
                    l = new Label(2,row,getTimeStamp(t),cf);
                }
                sheet.addCell(l);
                l = new Label(3,row,channel.getUnit(),cf);
                sheet.addCell(l);
                l = new Label(4,row,getWMZID(channel),cf); //ShortName
                sheet.addCell(l);
            }
            workbook.write();
            workbook.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }

    /**
     * Returns the first non-blank value of this chain: the device's own serial number, the MSL4
     * device's serial number, the MSL4 Rechenwerk value, the channel meter name, and the device
     * meter name. The result is trimmed, or "" if all of them are blank. The channel must have a
     * device, because d is dereferenced straight away.
     */
    public String getSerialNumber(Channel c) {
        Device d = c.getDevice();
        String ret = Toolbox.nvl(d.getSerialNumber()).trim();
        
        // The MSL4 lookups are only tried when the device's own serial number is empty after
        // trimming. An MSL4 serial of only spaces passes the length check but trims to "", so the
        // chain moves on to the meter names.
        if (ret.length() == 0 && d.getMSL4Device() != null) {
            if (d.getMSL4Device().getSerialNumber() != null &&
                d.getMSL4Device().getSerialNumber().length() > 0) {
                ret = d.getMSL4Device().getSerialNumber().trim();
            } else if (d.getMSL4Device().getRechenwerk() != null && 
                       d.getMSL4Device().getRechenwerk().length() > 0) {
                ret = d.getMSL4Device().getRechenwerk().trim();
            }
        }
        if (ret.length() == 0 && c.getMeterName() != null &&
            c.getMeterName().length() > 0) {
            ret = Toolbox.nvl(c.getMeterName()).trim();
        }
        if (ret.length() == 0 && d.getMeterName() != null &&
            d.getMeterName().length() > 0) {
            ret = Toolbox.nvl(d.getMeterName()).trim();
        }
        return ret;
    }
    
    @Override
    public void writeAllCSV(File file) {
        if (shortFormat) {
            writeAllCSVShort(file);
        } else {
            writeAllCSVLong(file);
        }
    }
    
    /**
     * Semicolon-separated rows ending in CRLF, with the header first, in the same column order as
     * the long Excel layout.
     */
    public void writeAllCSVLong(File file) {
        try {
            OutputStreamWriter fw = Toolbox.getFileWriter(file);
            DBObjectList<Channel> channelList = report.userChannelObjects();
            setMax(channelList.size());
            int pos = 0;
            
            fw.write("ABNSTID;Geraet;Ablesegrund;Ablesestand;Zeitstempel;Einheit;Kommunikationsgeraet;WMZID\r\n");
            
            for (Channel channel: channelList) {
                pos ++;
                reportProgress(pos);
                fw.write(getAbnahmestellenID(channel) + ";");
                fw.write(getGeraeteNr(channel) + ";");
                fw.write("T;");
                TimeValue t = channel.getLastMeterCount(fromRefTime, tillRefTime);
                fw.write(getMeterCount(t)+";");
                if (shortDate) {
                    fw.write(getTimeStampShort(t)+";");
                } else {
                    fw.write(getTimeStamp(t)+";");
                }
                fw.write(channel.getUnit()+";");
                fw.write(getSerialNumber(channel)+";");
                // The last field ends the line with CRLF instead of a semicolon.
                fw.write(getWMZID(channel)+"\r\n");

            }
            // Closing flushes the writer; if an exception occurs first, the close is skipped and
            // the error is recorded.
            fw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }
    
    /**
     * Five semicolon-separated columns per row, matching the short Excel and HTML layouts.
     */
    public void writeAllCSVShort(File file) {
        try {
            OutputStreamWriter fw = Toolbox.getFileWriter(file);
            DBObjectList<Channel> channelList = report.userChannelObjects();
            setMax(channelList.size());
            int pos = 0;
    
            fw.write("Geraet;Ablesestand;Zeitstempel;Einheit;WMZID\r\n");
            for (Channel channel: channelList) {
                pos ++;
                reportProgress(pos);
                fw.write(getGeraeteNr(channel)+";");
                TimeValue t = channel.getLastMeterCount(fromRefTime, tillRefTime);
                fw.write(getMeterCount(t)+";");
                if (shortDate) {
                    fw.write(getTimeStampShort(t)+";");
                } else {
                    fw.write(getTimeStamp(t)+";");
                }
                fw.write(channel.getUnit()+";");
                fw.write(getWMZID(channel)+"\r\n");
            }
            fw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }
    

    /**
     * For a Channel, returns the device's object number, or the device name when that is null; for
     * any other object, returns the object's own name.
     */
    public String getAbnahmestelle(DBObject o) {
        String ret = o.getName();
        if (o instanceof Channel) {
            Channel c = (Channel)o;
            Device d = c.getDevice();
            ret = d.getObjectNo();
            if (ret == null) {
                ret = d.getName();
            }
        } 
        return ret;
    }

    
    /**
     * Takes the channel's meter name, or the device's meter name if that is empty, trims it and
     * left-pads it with zeros to at least 8 characters: "1234" becomes "00001234". Longer values
     * are kept whole, and if both names are empty the result is "00000000".
     */
    public String getGeraeteNr(Channel channel) {
        String ret = "";
        ret = Toolbox.nvl(channel.getMeterName()).trim();
        if (Check.isEmpty(ret)) {
            ret = Toolbox.nvl(channel.getDevice().getMeterName()).trim();
        }
        if (ret != null) {
            while(ret.length() < 8) {
                ret = "0" + ret;
            }
            return ret;
        } else {
            return ret;
        }
    }
    
    
    /**
     * Left-pads the channel's supply point ID with zeros to 8 characters. A null ID, or an object
     * that is not a Channel, yields "00000000".
     */
    public String getAbnahmestellenID(DBObject o) {
        String ret = "";
        if (o instanceof Channel) {
            Channel c = (Channel)o;
            ret = c.getAbnahmeStellenID();
            if (ret == null) {
                ret = "";
            }
        } 
        if (ret != null) {
            while(ret.length() < 8) {
                ret = "0" + ret;
            }
            return ret;
        } else {
            return ret;
        }
    }
    
    
    /**
     * Uses the channel's short name left-padded with zeros to 6 characters, e.g. "42" becomes
     * "000042". A null name, or an object that is not a Channel, yields "000000".
     */
    public String getWMZID(DBObject o) {
        String ret = "";
        if (o instanceof Channel) {
            Channel c = (Channel)o;
            ret = c.getShortName();
            if (ret == null) {
                ret = "";
            }
        } 
        if (ret != null) {
            while(ret.length() < 6) {
                ret = "0" + ret;
            }
            return ret;
        } else {
            return ret;
        }
    }
    
    
    /**
     * Returns the channel's AOB value, or "" if it is null or the object is not a Channel; no
     * padding is applied.
     */
    public String getAOB(DBObject o) {
        String ret = "";
        if (o instanceof Channel) {
            Channel c = (Channel)o;
            ret = c.getAOB();
            if (ret == null) {
                ret = "";
            }
        } 
        return ret;
    }
    
    /**
     * Same null handling as getAOB, applied to the channel's MALO value.
     */
    public String getMALO(DBObject o) {
        String ret = "";
        if (o instanceof Channel) {
            Channel c = (Channel)o;
            ret = c.getMALO();
            if (ret == null) {
                ret = "";
            }
        } 
        return ret;
    }
    
    
    /**
     * Returns "" when there is no reading. Otherwise it picks the corrected or raw value by
     * showCalcValue, formats it with three decimals, turns a decimal comma into a point and
     * left-pads the result with zeros to 12 characters.
     */
    public String getMeterCount(TimeValue t) {
        String ret = "";
        double value = 0;
        if (t != null) {
            if (showCalcValue) {
                value = t.getCorrectedValue();
            } else {
                value = t.getValue();
            }
            // If the formatter returns "1234,500", the text becomes "1234.500" and the padding
            // below makes it "00001234.500".
            ret = FOFormat.formatNumber(value,3).replace(',','.');

            while(ret.length() < 12) {
                ret = "0" + ret;
            }
            return ret;
        } else {
            return ret;
        }
    }
    
    /**
     * Date and time separated by an underscore, e.g. "05.03.2024_14:00"; returns "" for a null
     * reading.
     */
    public String getTimeStamp(TimeValue t) {
        String ret = "";
        if (t != null) {
            ret = DateTool.getTimeString("dd.MM.yyyy_HH:mm", t.getTime());
        }
        return ret;
    }

    /**
     * Date-only variant used when shortDate is set; also returns "" for null.
     */
    public String getTimeStampShort(TimeValue t) {
        String ret = "";
        if (t != null) {
            ret = DateTool.getTimeString("dd.MM.yyyy", t.getTime());
        }
        return ret;
    }

    @Override
    public void writeAllHTML(Writer fw) {
        if (shortFormat) {
            writeAllHTMLShort(fw);
        } else {
            writeAllHTMLLong(fw);
        }
    }
    
    /**
     * Writes a bare HTML table whose header row and eight columns match the long CSV and Excel
     * layouts.
     */
    public void writeAllHTMLLong(Writer fw) {
        try {
            DBObjectList<Channel> channelList = report.userChannelObjects();
            setMax(channelList.size());
            fw.write("<HTML><BODY>\r\n");
            fw.write("<TABLE>\r\n");
            fw.write("<tr><td>ABNSTID</td><td>Geraet</td><td>Ablesegrund</td><td>Ablesestand</td><td>Zeitstempel</td><td>Einheit</td><td>Kommunikationsgeraet</td><td>WMZID</td></tr>\r\n");
            int pos = 0;
            
            for (Channel channel: channelList) {
                pos ++;
                reportProgress(pos);
                fw.write("<tr>");
                fw.write("<td>" + getAbnahmestellenID(channel) + "</td>");
                fw.write("<td>" + getGeraeteNr(channel) + "</td>");
                fw.write("<td>T</td>");
                
                TimeValue t = channel.getLastMeterCount(fromRefTime, tillRefTime);
                fw.write("<td>" + getMeterCount(t) + "</td>");
                if (shortDate) {
                    fw.write("<td>" + getTimeStampShort(t) + "</td>");
                } else {
                    fw.write("<td>" + getTimeStamp(t) + "</td>");
                }
                fw.write("<td>" + channel.getUnit() + "</td>");
                fw.write("<td>" + getSerialNumber(channel) + "</td>");
                fw.write("<td>" + getWMZID(channel) + "</td>");
                fw.write("</tr>\r\n");
            }
            fw.write("</table></BODY></HTML>\r\n");
            // Closes the writer passed in, including the one supplied through writeAllPrint, so a
            // caller cannot write to it afterwards.
            fw.close();
            
        } catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }

    /**
     * Short HTML table with the same five columns as the short CSV and Excel layouts.
     */
    public void writeAllHTMLShort(Writer fw) {
        try {
            DBObjectList<Channel> channelList = report.userChannelObjects();
            setMax(channelList.size());
            fw.write("<HTML><BODY>\r\n");
            fw.write("<TABLE>\r\n");
            fw.write("<tr><td>Geraet</td><td>Ablesestand</td><td>Zeitstempel</td><td>Einheit</td><td>WMZID</td></tr>\r\n");
            int pos = 0;
            
            for (Channel channel: channelList) {
                pos ++;
                reportProgress(pos);
                fw.write("<tr>");
                fw.write("<td>" + getGeraeteNr(channel) + "</td>");
                
                TimeValue t = channel.getLastMeterCount(fromRefTime, tillRefTime);
                fw.write("<td>" + getMeterCount(t) + "</td>");
                if (shortDate) {
                    fw.write("<td>" + getTimeStampShort(t) + "</td>");
                } else {
                    fw.write("<td>" + getTimeStamp(t) + "</td>");
                }
                fw.write("<td>" + channel.getUnit() + "</td>");
                fw.write("<td>" + getWMZID(channel) + "</td>");
                fw.write("</tr>\r\n");
            }
            fw.write("</table></BODY></HTML>\r\n");
            fw.close();
            
        } catch (Exception ex) {
            ex.printStackTrace();
            report.setLastError(ex);
        }
    }

    

    /**
     * Wraps every element but the last in td cells and appends the last one unwrapped:
     * {"a","b","c"} gives "<td>a</td><td>b</td>c". The array must have at least one element.
     */
    public String getText(String[] t) {
        String ret = "";
        for (int i=0;i<t.length-1;i++) {
            ret += "<td>" + t[i] + "</td>";
        }
        ret += t[t.length-1];
        return ret;
    }

    /**
     * Sorts the list in place in ascending Long order. The list must not contain nulls, and
     * because the method is static and synchronized, concurrent calls are serialized on the class.
     */
    public static synchronized void sort(ArrayList<Long> list) {
        Comparator<Long> myComparator = new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                int result = 0;
                    result = o1.compareTo(o2);
                return result;
            }
        };
        Collections.sort(list, myComparator);
    }
}
