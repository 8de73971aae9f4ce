/*
 * Produces a scatter chart and a frequency distribution of power values for each selected object
 * over the report's time range, filled into a JasperReports template loaded from the ScatterSource
 * resource. execute() walks the user's objects and writes one file per time-value object into its
 * own subfolder, in the report's file type, then passes all written files to checkWriteMailOrFTP.
 * execute(int) builds the same parameters for a single object and returns the filled JasperPrint
 * for IJasperReport callers, alongside getObjectCount and getJRXML. objectList is shared state:
 * execute() assigns it, objectList() loads it on first use, and execute(int) reads the field
 * directly. For that reason, getObjectCount or execute() has to run before execute(int).
 */
package frontoffice.Database.Reporting.Consulting.Scatter;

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
 * Streugrafik und Häufigkeitsverteilung der Leistungswerte je Objekt.
 * 
 */
public class ReportScatter extends BasicReport implements IJasperReport
{
	File file = null;

	File dir = null;

	/**
	 * The constructor changes this to a date-only pattern for day, week and 30-day periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";

	/**
	 * Passed to report.getFileName to build each output file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";

	/**
	 * Parameter key whose double value is read into range and handed to every ScatterSource.
	 */
	public final static String RANGE = "RANGE";

	/**
	 * Stays 0 when the RANGE parameter cannot be read, because the constructor catches that
	 * failure.
	 */
	double range = 0;

	DBObjectList<DBObject> objectList = null;

