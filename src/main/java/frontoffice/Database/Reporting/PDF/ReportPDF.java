/*
 * Writes the PDF output of a report: one PDF for each time-series object chosen by the report,
 * each in its own subfolder named after the object, or a single PDF in the report directory when
 * no objects are chosen. The constructor picks the date format and sets up the directory. execute
 * walks the objects, reports progress, renders each file through writeAllPDF and MyPDFCreator, and
 * then passes the files that exist to checkWriteMailOrFTP. getFileForPrint renders only the first
 * object into a temporary file. The Writer-based outputs only dump a stack trace.
 */
package frontoffice.Database.Reporting.PDF;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Reporting.PDF.MyPDFCreator;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;

public class ReportPDF extends BasicReport
{
	/**
	 * Root report directory, taken from the report's directory name once checkDir has run.
	 */
	File dir = null;
	/**
	 * Keeps the time of day unless the period is exactly 30 days, 7 days or 1 day, in which case
	 * the constructor switches it to a date-only pattern.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	public ReportPDF(Report report) throws Exception
	{
		super(report);
		// Monat, Woche oder Tag (in Sekunden)
		if ((report.getPeriod() == 2592000) || (report.getPeriod() == 604800) || (report.getPeriod() == 86400))
			dateFormat = "dd.MM.yyyy";
		checkDir(report);
		dir = new File(report.getDirName());
	}
	// starten
	public void execute()
	{
		TimeValueInterface object = null;			
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try
		{
			// Fills the inherited objectList field that objectList() also returns, so the two
			// share the loaded list.
			objectList = report.userObjects();
			// pos counts every object, including ones that are not TimeValueInterface, so the
			// final reportProgress call always equals the maximum set here.
			setMax(objectList.size());
			int pos = 0;
			File folder = null;
			String fileName = null;
			if (objectList.size() > 0)
			{
				for (DBObject o : objectList)
				{
					pos++;
					reportProgress(pos);
					if (o instanceof TimeValueInterface)
					{
						object = (TimeValueInterface) o;
						// For example, an object whose name getValidFileName maps to "Pump1" gets
						// the folder <reportDir>/Pump1.
						folder = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(object.getName()));
						if (!folder.exists()) folder.mkdirs();
						
						{
						// The target folder is saved only when none is stored yet or it already
						// matches this folder, so a different folder stored earlier is never
						// overwritten.
						if ((o.getReportObject() != null) && (o.getReportObject().getTargetFolder() == null || o.getReportObject().getTargetFolder().equals(folder.getAbsolutePath())))
							{
								o.getReportObject().setTargetFolder(folder.getAbsolutePath());
								o.getReportObject().store();
							}
						}						
						// Channels are prefixed with their device name and measure positions with
						// their net name, e.g. "Dev/Ch1", before report.getFileName builds the
						// timestamped file name.
						String name = null;
						if (object instanceof Channel)
							name = ((Channel)object).getDevice().getName() + "/" + object.getName(); 
						else if (object instanceof MeasurePos)
							name = ((MeasurePos)object).getNet().getName() + "/" + object.getName(); 
						else
							name = object.getName(); 
						
						fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(name, "yyyyMMddHHmmss");
						file = new File(fileName + ".pdf");
						writeAllPDF(file, (DBObject)object);

							// writeAllPDF swallows its own errors, so checking that the file
							// exists is the only sign that the PDF was written.
							if ((file != null) && (file.exists()))
								fileList.add(file);
					}
				}
			}
			else
			{ // es wird ein Report ohne Objekte erstellt!
				// A report with no objects still produces one PDF, written directly into the
				// report directory with a null object.
				folder = new File(report.getDirName());
				if (!folder.exists()) folder.mkdirs();
				fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName("yyyyMMddHHmmss");
				file = new File(fileName + ".pdf");
				writeAllPDF(file, null);
				if ((file != null) && (file.exists()))
					fileList.add(file);
			}
			// Runs once, after every file is written, with the files that were actually produced.
			checkWriteMailOrFTP(report,objectList,fileList);
		}
		catch (Exception ex)
		{
			// Any failure stops the loop and is only printed; execute still returns normally.
			ex.printStackTrace();
		}
	}
	/**
	 * Loads the list lazily on first use; if loading fails, the error is printed and null is
	 * returned.
	 */
	public DBObjectList<DBObject> objectList()
	{
		if (objectList == null)
			try
			{
				objectList = report.userObjects();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		return(objectList);
	}
	// nicht unterstuetzt
	public void writeAll(Writer writer)
	{
		Thread.dumpStack();
	}
	@Override
	public void writeAllPrint(Writer writer)
	{
		Thread.dumpStack();
	}
	/**
	 * The temp file is created first, so a rendering failure still returns a file, possibly empty,
	 * while a failure in createTempFile returns null.
	 */
	public File getFileForPrint()
	{
		File pdfFile = null;
		try
		{
			pdfFile = File.createTempFile("mail", ".pdf");
			DBObject dbObject = null;
			objectList = report.userObjects();
			if (objectList.size() > 0)
				dbObject = objectList.get(0);
			MyPDFCreator.createPDF(report.getDBFactory(), dbObject, pdfFile, report.getFromTime(), report.getTillTime(), new String(report.getData()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return(pdfFile);
	}
	public void writeAllPDF(File file, DBObject dbObject)
	{
		try
		{
			// Rendering errors are printed and not passed on; callers must check the file.
			MyPDFCreator.createPDF(report.getDBFactory(), dbObject, file, report.getFromTime(), report.getTillTime(), new String(report.getData()));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
