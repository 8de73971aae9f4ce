/*
 * Builds one chart document per user object that implements TimeValueInterface. For each such
 * object it creates an ISOProgressionChartSource and renders that source's JFreeChart to SVG. It
 * then fills the compiled Jasper template with logos, titles and the date range, and exports the
 * result as PDF, RTF, XLS or HTML. The collected files go to checkWriteMailOrFTP. execute(int)
 * runs the same fill for one object and returns the print instead of writing a file. Both paths
 * share the objectList field, which objectList() loads lazily and execute() assigns directly.
 */
package frontoffice.Database.Reporting.ISO.ISOProgression;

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

public class ReportISOProgressionChart extends BasicReport implements
		IJasperReport {
	
	File file = null;
	File dir = null;
	/**
	 * Default label format with time; the constructor switches it to date only for day, week and
	 * 30-day periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern handed to report.getFileName when building each output file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	/**
	 * Cached user objects, set by execute() or lazily by objectList(); execute(int) indexes into
	 * it.
	 */
	DBObjectList<DBObject> objectList = null;

    boolean showCost = false;
    /**
     * Reads SHOW_COST once, so every chart source built later uses the same flag. A configured
     * folder that does not exist aborts construction; a null or empty folder name leaves dir null.
     */
    public ReportISOProgressionChart(Report report) throws Exception {
		super(report);
        showCost = report.getParaBoolean("SHOW_COST");
	// period in seconds: 30 days, 7 days or 1 day
	if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
	    dateFormat = "dd.MM.yyyy";
	if (report.getDirName() != null && report.getDirName().length() > 0) {
	    dir = new File(report.getDirName());
	    if (!dir.exists())
		throw new Exception("Folder: " + report.getDirName()+ " not exists");
	}
    }

    public void writeAll(Writer fw) {
		Thread.dumpStack();
    }
    public void writeAllPrint(Writer fw) {
        Thread.dumpStack();
    }

    /**
     * Draws the chart onto a fixed 620 by 370 SVG canvas and wraps the SVG text in a BatikRenderer
     * for the pChart image parameter. Any exception is printed and null is returned, so the report
     * is filled with an empty chart parameter rather than failing.
     */
    public BatikRenderer getSVG(ISOProgressionChart chart){
        BatikRenderer ret = null;
        try{
            int width = 620;
            int height = 370;

            SVGGraphics2D g2 = new SVGGraphics2D(width, height);
            Rectangle r = new Rectangle(0, 0, width, height);
            chart.getJFreeChart().draw(g2, r);
            ret = BatikRenderer.getInstanceFromText(g2.getSVGDocument());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void execute() {
	File file = null;
	ArrayList<File> fileList = new ArrayList<File>();
	try {
	    objectList = report.userObjects();
	    this.setMax(this.getObjectCount());
	    int pos = 0;
	    // The template is loaded once, before the loop, and reused for every object.
	    URL u = Loader.getDefault().loadResource(
		    ReportSource.getJasperURL(ISOProgressionChartSource.class));

	    JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
	    File folder = null;
	    String fileName = null;
	    Map<String, Object> params = null;
        ISOProgressionChart chart = null;
	    TimeValueInterface object = null;
	    for (DBObject o : objectList) {
            pos++;
            reportProgress(pos);
            // Objects that do not implement TimeValueInterface are passed over and produce no
            // file.
            if (o instanceof TimeValueInterface) {
                object = (TimeValueInterface) o;
                pos++;
                reportProgress(pos);
                // A null folder name falls back to an empty path, and the output name is then
                // built from that path's absolute form.
                folder = new File(report.getDirName() != null ? report.getDirName() : "");
                if (!folder.exists())
                    folder.mkdirs();

                ISOProgressionChartSource peakSource = new ISOProgressionChartSource(
                        this.report, object, showCost);
                params = new HashMap<String, Object>();
                chart = new ISOProgressionChart(peakSource);
                // Without a report picture, the bundled report_fo PNG is used; the footer logo
                // below falls back the same way.
                Picture picture = report.getPicture();
                if (picture != null) {
                    ImageIcon ico = new ImageIcon(picture.getData());
                    params.put("pLogo", ico.getImage());

                } else {
                    params.put("pLogo", Loader.getDefault().loadPngImage(
                            "report_fo"));
                }
                Picture secPicture = report.getSecPicture();
                if (secPicture != null) {
                    ImageIcon ico = new ImageIcon(secPicture.getData());
                    params.put("pLogoFooter", ico.getImage());

                } else {
                    params.put("pLogoFooter", Loader.getDefault().loadPngImage(
                            "report_fo"));
                }
                params.put("pChart", getSVG(chart));
                params.put("pTitle", report.getTitle());
                params.put("pSubTitle", peakSource.getSubTitle());
                params.put("pFooter", report.getFooter());
                // Both ends use dd.MM.yyyy regardless of dateFormat, giving text of the form
                // dd.MM.yyyy bis dd.MM.yyyy.
                params.put(
                        "pFromTill",
                        DateTool.getTimeString("dd.MM.yyyy", report
                                .getFromTime())
                                + " bis "
                                + DateTool.getTimeString("dd.MM.yyyy", report
                                .getTillTime()));
                params.put("pDate", "Erstellt: "
                        + DateTool.getTimeString("dd.MM.yyyy", System
                        .currentTimeMillis()));

                // Parameters must be stored on the source before filling, because the fill reads
                // them back through getParams together with the data source from create.
                peakSource.setParams(params);
                JasperPrint jasperPrint = JasperFillManager
                        .fillReport(jasperReport, peakSource.getParams(),
                                peakSource.create(jasperReport));
                // Only the page at index 1 is removed: a two-page print keeps page one, and a
                // three-page print keeps pages one and three.
                if (jasperPrint.getPages().size() > 1)
                    jasperPrint.removePage(1);
                // The name is the folder's absolute path, a separator, and report.getFileName
                // applied to the sanitized object name and fileDateFormat; the extension is added
                // per output type.
                fileName = folder.getAbsolutePath()
                        + System.getProperty("file.separator")
                        + report.getFileName(getValidFileName(object.getName()), this.fileDateFormat);
                // Any file type other than PDF, RTF or Excel falls through to HTML.
                if (report.getFileType() == Report.FILETYPE_PDF /* PDF */) {
                    file = new File(fileName + ".pdf");
                    JasperExportManager.exportReportToPdfFile(jasperPrint,
                            fileName + ".pdf");
                }else if (report.getFileType() == Report.FILETYPE_RTF /* RTF */) {
                    JRRtfExporter exporter = new JRRtfExporter();
                    exporter.setParameter(JRExporterParameter.JASPER_PRINT,
                            jasperPrint);
                    file = new File(fileName + ".rtf");
                    exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
                    exporter.exportReport();
                } else if (report.getFileType() == Report.FILETYPE_EXCEL /* Excel */) {
                    JRXlsExporter exporter = new JRXlsExporter();
                    exporter.setParameter(JRExporterParameter.JASPER_PRINT,
                            jasperPrint);
                    file = new File(fileName + ".xls");
                    exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
                    exporter.exportReport();
                } else {
                    file = new File(fileName + ".html");
                    JasperExportManager.exportReportToHtmlFile(jasperPrint,
                            fileName + ".html");
                }
                // Only files that actually exist after export are added to the delivery list.
                if (file != null && file.exists())
                    fileList.add(file);
            }
	    } // END OBJECTLIST
	    // Runs only after every object has been exported; an exception anywhere earlier skips
	    // delivery entirely and is just printed.
	    checkWriteMailOrFTP(this.report, objectList, fileList);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Loads the user objects on first use; if loading throws, the error is printed and null is
     * returned, which later makes execute(int) fail inside its own catch.
     */
    public DBObjectList<DBObject> objectList() {
	if (this.objectList == null) {
	    try {
		this.objectList = this.report.userObjects();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return this.objectList;
    }

	/**
	 * Always reports one object, whatever the list holds; execute() uses this as the progress
	 * maximum.
	 */
	public int getObjectCount() {
	    return 1;
	}

	/**
	 * Fills the template for the object at index and returns the print without writing a file. It
	 * returns null if the object is not a TimeValueInterface or if any exception occurs, which is
	 * printed. The template is reloaded on every call, and the page trimming matches execute().
	 */
	public JasperPrint execute(int index) {
		JasperPrint jasperPrint = null;
		Map<String, Object> params = null;
		ISOProgressionChart chart = null;

	try {
		DBObject o = this.objectList().get(index);
		if (o instanceof TimeValueInterface) {
		    TimeValueInterface object = (TimeValueInterface) o;

		    ISOProgressionChartSource costSource = new ISOProgressionChartSource(
			    report, object, showCost);
		    params = new HashMap<String, Object>();
            chart = new ISOProgressionChart(costSource);
		    Picture picture = report.getPicture();
		    if (picture != null) {
			ImageIcon ico = new ImageIcon(picture.getData());
			params.put("pLogo", ico.getImage());
		    } else {
			params.put("pLogo", Loader.getDefault().loadPngImage(	"report_fo"));
		    }
			Picture secPicture = report.getSecPicture();
			if (secPicture != null) {
				ImageIcon ico = new ImageIcon(secPicture.getData());
				params.put("pLogoFooter", ico.getImage());
			} else {
				params.put("pLogoFooter", Loader.getDefault().loadPngImage(	"report_fo"));
			}

			params.put("pChart", getSVG(chart));
		    params.put("pTitle", report.getTitle());
		    params.put("pSubTitle", costSource.getSubTitle());
		    params.put("pFooter", report.getFooter());
		    params.put("pFromTill",DateTool.getTimeString("dd.MM.yyyy", report.getFromTime())+ " bis "	+ DateTool.getTimeString("dd.MM.yyyy",report.getTillTime()));
		    params.put("pDate", "Erstellt: "+DateTool.getTimeString("dd.MM.yyyy",System.currentTimeMillis()));
		    costSource.setParams(params);

		    URL u = Loader.getDefault().loadResource(
			    ReportSource.getJasperURL(ISOProgressionChartSource.class));
		    JasperReport jasperReport = (JasperReport) JRLoader
			    .loadObject(u);
		    jasperPrint = JasperFillManager.fillReport(jasperReport,
			    costSource.getParams(), costSource.create(jasperReport));
		    if (jasperPrint.getPages().size() > 1)
			jasperPrint.removePage(1);
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	    return jasperPrint;
	}

	/**
	 * Returns the location of the template source for ISOProgressionChartSource, found the same
	 * way as the compiled template used for filling.
	 */
	public URL getJRXML() {
		URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ISOProgressionChartSource.class));
		return u;
	}

}
