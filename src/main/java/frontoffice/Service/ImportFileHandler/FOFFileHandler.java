/*
 * Imports a semicolon-separated text file of readings into a device. The first line holds channel
 * names and the second holds channel numbers; startImport creates any channel the device lacks,
 * then turns each later line into a row whose first field is a dd.MM.yyyy HH:mm:ss time and whose
 * remaining fields are values for those channels in column order. Rows are collected in
 * DataPackage batches that the DBFactory stores. initFromTill scans the file separately to find
 * the first and last time stamps.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FOFFileHandler extends BasicFileHandler {

    DBFactory factory = null;
    Device device = null;
    long from = 0;
    long till = 0;
    /**
     * Latches to true at the first line containing a colon; from then on checkLine accepts every
     * non-blank line, so lines before the first time stamp are skipped.
     */
    boolean checkLine = false;

    /**
     * Cleared by stopIt; the import loop stops before reading the next line.
     */
    boolean isActive = true;

    public FOFFileHandler(Device device, File file, long from, long till) {
        super("FOFFileHandler[" + file.getName() + "]");
        this.device = device;
        this.file = file;
        this.factory = device.getDBFactory();
        this.from = from;
        this.till = till;
    }

    /**
     * Diese Import filehandler für Import Browser
     */
    public FOFFileHandler(File file) {
        super("FOFFileHandler[" + file.getName() + "]");
        this.file = file;
        this.factory = device.getDBFactory();
        initFromTill();
    }

    @Override
    public void initFromTill() {
        String line = null;
        int i = 0;
        int count = 0;
        try {
            BufferedReader f = new BufferedReader(new FileReader(file));

            String t1 = "";
            String t2 = "";
            int first = 0;
            while ((line = f.readLine()) != null) {
                count++;
                i++;
                // first records the number of the first line containing a colon; t1 comes from
                // that line and t2 from the last non-blank line after it.
                if (first == 0 && line.indexOf(":") > 0) {
                    first = count;
                }
                if (line.trim().length() > 0) {
                    if (count == first) {
                        // Keeps the text up to five characters past the first colon, e.g.
                        // "18.01.2019 08:41:40;1,5" gives "18.01.2019 08:41:40".
                        t1 = line.substring(0, line.indexOf(":") + 6);
                    } else if (first != 0 && count > first) {
                        t2 = line.substring(0, line.indexOf(":") + 6);
                    }
                }
            }

            this.from = DateTool.getUTC(t1.trim(), "dd.MM.yyyy HH:mm:ss");
            this.till = DateTool.getUTC(t2.trim(), "dd.MM.yyyy HH:mm:ss");

            f.close();
        } catch (Exception e) {
            FODebug.println(i + " line:" + line);
            e.printStackTrace();
        }
    }

    @Override
    public void startImport() {
        try {
            // Only the scale for progress, computed by the base class before the file is opened
            // again.
            int maxCount = this.getLineCount();
            String line = null;
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            String t = "";
            String t1 = "";
            String t2 = "";
            DataPackageRow row = null;

            DataPackage dataPackage = DataPackage.create(device);
            dataPackage.setPeriod(device.getPeriod());
            int channelNr = 0;
            long time = 0;
            StringTokenizer st;
            int p = 0;

            // first line: channel names, second line: channel numbers
            String channelNames = f.readLine();
            String channelNrs = f.readLine();

            MyTokenizer z1 = new MyTokenizer(channelNames);
            ArrayList<String> channelNameList = z1.values();

            MyTokenizer z2 = new MyTokenizer(channelNrs);
            ArrayList<Integer> channelNrList = new ArrayList<Integer>();
            // A channel number that is not an integer throws, and the catch below ends the import.
            for (String s : z2.values()) {
                channelNrList.add(Integer.parseInt(s));
            }

            // Missing channels must exist before any values are stored.
            checkChannel(channelNameList, channelNrList);

            while ((line = f.readLine()) != null && isActive) {
                count++;
                // p first holds the progress percentage; below it is reset and reused as the
                // column index.
                p = (int) ((double) count / maxCount * 80);
                this.notifyListenerLine("", p);
                if (checkLine(line)) {
                    st = new StringTokenizer(line, ";");
                    t = st.nextToken();
                    time = DateTool.getUTC(t, "dd.MM.yyyy HH:mm:ss");
                    // Filtering applies only when both bounds are set, and the bounds are
                    // inclusive.
                    if (this.from != 0 && this.till != 0
                            && (time < this.from || time > this.till)) {
                        continue;
                    }
                    row = dataPackage.createRow(time);
                    p = 0;
                    while (st.hasMoreTokens()) {
                        // Column j goes to the j-th channel number, e.g. numbers "3;5" and a line
                        // "...;1,5;2" give channel 3 the value 1.5 and channel 5 the value 2.0.
                        channelNr = channelNrList.get(p);
                        t = st.nextToken();
                        // A decimal comma becomes a dot before parsing.
                        row.addValue(channelNr, Double.valueOf(t.replace(',', '.')).doubleValue());
                        p++;
                    }

                    // count includes skipped lines, so a batch is stored whenever an accepted line
                    // falls on a multiple of 1000 read lines, and a fresh package is started.
                    if (count % 1000 == 0) {
                        factory.storeDataPackage(dataPackage);
                        dataPackage = DataPackage.create(device);
                        dataPackage.setPeriod(device.getPeriod());
                    }
                }
            }
            // channelNr holds the channel of the last column of the last accepted line.
            if (device.getType() == 1 && channelNr > 0 && channelNr < 20) {
                ViterraHandler.addViterra(dataPackage);
            }

            // Stores the rest that did not fill a batch.
            if (dataPackage.rows().size() > 0) {
                factory.storeDataPackage(dataPackage);
            }

            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unit is not read; every new channel gets the STROM medium.
     */
    public Medium getMedium(String unit) throws Exception {
        Medium medium = Medium.get(factory, Medium.STROM);
        return medium;
    }

    /**
     * Channels are matched by number; a missing one is created with the name in the same position,
     * type 0 for numbers up to 12 and meter count above, factor 1 and offset 0, and existing
     * channels are left unchanged.
     */
    public void checkChannel(ArrayList<String> channelNameList,
                             ArrayList<Integer> channelNrList) throws Exception {
        Channel channel = null;
        int pos = 0;
        for (int channelNr : channelNrList) {
            channel = device.getChannel(channelNr);
            if (channel == null) {
                channel = device.createChannel();
                channel.setChannelNr(channelNr);
                channel.setName(channelNameList.get(pos));
                if (channelNr <= 12) {
                    channel.setType(0);
                } else {
                    channel.setType(Channel.TYPE_METERCOUNT);
                }
                channel.setFactor(1.0);
                channel.setOffset(0.0);
                channel.setMedium(getMedium("kWh"));
                channel.store();
            }
            pos++;
        }
    }

    @Override
    public void stopIt() {
        this.isActive = false;
    }

    /**
     * A blank line is always rejected, even after the latch is set.
     */
    protected boolean checkLine(String line) {
        if (line.trim().length() == 0) {
            return false;
        }
        if (!this.checkLine) {
            this.checkLine = line.indexOf(":") > 0;
        }
        return this.checkLine;
    }

    @Override
    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    @Override
    public long getTill() {
        return till;
    }

    public void setTill(long till) {
        this.till = till;
    }

}
