package frontoffice.Database.Reporting.Consulting.YearMonthPeak;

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
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MonatsWert;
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
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Consulting report "Jahr Benutzerstunden": per selected object the monthly work and maximum
 * power in the report range (YearMonthPeakChart and a table) and the utilisation hours, work
 * divided by maximum power, per month and for the whole range. The template is ReportCYMP.jasper
 * beside this class; its rows are maps with the fields monat, arbeit, maximum and stunden.
 */
public class ReportCYMP extends BasicReport implements IJasperReport
{
	String fileDateFormat = "ddMMyyyyHHmmss";
	ArrayList<TimeValueInterface> objectList = null;
	DBObjectList<DBObject> userObjects = null;

	public ReportCYMP(Report report) throws Exception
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

	static String hours(double work, double max)
	{
		return max > 0 ? FOFormat.formatNumber(work / max, 0) + " h" : "-";
	}

	JasperPrint fill(JasperReport jasperReport, TimeValueInterface object) throws Exception
	{
		String unit = object.getUnit();
		String powerUnit = object.getPowerUnit();
		ArrayList<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
		double sumWork = 0;
		double maxPower = 0;
		ArrayList<MonatsWert> list = object.monthPeakValues(report.getFromTime(), report.getTillTime());
		if (list != null)
		{
			for (MonatsWert m : list)
			{
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("monat", DateTool.getTimeString("MMMM yyyy", m.getTime()));
				row.put("arbeit", FOFormat.formatNumber(m.getWork(), 2) + " " + unit);
				row.put("maximum", FOFormat.formatNumber(m.getMaxPower(), 2) + " " + powerUnit);
				row.put("stunden", hours(m.getWork(), m.getMaxPower()));
				rows.add(row);
				sumWork += m.getWork();
				maxPower = Math.max(maxPower, m.getMaxPower());
			}
		}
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
		params.put("pObjectName", getName(object));
		params.put("pFromTill", DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " - "
				+ DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
		params.put("pChart", new YearMonthPeakChart(object, report.getFromTime(), report.getTillTime()).getChart(1200, 800));
		params.put("pArbeit", FOFormat.formatNumber(sumWork, 2) + " " + unit);
		params.put("pMaximum", FOFormat.formatNumber(maxPower, 2) + " " + powerUnit);
		params.put("pStunden", hours(sumWork, maxPower));
		return JasperFillManager.fillReport(jasperReport, params, new JRMapCollectionDataSource(rows));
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
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ReportCYMP.class));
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
			URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(ReportCYMP.class));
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
		return Loader.getDefault().loadResource(ReportSource.getJrxmlURL(ReportCYMP.class));
	}
}
