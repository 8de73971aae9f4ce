/*
 * Background thread that checks the DBFactory every ten seconds. When it is missing or no longer
 * valid, it asks DBCallCenter.reload for a new one and hands that to every registered listener if
 * it reports itself valid. The loop never ends; exceptions are printed and the next check follows.
 */
package frontoffice.Database;

import java.util.ArrayList;

public class WatchDog extends Thread
{
	DBFactory iFactory=null;
	/**
	 * Listeners hear only of a reloaded factory that is valid, never of a failed reload.
	 */
	ArrayList<IFWatchDog> listener= new ArrayList<IFWatchDog>();

	public WatchDog(DBFactory factory)
	{
		super("WatchDog");
		iFactory=factory;
	}
	public void addListener(IFWatchDog l)
	{
		listener.add(l);
	}

@Override
public void run()
{
	boolean ok = false;	
	while (true)
	{
		try
		{
			if(iFactory!=null)
			{
				ok=iFactory.isValid();
				if(!ok)
				{
					FODebug.println("WatchDog factory invalid "+iFactory.getHost());
					try
					{
						iFactory=DBCallCenter.reload();
						if(iFactory != null && iFactory.isValid())
							for(IFWatchDog l:listener)
								l.newFactoryCreated(iFactory);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				try
				{
					iFactory=DBCallCenter.reload();
					if(iFactory != null && iFactory.isValid())
						for(IFWatchDog l:listener)
							l.newFactoryCreated(iFactory);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// The pause also follows a failed check, since exceptions are caught inside the loop
			// body.
			sleep(10*1000);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
}
