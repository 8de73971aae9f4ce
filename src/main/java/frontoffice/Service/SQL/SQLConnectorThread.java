/*
 * Polls the devices of one JDBC connector on a 10-second clock and turns the first row of each
 * device's select into channel values. run wakes at each epoch second divisible by 10 and uses
 * isPeriodOK to decide which devices are due. read maps the row's non-timestamp columns, in order,
 * to channels 1, 2 and so on, converting each with getValue. Period-0 devices update their
 * channels' latest values directly, and other devices produce a DataPackage row stored through the
 * factory. SQLThread owns one instance per connector and changes its device list through check
 * while it runs.
 */
package frontoffice.Service.SQL;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Communication.JDBC.SQL.SelectObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class SQLConnectorThread extends Thread {
    DBFactory factory = null;
    ArrayList<Device> list = null;
    boolean active = true;
    static Calendar calendar = null;

    public SQLConnectorThread(DBFactory factory, ArrayList<Device> list) {
        this.factory = factory;
        this.list = list;
    }

    /**
     * Makes list hold the devices of l, matched by getid: missing ones are added, ones absent from
     * l are removed, and every one that stays, new ones included, is reloaded. A device already
     * present keeps its existing object, and SQLThread stops the thread on a false result.
     */
    public boolean check(ArrayList<Device> l) {
        boolean ret = true;
        for (Device d : l) {
            if (isInList(list, d) == false)
                list.add(d);
        }
        // Iterating a copy lets list.remove run without disturbing the loop.
        ArrayList<Device> tempList = new ArrayList<>(list);
        for (Device d : tempList) {
            if (isInList(l, d) == false)
                list.remove(d);
            else {
                try {
                    d.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ret = list.size() > 0;
        return ret;
    }

    public boolean isInList(ArrayList<Device> list, Device d) {
        boolean ret = false;
        for (Device dd : list) {
            if (dd.getid() == d.getid())
                ret = true;
        }
        return ret;
    }
    public void stopIt() {
        // The loop sees the flag only after its current wait and device pass, so the thread can
        // run for about ten more seconds.
        active = false;
    }

    public void run() {
        try {
            calendar = Calendar.getInstance();
            int sec = 0;
            while (active) {
                // wait for the next full 10-second boundary
                do {
                    sleep(900);
                    // Each 900 ms sleep is shorter than a second, so normally every whole second
                    // is sampled and no 10-second mark is missed.
                    sec = (int) (System.currentTimeMillis() / 1000);
                } while (sec % 10 != 0);
                // A copy is iterated because check can change list from SQLThread's thread during
                // a pass.
                ArrayList<Device> myList = new ArrayList<>(list);
                for (Device d : myList) {
                    // All devices in a pass are judged against the same sampled mark, in
                    // milliseconds, not the time their turn comes.
                    if (isPeriodOK(((long) sec) * 1000, d.getPeriod()))
                        read(sec, d);
                    else if (d.getPeriod() == 0)
                        readMomentan(d);

                }
                // The extra 200 ms puts at least 1.1 s between samples, so a pass that ends
                // quickly cannot match the same second again.
                sleep(200);
            }
        } catch (Exception e) {
            FODebug.printErr(e.getMessage());
        }
    }

    /**
     * p is a period in seconds, and 0 means every call. Otherwise only second 0 of a minute
     * qualifies, with s counting seconds since the full hour (0 to 3599). So p = 300 fires at
     * 12:05:00 (s = 300) but not at 12:07:00 (s = 420, remainder 120). Periods of a day or more
     * fire only at 00:00:00 in the default time zone.
     */
    public boolean isPeriodOK(long t, int p) {
        boolean ret = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        int sec = calendar.get(Calendar.SECOND);
        int min = calendar.get(Calendar.MINUTE);
        int s = min * 60 + sec;

        if (p == 0)
            ret = true;
        else if (sec == 0) {
            if (p < 24 * 60 * 60) {

                if (s % p == 0) {
                    ret = true;
                }
            } else {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour == 0 && min == 0)
                    ret = true;
            }
        }
        return ret;
    }

    /**
     * time is the 10-second mark in milliseconds and is the value time. resultTime becomes the
     * first Timestamp column when one exists and stays time otherwise. Only the first row is used,
     * and an empty result changes nothing.
     */
    public void read(int sec, Device device) {
        try {
            long time = (long) sec * 1000;
            long resultTime = time;
            SelectObject s = new SelectObject(device);
            ArrayList<Object[]> r = s.rows();
            Channel channel = null;
            double value = 0;
            if (r.size() > 0) {
                Object[] a = s.rows().get(0);
                if (device.getPeriod() == 0) {

                    int i = 0;
                    for (Object o : a) {
                        if (o instanceof Timestamp) {
                            resultTime = ((Timestamp) o).getTime();
                            break;
                        }
                    }
                    i = 0;
                    for (Object o : a) {
                        if ((o instanceof Timestamp) == false) {
                            i++;
                            // Timestamp columns do not advance i, so with columns (Timestamp,
                            // 12.5, 7) the values go to channels 1 and 2.
                            channel = device.getChannel(i);
                            value = getValue(o);
                            // With a replace value set, the channel gets a 0/1 flag from the value
                            // truncated to int: with replace value 3, 3.7 gives 1 and 4 gives 0.
                            if (channel.getReplaceValue() != null) {
                                if ((int) value == channel.getReplaceValue().intValue())
                                    value = 1;
                                else
                                    value = 0;
                            }
                            // Period-0 devices only refresh the channel's latest value, and no
                            // data package is stored.
                            channel.updateLastData(time, value);
                            channel.setResultTime(resultTime);
                        }
                    }
                } else {
                    for (Object o : a) {
                        if (o instanceof Timestamp) {
                            resultTime = ((Timestamp) o).getTime();
                            break;
                        }
                    }
                    // Other devices get one package row stamped with the 10-second mark, with
                    // values keyed by channel number, stored in a single call after all columns
                    // are read.
                    DataPackage p = DataPackage.create(device);
                    p.setPeriod(device.getPeriod());
                    DataPackageRow row = p.createRow(time);
                    int i = 0;
                    for (Object o : a) {
                        if ((o instanceof Timestamp) == false) {
                            i++;
                            channel = device.getChannel(i);
                            value = getValue(o);
                            if (channel.getReplaceValue() != null) {
                                if ((int) value == channel.getReplaceValue().intValue())
                                    value = 1;
                                else
                                    value = 0;
                            }
                            row.addValue(i, value);
                            channel.setResultTime(resultTime);
                        }
                    }
                    factory.storeDataPackage(p);
                }
            }
        } catch (Exception e) {
            // Failures are logged by message only, and the device is tried again when it is next
            // due.
            FODebug.printErr(e.getMessage());
        }
    }

    /**
     * Reads a period-0 device's first row as read does, but stamps both value and result time with
     * the current clock and ignores Timestamp columns. Devices with any other period are left
     * untouched.
     */
    public void readMomentan(Device device) {
        try {
            SelectObject s = new SelectObject(device);
            ArrayList<Object[]> r = s.rows();
            Channel channel = null;
            double value = 0;
            if (r.size() > 0) {
                Object[] a = s.rows().get(0);
                if (device.getPeriod() == 0) {

                    int i = 0;
                    i = 0;
                    for (Object o : a) {
                        if ((o instanceof Timestamp) == false) {
                            i++;
                            channel = device.getChannel(i);
                            value = getValue(o);
                            if (channel.getReplaceValue() != null) {
                                if ((int) value == channel.getReplaceValue().intValue())
                                    value = 1;
                                else
                                    value = 0;
                            }
                            channel.updateLastData(System.currentTimeMillis(), value);
                            channel.setResultTime(System.currentTimeMillis());
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a column value to double. Null and unlisted types give 0, and Boolean gives 1 or 0.
     */
    public double getValue(Object o) {
        double ret = 0;
        if (o != null) {
            if (o instanceof Double) {
                ret = (Double) o;
            } else if (o instanceof Integer) {
                ret = (double) ((Integer) o);
            } else if (o instanceof Boolean) {
                if ((Boolean) o)
                    ret = 1;
            } else if (o instanceof BigInteger) {
                ret = ((BigInteger) o).doubleValue();
            } else if (o instanceof BigDecimal) {
                ret = ((BigDecimal) o).doubleValue();
            } else if (o instanceof Short) {
                ret = ((Short) o).doubleValue();
            } else if (o instanceof Float) {
                ret = ((Float) o).doubleValue();
            } else if (o instanceof Long) {
                ret = ((Long) o).doubleValue();
            } else if (o instanceof String) {
                String s = (String) o;
                if (s != null && s.length() > 0) {
                    // with both separators present the comma is a thousands separator
                    if (s.indexOf(".") > 0 && s.indexOf(",") > 0) {
                        // For example "1,234.5" becomes 1234.5.
                        s = Toolbox.removeChar(s, ',');
                    } else {
                        // Otherwise a comma is read as the decimal separator, so "12,5" parses as
                        // 12.5.
                        s = s.trim().replace(',', '.');
                    }
                    try {
                        // Text that still fails to parse is printed and yields 0.
                        ret = Double.parseDouble(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }
}
