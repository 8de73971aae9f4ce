/*
 * Thread that restarts a fixed set of Windows services and streams each command's output into the
 * SystemPasswordDialog given to the constructor. run stops every service and then starts them
 * again in the same order. Each exec call blocks until both output streams of its process end, so
 * the commands run strictly one after another. After the last start it writes a final marker and
 * calls the dialog's isReady.
 */
package frontoffice.Gui.System;

import java.io.IOException;
import java.io.InputStream;

public class StartServiceThread extends Thread
{

	SystemPasswordDialog serviceFrame = null;

	public StartServiceThread()
	{
		
	}
	
	public StartServiceThread(SystemPasswordDialog serviceFrame)
	{
		super("StartServiceThread");
		this.serviceFrame = serviceFrame;
	}

	public void run()
	{
		try
		{	
			// All stops come before any start. An IOException from any command skips the remaining
			// commands and the isReady call.
			exec("net stop \"Apache Tomcat\"");
			exec("net stop frontofficermi");
			exec("net stop frontofficeservice");
			exec("net stop frontofficeimport");
			exec("net stop frontofficeserver");

			exec("net start \"Apache Tomcat\"");
			exec("net start frontofficermi");
			exec("net start frontofficeservice");
			exec("net start frontofficeimport");
			exec("net start frontofficeserver");


			write("\nFERTIG");
			serviceFrame.isReady();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void exec(String cmd) throws IOException
	{
		InputStream inputStream = null;
		InputStream errorStream = null;
		Runtime myRuntime = Runtime.getRuntime();
		Process p = myRuntime.exec(cmd);

		errorStream = p.getErrorStream();
		inputStream = p.getInputStream();

		int BUFFER = 1028;
		int x = 0;
		int y = 0;
		byte eData[] = new byte[BUFFER];
		byte tData[] = new byte[BUFFER];

		// While the error stream still returns data, || skips the second read, so standard output
		// is read only after the error stream ends. The loop exits once both reads return -1.
		while ((x = errorStream.read(eData, 0, BUFFER)) > -1 || (y = inputStream.read(tData, 0, BUFFER)) > -1)
		{
			if (x > 0)
			{
				write(new String(eData, 0, x));
			}
			if (y > 0)
			{
				write(new String(tData, 0, y));
			}
		}
	}

	public void write(String text)
	{
		serviceFrame.write(text);
	}

	public static void main(String arg[])
	{
		StartServiceThread startservicethread = new StartServiceThread();
		startservicethread.start();
	}
}
