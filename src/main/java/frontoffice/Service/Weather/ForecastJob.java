/*
 * Imports weather forecasts into the measurement data of every device of type 105, in a background
 * thread. For each such device, the trimmed meter name serves as the city identifier for a
 * ForecastReader. The forecasts are written as hourly data sets, with temperature on channel 1 and
 * wind on channel 2. Devices are handled in turn with a one-second pause, and the listener, if
 * set, is notified once after the loop even when it ended in an error; isActive lets callers skip
 * starting the job when no such device exists.
 */
package frontoffice.Service.Weather;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;
import java.util.TreeMap;

public class ForecastJob extends Thread {
    DBFactory factory = null;
    ForecastJobListener listener = null;
    Device device = null;

    public ForecastJob(DBFactory factory) {
        this.factory = factory;
    }

    public static boolean isActive(DBFactory factory) throws Exception {
        if (Device.getAllByType(factory, 105).size() > 0) {
            return true;
        }
        return false;
    }

    public void run() {
        try {
            // Sunrise is initialised once, before any device is imported.
            Sunrise.init();
            for (Device device : Device.getAllByType(factory, 105)) {
                importDevice(device);
                sleep(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.forecastJobReady();
        }
    }

    /**
     * Returns the trimmed string, or an empty string for null or empty input; a name of only
     * spaces also yields an empty string, so importDevice skips that device.
     */
    public String getCityID(final String s) {
        String ret = "";
        try {
            if (s != null) {
                if (s.length() > 0) {
                    ret = s.trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void importDevice(Device device) {
        try {
            String cityID = getCityID(device.getMeterName());
            if (cityID.length() > 0) {
                ForecastReader reader = new ForecastReader(cityID);
                ArrayList<ForecastObject> ll = reader.list();
                FODebug.println(
                        "Run ForecastJob import: " + device.getName() + " " + ll.size());
                // At least two channels are needed because channels 1 and 2 receive the values
                // below.
                if (device.channels().size() > 1) {
                    if (ll.size() > 0) {
                        // A period other than 3600 marks a device not yet set up: it gets an
                        // hourly period, channel 1 becomes temperature and channel 2 wind, both
                        // with factor 1.0, and channels 3 to 8 are deleted. Setting the period
                        // makes this a one-time step.
                        if (device.getPeriod() != 3600) {
                            device.setPeriod(3600);
                            device.store();
                            Channel channel = device.getChannel(1);
                            channel.setName("Temperatur");
                            channel.setFactor(1.0);
                            channel.setMedium(Medium.get(factory, Medium.TEMPERATURE));
                            channel.store();

                            channel = device.getChannel(2);
                            channel.setName("Wind");
                            channel.setFactor(1.0);
                            channel.setMedium(Medium.get(factory, Medium.GESCHWINDIGKEIT));
                            channel.store();

                            for (int c = 3; c <= 8; c++) {
                                channel = device.getChannel(c);
                                if (channel != null) {
                                    channel.delete();
                                }
                            }
                        }
                        // Loads existing data sets from one hour ago to 30 hours ahead, keyed by
                        // timestamp, so forecasts at those times update a data set instead of
                        // creating a duplicate; any other forecast time gets a new data set.
                        TreeMap<Long, DataSet> map = new TreeMap<Long, DataSet>();
                        for (DataSet ds : device
                                .dataSetsFillAll(System.currentTimeMillis() - 3600000L, System.currentTimeMillis() + (30 * 3600000L))) {
                            map.put(ds.getTimeStamp(), ds);
                        }

                        DataSet d = null;
                        ChannelData cd1 = null;
                        ChannelData cd2 = null;
                        Channel channelTemp = device.getChannel(1);
                        Channel channelWind = device.getChannel(2);
                        for (ForecastObject o : ll) {
                            try {
                                d = map.get(o.getTime());
                                if (d == null) {
                                    d = device.createDataSet();
                                    d.setPeriod(3600);
                                    d.setTimeStamp(o.getTime());
                                }
                                cd1 = d.getChannelData(1);
                                if (cd1 == null) {
                                    cd1 = d.createChannelData(1);
                                }
                                cd1.setValue(o.getTemperatur());
                                // The corrected value applies the channel's offset, then its
                                // factor: a forecast of 12.5 with offset -0.5 and factor 1.0 gives
                                // 12.0.
                                cd1.setCorrectedValue((o.getTemperatur() + channelTemp.getOffset()) * channelTemp.getFactor());
                                cd2 = d.getChannelData(2);
                                if (cd2 == null) {
                                    cd2 = d.createChannelData(2);
                                }
                                cd2.setValue(o.getWind());
                                cd2.setCorrectedValue((o.getWind() + channelWind.getOffset()) * channelWind.getFactor());
                                // A dirty data set, such as a newly created one, is stored through
                                // the factory; otherwise only channel values that changed are
                                // stored, so unchanged forecasts cause no writes.
                                if (d.isDirty()) {
                                    factory.storeDataSet(d);
                                } else {
                                    if (cd1.isDirty()) {
                                        cd1.store();
                                    }
                                    if (cd2.isDirty()) {
                                        cd2.store();
                                    }
                                }
                            } catch (Exception e) {
                                // One faulty forecast entry is reported and skipped without
                                // stopping the rest.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the listener
     */
    public ForecastJobListener getListener() {
        return listener;
    }

    /**
     * @param listener
     *            the listener to set
     */
    public void setListener(ForecastJobListener listener) {
        this.listener = listener;
    }

    public static void main(String[] args) {
        FODebug.init();
        try {
            DBFactory factory = TestFactory.getFactory();
            ForecastJob job = new ForecastJob(factory);
            job.start();
            job.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
