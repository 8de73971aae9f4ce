package frontoffice.Database.Reporting.Consulting.MonthDayPeak;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Peak.PeakChart;
import frontoffice.Database.Reporting.Peak.PeakSource;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Gui.Analysis.PeakChart.PeakChartDataSource;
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

/**
 * Consulting report "Monat Tagesmaximum": the daily maxima of each selected object in the report
 * range, as chart and table, through the template of the peak report (PeakSource).
 */
public class ReportCMDP extends BasicReport implements IJasperReport
{
	String fileDateFormat = "ddMMyyyyHHmmss";
	ArrayList<TimeValueInterface> objectList = null;
	DBObjectList<DBObject> userObjects = null;

	public ReportCMDP(Report report) throws Exception
	{
		super(report);
	}

	@Override
	public void writeAllPrint(Writer fw)
	{
		Thread.dumpStack();
	}

	/**
	 * The selected objects that deliver time values.
	 */
	public ArrayList<TimeValueInterface> objectList()
	{
		if (objectList == null)
		{
			try
			{
				userObjects = report.userObjects();
				objectList = new ArrayList<TimeValueInterface>();
				for (DBObject o : userObjects)
				{
					if (o instanceof TimeValueInterface) objectList.add((TimeValueInterface) o);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return objectList;
	}

	String getName(TimeValueInterface object)
	{
		if (object instanceof Channel) return ((Channel) object).getDevice().getName() + "/" + object.getName();
		if (object instanceof MeasurePos && ((MeasurePos) object).getNet() != null)
			return ((MeasurePos) object).getNet().getName() + "/" + object.getName();
		return object.getName();
	}

	JasperPrint fill(JasperReport jasperReport, TimeValueInterface object) throws Exception
	{
		PeakChartDataSource dataSource = new PeakChartDataSource(object, report.getFromTime(), report.getTillTime(), null,
				null, null, 86400);
		PeakSource peakSource = new PeakSource(object.getMedium(), dataSource);
		PeakChart chart = new PeakChart(null);
		chart.setDataSource(dataSource);
		Map<String, Object> params = new HashMap<String, Object>();
		Picture picture = report.getPicture();
		if (picture != null)
		{
			ImageIcon ico = new ImageIcon(picture.getData());
			params.put("logo", ico.getImage());
		}
		else
		{
			params.put("logo", Loader.getDefault().loadPngImage("report_fo"));
		}
		String name = getName(object);
		int p = name.lastIndexOf("/");
		params.put("DeviceName", p > 0 ? name.substring(0, p) : "");
		params.put("ChannelName", object.getName());
		params.put("bild", chart.getChart(1200, 800));
		peakSource.setParams(params);
		return JasperFillManager.fillReport(jasperReport, peakSource.getParams(), peakSource.create(jasperReport));
	}

	/**
	 * One file per object in a subfolder named after it; the files are mailed or uploaded at the
	 * end.
	 */
	public void execute()
	{
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try
		{
			setMax(objectList().size());
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(PeakSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			int pos = 0;
			for (TimeValueInterface object : objectList())
			{
				pos++;
				reportProgress(pos);
				File folder = new File(report.getDirName() + System.getProperty("file.separator")
						+ getValidFileName(object.getName()));
				if (!folder.exists()) folder.mkdirs();
				JasperPrint jasperPrint = fill(jasperReport, object);
				String fileName = folder.getAbsolutePath() + System.getProperty("file.separator")
						+ report.getFileName(object.getName(), fileDateFormat);
				if (report.getFileType() == Report.FILETYPE_PDF)
				{
					file = new File(fileName + ".pdf");
					JasperExportManager.exportReportToPdfFile(jasperPrint, fileName + ".pdf");
				}
				else if (report.getFileType() == Report.FILETYPE_RTF)
				{
					JRRtfExporter exporter = new JRRtfExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName + ".rtf");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				}
				else if (report.getFileType() == Report.FILETYPE_EXCEL)
				{
					JRXlsExporter exporter = new JRXlsExporter();
					exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
					file = new File(fileName + ".xls");
					exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
					exporter.exportReport();
				}
				else
				{
					file = new File(fileName + ".html");
					JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName + ".html");
				}
				if (file != null && file.exists()) fileList.add(file);
			}
			checkWriteMailOrFTP(report, userObjects, fileList);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	@Override
	public int getObjectCount()
	{
		return objectList().size();
	}

	@Override
	public JasperPrint execute(int index)
	{
		JasperPrint jasperPrint = null;
		try
		{
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(PeakSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
			jasperPrint = fill(jasperReport, objectList().get(index));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return jasperPrint;
	}

	@Override
	public URL getJRXML()
	{
		return Loader.getDefault().loadResource(ReportSource.getJrxmlURL(PeakSource.class));
	}
}
