/*
 * Describes the daily-peak report type to the report framework: its type code, which selection and
 * parameter panels it uses, which output formats and options it offers, and its default time
 * range. Running, previewing and printing each create a fresh ReportPeak for the given report;
 * only executeReport also starts the file run.
 */
package frontoffice.Database.Reporting.Peak;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypePeak extends ReportType {
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypePeak(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return PEAK;
	}

    @Override
    public int getParaPanelType() {
        return PARA_TYPE_TEMPLATE;
    }

    @Override
    public int getSelectPanelType() {
        return SELECT_TYPE_CHANNEL;
    }

    @Override
    public String getName() {
        return "Tageshöchstwerte";
    }

    @Override
    public String getDemoName() {
        return  "DemoTageshoechstwerte";
    }

	@Override
	protected void initDefault(Report r) {
		// one-day period, from the start of the current year for one year
		r.setPeriod(86400);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		// The start is the first of January of the current year at the configured day start hour,
		// with minutes and seconds zeroed; with a day start hour of 6, for example, it is 1
		// January 06:00:00, and the till time is the same moment one year later.
		Calendar c = Calendar.getInstance();		
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);	
		c.set(Calendar.MONTH, 0);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.YEAR, 1);
		r.setTillTime(c.getTimeInMillis());
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report)throws Exception {
        ReportPeak r = null;
        // A missing named folder throws to the caller here, before any channel is processed.
        if (report.getDirName()!=null && report.getDirName().length()>0){
            File file = new File(report.getDirName());
            if (!file.exists()){
                throw new Exception("Folder: "+report.getDirName()+" not exists");
            }
        }
        r =  new ReportPeak(report);
		r.setReportListener(listener);
        // execute() runs synchronously, so the returned report has already written its files and
        // reached the mail or FTP step.
        r.execute();
        return r;
	}


    /**
     * Returns a report that has not run; the caller drives it through getObjectCount and
     * execute(int).
     */
    @Override
    public IJasperReport getJasperReport(Report report) throws Exception {
        ReportPeak r =  new ReportPeak(report);
        return r;
    }

    @Override
    public void printReport(ReportListener listener, Report report,Writer writer) {
        try {
            ReportPeak r =  new ReportPeak(report);
            r.setReportListener(listener);
            r.print(writer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	@Override
	public JTable getJTable(ReportListener listener, Report report){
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
		return false;
	}
	@Override
	public boolean canEXCEL() {
		return true;
	}

    @Override
    public boolean canEXCEL_XLSX() {
        return false;
    }

    @Override
    public boolean canPDF() {
		return true;
	}

    @Override
    public boolean canRTF() {
        return true;
    }

    @Override
    public boolean enableOneFile() {
		return false;
	}
	
	@Override
	public boolean setOneFile() {
		return false;
	}

    @Override
    public boolean isJasperReport() {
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
