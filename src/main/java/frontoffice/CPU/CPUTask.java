/*
 * Samples per-process CPU time, or per-process memory, from the Windows tasklist command about
 * once a minute until a deadline, and stores each sample as one data package row. run drives the
 * cycle: readCPU or readMemory starts the external process and blocks on a latch, while the
 * process feeds its output to myLine and releases the latch through myExitValue. myLine parses the
 * rows into mapCPU or mapMemory. store then turns every map entry into a value on a channel of the
 * CPULog device, adds a summed total, and hands the package to the factory. The type and initOK
 * fields are shared with the callbacks and are set before each process starts.
 */
package frontoffice.CPU;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyProcess;
import frontoffice.Util.MyProcessListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CPUTask extends Thread implements MyProcessListener
{

  DBFactory factory = null;
  /**
   * Replaced on every read. It is released by myExitValue when tasklist ends, or by stopIt.
   */
  CountDownLatch latch = null;
  /**
   * Keyed by the parsed process name. Rows with the same name are merged by summing, so one entry
   * stands for all processes of that name.
   */
  HashMap<String,CPUData> mapCPU = new HashMap<String,CPUData>();
  HashMap<String,MemoryData> mapMemory = new HashMap<String,MemoryData>();
  /**
   * Deadline in epoch milliseconds. The run loop stops once the current time passes it.
   */
  long endTime = 0;
  boolean active = true;
  static final int TYPE_CPU = 1;
  static final int TYPE_MEMORY = 2;
  int type = 0;
  /**
   * Chooses CPU or memory sampling for every cycle of the run. Nothing in this class sets it to
   * false.
   */
  boolean cpuActive = true;
  
  public CPUTask(DBFactory factory,int days)
  {
    this.factory = factory;
    // Calendar.add with DAY_OF_YEAR carries over month and year ends. For example, days=1 puts the
    // deadline 24 hours from now.
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(System.currentTimeMillis());
    // run for the given number of days
    c.add(Calendar.DAY_OF_YEAR,days);
    endTime = c.getTimeInMillis();
  }
  
  @Override
  public void run()
  {
    try
    {
      // Clears the cached device so the first store looks it up again or creates it.
      device = null;
      long start = 0;
      while (active && endTime > System.currentTimeMillis())
      {
        start = System.currentTimeMillis();
        if (cpuActive)
          readCPU();
        else
          readMemory();
        sleep(1000);
        store();
        // Subtracts the time already spent so each cycle starts about 60 s after the previous one.
        // For example, if the read, pause and store took 17 s, the loop sleeps 43 s.
        sleep(60000 - (System.currentTimeMillis() - start));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
  }

  /**
   * Stays false until the separator row of the tasklist output is seen, so the heading rows above
   * it are not parsed as data.
   */
  boolean initOK = false;
  
  public void readCPU()
  {
    try
    {
      // Cleared so that each sample holds only the processes of the current listing.
      mapCPU.clear();
      type = TYPE_CPU;
      initOK = false;
      MyProcess p = new MyProcess(this,"tasklist","/v");
      p.start();
      latch = new CountDownLatch(1);
      // Waits at most 15 s. On a timeout the rows parsed so far are still stored by the next step
      // of run.
      latch.await(15000, TimeUnit.MILLISECONDS);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }
  
  public void readMemory()
  {
    try
    {
      type = TYPE_MEMORY;
      initOK = false;
      mapMemory.clear();
      MyProcess p = new MyProcess(this,"tasklist");
      p.start();
      latch = new CountDownLatch(1);
      latch.await(15000, TimeUnit.MILLISECONDS);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Called for each output line of the tasklist process. Until the separator row arrives, lines
   * are only checked for it. After that, every long enough line becomes one entry.
   */
  public void myLine(String line)
  {
    if (type == TYPE_CPU && cpuActive)
    {
      // Lines of 50 characters or fewer are skipped as blank or incomplete rows.
      if (initOK && line.length() > 50)
      {
        CPUData cpuData = new CPUData(line);
        String name = cpuData.getName();
        CPUData cpuDataAlt = mapCPU.get(name);
        if (cpuDataAlt != null)
          cpuData.setTime(cpuDataAlt.getTime() + cpuData.getTime());
        mapCPU.put(name,cpuData);
      }
      else
      {
        if (line.indexOf("====") >= 0)
        {
          // The separator row of equals signs sets the column positions that CPUData uses to cut
          // the following rows.
          CPUData.initPos(line);
          initOK = true;
        }
      }
    }
    else
    if (type == TYPE_MEMORY)
    {
      // indexOf(...) <= 0 accepts a row when the word is absent or stands at the very start. Only
      // rows that contain Unknown or Running further along are dropped.
      if (initOK && line.length() > 40 && line.indexOf("Unknown") <= 0 && line.indexOf("Running") <= 0)
      {
        MemoryData memoryData = new MemoryData(line);
        MemoryData memoryDataAlt = mapMemory.get(memoryData.getName());
        if (memoryDataAlt != null)
          memoryData.setMemory(memoryDataAlt.getMemory() + memoryData.getMemory());
        mapMemory.put(memoryData.getName(),memoryData);
      }
      else
      {
        if (line.indexOf("====") >= 0)
        {
          MemoryData.initPos(line);
          initOK = true;
        }

      }
    }
  }

  public void myExitValue(int exitValue)
  {
    // Releases the await in readCPU or readMemory so run continues without waiting out the 15 s.
    latch.countDown();
  }
   
  Device device = null;
  
  /**
   * Finds the CPULog device once and caches it. If the device is missing, it is created under the
   * location CPU, and that location is created too if needed. Its period of 60 matches the
   * one-minute loop. If the database call fails, the cached value stays null and the call is tried
   * again next time.
   */
  public Device getDevice()
  {
    if (device == null)
    {
      try
      {
        device = factory.findDevice("CPULog");
        if (device == null)
        {
          // find Location
          DeviceLocation d = factory.findDeviceLocation("CPU");
          if (d == null)
          {
            d = factory.createDeviceLocation();
            d.setName("CPU");
            d.store();
          }
          device = d.createDevice();
          device.setName("CPULog");
          device.setImportName("CPULog");
          device.setPeriod(60);
          device.setType(0);
          device.store();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return device;
  }
  
  public Channel getChannel(CPUData cpuData)
  {
    // Looks the channel up by its name first, then by import name. A channel found by import name
    // whose name differs is renamed to match. A new channel gets the next free channel number,
    // factor 1.0 and the STUNDE medium.
    Channel c = getDevice().getChannel(cpuData.getName());
    try
    {
      if (c == null)
        c = getDevice().findChannelByImportName(cpuData.getName());  
      if (c == null)
      {
        c = getDevice().createChannel();
        c.setName(cpuData.getName());
        c.setImportName(cpuData.getName());
        c.setChannelNr(c.getDevice().getMaxChannelNr() + 1);
        c.setFactor(1.0);
        c.setMedium(Medium.get(factory,Medium.STUNDE));
        c.store();
      }
      else
      if (!c.getName().equals(cpuData.getName()))
      {
        c.setName(cpuData.getName());
        c.store();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return c;
  }
  
  public Channel getChannel(MemoryData memoryData)
  {
    // Works like the CPU variant, but a new channel also takes the description and uses the NUMMER
    // medium.
    Channel c = getDevice().getChannel(memoryData.getName());
    try
    {
      if (c == null)
        c = getDevice().findChannelByImportName(memoryData.getName());  
      if (c == null)
      {
        c = getDevice().createChannel();
        c.setName(memoryData.getName());
        c.setImportName(memoryData.getName());
        c.setChannelNr(c.getDevice().getMaxChannelNr() + 1);
        c.setDescription(memoryData.getDescription());
        c.setFactor(1.0);
        c.setMedium(Medium.get(factory,Medium.NUMMER));
        c.store();
      }
      else
      if (!c.getName().equals(memoryData.getName()))
      {
        c.setName(memoryData.getName());
        c.store();
      }
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return c;
  }
  
  public void store()
  {
    try
    {
      DataPackage p = DataPackage.create(getDevice());
      p.setPeriod(getDevice().getPeriod());
      // Every call writes one row stamped with the current time. Each map entry becomes one value
      // in that row.
      DataPackageRow r = p.createRow(System.currentTimeMillis());
      long t = 0;
      if (cpuActive)
      {
        for (CPUData cpuData:mapCPU.values())
        {
          r.addValue(getChannel(cpuData).getChannelNr(),cpuData.getTime());
          // collect cpu load
          if (cpuData.getName().indexOf("System Idle") < 0)
            t += cpuData.getTime();
        }
        // own total
        CPUData cpuData = new CPUData("Gesamt-CPU",t);
        r.addValue(getChannel(cpuData).getChannelNr(), cpuData.getTime());
      }
      else
      {
        long m = 0;
        for (MemoryData memoryData:mapMemory.values())
        {
          r.addValue(getChannel(memoryData).getChannelNr(),memoryData.getMemory());
          // Unlike the CPU total, the memory total sums every entry.
          m += memoryData.getMemory();
        }
        MemoryData memoryData = new MemoryData("Gesamt-MEM",m);
        r.addValue(getChannel(memoryData).getChannelNr(), memoryData.getMemory());
      }      
      factory.storeDataPackage(p);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Clearing active ends the loop at its next check. interrupt cuts a sleep short, and counting
   * down the latch frees a pending read.
   */
  public void stopIt()
  {
    active = false;
    interrupt();
    if (latch != null)
      latch.countDown();
  }
  
  
  
  public static void main(String[] args)
  {
    FODebug.init();
    try
    {
      
      DBFactory factory = TestFactory.getFactory();
      // Runs for one day against the test factory. join blocks until the loop ends.
      CPUTask CPUTask = new CPUTask(factory,1);
      CPUTask.start();
      CPUTask.join();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }
}
