/*
 * Describes the address cost report to the report framework. It supplies the type, panel and name
 * constants and says which output formats and options the dialog may offer. For execution, Jasper
 * output or printing it builds a ReportAddressHTNT from the given Report, making a new instance on
 * every call. Before a run, check walks the selected Address objects and their data sources. It
 * collects one ErrorObject per problem found at the report's from-time and shows them together in
 * an ErrorDialog.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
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

public class ReportTypeAddressHTNT  extends ReportType{

	private static final long serialVersionUID = -4295037929140575185L;

	
	//----------------------------------------------------------------------
	public ReportTypeAddressHTNT (DBFactory factory) throws Exception {
		super(factory);
	}

	//----------------------------------------------------------------------
	public int getType() {return ADDRESS_HTNT;}
	public int getSelectPanelType() { return SELECT_TYPE_ADDRESS; }
	public int getParaPanelType() { return PARA_TYPE_ADDRESSBANK; }
	public String getName() { return "Adresse Kosten"; }
	public String getDemoName() { return "DemoAdresseKosten"; }
	
	//----------------------------------------------------------------------
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}	
	
	
	//----------------------------------------------------------------------
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
    	ReportAddressHTNT r = null;
    	
		// checkDir runs before the report object is built. The listener is attached before execute
		// so it is in place for the whole run. Exceptions from either step propagate to the
		// caller.
		checkDir(report);
		r = new ReportAddressHTNT (report);
		r.setReportListener(listener);
		r.execute();
		
		return r;
	}
			
    //----------------------------------------------------------------------
    public IJasperReport getJasperReport(Report report) throws Exception {
		// Returns a report object that has not been executed; unlike executeReport, checkDir is
		// not called and no listener is attached.
		ReportAddressHTNT r = new ReportAddressHTNT (report);
		return r;
	}
    //----------------------------------------------------------------------
	public void printReport(ReportListener listener, Report report, Writer writer) {
		// Any exception from construction or printing is printed to the error stream and not
		// rethrown, so this method returns normally either way.
		try {
			ReportAddressHTNT r = new ReportAddressHTNT (report);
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
	public boolean setOneFile() { return false; }

	//----------------------------------------------------------------------
	public boolean isJasperReport() { return true; }

	//----------------------------------------------------------------------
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
		
		Address address;
		JDialog dialog = null;
		ErrorObject errorObject = null;
		ArrayList <ErrorObject> objectList = new ArrayList<ErrorObject>();
		
		try {
			address=null;
			// Only Address entries among the selected user objects are checked; any other DBObject
			// is passed over.
			for (DBObject o : report.userObjects()) {
				if (o instanceof Address) {
					address = (Address) o;
					
					// An address with no data sources yields a single "Keine Quellen" entry, and
					// continue skips its source loop.
					if (address.addressDataSources().size() == 0) {
						errorObject = new ErrorObject(address, "Keine Quellen");
						objectList.add(errorObject);
						continue;
					}

					for (AddressDataSource s : address.addressDataSources()) {
						// A source is checked through its measure position when it has one,
						// otherwise through its channel, with contracts looked up at the report's
						// from-time. A source with neither produces no entry.
						if (s.getMeasurePos() != null) {
							if (s.getMeasurePos().mpContractRels(report.getFromTime()).size() == 0) {
								// Each source without a contract adds its own entry. So an address
								// with three sources, two of them without contracts, yields two
								// entries for that address, told apart by source name.
								errorObject = new ErrorObject(address, "Kein Vertrag f\u00fcr " + s.getName());
								objectList.add(errorObject);
							}
						} else {
							if (s.getChannel() != null) {
								if (s.getChannel().channelContractRels(report.getFromTime()).size() == 0) {
									errorObject = new ErrorObject(address, "Kein Vertrag f\u00fcr " + s.getName());
									objectList.add(errorObject);
								}
							}
						}
					}
				}
			}
			
			// The dialog is built only when at least one entry was collected; with no problems the
			// method returns null.
			if (objectList.size() > 0) { 
				dialog = new ErrorDialog(frame, objectList);
			}

			return dialog;
		} catch (Exception e) {
			// On any exception the collected entries are dropped and null is returned, the same
			// result as a check that found nothing.
			e.printStackTrace();
			dialog=null;
		}
		
		return dialog;
	}
	
}
