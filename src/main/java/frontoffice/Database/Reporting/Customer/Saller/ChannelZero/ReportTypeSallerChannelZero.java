package frontoffice.Database.Reporting.Customer.Saller.ChannelZero;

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
 * Report type for the channels-with-zero-values report, built on ReportSallerChannelZero. It
 * selects single channels, offers HTML, CSV and both Excel formats, enables period selection and
 * mail, and takes its defaults from initDefaultBasic. executeReport runs the report to produce
 * files, and printReport sends the output to a writer.
 */
public class ReportTypeSallerChannelZero extends ReportType {
    private static final long serialVersionUID = 6289561758349648616L;

    public ReportTypeSallerChannelZero(DBFactory factory) throws Exception {
        super(factory);
    }

    @Override
    public int getType() {
        return SALLER_CHANNEL_ZERO;
    }

    @Override
    public int getCustomerType() {
        return 57;
    }

    @Override
    public int getSelectPanelType() {
        return SELECT_TYPE_CHANNEL;
    }

    @Override
    public int getParaPanelType() {
        return PARA_TYPE_NONE;
    }

    @Override
    public String getName() {
        return "Kanäle mit 0-Werten";
    }

    @Override
    public String getDemoName() {
        return "DemoSallerChannelZero";
    }

    @Override
    protected void initDefault(Report report) {
        initDefaultBasic(report);
    }

    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
        // checkDir runs here and again in the ReportSallerChannelZero constructor before execute
        // writes the files.
        ReportSallerChannelZero r = null;
        checkDir(report);
        r = new ReportSallerChannelZero(report);
        r.setReportListener(listener);
        r.execute();
        return r;
    }

    @Override
    public void printReport(ReportListener listener, Report report, Writer writer) {
        try {
            ReportSallerChannelZero r = new ReportSallerChannelZero(report);
            r.setReportListener(listener);
            r.print(writer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public JTable getJTable(ReportListener listener, Report report) {
        JTable ret = null;
        Thread.dumpStack();
        return ret;
    }

    @Override
	public boolean canHTML() {
		return true;
	}

	@Override
	public boolean canCSV() {
		return true;
	}

	@Override
	public boolean canEXCEL() {
		return true;
	}

	@Override
	public boolean canEXCEL_XLSX() {
		return true;
	}

	@Override
	public boolean canPDF() {
		return false;
	}

	@Override
	public boolean canRTF() {
		return false;
	}

    @Override
    public boolean enableOneFile() {
        return false;
    }

    @Override
    public boolean setOneFile() {
        return true;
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
