/*
 * Registers the clearing-point cost report with the report framework. It gives the type and
 * select-panel constants, uses no parameter panel, and lists the export formats and options the
 * dialog may offer. For execution, Jasper output or printing it builds a new ReportClearingHTNT
 * from the Report on every call. check inspects each selected ClearingPoint and its data sources
 * for missing sources or contracts at the report's from-time. It gathers the findings into one
 * ErrorDialog.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeClearingHTNT  extends ReportType {

	private static final long serialVersionUID = -4295037929140575185L;

	
	//----------------------------------------------------------------------
	public ReportTypeClearingHTNT (DBFactory factory) throws Exception {
		super(factory);
	}

	//----------------------------------------------------------------------
	public int getType() { return CLEARING_HTNT; }
	public int getSelectPanelType() { return SELECT_TYPE_CLEARING; }
	public int getParaPanelType() { return PARA_TYPE_NONE; }
	public String getName() { return "Kostenstellen"; }
	public String getDemoName() { return "DemoKostenstelle"; }
	
	//----------------------------------------------------------------------
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}	
	
	//----------------------------------------------------------------------
  public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
  	ReportClearingHTNT r = null;
  	
		// checkDir is called on the report before the report object is created. The listener is
		// set before execute so the run can report to it. Any exception is passed on to the
		// caller.
		checkDir(report);
		r = new ReportClearingHTNT (report);
		r.setReportListener(listener);
		r.execute();
		
		return r;
	}

  //----------------------------------------------------------------------
  public IJasperReport getJasperReport(Report report) throws Exception {
		// Builds the report object without running it, without checkDir and without attaching a
		// listener.
		ReportClearingHTNT r = new ReportClearingHTNT (report);
		return r;
	}  
	
  //----------------------------------------------------------------------
	public void printReport(ReportListener listener, Report report, Writer writer) {
		// Construction or print failures are only printed to the error stream; the caller is not
		// told that printing failed.
		try {
			ReportClearingHTNT r = new ReportClearingHTNT (report);
		  r.setReportListener(listener);
			r.print(writer);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//----------------------------------------------------------------------
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	//----------------------------------------------------------------------
	public boolean canHTML() { return true; }
	public boolean canCSV() { return false; }
	public boolean canEXCEL() { return true; }
  public boolean canEXCEL_XLSX() { return false; }
  public boolean canPDF() { return true; }
  public boolean canRTF() { return true; }
	public boolean enableOneFile() { return false; }
	
	//----------------------------------------------------------------------
	public boolean setOneFile() { return false;	}
	
	//----------------------------------------------------------------------
  public boolean isJasperReport() { return true; }
	public boolean disablePeriodSelect() { return false; }
	public boolean enableMail() { return true; }
	
	//----------------------------------------------------------------------
	public boolean disableTillTime() { return false; }

	/**
	 * @param frame
	 * @param report
	 * @return Diese Funktion prueft die Bauteile und gibt sie ggf. in einem entsprechenden JDialog zurueck
	 */
	public JDialog check(JFrame frame, Report report) {
		
		ClearingPoint clearingPoint;
		JDialog dialog = null;
		ErrorObject errorObject = null;
		ArrayList <ErrorObject> objectList = new ArrayList<ErrorObject>();
		
		try {
			clearingPoint=null;
			// Objects in the selection that are not ClearingPoint instances are ignored.
			for (DBObject o : report.userObjects()) {
				if (o instanceof ClearingPoint) {
					clearingPoint = (ClearingPoint) o;
					
					// A clearing point without any data source gets one "Keine Quellen" entry, and
					// continue moves on to the next selected object.
					if (clearingPoint.cpDataSources().size() == 0) {
						errorObject = new ErrorObject(clearingPoint, "Keine Quellen");
						objectList.add(errorObject);
						continue;
					}

					for (CPDataSource s : clearingPoint.cpDataSources()) {
						// The contract check goes through the measure position if the source has
						// one, and through the channel only when it does not. Sources with neither
						// are skipped silently.
						if (s.getMeasurePos() != null) {
							if (s.getMeasurePos().mpContractRels(report.getFromTime()).size() == 0) {
								// One entry per source lacking a contract, so a clearing point
								// with four sources, one lacking a contract, yields one entry
								// naming that source.
								errorObject = new ErrorObject(clearingPoint, "Kein Vertrag f\u00fcr " + s.getName());
								objectList.add(errorObject);
							}
						} else {
							if (s.getChannel() != null) {
								if (s.getChannel().channelContractRels(report.getFromTime()).size() == 0) {
									errorObject = new ErrorObject(clearingPoint, "Kein Vertrag f\u00fcr " + s.getName());
									objectList.add(errorObject);
								}
							}
						}
					}
				}
			}
			
			// No dialog is created when nothing was found; the null return then means no problems.
			if (objectList.size() > 0) { 
				dialog = new ErrorDialog(frame, objectList);
			}

			return dialog;
		} catch (Exception e) {
			// If anything throws, the partial list is discarded and null is returned, just as for
			// a clean check.
			e.printStackTrace();
			dialog=null;
		}
		
		return dialog;
	}
	
}
