/*
 * Imports daily meter readings from text exports into the database as locations, devices, channels
 * and per-day data sets. execute walks the job's source folder recursively, keeps recent .txt/.csv
 * files that the job has not yet recorded, and passes each through readFile and importData.
 * readFile turns the file into KarlsruheLine objects in the shared karlsruheLines list, all
 * stamped with the date from the file's first line. save then finds or creates the location,
 * device, channel and data set for each line and stores a value only if that channel has none yet.
 */
package frontoffice.Database.Service.ImportKarlsruhe;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.FileObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class ImportSiclimatX {
    ImportJob importJob = null;
    Job job = null;
    DBFactory factory = null;
    /**
     * Recomputed at the start of execute from whether build.xml exists in the working directory,
     * so a value given through setTest is replaced there.
     */
    boolean test = false;
    ImportJobListener listener = null;
    /**
     * Rebuilt by every readFile call and read by importFile and importData, so it only ever holds
     * the valid lines of the file being imported.
     */
    ArrayList<KarlsruheLine> karlsruheLines = null;
    
    public ImportSiclimatX(ImportJob importJob) {
        this.importJob = importJob;
        factory = importJob.getDBFactory();
    }
    
    public void execute() throws Exception {
        test = new File("build.xml").exists();
        try {
            File root = null;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Files whose last modification is 24 months or more before now are skipped, however
            // the job stands.
            c.add(Calendar.MONTH, -24);/* Limit for new Files*/
            if(listener != null)
                listener.importStared();
            job = importJob.getJob();
            if(isTest())
                job.jobObjectListClear();
            if(importJob.getSourceFolder() != null && importJob.getSourceFolder().length() > 0) {
                root = new File(importJob.getSourceFolder());
                /* Build file list */
                ArrayList<File> list = getAllFiles(root);
                /* Check job Object */
                ArrayList<FileObject> myList = new ArrayList<FileObject>();
                if(list != null) {
                    /* File list */
                    for(File f : list) {
                        if(f.isFile() && f.lastModified() > c.getTimeInMillis()) {
                            JobObject jobObject = job.createJobObject(f);
                            /* Only not imported jobObject and in case not test */
                            /* Skip for imported files in case not test. Old imported file are allowed in test. */
                            if(job.containsJobObject(jobObject) == false || isTest()) {
                                myList.add(new FileObject(f, jobObject));
                            }
                        }
                    }
                }
                int maxCount = myList.size();
                int count = 0;
                for(FileObject f : myList) {
                    count++;
                    FODebug.println("Name:" + f.getFile().getName() + " size." + f.getFile().length() + " " + DateTool.getTimeString(f.getFile().lastModified()));
                    /* Import Data file */
                    importFile(f.getFile());
                    // The file is recorded as imported only after importFile returns, so a file
                    // whose import throws stays unrecorded and is picked up again by the next run.
                    if(isTest() == false)
                        f.getJobObject().store();
                    if(listener != null)
                        listener.importProgress((int)((double)count / (double)maxCount * 100));
                }
            }
        }
        finally {
            /* Free memory */
            if(isTest())
                job.jobObjectListClear();
            if(listener != null)
                listener.importReady();
        }
    }
    
    /**
     * Depth-first collection of matching files in root and all its subfolders; a folder that
     * cannot be listed yields an empty list, not an error.
     */
    public ArrayList<File> getAllFiles(File root) {
        /* Check directory and list files */
        ArrayList<File> myList = new ArrayList<File>();
        File list[] = root.listFiles();
        if(list != null) {
            for(File f : list) {
                if(f.isFile() && isValidName(f.getName())) {
                    myList.add(f);
                } else if(f.isDirectory())
                    myList.addAll(getAllFiles(f));
            }
        } else {
            /* unknown directory */
            return myList;
        }
        return myList;
    }
    
    public boolean isValidName(String name) {
        boolean ret = false;
        if(name != null) {
            name = name.toLowerCase();
            // Only the suffix is checked, case-insensitively, so "DATA.CSV" and even a name ending
            // in "txt" without a dot are accepted.
            if(name.endsWith("txt") || name.endsWith("csv"))
                ret = true;
        }
        return ret;
    }
    
    public void importFile(File file) throws Exception {
        readFile(file);
        if(karlsruheLines.size() > 0)
            importData();
    }
    
    public boolean checkLine(String line) {
        boolean ret = false;
        // True only for lines longer than 16 characters that start with a digit and contain a '.'
        // and a ':' after the first character.
        if(line.length() > 16 && line.indexOf(".") > 0 && line.indexOf(":") > 0 && Character.isDigit(line.charAt(0)))
            ret = true;
        return ret;
    }
    
    public void readFile(File file) throws Exception {
        FileInputStream fileStream = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            String line = null;
            /* ANSI Chars in file */
            Charset charSet =  Charset.forName("ISO-8859-15");
            /* open file */
            fileStream = new FileInputStream(file);
            /* Read file */
            streamReader = new InputStreamReader(fileStream, charSet);
            reader = new BufferedReader(streamReader);
            int count = 0;
            String t = "";
            karlsruheLines = new ArrayList<KarlsruheLine>();
            long time = 0;
            KarlsruheLine g = null;
            while((line = reader.readLine()) != null) {
                count++;
                // The first line carries the export date, which becomes the timestamp of every
                // reading in the file.
                if(count == 1) {
                    int pos = line.indexOf("DATUM:");
                    // A "DATUM:" at the very start of the line is ignored because only pos > 0 is
                    // accepted; if no date is found, time stays 0 and no line of the file is read.
                    if (pos > 0) {
                        /* date text follows "DATUM:" and one separator char */
                        String datum = line.substring(pos + 6 + 1, pos + 6 + 1 + 10);
                        FODebug.println("datum:" + datum);
                        /* timeStamp */
                        time = DateTool.getUTC(datum, "dd.MM.yyyy");
                    }
                } else if (count > 2 && time > 0 && line.indexOf("/") > 0){
                    g = new KarlsruheLine(line);
                    g.setTime(time);
                    // Lines that KarlsruheLine could not fully parse are dropped here.
                    if(g.isValid())
                        karlsruheLines.add(g);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            /* Close file */
            reader.close();
        }
    }
    
    public void importData() {
        try {
            KarlsruheLine l = null;
            Iterator<KarlsruheLine> it = karlsruheLines.iterator();
            while(it.hasNext()) {
                l = it.next();
                save(l);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }
    
    public void save(KarlsruheLine l) {
        try {
            /* DeviceLocation */
            DeviceLocation deviceLocation = getDeviceLocation(l);
            /* Device */
            Device device = getDevice(deviceLocation, l);
            /* Channel */
            Channel channel = getChannel(device, l);
            FODebug.println("Messort:" + l.getMessort() + " Device:" + l.getDevice() + " Channel:" + l.getChannel() + " Value:" + l.getValue() + " Unit:" + l.getUnit());
            FODebug.println("DeviceLocation:" + deviceLocation + " Device:" + device + " Channel:" + channel);
            /* DataSet */
            DataSet dataSet = device.findOrCreateDataSet(l.getTime() - 3600 * 1000, l.getTime() + 3600 * 24 * 1000, l.getTime());
            dataSet.setPeriod(channel.getPeriod());
            /* Channel Data */
            ChannelData channelData = dataSet.getChannelData(channel.getChannelNr());
            // A value that is already present for this channel and day is left untouched, so
            // importing the same file twice stores nothing new.
            if(channelData == null) {
                channelData = dataSet.createChannelData(channel.getChannelNr());
                channelData.setType(0);
                channelData.setValue(l.getValue());
                channelData.setCorrectedType(0);
                // Corrected value is (raw + offset) * factor; channels created by getChannel have
                // offset 0.0 and factor 1.0, so 87648.0 stays 87648.0.
                channelData.setCorrectedValue((l.getValue() + channel.getOffset()) * channel.getFactor());
                dataSet.store();
            }
            // Called after every line so the device's cached data sets are released before the
            // next line is saved.
            device.clearDataSetMap();
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    public DeviceLocation getDeviceLocation(KarlsruheLine l) {
        DeviceLocation ret = null;
        try {
            // Locations are matched by the line's measuring-site name, which KarlsruheLine sets to
            // "Siclimat X" for every parsed line.
            ret = factory.findDeviceLocation(l.getMessort());
            if(ret == null) {
                ret = factory.createDeviceLocation();
                ret.setName(l.getMessort());
                ret.store();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public Device getDevice(DeviceLocation deviceLocation, KarlsruheLine l) {
        Device ret = null;
        try {
            // The import name joins site and device, for example "Siclimat X-STH", and identifies
            // the device across imports.
            ret = Device.findByImportName(factory, l.getMessort() + "-" + l.getDevice());
            if(ret == null) {
                ret = deviceLocation.createDevice();
                ret.setName(l.getDevice());
                ret.setImportName(l.getMessort() + "-" + l.getDevice());
                // 86400 seconds, one reading per day.
                ret.setPeriod(86400);
                ret.setShortName("" + l.getDevice());
                ret.store();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public Channel getChannel(Device device, KarlsruheLine l) {
        Channel ret = null;
        try {
            // Channels are looked up only within the given device, by device name and channel name
            // joined with "-".
            ret = Channel.findByImportName(device, l.getDevice() + "-" + l.getChannel());
            if(ret == null) {
                ret = device.createChannel();
                ret.setName(l.getChannel());
                ret.setImportName(l.getDevice() + "-" + l.getChannel());
                // The description lists site, device and channel on three lines separated by CR
                // LF.
                ret.setDescription(l.getMessort() + "\r\n" + l.getDevice() + "\r\n" + l.getChannel());
                ret.setPeriod(86400);
                ret.setChannelNr(l.getChannelNr());
                ret.setMedium(getMedium(l));
                ret.setFactor(1.0);
                ret.setOffset(0.0);
                ret.setType(1);
                ret.store();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public Medium createMedium(String name, String unit, String powerUnit) {
        Medium medium = null;
        try {
            int type = 0;
            // The new type is one above the highest existing type, but never below 1001; for
            // example, a highest type of 1005 gives 1006, and a highest type of 12 gives 1001.
            for(Medium m : factory.mediums()) {
                if(m.getType() >= type)
                    type = m.getType() + 1;
            }
            if(type <= 1000)
                type = 1001;
            medium = factory.createMedium(type);
            medium.setCanSum(false);
            medium.setName(name);
            medium.setUnit(unit);
            medium.setPowerUnit(powerUnit);
            medium.store();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return medium;
    }
    
    static HashMap<Integer, Medium> mediumMap = new HashMap<Integer, Medium>();
    public Medium getMedium(KarlsruheLine l) {
        Medium ret = null;
        try {
            String unit = l.getUnit();
            // A line without a unit is treated as kWh.
            if(unit == null)
                unit = "kWh";
            if (unit.equalsIgnoreCase("Blindleistung")) {
                ret = Medium.get(factory, Medium.BLINDARBEIT);
            } else {
                // The first medium whose unit matches case-insensitively wins, so "KWH" matches a
                // medium with unit "kWh".
                for(Medium m: factory.mediums()) {
                    if(m.getUnit().equalsIgnoreCase(unit)) {
                        ret = m;
                        break;
                    }
                }
            }
            // Any unit that matches nothing falls back to the STROM medium.
            if (ret == null) {
                ret = Medium.get(factory, Medium.STROM);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public boolean isTest() {
        return test;
    }
    
    public void setTest(boolean test) {
        this.test = test;
    }
    
    public ImportJobListener getListener() {
        return listener;
    }
    
    public void setListener(ImportJobListener listener) {
        this.listener = listener;
    }
    
    /**
     * Test run against TestFactory that removes recently created locations, then runs the job
     * named "Neuer Job 1".
     */
    public static void main(String args[]) {
        FODebug.init();
        ImportJob importJob = null;
        DBFactory factory = null;
        ImportSiclimatX importSiclimatX = null;
        try {
            factory = TestFactory.getFactory();
            // Delete device locations created during the last 10 hours before importing again
            DBObjectList<DeviceLocation> del = new DBObjectList<DeviceLocation>();
            for (DeviceLocation dl : factory.deviceLocations()) {
                // Only locations created within the last ten hours are removed; their devices are
                // force-deleted first, one at a time from the head of the list.
                if (dl.getTimeStamp() > System.currentTimeMillis() - 1000 * 3600 * 10) {// 10h
                    while (dl.devices().size() > 0) {
                        FODebug.p("dl.devices().get(0):" + dl.devices().get(0).getName());
                        dl.devices().get(0).forceDelete();
                        dl.devices().remove(0);
                    }
                    del.add(dl);
                }
            }
            del.removeAll();
            importJob = ImportJob.find(factory, "Neuer Job 1");
            importSiclimatX = new ImportSiclimatX(importJob);
            importSiclimatX.execute();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
        
    }
}
