/*
 * Builds a per-shift specific energy report from two channels: the report object with sort number
 * 1 supplies the quantity and the one with sort number 2 supplies the energy. The constructor
 * reads the tolerance and difference flag. It then calls generateTables, which uses schichtRanges
 * and inRange to split the report period into shift ranges based on three configured shift start
 * times. For each shift, the quantity comes from a SumBuffer over channel 1 and the energy from
 * channel 2, and both go into one MyTable with energy per quantity and totals. execute writes the
 * finished tables to files and hands them to the mail or FTP step, while the showChart methods and
 * main open a SallerChart window over the same data instead.
 */
package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Tables are filled in the constructor, so each run needs a new instance; execute and print only
 * write out the tableList built there.
 */
public class ReportSallerSchichtSpezEnergy extends BasicReport {
    /**
     * Output directory, set from report.getDirName() in the constructor after checkDir has run.
     */
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
    /**
     * Date pattern handed to report.getFileName for every file name written here.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";
    boolean showSum = true;
    /**
     * Passed to the table's setShowFromTill; the sum display is set with a literal true in
     * generateTables instead.
     */
    boolean showFromTill = false;
    /**
     * When true, the quantity column is headed plain Menge instead of Menge entladen; the flag is
     * also handed to every SumBuffer. It is read from the NOT_CALC_DIF parameter.
     */
    boolean not_calc_dif = false;
    /**
     * The default of 50 is replaced by the TOLERANZ parameter in the constructor, which clamps
     * negative values to 0 before any SumBuffer receives it.
     */
    double toleranz = 50;


    /**
     * Keys of the report parameters read in the constructor.
     */
    public final static String TOLERANZ = "TOLERANZ";
    public final static String NOT_CALC_DIF = "NOT_CALC_DIF";

    /**
     * Everything from reading the parameters through generateTables runs here, so constructing the
     * report already queries both channels. Exceptions from parameter reading propagate to the
     * caller, while a failure inside generateTables is caught there and recorded with addError.
     */
    public ReportSallerSchichtSpezEnergy (Report report) throws Exception {
        super(report);
        toleranz = report.getParaDouble(TOLERANZ);
        not_calc_dif = report.getParaBoolean(NOT_CALC_DIF);
        if (toleranz < 0)
            toleranz = 0;



        // Periods of a month, a week or a day (in seconds) show dates only
        if (report.getPeriod ()==2592000 ||
                report.getPeriod ()==604800||
                report.getPeriod ()==86400){
            dateFormat="dd.MM.yyyy";
        }

        checkDir (report);
        dir = new File (report.getDirName());
        generateTables ();
    }

    /**
     * Writes the tables built in the constructor: a single file when the report is set to one
     * file, otherwise one file per table through executeDir.
     */
    public void execute (){
        if (report.oneFile ()){
            writeAll ();
        }
        else{
            if (dir!=null)
                executeDir ();
        }
    }

    @Override
    public void writeAllPrint(Writer fw) {
        writeAllHTML(fw);
    }

    /**
     * Picks the extension from the file type code (0 html, 1 csv, 2 xls, 5 xlsx) and writes all
     * tables into that one file. Any other code writes nothing, and checkWriteMail then receives
     * an empty list.
     */
    public void writeAll (){
        File file = null;
        if (report.getFileType ()==0){
            file = new File (report.getDirName()+System.getProperty("file.separator")+report.getFileName (fileDateFormat)+".html");
            try{
                OutputStreamWriter fw = Toolbox.getFileWriter (file);
                writeAllHTML(fw);
            }
            catch (Exception e){e.printStackTrace();}
        }
        else if (report.getFileType ()==2){
            file = new File (report.getDirName()+System.getProperty("file.separator")+report.getFileName (fileDateFormat)+".xls");
            writeAllExcel(file);
        }
        else if (report.getFileType ()==5){
            file = new File (report.getDirName()+System.getProperty("file.separator")+report.getFileName (fileDateFormat)+".xlsx");
            writeAllExcel(file);
        }
        else if (report.getFileType ()==1){
            file = new File (report.getDirName()+System.getProperty("file.separator")+report.getFileName (fileDateFormat)+".csv");
            writeAllCSV(file);
        }
        // The HTML branch catches its own exceptions, so the mail step still runs after a failed
        // HTML write.
        try{
            ArrayList<File> fileList = new ArrayList<> ();
            if (file!=null)fileList.add (file);
            checkWriteMail (report, fileList);
        }
        catch (Exception e){e.printStackTrace(); }
    }

