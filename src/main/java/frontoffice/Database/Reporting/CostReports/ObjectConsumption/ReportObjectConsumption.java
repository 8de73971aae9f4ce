/*
 * Runs the consumption report for each structure the report's user may see and writes one file per
 * structure into a subfolder named after it. execute loads the compiled template once. For each
 * structure it builds a consumption-only billing for the report's time window, fills the template
 * from a ConsumptionSource and exports by the report's file type, collecting the files for
 * delivery by mail or FTP. execute(int) and getObjectCount serve single-structure output through
 * the lazily cached objectList. Failures are printed rather than thrown, so callers see fewer
 * files or a null print.
 */
package frontoffice.Database.Reporting.CostReports.ObjectConsumption;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingCreator;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.Structure;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public	class ReportObjectConsumption extends BasicReport implements 
				IJasperReport
{
	File file = null;
	File dir = null;	
	/**
	 * Display date pattern; the constructor shortens it to date only for day, week and month
	 * periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Pattern handed to report.getFileName to stamp each output file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	/**
	 * Structures to report on, filled by execute or lazily by objectList.
	 */
	DBObjectList<Structure> objectList = null;
	
	public ReportObjectConsumption(Report report) throws Exception
	{		
		
		super(report);
		// Monat, Woche, Tag (in Sekunden): ohne Uhrzeit
		if (report.getPeriod()==2592000 ||
			report.getPeriod()==604800 ||
			report.getPeriod()==86400)
			dateFormat ="dd.MM.yyyy";	
		
		dir = new File(report.getDirName());
		
		checkDir(report);	
	}	
	
	/**
	 * No plain text output is produced; both writer methods only print a stack trace and write
	 * nothing.
	 */
	public void writeAll(Writer writer)
	{		
		Thread.dumpStack();
	}	
	
	public void writeAllPrint(Writer writer)
	{		
		Thread.dumpStack();
	}		
			
	public void execute()
	{
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try
		{				
			objectList = report.userStructureObjects();
		    // Progress runs from 1 up to the number of structures and advances once per structure,
		    // before that structure's work.
		    setMax(objectList.size());					  
		    int pos = 0;		    
			// The template is loaded once and reused for every structure.
			URL url = Loader.getDefault().loadResource(ReportSource.getJasperURL(ConsumptionSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
		    File folder = null;
		    String fileName = null;
		    Billing billing = null;
		    for (Structure structure : objectList)
		    {
		    	pos++;
	        	reportProgress(pos);
	        	// Each structure's file goes into its own subfolder, created together with any
	        	// missing parent folders.
	        	folder = new File(report.getDirName()+System.getProperty("file.separator")+structure.getName());
	        	if (!folder.exists()) folder.mkdirs();
	        	billing = BillingCreator.getDefault().create(structure,BillingCreator.TYPE_ONLY_CONSUMPTION,report.getFromTime(),report.getTillTime());
	        	ConsumptionSource consumptionSource = new ConsumptionSource(billing, structure);
	        	// The params must come from the same source as the data, since createList put
	        	// P_SumPriceGes into that map.
	        	JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, consumptionSource.getParams(),consumptionSource.create(jasperReport)); 
	        	fileName = folder.getAbsolutePath()+System.getProperty("file.separator")+report.getFileName(structure.getName(), fileDateFormat);
	        	// PDF, RTF and Excel each get their own exporter; any other file type falls
	        	// through to HTML.
	        	if (report.getFileType()==Report.FILETYPE_PDF) // PDF	        		
	        	{
	        		file = new File(fileName+".pdf");
	        		JasperExportManager.exportReportToPdfFile(jasperPrint,fileName+".pdf"); 	        	
	        	}
	        	else if (report.getFileType()==Report.FILETYPE_RTF) //RTF
	        	{
	        		JRRtfExporter exporter = new JRRtfExporter();
		            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);	       	             
		            file = new File(fileName+".rtf");
		            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);

		            exporter.exportReport();
	        	}	        	
	        	else if (report.getFileType()==Report.FILETYPE_EXCEL) //Excel	        		
	        	{
	        		JRXlsExporter exporter = new JRXlsExporter();
		            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);	  
		            file = new File(fileName+".xls");
		            exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		            exporter.exportReport();		            
	        	}
	        	else	        	
	        	{
	        		file = new File(fileName+".html"); //HTML
	        		JasperExportManager.exportReportToHtmlFile(jasperPrint,fileName+".html");	      
	        	}	    
	        	// Only files the exporter actually wrote are passed on for delivery.
	        	if (file!=null && file.exists()) fileList.add(file);
		    }
		    // Reached only when every structure succeeded. An exception in any structure skips the
		    // remaining structures and the delivery.
		    checkWriteMailOrFTP(report,objectList, fileList);		    
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}		
	
	/**
	 * Loads the structure list on first use and caches it; if loading fails the field stays null
	 * and the next call tries again.
	 */
	public DBObjectList<Structure> objectList()
	{
		if (objectList == null)
		{
			try
			{
				objectList = report.userStructureObjects();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return objectList;
	}
	
	public int getObjectCount()
	{
		return objectList().size();
	}
	
	/**
	 * Builds the print for one structure by its position in objectList and reloads the template on
	 * each call; returns null if anything fails.
	 */
	public JasperPrint execute(int index)
	{		
		JasperPrint jasperPrint = null;
		try
		{
			Structure structure = objectList().get(index);      	
        	Billing billing =BillingCreator.getDefault().create(structure,BillingCreator.TYPE_ONLY_CONSUMPTION,report.getFromTime(),report.getTillTime());  	         
	        ConsumptionSource structureSource = new ConsumptionSource(billing, structure);   		    	       
			URL url = Loader.getDefault().loadResource(ReportSource.getJasperURL(ConsumptionSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
			jasperPrint = JasperFillManager.fillReport(jasperReport, structureSource.getParams(),structureSource.create(jasperReport)); 
		} 
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return jasperPrint;		
	}
	
	/**
	 * Location of the template source, as opposed to the compiled form loaded in execute.
	 */
	public URL getJRXML()
	{		
		URL url = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ConsumptionSource.class));		
		return url;
	}
}
