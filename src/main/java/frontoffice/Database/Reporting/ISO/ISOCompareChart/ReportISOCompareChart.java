/*
 * Builds one ISO compare chart report per selected object that carries time values. The
 * constructor checks the target folder, and execute() writes one file per object in the chosen
 * format and passes the files to checkWriteMailOrFTP. execute(int) returns a filled page for a
 * single object for preview. Both paths build the same parameter map: logos, an SVG chart from
 * getSVG, title, subtitle, footer and date range. Both fill the compiled report with the data from
 * ISOCompareChartSource. The object list is loaded once and shared through the objectList field,
 * either by execute() or lazily by objectList().
 */
package frontoffice.Database.Reporting.ISO.ISOCompareChart;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.awt.Rectangle;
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
import net.sf.jasperreports.renderers.BatikRenderer;

import org.jfree.svg.SVGGraphics2D;

public class ReportISOCompareChart extends BasicReport implements IJasperReport {
	File file = null;
	File dir = null;
	
	String dateFormat ="dd.MM.yyyy HH:mm";
	String fileDateFormat ="ddMMyyyyHHmmss";
	
	DBObjectList<DBObject> objectList = null;
	
	/**
	 * Throws if a non-empty folder name points to a folder that does not exist, so a report is
	 * never set up for a missing folder. An empty or null folder name is allowed, and execute()
	 * then writes relative to the working directory.
	 */
	public ReportISOCompareChart(Report report) throws Exception{
		super(report);
		// monthly, weekly or daily period (in seconds)
		if(report.getPeriod() ==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400 )
			dateFormat ="dd.MM.yyyy";
		if(report.getDirName()!=null && report.getDirName().length() > 0){
			dir = new File(report.getDirName());
			if(!dir.exists()) throw new Exception("Folder: " + report.getDirName() + " not exists");
		}
		
	}
	
	public void writeAll(Writer fw){
		Thread.dumpStack();
	}

	@Override
	public void writeAllPrint(Writer fw){
		Thread.dumpStack();
	}
	
	/**
	 * Draws the JFreeChart of the given chart onto a fixed 620 by 370 SVG canvas and wraps the SVG
	 * text in a BatikRenderer for the report's image field. Any failure is printed and null is
	 * returned, so the pChart parameter is then null.
	 */
	public BatikRenderer getSVG(ISOCompareChart chart){
		BatikRenderer ret = null;
  		try{
  			int width = 620 ;
  			int height = 370 ;
  			SVGGraphics2D g2 = new SVGGraphics2D(width, height);
  			Rectangle r = new Rectangle(0, 0, width, height);
  			chart.getJFreeChart().draw(g2, r);
  			ret = BatikRenderer.getInstanceFromText(g2.getSVGDocument());
  		}catch (Exception e) {
			e.printStackTrace();
		}
  		return ret;
	}

	
	/**
	 * Each object that carries time values goes through the same steps: build the source and
	 * chart, fill the report, export it to a file and collect the file. At the end, all collected
	 * files go to checkWriteMailOrFTP. An exception stops the loop, and the files collected so far
	 * are neither mailed nor uploaded.
	 */
	public void execute(){
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>(); 
		try{
				objectList = report.userObjects();
				// The maximum is getObjectCount(), which is always 1. pos, however, is raised once
				// for every object and once more for each object with time values.
				setMax(getObjectCount());
				
				int pos = 0;
				
				// The compiled report is loaded once, before the loop, and reused for every
				// object.
				URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareChartSource.class));
				JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
				JasperPrint jasperPrint;
				File folder = null;
				String fileName = null;
				Map<String, Object> params = null;
				
