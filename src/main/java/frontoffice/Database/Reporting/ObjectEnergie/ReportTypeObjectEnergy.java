/*
 * Registers the energy consumption and CO2 report as a selectable report type. It declares the
 * selection and parameter panels, the supported output formats and the defaults, and creates
 * ReportObjectEnergy instances to run, print or fill a report. Before a run, check walks the
 * selected objects and lists every Channel, MeasurePos or StructureDataSource that has no contract
 * relation at the report start time. This is the same lookup ObjectEnergySource uses to price an
 * object.
 */
package frontoffice.Database.Reporting.ObjectEnergie;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeObjectEnergy extends ReportType {

	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeObjectEnergy(DBFactory factory) throws Exception {
		super(factory);
	}
	
	@Override
	public int getType() {
		return OBJECT_ENERGY;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_TEMPLATE;
	}

	@Override
	public String getName() {
        return "Energie Verbrauch/CO²";
    }
	 
	@Override
	public String getDemoName() {
        return "DemoEnergieVerbrauch";
    }	

	@Override
	protected void initDefault(Report r) {
		// Periode 900 s (Viertelstunde)
		r.setPeriod(900);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		// Yields the previous whole calendar month: the calendar is set to the day start hour on
		// the first of the current month, then moved back one month for the start and forward
		// again for the end. Setting day 1 before adding months keeps both bounds on the first,
		// whatever the current month's length.
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		
		// Start auf Ersten des letzten Monats
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());

		// Ende auf Ersten des Monats
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());
		// Dateityp PDF
		r.setFileType(Report.FILETYPE_PDF);

	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportObjectEnergy r = null;

		// The folder is checked here as well as in the ReportObjectEnergy constructor, so a
		// missing folder fails before any report is created.
		if (report.getDirName() != null && report.getDirName().length() >0) {
			if (!new File(report.getDirName()).exists()) throw new Exception("Folder: " + report.getDirName() + " not exists");			
		}

		r = new ReportObjectEnergy(report);
		r.setReportListener(listener);
		// Runs on the calling thread; exceptions inside execute are printed, not thrown, so the
		// report is returned even when no file was written.
		r.execute();
		return r;
	}


	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		// Returns a report that has not run yet; callers fill it object by object through
		// getObjectCount and execute(int).
		return new ReportObjectEnergy(report);
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		// Any exception here, including a missing folder, is printed and does not propagate.
		try {
			ReportObjectEnergy r = new ReportObjectEnergy(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		// No table view is offered: the method only prints the stack and returns null.
		Thread.dumpStack();
		return ret;
	}

	@Override
	public boolean canHTML() {
		// These flags match the exports in ReportObjectEnergy.execute, which writes PDF, RTF, XLS
		// and HTML.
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
		// One file is written per object, so combining them into one file is neither offered nor
		// preset.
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
	public boolean isJasperReport() {
		return true;
	}

	/**
	 * Prüft, ob alle gewählten Objekte einen Vertrag haben.
	 */
	@Override
	public JDialog check(JFrame frame, Report report) {

		ArrayList<ErrorObject> objectList = new ArrayList<ErrorObject>();
		JDialog dialog = null;
		ErrorObject errorObject = null;
		
		try {
			Channel channel = null;
			MeasurePos measurePos = null;
			StructureDataSource structureDataSource = null;
			
			
			// A StructureDataSource is checked through its MeasurePos if present, else its
			// Channel; one with neither is not reported.
			for (DBObject o: report.userObjects()) {
				if (o instanceof Channel) {
					channel = (Channel)o;
					if (channel.channelContractRels(report.getFromTime()).size() == 0) {
						errorObject = new ErrorObject(channel, "Kein Vertrag");
						objectList.add(errorObject);
					}
				} else if (o instanceof MeasurePos) {
					measurePos = (MeasurePos)o;
					if (measurePos.mpContractRels(report.getFromTime()).size() == 0) {
						errorObject = new ErrorObject(measurePos, "Kein Vertrag");
						objectList.add(errorObject);
					}
				} else if (o instanceof StructureDataSource) {
					structureDataSource = (StructureDataSource)o;
					if (structureDataSource.getMeasurePos() != null) {
						if (structureDataSource.getMeasurePos().mpContractRels(report.getFromTime()).size() == 0) {
							errorObject = new ErrorObject(structureDataSource.getMeasurePos(), "Kein Vertrag");
							objectList.add(errorObject);
						}
					} else if (structureDataSource.getChannel() != null) {
						if (structureDataSource.getChannel().channelContractRels(report.getFromTime()).size() == 0) {
							errorObject = new ErrorObject(structureDataSource.getChannel(), "Kein Vertrag");
							objectList.add(errorObject);
						}
					}
				}
				
			}
			
			// Returns null when every object has a contract, and also when reading the objects
			// throws, so a failure there never shows a dialog.
			if (objectList.size() > 0) {
				 dialog = new ErrorDialog(frame, objectList);
			}
			
			return dialog;


		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
		return dialog;
	}

	@Override
	public boolean enableMail() {
		// Allows mailing the written files, which execute passes on to
		// checkWriteMailTimeValueInterface.
		return true;
	}

	@Override
	public boolean disableTillTime() {
		return false;
	}

}
