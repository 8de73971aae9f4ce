/*
 * Builds a bar-chart Jasper report from the time-value objects (channels, measuring positions,
 * structure data sources) selected in a Report. Both execute paths choose a sample period of one
 * day, or 2592000 seconds (30 days) for year reports. They load each object's values into numbered
 * BarTemplateSource slots and render one chart image. The chart, a logo and per-object device and
 * channel labels become the fill parameters. execute() exports the filled print to a file in the
 * report directory and passes it to the mail/FTP step, while execute(int) returns the JasperPrint
 * for the caller. The object list is fetched once by objectList() and cached in objectList.
 */
package frontoffice.Database.Reporting.BarTemplate;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValueInterface;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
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

public class ReportBarTemplate extends BasicReport implements IJasperReport {

  File file = null;
  File dir = null;
  /**
   * Display date pattern; the constructor drops the time part when the report period is a day, a
   * week or a month.
   */
  String dateFormat = "dd.MM.yyyy HH:mm";
  /**
   * Pattern passed to report.getFileName, which builds the base name of the exported file.
   */
  String fileDateFormat = "ddMMyyyyHHmmss";
  /**
   * Cache filled by objectList(). It stays null until that call succeeds, and execute(int) reads
   * it directly.
   */
  ArrayList<TimeValueInterface> objectList = null;