				ISOCompareChart chart = null;			
				TimeValueInterface object = null;
				for(DBObject o : objectList){
					pos++;
					reportProgress(pos);
					
					if(o instanceof TimeValueInterface){
						object=(TimeValueInterface) o;
						pos++;
						reportProgress(pos);
						
						// A null folder name becomes "", and the file path then resolves against
						// the working directory.
						folder = new File(report.getDirName() != null ? report.getDirName() : "");
						if(!folder.exists()){
							folder.mkdirs();
						}
								
						ISOCompareChartSource peakSource = new ISOCompareChartSource(report, object);
						params = new HashMap<String, Object>();
						chart = new ISOCompareChart(peakSource);	
						
						// Custom header and footer logos come from the report's stored pictures.
						// Where none is set, the built-in "report_fo" image is used instead.
						Picture picture = report.getPicture();		
						if(picture != null){
							ImageIcon ico = new ImageIcon(picture.getData());
							params.put("pLogo", ico.getImage());
						}else{
							params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
						}
						Picture secPicture = report.getSecPicture();
						if(secPicture != null){
							ImageIcon ico = new ImageIcon(secPicture.getData());
							params.put("pLogoFooter", ico.getImage());
						}else{
							params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
						}
						
						params.put("pChart", getSVG(chart));
						params.put("pTitle", report.getTitle());
						params.put("pSubTitle", peakSource.getSubTitle());
						params.put("pFooter", report.getFooter());
						params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
						params.put("pDate", "Erstellt: "+DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
						
						peakSource.setParams(params);
						jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
						// Only the page at index 1, the second page, is removed when the fill
						// yields more than one page.
						if(jasperPrint.getPages().size()>1) jasperPrint.removePage(1);
						// The file name uses fileDateFormat. Each object's name is first passed
						// through getValidFileName, so that it can be used in a path.
						fileName = folder.getAbsolutePath()+System.getProperty("file.separator")+report.getFileName(getValidFileName(object.getName()), fileDateFormat);
						// PDF, RTF and Excel get their own exporters. Every other file type falls
						// through to HTML.
						if(report.getFileType() == Report.FILETYPE_PDF){
							file = new File(fileName+".pdf");
							JasperExportManager.exportReportToPdfFile(jasperPrint, fileName+".pdf");
						}else if(report.getFileType() == Report.FILETYPE_RTF){
							JRRtfExporter exporter = new JRRtfExporter();
							exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
							file = new File(fileName+".rtf");
							exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
							exporter.exportReport();
						}else if(report.getFileType() == Report.FILETYPE_EXCEL){
							JRXlsExporter exporter = new JRXlsExporter();
							exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
							file = new File(fileName+".xls");
							exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
							exporter.exportReport();
						}else{
							file = new File(fileName+".html");
							JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName+".html");
						}
						// Only files that really exist after export are collected for mail or FTP.
						if(file != null && file.exists()){
							fileList.add(file);
						}	
					}
				}
				checkWriteMailOrFTP(report, objectList, fileList);
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Loads the user objects on first call and caches them in the shared field. If loading fails,
	 * the error is printed and null is returned.
	 */
	public DBObjectList<DBObject> objectList(){
		if(objectList == null){
			try{
				objectList = report.userObjects();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objectList;
	}
	
	@Override
	public int getObjectCount(){
		return 1;
	}

	@Override
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String, Object> params = null;
		
		ISOCompareChart chart = null;			
		try{
			DBObject o = objectList().get(index);
			if(o instanceof TimeValueInterface){
				TimeValueInterface object=(TimeValueInterface) o;
				ISOCompareChartSource peakSource = new ISOCompareChartSource(report, object);
				params = new HashMap<String, Object>();
				chart = new ISOCompareChart(peakSource);	
				Picture picture = report.getPicture();		
				if(picture != null){
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("pLogo", ico.getImage());
				}else{
					params.put("pLogo", Loader.getDefault().loadPngImage("report_fo"));
				}
				Picture secPicture = report.getSecPicture();
				if(secPicture != null){
					ImageIcon ico = new ImageIcon(secPicture.getData());
					params.put("pLogoFooter", ico.getImage());
				}else{
					params.put("pLogoFooter", Loader.getDefault().loadPngImage("report_fo"));
				}
				params.put("pChart", getSVG(chart));
				params.put("pTitle", report.getTitle());
				params.put("pSubTitle", peakSource.getSubTitle());
				params.put("pFooter", report.getFooter());
				params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
				params.put("pDate", "Erstellt: "+DateTool.getTimeString("dd.MM.yyyy", System.currentTimeMillis()));
				
				peakSource.setParams(params);
				URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ISOCompareChartSource.class));
				JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
				
			    jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
			    if(jasperPrint.getPages().size()>1) jasperPrint.removePage(1);
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		
		return jasperPrint;
	}

	@Override
	public URL getJRXML() {
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOCompareChartSource.class));
		return u;
	}

}
