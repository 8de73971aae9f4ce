/*
 * Produces one filled JasperReports document for each user address over the report's time range,
 * and exports each one into a subfolder of the report directory named after that address. The
 * constructor fixes a date pattern and a bank value, which every HTNTAddressSource receives.
 * execute() loads the compiled template once and builds a default billing for each address. It
 * then fills the template, exports the result in the report's file type and passes the written
 * files to checkWriteMailOrFTP. execute(int) fills only the address at the given index and returns
 * the print instead of writing a file.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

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

public class ReportAddressHTNT extends BasicReport implements IJasperReport
{
  File file= null;
  File dir= null;

  /**
   * The constructor narrows this to a date-only pattern when the report period is a day, a week or
   * a month.
   */
  String dateFormat= "dd.MM.yyyy HH:mm";
  /**
   * This pattern is passed to report.getFileName whenever an export file name is built.
   */
  String fileDateFormat= "ddMMyyyyHHmmss";
  /**
   * Resolved once in the constructor: the report parameter is used first, then the package init
   * parameter, then the empty string.
   */
  String bank=null;
  /**
   * Filled by execute() or lazily by objectList(); execute(int) reads this field directly, so one
   * of those must have run before it.
   */
  DBObjectList<Address> objectList= null;

	public ReportAddressHTNT(Report report) throws Exception
	{
		super(report);

    // month, week or day period in seconds
    if(report.getPeriod()==2592000||
       report.getPeriod()==604800||
       report.getPeriod()==86400)
    {
      dateFormat= "dd.MM.yyyy";
    }
    checkDir(report);
    dir= new File(report.getDirName());
    // The report-level parameter wins; init() is consulted only when that parameter is absent.
    bank=this.report.getPara("ADDRES_BANK");
    if(bank==null)
    {
      init();
    }
  }
  
  /**
   * Looks up the InitPara stored under this class's package name and takes its BANK entry. If
   * either the record or the entry is missing, bank becomes the empty string.
   */
  public void init()
  {
    try
    {
      InitPara p=InitPara.getInitPara(report.getDBFactory(),getClass().getPackage().getName());
      if(p!=null)
      {
        bank=p.getString("BANK");
      }
      if(bank==null)
      {
        bank="";
      }
    }catch(RemoteException ex){ex.printStackTrace();}
  }
  
  
  /**
   * Writer output is not produced by this report: the call only prints the current stack trace to
   * standard error and leaves fw untouched.
   */
  public void writeAll(Writer fw)
  {
    Thread.dumpStack();
  }

  /**
   * Behaves like writeAll: it prints a stack trace and writes nothing.
   */
  public void writeAllPrint(Writer fw)
  {
    Thread.dumpStack();
  }


  public void execute()
  {
    File file= null;
    ArrayList<File> fileList= new ArrayList<File>();
    try
    {
      // The list is reloaded on every run, so objectList() and execute(int) see this list
      // afterwards.
      objectList= report.userAddressObjects();
      // Progress counts from 1 up to the number of addresses; for example, three addresses report
      // 1, 2 and then 3.
      setMax(objectList.size());
      int pos=0;
      // The compiled template is loaded only once, before the loop, and is reused for every
      // address.
      URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(HTNTAddressSource.class));
      JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
      File folder=null;
      String fileName=null;
      Billing billing= null;
      for(Address address: objectList)
      {
        pos++;
        reportProgress(pos);
        // Each address gets its own subfolder, named after it; the subfolder and any missing
        // parents are created on first use.
        folder= new File(report.getDirName()+System.getProperty("file.separator")+address.getName());
        if(!folder.exists())
        {
          folder.mkdirs();
        }

        // The billing covers exactly the report's from and till times and uses the default billing
        // type.
        billing= BillingCreator.getDefault().create(address,BillingCreator.TYPE_DEFAULT,report.getFromTime(),report.getTillTime()); 
        HTNTAddressSource addressSource= new HTNTAddressSource(billing,bank);
        JasperPrint jasperPrint= JasperFillManager.fillReport(jasperReport, addressSource.getParams(), addressSource.create(jasperReport) );
        // This is the full path without an extension; the branch below appends the extension that
        // matches the file type.
        fileName= folder.getAbsolutePath()+System.getProperty("file.separator")+report.getFileName(address.getName(),fileDateFormat);
        // PDF, RTF and Excel have explicit exporters; any other file type falls through to HTML.
        if(report.getFileType()==Report.FILETYPE_PDF)
        {
          file= new File(fileName+".pdf");
          JasperExportManager.exportReportToPdfFile(jasperPrint, fileName+".pdf");
        }
        else
          if(report.getFileType()==Report.FILETYPE_RTF)
          {
            JRRtfExporter exporter = new JRRtfExporter();    
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);     
            file= new File(fileName+".rtf");
	          exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);    
	          exporter.exportReport();
          }
        else
          if(report.getFileType()==Report.FILETYPE_EXCEL)
          {
            JRXlsExporter exporter = new JRXlsExporter();    
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);     
            file= new File(fileName+".xls");
	          exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);    
	          exporter.exportReport();
          }
        else
        {
          file= new File(fileName+".html");
          JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName+".html");
        }
        // Only files that exist after the export are collected, so an export that wrote nothing
        // simply leaves that address out of the list.
        if(file!=null&&file.exists())
        {
          fileList.add(file);
        }
      }
      // Called once, after all addresses are done. Because the whole body shares one catch, an
      // exception for any address skips the remaining addresses and this call too.
      checkWriteMailOrFTP(report,objectList,fileList);
    }catch(Exception ex)
     {
       ex.printStackTrace();
     }
  }

  /**
   * Loads the addresses on the first call only. If loading fails, the stack trace is printed and
   * null is returned.
   */
  public DBObjectList<Address> objectList()
  {
    if(objectList==null)
    {
      try
      {
        objectList= report.userAddressObjects();
      }catch(Exception e)
       {
         e.printStackTrace();
       }
    }
    return(objectList);
  }
  
  public int getObjectCount()
  {
    return(objectList().size());
  }

  
  /**
   * Builds the billing and fills the template for the address at index, without exporting
   * anything. The template is reloaded on each call, and any failure, including an index that is
   * out of range, prints the stack trace and returns null.
   */
  public JasperPrint execute(int index)
  {
    JasperPrint jasperPrint= null;
    try
    {
      Billing billing= null;
      Address address= objectList.get(index);
      billing= BillingCreator.getDefault().create(address,BillingCreator.TYPE_DEFAULT,report.getFromTime(),report.getTillTime()); 
      HTNTAddressSource addressSource= new HTNTAddressSource(billing, bank);
      URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(HTNTAddressSource.class));
      JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
      jasperPrint= JasperFillManager.fillReport(jasperReport, addressSource.getParams(), addressSource.create(jasperReport) );
    }catch(Exception ex)
     {
       ex.printStackTrace();
     }
    return(jasperPrint);
  }

  /**
   * Returns the location of the source JRXML for the same template, whereas the other methods fill
   * from the compiled form.
   */
  public URL getJRXML()
  {
    URL u = Loader.getDefault().loadResource(ReportSource.getJrxmlURL(HTNTAddressSource.class));
    return u;
  }
}
