/*
 * Starts the report screen as a standalone window. main sets the system look and feel and builds
 * the frame. The constructor connects to a database on localhost, takes its DBFactory and puts a
 * ReportPanel bound to that factory in the centre of the window.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class ReportFrame extends JFrame {
	private static final long serialVersionUID = 5369537950497622165L;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	static ReportFrame frame = null;
	/**
	 * The panel built here is replaced in the constructor by one bound to the factory.
	 */
	ReportPanel reportPanel1 = new ReportPanel();

	public ReportFrame() {
		try {
			initFactoryTest();
			// If the connection failed, factory is still null at this point, and the panel is
			// built with null.
			reportPanel1 = new ReportPanel(factory);

			reportPanel1.setFrame(this);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().add(reportPanel1, BorderLayout.CENTER);
	}

	public void initFactoryTest() {
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb",
					"Administrator", "DB_PASSWORD");
			factory = c.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) {
		openMainFrame();
	}

	protected static void openMainFrame() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			frame = new ReportFrame();
			frame.setTitle("Report");
			// pack computes a preferred size, but setBounds right after replaces it with a fixed
			// 1000 by 800 window at position 100, 50.
			frame.pack();
			frame.setBounds(100, 50, 1000, 800);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