	public ReportScatter(Report report) throws Exception
	{
		super(report);

		try
		{
			// A missing or unreadable parameter is printed and does not stop construction.
			range = report.getParaDouble(RANGE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// month, week or day period
		if (report.getPeriod() == 2592000
				|| report.getPeriod() == 604800
				|| report.getPeriod() == 86400)
		{
			dateFormat = "dd.MM.yyyy";
		}
		// Dir überprüfen
		checkDir(report);
		// The directory is checked before its path is kept, so the File points to a prepared
		// location.
		dir = new File(report.getDirName());
	}

	public void writeAll(Writer fw)
	{
		// No text output is produced; the call only prints the current stack.
		Thread.dumpStack();
	}

	@Override
	public void writeAllPrint(Writer fw)
	{
		Thread.dumpStack();
	}

	// -------------------------------------------------------------------------------------
	// Execute
	// -------------------------------------------------------------------------------------

	public void execute()
	{

		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();

		try
		{
			objectList = report.userObjects();
			// The progress maximum is the full object count. pos counts every object, including
			// skipped ones, so progress reaches the maximum even when some objects are not
			// time-value objects.
			setMax(objectList.size());
			int pos = 0;
			// The compiled template is loaded once and reused for every object in the loop.
			URL u = Loader.getDefault().loadResource(
					ReportSource.getJasperURL(ScatterSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(u);
			File folder = null;
			String fileName = null;

			Map<String, Object> params = null;
			ScatterChart chart = null;
			ScatterPieChart pieChart = null;
			TimeValueInterface object = null;
			for (DBObject o : objectList)
			{
				pos++;
				reportProgress(pos);
				if (o instanceof TimeValueInterface)
				{
					object = (TimeValueInterface) o;
					// Each object gets its own subfolder named from getValidFileName of its name,
					// and missing folders are created.
					folder = new File(report.getDirName()
							+ System.getProperty("file.separator")
							+ getValidFileName(object.getName()));
					if (!folder.exists())
					{
						folder.mkdirs();
					}
					if (o.getReportObject() != null)
					{
						// The target folder is stored only when none is set or when it already
						// equals this folder. A different existing target is left unchanged.
						if (o.getReportObject().getTargetFolder() == null
								|| o.getReportObject().getTargetFolder().equals(
										folder.getAbsolutePath()))
						{
							o.getReportObject().setTargetFolder(
									folder.getAbsolutePath());
							o.getReportObject().store();
						}
					}
					ScatterSource source = new ScatterSource(object, report
							.getFromTime(), report.getTillTime(), range);
					params = new HashMap<String, Object>();

					chart = new ScatterChart(object, report.getFromTime(),
							report.getTillTime());
					pieChart = new ScatterPieChart(source);

					// Uses the report's own picture as the logo when one exists, otherwise the
					// default "report_fo" PNG.
					Picture picture = report.getPicture();
					if (picture != null)
					{
						ImageIcon ico = new ImageIcon(picture.getData());
						params.put("logo", ico.getImage());
					}
					else
					{
						params.put("logo", Loader.getDefault().loadPngImage(
								"report_fo"));
					}

					// name
					String name = null;
					// Channels are shown as "device/channel" and measure positions as
					// "net/position". Any other object uses its own name alone.
					if (object instanceof Channel)
					{
						name = ((Channel) object).getDevice().getName() + "/"
								+ object.getName();
					}
					else if (object instanceof MeasurePos)
					{
						name = ((MeasurePos) object).getNet().getName() + "/"
								+ object.getName();
					}
					else
					{
						name = object.getName();
					}
					params.put("pObjectName", name);

					// Both charts are rendered as 600×300 images and passed to the template as
					// parameters.
					params.put("pChart", chart.getChart(600, 300));
					params.put("pPieChart", pieChart.getChart(600, 300));
					// The column headings carry the unit reported by the source, for example "Von
					// [kW]" when the unit is kW.
					params.put("pFromText", "Von [" + source.getUnit() + "]");
					params.put("pTillText", "Bis [" + source.getUnit() + "]");

					// from/till

					String fromTill = DateTool.getTimeString("dd.MM.yyy",
							report.getFromTime())
							+ " - "
							+ DateTool.getTimeString("dd.MM.yyy", report
									.getTillTime());
					params.put("pFromTill", fromTill);
					// The parameters are stored in the source first because the fill reads them
					// back through source.getParams(). source.create supplies the data rows for
					// the template.
					source.setParams(params);
					// print
					JasperPrint jasperPrint = JasperFillManager.fillReport(
							jasperReport, source.getParams(), source
									.create(jasperReport));

					// Full path without an extension; the branch below appends .pdf, .rtf, .xls or
					// .html.
					fileName = folder.getAbsolutePath()
							+ System.getProperty("file.separator")
							+ report.getFileName(object.getName(),
									fileDateFormat);

					// PDF
					if (report.getFileType() == Report.FILETYPE_PDF)
					{
						file = new File(fileName + ".pdf");
						JasperExportManager.exportReportToPdfFile(jasperPrint,
								fileName + ".pdf");
					}
					// RTF
					else if (report.getFileType() == Report.FILETYPE_RTF)
					{
						JRRtfExporter exporter = new JRRtfExporter();
						exporter.setParameter(JRExporterParameter.JASPER_PRINT,
								jasperPrint);
						file = new File(fileName + ".rtf");
						exporter.setParameter(JRExporterParameter.OUTPUT_FILE,
								file);
						exporter.exportReport();
					}
					// EXCEL
					else if (report.getFileType() == Report.FILETYPE_EXCEL)
					{
						JRXlsExporter exporter = new JRXlsExporter();
						exporter.setParameter(JRExporterParameter.JASPER_PRINT,
								jasperPrint);
						file = new File(fileName + ".xls");
						exporter.setParameter(JRExporterParameter.OUTPUT_FILE,
								file);
						exporter.exportReport();
					}
					// HTML
					else
					{
						file = new File(fileName + ".html");
						JasperExportManager.exportReportToHtmlFile(jasperPrint,
								fileName + ".html");
					}

					// Only files that actually exist on disk are collected for mail or FTP
					// delivery.
					if ((file != null) && (file.exists()))
					{
						fileList.add(file);
					}
				}
			}
			// Reached only if every object succeeded. An exception at any object stops the loop
			// and skips delivery, while files already written stay on disk.
			checkWriteMailOrFTP(report, objectList, fileList);
			return;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// -------------------------------------------------------------------------------------
	// Jasper
	// -------------------------------------------------------------------------------------

	public DBObjectList<DBObject> objectList()
	{
		// Loaded only on first use; if loading fails, the field stays null and null is returned.
		if (objectList == null)
		{
			try
			{
				objectList = report.userObjects();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return objectList;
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
		Map<String, Object> params = null;
		ScatterChart chart = null;
		ScatterPieChart pieChart = null;
		try
		{
			// Reads the field rather than objectList(), so it depends on an earlier call that
			// loaded the list.
			DBObject o = objectList.get(index);
			// only objects with time values
			if (o instanceof TimeValueInterface)
			{
				TimeValueInterface object = (TimeValueInterface) o;
				ScatterSource source = new ScatterSource(object, report
						.getFromTime(), report.getTillTime(), range);
				params = new HashMap<String, Object>();
				chart = new ScatterChart(object, report.getFromTime(), report
						.getTillTime());
				pieChart = new ScatterPieChart(source);
				// name
				String name = null;
				if (object instanceof Channel)
				{
					name = ((Channel) object).getDevice().getName() + "/"
							+ object.getName();
				}
				else if (object instanceof MeasurePos)
				{
					name = ((MeasurePos) object).getNet().getName() + "/"
							+ object.getName();
				}
				else
				{
					name = object.getName();
				}
				params.put("pObjectName", name);
				// logo
				Picture picture = report.getPicture();
				if (picture != null)
				{
					ImageIcon ico = new ImageIcon(picture.getData());
					params.put("logo", ico.getImage());
				}
				else
				{
					params.put("logo", Loader.getDefault().loadPngImage(
							"report_fo"));
				}
				params.put("pChart", chart.getChart(600, 300));
				params.put("pPieChart", pieChart.getChart(600, 300));
				params.put("pFromText", "Von [" + source.getUnit() + "]");
				params.put("pTillText", "Bis [" + source.getUnit() + "]");
				// from/till
				String fromTill = DateTool.getTimeString("dd.MM.yyy", report
						.getFromTime())
						+ " - "
						+ DateTool.getTimeString("dd.MM.yyy", report
								.getTillTime());
				params.put("pFromTill", fromTill);

				source.setParams(params);
				// Unlike execute(), the template is loaded again on every call.
				URL u = Loader.getDefault().loadResource(
						ReportSource.getJasperURL(ScatterSource.class));
				JasperReport jasperReport = (JasperReport) JRLoader
						.loadObject(u);
				// print
				jasperPrint = JasperFillManager.fillReport(jasperReport, source
						.getParams(), source.create(jasperReport));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Null when the object has no time values or when any step failed.
		return jasperPrint;
	}

	@Override
	public URL getJRXML()
	{
		// Points to the editable template source that sits alongside the compiled one used for
		// filling.
		URL u = Loader.getDefault().loadResource(
				ReportSource.getJrxmlURL(ScatterSource.class));

		return u;
	}
}
