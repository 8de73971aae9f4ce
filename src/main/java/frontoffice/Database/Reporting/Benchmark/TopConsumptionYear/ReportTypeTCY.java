/*
 * Registers the yearly top-five consumption benchmark as a report type. It supplies the type id,
 * the selection and parameter panels, display names, defaults for new reports, and the output
 * formats and options offered. Each run, Jasper request or print creates a fresh ReportTCY from
 * the given Report, so no state is kept between calls.
 */
package frontoffice.Database.Reporting.Benchmark.TopConsumptionYear;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeTCY extends ReportType {
	private static final long serialVersionUID = -4295037929140575185L;
	
	public ReportTypeTCY(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return BENCHMARK_TCY;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_TEMPLATE_TCY;
	}

	@Override
	public String getName() {
		return "Top 5 Verbrauch Jahr";
	}
	
	@Override
	public String getDemoName() {
		
		return "DemoTop5Verbraucher";
	}
	@Override
	protected void initDefault(Report r) {
		r.setPeriod(31104000);
		r.setTimeType(Report.TIMETYPE_YEAR);
		r.setFileType(Report.FILETYPE_PDF);
	}
	
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportTCY r=null;
		checkDir(report);
		r=new ReportTCY(report);
		r.setReportListener(listener);
		r.execute();
		return r; 
	}
	

	@Override
	public IJasperReport getJasperReport(Report report) throws Exception
	{
	ReportTCY r=new ReportTCY(report);
	return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportTCY r=new ReportTCY(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret=null;
		Thread.dumpStack();
		return ret;
	}


	@Override
	public boolean canHTML() {
		return true;
	}

	@Override
	public boolean canCSV() {
		// CSV and XLSX are off; ReportTCY.execute has branches only for PDF, RTF and xls, and
		// writes HTML for everything else.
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
		// Paired with enableOneFile returning false; ReportTCY writes a single file per run either
		// way.
		return true;
	}
	@Override
	public boolean isJasperReport() {
		return true;
	}
	@Override
	public boolean disablePeriodSelect() {
		return true;
	}
	@Override
	public  JDialog check(JFrame frame,Report report) {
		return null;
	}
	@Override
	public int getTimeTypeAllowed() {
		return 4;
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
