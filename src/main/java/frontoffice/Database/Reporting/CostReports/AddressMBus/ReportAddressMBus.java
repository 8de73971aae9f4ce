/*
 * Produces the MBus billing report for each address selected in a Report, writing one output file
 * per address into a folder named after that address. The constructor picks the date format from
 * the period, prepares the output directory and reads bank and firm text from the report's
 * parameters, falling back to stored InitPara values. execute() loads the compiled template once,
 * then builds a Billing and an AddressSource per address, fills and exports the result in the
 * report's file type, and finally hands the written files to checkWriteMailOrFTP. execute(int)
 * fills a single address, using the address list that objectList() loads lazily and caches.
 */
package frontoffice.Database.Reporting.CostReports.AddressMBus;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingCreator;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.InitPara;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;

import java.io.File;
import java.io.Writer;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Kundenbezogener Abrechnungsbericht fuer MBus.
 * Erbt von BasicReport und muss das Interface IJasperReport implementieren.
 */
public class ReportAddressMBus
    extends BasicReport
    implements IJasperReport
{
  File file = null;
  File dir = null;
  String dateFormat = "dd.MM.yyyy HH:mm";
  /**
   * Timestamp pattern passed to report.getFileName to build each address's output file name.
   */
  String fileDateFormat = "ddMMyyyyHHmmss";

  String firma = null;
  String bank = null;
  DBObjectList<Address> objectList = null;

  public ReportAddressMBus(Report report)
      throws Exception
  {
    super(report);
    // if the period is a day, week or month (in seconds) we can set the
    // dateFormat to shorter text so we have more space for values.
    if ( (report.getPeriod() == 2592000) ||
        (report.getPeriod() == 604800) ||
        (report.getPeriod() == 86400))
    {
      dateFormat = "dd.MM.yyyy";
    }
    dir = new File(report.getDirName());
    checkDir(report);
    // Report parameters take precedence. Only when the bank parameter is missing does init() load
    // both values from InitPara, which overwrites firma as well.
    bank = this.report.getPara("ADDRES_BANK");
    firma = this.report.getPara("ADDRESS_FIRMA");
    if (bank == null)
    {
      init();
    }
  }

  /**
   * Loads the ADDRESS and BANK entries stored for this package. Missing entries become empty
   * strings, while a RemoteException is only printed and leaves both fields unchanged, so bank can
   * remain null.
   */
  public void init()
  {
    try
    {
      InitPara p = InitPara.getInitPara(report.getDBFactory(),
                                        getClass().getPackage()
                                        .getName());
      if (p != null)
      {
        firma = p.getString("ADDRESS");
        bank = p.getString("BANK");
      }
      if (firma == null)
      {
        firma = "";
      }
      if (bank == null)
      {
        bank = "";
      }
    }
    catch (RemoteException ex)
    {
      ex.printStackTrace();
    }
  }

  public void writeAll(Writer fw)
  {
    // Writes nothing to fw and only prints the current stack trace.
    Thread.dumpStack();
  }

  @Override
  public void writeAllPrint(Writer fw)
  {
    Thread.dumpStack();
  }

  public void execute()
  {
    File file = null;
    ArrayList<File> fileList = new ArrayList<File> ();
    try
    {
      // Reloads the address list on every run, replacing any cached copy, and its size sets the
      // progress maximum.
      objectList = report.userAddressObjects();
      setMax(objectList.size());
      int pos = 0;
      // The compiled template is loaded once here and reused for every address.
      URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(AddressSource.class));
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
      File folder = null;
      String fileName = null;
      Billing billing = null;
      for (Address address : objectList)
      {
        // pos counts from 1, so progress reaches the maximum with the last address.
        pos++;
        reportProgress(pos);
        // Each address gets its own subfolder under the report directory, created together with
        // any missing parents.
        folder = new File(report.getDirName() +
                          System.getProperty("file.separator")
                          + address.getName());
        if (!folder.exists())
          folder.mkdirs();
        // The billing covers exactly the report's from/till period.
        billing = BillingCreator.getDefault().create(address, BillingCreator.TYPE_DEFAULT, report.getFromTime(), report.getTillTime());
        // bank becomes the footer and therefore the P_Bank parameter.
        AddressSource addressSource = new AddressSource(billing, bank);

        JasperPrint jasperPrint = JasperFillManager.fillReport(
            jasperReport, addressSource.getParams(),
            addressSource.create(jasperReport));
        fileName = folder.getAbsolutePath() +
            System.getProperty("file.separator")
            + report.getFileName(address.getName(), fileDateFormat);

        // According to getFileType(): 3 = PDF, 4 = RTF, 2 = Excel, else HTML
        if (report.getFileType() == Report.FILETYPE_PDF)
        {
          file = new File(fileName + ".pdf");
          JasperExportManager.exportReportToPdfFile(jasperPrint,
              fileName +
              ".pdf");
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
          JasperExportManager.exportReportToHtmlFile(jasperPrint,
              fileName +
              ".html");
        }
        // Only files present on disk after export are collected for delivery.
        if (file != null && file.exists())
        {
          fileList.add(file);
        }
      }
      // Called once, after all addresses, with every file written in this run.
      checkWriteMailOrFTP(report, objectList, fileList);
      return;
    }
    catch (Exception ex)
    {
      // Any exception stops the remaining addresses and skips mail/FTP delivery, and the error is
      // only printed.
      ex.printStackTrace();
    }
  }

  public DBObjectList<Address> objectList()
  {
    // On a failed load the exception is printed and null is returned, and the next call tries
    // again.
    if (objectList == null)
    {
      try
      {
        objectList = report.userAddressObjects();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return objectList;
  }

  /**
   * Returns the count of objects that this report needs to iterate.
   *
   * @return int count of objects
   */
  @Override
  public int getObjectCount()
  {
    return objectList().size();
  }

  /**
   * Execute report for 1 object.
   *
   * @param index int
   * @return JasperPrint the filled report or null on error
   */
  @Override
  public JasperPrint execute(int index)
  {
    // Unlike execute(), this reloads the template on each call. It returns null if any step fails,
    // for example an index outside 0..size-1.
    JasperPrint jasperPrint = null;
    try
    {
      Address address = objectList().get(index);
      Billing billing = BillingCreator.getDefault().create(address, BillingCreator.TYPE_DEFAULT, report.getFromTime(), report.getTillTime());
      AddressSource addressSource = new AddressSource(billing, bank);
      URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(AddressSource.class));
      JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
      jasperPrint = JasperFillManager.fillReport(jasperReport,
                                                 addressSource.getParams(),
                                                 addressSource.create(
          jasperReport));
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
    // Resolves the source .jrxml belonging to AddressSource, as opposed to the compiled template
    // that the execute methods load through getJasperURL.
    URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(AddressSource.
        class));
    return u;
  }
}
