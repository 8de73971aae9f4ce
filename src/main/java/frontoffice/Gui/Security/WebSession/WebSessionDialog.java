/*
 * Modal dialog whose content pane holds a single WebSessionPanel. The factory-taking constructor
 * swaps in a database-backed panel, then jbInit adjusts that panel's date controls. main builds a
 * factory for a local database and shows the dialog on its own.
 */
package frontoffice.Gui.Security.WebSession;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.System.ErrorHandler;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class WebSessionDialog extends JDialog {
	private static final long serialVersionUID = -5445311468849925129L;

	BorderLayout borderLayout1 = new BorderLayout();

	DBFactory factory = null;

	WebSessionPanel nameRightPanel1 = new WebSessionPanel();

	public WebSessionDialog() {
		try {
			jbInit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public WebSessionDialog(MainFrame frame, DBFactory factory) {
		super(frame);
		super.setModal(true);
		this.factory = factory;
		try {
			setTitle("WebSession");
			// The panel is replaced before jbInit runs, so the layout tweaks and the content pane
			// use this database-backed panel. The field's default panel has no model.
			this.nameRightPanel1 = new WebSessionPanel(this,factory);
			jbInit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(this.borderLayout1);
		// Moves the bis label from x 234 to 295 and the till picker from 290 to 351. It also
		// widens both pickers from 151 to 191 pixels.
		nameRightPanel1.getLblNewLabel_1().setLocation(295, 15);
		nameRightPanel1.getDtTill().setLocation(351, 11);
		nameRightPanel1.getDtTill().setSize(191, 25);
		nameRightPanel1.getDtFrom().setSize(191, 25);
		this.getContentPane().add(nameRightPanel1, BorderLayout.CENTER);
	}

	public static DBFactory getFactoryTest() {
		DBFactory factory = null;
		try {
			// Returns null if the connection or the factory lookup throws, and the dialog is then
			// built with a null factory.
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "administrator", "<password>");
			factory = c.getFactory();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return factory;
	}

	public static void main(String[] args) {
		try {
			WebSessionDialog d = new WebSessionDialog(null, getFactoryTest());
			d.pack();
			// setBounds after pack replaces the packed size with 800 by 700. Because the dialog is
			// modal, setVisible blocks until it closes.
			d.setBounds(100, 20, 800, 700);
			d.setVisible(true);
		}
		catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}

}
