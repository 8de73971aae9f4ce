/*
 * Builds the yearly top-consumption benchmark as a JasperReports document. The selected user
 * objects are filtered to those implementing TimeValueInterface. They go, with the report start
 * time, to a TCYSource, whose totals, averages, percentages, year labels and time range become
 * fill parameters. A logo and a 1200×800 chart image from TCYBarChart are added to those
 * parameters. execute() fills the compiled template, exports one file in the report's file type
 * and hands it to checkWriteMailOrFTP, while execute(int) only returns the filled print; both
 * catch and print every exception instead of throwing.
 */
package frontoffice.Database.Reporting.Benchmark.TopConsumptionYear;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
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

public class ReportTCY extends BasicReport implements IJasperReport {
	/**
	 * Parameter key read in the constructor; the resulting flag is passed to every TCYSource this
	 * class builds.
	 */
	public static final String USE_SOURCE_NAME = "USE_SOURCE_NAME";  
	File file=null;
	File dir=null;
	String dateFormat="dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern given to report.getFileName when the export file is named.
	 */
	String fileDateFormat="ddMMyyyyHHmmss";
	/**
	 * Cached selection, filled by execute() or lazily by objectList().
	 */
	DBObjectList<DBObject>   objectList=null;
	boolean useSourceName=false;
	
	
	
	public ReportTCY(Report report) throws Exception {
		super(report);
		
		// Must follow super(report), which provides the report field read here.
		useSourceName=this.report.getParaBoolean(USE_SOURCE_NAME);
		// month, week or day periods show the date without time
		if(report.getPeriod()==2592000
		|| report.getPeriod()==604800
		|| report.getPeriod()==86400) {
			// Every other period keeps the dd.MM.yyyy HH:mm pattern.
			dateFormat="dd.MM.yyyy";
		}
		checkDir(report);
		dir=new File(report.getDirName());
	}

	/**
	 * Writes nothing to fw; it only prints the current call stack to standard error.
	 */
	public void writeAll(Writer fw) {
		Thread.dumpStack();
	}	
	
	@Override
	public void writeAllPrint(Writer fw) {
		// Same behaviour as writeAll: no output, only a stack dump.
		Thread.dumpStack();
	}
	
	public void execute() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			// Reloaded on each run, overwriting anything cached by objectList().
			objectList=report.userObjects();
			setMax(1);
			
			URL u=Loader.getDefault().loadResource(ReportSource.getJasperURL(TCYSource.class));
			JasperReport jasperReport=(JasperReport)JRLoader.loadObject(u);
			
			File folder=null;
			String fileName=null;
			Map params= null;
			ArrayList<TimeValueInterface> list=new ArrayList<TimeValueInterface>();
			// Objects that do not implement TimeValueInterface are dropped silently, so TCYSource
			// may receive an empty list.
			for(DBObject o:objectList) {
				if(o instanceof TimeValueInterface) {
					list.add((TimeValueInterface)o);
				}
			}
				
				folder = new File(report.getDirName());
				// Creates the output folder and any missing parents before an exporter writes into
				// it.
				if (!folder.exists()) {
					folder.mkdirs();
				}	
				TCYSource peakSource=new TCYSource(list,report.getFromTime(),useSourceName);
				params=new HashMap();
				Picture picture=report.getPicture();
				// A report-specific picture replaces the bundled default logo; its bytes are
				// decoded through ImageIcon.
				if(picture!=null) {
					ImageIcon ico=new ImageIcon(picture.getData());
					params.put("logo",ico.getImage());
				}
				else {
					params.put("logo",Loader.getDefault().loadPngImage("report_fo"));
				}
				
				params.put("pAvgAktuellesJahr", peakSource.getAvgAktuell());
				params.put("pAvgVorjahr", peakSource.getAvgVorjahr());
				params.put("pSumAktuellesJahr", peakSource.getSumAktuell());
				params.put("pSumVorjahr", peakSource.getSumVorjahr());
				params.put("pProzentAktuell", peakSource.getProzentAktuell());
				params.put("pProzentVorjahr", peakSource.getProzentVorjahr());
				params.put("pVorjahr", peakSource.getVorjahr());
				params.put("pAktuellesJahr", peakSource.getAktuellesJahr());				
				params.put("pZeitVon", peakSource.getZeitVon());
				params.put("pZeitBis", peakSource.getZeitBis());
				params.put("pZeitRaum", peakSource.getZeitRaum());
				
