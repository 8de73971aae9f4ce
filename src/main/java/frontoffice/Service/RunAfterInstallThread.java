/*
 * A minimum-priority thread started with a database factory. Six seconds in, if the install log
 * exists and the CHECK_MP_CACHE system parameter is false, it resets the cache settings of large
 * measure positions and sets the parameter so the reset is not repeated; the log file is deleted
 * afterwards.
 */
package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;

import java.io.File;

public class RunAfterInstallThread extends Thread
{
  DBFactory factory = null;

  public boolean active = true;

  public RunAfterInstallThread(DBFactory factory)
  {
    super("RunAfterInstallThread");
    this.factory = factory;
    setPriority(Thread.MIN_PRIORITY);
  }

  public DBObjectList<MeasurePos> measurePosses()
  {
    // Selects positions with more than 10 data sources and a cache-after-days value of 0; on an
    // error the positions collected so far are returned.
    DBObjectList<MeasurePos> ret = new DBObjectList<MeasurePos>();
    try
    {
      for(MeasurePos m:MeasurePos.getAll(factory))
      {
        if(m.mpDataSources().size()>10 && m.getCacheAfterDays()==0)
          ret.add(m);
      }
      return ret;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  public void checkMPCache()
  {
    try
    {
      for(MeasurePos m:measurePosses())
      {
        // An error stops the loop and is only printed; positions already stored keep their reset.
        m.setCacheAfterDays(0);
        m.setCacheState(this, 0);
        m.setCacheFrom(0);
        m.setCacheTill(this, 0);
        m.store();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void run()
  {
    {
      File file = null;
      try
      {
        sleep(6000);
        // On Unix the path resolves to /web/frontoffice/install.log.
        file = new File(
                    File.separator+
                    "web"+
                    File.separator+
                    "frontoffice"+
                    File.separator+
                    "install.log");
        // the install log marks a fresh installation; the cache check runs only once
        if(file.exists())
        {
          if(!SysPara.getBooleanValue(factory,"CHECK_MP_CACHE"))
          {
            checkMPCache();
            SysPara.setValue(factory,"CHECK_MP_CACHE", true);
          }
        }
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
        // Deleted even when the check failed, so no later start retries it.
        if(file!=null)
        {
          if(file.exists())
            file.delete();
        }
      }
    }
  }

  public void stopIt()
  {
    active = false;
  }

  /**
   * Runs the thread against TestFactory's database, waits for it to finish and exits.
   */
  static public void main(String[] args)
  {
    FODebug.init();
    try
    {
      DBFactory factory = TestFactory.getFactory();
      RunAfterInstallThread m = new RunAfterInstallThread(factory);
      m.start();
      m.join();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    System.exit(0);
  }
}
