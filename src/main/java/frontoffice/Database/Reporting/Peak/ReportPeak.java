/*
 * Produces one Jasper peak report per channel the report's user may see, each built from daily
 * peak data over the report's from–till range, with a rendered chart image, a logo and the device
 * and channel names as fill parameters. execute() runs the batch: it loads the compiled template
 * once and writes one file per channel into a folder named after that channel. It exports as PDF,
 * RTF, XLS or HTML according to the report's file type, then hands the files to
 * checkWriteMailOrFTP. The IJasperReport side (getObjectCount, execute(int), getJRXML) fills a
 * single channel's print on demand from the channel list that objectList() loads lazily.
 */
package frontoffice.Database.Reporting.Peak;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Gui.Analysis.PeakChart.PeakChartDataSource;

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

/**
 * Die Klasse erstellt einen Bericht für Tagesspitzen aller Channels
 */
public class ReportPeak extends BasicReport implements IJasperReport {
    File file = null;
    /**
     * Base output folder; stays null when the report names no folder, and otherwise is known to
     * exist once the constructor returns.
     */
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
    String fileDateFormat = "ddMMyyyyHHmmss";
	
	/**
	 * Channels to report on; filled by execute() or lazily by objectList(), and read by index in
	 * execute(int).
	 */
	DBObjectList<Channel> objectList = null; 
	public ReportPeak(Report report) throws Exception {
		super(report);
        // month, week or day periods (in seconds) show the date only
        if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
            dateFormat = "dd.MM.yyyy";
        }

        // A null or blank folder name is allowed and leaves dir null; a named folder that does not
        // exist aborts construction.
        if (report.getDirName()!=null && report.getDirName().length()>0){
            dir = new File(report.getDirName());
            if (!dir.exists()){
                throw new Exception("Folder: "+report.getDirName()+" not exists");
            }
        }
	};

    /**
     * Only prints the current stack trace; this report has no plain writer output and writes its
     * files through execute().
     */
    public void writeAll(Writer fw) {
        Thread.dumpStack();
    }

    @Override
    public void writeAllPrint(Writer fw) {
        Thread.dumpStack();
    }

    
	public void execute() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		int pos = 0;
		try {
			// Reloaded on each run, replacing any list objectList() cached, and the progress range
			// is set to one step per channel.
			objectList = report.userChannelObjects();
			setMax(objectList.size());
			pos = 0;
            // The compiled template is loaded once here and reused for every channel in the loop.
            URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(PeakSource.class));
            JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
            PeakChartDataSource dataSource = null;
            PeakSource peakSource = null;
            File folder = null;
            String fileName = null;  
            JasperPrint jasperPrint = null; 
            Map<String,Object> params  = null;
            PeakChart chart = null;
			for (Channel channel : objectList) {
				pos++;
				reportProgress(pos);
                // Each channel gets its own subfolder under dir, created with any missing parents;
                // with dir null, File(null, name) gives a path relative to the working directory.
                folder = new File(dir, channel.getName());
                if( !folder.exists() )
                    folder.mkdirs();
                // 86400 seconds makes the data source work in one-day steps, giving one peak value
                // per day between the report's from and till times.
                dataSource = new PeakChartDataSource(channel, report.getFromTime(), report.getTillTime(), null, null, null, 86400);
                peakSource = new PeakSource(channel.getMedium(), dataSource);
                params  = new HashMap<String,Object>();
                chart = new PeakChart(null);
                chart.setDataSource(dataSource);
                Picture picture =  report.getPicture();
                // A report picture overrides the bundled default image; either way it goes under
                // the logo parameter.
                if (picture!=null){
                    ImageIcon ico = new ImageIcon(picture.getData());
                    params.put("logo", ico.getImage());
                } else {
                    params.put("logo", Loader.getDefault().loadPngImage("report_fo"));
                }
                params.put("DeviceName", channel.getDevice().getName());
                params.put("ChannelName", channel.getName());
                // The chart is drawn from the same data source as the report rows, at 1200 by 800
                // pixels, and passed as the bild image parameter.
                params.put("bild", chart.getChart(1200,800));
                peakSource.setParams(params);
                // The parameter keys must match the parameter names in the compiled template,
                // because JasperFillManager looks them up by name.
                jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(),peakSource.create(jasperReport));
                // The path is the channel folder plus the name from report.getFileName with a
                // timestamp in ddMMyyyyHHmmss form; each branch below appends its own extension.
                fileName = folder.getAbsolutePath() + System.getProperty("file.separator") + report.getFileName(channel.getName(), fileDateFormat);
                if (report.getFileType() == Report.FILETYPE_PDF) {
                    file = new File(fileName + ".pdf");
                    JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
                } else if (report.getFileType() == Report.FILETYPE_RTF) {
                    JRRtfExporter exporter = new JRRtfExporter();
                    exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                    file = new File(fileName + ".rtf");
                    exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
                    exporter.exportReport();
                } else if (report.getFileType() == Report.FILETYPE_EXCEL) {
                    JRXlsExporter exporter = new JRXlsExporter();
                    exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
                    file = new File(fileName + ".xls");
                    exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
                    exporter.exportReport();
                } else {
                    file = new File(fileName + ".html");
                    JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName + ".html");
                }

				// Only files that really exist on disk are passed on for mail or FTP.
				if (file!=null && file.exists()){
					fileList.add(file);
				}
			}
			// Runs once after all channels; an exception in any channel jumps to the catch, so
			// both the later channels and this step are skipped.
			checkWriteMailOrFTP(report,objectList,fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	}

    /**
     * Loads the channel list on first use; if loading fails, the field stays null and the next
     * call tries again.
     */
    public DBObjectList<Channel> objectList(){
        if (objectList == null) {
            try {
                objectList = report.userChannelObjects();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objectList;
    }

    @Override
    public int getObjectCount(){
        return objectList().size();
    }


    /**
     * Builds the print for the channel at index in the same way as execute() but writes no file.
     * It reads the objectList field directly, so the list must already be loaded, for example by
     * getObjectCount(). The template is reloaded on every call, and any failure returns null after
     * printing the stack trace.
     */
    @Override
    public JasperPrint execute(int index) {
        JasperPrint jasperPrint = null;
        PeakChartDataSource dataSource = null;
        PeakSource peakSource = null;
        Map<String,Object> params  = null;
        PeakChart chart = null;
        try {
            Channel channel =  objectList.get(index);
            dataSource = new PeakChartDataSource(channel, report.getFromTime(), report.getTillTime(), null, null, null, 86400);
            peakSource = new PeakSource(channel.getMedium(), dataSource);
            params  = new HashMap<String,Object>();
            chart = new PeakChart(null);
            chart.setDataSource(dataSource);
            params.put("DeviceName", channel.getDevice().getName());
            params.put("ChannelName", channel.getName());

            Picture picture =  report.getPicture();
            if (picture!=null){
                ImageIcon ico = new ImageIcon(picture.getData());
                params.put("logo", ico.getImage());
            } else {
                params.put("logo", Loader.getDefault().loadPngImage("report_fo"));
            }

            params.put("bild", chart.getChart(1200, 800));
            peakSource.setParams(params);

            URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(PeakSource.class));
            JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
            jasperPrint = JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jasperPrint;
    }


    /**
     * Returns the location of the source template for PeakSource, not the compiled one that the
     * fill steps load.
     */
    @Override
    public URL getJRXML() {
        URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(PeakSource.class));
        return u;
    }
}
