/*
 * Imports a device's zip archive: the entry named "device.json" (case-insensitive) gives the
 * from/till range and channel descriptions, and every other entry is copied to a temp file whose
 * lines become stored data rows. The file-only constructor reads from/till at once through
 * initFromTill; startImport needs the four-argument constructor, since it uses the device and its
 * factory. startImport reconciles each header channel with the device, creating missing ones
 * through checkChannel and updating existing ones through checkChannelIfExist, then hands the temp
 * file to readDataSets. stopIt clears the shared active flag, which both startImport and
 * readDataSets check.
 */
package frontoffice.Service.ImportFileHandler.DeviceZip;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDeviceFileHandler extends BasicFileHandler {
    /**
     * Taken from the device in the full constructor and null after the file-only one; checkChannel
     * and checkChannelIfExist look up media and measure types through it.
     */
    DBFactory factory = null;

    private Device device = null;
    private long from = 0;
    private long till = 0;
    File file = null;
    /**
     * Cleared by stopIt; checked before readDataSets starts and before each line is read, so a
     * stop takes effect after the current line.
     */
    boolean active = true;

    /**
     * Has no device or factory, so it can answer getFrom/getTill but cannot run startImport.
     */
    public ZipDeviceFileHandler(File file) {
        super("ZipDeviceFileHandler");
        this.file = file;
        initFromTill();
    }

    public ZipDeviceFileHandler(Device device, File file, long from, long till) {
        super("ZipDeviceFileHandler");
        setName("ZipDeviceFileHandler[" + file.getName() + "]");

        this.device = device;
        this.file = file;
        factory = device.getDBFactory();
        this.from = from;
        this.till = till;
    }

    /**
     * The delimiter argument is ignored; readDataSets always splits lines on "#".
     */
    public ZipDeviceFileHandler(Device device, File file, long from, long till, String delemiter) {
        this(device, file, from, till);
    }

    @Override
    public void initFromTill() {
        try {
            ZipEntry entry;
            JSONObject jDevice;
            JSONTokener t;
            ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().equalsIgnoreCase("device.json")) {
                    //reading header with device description and channel description
                    t = new JSONTokener(in);
                    jDevice = new JSONObject(t);
                    from = jDevice.getLong("from");
                    till = jDevice.getLong("till");
                    break;
                }
            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the entries in archive order, handling the header and copying data entries as they
     * come; data rows are parsed only after the whole archive has been read.
     */
    @Override
    public void startImport() {
        try {
            File tempFile = null;
            FileOutputStream out;
            ZipEntry entry;
            JSONArray jChannels;
            JSONObject jDevice;
            JSONObject jChannel;
            JSONTokener t;
            ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            while ((entry = in.getNextEntry()) != null) {
                if (entry.getName().equalsIgnoreCase("device.json")) {
                    //reading header with device description and channel description
                    t = new JSONTokener(in);
                    jDevice = new JSONObject(t);
                    jChannels = jDevice.getJSONArray("channels");

                    Channel channel = null;
                    jChannel = null;
                    int channelNr = 0;
                    // Channels are matched by "channelnr"; a missing channel is built from its
                    // JSON, given a medium and measure type, cleared of any curve, flagged for
                    // insertion and stored under this device.
                    for (int i = 0; i < jChannels.length(); i++) {
                        jChannel = jChannels.getJSONObject(i);
                        channelNr = jChannel.getInt("channelnr");
                        channel = device.getChannel(channelNr);
                        if (channel == null) {
                            channel = (Channel) DBObject.createFromJSON(factory, jChannel);
                            checkChannel(jChannel, channel);
                            channel.setCurve(null);
                            channel.setStoreActionInsert();
                            channel.setDirty();
                            channel.setDevice(device);
                            channel.store();

                        } else {
                            // An existing channel is only updated where the header differs.
                            checkChannelIfExist(jChannel, channel);
                        }

                        FODebug.p("ChannelName:" + channel.getName() + " " + channel.isDirty());
                    }
                } else {
                    //reading valueSet with data
                    tempFile = File.createTempFile("dataset" + System.currentTimeMillis(), "csv");
                    // Each data entry gets a new temp file that is deleted on JVM exit; tempFile
                    // keeps only the last one, so only the last data entry reaches readDataSets.
                    tempFile.setReadable(true);
                    tempFile.setWritable(true);
                    tempFile.deleteOnExit();

                    out = new FileOutputStream(tempFile);
                    byte[] b = new byte[4000];
                    int l = 0;
                    // Copies in 4000-byte chunks until the current entry is exhausted.
                    while ((l = in.read(b)) > 0) {
                        out.write(b, 0, l);
                    }

                    out.flush();
                    out.close();
                }
            }
            in.close();
            // If the archive holds no data entry, tempFile is still null, readDataSets fails on
            // it, and the catch below prints the trace.
            if (active) {
                readDataSets(device, tempFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line holds "#"-separated JSON objects: the first gives the row's "t", "p" and "s", and
     * each further one gives "n", "v", "t", "cv" and "ct" for row.addValue. Rows build up in one
     * package that is stored and replaced once it exceeds 100 rows, with a progress update each
     * time; any rest is stored at the end.
     */
    public void readDataSets(Device device, File tempFile) throws Exception {
        DataPackage dataPackage = DataPackage.create(device);
        DataPackageRow row = null;
        JSONObject jDataSet = null;
        JSONObject jChannelData = null;
        JSONTokener tokener = null;
        // The file size in bytes is the denominator for the progress percentage.
        long max = tempFile.length();
        String line = null;
        Charset cs = Toolbox.getDefaultCharset();
        FileInputStream fo = new FileInputStream(tempFile);
        InputStreamReader fi = new InputStreamReader(fo, cs);
        BufferedReader f = new BufferedReader(fi);
        int index = 0;
        MyTokenizer t = null;
        while (active && (line = f.readLine()) != null) {
            line = line.trim();
            // Assumes a two-character line ending and counts characters, so the position is
            // approximate; a 98-character line adds 100.
            index += line.length() + 2;
            t = new MyTokenizer(line, "#");
            tokener = new JSONTokener(t.get(0));
            jDataSet = new JSONObject(tokener);
            row = dataPackage.createRow(jDataSet.getLong("t"));
            row.setPeriod(jDataSet.getInt("p"));
            row.setStatus(jDataSet.getIntNull("s"));

            for (int k = 1; k < t.values().size(); k++) {
                tokener = new JSONTokener(t.get(k));
                jChannelData = new JSONObject(tokener);
                row.addValue(
                        jChannelData.getInt("n"),
                        jChannelData.getDouble("v"),
                        jChannelData.getIntNull("t"),
                        jChannelData.getDouble("cv"),
                        jChannelData.getIntNull("ct")
                );
            }
            // The batch is flushed when it reaches 101 rows.
            if (dataPackage.rows().size() > 100) {
                device.getDBFactory().storeDataPackage(dataPackage);
                dataPackage = DataPackage.create(device);
                // With index 50000 and max 200000 this gives 25.
                int p = (int) ((index / (double) max) * 100);
                notifyListenerLine("", p);

            }
        }
        f.close();

        // An empty file produces no store call.
        if (dataPackage.rows().size() > 0) {
            device.getDBFactory().storeDataPackage(dataPackage);
        }
    }

    /**
     * Uses the header's "mediumtype" and falls back to Medium.STROM when that medium is not found.
     * A non-empty "measuretypename" is looked up by name, or created and stored with the lowest
     * type number not yet in use. Errors are printed, so the channel may be left partly set.
     */
    public void checkChannel(JSONObject jChannel, Channel channel) {
        try {
            int mediumtype = jChannel.getInt("mediumtype");
            Medium medium = Medium.get(factory, mediumtype);
            if (medium != null) {
                channel.setMedium(medium);
            } else {
                medium = Medium.get(factory, Medium.STROM);
                channel.setMedium(medium);
            }

            String measuretypename = jChannel.getStringNull("measuretypename");
            if (measuretypename != null && measuretypename.length() > 0) {
                MeasureType measureType = MeasureType.find(factory, measuretypename);
                if (measureType == null) {
                    measureType = factory.createMeasureType();
                    measureType.setName(measuretypename);
                    int type = 1;
                    boolean ok = true;

                    // search for the first type number not used yet
                    while (true) {
                        // Each pass moves type past every match it meets and repeats until a full
                        // pass finds none. With types listed as 1, 2, 4: the first pass goes
                        // 1→2→3, and the second pass finds no 3, so 3 is used.
                        ok = true;
                        for (MeasureType t : factory.measureTypes()) {
                            if (t.getType() == type) {
                                type++;
                                ok = false;
                            }
                        }
                        if (ok) {
                            break;
                        }
                    }
                    measureType.setType(type);
                    measureType.store();
                }

                channel.setMeasureType(measureType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the header with the stored channel and stores after each field that changes. The
     * medium is replaced only if the header's medium exists and differs. A measure type is set
     * only when the channel has none. Type is always compared.
     */
    public void checkChannelIfExist(JSONObject jChannel, Channel channel) {
        try {
            int mediumtype = jChannel.getInt("mediumtype");
            Medium medium = Medium.get(factory, mediumtype);
            if (medium != null && channel.getMedium().getType() != mediumtype) {
                channel.setMedium(medium);
                channel.store();
            }

            if (channel.getMeasureType() == null) {
                String measuretypename = jChannel.getStringNull("measuretypename");
                if (measuretypename != null && measuretypename.length() > 0) {
                    MeasureType measureType = MeasureType.find(factory, measuretypename);
                    if (measureType == null) {
                        measureType = factory.createMeasureType();
                        measureType.setName(measuretypename);
                        int type = 1;
                        boolean ok = true;

                        // search for the first type number not used yet
                        while (true) {
                            ok = true;
                            for (MeasureType t : factory.measureTypes()) {
                                if (t.getType() == type) {
                                    type++;
                                    ok = false;
                                }
                            }
                            if (ok) {
                                break;
                            }
                        }
                        measureType.setType(type);
                        measureType.store();
                    }

                    channel.setMeasureType(measureType);
                    channel.store();
                }
            }

            int type = jChannel.getIntNull("type");
            double factor = jChannel.getDoubleNull("factor");
            double offset = jChannel.getDoubleNull("offset");
            if (channel.getType() != type) {
                channel.setType(type);
                channel.store();
            }
            // A zero factor or offset in the header is never applied, so it cannot overwrite a
            // non-zero stored value.
            if (factor != 0 && channel.getFactor() != factor) {
                channel.setFactor(factor);
                channel.store();
            }
            if (offset != 0 && channel.getOffset() != offset) {
                channel.setOffset(offset);
                channel.store();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag; any read or store in progress finishes first.
     */
    @Override
    public void stopIt() {
        active = false;
    }

    @Override
    public long getTill() {
        return till;
    }

    @Override
    public long getFrom() {
        return from;
    }
}
