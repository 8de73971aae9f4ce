/*
 * Describes the ISO bar chart report type to the reporting framework: its type and panel ids, its
 * display name, a default monthly job at midnight, and which export formats may be offered.
 * initDefault fills a new report with the previous calendar month as PDF. executeReport,
 * getJasperReport and printReport each create a new ReportISOBarChart for the given report. They
 * then export it, return it unfilled, or print it.
 */
package frontoffice.Database.Reporting.ISO.ISOBarChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISOBarChart extends ReportType
{
	private static final long serialVersionUID = -4295037929140575185L;

		public ReportTypeISOBarChart(DBFactory factory) throws Exception
		{
			super(factory);
		}


	    @Override
		public int getType()
	    {
	        return ISO_BAR_CHART;
	    }
	    
	    @Override
	    public int getSelectPanelType()
	    {
	    	return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	    }

	    @Override
		public int getParaPanelType()
		{
			return PARA_TYPE_LOGO;
		}

	    @Override
		public String getName()
	    {
	        return "ISO BarChart";
	    }
	    
	    @Override
	    public String getDemoName()
	    {
	      return "DemoISOBarChart";
	    }

	    /**
	     * New jobs default to monthly at 00:00, in line with the previous-month range that
	     * initDefault sets.
	     */
	    @Override
		public int getDefaultJobType()
		{
			return Job.JOB_MONTHLY;
		}

	    @Override
		public int getDefaultJobStartHour()
		{
			return 0;
		}

	    @Override
		public int getDefaultJobStartMinute()
		{
			return 0;
		}

	    /**
	     * Truncates now to midnight on the first of the current month, steps back one month for
	     * fromTime and forward again for tillTime. Run during month M, the range is therefore the
	     * first of M-1 at 00:00 up to the first of M at 00:00. In January the subtraction also
	     * moves the year back.
	     */
	    @Override
		protected void initDefault(Report r)
		{
			// Default: the previous calendar month, exported as PDF
			r.setPeriod(2592000);
			r.setTimeType(Report.TIMETYPE_LASTMONTH);
			Calendar c = Calendar.getInstance();
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -1);
			r.setFromTime(c.getTimeInMillis());
			c.add(Calendar.MONTH, 1);
			r.setTillTime(c.getTimeInMillis());
			r.setFileType(Report.FILETYPE_PDF);
		}

	    /**
	     * Runs on the calling thread: the directory is checked, then the listener is attached so
	     * execute() can report progress to it, and execute() writes and hands on the file before
	     * the report is returned.
	     */
	    @Override
		public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	    {
	    	ReportISOBarChart r = null;

	        checkDir(report);
			r = new ReportISOBarChart(report);
			r.setReportListener(listener);
			r.execute();

	        return r;
	    }

		/**
		 * Returns a new report without filling or exporting it.
		 */
		@Override
		public IJasperReport getJasperReport(Report report) throws Exception
		{
			ReportISOBarChart r = new ReportISOBarChart(report);
			return r;
		}

		/**
		 * Exceptions, including any from the constructor, are printed and not rethrown.
		 */
		@Override
		public void printReport(ReportListener listener, Report report, Writer writer)
		{
			try
			{
				ReportISOBarChart r = new ReportISOBarChart(report);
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

	    /**
	     * The true flags match the HTML, XLS, PDF and RTF branches in ReportISOBarChart.execute;
	     * CSV and XLSX have no branch there and return false.
	     */
	    @Override
		public boolean canHTML()
	    {
	        return true;
	    }

	    @Override
		public boolean canCSV()
	    {
	        return false;
	    }

	    @Override
		public boolean canEXCEL()
	    {
	        return true;
	    }

	    @Override
		public boolean canEXCEL_XLSX()
	    {
	        return false;
	    }

	    @Override
		public boolean canPDF()
	    {
	        return true;
	    }

	    @Override
		public boolean canRTF()
	    {
	        return true;
	    }

	    @Override
		public boolean enableOneFile()
		{
			return false;
		}

	    @Override
		public boolean setOneFile()
		{
			return false;
		}

	    @Override
		public boolean disablePeriodSelect()
		{
			return false;
		}

		@Override
		public boolean enableMail()
		{
			return true;
		}

		@Override
		public JDialog check(JFrame frame, Report report)
		{
			return null;
		}

		@Override
		public boolean isJasperReport()
		{
			return true;
		}

		@Override
		public boolean disableTillTime()
		{
			return false;
		}
	}
