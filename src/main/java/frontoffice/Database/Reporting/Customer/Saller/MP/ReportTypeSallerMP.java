/*
 * Describes the measuring point/cost centre report to the reporting framework. It gives the
 * report's type codes, the selection and parameter panel types, the display names and which
 * formats and options are offered. It creates a ReportSallerMP to run or print a given report.
 */
package frontoffice.Database.Reporting.Customer.Saller.MP;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeSallerMP extends ReportType{

	private static final long serialVersionUID=6289561758349648616L;

	public ReportTypeSallerMP(DBFactory dbFactory) throws Exception
  {
    super(dbFactory);
  }

  public int getType(){return(SALLER_MEASUREPOS);}
  public int getCustomerType(){return(57);}
  public int getSelectPanelType(){return(SELECT_TYPE_STUCTURE_MEASURE_CHANNEL);}
  public int getParaPanelType(){return(PARA_TYPE_SALLER_MP);}
  public String getName(){return("Messstellen/Kostenstellen");}
  public String getDemoName(){return("DemoSallerMP");}

	protected void initDefault(Report report){
        initDefaultBasic(report);
  }


  /**
   * Checks the directory, builds the report, attaches the listener and calls execute, which
   * generates the table, writes the file and runs the mail check; exceptions reach the caller.
   */
  public BasicReport executeReport(ReportListener reportListener,Report report) throws Exception
	{
		ReportSallerMP r=null;
		checkDir(report);
		r=new ReportSallerMP(report);
    r.setReportListener(reportListener);
    r.execute();
		return(r);
	}

  public void printReport(ReportListener reportListener,Report report,Writer fw)
  {
      try
      {
          ReportSallerMP r=new ReportSallerMP(report);
          r.setReportListener(reportListener);
          // Unlike executeReport, there is no checkDir call here, and failures are only printed.
          r.print(fw);
      }
      catch(Exception ex)
      {
          ex.printStackTrace();
      }
  }


	public JTable getJTable(ReportListener reportListener,Report report)
	{
    JTable ret=null;
    Thread.dumpStack();
		return(ret);
	}

  /**
   * The enabled formats match the branches in ReportSallerMP.writeAll: HTML, CSV, XLS and XLSX;
   * PDF and RTF are off.
   */
  public boolean canHTML(){return(true);}
  public boolean canCSV(){return(true);}
  public boolean canEXCEL(){return(true);}
  public boolean canEXCEL_XLSX(){return(true);}
  public boolean canPDF(){return(false);}
  public boolean canRTF(){return(false);}
  /**
   * One-file output is always on, and the user cannot change it.
   */
  public boolean enableOneFile(){return(false);}
  public boolean setOneFile(){return(true);}
  public boolean disablePeriodSelect(){return(false);}
  public JDialog check(JFrame owner,Report report){return(null);}
  public boolean enableMail(){return(true);}
  public boolean disableTillTime(){return(false);}
}
