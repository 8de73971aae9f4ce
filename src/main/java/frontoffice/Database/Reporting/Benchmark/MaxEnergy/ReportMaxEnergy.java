/*
 * Generates the maximum-energy benchmark report for one Report configuration. Both execute paths
 * filter the report's user objects down to StructureDataSource instances and build a
 * MaxEnergySource, which computes its rows during construction. They then put the logo, the date
 * range and the source's four averages into the parameter map and fill the compiled template
 * loaded from resources. execute() also exports the filled report to a file in the report's
 * directory in the configured format and hands it on for delivery, while execute(int) returns the
 * filled JasperPrint to its caller.
 */
package frontoffice.Database.Reporting.Benchmark.MaxEnergy;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportMaxEnergy extends BasicReport implements IJasperReport
{
	File file= null;
	File dir= null;
	/**
	 * Becomes date-only for the periods listed in the constructor; the export file name uses
	 * fileDateFormat instead.
	 */
	String dateFormat= "dd.MM.yyyy HH:mm"; 
	String fileDateFormat= "ddMMyyyyHHmmss"; 
	/**
	 * User objects of the report, loaded by execute or lazily by objectList().
	 */
	DBObjectList<DBObject> objectList= null;

	
	public ReportMaxEnergy(Report report) throws Exception
	{
		super(report);
		// periods in seconds: 30 days, one week, one day
		if(report.getPeriod()== 2592000 || report.getPeriod()== 604800 || report.getPeriod()== 86400)
		{
			dateFormat= "dd.MM.yyyy"; 
		}

		this.checkDir(report);
		dir= new File(report.getDirName());
	}
	
	/**
	 * Thread.dumpStack only prints the current stack trace to standard error; nothing is written
	 * to fw.
	 */
	public void writeAll (Writer fw)
	{
		Thread.dumpStack();
	}

	/**
	 * Behaves the same as writeAll.
	 */
	@Override
	public void writeAllPrint (Writer fw)
	{
		Thread.dumpStack();
	}

	public void execute()
	{
		File file= null;
		ArrayList<File> fileList= new ArrayList<File>();

		try
		{
			objectList= report.userObjects();
			this.setMax(1);
			
			// Loads the compiled template whose location ReportSource derives from
			// MaxEnergySource.
			URL u= Loader.getDefault().loadResource(ReportSource.getJasperURL(MaxEnergySource.class));
			
			JasperReport jasperReport= (JasperReport) JRLoader.loadObject(u);
			JasperPrint jasperPrint= null;
			
			File folder= null;
			String fileName= null;
			Map<String, Object> parameters= null; 
			
			ArrayList<StructureDataSource> list= new ArrayList<StructureDataSource>();
			// Other object types are ignored, so a report with none of these yields an empty row
			// list.
			for (DBObject o : objectList)
			{
				if(o instanceof StructureDataSource)
				{
					list.add((StructureDataSource) o);
				}
			}
			
			folder= new File(report.getDirName());
			if(!folder.exists())
			{
				folder.mkdirs();
			}
			
			// Construction already computes the rows and averages, so the getters below return
			// their final values.
			MaxEnergySource peakSource= new MaxEnergySource(list, report.getFromTime(), report.getTillTime());
			
			parameters= new HashMap<String, Object>();

			// A report picture overrides the default logo resource.
			Picture picture= report.getPicture();
			if (picture != null)
			{
				ImageIcon ico= new ImageIcon(picture.getData());
				parameters.put("logo", ico.getImage());
			}
			else parameters.put("logo", Loader.getDefault().loadPngImage("report_fo"));
			
			// Dates always have day precision here, whatever dateFormat holds.
			parameters.put("pFrom", DateTool.getTimeString("dd.MM.yyyy",report.getFromTime()));
			parameters.put("pTill", DateTool.getTimeString("dd.MM.yyyy",report.getTillTime()));
			
			
			
			
			// Jasper looks parameters up by name, so these keys are the names the template reads.
			parameters.put("pSummeAlarmeAVG", peakSource.getSummeAlarmeAVG());
			parameters.put("pKostenFlaecheAVG", peakSource.getKostenFlaecheAVG());
			parameters.put("pKostenMAAVG", peakSource.getKostenMAAVG());
			parameters.put("pKostenStundeAVG", peakSource.getKostenStundeAVG());
			
			
			// Parameters are stored on the source and read back through getParams for filling.
			peakSource.setParams(parameters);
			
			jasperPrint= JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));

			// Absolute folder path plus the report's own file name formatted with fileDateFormat;
			// the extension is appended per file type below.
			fileName= folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(fileDateFormat);
			
			// file types: 3 = PDF, 4 = RTF, 2 = Excel, otherwise HTML
			if(report.getFileType() == Report.FILETYPE_PDF)
			{
				file= new File(fileName+".pdf");
				JasperExportManager.exportReportToPdfFile(jasperPrint, fileName+".pdf");
			}
			else if(report.getFileType() == Report.FILETYPE_RTF)
			{
				JRRtfExporter exporter= new JRRtfExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				file= new File(fileName+".rtf");
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
				exporter.exportReport();
			}
			else if(report.getFileType() == Report.FILETYPE_EXCEL)
			{
				JRXlsExporter exporter = new JRXlsExporter();
		        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		        file= new File(fileName+".xls");
		        exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		        exporter.exportReport();	
			}
			else
			{
				file= new File(fileName+".html");
				JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName+".html");
			}
			
			// Only a file that exists after export is delivered. An exception during export jumps
			// to the catch block and skips delivery entirely.
			if(file != null)
			{
				if(file.exists())
				{
					fileList.add(file);
				}
			}
			
			// Passes the user objects and the exported files to the base class's
			// checkWriteMailOrFTP.
			this.checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch(Exception ex)
		{ex.printStackTrace();}

	}


	/**
	 * Loads the user objects once. If loading throws, the trace is printed and null is returned,
	 * which makes execute(int) fail in its loop and return null.
	 */
	public DBObjectList<DBObject> objectList()
	{
		if(objectList == null)
		{
			try
			{
				objectList= report.userObjects();
			}
			catch(Exception ex)
			{ex.printStackTrace();}
		}
		
		return objectList;
	}
	
	/**
	 * The whole selection renders as one print, so execute(int) never reads its index.
	 */
	@Override
	public int getObjectCount()
	{
		return 1;
	}
	
	/**
	 * Uses the same parameters and fill as execute(), but exports nothing; returns null when
	 * anything throws.
	 */
	@Override
	public JasperPrint execute(int index)
	{
		JasperPrint jasperPrint= null;
		Map<String, Object> parameters= null; 
		
		
		try
		{
			ArrayList<StructureDataSource> list= new ArrayList<StructureDataSource>();
			for (DBObject o : objectList())
			{
				if(o instanceof StructureDataSource)
				{
					list.add((StructureDataSource) o);
				}
			}
			
			
			MaxEnergySource peakSource= new MaxEnergySource(list, report.getFromTime(), report.getTillTime());
			
			parameters= new HashMap<String, Object>();

			Picture picture= report.getPicture();
			if (picture != null)
			{
				ImageIcon ico= new ImageIcon(picture.getData());
				parameters.put("logo", ico.getImage());
			}
			else parameters.put("logo", Loader.getDefault().loadPngImage("report_fo"));
			
			parameters.put("pFrom", DateTool.getTimeString("dd.MM.yyyy",report.getFromTime()));
			parameters.put("pTill", DateTool.getTimeString("dd.MM.yyyy",report.getTillTime()));
			
			parameters.put("pSummeAlarmeAVG", peakSource.getSummeAlarmeAVG());
			parameters.put("pKostenFlaecheAVG", peakSource.getKostenFlaecheAVG());
			parameters.put("pKostenMAAVG", peakSource.getKostenMAAVG());
			parameters.put("pKostenStundeAVG", peakSource.getKostenStundeAVG());
			
			
			peakSource.setParams(parameters);
			
			URL u= Loader.getDefault().loadResource(ReportSource.getJasperURL(MaxEnergySource.class));
			JasperReport jasperReport= (JasperReport) JRLoader.loadObject(u);
			
			jasperPrint= JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));

			return jasperPrint;
		}
		catch(Exception ex)
		{ex.printStackTrace();}
		
		return jasperPrint;
	}
	
	/**
	 * URL of the uncompiled template for the same class, unlike the compiled one used for filling.
	 */
	@Override
	public URL getJRXML() 
	{
		URL u= Loader.getDefault().loadResource(ReportSource.getJrxmlURL(MaxEnergySource.class));
		return u;
	}


	
}
