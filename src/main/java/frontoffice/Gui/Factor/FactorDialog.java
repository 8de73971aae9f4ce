package frontoffice.Gui.Factor;

import frontoffice.Database.DBObject;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.FactorGroup;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog hosting a FactorPanel: factor groups are managed here and the group selected last is the
 * choice the caller reads back with getFactorGroup().
 */
public class FactorDialog extends JDialog {

	private static final long serialVersionUID = 4425734707216318402L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Factor.Res");

	DBFactory factory = null;
	FactorPanel factorPanel = null;

	public FactorDialog(JFrame frame, DBFactory factory) {
		super(frame, res.getString("faktoren"), true);
		this.factory = factory;
		jbInit(frame);
	}

	private void jbInit(JFrame frame) {
		getContentPane().setLayout(new BorderLayout());
		factorPanel = new FactorPanel(frame, factory);
		getContentPane().add(factorPanel, BorderLayout.CENTER);
	}

	/**
	 * Selects the group in the tree; it stays the choice unless another group is selected.
	 */
	public void find(DBObject dbObject) {
		if (dbObject instanceof FactorGroup) {
			factorPanel.setFactorGroup((FactorGroup) dbObject);
		}
		factorPanel.find(dbObject);
	}

	public FactorGroup getFactorGroup() {
		return factorPanel.getFactorGroup();
	}
}
