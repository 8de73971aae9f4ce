package frontoffice.Gui.Saris;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * Displays the Saris user interface.
 */
public class SarisDialog extends JDialog {


	DBFactory factory=null;

	/**
	 * Initialize data and GUI display.
	 * @param owner A reference to the parent frame.
	 */
	public SarisDialog(MainFrame owner) {
		// Non-modal, so the main frame stays usable while this dialog is open.
		super(owner, "Saris", false);
		factory=owner.getFactory();
		jbInit();
	}
	private SarisMainPanel sarisMainPanel;


	/**
	 * Build the GUI.
	 */
	private void jbInit() {
		this.setBounds(100, 100, 806, 484);
		getContentPane().add(getSarisMainPanel(), BorderLayout.CENTER);
	}
	protected SarisMainPanel getSarisMainPanel() {
		// Built once on first call, using the factory taken from the owner in the constructor.
		if (sarisMainPanel == null) {
			sarisMainPanel = new SarisMainPanel(factory);
		}
		return sarisMainPanel;
	}
}
