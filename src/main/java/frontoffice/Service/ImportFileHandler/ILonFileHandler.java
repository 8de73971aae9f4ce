/*
 * Imports a delimited text export of timestamped per-channel readings into the stored data of a
 * device. Constructors bind the file and either take a device, range and delimiter, or scan the
 * file through initFromTill to find the first and last timestamps. startImport keeps lines that
 * pass checkLine, detects the date pattern once, and parses each line into a MyILonData record. It
 * then creates channels for unknown names, merges records that share a timestamp into one DataRow,
 * and hands the rows to store, which writes them in packages of 1000. The detected pattern stays
 * fixed once found, and stopIt ends the reading loops through isActive.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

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

/**
 * Overrides the BasicFileHandler hooks startImport, getFrom, getTill, initFromTill and stopIt.
 */
public class ILonFileHandler extends BasicFileHandler {
    /**
     * Taken from the device in the device constructor and used by store to write the packages.
     */
    private DBFactory factory = null;
    private Device device = null;
    /**
     * Set by the constructor or by initFromTill; the first valid line fills it only while it is
     * still zero.
     */
    private long from = 0L;
    private long till = 0;
    /**
     * Separates the columns; the first column must be the timestamp.
     */
    private String delemiter = ",";

    /**
     * Checked by both reading loops, so calling stopIt ends the scan after the current line.
     */
    boolean isActive = true;
    /**
     * Stays null until initDateFormat finds a matching pattern, and is reused for every later
     * line.
     */
    private String dateFormat = null;

    /**
     * Patterns are tried in array order, and the first one that gives a non-null, non-epoch date
     * wins, so a broader pattern listed earlier takes priority over later ones.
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

    };

    /**
     * Makes the device the iLon type and, when it has exactly eight channels, deletes those whose
     * names have the form "Kanal" plus one character, such as "Kanal3".
     */
    public ILonFileHandler(Device device, File file, long from, long till) {
        super("ILonFileHandler[" + file.getName() + "]");
        this.device = device;
        this.file = file;
        this.factory = device.getDBFactory();
        this.from = from;
        this.till = till;

        // Make sure the device is an iLon device and drop its default channels
        try {
            // The type is stored only when it differs, which avoids a needless write.
            if (device.getType() != 17) {
                // Type iLon!!
                device.setType(17);
                device.store();
            }

            DBObjectList<Channel> toDelete = new DBObjectList<Channel>();
            if (device.channels().size() == 8) {
                for (Channel channel : device.channels()) {
                    if (channel.getName().startsWith("Kanal") && channel.getName().length() == 6) {
                        toDelete.add(channel);
                    }
                }
                // The matches are collected first and removed together, so the channel list is not
                // changed while it is being iterated.
                toDelete.removeAll();
            }
        } catch (Exception ex) {
            // Failures are only printed, so the handler is still built even if the type update or
            // the channel deletion did not happen.
            ex.printStackTrace();
        }
    }

    /**
     * Same as the device constructor, but replaces the default comma delimiter after the setup has
     * run.
     */
    public ILonFileHandler(Device device, File file, long from, long till, String delemiter) {
        this(device, file, from, till);
        this.delemiter = delemiter;
    }

    /**
     * No device or factory is set here; the constructor only scans the file to fill from and till.
     */
    public ILonFileHandler(File file) {
        super("ILonFileHandler[" + file.getName() + "]");
        this.file = file;
        initFromTill();

    }

    /**
     * A non-null offset makes initFromTill convert times with this offset instead of the default
     * conversion.
     */
    public ILonFileHandler(File file, Integer offset) {
        super("ILonFileHandler[" + file.getName() + "]");
        this.gmtOffset = offset;
        this.file = file;
        initFromTill();
    }

    public ILonFileHandler(File file, String delemiter) {
        super("ILonFileHandler[" + file.getName() + "]");
        this.file = file;
        this.delemiter = delemiter;
        initFromTill();

    }

