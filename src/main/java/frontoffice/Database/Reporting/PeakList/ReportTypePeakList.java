/*
 * Describes the peak list report type to the report framework: its type code, the channel and
 * measure object selection panel, the peak list parameter panel, the offered formats and options,
 * and the basic default settings. Running and printing each create a fresh ReportPeakList;
 * executeReport checks the named output folder first and then runs the report synchronously.
 */
package frontoffice.Database.Reporting.PeakList;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypePeakList extends ReportType {
	private static final long serialVersionUID = 6289461758349648616L;

	public ReportTypePeakList(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return PEAKLIST;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_PEAK_LIST;
	}

	@Override
	public String getName() {
		return "PeakList";
	}

	@Override
	public String getDemoName() {
		return "DemoPeakList";
	}

	@Override
	protected void initDefault(Report r) {
		// Uses the framework's basic defaults, with no time range specific to this type.
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report)throws Exception {
		ReportPeakList r = null;
        // A missing named folder throws here, before ReportPeakList is built.
        if (report.getDirName()!=null && report.getDirName().length()>0){
            File file = new File(report.getDirName());
            if (!file.exists()){
                throw new Exception("Folder: "+report.getDirName()+" not exists");
            }
        }

		// execute() runs synchronously, so the returned report has already written its files.
		r =  new ReportPeakList(report);		
		r.setReportListener(listener);
        r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report,Writer writer) {
		try {
			ReportPeakList  r = new ReportPeakList(report);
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
