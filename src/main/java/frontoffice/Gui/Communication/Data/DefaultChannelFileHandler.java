/*
 * Imports delimited text rows into a channel's stored data sets. initFromTill can scan the file
 * first to find the first and last valid timestamps, and it fills from/till with them if from is
 * still 0. startImport keeps lines that contain a semicolon or comma and detects the date pattern
 * once with initDateFormat. It parses each row into DefaultData, may snap timestamps to the
 * channel period and keeps rows in (from, till]. If no GMT offset is set it applies checkListDST,
 * then store writes the rows. store reuses existing data sets matched by rounded minute and only
 * adds a value where the channel has none yet. The dateFormat found first is shared by
 * initFromTill and startImport, and stopIt clears isActive, which the read loops and store check.
 */
package frontoffice.Gui.Communication.Data;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DefaultChannelFileHandler extends BasicChannelFileHandler {

    private DBFactory factory = null;
    /**
     * Used only by initDateFormat to find where the date text of a row ends.
     */
    private String delemiter = ";";
    boolean isActive = true;
    /**
     * Pattern from format that first parsed a sample row; null until found, and once set it is
     * reused for every later row without being checked again.
     */
    private String dateFormat = null;
    ArrayList<DefaultData> iList = null;
    /**
     * Candidate patterns tried in this order, and the first one that gives a non-null, non-zero
     * date is kept, so earlier entries win over later ones that could also fit.
     */
    private String format[] = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
		"yyyy-MM-dd'T'HH:mm:ss.sss z",
        "dd.MM.yy HH:mm:ss",
        "dd.MM.yy HH:mm",
        "dd.MM.yyyy HH:mm:ss",
        "dd.MM.yyyy HH:mm",
        "EEE, d MMM yyyy HH:mm:ss Z",
        "yyyyy.MMMMM.dd GGG hh:mm aaa",
        "yyyy.MM.dd G 'at' HH:mm:ss z",
        "yyMMddHHmmssZ",
        "dd-MM-yyyy HH:mm:ss",
        "dd-MM-yy HH:mm:ss",
        "dd-MM-yyyy HH:mm",
        "dd-MM-yy HH:mm",
        "yy/MM/dd HH:mm:ss",
        "yy/MM/dd/HH/mm/ss",
        "yy/MM/dd HH/mm/ss",
        "yy/MM/dd HH:mm",
        "yy/MM/dd/HH/mm",
        "yy/MM/dd HH/mm",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy/MM/dd/HH/mm/ss",
        "yyyy/MM/dd HH/mm/ss",
        "yyyy/MM/dd HH:mm",
        "yyyy/MM/dd/HH/mm",
        "yyyy/MM/dd HH/mm",
        "HH:mm:ss dd.MM.yyyy",
        "dd.MM.yyyy;HH:mm",

    };

    public DefaultChannelFileHandler(Channel channel, File file) {
        super(channel, file);
        setName("DefaultChannelFileHandler["+file.getName()+"]");
        // The factory stays null without a channel, as in main; store needs it to check the
        // database type.
        if (channel!=null)
            factory = channel.getDBFactory();
    }

    public DefaultChannelFileHandler(Channel channel, File file, String delemiter) {
        this(channel, file);
        setName("DefaultChannelFileHandler["+file.getName()+"]");
        this.delemiter = delemiter;
    }

    protected static SimpleDateFormat getSimpleDateFormat(String format) {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat;
    }
    /**
     * The US locale variant lets English day and month names in patterns such as EEE or MMM parse
     * whatever the default locale is.
     */
    protected static SimpleDateFormat getSimpleDateFormatUS(String format) {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        return simpleDateFormat;
    }



    public void startImport() {
        try {
            int maxCount = getLineCount();
            String line = null;
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0, p = 0;
            channel.getDevice();
            int period = channel.getPeriod();
            iList = new ArrayList<DefaultData>();
            DefaultData defaultData = null;

            notifyListenerStart(maxCount);
            Calendar c = Calendar.getInstance();
            // With isStartime the window bounds are moved with MeasurePos.stepTime for the channel
            // period, the same step applied to each row below, so the comparisons use moved values
            // on both sides.
            if (isStartime) {
                c.setTimeInMillis(from);
                MeasurePos.stepTime(period, c);
                from = c.getTimeInMillis();
                c.setTimeInMillis(till);
                MeasurePos.stepTime(period, c);
                till =  c.getTimeInMillis();
            }

            while ( (line = f.readLine()) != null && isActive) {
                count++;
                notifyListener("lesen ", count);
                // Only lines with a semicolon or comma after position 0 are treated as rows; a
                // delimiter in the first character does not count.
                if ( line.indexOf(";") > 0 || line.indexOf(",") > 0) {
                    try {
                        // Detection is retried on each row while dateFormat is still null, so a
                        // header or broken first row does not block the rows after it.
                        if (dateFormat == null)
                            initDateFormat(line);
                        if (dateFormat != null) {
                            defaultData = new DefaultData(dateFormat,  line, isDotThousand());
                            if (isStartime) {
                                c.setTimeInMillis(defaultData.getTimeStamp());
                                MeasurePos.stepTime(period, c);
                                defaultData.setTimeStamp(c.getTimeInMillis());
                            }
                            // The window is open at from and closed at till: a row at exactly from
                            // is dropped, a row at exactly till is kept.
                            if ( defaultData.isValid() && defaultData.getTimeStamp()>from && defaultData.getTimeStamp()<=till) {
                                iList.add(defaultData);
                            } else {
                                FODebug.println(dateFormat + " DefaultData:" + line);
                            }
                        } else {
                            FODebug.println(dateFormat + " DefaultData:" + line);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            f.close();
            // Without an explicit GMT offset the October DST shift of checkListDST is applied to
            // the collected rows.
            if ( getGMTOffset()==null)
                checkListDST(iList);

            if (iList.size()>0)
                store();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initDateFormat(String line) {
        // The delimiter search starts at index 12, so a delimiter inside a date with a time stays
        // in the date text. For 01.01.2012;00:45;0,0000 it finds the semicolon at 16, giving
        // 01.01.2012;00:45, which fits dd.MM.yyyy;HH:mm. Without a delimiter from index 12 on,
        // substring throws and dateFormat stays null; both callers catch that.
        int pos = line.indexOf(delemiter, 12);
        String date = line.substring(0, pos).replace("\"", " ").trim();
        SimpleDateFormat s = null;
        ParsePosition parsePosition = new ParsePosition(0);
        Date d = null;
        for (int i = 0; i < format.length && dateFormat==null; i++) {
            try {
                dateFormat = format[i];
                try {
                    s = getSimpleDateFormat(dateFormat);
                    d = s.parse(date, parsePosition);
                } catch (Exception ex1) {
                    // Only patterns containing a comma, such as the EEE, d MMM one, get a second
                    // try with the US locale after an exception; any other exception rejects the
                    // pattern in the outer catch.
                    if (dateFormat.indexOf(",")>0) {
                        s = getSimpleDateFormatUS(dateFormat);
                        d = s.parse(date, parsePosition);
                    } else throw ex1;
                }
                // A null or epoch-zero result gets one retry with the US locale before the pattern
                // is rejected and the loop moves on.
                if (d==null || d.getTime()==0l) {
                    s = getSimpleDateFormatUS(dateFormat);
                    d = s.parse(date, parsePosition);
                }
                if (d==null || d.getTime()==0l) dateFormat = null;
            } catch (Exception ex) {
                dateFormat = null;
            }
        }


    }

    DataSet dataSet = null;
    ChannelData channelData = null;

    public void store() {
        try {
            int maxCount = iList.size();
            Device device = channel.getDevice();
            int count = 0, p = 0;
            int period = channel.getPeriod();
            HashMap<Long, DataSet> dataSetMap = new HashMap<Long, DataSet>();
            // Without a window the rows set it: rows at 1000 and 5000 give from 999 and till 5000,
            // so the first row passes the strict lower test.
            if (from==0 && iList.size()>0) {
                from = iList.get(0).getTimeStamp()-1;
                till = iList.get(iList.size()-1).getTimeStamp();

            }
            // Existing data sets of the channel period are loaded with 100000 of margin before and
            // 10000 after, and keyed by getTimeRoundMin, the same key computed for each row.
            for(DataSet d: device.dataSetsWithPeriod(period, from-100000l, till+10000l) )
                dataSetMap.put(d.getTimeRoundMin(), d);

            notifyListenerStart(maxCount);
            // On MySQL a new data set is written through the factory and then marked for update,
            // instead of through dataSet.store.
            boolean isMySQL = ( factory.getDBType() == DBFactory.MYSQL );
            DataSet lastDataSet = null;
            for (DefaultData defaultData : iList) {
                if (defaultData.getTimeStamp()> from && defaultData.getTimeStamp()<=till) {
                    if (!isActive)
                        break;
                    count++;
                    if (count % 10 == 0) notifyListener("schreiben", count);
                    else if (count % 100000 == 0) System.gc();
                        dataSet = dataSetMap.get(defaultData.getTimeRoundMin());
                        if (dataSet == null) {
                            dataSet = device.createDataSet();
                            dataSet.setTimeStamp(defaultData.getTimeStamp());
                            dataSet.setPeriod(period);

                        }
                        channelData = dataSet.getChannelData(channel.getChannelNr());
                        // A value is written only where this channel has none in the data set;
                        // existing values are never overwritten.
                        if (channelData == null) {
                            channelData = dataSet.createChannelData(channel.getChannelNr());
                            lastDataSet = dataSet;
                            // Example with factor 2 and offset 1, file value 10: raw mode stores
                            // value 10 and corrected (10+1)*2 = 22; otherwise it stores value
                            // 10/2-1 = 4 and corrected 10.
                            if (isRawData()) {
                                channelData.setValue(defaultData.getValue());
                                channelData.setCorrectedValue((defaultData.getValue() + channel.getOffset()) * channel.getFactor());
                            } else {
                                channelData.setValue(defaultData.getValue()/channel.getFactor()-channel.getOffset());
                                channelData.setCorrectedValue(defaultData.getValue());
                            }
                            try {
                                // For a data set already in the database only the new channel data
                                // is stored; a new data set is stored as a whole.
                                if (dataSet.exists()) {

                                    channelData.store();
                                } else if (isMySQL) {
                                    factory.storeDataSet(dataSet);
                                    dataSet.setStoreActionUpdate();
                                } else {
                                    dataSet.store();
                                }
                            } catch (DBException dE) {
                                FODebug.println("M:"+dE.getMessage());
                            }
                        }
                    }
                // After a row has been handled its key is dropped from the map, so each loaded
                // data set is matched to at most one row, and a later row with the same key gets a
                // new data set.
                dataSetMap.remove(defaultData.getTimeRoundMin());
                channelData = null;
                dataSet = null;
            }
            // The last data set that received a new value is stored if it does not exist yet and
            // then passed to storeAsLastData.
            if ( lastDataSet!=null ) {
               try {
                   if ( !lastDataSet.exists() )
                       lastDataSet.store();
                   lastDataSet.storeAsLastData();
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }

            notifyListener("schreiben", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFrom() {
        return from;
    }

    public long getTill() {
        return till;
    }

    /**
     * fromData and tillData take the first and last valid rows in file order, not the smallest and
     * largest timestamps. from and till are overwritten only when from is still 0.
     */
    public void initFromTill() {
        try {
            String line =  null;
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            String t = "";
            DefaultData jtiData = null;
            while ( (line = f.readLine()) != null && isActive) {
                count++;
                if ( line.indexOf(";") > 0 || line.indexOf(",") > 0) {
                    if (dateFormat==null)  {
                        try {
                            initDateFormat(line);
                        } catch (Exception e) {
                            FODebug.println("Line:"+line);
                            dateFormat = null;
                        }
                    }
                    if (dateFormat!=null) {
                        jtiData = new DefaultData(dateFormat, line, isDotThousand());
                        if (jtiData.isValid()) {
                            if (fromData == 0) {
                                fromData = jtiData.getTimeStamp();
                                tillData = jtiData.getTimeStamp();
                            } else {
                                tillData = jtiData.getTimeStamp();
                            }
                        }
                    }
                }
            }
            f.close();
            if (from == 0) {
                from = fromData;
                till = tillData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopIt() {
        isActive = false;
    }
    /**
     * Times are read in a GMT calendar. At hour 2 on an October Sunday after the 24th, the first
     * row for each minute is moved back one hour, and a repeated minute is left as is. The minute
     * check starts afresh each year, so one row per minute is shifted in each year of the list.
     */
    public void checkListDST(ArrayList<DefaultData> list) {
        Calendar c = DateTool.getGMTCalendar();
        ArrayList<Integer> checked = new ArrayList<Integer>();
        int checkedYear = -1;
        for (DefaultData d : list) {
            c.setTimeInMillis(d.getTimeStamp());
            if (c.get(Calendar.YEAR) != checkedYear) {
                checked.clear();
                checkedYear = c.get(Calendar.YEAR);
            }
            if (  c.get(Calendar.MONTH)==Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH)>24 && c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY && c.get(Calendar.HOUR_OF_DAY)==2 && !checked.contains(c.get(Calendar.MINUTE))) {
                d.setTimeStamp(d.getTimeStamp() - 3600000L);
                checked.add(c.get(Calendar.MINUTE));
            }

        }

    }
    /**
     * Runs only the date pattern detection on a sample row; with a null channel no database is
     * touched.
     */
    public static void main(String a[]) {
        try {
        Channel channel = null;
        File file = new File("z:\\testdaten\\Produktion1.csv");
        DefaultChannelFileHandler d = new DefaultChannelFileHandler(channel, file);
        d.initDateFormat("01.01.2012;00:45;0,0000;0,0000;0,0000;4,0000");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
