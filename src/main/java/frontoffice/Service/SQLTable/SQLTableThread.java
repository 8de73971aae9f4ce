/*
 * Groups devices of type 112 by JDBC connector and runs one SQLTableConnectorThread per connector.
 * run builds the grouping, starts the connector threads and then blocks on a latch. check later
 * rebuilds the grouping and updates, starts or stops connector threads to match. Both methods
 * share map and threadMap, so check needs run to have created map first.
 */
package frontoffice.Service.SQLTable;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class SQLTableThread extends Thread
{

   DBFactory factory = null;
   /**
    * Connector id to its devices; only devices with an active connector and a non-blank select are
    * included.
    */
   HashMap<Long, ArrayList<Device>> map = null;
   /**
    * Connector id to the thread serving it; only check removes entries.
    */
   HashMap<Long, SQLTableConnectorThread> threadMap = new HashMap<Long, SQLTableConnectorThread>();
   CountDownLatch latch = null;
   boolean active = true;

   public SQLTableThread(DBFactory factory)
   {
      this.factory = factory;
   }

   @Override
   public void run()
   {
      try
      {
         map = new HashMap<Long, ArrayList<Device>>();

         ArrayList<Device> list = null;
         for (Device d : Device.getAllByType(factory, 112))
         {
            if (d.getJDBCConnector() != null && d.getJDBCConnector().isActive() && d.getJDBCSelect() != null && d.getJDBCSelect().trim().length() > 0)
            {
               list = map.get(d.getJDBCConnector().getID());
               if (list == null)
               {
                  list = new ArrayList<Device>();
                  map.put(d.getJDBCConnector().getID(), list);
               }
               list.add(d);
            }
         }

         SQLTableConnectorThread s = null;
         // Start every SQLTableConnectorThread in HashMap
         for (Long id : map.keySet())
         {
            list = map.get(id);
            FODebug.p("Dev: " + list.get(0).getName());
            s = new SQLTableConnectorThread(factory, list);
            threadMap.put(id, s);
            s.start();
         }
         // After setup this thread just waits, while the connector threads do the polling.
         latch = new CountDownLatch(1);
         latch.await();

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void stopIt()
   {
      active = false;
   }

   /**
    * Rebuilds the grouping, hands each connector that already has a thread its new device list
    * and starts a thread for each new connector.
    * A thread left with no devices is stopped.
    */
   public void check()
   {
      ArrayList<Device> list = null;
      try
      {
         map.clear();
         for (Device d : Device.getAllByType(factory, 112))
         {
            if (d.getJDBCConnector() != null && d.getJDBCConnector().isActive() && d.getJDBCSelect() != null && d.getJDBCSelect().trim().length() > 0)
            {
               list = map.get(d.getJDBCConnector().getID());
               if (list == null)
               {
                  list = new ArrayList<Device>();
                  map.put(d.getJDBCConnector().getID(), list);
               }
               list.add(d);
            }
         }

         SQLTableConnectorThread connectorThread = null;

         for (Long id : map.keySet())
         {
            connectorThread = threadMap.get(id);
            if (connectorThread != null)
            {
               list = map.get(id);
               // SQLTableConnectorThread.check returns false only when the thread's list has
               // become empty.
               if (!connectorThread.check(list))
               {
                  connectorThread.stopIt();
               }
            }
            else
            {
               connectorThread = new SQLTableConnectorThread(factory, map.get(id));
               threadMap.put(id, connectorThread);
               connectorThread.start();
            }
         }

         // Iterating a copy of the keys allows removal; connectors missing from the new grouping
         // are stopped and dropped.
         for (Long id : new ArrayList<Long>(threadMap.keySet()))
         {
            if (!map.containsKey(id))
            {
               threadMap.remove(id).stopIt();
            }
         }

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   /**
    * Runs the service against TestFactory; join returns only once run has left its latch wait, for
    * example after an exception.
    */
   public static void main(String[] args)
   {
      frontoffice.Database.FODebug.init();

      try
      {
         DBFactory factory = TestFactory.getFactory();
         SQLTableThread s = new SQLTableThread(factory);
         s.start();
         s.join();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      System.exit(0);
   }
}
