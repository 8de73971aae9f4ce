/*
 * Describes the peak-load report type to the reporting framework: its type code, its names, which
 * selection and parameter panels apply, which output formats and options it allows, and its
 * default time range. Running or printing builds a ReportMeasurePeak for the given report.
 * executeReport runs it to write files, and printReport writes its HTML to a writer.
 */
package frontoffice.Database.Reporting.MeasurePeak;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMeasurePeak extends ReportType {

								private static final long serialVersionUID = -8815849654230976054L;

								public ReportTypeMeasurePeak(DBFactory factory) throws Exception {
																super(factory);
								}

								@Override
								public int getType() {
																return MEASURE_PEAK;
								}

								@Override
								public int getSelectPanelType() {
																return SELECT_TYPE_MEASUREPOS;
								}

								@Override
								public int getParaPanelType() {
																return PARA_TYPE_NONE;
								}

								@Override
								public String getName() {
																return "Spitzenlast";
								}

								@Override
								public String getDemoName() {
																return "DemoSpitzenlast";
								}

								/**
								 * The defaults are monthly rows over the current calendar year,
								 * starting on 1 January at the day start hour.
								 */
								@Override
								protected void initDefault(Report r) {
																r.setPeriod(2592000);
																r.setTimeType(Report.TIMETYPE_YEAR);

																Calendar c = Calendar.getInstance();
																c.set(Calendar.SECOND, 0);
																c.set(Calendar.MINUTE, 0);
																c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
																c.set(Calendar.DAY_OF_MONTH, 1);
																c.set(Calendar.MONTH, 0);
																r.setFromTime(c.getTimeInMillis());
																// The till time is exactly one year after the from
																// time, for example 01.01 of this year to 01.01 of
																// the next.
																c.add(Calendar.YEAR, 1);
																r.setTillTime(c.getTimeInMillis());
								}

								@Override
								public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
																ReportMeasurePeak r = null;
																// The folder is checked before the report is built;
																// the ReportMeasurePeak constructor repeats the same
																// check.
																if (report.getDirName() != null && report.getDirName().length() > 0) {
																								if (new File(report.getDirName()).exists() == false) {
																																throw new Exception("Folder: " + report.getDirName() + " not exists");
																								}
																}
																r = new ReportMeasurePeak(report);
																// The listener is set before execute so that
																// progress reported while writing reaches it.
																r.setReportListener(listener);

																r.execute();
																return r;
								}

								@Override
								public void printReport(ReportListener listener, Report report, Writer writer) {
																try {
																								ReportMeasurePeak r = new ReportMeasurePeak(report);
																								r.setReportListener(listener);
																								r.print(writer);
																} catch (Exception ex) {
																								// Errors, including a missing folder, are only
																								// printed, and nothing is written to the writer.
																								ex.printStackTrace();
																}
								}

								@Override
								public JTable getJTable(ReportListener listener, Report report) {
																JTable ret = null;
																Thread.dumpStack();
																return ret;
								}

								/**
								 * HTML is the only format this type reports as supported; canCSV,
								 * canEXCEL, canEXCEL_XLSX, canPDF and canRTF all return false.
								 */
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
																return false;
								}

								@Override
								public boolean canEXCEL_XLSX() {
																return false;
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
																return true;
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

								/**
								 * Mail is enabled, which matches the mail or FTP sending that
								 * ReportMeasurePeak does after writing its files.
								 */
								@Override
								public boolean enableMail() {
																return true;
								}

								@Override
								public boolean disableTillTime() {
																return false;
								}

}
