package frontoffice.Database.Reporting.Camera;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Camera report: the pictures of the selected camera devices in the report range with the meter counts read from them (ReportCamera).
 */
public class ReportTypeCamera extends ReportType
{
	private static final long serialVersionUID = 1L;

	public ReportTypeCamera(DBFactory factory) throws Exception
	{
		super(factory);
	}

	@Override
	public int getType() {return CAMERA;}
	@Override
	public int getSelectPanelType() {return SELECT_TYPE_DEVICE;}
	@Override
	public int getParaPanelType() {return PARA_TYPE_NONE;}
	@Override
	public String getName() {return "Kamera";}
	@Override
	public String getDemoName() {return "DemoKamera";}

	@Override
	protected void initDefault(Report r)
	{
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		checkDir(report);
		ReportCamera r = new ReportCamera(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		try
		{
			ReportCamera r = new ReportCamera(report);
			r.setReportListener(listener);
			r.print(writer);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report)
	{
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	@Override
	public boolean canHTML() {return true;}
	@Override
	public boolean canCSV() {return true;}
	@Override
	public boolean canEXCEL() {return true;}
	@Override
	public boolean canEXCEL_XLSX() {return true;}
	@Override
	public boolean canPDF() {return false;}
	@Override
	public boolean canRTF() {return false;}
	@Override
	public boolean enableOneFile() {return true;}
	@Override
	public boolean setOneFile() {return false;}
	@Override
	public boolean disablePeriodSelect() {return false;}
	@Override
	public JDialog check(JFrame frame, Report report) {return null;}
	@Override
	public boolean enableMail() {return true;}
	@Override
	public boolean disableTillTime() {return false;}
}
