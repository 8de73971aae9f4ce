/*
 * Modal Swing dialog that shows one PDFMainPanel for a given Report and takes its database factory
 * from that report. The constructor stores the report and factory before jbInit sizes the window
 * and adds the panel. getMainPanel builds the panel on first use and reuses it after that.
 */
package frontoffice.Gui.Reporting.PDF;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JDialog;

public class PDFMainDialog extends JDialog {

	private PDFMainPanel mainPanel;
	DBFactory factory = null;
	Report report = null;
	/**
	 * Start as stand alone application
	 * 
	 * @param args
	 *            not used
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Report report=null;
					report = Report.find(TestFactory.getFactory(), "TestPDF");
					PDFMainDialog dialog = new PDFMainDialog(report);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create MainDialog
	 */
	public PDFMainDialog(Report report) {
		// Modal and owned by MainFrame.getDefault(), so it blocks that window until it is closed.
		super(MainFrame.getDefault(), "XHTM-Editor", true);
		this.report = report;
		// A null report throws here, because getDBFactory is called on it.
		this.factory = report.getDBFactory();
		jbInit();
	}

	/**
	 * Create Panels
	 */
	private void jbInit() {
		setBounds(100, 100, 850, 900);
		getContentPane().add(getMainPanel(), BorderLayout.CENTER);
	}

	protected PDFMainPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new PDFMainPanel(this,report);
		}
		return mainPanel;
	}

}
