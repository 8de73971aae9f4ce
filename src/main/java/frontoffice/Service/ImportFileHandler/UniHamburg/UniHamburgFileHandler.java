/*
 * Imports a text export of 15-minute readings into one channel of a device. Constructors without a
 * device scan the file once through initFromTill to find the first and last valid time.
 * startImport then re-reads the file, keeps lines that pass checkLine and parse as valid UniRow
 * entries inside that range, and collects them as DataRow objects. Unless a GMT offset is set,
 * checkListDST moves the repeated October hour back before store writes the rows into the device's
 * data sets. Progress goes out through notifyListenerLine, and stopIt ends the reading loops.
 */
package frontoffice.Service.ImportFileHandler.UniHamburg;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Service.ImportFileHandler.CharsetDetector;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UniHamburgFileHandler extends BasicFileHandler {
    private DBFactory factory = null;
    private Device device = null;
    /**
     * Zero in either from or till means no range is known, and startImport then accepts every
     * valid row.
     */
    private long from = 0;
    private long till = 0;
    private String delemiter = ";";
    /**
     * Cleared by stopIt. Both reading loops check it before each line, and nothing sets it back to
     * true.
     */
    boolean isActive = true;
    boolean isDateTime = false;
    private String dateFormat = "dd.MM.yyyy HH:mm";

    public UniHamburgFileHandler(Device device, File file, long from, long till) {
	super("UniHamburgFileHandler[" + file.getName() + "]");
	this.device = device;
	this.file = file;
	factory = device.getDBFactory();
	this.from = from;
	this.till = till;
    }

    public UniHamburgFileHandler(Device device, File file, long from, long till, String delemiter) {
	this(device, file, from, till);
	this.delemiter = delemiter;
    }

    public UniHamburgFileHandler(File file) {
	super("UniHamburgFileHandler[" + file.getName() + "]");
	this.file = file;
	initFromTill();
    }

    public UniHamburgFileHandler(File file, Integer offset) {
	super("UniHamburgFileHandler[" + file.getName() + "]");
	// A non-null offset makes startImport skip checkListDST.
	gmtOffset = offset;
	this.file = file;
	initFromTill();
	// If the first scan found no valid row, from is still zero, so the delimiter is set to tab and
	// the file is scanned again.
	if (from == 0) {
	    delemiter = "\t";
	    initFromTill();
	}
    }

    public UniHamburgFileHandler(File file, String delemiter) {
	super("UniHamburgFileHandler[" + file.getName() + "]");
	this.file = file;
	this.delemiter = delemiter;
	initFromTill();
    }

    @Override
    public void startImport() {
	FileInputStream fo = null;
	InputStreamReader fi = null;
	try {
	    int maxCount = getLineCount();
	    String line = null;

	    CharsetDetector cd = new CharsetDetector();
	    Charset charSet = cd.detectCharset(file);
	    fo = new FileInputStream(file);
	    fi = new InputStreamReader(fo, charSet);
	    BufferedReader f = new BufferedReader(fi);
	    int count = 0;
	    String t = "";
	    DataRow dataRow = null;
	    Channel channel = null;
	    int p = 0;
	    ArrayList<DataRow> list = new ArrayList<DataRow>();
	    UniRow row = null;
	    while ((line = f.readLine()) != null && isActive) {
		count++;
		p = (int) (((double) count / maxCount) * 80);
		notifyListenerLine("read...", p);
		if (checkLine(line)) {
		    row = new UniRow(line);
		    // A valid row is taken when no range is known. Otherwise its time must lie between
		    // from and till, both ends inclusive.
		    if ((row.isValid() && (from == 0 || till == 0)) || (row.getTime() >= from && row.getTime() <= till)) {
			// The channel is resolved once, from the name of the first accepted row. Later row
			// names are ignored.
			if (channel == null) {
			    channel = getChannel(row.getName());
			}
			dataRow = new DataRow(row.getTime());
			// Each DataRow holds one value under the channel's number, and store reads it back by
			// that number.
			dataRow.setValue(channel.getChannelNr(), row.getValue());
			list.add(dataRow);
		    }
		}
	    }
	    f.close();
	    if (getGMTOffset() == null) {
		checkListDST(list);
	    }
	    FODebug.println("startImport 4");
	    // channel is set only when a row was added, so store never receives an empty list.
	    if (channel != null) {
		store(channel, list);
		FODebug.println("startImport 5");
	    }
	    list.clear();
	    list = null;
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Deletes every channel numbered above 1 and reloads the device, then returns the channel that
     * was first in the device's list before the deletion. If that channel's name begins with
     * "Kanal", it is renamed to the name from the file and stored; any other name is kept. If
     * anything throws, the error is printed and whatever was found so far, possibly null, is
     * returned.
     */
    public Channel getChannel(String name) {
	Channel channel = null;
	try {
	    channel = device.channels().get(0);
	    if (device.channels().size() > 1) {
		DBObjectList<Channel> toDelete = new DBObjectList<Channel>();
		for (Channel c : device.channels()) {
		    if (c.getChannelNr() > 1) {
			toDelete.add(c);
		    }
		}
		if (toDelete.size() > 0) {
		    toDelete.removeAll();
		    device.reload();
		}
	    }
	    if (channel.getName().startsWith("Kanal")) {
		channel.setName(name);
		channel.store();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return channel;
    }

    /**
     * Writes the rows into the device's data sets, keyed by exact time stamp. Existing data sets
     * for the span from the first to the last row, widened by one hour on each side, are loaded
     * once into a map, so each row needs only a map lookup.
     */
    public void store(Channel channel, ArrayList<DataRow> list) {
	try {
	    int maxCount = getLineCount();
	    BufferedReader f = new BufferedReader(new FileReader(file));
	    int count = 0;
	    DataSet dataSet = null;
	    ChannelData channelData = null;
	    Calendar c = Calendar.getInstance();
	    int p = 0;
	    HashMap<Long, DataSet> map = new HashMap<Long, DataSet>();
	    for (DataSet d : device.dataSetsFillAll(list.get(0).getTime() - 3600000, list.get(list.size() - 1).getTime() + 3600000)) {
		map.put(d.getTimeStamp(), d);
	    }
	    for (DataRow dataRow : list) {
		count++;
		c.setTimeInMillis(dataRow.getTime());
		// Progress is counted over rows but divided by the file's line count, so it stays below 80
		// when lines were filtered out.
		p = (int) (((double) count / maxCount) * 80);
		notifyListenerLine("save...", p);
		dataSet = map.get(dataRow.getTime());
		// A new data set gets the device's period and the channel value, both raw and corrected as
		// value * factor + offset; for example, 155.5 with factor 1000 and offset 0 gives 155500.
		// It is put into the map, so a later row with the same time stamp reuses it.
		if (dataSet == null) {
		    dataSet = device.createDataSet();
		    dataSet.setPeriod(device.getPeriod());
		    dataSet.setTimeStamp(dataRow.getTime());
		    map.put(dataRow.getTime(), dataSet);
		    channelData = dataSet.createChannelData(channel.getChannelNr());
		    channelData.setValue(dataRow.getValue(channel.getChannelNr()));
		    channelData.setCorrectedValue(dataRow.getValue(channel.getChannelNr()) * channel.getFactor() + channel.getOffset());
		    dataSet.store();
		} else {
		    // An existing data set gains channel data only when it has none for this channel;
		    // values already there are never overwritten.
		    channelData = dataSet.getChannelData(channel.getChannelNr());
		    if (channelData == null) {
			channelData = dataSet.createChannelData(channel.getChannelNr());
			channelData.setValue(dataRow.getValue(channel.getChannelNr()));
			channelData.setCorrectedValue(dataRow.getValue(channel.getChannelNr()) * channel.getFactor() + channel.getOffset());
			FODebug.p(DateTool.getTimeString(dataRow.getTime()) + " = " + dataRow.getValue(channel.getChannelNr()));
			channelData.store();
		    }
		}
		if (count % 1000 == 0) {
		    notifyListenerLine("save...", p);
		}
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

    @Override
    public void initFromTill() {
	try {
	    CharsetDetector cd = new CharsetDetector();
	    Charset charSet = cd.detectCharset(file);
	    FileInputStream fo = new FileInputStream(file);
	    InputStreamReader fi = new InputStreamReader(fo, charSet);
	    BufferedReader f = new BufferedReader(fi);
	    String line = null;
	    UniRow row = null;
	    while ((line = f.readLine()) != null && isActive) {
		if (checkLine(line)) {
		    row = new UniRow(line);
		    if (row.isValid()) {
			if (from == 0) {
			    from = row.getTime();
			    till = row.getTime();
			} else {
			    till = row.getTime();
			}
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
     * Accepts a line only if its trimmed text has ';', '-' and ':' after the first character, and
     * it contains neither "keine daten" nor "besonderheit" in any letter case.
     */
    protected boolean checkLine(String line) {
	boolean checkLine = false;
	if ((line.trim()).indexOf(";") > 0 && (line.trim()).indexOf("-") > 0
		&& (line.trim()).indexOf(":") > 0 && line.toLowerCase().indexOf("keine daten") < 0
		&& line.toLowerCase().indexOf("besonderheit") < 0) {
	    return true;
	}
	return checkLine;
    }

    /**
     * Works on Sundays after October 24 (MONTH 9) as read in a GMT calendar, where the clock hour
     * from 02:00 to 03:00 appears twice. In the first pass, the first 03:00 row of each year is
     * moved back to 02:00 when a second 03:00 row in that year is met.
     */
    public void checkListDST(ArrayList<DataRow> list) {
	Calendar c = DateTool.getGMTCalendar();
	DataRow firstThreeOClock = null;
	int firstYear = -1;
	for (DataRow d : list) {
	    c.setTimeInMillis(d.getTime());
	    if (c.get(Calendar.MONTH) == 9 && c.get(Calendar.DAY_OF_MONTH) > 24
		    && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
		if ((firstThreeOClock == null || c.get(Calendar.YEAR) != firstYear) && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) {
		    firstThreeOClock = d;
		    firstYear = c.get(Calendar.YEAR);
		} else if (firstThreeOClock != null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) {
		    firstThreeOClock.setTime(firstThreeOClock.getTime() - 3600000);
		}
	    }
	}
	// The first 02:xx row of each minute in each year is moved back one hour; later repeats stay.
	// This runs after the 03:00 pass, so a row moved to 02:00 counts here.
	ArrayList<Integer> checked = new ArrayList<Integer>();
	// Example for a file listing 02:00, 02:15, 02:30, 02:45, 03:00, 02:15, 02:30, 02:45, 03:00.
	// The first pass turns the first 03:00 into 02:00. This pass then turns the first 02:00 to
	// 02:45 into 01:00 to 01:45, so the rows run from 01:00 to 03:00 in rising order.
	int checkedYear = -1;
	for (DataRow d : list) {
	    c.setTimeInMillis(d.getTime());
	    // The handled minutes restart with each year, so a file that spans several years is
	    // corrected once per year.
	    if (c.get(Calendar.YEAR) != checkedYear) {
		checked.clear();
		checkedYear = c.get(Calendar.YEAR);
	    }
	    if (c.get(Calendar.MONTH) == 9 && c.get(Calendar.DAY_OF_MONTH) > 24
		    && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
		if (c.get(Calendar.HOUR_OF_DAY) == 2 && !checked.contains(c.get(Calendar.MINUTE))) {
		    d.setTime(d.getTime() - 3600000);
		    checked.add(c.get(Calendar.MINUTE));
		}
	    }
	}
    }

    /**
     * Recognizes the export by its header. The file needs more than two lines, the first
     * containing "strom erzeugung" and the third "erzeugung", each found past position 0 and in
     * any letter case.
     */
    public static boolean isMyFile(ArrayList<String> lines) {
	boolean ret = false;
	if (lines.size() > 2) {
	    String l = lines.get(0);
	    if (l.toLowerCase().indexOf("strom erzeugung") > 0) {
		l = lines.get(2);
		if (l.toLowerCase().indexOf("erzeugung") > 0) {
		    ret = true;
		}
	    }
	}
	return ret;
    }
}