    /**
     * Writes one file per table, named from the table's getNameForFile, and reports progress after
     * each table. It then passes the files and the two channels to checkWriteMailOrFTP. Any
     * exception ends the loop and skips the send.
     */
    public void executeDir (){
        File file = null;
        ArrayList<File> fileList = new ArrayList<> ();
        try{

            int pos = 0;
            this.setMax (tableList.size ());

            for (MyTable table:tableList){
                pos++;
                reportProgress (pos);
                // Codes 1, 2 and 5 differ here. Every other code produces HTML.
                if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX){
                    file = new File (report.getDirName()+System.getProperty("file.separator")+
                            report.getFileName (table.getNameForFile (),fileDateFormat)+(report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
                    createFileEXCEL(file, table);
                }
                else if (report.getFileType ()==1){
                    file = new File (report.getDirName()+System.getProperty("file.separator")+
                            report.getFileName (table.getNameForFile (),fileDateFormat)+".csv");
                    createFileCSV(file, table);
                }
                else{
                    file = new File (report.getDirName()+System.getProperty("file.separator")+
                            report.getFileName (table.getNameForFile (),fileDateFormat)+".html");
                    createFileHTML(file, table);
                }
                if (file!=null)fileList.add (file);
            }
            // The objectList field is replaced with the channels of sort number 1 and 2, in the
            // order they appear among the report objects; null channels are left out.
            objectList = new DBObjectList<> ();
            Channel channel1 = null;
            Channel channel2 = null;
            for (ReportObject c:report.reportObjects()){
                if (c.getSortNo ()==1){
                    channel1 = (Channel)c.getDBObject ();
                    if (channel1!=null)objectList.add(channel1);
                }
                else if (c.getSortNo ()==2){
                    channel2 = (Channel)c.getDBObject ();
                    if (channel2!=null)objectList.add(channel2);
                }
            }
            checkWriteMailOrFTP (report, objectList, fileList);
        }
        catch (Exception ex){ex.printStackTrace();}
    }


    /**
     * Returns without adding a table when either channel is missing, leaving tableList empty for
     * execute. Otherwise it builds one row per shift range: the quantity from
     * sumBuffer.getSumMinus over the shift, the energy from channel2.getSum, and their ratio when
     * the quantity is non-zero.
     */
    public void generateTables (){
        try{
            Channel channel1 = null;
            Channel channel2 = null;
            for (ReportObject c:report.reportObjects()){
                if (c.getSortNo ()==1){
                    channel1 = (Channel)c.getDBObject ();
                }
                else if (c.getSortNo ()==2){
                    channel2 = (Channel)c.getDBObject ();
                }
            }
            FODebug.println("Channel1:"+(channel1!=null?channel1.getName():null)+" Channel2:"+(channel2!=null?channel2.getName ():null));
            if (channel1==null || channel2==null)return;

            ArrayList<SchichtRange> schichtRangeList = schichtRanges();
            for (SchichtRange s:schichtRangeList)
                FODebug.println(s.getSchichtNr()+" >"+DateTool.getTimeString (s.getStartTime()) +"-"+DateTool.getTimeString (s.getEndTime ()));


            this.setMax(1);
            int pos=0;
            MyTable table=null;



                table = new MyTable ();
                table.setShowSum(true);
                table.setShowFromTill (showFromTill);
                tableList.add (table);
                table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
                table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
                table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
                table.setNameObject(channel2.getName ());
                table.addHeader("Schichtbeginn", "");
                // The header order fixes the column indices used below: 0 start, 1 end, 2
                // quantity, 3 energy, 4 specific energy. This matches the indices in the setResult
                // calls at the end.
                table.addHeader("Schichtende", "Gesamt:");
                if (not_calc_dif)
                    table.addHeader("Menge ["+channel1.getUnit()+"]");
                else
                    table.addHeader("Menge entladen ["+channel1.getUnit()+"]");
                table.addHeader("Energieverbrauch ["+channel2.getUnit ()+"]");
                table.addHeader("spez. Energieverbrauch ["+channel2.getUnit ()+"/"+channel1.getUnit ()+"]");

                SumBuffer sumBuffer = new SumBuffer(not_calc_dif, toleranz);
                // Quantity readings are fetched from one day (86,400,000 ms) before from to one
                // hour after till, so the SumBuffer also receives readings around the period; init
                // is then given the exact bounds.
                ArrayList<TimeValue> dataList = channel1.timeValues(report.getFromTime()-(24*3600000),report.getTillTime()+(3600000));
                sumBuffer.init (dataList, report.getFromTime(), report.getTillTime ());

                // Replaces the setMax(1) above so that progress counts shifts.
                this.setMax (schichtRangeList.size ());

                int rowSize = table.getHeaderSize ();
                MyRow row=null;
                int index=0;
                double energy=0, menge=0, sumMenge=0, sumEnergy=0, avg=0;
                for (SchichtRange s:schichtRangeList){
                    index=0;
                    // Each row is keyed by its shift start time and has one cell per header.
                    row = table.getRow(s.getStartTime (),rowSize);
                    row.setValue(index++,DateTool.getTimeString (s.getStartTime()));
                    row.setValue(index++,DateTool.getTimeString (s.getEndTime ()));

                    menge = sumBuffer.getSumMinus (s.getStartTime(), s.getEndTime());
                    row.setValue(index++,menge);

                    energy = channel2.getSum (s.getStartTime(),s.getEndTime ());
                    row.setValue(index++,energy);
                    // A zero quantity leaves the ratio cell blank instead of dividing; for
                    // example, quantity 20 with energy 50 gives 2.5.
                    if (menge!=0){
                        avg = energy/menge;
                        row.setValue(index++,avg);
                        FODebug.println("Menge avg "+ DateTool.getTimeString (s.getStartTime()) +"-"+DateTool.getTimeString (s.getEndTime ()) +" menge:"+menge+" energy:"+energy+" avg:"+avg);
                    }
                    else{
                        avg =0;
                        row.setValue(index++,"");
                        FODebug.println("Menge 0 "+ DateTool.getTimeString (s.getStartTime()) +"-"+DateTool.getTimeString (s.getEndTime ()) +" menge:"+menge+" energy:"+energy);
                    }
                    table.addRow(row);

                    sumMenge+=menge;
                    sumEnergy+=energy;

                    pos++;
                    reportProgress (pos);
                }
                // The totals are sums of the per-shift values, so the final ratio is total energy
                // over total quantity. For example, shifts with 10/50 and 30/90 give 140/40 = 3.5,
                // not 4, the mean of the per-shift ratios 5 and 3.
                table.setResult (2, FOFormat.formatNumber(sumMenge));
                table.setResult (3, FOFormat.formatNumber(sumEnergy));
                table.setResult (4, sumMenge!=0 ? FOFormat.formatNumber(sumEnergy/sumMenge) : "");
        }
        catch (Exception ex){ addError(this, ex.getMessage());ex.printStackTrace();}
    }

    /**
     * Returns the part of the energy measured over range r that falls inside a shift numbered
     * schichtNr, scaled by overlap time over r's duration. Example: r 05:00-07:00 with 10 units
     * against shift 06:00-14:00 takes the third case, t is one hour, and the result is 5. Each
     * later overlapping shift with that number overwrites ret rather than adding to it. The result
     * is 0 when no shift overlaps.
     */
    public double getSchichtValue (int schichtNr, RangeValue r, ArrayList<SchichtRange> schichtRangeList, double energy){
        double ret =0;
        for (SchichtRange s:schichtRangeList){
            if (s.getSchichtNr ()==schichtNr){
                // r starts inside s: the full energy if r also ends inside s, otherwise only the
                // share up to the end of s.
                if (r.getStartTime()>=s.getStartTime() && r.getStartTime()<s.getEndTime()){
                    if (r.getEndTime()<=s.getEndTime()){
                        ret = energy;
                    }
                    else{
                        long t = (s.getEndTime() - r.getStartTime());
                        ret = ((double)t/r.getTimeDif())*energy;
                        FODebug.p("t1:"+t+" "+DateTool.getTimeString (r.getStartTime ()) +"--"+DateTool.getTimeString (s.getEndTime ())+" r.getTimeDif():"+r.getTimeDif());
                    }
                }
                else if (r.getStartTime()<=s.getStartTime() && r.getEndTime()>=s.getEndTime()){
                    long t = s.getEndTime() - s.getStartTime();
                    ret = ((double)t/r.getTimeDif())*energy;
                    FODebug.p("t2:"+t+" "+DateTool.getTimeString (r.getStartTime ()) +"--"+DateTool.getTimeString (s.getEndTime ())+" r.getTimeDif():"+r.getTimeDif());
                }
                else if (r.getStartTime()<=s.getStartTime() && r.getEndTime()<s.getEndTime() && r.getEndTime ()>s.getStartTime()){
                    long t = (r.getEndTime() - s.getStartTime());
                    ret = ((double)t/r.getTimeDif())*energy;
                    FODebug.p("t3:"+t+" "+DateTool.getTimeString (r.getStartTime ()) +"--"+DateTool.getTimeString (s.getEndTime())+" r.getTimeDif():"+r.getTimeDif());
                }
            }
        }
        FODebug.println(schichtNr+ " "+ ret + " "+DateTool.getTimeString (r.getStartTime ()) +"<>"+DateTool.getTimeString (r.getEndTime()));
        return ret;
    }

    /**
     * Splits from..till into consecutive shift ranges, where each shift ends where the next one
     * starts and shift 3 ends at shift 1's start. Example with starts 6:00, 14:00 and 22:00 and
     * from at 07:30: 07:30-14:00 is shift 1, 14:00-22:00 is shift 2, 22:00 to 06:00 the next day
     * is shift 3, and so on. The last range is cut at till.
     */
    public ArrayList<SchichtRange> schichtRanges (){
        ArrayList<SchichtRange> list = new ArrayList<> ();
        int[] schichtStunde = new int[3]; int[] schichtMinute = new int[3];
        int[] schichtEndStunde = new int[3]; int[] schichtEndMinute = new int[3];
        schichtStunde[0] = report.getParaInt("SCHICHT1_HOUR");
        schichtMinute[0] = report.getParaInt("SCHICHT1_MINUTE");
        schichtStunde[1] = report.getParaInt("SCHICHT2_HOUR");
        schichtMinute[1] = report.getParaInt("SCHICHT2_MINUTE");
        schichtStunde[2] = report.getParaInt("SCHICHT3_HOUR");
        schichtMinute[2] = report.getParaInt("SCHICHT3_MINUTE");

        //Ende ist Beginn der naechsten Schicht
        schichtEndStunde[0] = schichtStunde[1];
        schichtEndMinute[0] = schichtMinute[1];
        schichtEndStunde[1] = schichtStunde[2];
        schichtEndMinute[1] = schichtMinute[2];
        schichtEndStunde[2] = schichtStunde[0];
        schichtEndMinute[2] = schichtMinute[0];

        long from = report.getFromTime();
        long till = report.getTillTime ();
        FODebug.println("From:"+DateTool.getTimeString(from)+" bis: "+DateTool.getTimeString (till));
        SchichtRange schichtRange=null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis (from);
        // Seconds and milliseconds are cleared only on the calendar used to build end times; the
        // first range still starts at the unrounded from.
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        long myFrom = 0, myTill = 0;
        int current=-1;
        for (int i=0; i<schichtStunde.length;i++){
            if (inRange(hour, minute,schichtStunde[i], schichtMinute[i],
                    schichtEndStunde [i], schichtEndMinute[i])){
                myFrom = from;
                c.set(Calendar.HOUR_OF_DAY, schichtEndStunde [i]);
                c.set(Calendar.MINUTE, schichtEndMinute[i]);
                // An end time before from means the shift crosses midnight, so its end moves to
                // the next day.
                if (c.getTimeInMillis() < myFrom){
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    c.set(Calendar.HOUR_OF_DAY, schichtEndStunde [i]);
                }
                myTill = c.getTimeInMillis();
                schichtRange = new SchichtRange (i+1,myFrom, myTill);
                list.add(schichtRange);
                current = i;
                break;
            }
        }
        // If no shift contains from's hour and minute, schichtRange is still null here and this
        // loop throws a NullPointerException; generateTables catches it and reports it through
        // addError.
        while(schichtRange.getEndTime ()<till){
            myFrom = schichtRange.getEndTime ();
            c.setTimeInMillis (myFrom);
            // The shift index wraps from 2 back to 0, so the shifts repeat 1, 2, 3.
            current++;
            if (current>2)
                current=0;

            // A start hour later than the end hour marks a shift over midnight, so its end lies on
            // the following day.
            if (schichtStunde[current]>schichtEndStunde[current])
                c.add(Calendar.DAY_OF_YEAR, 1);

            c.set(Calendar.HOUR_OF_DAY, schichtEndStunde [current]);
            c.set(Calendar.MINUTE, schichtEndMinute[current]);
            myTill = c.getTimeInMillis();
            // A shift that starts where it ends (e.g. the unset hours 0/0/0) lasts a whole day, so
            // the loop always moves on towards till.
            if (myTill <= myFrom) {
                c.add(Calendar.DAY_OF_YEAR, 1);
                myTill = c.getTimeInMillis();
            }
            schichtRange = new SchichtRange (current+1,myFrom, myTill);
            list.add(schichtRange);
        }

        // Only the last range can pass till, so only that one is clipped.
        if (schichtRange.getEndTime ()>till)
            schichtRange.setEndTime (till);

        return list;
    }

    /**
     * True when hour:minute lies in the window from the start (inclusive) to the end (exclusive).
     * If startHour is below endHour, the window lies within one day. Otherwise, including equal
     * hours, it wraps past midnight and any time after the start or before the end counts.
     * Example: for the window 22:00-06:00, 03:00 gives true while 06:00 and 14:00 give false.
     */
    public boolean inRange (int hour, int minute, int startHour, int startMinute, int endHour, int endMinute){
        boolean ret = false;
        if (startHour<endHour){
            if (hour > startHour && hour < endHour)
                ret = true;
            else if (hour == startHour && minute >= startMinute && hour < endHour)
                ret = true;
            else if (hour == endHour && minute < endMinute)
                ret = true;
        }
        else{
            if (hour > startHour)
                ret = true;
            else if (hour == startHour && minute >= startMinute)
                ret = true;
            else if (hour < endHour)
                ret = true;
            else if (hour >= 0 && hour < endHour)
                ret = true;
            //endhour schon am neuen Tag
            else if (hour >= 0 && hour == endHour  && minute < endMinute)
                ret = true;
        }
        return ret;
    }

    /**
     * Opens a SallerChart over from..till with three series: the raw quantity readings, the list
     * from a SumBuffer built exactly as in generateTables, and the energy readings. Nothing opens
     * when no channel has sort number 1.
     */
    public void showChart (){
        Channel channel1 = null;
        Channel channel2 = null;

        try{
            for (ReportObject c:report.reportObjects()){
                if (c.getSortNo ()==1){
                    channel1 = (Channel)c.getDBObject ();
                }
                else if (c.getSortNo ()==2){
                    channel2 = (Channel)c.getDBObject ();
                }
            }
        }
        catch (Exception e){e.printStackTrace();}
        FODebug.println("Channel1:"+(channel1!=null?channel1.getName():null));
        if (channel1!=null){
            SumBuffer sumBuffer = new SumBuffer(not_calc_dif, toleranz);
            TimeValue p = null;
            ArrayList<TimeValue> dataList = channel1.timeValues(report.getFromTime()-(24*3600000),report.getTillTime()+(3600000));
            sumBuffer.init (dataList, report.getFromTime(), report.getTillTime ());

            SallerChart frame = new SallerChart(channel1.timeValues(report.getFromTime(),report.getTillTime()),
                    sumBuffer.list(),
                    channel2.timeValues(report.getFromTime(),report.getTillTime()));
            frame.setVisible(true);
        }
    }
    /**
     * Same as showChart, except the middle series comes from an AVGBuffer, which takes neither the
     * tolerance nor the difference flag.
     */
    public void showChartAlt (){
        Channel channel1 = null;
        Channel channel2 = null;

        try{
            for (ReportObject c:report.reportObjects()){
                if (c.getSortNo ()==1){
                    channel1 = (Channel)c.getDBObject ();
                }
                else if (c.getSortNo ()==2){
                    channel2 = (Channel)c.getDBObject ();
                }
            }
        }
        catch (Exception e){e.printStackTrace();}
        FODebug.println("Channel1:"+(channel1!=null?channel1.getName():null));
        if (channel1!=null){
            AVGBuffer avgBuffer = new AVGBuffer();
            TimeValue p = null;
            ArrayList<TimeValue> dataList = channel1.timeValues(report.getFromTime()-(24*3600000),report.getTillTime()+(3600000));
            avgBuffer.init (dataList, report.getFromTime(), report.getTillTime ());

            SallerChart frame = new SallerChart(channel1.timeValues(report.getFromTime(),report.getTillTime()),
                                                avgBuffer.list(),
                                                channel2.timeValues(report.getFromTime(),report.getTillTime()));
            frame.setVisible(true);
        }
    }

    /**
     * Like showChart, but it also logs the totals of the SumBuffer list's value and secondary
     * value as Minus and Plus, and the chart gets no energy series.
     */
    public void showChartTest (){
        Channel channel1 = null;
        Channel channel2 = null;

        try{
            for (ReportObject c:report.reportObjects()){
                if (c.getSortNo ()==1){
                    channel1 = (Channel)c.getDBObject ();
                }
                else if (c.getSortNo ()==2){
                    channel2 = (Channel)c.getDBObject ();
                }
            }
        }
        catch (Exception e){e.printStackTrace();}
        FODebug.println("Channel1:"+(channel1!=null?channel1.getName():null));
        if (channel1!=null){
            SumBuffer sumBuffer = new SumBuffer(not_calc_dif, toleranz);
            TimeValue p = null;
            ArrayList<TimeValue> dataList = channel1.timeValues(report.getFromTime()-(24*3600000),report.getTillTime()+(3600000));
            sumBuffer.init (dataList, report.getFromTime(), report.getTillTime ());
            ArrayList<TimeValue> sumList = sumBuffer.list ();
            double sumMinus =0, sumPlus =0;
            for (TimeValue tv:sumList){
                sumMinus+= tv.getValue();
                sumPlus+=tv.getSecValue();
            }
            FODebug.println("Minus:"+sumMinus+"   Plus:"+sumPlus);
            SallerChart frame = new SallerChart(channel1.timeValues(report.getFromTime(),report.getTillTime()),
                    sumList,
                    null);
            frame.setVisible(true);
        }
    }

    /**
     * Test entry point: loads the report named TestReportSchicht from the test factory
     * (constructing it builds the table) and opens the chart. The process stays alive for 20
     * seconds before System.exit ends it.
     */
    public static void main(String[] args){
        try{
            FODebug.init();
            DBFactory factory = TestFactory.getFactory();
            Report report = Report.find (factory,"TestReportSchicht");
            FODebug.println("Report:"+report.getName());
            ReportSallerSchichtSpezEnergy r = new ReportSallerSchichtSpezEnergy(report);
            AVGBuffer avgBuffer = new AVGBuffer();
            TimeValue p = null;
            r.showChart();

            Thread.sleep(20000);
            System.exit(0);
        }
        catch (Exception e){e.printStackTrace();}
    }

}
