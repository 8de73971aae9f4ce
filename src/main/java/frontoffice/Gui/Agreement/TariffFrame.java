/*
 * Opens a stand-alone window from main that shows one TariffPanel over the frame's whole content
 * pane. The constructor first gets a DBFactory from a DBCallCenter opened with fixed connection
 * parameters, then builds the TariffPanel with that factory, passes it the frame, and adds it in
 * jbInit. If connecting fails, the error is printed and the panel gets a null factory.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class TariffFrame extends JFrame {
	private static final long serialVersionUID = -1084830230943181425L;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	static TariffFrame frame = null;
	/**
	 * Replaced in the constructor by a panel built with the factory, before jbInit adds it.
	 */
	TariffPanel tariffPanel1 = new TariffPanel();
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Agreement.Res");

	public TariffFrame() {
		try {
			this.initFactoryTest();
			tariffPanel1 = new TariffPanel(factory);
			tariffPanel1.setFrame(this);
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().add(tariffPanel1, BorderLayout.CENTER);
	}

	public void initFactoryTest() {
		try {
			DBCallCenter center = DBCallCenter.getCenter("localhost", "orcl",
					"Administrator", "PASSWORD_PLACEHOLDER");
			this.factory = center.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) {
		openMainFrame();
	}

	protected static void openMainFrame() {
		try {
			// Set before the frame is built, so its components are created with the system look
			// and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			frame = new TariffFrame();
			frame.setTitle(res.getString("tariffgruppen"));
			frame.pack();
			// Applied after pack, so the fixed 1000x800 size at (100, 50) replaces the packed
			// size.
			frame.setBounds(100, 50, 1000, 800);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