				TCYBarChart mychart=new TCYBarChart(peakSource);
				// The chart is rendered once to a 1200×800 bitmap, so the template receives an
				// image, not a live chart.
				params.put("mychart", mychart.getChart(1200,800));
				peakSource.setParams(params);
				// Fills the compiled template with the parameter map read back from peakSource and
				// the data source that peakSource builds for this template.
				JasperPrint jasperPrint=JasperFillManager.fillReport(jasperReport,peakSource.getParams(),peakSource.create(jasperReport));
				// Output folder plus the name getFileName derives with the ddMMyyyyHHmmss pattern;
				// each branch below appends its own extension.
				fileName=folder.getAbsolutePath()+System.getProperty("file.separator")+report.getFileName(fileDateFormat);
				// file types: 3 = PDF, 4 = RTF, 2 = Excel, otherwise HTML
				if(report.getFileType()==Report.FILETYPE_PDF) {
					file=new File(fileName+".pdf");
					JasperExportManager.exportReportToPdfFile(jasperPrint,fileName+".pdf");
				}
				else if(report.getFileType()==Report.FILETYPE_RTF) {
					JRRtfExporter exporter=new JRRtfExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT,jasperPrint);
					file=new File(fileName+".rtf");
		            exporter.setParameter(JRExporterParameter.OUTPUT_FILE,file);
		            exporter.exportReport();
				}
				else if(report.getFileType()==Report.FILETYPE_EXCEL) {
					JRXlsExporter exporter=new JRXlsExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT,jasperPrint);
					file=new File(fileName+".xls");
		            exporter.setParameter(JRExporterParameter.OUTPUT_FILE,file);
		            exporter.exportReport();
				}
				else {
					file=new File(fileName+".html");
					JasperExportManager.exportReportToHtmlFile(jasperPrint,fileName+".html");
				}
				// Only a file that exists on disk is delivered. An exception during export jumps
				// to the catch, so checkWriteMailOrFTP is not reached.
				if(file!=null && file.exists()) {
					fileList.add(file);
				}
			    checkWriteMailOrFTP(report,objectList,fileList);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the selection on first use. If loading throws, null is returned, and the loop in
	 * execute(int) then fails inside its own try and yields null.
	 */
	public DBObjectList<DBObject> objectList() {
		if(objectList==null) {
			try {
				objectList=report.userObjects();
			} catch(Exception e) {
				e.printStackTrace();
			}			
		}
		return objectList;
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint=null;
		Map params= null;
		try {
			ArrayList<TimeValueInterface> list=new ArrayList<TimeValueInterface>();
			for(DBObject o:objectList()) {
				if(o instanceof TimeValueInterface) {
					list.add((TimeValueInterface)o);
				}
			}
			
			TCYSource peakSource=new TCYSource(list,report.getFromTime(),useSourceName);
			params=new HashMap();
			Picture picture=report.getPicture();
			if(picture!=null) {
				ImageIcon ico=new ImageIcon(picture.getData());
				params.put("logo",ico.getImage());
			}
			else {
				params.put("logo",Loader.getDefault().loadPngImage("report_fo"));
			}
			params.put("pVorjahr", peakSource.getVorjahr());
			params.put("pAktuellesJahr", peakSource.getAktuellesJahr());
			
			params.put("pAvgAktuellesJahr", peakSource.getAvgAktuell());
			params.put("pAvgVorjahr", peakSource.getAvgVorjahr());
			params.put("pSumAktuellesJahr", peakSource.getSumAktuell());
			params.put("pSumVorjahr", peakSource.getSumVorjahr());
			params.put("pProzentAktuell", peakSource.getProzentAktuell());
			params.put("pProzentVorjahr", peakSource.getProzentVorjahr());
			
			params.put("pZeitVon", peakSource.getZeitVon());
			params.put("pZeitBis", peakSource.getZeitBis());
			params.put("pZeitRaum", peakSource.getZeitRaum());
			TCYBarChart mychart=new TCYBarChart(peakSource);
			params.put("mychart", mychart.getChart(1200,800));
			peakSource.setParams(params);
			URL u=Loader.getDefault().loadResource(ReportSource.getJasperURL(TCYSource.class));
			JasperReport jasperReport=(JasperReport)JRLoader.loadObject(u);
			jasperPrint=JasperFillManager.fillReport(jasperReport,peakSource.getParams(),peakSource.create(jasperReport));
			return jasperPrint;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jasperPrint;
	}

	@Override
	public URL getJRXML() {
		// Returns the template source URL, whereas both execute methods load the compiled form via
		// getJasperURL.
		URL u=Loader.getDefault().loadResource(ReportSource.getJrxmlURL(TCYSource.class));
		return u;
	}
}
