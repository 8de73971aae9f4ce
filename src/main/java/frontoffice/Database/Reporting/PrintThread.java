package frontoffice.Database.Reporting;

import java.io.Writer;

/**
 * Writes a report's print output (BasicReport.writeAllPrint) on its own thread.
 */
public class PrintThread extends Thread
{
	BasicReport report = null;
	Writer writer = null;

	public PrintThread(BasicReport report, Writer writer)
	{
		this.report = report;
		this.writer = writer;
	}

	public void run()
	{
		try
		{
			report.writeAllPrint(writer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
