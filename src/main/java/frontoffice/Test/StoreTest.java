/*
 * Fills the database with generated test readings, one thread per device. main starts a
 * low-priority thread for each device with channels at the location named "Anlagen", then every
 * five seconds prints each thread's id and pos progress marker. Each thread clears the device's
 * data from August 2011 on and stores ten raw M-Bus records through storeMBusRawData. It then
 * writes one row per quarter hour up to the current time, handing the rows to the database month
 * by month. All threads share the static list, which every constructor call appends to.
 */
package frontoffice.Test;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.Job;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class StoreTest extends Thread {

    /**
     * Progress marker read by main: 1 started, 2 range set, 3 M-Bus data, 4 row loop, 5 and 6
     * around a store, 7 one row done, 8 and 9 finished, 99 ended either normally or by an
     * exception.
     */
    int pos = 0;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    Device device = null;

    /**
     * Every constructed instance in construction order; main walks it to print progress.
     */
    static ArrayList<StoreTest> list = new ArrayList<StoreTest>();


    public static ArrayList<StoreTest> getList() {
        return list;
    }

    public static void setList(ArrayList<StoreTest> list) {
        StoreTest.list = list;
    }

    /**
     * Registers itself in the shared list as soon as it is constructed, before the thread is
     * started.
     */
    public StoreTest(Device device) {
        this.device = device;
        list.add(this);
    }

    @Override
    public void run() {

        FODebug.println("Device:" + device.getName());
        pos = 1;
        DataPackage dataPackage = null;
        DataPackageRow row = null;

        try {
            sleep(1000);
            // Prefers the external job and falls back to the read-device job; either may be null
            // and is only logged.
            Job job = device.getJob(Job.JOBTYPE_EXTERN);
            if (job == null) {
                job = device.getJob(Job.JOBTYPE_READDEVICE);
                FODebug.println("JOB:" + job);
            }
            if (job != null)
                FODebug.println("JOB:" + job.getName() + " " + job.getType() + " " + DateTool.getTimeString(job.getLastTime()));


            // Start of the generated range is 1 August 2011 at midnight, local time, with every
            // other field of the current date overwritten.
            Calendar startTime = Calendar.getInstance();
            startTime.set(Calendar.YEAR, 2011);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MONTH, Calendar.AUGUST);
            startTime.set(Calendar.DAY_OF_MONTH, 1);
            startTime.set(Calendar.MILLISECOND, 0);
            FODebug.println(device.getName() + " delete Von: " + DateTool.getTimeString(startTime.getTime()));
            // Passes a time 1,000,000 ms (about 16.7 minutes) before that start to
            // DataSet.deleteFrom.
            DataSet.deleteFrom(device, startTime.getTimeInMillis() - 1000000);
            FODebug.println(device.getName() + " delete ok Von: " + DateTool.getTimeString(startTime.getTime()));

            // If the device already has later data, generation resumes at its last time stamp
            // instead.
            long lastTimeStamp = device.getLastTimeStamp();
            if (lastTimeStamp > startTime.getTimeInMillis())
                startTime.setTimeInMillis(lastTimeStamp);

            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(System.currentTimeMillis());
            int lastMonth = -1;


            long t = System.currentTimeMillis();

            double v = 0;

            pos = 2;
            device.getLastTimeStamp();
            FODebug.println(device.getName() + " Von: " + DateTool.getTimeString(startTime.getTime()) + " Bis:" + DateTool.getTimeString(endTime.getTime()));
            device.setDescription(device.getName() + " Von: " + DateTool.getTimeString(startTime.getTime()) + " Bis:" + DateTool.getTimeString(endTime.getTime()));
            device.store();

            pos = 3;
            storeMBusRawData();

            pos = 4;
            dataPackage = DataPackage.create(device);
            // Each step advances startTime by 15 minutes before creating the row, so the first row
            // lies a quarter hour after the start and the last one may pass endTime by less than
            // 15 minutes.
            while (endTime.after(startTime)) {

                startTime.add(Calendar.MINUTE, 15);

                // The value changes only when the minute is 15 and holds for the rest of the hour:
                // 100 times the day of week plus one, so Monday (2) gives 300 and Sunday (1) gives
                // 200. Rows before the first quarter past keep the initial 0.
                if (startTime.get(Calendar.MINUTE) == 15)
                    v = new Double(100 * (startTime.get(Calendar.DAY_OF_WEEK) + 1));
                row = dataPackage.createRow(startTime.getTimeInMillis());


                // Every channel of the device gets the same value in a given row.
                for (Channel c : device.channels()) {
                    row.addValue(c.getChannelNr(), v);
                }


                // Store the collected rows whenever a new month begins
                if (startTime.get(Calendar.MONTH) != lastMonth) {
                    // The row just created for the new month is already in the package when it is
                    // stored, so each stored batch ends with the first row of the next month. On
                    // the first step lastMonth is -1, so that single first row is stored at once.
                    if (dataPackage.rows().size() > 0) {
                        pos = 5;
                        device.getDBFactory().storeDataPackageAdd(dataPackage);
                        pos = 6;
                        dataPackage = DataPackage.create(device);
                    }
                    // Seconds spent on the previous month, logged with the new month's first time.
                    int sec = (int) (System.currentTimeMillis() - t) / 1000;
                    lastMonth = startTime.get(Calendar.MONTH);
                    FODebug.println("Zeit: " + DateTool.getTimeString(startTime.getTime()) + " Sek:" + sec);
                    t = System.currentTimeMillis();

                }
                pos = 7;
            }


            // Stores the rows left over after the last month change.
            if (dataPackage.rows().size() > 0) {
                pos = 5;
                device.getDBFactory().storeDataPackageAdd(dataPackage);
                pos = 6;
            }
            pos = 8;
            device.channels();
            pos = 9;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Marks the thread as ended whether it finished or failed.
            pos = 99;
        }
    }

    /**
     * Returns the first medium whose unit or power unit equals unit, ignoring case; a null unit or
     * no match gives Medium.STROM.
     */
    public Medium getMedium(String unit) throws Exception {
        Medium medium = null;
        if (unit != null) {
            for (Medium m : device.getDBFactory().mediums()) {
                if (unit.equalsIgnoreCase(m.getUnit()) || unit.equalsIgnoreCase(m.getPowerUnit())) {
                    medium = m;
                    break;
                }
            }
        }
        if (medium == null) medium = Medium.get(device.getDBFactory(), Medium.STROM);
        return medium;
    }

    /**
     * Makes sure the device has an M-Bus device with counter number 1, creating and storing one if
     * getMBusByCounterNr finds none, then stores ten readings for it.
     */
    public void storeMBusRawData() throws Exception {
        MBusData data = null;
        MBusDevice mBusDevice = device.getMBusByCounterNr(1, 1, "1");
        if (mBusDevice == null) {

            mBusDevice = device.createMBusDevice(1);
            mBusDevice.setName("1");
            mBusDevice.setDescription("");
            mBusDevice.setSerialNr("1");
            mBusDevice.setCounterNr(1);
            mBusDevice.setManufactor("1");
            mBusDevice.setAddress("1");

            mBusDevice.setCreationTime(System.currentTimeMillis());
            mBusDevice.store();
        }

        long tCurrent = System.currentTimeMillis();

        ArrayList<MBusData> mBusList = new ArrayList<MBusData>();
        int i = 0;
        Medium medium = getMedium("kWh");
        // Builds readings 1 to 10 with time stamps one second apart from now. VIF, VIFE, position
        // and value equal the index, while DIF and DIFE get random values below 1000, with the
        // index added to DIFE.
        do {
            i++;
            device.getChannel(i);
            data = mBusDevice.createMBusData();
            data.setTimeStamp(tCurrent + i * 1000);
            data.setPosition(i);
            data.setFactor(1);
            data.setName(i + device.getName());
            data.setDescription("i");
            data.setDataTime(0);
            data.setValue(i);
            data.setDIF((int) (Math.random() * 1000));
            data.setDIFE((int) (Math.random() * 1000) + i);
            data.setVIF(i);
            data.setVIFE(i);
            data.setUnit(medium.getName());
            data.setMBusType(i);
            mBusList.add(data);
        } while (i < 10);

        for (MBusData mBusdata : mBusList) {
            try {
                // Entries with VIF, VIFE and DIFE all zero are skipped; VIF starts at 1, so none
                // of these readings is.
                if (mBusdata.getVIF() == 0 && mBusdata.getVIFE() == 0 && mBusdata.getDIFE() == 0) continue;
                // A DBException other than UNIQUE stops the remaining stores and propagates to
                // run.
                mBusdata.store();
            } catch (DBException ex) {
                // Duplicates are ignored
                if (ex.getID() != DBException.UNIQUE) throw ex;

            }
        }
    }


    public static void main(String[] args) {
        StoreTest storeTest = null;
        try {
            DBFactory f = TestFactory.getFactory();

            // Only locations named "Anlagen", compared ignoring case, are used, and only devices
            // with at least one channel get a thread.
            for (DeviceLocation d : f.deviceLocations()) {
                if (d.getName().equalsIgnoreCase("Anlagen")) {
                    for (Device device : d.devices()) {
                        if (device.channels().size() > 0) {
                            FODebug.println("Start:" + device.getName());
                            storeTest = new StoreTest(device);
                            storeTest.setPriority(Thread.MIN_PRIORITY);
                            storeTest.start();
                        }
                    }
                }

            }

            int x = 0;
            // Prints one status line per round as ":threadId=pos" for each thread, then waits five
            // seconds; this repeats for up to 1,000,000 rounds.
            while (x++ < 1000000) {

                System.out.println();
                for (StoreTest s : StoreTest.getList()) {
                    System.out.print(":" + s.getId() + "=" + s.getPos());
                }

                System.out.println();
                Thread.sleep(5000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
