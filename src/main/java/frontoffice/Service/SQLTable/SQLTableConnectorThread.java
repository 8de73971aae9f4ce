/*
 * Polls the devices of one JDBC connector on a ten-second grid and turns their table rows into
 * channel values. run waits until the epoch second is a multiple of ten, then goes through a copy
 * of the device list. For each device it calls read when isPeriodOK reports a period boundary, and
 * readMomentan otherwise. Both readers run the device's select, key the rows by the text of the ID
 * column and match those keys to channel addresses, converting the value column with getValue.
 * SQLTableThread calls check to bring the shared device list in line with a new grouping.
 */
package frontoffice.Service.SQLTable;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.JDBCTableDesc;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Communication.JDBC.SQLTable.SQLTableSelectObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SQLTableConnectorThread extends Thread
{

   DBFactory factory = null;
   /**
    * Devices polled by this thread; check adds and removes entries in place, and run only iterates
    * over copies of it.
    */
   ArrayList<Device> list = null;
   /**
    * Cleared by stopIt; run reads it only at the top of its loop, so the current pass and the next
    * ten-second wait still complete.
    */
   boolean active = true;
   static Calendar calendar = null;

   public SQLTableConnectorThread(DBFactory factory, ArrayList<Device> list)
   {
      this.factory = factory;
      this.list = list;

   }

   /**
    * Aligns the list with l by id: it adds devices of l whose id is missing, removes devices whose
    * id is absent from l and reloads the ones kept (the existing objects, not those in l); returns
    * false once the list is empty.
    */
   public boolean check(ArrayList<Device> l)
   {
      boolean ret = true;

      for (Device d : l)
      {
         if (!isInList(list, d))
            list.add(d);
      }
      // Iterating a copy lets entries be removed from list inside the loop without a
      // ConcurrentModificationException.
      ArrayList<Device> tempList = new ArrayList<Device>(list);
      for (Device d : tempList)
      {
         if (!isInList(l, d))
         {
            list.remove(d);
         }
         else
         {
            try
            {
               d.reload();
            }
            catch (Exception e)
            {
               // A failed reload is only printed; the device stays in the list with its previous
               // settings.
               e.printStackTrace();
            }
         }
      }
      ret = list.size() > 0;

      return ret;
   }

   /**
    * Matches devices by getid rather than by object identity and scans the whole list.
    */
   public boolean isInList(ArrayList<Device> list, Device d)
   {
      boolean ret = false;

      for (Device device : list)
      {
         if (device.getid() == d.getid())
         {
            ret = true;
         }
      }

      return ret;
   }

   public void stopIt()
   {
      active = false;
   }

   @Override
   public void run()
   {
      try
      {
         calendar = Calendar.getInstance();
         int sec = 0;
         // Wait in milliseconds after a failing readMomentan; it starts at one minute and is reset
         // by any success.
         long sleepError = 60000;

         while (active)
         {
            // Wakes about every 0.9 s until the current Unix second is divisible by ten, e.g.
            // second 120 passes and 125 does not, so each pass starts on a ten-second mark.
            do
            {
               sleep(900);
               sec = (int) (System.currentTimeMillis() / 1000);
            }
            while ((sec % 10) != 0);

            // A snapshot, so that check can change list during the pass.
            ArrayList<Device> myList = new ArrayList<Device>(list);
            for (Device d : myList)
            {
               if (isPeriodOK(sec * 1000l, d.getPeriod()))
               {
                  read(sec, d);
               }
               else
               {
                  try
                  {
                     readMomentan(sec, d);
                     // Only readMomentan throws to this point; read catches and prints its own
                     // errors.
                     sleepError = 60000;
                  }
                  catch (Exception e)
                  {
                     FODebug.println("Error: " + e.getMessage());
                     // Back off before the next attempt, doubling up to one hour
                     sleep(sleepError);
                     // From 60,000 ms the wait doubles to 120,000, 240,000 and so on, and stops
                     // growing once it is not below 3,600,000, so its largest value is 3,840,000
                     // ms; while waiting, no other device of this connector is polled.
                     if (sleepError < 3600000l)
                        sleepError *= 2;
                  }
               }

            }
            // Without these 200 ms, a short pass followed by the 900 ms sleep could land in the
            // same second and repeat the pass.
            sleep(200);
         }
      }
      catch (Exception e)
      {
         // Any exception that reaches this point, including an interrupt during sleep, ends the
         // thread.
         e.printStackTrace();
      }
   }

   /**
    * True only at second 0 of a minute; p=0 never matches, so such devices always go to
    * readMomentan. For p under one day, the seconds into the hour (min*60+sec) must be a multiple
    * of p, e.g. p=900 matches minutes 0, 15, 30 and 45. Since that count stays below 3600, p=7200
    * matches every full hour. A p of a day or more matches only at 00:00:00 local time.
    */
   public boolean isPeriodOK(long t, int p)
   {
      boolean ret = false;

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(t);
      int sec = calendar.get(Calendar.SECOND);
      int min = calendar.get(Calendar.MINUTE);
      int s = min * 60 + sec;

      if (p == 0)
      {
         ret = false;
      }
      else if (sec == 0)
      {
         if (p < 24 * 60 * 60)
         {
            if ((s % p) == 0)
               ret = true;
         }
         else
         {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour == 0 && min == 0)
               ret = true;
         }
      }

      return ret;
   }

   /**
    * Turns an ID cell into a map key; null and types other than those listed, such as Short, give
    * null.
    */
   public String getIDString(Object o)
   {
      String id = null;
      if (o instanceof String)
         id = (String) o;
      else if (o instanceof Long)
         id = "" + (Long) o;
      else if (o instanceof Integer)
         id = "" + (Integer) o;
      else if (o instanceof BigDecimal)
         id = "" + (BigDecimal) o;

      return id;
   }

   /**
    * Builds one DataPackage row stamped with the ten-second mark and stores it through the
    * factory. Column numbers in JDBCTableDesc are 1-based with 0 meaning absent, so without an ID
    * or value column, or with no rows, nothing is stored.
    */
   public void read(int sec, Device device)
   {
      try
      {
         long time = sec * 1000l;
         long resultTime = time;

         SQLTableSelectObject s = new SQLTableSelectObject(device);
         ArrayList<Object[]> r = s.rows();
         HashMap<String, Object[]> map = new HashMap<String, Object[]>();
         JDBCTableDesc j = device.getJDBCTableDesc();
         int colID = j.getColID();
         int colTime = j.getColTime();
         int colValue = j.getColValue();
         if (r.size() > 0 && colID > 0 && colValue > 0)
         {
            for (Object[] a : r)
            {
               // A later row with the same ID replaces an earlier one; keys are used as they are,
               // not trimmed or lowercased as in readMomentan, so addresses must match exactly.
               map.put(getIDString(a[colID - 1]), a);
            }

            DataPackage p = DataPackage.create(device);
            p.setPeriod(device.getPeriod());

            DataPackageRow row = p.createRow(time);
            Object[] a = null;
            Object o = null;
            Double value = null;
            DBObjectList<Channel> channelList = new DBObjectList<Channel>(device.channels());
            for (Channel channel : channelList)
            {
               a = map.get(channel.getChannelAddress());
               if (a != null)
               {
                  if (colTime > 0)
                  {
                     o = a[colTime - 1];
                     if (o instanceof Timestamp)
                     {
                        resultTime = ((Timestamp) o).getTime();
                     }
                  }
                  o = a[colValue - 1];
                  value = getValue(o);

                  // A replace value turns the reading into a flag: 1.0 when its integer part
                  // equals the replace value, else 0.0; e.g. replace 3 and reading 3.7 give 1.0.
                  if (channel.getReplaceValue() != null && value != null)
                  {
                     if ((int) value.doubleValue() == channel.getReplaceValue().intValue())
                        value = 1.0;
                     else
                        value = 0.0;
                  }
                  // Last data keeps the grid time, while setResultTime gets the row's timestamp
                  // when one is present.
                  channel.updateLastData(time, value.doubleValue());

                  row.addValue(channel.getChannelNr(), value.doubleValue());
                  channel.setResultTime(resultTime);
               }
            }
            // The package is stored even if no channel matched a row.
            factory.storeDataPackage(p);

         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Updates each matched channel's last data with the row time. It stores channel data only when
    * one of two rules holds: for p=0 when the value differs from the last value or there is no
    * last data, and for store type 1 when the row time is later than the last value's time.
    * Exceptions reach run's backoff.
    */
   public void readMomentan(int sec, Device device) throws Exception
   {
      int p = device.getPeriod();
      boolean saveOnTimeChanged = (device.getStoreType() == 1);
      long time = sec * 1000l;
      long resultTime = time;

      SQLTableSelectObject s = new SQLTableSelectObject(device);
      ArrayList<Object[]> r = s.rows();
      HashMap<String, Object[]> map = new HashMap<String, Object[]>();
      JDBCTableDesc j = device.getJDBCTableDesc();
      int colID = j.getColID();
      int colTime = j.getColTime();
      int colValue = j.getColValue();
      String id = null;
      if (r.size() > 0 && colID > 0 && colValue > 0)
      {
         for (Object[] a : r)
         {
            id = getIDString(a[colID - 1]);
            // IDs are trimmed and lowercased here and at lookup, so " Pump1 " matches the address
            // "pump1"; null IDs are skipped.
            if (id != null)
               map.put(id.trim().toLowerCase(), a);
         }

         Object[] a = null;
         Object o = null;
         Double value = null;

         DBObjectList<Channel> channelList = new DBObjectList<Channel>(device.channels());
         for (Channel channel : channelList)
         {
            a = map.get(channel.getChannelAddress().trim().toLowerCase());
            if (a != null)
            {
               if (colTime > 0)
               {
                  o = a[colTime - 1];
                  if (o instanceof Timestamp)
                  {
                     resultTime = ((Timestamp) o).getTime();
                  }
                  else
                  {
                     // Resetting per channel keeps one row's timestamp from carrying over to the
                     // next channel.
                     resultTime = time;
                  }
               }
               o = a[colValue - 1];

               value = getValue(o);

               if (channel.getReplaceValue() != null && value != null)
               {
                  if ((int) value.doubleValue() == channel.getReplaceValue().intValue())
                     value = 1.0;
                  else
                     value = 0.0;
               }

               // Store channelData
               if ((p == 0 && (channel.getLastValue() == null || channel.getLastValue().getValue() != value.doubleValue() || channel.getLastData() == null)) || (saveOnTimeChanged && (channel.getLastValue() == null || resultTime > channel.getLastValue().getTime())))
               {
                  channel.storeChannelData(resultTime, value);
               }
               channel.updateLastData(resultTime, value.doubleValue());

               channel.setResultTime(resultTime);
            }
         }
      }
   }

   /**
    * Null, unlisted types and strings that fail to parse all give 0.0 (a parse error is printed);
    * Boolean gives 1 or 0.
    */
   public double getValue(Object o)
   {
      double ret = 0.0;

      if (o != null)
      {
         if (o instanceof Double)
            ret = (Double) o;
         else if (o instanceof Integer)
            ret = (Integer) o;
         else if (o instanceof Boolean)
         {
            if ((Boolean) o)
               ret = 1;
         }
         else if (o instanceof BigInteger)
            ret = ((BigInteger) o).doubleValue();
         else if (o instanceof BigDecimal)
            ret = ((BigDecimal) o).doubleValue();
         else if (o instanceof Short)
            ret = ((Short) o).doubleValue();
         else if (o instanceof Float)
            ret = ((Float) o).doubleValue();
         else if (o instanceof Long)
            ret = ((Long) o).doubleValue();
         else if (o instanceof String)
         {
            String s = (String) o;
            if (s != null && s.length() > 0)
            {
               // With both '.' and ',' present past the first character, commas count as thousands
               // separators and are removed, so "1,234.5" gives 1234.5; otherwise a comma is the
               // decimal sign, so "12,5" gives 12.5.
               if (s.indexOf(".") > 0 && s.indexOf(",") > 0)
               {
                  s = Toolbox.removeChar(s, ',');
               }
               else
               {
                  s = s.trim().replace(',', '.');
               }
               try
               {
                  ret = Double.parseDouble(s);
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
      }

      return ret;
   }

}
