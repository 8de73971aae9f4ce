/*
 * Produces one filled PDF form for each Structure chosen in a report, using the report's template
 * file and its report items as the values for the template's fields. execute walks the report's
 * user objects, creates a folder for each structure, fills the template via createPDF and passes
 * the written files on to checkWriteMailOrFTP. getFileForPrint fills a single temporary file from
 * the first object. Both paths reload objectList from the report before use.
 */
package frontoffice.Database.Reporting.Formular;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportItem;
import frontoffice.Database.Structure.Structure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;

public class ReportFormular extends BasicReport
{
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	public ReportFormular(Report _report) throws Exception
	{
		super(_report);
		
		// monthly, weekly or daily periods (in seconds) only show the date
		if (_report.getPeriod() == 2592000 || _report.getPeriod() == 604800 || _report.getPeriod() == 86400)
		{
			dateFormat = "dd.MM.yyyy";
		}
		
		checkDir(_report);

		// dir is set only after checkDir has run on the report.
		dir = new File(_report.getDirName());
	}

	@SuppressWarnings(
	{"rawtypes", "unchecked"})
	public void execute()
	{
		File file = null;
		File folder = null;
		ArrayList<File> fileList = new ArrayList<File>();
		
		String name = null;
		String fileName = null;
		
		try
		{
			// Reloaded on each run, and its size sets the progress maximum. pos counts every
			// object, so objects that are not Structures still advance progress without producing
			// a file.
			objectList = report.userObjects();
			setMax(objectList.size());
			
			int pos = 0;
			
			if (objectList.size() > 0)
			{
				Structure structure = null;
				for (DBObject o : objectList)
				{
		            pos++;
		            
		            reportProgress(pos);
					
					if (o instanceof Structure)
					{
						structure = (Structure) o;
						
						// Each structure gets its own subfolder under the report directory, named
						// from the structure name passed through getValidFileName.
						folder = new File(report.getDirName() + System.getProperty("file.separator") + getValidFileName(structure.getName()));
						if (!folder.exists()) folder.mkdirs();

						// The folder is stored as the report object's target only when no target
						// is set yet or the target already equals this folder. A different target
						// set earlier is kept unchanged.
						if (o.getReportObject() != null && (o.getReportObject().getTargetFolder() == null || o.getReportObject().getTargetFolder().equals(folder.getAbsolutePath())))
						{
							o.getReportObject().setTargetFolder(folder.getAbsolutePath());
							o.getReportObject().store();
						}
						
						name = structure.getName();
						
						// The name is built by the report from the structure name and the format
						// yyyyMMddHHmmss.
						fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(name, "yyyyMMddHHmmss");
						file = new File(fileName + ".pdf");
						createPDF(structure, file);
						
						// createPDF prints its errors instead of throwing, so only files that
						// exist afterwards are passed on.
						if (file != null && file.exists())
						{
							fileList.add(file);
						}
					}
				}
			}

			// Runs even when no file was written, in which case it gets an empty list.
			checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public DBObjectList<DBObject> objectList()
	{
		if (objectList == null)
		{
			try
			{
				objectList = report.userObjects();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return (objectList);
	}

	public void writeAll(Writer _Writer)
	{
		Thread.dumpStack();
	}

	@Override
	public void writeAllPrint(Writer _Writer)
	{
		Thread.dumpStack();
	}
	
	@SuppressWarnings("unchecked")
	public File getFileForPrint()
	{
		File pdfFile = null;
		
		try
		{
			pdfFile = File.createTempFile("pdftemp", ".pdf");
			
			DBObject dbObject = null;
			
			objectList = report.userObjects();

			if (objectList.size() > 0)
			{
				dbObject = objectList.get(0);
				createPDF((Structure) dbObject, pdfFile);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return pdfFile;
	}
	
	/**
	 * Each form field name in the template is looked up as a report item. Fields without a
	 * matching item keep the template's value, and the others get the item's value for _Structure.
	 */
	public void createPDF(
			Structure _Structure,
			File _PDFFormularOutputFile)
	{
		try
		{
			PdfReader reader = new PdfReader(new FileInputStream(report.getTemplateFile()));
			PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(_PDFFormularOutputFile));
			
			AcroFields form = stamper.getAcroFields();
			
			Map<String, AcroFields.Item>map = form.getFields();
			
			ReportItem reportItem = null;
			
			for (String s:map.keySet())
			{
				FODebug.p("S:" + s);
				reportItem = report.getReportItem(s);
				
				if (reportItem != null)
				{
					form.setField(s, reportItem.getValue(_Structure));
				}
			}
			
			stamper.close();
			reader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
