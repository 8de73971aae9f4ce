/*
 * Load-tests the database with 150 concurrent threads. Each thread waits a random time, opens the
 * shared static factory through initFactory and makes sure its own test device with eight channels
 * exists. It then runs 10000 rounds that alternate between two reads: the last data of every
 * channel at all locations, and 30 days of data for channel 1 of its own device. main starts the
 * threads, waits only for the last one started and then ends the JVM.
 */
package frontoffice.Test;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.LastData;
import frontoffice.Database.DBActivity.DBWatchJob;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;

import java.util.Calendar;

public class StressTest extends Thread {
    int id = 0;
    /**
     * Factory shared by all threads; initFactory sets it once.
     */
    static DBFactory factory = null;
    Device device = null;
    int count = 0;

    public StressTest(int id) {
        this.id = id;

    }

    /**
     * Synchronized on the class, so only the first successful caller connects; after a failure
     * factory stays null and the next call tries again.
     */
    public synchronized static DBFactory initFactory() {
        if (factory == null) {
            String host = "localhost";
            String instance = "webdb";

            try {
                DBCallCenter c = DBCallCenter.getCenter(host, instance, "web", "web");

                factory = c.getFactory();
                DBWatchJob.getDefault(factory);

            } catch (Exception ex) {
                ex.printStackTrace();
                factory = null;

            }
        }
        return factory;

    }

    /**
     * Gets or creates the shared location and a device named "TestDevice" plus this thread's id;
     * channels 1 to 8 are added only when the device itself is new. Any failure ends the whole JVM
     * after one second, which stops every thread.
     */
    public void createTestDevice() throws InterruptedException {
        try {
            DeviceLocation dl = factory.findDeviceLocation("TestDeviceLocation");
            if (dl == null) {
                dl = factory.createDeviceLocation();
                dl.setName("TestDeviceLocation");
                dl.setCity("Oldenburg");
                dl.store();
            }

            device = factory.findDevice("TestDevice" + id);
            if (device == null) {
                device = dl.createDevice();
                device.setName("TestDevice" + id);
                // Period in seconds: 15 * 60 = 900, a quarter hour.
                device.setPeriod(15 * 60);
                device.store();
                Channel channel = null;
                for (int i = 0; i < 8; i++) {
                    if (device.getChannel(i + 1) == null) {
                        channel = device.createChannel();
                        channel.setName("Kannal" + (i + 1));
                        channel.setType(0);
                        channel.setMedium(Medium.get(factory, Medium.STROM));
                        channel.store();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sleep(1000);
            System.exit(0);
        }
    }


    public void deleteDeviceLocation() throws Exception {
        DeviceLocation dl = factory.findDeviceLocation("TestDeviceLocation");
        if (dl != null) dl.forceDelete();

    }

    /**
     * Channel counter shared by all threads, used only to log every 1000th channel read.
     */
    static int countC = 0;

    /**
     * Calls getLastData for every channel of every device at every location, copying each channel
     * list into a new DBObjectList before iterating over it.
     */
    public void testLastValue() throws Exception {
        DBObjectList<Channel> l = null;
        LastData ld = null;

        for (DeviceLocation deviceLocation : factory.allDeviceLocations()) {

            FODebug.println(id + "_" + deviceLocation.getName() + " " + countC);

            for (Device device : deviceLocation.devices()) {
                l = new DBObjectList<Channel>(device.channels());
                for (Channel channel : l) {

                    Calendar c = Calendar.getInstance();
                    c.getTimeInMillis();
                    c.add(Calendar.DAY_OF_YEAR, -1);
                    c.set(Calendar.MILLISECOND, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MINUTE, 0);
                    ld = channel.getLastData();
                    countC++;
                    if (countC % 1000 == 0)
                        FODebug.println(id + "_" + device.getName() + "/" + channel.getName() + " " + countC);
                }

            }


        }
    }

    /**
     * Replaces the device's recent data with quarter-hour data sets that hold the values 1 to 8 on
     * channels 1 to 8.
     */
    public void testInsertData() throws Exception {
        FODebug.println(id + ">Delete");

        DataSet dataSet = null;
        ChannelData channelData = null;

        Calendar c = Calendar.getInstance();
        long till = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, -1);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        // The deleted window reaches 9,999,999,999 ms (about 115.7 days) before the first data set
        // and 99,999,999 ms (about 27.8 hours) past now.
        DataSet.delete(device, c.getTimeInMillis() - 9999999999L, till + 99999999L);

        // Starts at the top of the hour one day ago: at 14:37 that is 14:00 yesterday, and rows
        // run up to 14:30 today, 99 data sets in all.
        while (c.getTimeInMillis() < till) {
            dataSet = device.createDataSet();
            dataSet.setPeriod(900);
            dataSet.setTimeStamp(c.getTimeInMillis());

            for (int channelNr = 1; channelNr < 9; channelNr++) {

                channelData = dataSet.createChannelData(channelNr);
                channelData.setValue(channelNr);
                channelData.setCorrectedValue(channelNr);
            }
            dataSet.store();

            c.add(Calendar.MINUTE, 15);
        }

        FODebug.println(id + ">Insert ok");
    }

    @Override
    public void run() {

        try {
            // A random start delay of 100 to about 15100 ms spreads out the threads' connection
            // and setup.
            sleep((long) (100 + (Math.random() * 15000)));

            initFactory();//open factory
            createTestDevice();

            int i = 0;
            // The 1000l factor makes the product a long: 1000 * 60 * 60 * 24 * 30 = 2,592,000,000
            // ms, or 30 days, which exceeds the int range.
            long start = System.currentTimeMillis() - (1000l * 60 * 60 * 24 * 30);

            // Alternate between reading the last values and reading 30 days of channel data
            while (i++ < 10000) {
                // Even rounds read last values across the whole database; odd rounds read channel
                // 1 of this device at a 900 second period, from 30 days ago to now.
                if (i % 2 == 0)
                    testLastValue();
                else
                    device.channelData(1, 900, start, System.currentTimeMillis());

                sleep((long) (Math.random() * 500));
            }
        } catch (Exception e) {
            // An exception ends this thread's rounds while the other threads keep running.
            e.printStackTrace();

            try {
                sleep(10);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        }
    }

    public static void main(String[] args) {
        FODebug.init();
        try {

            FODebug.timing();
            StressTest s = null;

            // Each thread gets id i, which names its test device.
            for (int i = 0; i < 150; i++) {
                s = new StressTest(i);
                s.start();
            }
            // Only the last thread started is joined; System.exit then stops any thread still
            // running.
            s.join();
            FODebug.timing("READY");

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

}
