/*
 * Runs work on the Swing event thread. The work runs at once when the caller is already on that
 * thread; otherwise it is queued with invokeLater. call looks up a no-argument method by name with
 * getDeclaredMethod, which finds only methods declared on the object's own class and not inherited
 * ones, and prints any failure.
 */
package frontoffice.Gui.Common;

import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

public class SwingStarter
{
	public static void call(Object o, String f)
	{
		Method method = null;
		try
		{
			method = o.getClass().getDeclaredMethod(f, (Class[])null);
			method.invoke(o, (Object[])null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}
	
	static Object object = null;
	static String functionName = null;
	
	/**
	 * object and functionName keep only the latest request; the queued task uses its own captured
	 * arguments.
	 */
	public static synchronized void start(final Object o, final String f)
	{
		object = o;
		functionName = f;
		if (!SwingUtilities.isEventDispatchThread())
		{
			
			Thread t = new Thread()
			{
				public void run()
				{
					// use the captured arguments, the static fields may be overwritten before this runs
					SwingStarter.call(o, f);
				}
			};
			// The Thread serves only as a Runnable for invokeLater and is never started, so call
			// runs on the event thread.
			SwingUtilities.invokeLater(t);
		}
		else
			call(object, functionName);
	}
	
	public static void start(Runnable runnable)
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			
			SwingUtilities.invokeLater(runnable);
		}
		else
			runnable.run();
	}
}