    /**
     * Needs a delimiter at or after index 6, otherwise substring throws on -1. Example: the column
     * "2006-07-21T12:20:00.130+02:00" has '+' at index 23 and ':' at 26, so it becomes
     * "2006-07-21T12:20:00.130+0200", which the first pattern's Z field accepts.
     */
    public void initDateFormat(String line) {
        int pos = line.indexOf(delemiter, 6);
        String date = line.substring(0, pos).replace("\"", " ").trim();

        // Remove the colon from a timezone offset like +01:00
        pos = date.indexOf("+", 20);

        if (pos > 0) {
            int pos2 = date.indexOf(":", pos);
            if (pos2 > 0)
                date = date.substring(0, pos2) + date.substring(pos2 + 1);
        }

        SimpleDateFormat s = null;
        ParsePosition parsePosition = new ParsePosition(0);
        Date d = null;
        // The loop stops as soon as an iteration leaves dateFormat set; each failed pattern resets
        // it to null, so the next one is tried.
        for (int i = 0; i < format.length && dateFormat == null; i++) {
            try {
                dateFormat = format[i];
                try {
                    s = getSimpleDateFormat(dateFormat);
                    d = s.parse(date, parsePosition);
                } catch (Exception ex1) {
                    // Only the pattern "EEE, d MMM yyyy HH:mm:ss Z" has a comma after index 0, so
                    // only it gets the US-locale retry after an exception.
                    if (dateFormat.indexOf(",") <= 0) {
                        throw ex1;
                    }

                    // Try US Locale!
                    s = getSimpleDateFormatUS(dateFormat);
                    d = s.parse(date, parsePosition);

                }
                // Parsing with a ParsePosition returns null on failure instead of throwing, so
                // this check is the usual way into the US-locale retry, where day and month names
                // are English.
                if (d == null || d.getTime() == 0L) {
                    // test now US!
                    s = getSimpleDateFormatUS(dateFormat);
                    d = s.parse(date, parsePosition);
                }

                if (d == null || d.getTime() == 0L) {
                    dateFormat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                dateFormat = null;
            }
        }

    }

    /**
     * A new instance is built on each call, so no formatter is shared between threads.
     */
    protected static SimpleDateFormat getSimpleDateFormat(String format) {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat;
    }

    protected static SimpleDateFormat getSimpleDateFormatUS(String format) {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        return simpleDateFormat;
    }


    /**
     * Creates missing channels and imports the data
     */
    @Override
    public void startImport() {

        // Progress runs from 0 to 80 while reading; channel setup and merging report nothing.
        try {
            int maxCount = getLineCount();
            String line = null;
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            DataRow dataRow = null;
            int p = 0;
            HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
            ArrayList<DataRow> list = new ArrayList<DataRow>();
            ArrayList<MyILonData> iList = new ArrayList<MyILonData>();
            MyILonData iLonData = null;
            // After stopIt, the loop ends but the steps below still create channels and store the
            // lines read so far.
            while ((line = f.readLine()) != null && isActive) {
                count++;
                p = (int) (((double) count / maxCount) * 80D);
                notifyListenerLine("read...", p);
                if (checkLine(line)) {
                    if (dateFormat == null) {
                        initDateFormat(line);
                    }
                    try {
                        iLonData = new MyILonData(line, dateFormat);
                        // Records with a zero or negative time are dropped, and a line that fails
                        // to parse is logged and skipped.
                        if (iLonData.getTime() > 0L) {
                            iList.add(iLonData);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            f.close();

            if (getGMTOffset() == null) {
                checkListDST(list);
            }
            //  ========================================================
            //  Check if channels are available
            // ========================================================

            ArrayList<String> nameList = new ArrayList<String>();
            // Names keep the order in which they first appear, so missing channels are created in
            // file order.
            for (MyILonData id : iList) {
                if (!nameList.contains(id.getName())) {
                    nameList.add(id.getName());
                }
            }

            boolean ok = false;
            for (String name : nameList) {
                ok = false;
                for (Channel channel : device.channels()) {
                    if (name.equals(channel.getName())) {
                        ok = true;
                    }
                }
                if (!ok) {
                    // The unit comes from the first record with this name and is used to pick the
                    // channel's medium.
                    String unit = "";
                    for (MyILonData id : iList) {
                        if (id.getName().equals(name)) {
                            unit = id.getUnit();
                            break;
                        }
                    }

                    createChannel(name, unit);
                }
            }

            // Runs only over the device's channels, so records whose name matches no channel are
            // not stored.
            for (Channel channel : device.channels()) {
                for (MyILonData id : iList) {
                    if (id.getName().equals(channel.getName())) {
                        id.setNr(channel.getChannelNr());
                        dataRow = map.get(id.getTime());
                        if (dataRow == null) {
                            dataRow = new DataRow(id.getTime());
                            map.put(id.getTime(), dataRow);
                        }
                        // Channel numbers start at 1, so channel 3 fills index 2 of the row. Rows
                        // reach store in HashMap order, not sorted by time.
                        dataRow.setValue(id.getNr() - 1, id.getValue());
                    }
                }
            }

            // Convert
            list = new ArrayList<DataRow>(map.values());

            // write back!
            store(list);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Numbers the new channel one above the highest existing number: channels 1, 2 and 5 give 6,
     * and a device with no channels gives 1.
     */
    public void createChannel(String channelName, String unit) throws Exception {
        ArrayList<Channel> channels = device.channels();
        int max = 0;
        for (Channel channel : channels) {
            if (channel.getChannelNr() > max) {
                max = channel.getChannelNr();
            }
        }
        max++;
        Channel c = device.createChannel();
        c.setName(channelName);
        c.setFactor(1.0);
        c.setChannelNr(max);
        // Medium 1 is the fallback; the first medium whose unit matches, ignoring case, replaces
        // it.
        Medium medium = device.getDBFactory().getMedium(1);
        for (Medium m : device.getDBFactory().mediums()) {
            if (m.getUnit().equalsIgnoreCase(unit)) {
                medium = m;
                break;
            }
        }
        c.setMedium(medium);
        c.store();
    }


    /**
     * Store the data
     *
     * @param list
     */
    public void store(ArrayList<DataRow> list) {

        // Each row's values are added in index order, so column i belongs to channel i+1. Progress
        // is divided by the file's line count, not by the number of rows.
        try {
            int maxCount = getLineCount();
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            DataPackageRow row = null;
            DataPackage dataPackage = DataPackage.create(device);
            dataPackage.setPeriod(device.getPeriod());
            int channelNr = 0;
            int p = 0;
            for (DataRow dataRow : list) {
                count++;
                p = (int) (((double) count / maxCount) * 80D);
                notifyListenerLine("save...", p);
                row = dataPackage.createRow(dataRow.getTime());
                channelNr = 1;

                for (int i = 0; i < dataRow.getSize(); i++) {
                    row.add(dataRow.getValue(i));
                    channelNr++;
                }

                // Flushes every 1000 rows and starts a new package with the device period; 2500
                // rows are written as 1000, 1000 and 500.
                if (count % 1000 == 0) {
                    factory.storeDataPackageAdd(dataPackage);
                    dataPackage = DataPackage.create(device);
                    dataPackage.setPeriod(device.getPeriod());
                    notifyListenerLine("save...", p);

                }
            }
            // The final partial package is written only when it has rows, so an empty list writes
            // nothing.
            if (dataPackage.rows().size() > 0) {
                factory.storeDataPackageAdd(dataPackage);
            }

            f.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public long getFrom() {
        return from;
    }

    @Override
    public long getTill() {
        return till;
    }


    /**
     * Scans every valid line: the first one sets from while from is zero, and each later one
     * overwrites till, so till ends at the last line's time. With one valid line, till keeps its
     * earlier value.
     */
    @Override
    public void initFromTill() {
        try {
            String line = null;
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            String t = "";
            long time = 0L;
            while ((line = f.readLine()) != null && isActive) {

                count++;

                if (checkLine(line)) {
                    if (dateFormat == null) {
                        initDateFormat(line);
                    }

                    // the date is the first column
                    int pos = line.indexOf(delemiter, 6);
                    // Takes the same first-column text as initDateFormat but keeps any colon in a
                    // timezone offset.
                    t = line.substring(0, pos).replace("\"", " ").trim();

                    // Without an offset, DateTool's default conversion is used; otherwise the
                    // given offset is applied.
                    if (getGMTOffset() == null) {
                        FODebug.println("t:" + t + " dateFormat:" + dateFormat);
                        time = DateTool.getUTC(t, dateFormat);
                    } else {
                        time = DateTool.getUTC(getGMTOffset().intValue(), t, dateFormat);
                    }

                    if (from == 0L) {
                        from = time;
                    } else {
                        till = time;
                    }

                }
            }
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopIt() {
        isActive = false;
    }

    /**
     * A line passes when its trimmed text is at least 7 characters, it is not a '#' comment, it
     * has at least 6 tokens (quotes respected), and its first token has more than 3 digits.
     */
    protected boolean checkLine(String line) {
        boolean checkLine = false;
        if (line.trim().length() < 7) {
            return false;
        }
        if (line.trim().startsWith("#")) {
            return false;
        }
        MyTokenizer m = new MyTokenizer(line, delemiter, "\"");
        if (m.values().size() < 6) {
            return false;
        }

        String d = m.values().get(0);
        // Test if date
        int c = 0;
        for (int i = 0; i < d.length(); i++) {
            if (Character.isDigit(d.charAt(i))) {
                c++;
            }
        }
        // Example: a first token of "2006-07-21T..." has many digits and passes; a header word
        // such as "Time" has none.
        if (c > 3) {
            checkLine = true;
        }
        return checkLine;
    }

    /**
     * Uses a GMT calendar, so the hours checked are UTC hours. A day in October after the 24th
     * that is a Sunday is always the last Sunday, since days 25 to 31 cover one full week.
     */
    public void checkListDST(ArrayList<DataRow> list) {
        // Daylight saving change on the last Sunday of October:
        // values at 02:00 are moved back one hour
        Calendar c = DateTool.getGMTCalendar();
        DataRow firstThreeOClock = null;
        for (DataRow d : list) {
            c.setTimeInMillis(d.getTime());
            if (c.get(Calendar.MONTH) == Calendar.OCTOBER) {
                if (c.get(Calendar.DAY_OF_MONTH) > 24) {
                    if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        if (firstThreeOClock == null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) {
                            // mark the first value
                            firstThreeOClock = d;
                            continue;
                        }
                        // When a later row is also at 03:00, the first 03:00 row is moved back one
                        // hour.
                        if (firstThreeOClock != null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) {
                            firstThreeOClock.setTime(firstThreeOClock.getTime() - 1000 * 60 * 60);
                        }
                    }
                }
            }
        }

        // Minutes are recorded only by minute value, shared across all matching Sundays in the
        // list.
        ArrayList<Integer> checked = new ArrayList<Integer>();
        for (DataRow d : list) {
            c.setTimeInMillis(d.getTime());
            if (c.get(Calendar.MONTH) == Calendar.OCTOBER) {
                if (c.get(Calendar.DAY_OF_MONTH) > 24) {
                    if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        // Example: rows at 02:00, 02:15 and a second 02:00 become 01:00, 01:15 and
                        // 02:00, because minute 0 is already recorded.
                        if (c.get(Calendar.HOUR_OF_DAY) == 2 && !checked.contains(c.get(Calendar.MINUTE))) {
                            // move only the first value of each minute
                            d.setTime(d.getTime() - 1000 * 60 * 60);
                            checked.add(c.get(Calendar.MINUTE));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for any list of lines.
     */
    public static synchronized boolean isMyFile(ArrayList<String> lines) {
        boolean ret = false;
        return ret;

    }


    /**
     * Parses a sample line whose offset has a colon, converts a second timestamp written with
     * "+0200" through DateTool, and prints the formatted time and the record's name.
     */
    public static void main(String args[]) {

        String d = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        MyILonData x = new MyILonData("2006-07-21T12:20:00.130+02:00,\"NVE_S0_Kessel2nvoLogger[0]\",\"iLON100\",\"2.14\",\"AL_NO_CONDITION\",\"\",\"7764\",\"units\"", d);
        long t = DateTool.getUTC("2006-07-24T08:00:00.140+0200", "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        FODebug.println("D:" + DateTool.getTimeString(d, t));

        FODebug.println("x:" + x.getName());
    }
}
