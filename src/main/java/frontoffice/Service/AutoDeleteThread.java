/*
 * Runs timed cleanup of old or orphaned database records on a low-priority thread driven by
 * MyClock minute ticks. The constructor reads retention settings from SysPara. run waits six
 * seconds, purges devices flagged as deleted once, registers as a clock listener and then blocks
 * on a latch until stopIt. myClockMinuteChanged turns ticks into hour changes and weekday changes,
 * calling runHourJobs for each new hour and runEverySunday on the first tick of a Sunday. Each job
 * computes a cutoff from the current time and passes it to a record class's delete, catching and
 * printing its own exceptions so a failing job does not stop the jobs called after it.
 */
package frontoffice.Service;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.MailLog;
import frontoffice.Database.Common.MarkFile;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DBBuffer;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.Communication.SV9State;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.Measure.MPCacheLog;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Security.WebSession;
import frontoffice.Database.Service.JobLog;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyClock;
import frontoffice.Util.MyClockListener;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public class AutoDeleteThread extends Thread implements MyClockListener
{
   /**
    * Database access used by every job; set once in the constructor.
    */
   DBFactory factory=null;   
   File file=null;
   boolean checkLine=false;
   
   /**
    * Cleared by stopIt from another thread; read by run before it waits and by the hidden-channel
    * worker between channels, hence volatile.
    */
   public volatile boolean active=true;
   /**
    * Retention in days for data sets; zero or less disables the data-set purge. It is reloaded
    * every hour in runHourJobs.
    */
   int daysDeviceStayTime=0;
   /**
    * Retention in days for M-Bus data; zero or less disables that purge. It is read only in the
    * constructor.
    */
   int daysMBUSData=0;
   /**
    * When true, the 1 o'clock job runs runDeleteMBusDataSet, which clears this field and the
    * stored parameter after a full pass, so that check runs only once.
    */
   boolean checkMBusData=false;
 
   static int currendDeviceIndex=-1;
  
   MyClock clock=null;
   /**
    * Created in run after the listener is registered; stopIt counts it down to end run.
    */
   volatile CountDownLatch latch=null;

   /**
    * Each parameter is read in its own try, so a missing or bad value leaves only that field at
    * its initializer (0 or false) and the others still load.
    */
   public AutoDeleteThread(DBFactory factory)
   {
      super("AutoDeleteThread");
      this.factory=factory;
      setPriority(Thread.MIN_PRIORITY);

      try {  daysDeviceStayTime=SysPara.getIntValue(factory, "DEVICESTAYTIME"); }
      catch (Exception ex) { ex.printStackTrace(); }
      try {  daysMBUSData=SysPara.getIntValue(factory, "MBUSDATA_STAYTIME"); }
      catch (Exception ex) { ex.printStackTrace(); }
      try {  checkMBusData=SysPara.getBooleanValue(factory, "MBUSDATA_CHECKDELETE",true); }
      catch (Exception ex) { ex.printStackTrace(); }  
   }

   @Override
   public void run()
   {
      // Startup delay of six seconds; an interrupt here is ignored and run goes on.
      try {  sleep(6000); }
      catch (InterruptedException e) { }    

      // Devices flagged as deleted are purged once at start, without waiting for hour 4 or 23.
      runDeleteDevice();

      MyClock.getDefault().addListener(this);
      // From here the thread only waits, and all work runs in myClockMinuteChanged. stopIt counts
      // the latch down, which ends run and unregisters the listener in the finally block; a stop
      // that came before the latch existed ends run at once.
      latch=new CountDownLatch(1);
      try {  if (active) latch.await();  }
      catch (InterruptedException e)
      {  e.printStackTrace();  }
      finally { MyClock.getDefault().removeListener(this); }
   }

   /**
    * Example: with daysDeviceStayTime 30 the cutoff is exactly 30 days before now, same time of
    * day; Calendar rolls the day back across month and year ends.
    */
   public void runDeleteDataSet()
   {
      if (daysDeviceStayTime>0)
      {
         try
         {
            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_YEAR,-daysDeviceStayTime);

            DataSet.delete(factory, c.getTimeInMillis());
         }
         catch (Exception ex) { ex.printStackTrace(); }
      }
   }

   /**
    * Uses each device's own retention in days instead of a global one; devices whose
    * getDeleteOlderThan is zero or less are skipped. The single Calendar is reset to now before
    * every subtraction, otherwise offsets would add up from device to device. One try wraps the
    * whole scan, so the first exception ends it for all remaining devices.
    */
   public void runDeleteDeviceData()
   {
      try
      {
         Calendar c=Calendar.getInstance();

         DeviceLocation dl=null;
         for(Iterator it=factory.allDeviceLocations().iterator();it.hasNext();)
         {
            dl=(DeviceLocation)it.next();
            Device d=null;
            for(Iterator it2=dl.devices().iterator();it2.hasNext();)
            {
               d=(Device)it2.next();
               if (d.getDeleteOlderThan()>0)
               {
                  c.setTimeInMillis(System.currentTimeMillis());
                  c.add(Calendar.DAY_OF_YEAR,-(d.getDeleteOlderThan()));

                  DataSet.delete(d, c.getTimeInMillis());
               }
            }
         }
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Fixed retention of 90 days before now; the other fixed jobs use the same pattern with their
    * own span.
    */
   public void runDeleteMailLog()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-90);
         MailLog.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   public void runDeleteMPCacheLog()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-90);
         MPCacheLog.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   public void runDeleteDBBuffer()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-90);

         DBBuffer.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   public void runDeleteDBEvent()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-90);

         DBEvent.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   public void runDeleteDBMessage()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-90);
         DBMessage.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   public void runDeleteMQTTData()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-90);
         MQTTData.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Web sessions are kept 370 days, longer than the 90-day logs.
    */
   public void runDeleteWebSession()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-370);
         WebSession.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * runHourJobs already checks daysMBUSData, so this guard matters for direct callers.
    */
   public void runDeleteMBusData()
   {
      if (daysMBUSData>0)
      {
         try
         {
            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_YEAR,-daysMBUSData);

            MBusData.delete(factory, c.getTimeInMillis());
         }
         catch (Exception ex) { ex.printStackTrace(); }
      }
   }

   /**
    * For each device, finds the earliest M-Bus timestamp over the device and its M-Bus
    * sub-devices, moves it up to no earlier than five years ago, and asks the device to keep one
    * M-Bus data per day from there to ten hours past now. It sleeps five seconds after each device
    * it handles. Any exception ends the pass before the flag is cleared, so the check is tried
    * again at the next 1 o'clock.
    */
   public void runDeleteMBusDataSet()
   {
      try
      {
         long from=System.currentTimeMillis();
         long l=0l; 
         Calendar c=Calendar.getInstance();
         // Calendar.getInstance starts at now, so c holds now minus five years for the clamp
         // below.
         c.add(Calendar.YEAR, -5);

         Device d=null;
         MBusDevice md=null;
         boolean ok=true;
         for (DeviceLocation dl:factory.allDeviceLocations())
         {
            for (Iterator it2=dl.devices().iterator(); it2.hasNext(); )
            {
               d=(Device)it2.next();
               ok=true;
               from=MBusData.getFirstTimeStamp(d);
               // A first timestamp below 100000000 is not used: from falls back to now so any
               // sub-device timestamp above the threshold is lower, and ok=false marks that no
               // start was found yet.
               if (from<100000000l) { from=System.currentTimeMillis(); ok=false; }

               for (Iterator it3=d.mBusDevices().iterator(); it3.hasNext(); )
               {
                  md=(MBusDevice)it3.next();

                  l=MBusData.getFirstTimeStamp(md);
                  // Example: device start 3 years back, one sub-device 4 years back gives from = 4
                  // years back and ok true; a sub-device below the threshold is ignored.
                  if (l>100000000l && l<from) 
                  { 
                     from=l;
                     ok=true;
                  }
               }
               
               if (from>1000000000l && ok)
               {
                  // Example: a start eight years back is raised to exactly five years back; a
                  // start two years back is kept.
                  if (from<c.getTimeInMillis()) from=c.getTimeInMillis();
                  // End bound is now plus 3600000*10 = 36000000 ms, that is ten hours ahead.
                  d.checkOnlyOneMBusDataPerDay(from, System.currentTimeMillis()+3600000l*10l);

                  sleep(5000);
               }
            }
         }
         checkMBusData=false;
         SysPara.setValue(factory, "MBUSDATA_CHECKDELETE",false);
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Deletes in one-hour steps from the oldest entry up to three months before now, passing each
    * step time to JobLog.delete. Example: oldest entry three months and 48 hours old gives 48
    * calls. A first timestamp of zero or less skips the job; SQL and DB errors of one step are
    * logged and the loop goes on.
    */
   public void runDeleteJobLog()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.MONTH,-3);

         long first=JobLog.getFirstTimeStamp(factory);
         if (first>0l && (c.getTimeInMillis()>first))
         {
            for (long t=first;t<c.getTimeInMillis();t+=3600000l)
            {
               try
               {  JobLog.delete(factory, t); }
               catch (SQLException ex1) { FODebug.println("Error runDeleteJobLog: "+ex1.getMessage()); }
               catch (DBException ex2) { FODebug.println("Error runDeleteJobLog: "+ex2.getMessage()); }
            }
         }
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Same stepping as runDeleteJobLog with a one-year span.
    */
   public void runDeleteJobObject()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.YEAR,-1);

         long first=JobObject.getFirstTimeStamp(factory);
         if (first>0l && (c.getTimeInMillis()>first))
         {
            for (long t=first;t<c.getTimeInMillis();t+=3600000l)
            {
               try
               {  JobObject.delete(factory, t); }
               catch (SQLException ex1) { FODebug.println("Error runDeleteJobObject: "+ex1.getMessage()); }
               catch (DBException ex2) { FODebug.println("Error runDeleteJobObject: "+ex2.getMessage()); }
            }
         }
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Monitoring events are kept 400 days.
    */
   public void runDeleteMonitoringEvents()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-400);
         MonitoringEvent.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   public void runDeleteSV9States()
   {
      try
      {
         Calendar c=Calendar.getInstance();
         c.setTimeInMillis(System.currentTimeMillis());
         c.add(Calendar.DAY_OF_YEAR,-90);
         SV9State.delete(factory, c.getTimeInMillis());
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Runs on its own thread, so the Sunday tick returns at once. A device is scanned only when its
    * channel check time is older than three months; its next check time is then set before the
    * scan, so a failing scan still postpones it. Channel numbers that have stored data but no
    * Channel on the device get their data deleted.
    */
   public void runDeleteHiddenChannelData()
   {
      Thread t=new Thread()
      {
         @Override
         public void run()
         {
            try
            {
               Calendar c=Calendar.getInstance();
               c.setTimeInMillis(System.currentTimeMillis());
               c.add(Calendar.MONTH,-3);
               long t=c.getTimeInMillis();

               long count=0l;
               Channel channel=null;
               Device device=null;
               DBObjectList<Device> deviceList=new DBObjectList<>(Device.getAll(factory));
               int rndDays=0,rndHours=0;
               for (Iterator it=deviceList.iterator(); it.hasNext(); )
               {
                  device=(Device)it.next();
                  if (device.getChannelCheckTime()<t)
                  {
                     ArrayList<Integer> channelNrList=ChannelData.getChannelNrs(device);
                     channel=null;

                     // zwischen 0 und 6 Tage
                     rndDays=(int)(7.0d*Math.random());
                     // zwischen 0 und 22 Stunden
                     rndHours=(int)(23.0d*Math.random());
                     // Example: rndDays 3 and rndHours 5 give now + 259200000 + 18000000 = now +
                     // 277200000 ms, spreading due times of devices over about a week.
                     device.setChannelCheckTime(System.currentTimeMillis()+rndDays*3600000l*24l+rndHours*3600000l);

                     for (Integer channelNr:channelNrList)
                     {
                        // Once active is cleared, the channel loop of each remaining device ends
                        // at its first channel.
                        if (!active) break;

                        channel=device.getChannel(channelNr.intValue());
                        if (channel==null)
                        {
                           device.getDBFactory().deleteChannelDatas(device.getid(),channelNr);
                           count++;
                        }
                     }
                  }
                  // count runs across devices, so the pass ends after the device during which the
                  // total passed 10 deletions.
                  if (count>10l) break;
               }
            }
            catch (Exception e) { e.printStackTrace(); }
         }
      };
      t.start();
   }

   /**
    * Each device flagged as deleted loses its parts, then the data sources that point at its
    * channels, then its own record. The inner try lets one failing device be skipped while the
    * rest are still handled.
    */
   public void runDeleteDevice()
   {
      try
      {
         Device d=null;
         // The list is read once; devices flagged during the pass wait for the next run at hour 4
         // or 23.
         DBObjectList<Device> deviceList=Device.getAllDeleted(factory);
         
         FODebug.println("Job Delete deviceList:"+deviceList.size());
         
         // Takes element 0 off the list, so the loop ends once every device is handled.
         while (deviceList.size()>0)
         {
            d=deviceList.remove(0);
            try
            {
               FODebug.println("Job Delete Device:"+d.getName());
               
               d.deleteParts();
               remove(d);

               d.deleteFromDatabase();
            }
            catch (Exception e) { e.printStackTrace(); }
         }
      }
      catch (Exception e) { e.printStackTrace(); }
   }
   /**
    * For each kind of related object (measure positions, addresses, structures, clearing points),
    * collects data sources whose channel belongs to this device and removes each collection only
    * after its scan, so no related list is changed while it is iterated.
    */
   public void remove(Device device) throws Exception
   {
      DBObjectList<MPDataSource> list=new DBObjectList<>();
      for (MeasurePos measurePos:device.relMeasurePoss())
      {
         for (MPDataSource mp:measurePos.mpDataSources())
         {
            if (mp.getType()==MPDataSource.CHANNEL)
            {
               if (mp.getChannel().getDevice().equals(device)) list.add(mp);
            }
            else if (mp.getType()==MPDataSource.FORMULA) 
            {
               // Formula sources are collected without a device check, so every formula source of
               // a related measure position is removed.
               list.add(mp);
            }   
         }
      }
      list.removeAll();

      DBObjectList<AddressDataSource> slist=new DBObjectList<>();
      for (Address address:device.relAddresses())
      {
         for (AddressDataSource ads:address.addressDataSources())
         {
            if (ads.getType()==AddressDataSource.TYPE_CHANNEL)
            {
               if (ads.getChannel().getDevice().equals(device)) slist.add(ads);
            }
         }
      }
      slist.removeAll();

      DBObjectList<StructureDataSource> olist=new DBObjectList<>();
      for (Structure structure:device.relStructures())
      {
         for (StructureDataSource ads:structure.structureDataSources())
         {
            if (ads.getType()==3)
            {
               if (ads.getChannel().getDevice().equals(device)) olist.add(ads);
            }
         }
      }
      olist.removeAll();

      DBObjectList<CPDataSource> clist=new DBObjectList<>();
      for (ClearingPoint clearingPoint:device.relClearingPoints())
      {
         for (CPDataSource ads:clearingPoint.cpDataSources())
         {
            if (ads.getType()==CPDataSource.TYPE_CHANNEL)
            {
               if (ads.getChannel().getDevice().equals(device)) clist.add(ads);
            }
         }
      }
      clist.removeAll();
   }
   
   /**
    * Counting down releases run from its wait; the worker threads started by hour and Sunday jobs
    * are not stopped here, and only the hidden-channel worker reads active.
    */
   public void stopIt() 
   { 
      active=false; 
      if (latch!=null) latch.countDown();
   }

   /**
    * Each MarkFile's description is used as a file path; records whose file no longer exists on
    * disk are force-deleted.
    */
   public void runDeleteMarkFile()
   {
      try
      {
         DBObjectList<MarkFile> list=MarkFile.getAll(factory);
         File file=null;
         MarkFile m=null;
         for (int i=list.size()-1;i>=0;i--)
         {
            m=list.get(i);
            file=new File(m.getDescription());
            if (!file.exists()) m.forceDelete();
         }
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * A monitoring object with a positive object type whose target no longer resolves (getDBObject
    * null) is collected and removed in one batch; type zero or less is never removed here.
    */
   public void runCheckMonitoringObjects()
   {
      try
      {
         DBObjectList<MonitoringObject> toDelete=new DBObjectList<>();
         for (Monitoring monitoring:Monitoring.getAll(factory))
         {
            for (MonitoringObject o:monitoring.monitoringObjects())
            {
               if (o.getObjectTypeID()>0 && o.getDBObject()==null) toDelete.add(o);
            }
         }
         if (toDelete.size()>0) toDelete.removeAll();
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Same rule as runCheckMonitoringObjects, applied to report objects.
    */
   public void runCheckReportObjects()
   {
      try
      {
         DBObjectList<ReportObject> toDelete=new DBObjectList<>();
         for (Report report:Report.getAll(factory))
         {
            for (ReportObject o:report.reportObjects())
            {
               if (o.getObjectTypeID()>0 && o.getDBObject()==null) toDelete.add(o);
            }
         }
         if (toDelete.size()>0) toDelete.removeAll();
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }

   /**
    * Hour table: 1 runs the M-Bus check and mark-file cleanup, 3 the per-device purge, 4 and 23
    * deleted devices, 1 and 20 data sets, 5 and 22 the log and history purges, and every hour the
    * M-Bus data purge when enabled. Jobs without their own thread run in the caller of
    * myClockMinuteChanged.
    */
   public void runHourJobs(int hour)
   {
      try
      {
         // Reloading hourly lets a changed DEVICESTAYTIME apply without restart; a failed read
         // keeps the previous value.
         daysDeviceStayTime=SysPara.getIntValue(factory, "DEVICESTAYTIME");
      }
      catch (Exception ex) { ex.printStackTrace(); }

      if (hour==1)
      {
         if (checkMBusData) runDeleteMBusDataSet();
         runDeleteMarkFile(); 
      }

      // Rohdaten um 3 Uhr loeschen
      if (hour==3)
      {
         // The per-device purge runs on a separate thread, so a long run can still be busy when
         // hour 4 starts runDeleteDevice.
         Thread t=new Thread()
         {
            @Override
            public void run()
            {
               runDeleteDeviceData();
            }
         };
         t.start();
      }

      // Alle Geraete, die als Deleted markiert sind, komplett loeschen
      // *****************************************************************************
      if (hour==4 || hour==23) runDeleteDevice();

      // Datasets um 1 und 20 Uhr loeschen
      if (daysDeviceStayTime>0 && (hour==20 || hour==1))
      { 
         Thread t=new Thread()
         {
            @Override
            public void run()
            {
               runDeleteDataSet();
            }
         };
         t.start();
      }

      if (daysMBUSData>0)
      {
         runDeleteMBusData();
      }

      // These purges run one after another; each catches its own exceptions, so one failure does
      // not skip the later ones.
      if (hour==5 || hour==22)
      {
         runDeleteJobLog();
         runDeleteJobObject();
         runDeleteMonitoringEvents();
         runDeleteMailLog();
         runDeleteMPCacheLog();
         runDeleteDBBuffer();
         runDeleteWebSession();
         runDeleteMQTTData();
         runDeleteDBEvent();
         runDeleteDBMessage();
      }
   }

   /**
    * The two checks run synchronously; the hidden-channel purge starts its own thread.
    */
   public void runEverySunday()
   {
      runCheckMonitoringObjects();
      runCheckReportObjects();

      runDeleteHiddenChannelData();
   }

   /**
    * Starting at -1 makes the first tick after registration run the jobs of the current hour, and
    * the Sunday jobs if registration falls on a Sunday.
    */
   int lastHour=-1;
   int lastDayOfWeek=-1;
   /**
    * Acts only when the hour or weekday differs from the last tick. Example: a tick at 04:00 after
    * 03:59 calls runHourJobs(4). Hour jobs run before the Sunday check on the same tick; an hour
    * with no tick is never run.
    */
   public void myClockMinuteChanged(int month,int dayMonth,int week,int dayWeek,int hour,int minute)
   {
      if (hour!=lastHour)
      {  
         lastHour=hour;
         runHourJobs(hour);
      }      
      
      if (dayWeek!=lastDayOfWeek)
      {   
         lastDayOfWeek=dayWeek;
         if (dayWeek==Calendar.SUNDAY) runEverySunday();
      }         
   }

   /**
    * Runs the per-device purge once against the test factory, then exits the JVM.
    */
   public static void main(String[] args)
   {
      try
      {
         FODebug.init();
         DBFactory factory = TestFactory.getFactory();

         AutoDeleteThread compressThread=new AutoDeleteThread(factory);
         compressThread.runDeleteDeviceData();
      }
      catch (Exception e) { e.printStackTrace(); }
      System.exit(0);
   }

}
