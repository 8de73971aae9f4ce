/*
 * Describes the JTI export report type to the reporting framework: structure selection, no
 * parameter panel, CSV as the only format, mail enabled, and no one-file mode. executeReport and
 * printReport each build a ReportJTICSV on the given report and attach the listener. executeReport
 * then runs the export, while printReport sends output to the supplied writer.
 */
package frontoffice.Database.Reporting.Customer.JTI;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeJTICSV extends ReportType
{
	private static final long serialVersionUID = -4012292183636203005L;

    public ReportTypeJTICSV(DBFactory factory) throws Exception {
        super(factory);
    }

    @Override
    public int getType() {
        return JTI_CSV;
    }

    @Override
    public int getCustomerType() {
        return 40;
    }

    @Override
    public int getSelectPanelType() {
        return SELECT_TYPE_STRUCTURE;
    }

    @Override
    public int getParaPanelType() {
        return PARA_TYPE_NONE;
    }

    @Override
    public String getName() {
        return "THI-Export";
    }

    @Override
	public String getDemoName() {
		return null;
	}
    
    @Override
    protected void initDefault(Report r)
    {
    	initDefaultBasic(r);
    }

    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception
    {
        ReportJTICSV r = null;
    	// The report directory is checked here, and the ReportJTICSV constructor checks it again.
    	checkDir(report);
	    r = new ReportJTICSV(report);
	    r.setReportListener(listener);
	    // execute runs synchronously, so the returned report has already written its output.
	    r.execute();
        return r;
    }

    @Override
    public void printReport(ReportListener listener, Report report, Writer writer)
    {
        // Failures while building or printing are only printed, so the caller gets no sign of
        // them.
        try {
	        ReportJTICSV r = new ReportJTICSV(report);
	        r.setReportListener(listener);
	        r.print(writer);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    @Override
    public JTable getJTable(ReportListener listener, Report report)
    {
        JTable ret = null;
        // No table is offered; the call only prints a stack trace of how it was reached and
        // returns null.
        Thread.dumpStack();
        return ret;
    }

	@Override
	public boolean canHTML()
	{
	    return false;
	}

    @Override
    public boolean canCSV()
    {
        return true;
    }
    
    @Override
    public boolean canEXCEL()
    {
        return false;
    }

    @Override
    public boolean canEXCEL_XLSX()
    {
        return false;
    }
    
    @Override
    public boolean canPDF()
    {
        return false;
    }

    @Override
    public boolean canRTF()
    {
        return false;
    }

    /**
     * Together with setOneFile returning false, this keeps the one-file option off for this type.
     */
    @Override
    public boolean enableOneFile() {
    	return false;
    }
    
    @Override
    public boolean setOneFile() {
    	return false;
    }

    @Override
    public boolean disablePeriodSelect() {
        return false;
    }
    
	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	@Override
	public boolean enableMail() {
		return true;
	}

	@Override
	public boolean disableTillTime() {
		return false;
	}

}
