/*
 * Builds one JasperReports document for each selected time-value object of a report, covering the
 * report's from/till range. execute() loads the compiled template once. For each object it creates
 * an output folder and collects weekday values from MonthCostSource and two chart images into a
 * parameter map. It then fills the template and exports the result as PDF, RTF, XLS or HTML, and
 * hands the files that exist to checkWriteMailOrFTP. getObjectCount() and execute(int) build the
 * same parameters for one object at a time without writing files, and they share the cached
 * objectList field with execute().
 */
package frontoffice.Database.Reporting.Consulting.MonthCost;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.TimeValueInterface;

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

public class ReportMonthCost extends BasicReport implements IJasperReport
{
	File file=null;
	File dir=null;
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";

	/**
	 * Objects selected for the report, cached by execute() and objectList(); execute(int) reads
	 * entries from it by index.
	 */
	DBObjectList<DBObject> objectList=null;

	
	/**
	 * A period value other than the three listed keeps the default pattern with hours and minutes.
	 */
	public ReportMonthCost(Report report) throws Exception
	{
		super(report);

		// month, week or day period: no time of day in the date format
		if(report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400)
		{
			dateFormat="dd.MM.yyyy";
		}
		
		checkDir(report);

		this.dir=new File(report.getDirName());
	}
	
	/**
	 * Neither writer method writes anything to fw; each only prints the current stack trace.
	 */
	public void writeAll(Writer fw)
	{
		Thread.dumpStack();
	}

	public void writeAllPrint(Writer fw)
	{
		Thread.dumpStack();
	}

