package frontoffice.Database.Reporting.MBusStatus;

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
 * M-Bus status report: the M-Bus meters of the selected devices with their last data time (ReportMBusStatus); always one file.
 */
public class ReportTypeMBusStatus extends ReportType
{
	private static final long serialVersionUID = 1L;

	public ReportTypeMBusStatus(DBFactory factory) throws Exception
	{
		super(factory);
	}

	@Override
	public int getType() {return MBUS_STATUS;}
	@Override
	public int getSelectPanelType() {return SELECT_TYPE_DEVICE;}
	@Override
	public int getParaPanelType() {return PARA_TYPE_NONE;}
	@Override
	public String getName() {return "MBus-Status";}
	@Override
	public String getDemoName() {return "DemoMBusStatus";}

	@Override
	protected void initDefault(Report r)
	{
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		checkDir(report);
		ReportMBusStatus r = new ReportMBusStatus(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		try
		{
			ReportMBusStatus r = new ReportMBusStatus(report);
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
	public boolean enableOneFile() {return false;}
	@Override
	public boolean setOneFile() {return true;}
	@Override
	public boolean disablePeriodSelect() {return false;}
	@Override
	public JDialog check(JFrame frame, Report report) {return null;}
	@Override
	public boolean enableMail() {return true;}
	@Override
	public boolean disableTillTime() {return false;}
}