  /**
   * The periods are in seconds: 2592000 = 30 x 86400, 604800 = 7 x 86400 and 86400 = one day.
   */
  public ReportBarTemplate(Report report) throws Exception {
    super(report);
    // month, week or day period: date only
    if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 ||
        report.getPeriod() == 86400) {
      dateFormat = "dd.MM.yyyy";
    }
    checkDir(report);
    dir = new File(report.getDirName());
  }

  public void writeAll(Writer fw) {
    Thread.dumpStack();
  }

  @Override
  public void writeAllPrint(Writer fw) {
    Thread.dumpStack();
  }

  /**
   * Gets a display name from the object's owner: a Channel's device, or a MeasurePos's structure,
   * falling back to its net when there is no structure. For a StructureDataSource it uses its
   * structure. Any other type, and null (instanceof is false for null), yields an empty string.
   */
  public String getDeviceName(TimeValueInterface object) {
    String ret = "";
    if (object instanceof Channel) {
      Channel channel = (Channel) object;
      ret = channel.getDevice().getName();
    }
    else if (object instanceof MeasurePos) {
      MeasurePos measurePos = (MeasurePos) object;
      if (measurePos.getStructure() != null) {
        ret = measurePos.getStructure().getName();
      }
      else {
        ret = measurePos.getNet().getName();
      }
    }
    else if (object instanceof StructureDataSource) {
      StructureDataSource structureDataSource = (StructureDataSource) object;
      ret = structureDataSource.getStructure().getName();
    }
    return ret;
  }

  /**
   * Builds and exports the report in one pass. Errors are printed and swallowed, so the caller
   * gets no signal when the report fails.
   */
  public void execute() {
    File file = null;
    ArrayList<File> fileList = new ArrayList<File> ();
    String shortName = null;
    try {
      // reportRange is handed to getBarChart; year reports switch it to 4 together with a 30-day
      // period, others keep 3 with a one-day period.
      int reportRange = 3;
      int period = 86400;
      if (report.getTimeType() == Report.TIMETYPE_LASTYEAR ||
          report.getTimeType() == Report.TIMETYPE_YEAR) {
        reportRange = 4;
        period = 2592000;
      }
      // setMax with the object count lets reportProgress(pos) advance from 1 to the count, one
      // step per object.
      objectList = objectList();
      setMax(objectList.size());
      int pos = 0;

      JasperReport jasperReport = null;
      // A non-empty byte array in the report is read as a serialized compiled JasperReport. A null
      // or empty array falls back to the template bundled for BarTemplateSource.
      byte[] jasperBytes = report.getData();
      FODebug.println("jasperBytes:" + jasperBytes);
      if (jasperBytes == null || jasperBytes.length <= 0) {
        URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(
            BarTemplateSource.class));
        jasperReport = (JasperReport) JRLoader.loadObject(u);
      }
      else {

        ByteArrayInputStream bi = new ByteArrayInputStream(jasperBytes);
        jasperReport = (JasperReport) JRLoader.loadObject(bi);
      }

      JasperPrint jasperPrint;
      File folder = null;
      String fileName = null;

      BarTemplateSource peakSource = null;
      Map<String, Object> params = null;

      peakSource = new BarTemplateSource(period, false);

      params = new HashMap<String, Object> ();
      // Seeds DeviceName1..5 and ChannelName1..5 with null, so every slot has a key even when
      // fewer than five objects are selected.
      for (int i = 1; i < 6; i++) {
         params.put("DeviceName" + i, null);
         params.put("ChannelName" + i, null);
       }
      int i = 0;

      ArrayList<TimeValueInterface> list = new ArrayList<TimeValueInterface> ();
      // Every object goes into list for the chart, but only the first five get a data slot. A
      // sixth object still adds DeviceName6/ChannelName6 parameters and appears in the chart.
      for (TimeValueInterface object: objectList) {
        list.add(object);
        // Prozent setzen
        pos++;
        reportProgress(pos);

        i++;
        if (i == 1) {
          peakSource.setList1(object.timeValues(period, report.getFromTime(),
              report.getTillTime()));
        }
        else if (i == 2) {
          peakSource.setList2(object.timeValues(period, report.getFromTime(),
              report.getTillTime()));
        }
        else if (i == 3) {
          peakSource.setList3(object.timeValues(period, report.getFromTime(),
              report.getTillTime()));
        }
        else if (i == 4) {
          peakSource.setList4(object.timeValues(period, report.getFromTime(),
              report.getTillTime()));
        }
        else if (i == 5) {
          peakSource.setList5(object.timeValues(period, report.getFromTime(),
              report.getTillTime()));
        }

        params.put("DeviceName" + i, getDeviceName(object));
        // Labels use the 1-based slot number and the unit. For example, the third object with unit
        // V becomes "K3 [V]".
        shortName = "K" + i;
        params.put("ChannelName" + i, shortName + " [" + object.getUnit() + "]");
        FODebug.p("ChannelName" + i);

      }
      // A stored report picture is decoded through ImageIcon; otherwise the bundled "report_fo"
      // PNG is used as the logo.
      Picture picture = report.getPicture();
      if (picture != null) {
        ImageIcon ico = new ImageIcon(picture.getData());
        params.put("Logo", ico.getImage());
      }
      else {
         params.put("Logo", Loader.getDefault().loadPngImage("report_fo"));
       }
      // Drawn from the full list, so the chart can show more objects than the five data slots.
      BufferedImage chart = peakSource.getBarChart(list, report.getFromTime(),
          report.getTillTime(), reportRange);
      params.put("Chart", chart);

      // Parameters are stored on the source and read back from it for the fill;
      // create(jasperReport) supplies the report data.
      peakSource.setParams(params);
      jasperPrint = JasperFillManager.fillReport(jasperReport,
          peakSource.getParams(),
          peakSource.create(jasperReport));

      // Creates the output directory when it is absent. The result of mkdirs is not checked, so a
      // failure only surfaces when the export throws.
      folder = new File(report.getDirName());
      if (!folder.exists()) {
        folder.mkdirs();
      }

      // Absolute folder + platform separator + generated name. The extension is added below
      // according to the file type.
      fileName = folder.getAbsolutePath() + System.getProperty("file.separator") +
          report.getFileName(fileDateFormat);

      // Any file type other than PDF, RTF or EXCEL is exported as HTML.
      if (report.getFileType() == Report.FILETYPE_PDF) {
        file = new File(fileName + ".pdf");
        JasperExportManager.exportReportToPdfFile(jasperPrint,
            fileName + ".pdf");

      }
      else if (report.getFileType() == Report.FILETYPE_RTF) {
        JRRtfExporter exporter = new JRRtfExporter();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT,
                              jasperPrint);
        file = new File(fileName + ".rtf");
        exporter.setParameter(JRExporterParameter.OUTPUT_FILE,
                              file);
        exporter.exportReport();
      }
      else if (report.getFileType() == Report.FILETYPE_EXCEL) {
        JRXlsExporter exporter = new JRXlsExporter();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT,
                              jasperPrint);
        file = new File(fileName + ".xls");
        exporter.setParameter(JRExporterParameter.OUTPUT_FILE,
                              file);
        exporter.exportReport();
      }
      else { // HTML
        file = new File(fileName + ".html");
        JasperExportManager.exportReportToHtmlFile(jasperPrint,
            fileName + ".html");
      }

      // Only a file that actually exists is handed on; the mail/FTP step is still called, even
      // when the list is empty.
      if (file != null && file.exists()) {
        fileList.add(file);
      }
      checkWriteMailOrFTP(report, report.userObjects(), fileList);
    }
    catch (Exception ex) {
      // Any failure, including template loading or export, ends here without rethrowing, so
      // nothing is mailed.
      ex.printStackTrace();
    }
  }

  /**
   * Lazy loader. If userTimeValueInterfaces throws, objectList stays null and the next call tries
   * again; callers then get null back.
   */
  public ArrayList<TimeValueInterface> objectList() {
    if (objectList == null) {
      try {
        objectList = report.userTimeValueInterfaces();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return objectList;
  }

  @Override
  public int getObjectCount() {
    return objectList().size();
  }

  @Override
  public JasperPrint execute(int index) {
    JasperPrint jasperPrint = null;
    Map<String, Object> params = null;
    try {
      int reportRange = 3;
      int period = 86400;
      if (report.getTimeType() == Report.TIMETYPE_LASTYEAR ||
          report.getTimeType() == Report.TIMETYPE_YEAR) {
        reportRange = 4;
        period = 2592000;
      }
      ArrayList<TimeValueInterface> list = new ArrayList<TimeValueInterface> ();
      BarTemplateSource barTemplateSource = new BarTemplateSource(period, false);
      params = new HashMap<String, Object> ();

      Picture picture = report.getPicture();
      if (picture != null) {
        ImageIcon ico = new ImageIcon(picture.getData());
        params.put("Logo", ico.getImage());
      }
      else {
        params.put("Logo", Loader.getDefault().loadPngImage("report_fo"));
      }

      TimeValueInterface object = null;

      // An empty list throws here; the exception is caught and the method returns null.
      object = objectList.get(0);
      list.add(object);
      barTemplateSource.setList1(object.timeValues(period,
          report.getFromTime(), report.getTillTime()));
      params.put("DeviceName1", getDeviceName(object));
      params.put("ChannelName1", "K1 [" + object.getUnit() + "]");

      // Slots 2 to 5 are filled only when the list is long enough. Otherwise the data list and
      // both labels are set to null explicitly, so a source reused elsewhere cannot keep stale
      // values.
      if (objectList.size() > 1) {
        object = objectList.get(1);
        list.add(object);
        barTemplateSource.setList2(object.timeValues(period,
            report.getFromTime(), report.getTillTime()));
        params.put("DeviceName2", getDeviceName(object));
        params.put("ChannelName2", "K2 [" + object.getUnit() + "]");
      }
      else {
        barTemplateSource.setList2(null);
        params.put("DeviceName2", null);
        params.put("ChannelName2", null);
      }

      if (objectList.size() > 2) {
        object = objectList.get(2);
        list.add(object);
        barTemplateSource.setList3(object.timeValues(period,
            report.getFromTime(), report.getTillTime()));
        params.put("DeviceName3", getDeviceName(object));
        params.put("ChannelName3", "K3 [" + object.getUnit() + "]");
      }
      else {
        barTemplateSource.setList3(null);
        params.put("DeviceName3", null);
        params.put("ChannelName3", null);
      }

      if (objectList.size() > 3) {
        object = objectList.get(3);
        list.add(object);
        barTemplateSource.setList4(object.timeValues(period,
            report.getFromTime(), report.getTillTime()));
        params.put("DeviceName4", getDeviceName(object));
        params.put("ChannelName4", "K4 [" + object.getUnit() + "]");
      }
      else {
        barTemplateSource.setList4(null);
        params.put("DeviceName4", null);
        params.put("ChannelName4", null);
      }

      if (objectList.size() > 4) {
        object = objectList.get(4);
        list.add(object);
        barTemplateSource.setList5(object.timeValues(period,
            report.getFromTime(), report.getTillTime()));
        params.put("DeviceName5", getDeviceName(object));
        params.put("ChannelName5", "K5 [" + object.getUnit() + "]");
      }
      else {
        barTemplateSource.setList5(null);
        params.put("DeviceName5", null);
        params.put("ChannelName5", null);
      }

      // Unlike execute(), the chart here covers at most the five objects added to list.
      BufferedImage chart = barTemplateSource.getBarChart(list,
          report.getFromTime(), report.getTillTime(), reportRange);
      params.put("Chart", chart);
      barTemplateSource.setParams(params);

      // The template is loaded after the parameters are built, with the same
      // stored-bytes-or-bundled fallback as execute().
      JasperReport jasperReport = null;
      byte[] jasperBytes = report.getData();
      FODebug.println("jasperBytes:" + jasperBytes);
      if (jasperBytes == null || jasperBytes.length <= 0) {
        URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(BarTemplateSource.class));
        jasperReport = (JasperReport) JRLoader.loadObject(u);
      }
      else {
        ByteArrayInputStream bi = new ByteArrayInputStream(jasperBytes);
        jasperReport = (JasperReport) JRLoader.loadObject(bi);
      }
      jasperPrint = JasperFillManager.fillReport(jasperReport,
                                                 barTemplateSource.getParams(),
          barTemplateSource.create(jasperReport));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // null when any step above threw.
    return jasperPrint;
  }

  @Override
  public URL getJRXML() {
   URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(BarTemplateSource.class));
   return u;
  }

}
