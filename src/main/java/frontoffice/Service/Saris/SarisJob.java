/*
 * Runs a single background job that repeatedly fetches DBEvents still to be sent to Saris. For
 * each event whose retry delay has passed, it starts a SarisThread. getDefault creates and starts
 * the job only when the system parameter SARIS_ACTIVE is true, and otherwise returns null. Each
 * pass waits up to one minute on a latch, which addDBEvent releases early, and then one more
 * second. Every five minutes SARIS_ACTIVE is read again, and a false value ends the loop.
 */
package frontoffice.Service.Saris;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Saris.SarisPara;
import frontoffice.Gui.Saris.SarisThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SarisJob extends Thread
{

   DBFactory factory = null;
   DBObjectList<DBEvent> dbEventList = new DBObjectList<DBEvent>();
   public static SarisJob sarisJob = null;
   SarisPara sarisPara = null;
   /**
    * Static, so getDefault and the running job read and write the same flag.
    */
   static boolean active = true;
   CountDownLatch latch = null;

   private SarisJob(DBFactory factory)
   {
      this.factory = factory;
   }

   /**
    * Until a job exists, each call repeats the SARIS_ACTIVE lookup; if that lookup fails, active
    * keeps its previous value.
    */
   public static SarisJob getDefault(DBFactory factory)
   {
      if (sarisJob == null)
      {
         try
         {
            active = SysPara.getBooleanValue(factory, "SARIS_ACTIVE", false);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         if (active)
         {
            sarisJob = new SarisJob(factory);
            sarisJob.start();
         }

      }

      return sarisJob;
   }

   /**
    * The event itself is not kept; the call only wakes the run loop from its one-minute wait.
    */
   public synchronized void addDBEvent(DBEvent dbEvent)
   {
      if (latch != null && latch.getCount() > 0)
      {
         latch.countDown();
      }
   }

   public void init()
   {
      try
      {
         sarisPara = SarisPara.getDefault(factory);
         active = SysPara.getBooleanValue(factory, "SARIS_ACTIVE", false);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   /**
    * Starts at 0, so the first pass re-reads SARIS_ACTIVE.
    */
   static long checkActiveTime = 0;

   @Override
   public void run()
   {
      try
      {
         init();

         SarisThread sarisThread = null;
         int checkCount = 0;
         while (active)
         {
            try
            {
               // Every eleventh pass looks back 24 hours instead of one hour.
               if (++checkCount > 10)
               {
                  checkCount = 0;
                  dbEventList = DBEvent.getAllSarisToDo(factory, System.currentTimeMillis() - (24l * 60l * 60l * 1000l));
               }
               else
               {
                  dbEventList = DBEvent.getAllSarisToDo(factory, System.currentTimeMillis() - (60l * 60l * 1000l));
               }
               sortByTime(dbEventList);

               for (DBEvent dbEvent : dbEventList)
               {
                  // The retry delay grows with the square of the try count: the last attempt must
                  // be older than 60,000 + n*n*60,000 ms, e.g. three tries need 600,000 ms, ten
                  // minutes.
                  if (dbEvent.getTrySendTime() < System.currentTimeMillis() - 60000l - dbEvent.getSarisTryCount() * 60000 * dbEvent.getSarisTryCount())
                  {
                     sarisThread = new SarisThread(this, sarisPara.getServer(), sarisPara.getPath(), sarisPara.getUser(), sarisPara.getPassword(), dbEvent);
                     sarisThread.start();
                     // Waits at most two seconds per event, so a slow send can overlap the next
                     // one.
                     sarisThread.join(2000l);
                  }
               }
               latch = new CountDownLatch(1);
               latch.await(1, TimeUnit.MINUTES);
               sleep(1000l);
               if (checkActiveTime < System.currentTimeMillis() - 5 * 60l * 1000l)
               {
                  checkActiveTime = System.currentTimeMillis();
                  active = SysPara.getBooleanValue(factory, "SARIS_ACTIVE", false);
               }
            }
            catch (Exception e)
            {
               // An error in a pass is printed, followed by a ten-second pause, and the loop
               // continues.
               e.printStackTrace();
               sleep(10000l);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Sorts by identifier and then by timestamp; the difference is truncated to whole seconds, so
    * timestamps less than a second apart compare as equal.
    */
   public static void sortByTime(ArrayList<DBEvent> list)
   {
      Comparator<DBEvent> myComparator = new Comparator<DBEvent>()
      {

         @Override
         public int compare(DBEvent o1, DBEvent o2)
         {
            int result = 0;

            if (o1.getIdentifier() - o2.getIdentifier() < 0l)
            {
               result = -1;
            }
            else if (o1.getIdentifier() - o2.getIdentifier() > 0l)
            {
               result = 1;
            }
            else
            {
               result = (int) ((o1.getTimeStamp() - o2.getTimeStamp()) / 1000l);
            }

            return result;
         }
      };

      Collections.sort(list, myComparator);
   }

   public void receive(DBEvent dbEvent)
   {
      dbEvent.getSarisStatus();
   }

   public static void main(String[] args)
   {
   }
}