	public void execute()
	{
		File file=null;
		ArrayList<File> fileList=new ArrayList<File>();
		try
		{
			objectList=report.userObjects();

			// Progress runs up to the object count, and pos advances before the type check, so
			// objects that are skipped still count toward the maximum.
			setMax(objectList.size());

			int pos=0;
			
			// The compiled template is loaded once here and reused for every object in the loop.
			URL u=Loader.getDefault().loadResource(ReportSource.getJasperURL(MonthCostSource.class));
			JasperReport jasperReport=(JasperReport)JRLoader.loadObject(u);

			File folder=null;
			String fileName=null;
			
			Map<String,Object> params=null;
	        MonthCostChart chart = null;

			TimeValueInterface object=null;
			for(DBObject o:objectList)
			{
				pos++;
				reportProgress(pos);
				if(o instanceof TimeValueInterface)
				{
					object=(TimeValueInterface)o;
					
					// Each object gets its own subfolder of the report directory, named after the
					// object once the name has passed through getValidFileName.
					folder=new File(report.getDirName()+System.getProperty("file.separator")+getValidFileName(object.getName()));
					if(!folder.exists())
					{
						folder.mkdirs();
					}

					// The folder is recorded on the object's report entry and stored only when no
					// target folder is set yet or it already equals this folder; a different
					// folder set elsewhere is left unchanged.
					if(o.getReportObject()!=null && (o.getReportObject().getTargetFolder()==null || o.getReportObject().getTargetFolder().equals(folder.getAbsolutePath())))
					{
						o.getReportObject().setTargetFolder(folder.getAbsolutePath());
						o.getReportObject().store();
					}


			        // The source, the month chart and the day chart all cover the same range from
			        // report.getFromTime() to report.getTillTime().
			        MonthCostSource peakSource = new MonthCostSource(object,report.getFromTime(),report.getTillTime());

					params=new HashMap<String,Object>();

			        chart = new MonthCostChart(object,report.getFromTime(),report.getTillTime());
	
			        DaySource daySource = new DaySource(object,report.getFromTime(),report.getTillTime());
			        DayCostChart dayCostChart = new DayCostChart(daySource);

					// A picture set on the report becomes the logo; otherwise the built-in
					// report_fo PNG is used.
					Picture picture = report.getPicture();
					if(picture!=null)
					{
						ImageIcon ico = new ImageIcon(picture.getData());
						params.put("logo",ico.getImage());
					}
					else
					{
						params.put("logo",Loader.getDefault().loadPngImage("report_fo"));				
					}				
	
			        // The title is prefixed with the owner: channel C1 on device D gives D/C1, a
			        // measure position on net N gives N/ followed by its name, and any other
			        // object gives just its own name.
			        String name=null;
			        if(object instanceof Channel)
			        {
			        	name=((Channel)object).getDevice().getName()+"/"+object.getName();
			        }
			        else if(object instanceof MeasurePos)
			        {
			        	name=((MeasurePos)object).getNet().getName()+"/"+object.getName();
			        }
			        else
			        {
			        	name=object.getName();
			        }
	
			        params.put("pObjectName",name);
			        
			        // The seven getAVG and seven getPos values, Monday to Sunday, are copied from
			        // the source under the parameter names the template expects.
			        params.put("pAVGMontag", peakSource.getAVGMontag());
			        params.put("pAVGDienstag", peakSource.getAVGDienstag());
			        params.put("pAVGMittwoch", peakSource.getAVGMittwoch());
			        params.put("pAVGDonnerstag", peakSource.getAVGDonnerstag());
			        params.put("pAVGFreitag", peakSource.getAVGFreitag());
			        params.put("pAVGSamstag", peakSource.getAVGSamstag());
			        params.put("pAVGSonntag", peakSource.getAVGSonntag());
			        
			        params.put("pPosMontag",peakSource.getPosMontag());
			        params.put("pPosDienstag",peakSource.getPosDienstag());
			        params.put("pPosMittwoch",peakSource.getPosMittwoch());
			        params.put("pPosDonnerstag",peakSource.getPosDonnerstag());
			        params.put("pPosFreitag",peakSource.getPosFreitag());
			        params.put("pPosSamstag",peakSource.getPosSamstag());
			        params.put("pPosSonntag",peakSource.getPosSonntag());

			        
			        params.put("pChart", chart.getChart(600,300));
			        params.put("pDayChart",dayCostChart.getChart(750,350));

			        // The fill uses the map as read back through getParams() together with the
			        // data source built by create(), so setParams must come first.
			        peakSource.setParams(params);
					
					JasperPrint jasperPrint=JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
	
					// Full path without an extension: the object's folder plus report.getFileName
					// for the object name and fileDateFormat; each branch below appends the
					// matching extension.
					fileName=folder.getAbsolutePath()+System.getProperty("file.separator")+report.getFileName(object.getName(),this.fileDateFormat);
	
					
					if(report.getFileType()==Report.FILETYPE_PDF)
					{
						file=new File(fileName+".pdf");
						JasperExportManager.exportReportToPdfFile(jasperPrint, fileName+".pdf");
					}
					else if(report.getFileType()==Report.FILETYPE_RTF)
					{
						JRRtfExporter exporter = new JRRtfExporter();
				        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
						file=new File(fileName+".rtf");
				        exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
				        exporter.exportReport();
					}
					else if(report.getFileType()==Report.FILETYPE_EXCEL)
					{
				        JRXlsExporter exporter = new JRXlsExporter();
				        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
						file=new File(fileName+".xls");
				        exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
				        exporter.exportReport();
					}
					else 
					{					
						// Any file type other than PDF, RTF or Excel falls back to HTML.
						file=new File(fileName+".html");
						JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName+".html");
					}
					
					// Only files that exist after the export are collected, so an export that
					// produced nothing is not passed on.
					if(file!=null && file.exists())
					{
						fileList.add(file);
					}
				}
			}

			// Runs once after the loop with all collected files; an exception anywhere in the loop
			// skips this step and is only printed.
			checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the report's objects on the first call and caches them; if loading throws, the trace
	 * is printed and the field stays null.
	 */
	public DBObjectList<DBObject> objectList()
	{
		if(objectList==null)
		{
			try
			{
				objectList=report.userObjects();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return objectList;
	}
	
	/** 
	 * @see frontoffice.Database.Reporting.IJasperReport#getObjectCount()
	 */
	public int getObjectCount()
	{
		return objectList().size();
	}

	/** 
	 * @see frontoffice.Database.Reporting.IJasperReport#execute(int)
	 */
	public JasperPrint execute(int index)
	{
		// Builds the same parameters as the loop in execute() for the object at index but writes
		// no file; returns null when the object is not a TimeValueInterface or an exception
		// occurs.
		JasperPrint jasperPrint=null;

		Map<String,Object> params=null;
        MonthCostChart chart = null;

		
		try
		{
			// Reads the cached field directly, so objectList must already be loaded, as
			// getObjectCount() does through objectList().
			DBObject o=objectList.get(index);
			
			
			if(o instanceof TimeValueInterface)
			{
				TimeValueInterface object=(TimeValueInterface)o;

		        MonthCostSource peakSource = new MonthCostSource(object,report.getFromTime(),report.getTillTime());
					
				params=new HashMap<String,Object>();
		
		        chart = new MonthCostChart(object,report.getFromTime(),report.getTillTime());

		        String name=null;
		        if(object instanceof Channel)
		        {
		        	name=((Channel)object).getDevice().getName()+"/"+object.getName();
		        }
		        else if(object instanceof MeasurePos)
		        {
		        	name=((MeasurePos)object).getNet().getName()+"/"+object.getName();
		        }
		        else
		        {
		        	name=object.getName();
		        }
		        params.put("pObjectName",name);

		        Picture picture = report.getPicture();
				if(picture!=null)
				{
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("logo",ico.getImage());
				}
				else
				{
					params.put("logo",Loader.getDefault().loadPngImage("report_fo"));				
				}

		        
		        DaySource daySource = new DaySource(object,report.getFromTime(),report.getTillTime());
		        DayCostChart dayCostChart = new DayCostChart(daySource);

				params.put("pChart", chart.getChart(600,300));
		        params.put("pDayChart",dayCostChart.getChart(750,350));
		        
		        params.put("pAVGMontag", peakSource.getAVGMontag());
		        params.put("pAVGDienstag", peakSource.getAVGDienstag());
		        params.put("pAVGMittwoch", peakSource.getAVGMittwoch());
		        params.put("pAVGDonnerstag", peakSource.getAVGDonnerstag());
		        params.put("pAVGFreitag", peakSource.getAVGFreitag());
		        params.put("pAVGSamstag", peakSource.getAVGSamstag());
		        params.put("pAVGSonntag", peakSource.getAVGSonntag());
		        
		        params.put("pPosMontag",peakSource.getPosMontag());
		        params.put("pPosDienstag",peakSource.getPosDienstag());
		        params.put("pPosMittwoch",peakSource.getPosMittwoch());
		        params.put("pPosDonnerstag",peakSource.getPosDonnerstag());
		        params.put("pPosFreitag",peakSource.getPosFreitag());
		        params.put("pPosSamstag",peakSource.getPosSamstag());
		        params.put("pPosSonntag",peakSource.getPosSonntag());

		        
		        peakSource.setParams(params);
		
			        						
				// Unlike execute(), this loads the compiled template again on every call.
				URL u=Loader.getDefault().loadResource(ReportSource.getJasperURL(MonthCostSource.class));
				JasperReport jasperReport=(JasperReport)JRLoader.loadObject(u);
				
				jasperPrint=JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return jasperPrint;
	}


	/** 
	 * @see frontoffice.Database.Reporting.IJasperReport#getJRXML()
	 */
	public URL getJRXML() 
	{
		// Returns the location of the source .jrxml template for MonthCostSource, as opposed to
		// the compiled template used for filling.
		URL u=Loader.getDefault().loadResource(ReportSource.getJrxmlURL(MonthCostSource.class));
		return u;
	}


}
