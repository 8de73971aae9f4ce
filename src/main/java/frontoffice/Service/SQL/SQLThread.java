package frontoffice.Service.SQL;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Groups the devices of type 110 by JDBC connector id and runs one SQLConnectorThread per
 * connector.
 */
public class SQLThread extends Thread {
    DBFactory factory = null;
    HashMap<Long, ArrayList<Device>> map = null;
    HashMap<Long, SQLConnectorThread> threadMap = new HashMap<Long, SQLConnectorThread>();
    CountDownLatch latch = null;
    boolean active = true;

    public SQLThread(DBFactory factory) {
        this.factory = factory;
    }

    public void run() {
        try {
            map = new HashMap<Long, ArrayList<Device>>();
            ArrayList<Device> list = null;
            // group the JDBC devices by their connector
            for (Device d : Device.getAllByType(factory, 110)) {
                // Only devices with an active connector and a non-blank select are polled.
                if (d.getJDBCConnector() != null && d.getJDBCConnector().isActive() && d.getJDBCSelect() != null && d.getJDBCSelect().trim().length() > 0) {
                    list = map.get(d.getJDBCConnector().getID());
                    if (list == null) {
                        list = new ArrayList<Device>();
                        map.put(d.getJDBCConnector().getID(), list);
                    }
                    list.add(d);
                }
            }
            SQLConnectorThread s = null;
            for (long id : map.keySet()) {
                list = map.get(id);
                s = new SQLConnectorThread(factory, list);
                threadMap.put(id, s);
                s.start();
            }
            // Keeps run(), and the join in main, waiting once the connector threads have started.
            latch = new CountDownLatch(1);
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopIt() {
        active = false;

    }

    /**
     * Needs run() to have built map and threadMap first. Rebuilds the groups from the current
     * devices and hands each group to its connector's thread, which is stopped if check reports an
     * empty list. An active connector without a thread gets one, and the thread of a connector
     * left without devices is stopped.
     */
    public void check() {
        ArrayList<Device> list = null;
        try {
            map.clear();
            for (Device d : Device.getAllByType(factory, 110)) {
                // Unlike in run(), connectors that are not active are included here.
                if (d.getJDBCConnector() != null && d.getJDBCSelect() != null && d.getJDBCSelect().trim().length() > 0) {
                    list = map.get(d.getJDBCConnector().getID());
                    if (list == null) {
                        list = new ArrayList<Device>();
                        map.put(d.getJDBCConnector().getID(), list);
                    }
                    list.add(d);
                }
            }
            SQLConnectorThread t = null;
            for (long id : map.keySet()) {
                t = threadMap.get(id);
                list = map.get(id);
                if (t == null) {
                    // a connector without a thread (new, or inactive at start) gets one once active
                    if (list.get(0).getJDBCConnector().isActive()) {
                        t = new SQLConnectorThread(factory, list);
                        threadMap.put(id, t);
                        t.start();
                    }
                    continue;
                }
                if (t.check(list) == false)
                    t.stopIt();
            }
            // a connector left without devices is no longer in map; its thread is stopped
            for (Long id : new ArrayList<Long>(threadMap.keySet())) {
                if (!map.containsKey(id))
                    threadMap.remove(id).stopIt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        FODebug.init();
        try {
            DBFactory factory = TestFactory.getFactory();
            SQLThread s = new SQLThread(factory);
            s.start();
            s.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
