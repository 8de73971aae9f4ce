/*
 * Builds a PDF from a design template for each selected object over the report's time range.
 * execute() loads the report's objects and, for each object that carries time values, makes a
 * folder named after it. It writes a timestamped PDF there through DesignPDFCreator and passes the
 * PDFs that exist to the shared mail/FTP step. With no objects selected, it writes one report-wide
 * PDF instead. getFileForPrint() builds a single PDF in a temporary file from the first object
 * only.
 */
package frontoffice.Database.Reporting.Design;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Reporting.Design.DesignPDFCreator;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * Klasse stellt Zugriff auf die Objekte her und fuegt diese Daten zusammen 
 * 
 */
public class ReportDesign extends BasicReport {
	File dir      = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	
	/**
	 * The three periods are counts of seconds: 2592000 is 30 × 86400, 604800 is 7 × 86400 and
	 * 86400 is one day. Only these switch dateFormat to a date without time.
	 */
	public ReportDesign(Report report) throws Exception {
		super(report);
		// month, week or day period: date without time
		if (report.getPeriod() == 2592000 ||  report.getPeriod() == 604800 || report.getPeriod() == 86400)
			dateFormat = "dd.MM.yyyy";
		checkDir(report);
		dir = new File(report.getDirName());
	}
	
	
	/**
	 * Progress is counted per object, with the maximum set to the object count before the loop.
	 */
	public void execute() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {			
			objectList = report.userObjects();
			setMax(objectList.size());
			int pos=0;
			File folder=null;
			String fileName = null;
			if (objectList.size()>0) {
				TimeValueInterface object = null;
				Iterator<DBObject> it = objectList.iterator();
				String name;
				while (it.hasNext()) {
					DBObject dbObject = it.next();
					pos++;
					reportProgress(pos);
					// Objects that do not implement TimeValueInterface produce no PDF, but they
					// still advance the progress counter.
					if (dbObject instanceof TimeValueInterface) {
						object = (TimeValueInterface) dbObject;

						// one folder per object
						folder = new File(report.getDirName()+System.getProperty( "file.separator" ) + getValidFileName(object.getName()));
						if (!folder.exists()) {
							folder.mkdirs();
						}


						if (dbObject.getReportObject()!=null) {
							if (dbObject.getReportObject().getTargetFolder() == null || dbObject.getReportObject().getTargetFolder().equals(folder.getAbsolutePath())){
								// nur wenn zielordner nicht definiert oder dem derzeitigen wert entspricht wird der wert ueberschrieben
								dbObject.getReportObject().setTargetFolder(folder.getAbsolutePath());
								dbObject.getReportObject().store();
							}
						}

						// guess unique name
						if (object instanceof Channel) {
							// A device or network name is put before the object name, so that
							// channels with the same name on different devices get different file
							// names.
							name = ((Channel)object).getDevice().getName()+"/" + object.getName();
						} else if (object instanceof MeasurePos) {
							name = ((MeasurePos)object).getNet().getName()+"/" + object.getName();
						} else {
							name = object.getName();					
						}

						// The 14-digit yyyyMMddHHmmss stamp is taken from the current time, so
						// repeated runs into the same folder get new names, unless they fall
						// within the same second.
						fileName = folder.getAbsolutePath()+System.getProperty( "file.separator" )+getValidFileName(name+"_"+DateTool.getTimeString("yyyyMMddHHmmss", System.currentTimeMillis()));
						file = new File(fileName+".pdf");
						writeAllPDF(file, (DBObject)object);
						// writeAllPDF swallows its own exceptions, so a file that exists is the
						// only sign of success; a failed PDF is left out of delivery without
						// stopping the loop.
						if (file!=null && file.exists()) {
							fileList.add(file);
						}
					}
				}
			} else {
				// With an empty selection, a single PDF goes straight into the report directory,
				// named by report.getFileName, with a null object passed to the creator.
				folder = new File(report.getDirName());
				if (!folder.exists()) {
					folder.mkdirs();
				}
				fileName = folder.getAbsolutePath()+System.getProperty( "file.separator" )+report.getFileName("yyyyMMddHHmmss");
				file = new File(fileName+".pdf");
				writeAllPDF(file, null);
				if (file!=null && file.exists()) {
					fileList.add(file);
				}				
			}
			
			// Check for send Mail
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch(Exception ex) {
			// An exception thrown before delivery, for example from userObjects(), skips
			// checkWriteMailOrFTP, so nothing is sent.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Loads the object list on first use only; if loading throws, the field stays null and null is
	 * returned.
	 */
	public DBObjectList<DBObject> objectList() {
		if (objectList==null) {
			try {
				objectList = report.userObjects();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objectList;
	}

	
	public void writeAll(Writer fw) {
		Thread.dumpStack();
	}
	
	@Override
	public void writeAllPrint(Writer fw) {
		Thread.dumpStack();
	}
	
	
	/**
	 * The temp file is created first, so if PDF creation fails afterwards, that file is still
	 * returned; null comes back only when createTempFile itself fails.
	 */
	public File getFileForPrint() {
		File pdfFile = null;
		try {
			pdfFile = File.createTempFile("mail",".pdf");
		   
			DesignPDFCreator designPDFCreator = new  DesignPDFCreator();
			DBObject dbObject = null;
			objectList = report.userObjects();
			if (objectList.size()>0)
				dbObject = objectList.get(0);
			designPDFCreator.createPdf(report.getDBFactory(), report.getTemplateFile(),
					pdfFile.getAbsolutePath(), report.getFromTime(), report.getTillTime(), DesignTimeRange.get(report.getTimeType()),
					dbObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pdfFile;
	}

	
	/**
	 * Renders the template for the report's from/till range and time type into the given file; any
	 * failure is printed and not rethrown.
	 */
	public void writeAllPDF(File file, DBObject dbObject) {
		try {
			DesignPDFCreator designPDFCreator = new  DesignPDFCreator();
			designPDFCreator.createPdf(report.getDBFactory(), report.getTemplateFile(),
					file.getAbsolutePath(), report.getFromTime(), report.getTillTime(), DesignTimeRange.get(report.getTimeType()),
					dbObject);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
