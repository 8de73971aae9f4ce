/*
 * Refreshes the last stored value of every channel on a low-priority thread. After a delay of 2 s
 * when FODebug.show is true and 55 s otherwise, run loops: it calls runUpdateLastData, sets the
 * look-back for the next pass, and waits up to two days on a latch that stopIt can release. The
 * first pass uses years 0 and month 3; the second uses years 4, and later passes use years 4 only
 * when the previous pass ended on a day of month divisible by 7.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.LastData;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AutoUpdateLastDataThread extends Thread 
{
   DBFactory factory=null;   
   public boolean active=true;
   CountDownLatch latch=null;
   /**
    * Look-back handed to Channel.updateLastValue; set in run after each pass and used by the
    * following pass.
    */
   int years=0,month=0;
  
   public AutoUpdateLastDataThread(DBFactory factory)
   {
      super("AutoUpdateLastDataThread");
      this.factory=factory;
      setPriority(Thread.MIN_PRIORITY);
   }

   @Override
   public void run()
   {
      try 
      { 
         if (FODebug.show()) sleep(2000); 
         else sleep(55000); 
      }
      catch (InterruptedException e) { }    

      Calendar c=Calendar.getInstance();
      boolean ok=false;
      int x=0;
      years=0;
      month=3;
      boolean first=true;
      while (active)
      {
         c.setTimeInMillis(System.currentTimeMillis());
         
         try
         {  
            runUpdateLastData();
            
            years=0;
            month=3;
            Calendar ca=Calendar.getInstance();
            ca.setTimeInMillis(System.currentTimeMillis());
            int day=ca.get(Calendar.DAY_OF_MONTH);
            if (day%7==0 || first) 
            {   
               first=false;
               years=4;
            }   
         }
         catch (Exception ex1) { ex1.printStackTrace(); }

         latch=new CountDownLatch(1);
         try 
         {  
            // Two-day wait between passes; stopIt ends it early by counting down.
            latch.await(2, TimeUnit.DAYS);
         }
         catch (Exception e) { e.printStackTrace(); }
      } 
   }
 
   public void runUpdateLastData()
   {
      try
      {
         DeviceLocation dl=null;
         Device device=null;
         DBObjectList<Channel> l=null;
         LastData lastData=null;

         DBObjectList<DeviceLocation> dlList=new DBObjectList<>(factory.allDeviceLocations());
         for (Iterator it=dlList.iterator();it.hasNext();)
         {
            dl=(DeviceLocation)it.next();

            for (Iterator it2=dl.devices().iterator();it2.hasNext();)
            {
               device=(Device)it2.next();

               // A copy of the channel list is iterated, not the device's own list.
               l=new DBObjectList<>(device.channels());
               for (Iterator it3=l.iterator();it3.hasNext();)
               {
                  Channel c=(Channel)it3.next();
                  lastData=c.getLastData();
                  if (lastData!=null && lastData.getTimeStamp()<(System.currentTimeMillis()-(1000l*3600l*25l))) { }
                  c.updateLastValue(years,month); 
               }
               // Outside debug mode, pauses 2 s after each device to spread the load.
               if (!FODebug.show()) sleep(2000);
            }
         }
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * The while loop in run ends at its next check; counting down releases a pending wait.
    */
   public void stopIt() 
   { 
      active=false; 
      if (latch!=null) latch.countDown();
   }

   public static void main(String[] args)
   {
      try
      {
         FODebug.init();
         DBFactory factory = TestFactory.getFactory();

         AutoUpdateLastDataThread autoUpdateLastDataThread=new AutoUpdateLastDataThread(factory);
         autoUpdateLastDataThread.start();
         // Waits at most 60000*150 = 9000000 ms, that is 150 minutes, before System.exit ends the
         // thread.
         autoUpdateLastDataThread.join(60000l*150l);
      }
      catch (Exception ex) { ex.printStackTrace(); }
      System.exit(0);
   }

}
