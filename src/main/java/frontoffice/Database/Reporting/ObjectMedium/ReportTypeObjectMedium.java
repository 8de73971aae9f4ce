/*
 * Describes the object-medium report type to the reporting framework: its type codes, display
 * names, the output formats and options the user interface offers, and the default settings for a
 * new report. executeReport and printReport each build a ReportObjectMedium, which gathers its
 * tables while being constructed, and then run or print it. check lists selected structures that
 * have no data sources, and main runs a stored report by hand.
 */
package frontoffice.Database.Reporting.ObjectMedium;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyProcess;

import java.awt.Desktop;
import java.io.File;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeObjectMedium extends ReportType implements Serializable {
	private static final long serialVersionUID = -667135198388955621L;

	public ReportTypeObjectMedium(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return OBJECT_MEDIUM;
	}

	public int getSelectPanelType() {
		return SELECT_TYPE_STRUCTURE;
	}
	
	public int getParaPanelType() {
		return PARA_TYPE_OBJECT_MEDIUM;
	}

	public String getName() {
		return "Objekt-Medium";
	}

	public String getDemoName() {
		return "DemoObjektMedium";
	}

	/**
	 * Defaults a new report to the previous calendar month as Excel output. The calendar is set to
	 * day 1 of the current month at the day-start hour, moved one month back for the start, then
	 * one month forward for the end. Example: run in month M with day-start hour 6 gives day 1 of
	 * M-1 at 06:00 up to day 1 of M at 06:00.
	 */
	protected void initDefault(Report r) {
		r.setPeriod(0);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);

		// 1 Monat

		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);        
		c.add(Calendar.MONTH, -1);        
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);        
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_EXCEL);
	}

	/**
	 * Constructing the report already generates its tables; execute then writes them. Exceptions
	 * from construction or checkDir propagate to the caller.
	 */
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportObjectMedium r = null;
		checkDir(report);
		r = new ReportObjectMedium(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	/**
	 * Same construction as executeReport, but the output goes through print with the given writer,
	 * and errors are only printed.
	 */
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportObjectMedium r = new ReportObjectMedium(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		
		return ret;
	}

	/**
	 * Of the format flags below, Excel is the only one offered for this type.
	 */
	public boolean canHTML() {
		return false;
	}

	public boolean canCSV() {
		return false;
	}

	public boolean canEXCEL() {
		return true;
	}

	public boolean canEXCEL_XLSX() {
		return false;
	}

	public boolean canPDF() {
		return false;
	}

	public boolean canRTF() {
		return false;
	}
	

	public boolean enableOneFile() {
		return true;
	}
	
	public boolean setOneFile() {
		return true;
	}
	
	public boolean disablePeriodSelect() {
        return false;
    }
	
	/**
	 * Returns an error dialog with one "Keine Quellen" entry per selected structure that has no
	 * data source at all, or null when there is none or an exception occurs. Selected objects that
	 * are not structures are skipped.
	 */
	public JDialog check(JFrame frame, Report report) {
        ArrayList<ErrorObject> objectList = new ArrayList<ErrorObject>();

        JDialog dialog = null;

        try {
            ErrorObject errorObject = null;
            Structure structure = null;
           
            for (DBObject o : report.userObjects()) {
            	if (o instanceof Structure) {
            		structure = (Structure) o;
 	                if (structure.structureDataSources().size() == 0) {
 	                     errorObject = new ErrorObject(structure, "Keine Quellen");
 	                     objectList.add(errorObject);
 	                }
            	}
            }

            if (objectList.size() > 0) {
                dialog = new ErrorDialog(frame, objectList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }
	
	public boolean enableMail() {
        return true;
    }


	/**
	 * Manual run: loads a named report from a test factory, deletes old .xls files from its
	 * directory, ends the process named in the taskkill call, forces one-file mode, executes, and
	 * opens the last .xls file found.
	 */
	public static void main(String arg[]) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();

			Report report = Report.find(factory, "ObjekMedium1");
			ReportObjectMedium r = new ReportObjectMedium(report);

			File root = new File(report.getDirName());

			File[] rootFiles = root.listFiles();

			for (File f : rootFiles) {
				FODebug.p(f.getAbsolutePath());

				if (f.getAbsolutePath().endsWith("xls")) {
					f.delete();
				}
			}
			MyProcess p = new MyProcess("taskkill", "/f", "/IM", "excel.exe");

			report.setOneFile(true);

			p.runOnce();

			r.execute();

			// Waits 1.1 seconds before listing the directory again to find the new file.
			Thread.sleep(1100);

			rootFiles = root.listFiles();

			File file = null;

			for (File f : rootFiles) {
				if (f.getAbsolutePath().endsWith("xls")) {
					file = f;
				}
			}

			if (rootFiles.length > 0) {
				Desktop desktop = Desktop.getDesktop();
				desktop.edit(file);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exits the JVM in every case, including after an exception.
		System.exit(0);

	}

	public boolean disableTillTime() {
		return false;
	}
}
