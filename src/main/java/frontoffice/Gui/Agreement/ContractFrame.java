/*
 * Opens a standalone window holding a ContractPanel. main sets the system look and feel, builds
 * the frame, takes its title from the resource bundle and shows it. The constructor first connects
 * to the database, then builds the ContractPanel with that factory and gives it this frame.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class ContractFrame extends JFrame {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Agreement.Res");
	private static final long serialVersionUID = -4989290291802384687L;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	static ContractFrame frame = null;
	/**
	 * Replaced in the constructor. If connecting or building fails, this panel without a factory
	 * stays in place.
	 */
	ContractPanel contractPanel1 = new ContractPanel();

	public ContractFrame() {
		try {
			initFactoryTest();
			contractPanel1 = new ContractPanel(factory);
			contractPanel1.setFrame(this);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().add(contractPanel1, BorderLayout.CENTER);
	}

	/**
	 * Connects through DBCallCenter with fixed host, service and login values. On failure the
	 * trace is printed and factory stays null.
	 */
	public void initFactoryTest() {
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "orcl",
				"Administrator", "PASSWORD_PLACEHOLDER");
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
			frame = new ContractFrame();
			frame.setTitle(res.getString("vertragsgruppen"));
			frame.pack();
			// Overrides the size set by pack, placing the window at 100,50 with 1000 by 800
			// pixels.
			frame.setBounds(100, 50, 1000, 800);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
