/*
 * Registers the measure-position cost report with the report framework, giving its type, select
 * panel, name and the options the dialog may offer. executeReport and printReport each build a new
 * ReportMeasureHTNT from the Report; only executeReport calls checkDir first. check looks at each
 * selected MeasurePos directly and lists, in an ErrorDialog, those with no contract at the
 * report's from-time.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMeasureHTNT extends ReportType {

	private static final long serialVersionUID = -5069283891350283781L;
	
	//----------------------------------------------------------------------
	public ReportTypeMeasureHTNT (DBFactory factory) throws Exception {
		super(factory);
	}

	//----------------------------------------------------------------------
	public int getType() {return MEASUREPOS_HTNT;}
	public int getSelectPanelType() {	return SELECT_TYPE_MEASUREPOS;	}
	public int getParaPanelType() {	return PARA_TYPE_NONE;	}
	public String getName() {return "Messstellen-Kosten";}
	public String getDemoName() { return "DemoMessstellenKosten"; }
	
	//----------------------------------------------------------------------
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}	
	
	
	//----------------------------------------------------------------------
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportMeasureHTNT r = null;
			
		// checkDir runs before the report object exists. The listener is set before execute so it
		// receives the run's callbacks. Exceptions reach the caller.
		checkDir(report);
		r = new ReportMeasureHTNT(report);
		r.setReportListener(listener);
		r.execute();
		
		return r;
	}
	
  //----------------------------------------------------------------------
	public void printReport(ReportListener listener, Report report, Writer writer) {
		// Exceptions from building or printing the report are printed and swallowed, and checkDir
		// is not called on this path.
		try {
			ReportMeasureHTNT r = new ReportMeasureHTNT(report);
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
  public boolean canHTML() {return true;}
	public boolean canCSV() {return false;}
	public boolean canEXCEL() {return false;}
	public boolean canEXCEL_XLSX() {return false;}
	public boolean canPDF() {return false;}
	public boolean canRTF() {return false;}
	public boolean enableOneFile() {return true;}
	
	//----------------------------------------------------------------------
	public boolean setOneFile() {return false;}
	
	//----------------------------------------------------------------------
	public boolean disablePeriodSelect() {return false;}

	//----------------------------------------------------------------------
	public boolean enableMail() {return true;}
	
	//----------------------------------------------------------------------
	public boolean disableTillTime() {return false;}
	
	/**
	 * @param frame
	 * @param report
	 * @return Diese Funktion prueft die Bauteile und gibt sie ggf. in einem entsprechenden JDialog zurueck
	 */
	public JDialog check(JFrame frame, Report report) {
		
		MeasurePos measurePos;
		JDialog dialog = null;
		ErrorObject errorObject = null;
		ArrayList <ErrorObject> objectList = new ArrayList<ErrorObject>();
		
		try {
			measurePos=null;
			// Only MeasurePos objects in the selection are checked; other DBObject types are
			// ignored.
			for (DBObject o : report.userObjects()) {
				if (o instanceof MeasurePos) {
					measurePos = (MeasurePos) o;

					// Contracts are looked up at the report's from-time. A position with none adds
					// one "Kein Vertrag" entry, so three selected positions, two without
					// contracts, give two entries.
					if (measurePos.mpContractRels(report.getFromTime()).size() == 0) {
						errorObject = new ErrorObject(measurePos, "Kein Vertrag");
						objectList.add(errorObject);
					}
				}
			}
			
			// With no entries the method returns null instead of an empty dialog.
			if (objectList.size() > 0) { 
				dialog = new ErrorDialog(frame, objectList);
			}

			return dialog;
		} catch (Exception e) {
			// On an exception the gathered entries are lost and null is returned, which matches
			// the result of a check that found nothing.
			e.printStackTrace();
			dialog=null;
		}
		
		return dialog;
	}
	
}
