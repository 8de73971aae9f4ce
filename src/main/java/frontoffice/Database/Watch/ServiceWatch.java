/*
 * Counts errors in a lazily created singleton. Once more than two errors are recorded and more
 * than an hour has passed since the instance was created, restart writes a batch script under
 * /web/Skript, runs it through MyProcess and then sleeps, so the caller of addError blocks during
 * a restart.
 */
package frontoffice.Database.Watch;

import frontoffice.Database.FODebug;
import frontoffice.Util.MyProcess;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class ServiceWatch 
{
	/**
	 * Created on the first getDefault call, without synchronization.
	 */
	static ServiceWatch serviceWatch=null;
	long startTime=0;
	int errorCount=0;
	private ServiceWatch()
	{
		startTime=System.currentTimeMillis();
	}
	
	public static ServiceWatch getDefault()
	{
		if (serviceWatch==null)
		{
			serviceWatch=new ServiceWatch();
		}
		return serviceWatch;
	}
	
	public void addError()
	{
		errorCount++;
		if (errorCount>2)
		{
			// 1000*60*60 is 3,600,000 ms, one hour; errorCount is not reset here, so every later
			// error past that point calls restart again.
			if (System.currentTimeMillis()-startTime>1000*60*60)
			{
				restart();
			}
		}
	}
	
	public void restart()
	{
		try
		{
			File root = new File(File.separator+"web");
			// Does nothing unless the /web directory exists at the filesystem root.
			if(root.exists())
			{
				File skriptRoot = new File(File.separator+"web"+File.separator+"Skript");
				if (!skriptRoot.exists())
				{
					skriptRoot.mkdir();
				}
				File skript = new File(File.separator+"web"+File.separator+"Skript"+File.separator+"restartskript.bat");
				create(skript);
				FODebug.println("skript: "+skript.getAbsolutePath());
				MyProcess p = new MyProcess(skript.getAbsolutePath());
				String t = p.runOnceTest();
				FODebug.println("skript> "+t);
				Thread.sleep(1000*50);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void create(File file) 
	{
		try
		{
			// Passing false to FileWriter overwrites the script each time, so it always holds just
			// these two lines.
			BufferedWriter f=new BufferedWriter(new FileWriter(file,false));
			
			f.write("powershell -command \"Restart-Service comserver -Force\"\r\n");
			f.write("powershell -command \"Restart-Service frontofficeservice -Force\"\r\n");

			f.close();
		}
		catch (Exception e)	
		{
			e.printStackTrace();
		}	
	}
}
