/*
 * Picks an importer for a channel data file and runs it on its own thread. getByFile classifies
 * the file with getFileType: names ending in xls or xlsx give the Excel type, and other files are
 * judged by up to six non-empty lines passed to isJTI. Each subclass has to supply startImport,
 * initFromTill and stopIt. They share the channel, the file, an optional GMT offset, the requested
 * from/till window and the fromData/tillData bounds found in the file. run calls startImport and
 * then reports ready, and progress goes to an optional ProgressListener; the class is itself a
 * ProgressListener that prints progress to debug output.
 */
package frontoffice.Gui.Communication.Data;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public abstract class BasicChannelFileHandler extends Thread implements ProgressListener {
    /**
     * Type codes returned by getFileType and compared in getByFile; TYPE_DEFAULT_FILE is the
     * fallback for anything not recognised.
     */
    public static final int TYPE_DEFAULT_FILE = 0, TYPE_JTI = 8001, TYPE_EXCEL = 10001;
    /**
     * Periods in units where a minute is 60, so DEFAULT_PERIOD is 900 (15 minutes), HOUR_PERIOD
     * 3600, DAY_PERIOD 86400, WEEK_PERIOD 604800, and MONTH_PERIOD counts 30 days as 2592000.
     */
    public static final int MINUTE_PERIOD = 60, DEFAULT_PERIOD = 15 * MINUTE_PERIOD, HOUR_PERIOD = 60 * MINUTE_PERIOD, DAY_PERIOD = 24 * HOUR_PERIOD, WEEK_PERIOD = 7 * DAY_PERIOD, MONTH_PERIOD = 30 * DAY_PERIOD;

    /**
     * When true, DefaultChannelFileHandler moves the window bounds and every row timestamp with
     * MeasurePos.stepTime before comparing them.
     */
    boolean isStartime = false;

    public boolean isStartime() {
        return isStartime;
    }

    public void setStartime(boolean isStartime) {
        this.isStartime = isStartime;
    }

    public abstract void stopIt();

    public File getFile() {
        return file;
    }

    protected File file = null;

    Channel channel = null;
    protected Integer gmtOffset = null;
    ProgressListener listener = null;
    /**
     * from/till is the requested import window, and 0 in from means unset; fromData/tillData are
     * the first and last valid timestamps that initFromTill finds in the file.
     */
    long from = 0, till = 0, fromData = 0, tillData = 0;
    /**
     * Whether file values are raw readings; store uses it to decide which of value and corrected
     * value is computed from the channel factor and offset.
     */
    boolean rawData = false;
    boolean dotThousand = false;

    public BasicChannelFileHandler(Channel channel, File file) {
        this.file = file;
        this.channel = channel;
    }

    public long getFromData() {
        return fromData;
    }

    public void setFromData(long fromData) {
        this.fromData = fromData;
    }

    public long getTillData() {
        return tillData;
    }

    public void setTillData(long tillData) {
        this.tillData = tillData;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTill() {
        return till;
    }

    public void setTill(long till) {
        this.till = till;
    }

    public void setGMTOffset(Integer offset) {
        this.gmtOffset = offset;
    }

    public Integer getGMTOffset() {
        return gmtOffset;
    }

    public void setFile(File f) {
        file = f;
    }

    /**
     * The offset is handed on unchanged; a null offset makes DefaultChannelFileHandler apply its
     * October DST correction after reading.
     */
    public static BasicChannelFileHandler getByFile(Channel channel, File file, Integer gmtOffset) {
        BasicChannelFileHandler bh = null;
        int fileType = getFileType(file);
        if (fileType==TYPE_JTI) {
            bh = new JTIFileHandler(channel, file);
        } else  if (fileType==TYPE_EXCEL) {
            bh = new ExcelChannelFileHandler(channel, file);
        } else
            bh = new DefaultChannelFileHandler(channel,  file);
        bh.setGMTOffset(gmtOffset);
        return bh;
    }
    public static int getFileType(File file) {
        int ret = TYPE_DEFAULT_FILE;
        if (file.getName().endsWith("xls") || file.getName().endsWith("xlsx")) {
            ret = getFileTypeExcel(file);
        } else {
            int count = 0;
            ArrayList<String> lines = new ArrayList<String>();
            try {
                String line =  null;

                BufferedReader f = new BufferedReader(new FileReader(file));
                // Blank lines are skipped and not counted, so up to six lines with content are
                // collected even if empty lines come between them.
                while ( (line = f.readLine()) != null && count<6) {
                    line = line.trim();
                    if (line.length()>0) {
                        lines.add(line);
                        count++;
                    }
                }
                f.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            count = 0;
            if (isJTI(lines))
                ret = TYPE_JTI;
            else
                ret = TYPE_DEFAULT_FILE;
        }
        return ret;
    }
    public static int getFileTypeExcel(File file) {
        int ret = TYPE_EXCEL;
        return ret;
    }
    /**
     * Only the second collected line decides: more than 3 commas, or more than 3 semicolons plus a
     * slash after position 0. For example 01/02/2012;10:00;1;2;3 has 4 semicolons and a slash at
     * index 2, so it returns true. The first line is only printed.
     */
    public static synchronized boolean isJTI(ArrayList<String>lines) {
        boolean ret = false;
        if (lines.size()>1) {
            FODebug.println("isJTI:"+lines.get(0));
            String l = lines.get(1);
            if (getKommaCount(l)>3 ||
                (getSemiCount(l)>3&& l.indexOf("/")>0  ) )  ret = true;

        }
        return ret;
    }

    public static int getKommaCount(String s) {
        int count = 0;
        for (int i=0;i<s.length();i++)
            if (s.charAt(i)==','  ) count++;
        return count;
    }
    public static int getSemiCount(String s) {
        int count = 0;
        for (int i=0;i<s.length();i++)
            if (s.charAt(i)==';'  ) count++;
        return count;
    }
    public static int getTabCount(String s) {
        int count = 0;
        for (int i=0;i<s.length();i++)
            if (s.charAt(i)=='\t'  ) count++;
        return count;
    }
    public static synchronized int getCharCount(String s) {
        int count = 0;
        for (int i=0;i<s.length();i++)
            if (Character.isLetter(s.charAt(i))  ) count++;
        return count;
    }
    public static synchronized int getDigitCount(String s) {
        int count = 0;
        for (int i=0;i<s.length();i++)
            if (Character.isDigit(s.charAt(i))  ) count++;
        return count;
    }


    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
    /**
     * The three notify methods do nothing when no listener is set, so callers need not check for
     * null.
     */
    public void notifyListener(String text, int curr) {
        if (listener!=null) listener.progressChanged(this, text, curr);
    }
    public void notifyListenerReady() {
        if (listener!=null) listener.progressReady(this);
    }
    public void  notifyListenerStart(int max) {
        if (listener!=null) listener.progressStart(this, max);
    }

    public abstract void startImport();
    public boolean fileIsOK(){ return true;}


    /**
     * Ready is reported whenever startImport returns, whether it finished, was stopped or caught
     * an error itself.
     */
    public void run() {
        startImport();
        notifyListenerReady();
    }
    /**
     * Counts every line, blank ones included, and is used as the progress maximum; on a read error
     * it returns the count reached so far.
     */
    public int getLineCount() {
        int count = 0;
        try {
            String line =  null;

            BufferedReader f = new BufferedReader(new FileReader(file));
            while ( (line = f.readLine()) != null )
                count++;
            f.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public abstract void initFromTill();

    //Progress Listener

    public void progressChanged(Object object, String text, int curr) {
        // These listener methods only print, and main registers the handler as its own listener so
        // that progress shows in the debug output.
        FODebug.println(text+" Current:"+curr);
    }
    public void progressReady(Object object) {

    }
    public void progressStart(Object object, int max) {
        FODebug.println(" Current:"+max);
    }


    /**
     * Manual test that connects to a local database, loads channel 1 of a device, classifies a
     * fixed CSV path, computes its data bounds and starts the import.
     */
    public static void main(String[] a) {
        try {
        DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "PASSWORD");
        DBFactory factory = c.getFactory();
        Device device = factory.findDevice("abc");
        Channel channel = device.getChannel(1);
        FODebug.println("Channel:"+channel);
        File f = new File("c:"+File.separator+"temp"+File.separator+"b1.csv");
        int type = getFileType(f);
        FODebug.println("Type:"+type);
        BasicChannelFileHandler handler =  getByFile(channel, f, null);

        FODebug.println("handler:"+handler);
        handler.setListener(handler);
        handler.initFromTill();
        FODebug.println("handler.getFromData:"+ DateTool.getTimeString(handler.getFromData()));
        FODebug.println("handler.getTillData:"+ DateTool.getTimeString(handler.getTillData()));
        // start runs run on a new thread; the long sleep keeps main alive until System.exit ends
        // the process.
        handler.start();
        Thread.sleep(1000000);
        System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRawData() {
        return rawData;
    }

    public void setRawData(boolean rawData) {
        this.rawData = rawData;
    }

    public boolean isDotThousand() {
        return dotThousand;
    }

    public void setDotThousand(boolean dotThousand) {
        this.dotThousand = dotThousand;
    }
}
