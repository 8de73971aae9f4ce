/*
 * Shows a JasperReports clearing bill for one billing in a scrollable viewer. The two-argument
 * constructor takes the clearing point from the frame, loads its report head and footer, and
 * builds the layout. It then fills the report on a separate thread in createPanel. createPanel
 * looks for an HTNT contract at the billing start to pick the compiled report, fills it with the
 * parameters and data of the source from getReportSource, and replaces the placeholder editor in
 * the scroll pane with the viewer.
 */
package frontoffice.Gui.Clearing.Account;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.CostReports.HTNT.HTNTClearingSource;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Toolbox;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.swing.JRViewer;

public class AccountJasperPanel extends JPanel {
	private static final long serialVersionUID = 5671362055277695242L;
	
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jEditor = new JPanel();

	AccountPrintFrame frame = null;
	ClearingPoint clearingPoint = null;
	String head = null;
	String footer = null;
	Billing billing = null;


	/**
	 * Builds only the empty layout; frame, clearing point and billing stay null, so createPanel
	 * cannot run on such an instance.
	 */
	public AccountJasperPanel() {
		super();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public AccountJasperPanel(final AccountPrintFrame frame, final Billing bill) {
		super();
		this.billing = bill;
		this.frame = frame;
		clearingPoint = frame.getClearingPoint();
		init();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			jEditor.invalidate();
			// The report is filled off the calling thread, so the constructor returns while the
			// empty placeholder is still showing, and the viewer appears once filling ends.
			Thread t = new Thread("AccountJasperPanel"){
				public void run(){
					createPanel();
				}
			};
			t.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void createPanel(){
		try {
			Contract contract = null;
			boolean isHTNT = false;
			CPDataSource ds;
			// Stops at the first data source whose contract valid at the billing start is of type
			// HTNT. If no source has such a contract, or none has a contract then, the HT report
			// is used.
			for (Iterator its = clearingPoint.cpDataSources().iterator(); its.hasNext();) {
				ds = (CPDataSource) its.next();
				contract = ds.getContract(billing.getFromTime());
				if (contract != null && contract.getType() == Contract.TYPE_HTNT) {
					isHTNT = true;
					break;
				}
			}

			URL u = null;
			ReportSource reportSource = getReportSource();
			if (isHTNT) {
				u = Loader.getDefault().loadResource(ReportSource.getJasperURL(reportSource.getClass()));
			} else {
				u = Loader.getDefault().loadResource(ReportSource.getJasperURL(reportSource.getClass(),"HTClearingSource"));
			}
			JasperReport jasperReport = (JasperReport)JRLoader.loadObject(u);
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, reportSource.getParams() , reportSource.create(jasperReport));
			JRViewer viewer = new JRViewer(jasperPrint);
			jScrollPane1.getViewport().removeAll();
			jScrollPane1.getViewport().add(viewer, null);
			Thread.dumpStack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Always builds an HTNTClearingSource from the billing and the footer, whichever report
	 * createPanel chose; if construction throws, the error is printed and null is returned.
	 */
	public ReportSource getReportSource(){
		ReportSource reportSource = null;
		try{
			reportSource = new HTNTClearingSource(billing,this.footer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reportSource;
	}

	public void init(){
		try{
			head = Toolbox.nvl(clearingPoint.getReportHead());
			footer= Toolbox.nvl(clearingPoint.getReportFeed());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jEditor, null);
	}
}
