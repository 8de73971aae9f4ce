/*
 * Shows the CO2 values of one contract in a CO2ValueTable below a toolbar with a new button and a
 * remove button. Clicks reach the table through the two adapter classes, which call back into this
 * panel. dataHasChanged and saveData pass the DBInputPanel change check and save on to the table.
 * Write access is shut off when the contract is read-only or when the user's group is a web user
 * or cannot write.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Panel, das CO2Value eines Vertrages anzeigt und verwalten kann.
 */

public class CO2ValuePanel extends DBInputPanel {

	private static final long serialVersionUID = -7516379516725478716L;
	BorderLayout borderLayout1 = new BorderLayout();
	JToolBar jToolBar1 = new JToolBar();
	JScrollPane jSPTable = new JScrollPane();
	JButton jBNewCO2Value = new JButton();
	Component component1;
	Component component2;
	JButton jBRemove = new JButton();
	DBFactory factory = null;
	Contract contract = null;
	CO2ValueTable priceTable = null;
	JFrame frame = null;
	JButton jBContractNT = new JButton();

	public CO2ValuePanel() {
		try {
			// The factory buttons replace the field-initialised ones before jbInit runs, so the
			// listeners and the toolbar get the buttons that are shown. This constructor builds no
			// table.
			this.jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
			this.jBRemove.setFont(MyFont.getDefault());
			this.jBNewCO2Value = ButtonFactory.getButton(ButtonFactory.NEW);
			this.jBNewCO2Value.setFont(MyFont.getDefault());
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * @param contract
	 */
	public CO2ValuePanel(Contract contract) {
		this.contract = contract;
		this.factory = contract.getDBFactory();
		// The table loads the contract's stored CO2 values through its model.
		priceTable = new CO2ValueTable(contract);
		this.jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
		this.jBNewCO2Value = ButtonFactory.getButton(ButtonFactory.NEW);

		// disableAll runs before jbInit but already acts on the factory buttons that jbInit then
		// puts in the toolbar, so a read-only contract shows both buttons disabled.
		if (!contract.canWrite())
			disableAll();
		// frame is still null here because setFrame cannot have run yet, so the panel always
		// starts with the main frame, and setFrame can replace it later.
		if (frame == null)
			frame = Main.getMainFrame();
		try {
			jbInit();
			jSPTable.setViewportView(priceTable);
			// Both buttons are disabled for web users and for groups without write rights, even
			// when the contract itself is writable.
			if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER
					|| !factory.getDBUser().getDBGroup().canWrite()) {
				jBRemove.setEnabled(false);
				jBNewCO2Value.setEnabled(false);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/** 
	 * Deaktiviert alle aktiven Komponenten in diesem Panel
	 */
	public void disableAll() {
		super.disableAll();
		jBNewCO2Value.setEnabled(false);
		jBContractNT.setEnabled(false);
		jBRemove.setEnabled(false);
	}

	void jbInit() throws Exception {
		// The two 8-pixel struts sit next to each other between the buttons, giving a 16-pixel
		// gap.
		component1 = Box.createHorizontalStrut(8);
		component2 = Box.createHorizontalStrut(8);
		this.setLayout(borderLayout1);
		jBNewCO2Value.addActionListener(new
			CO2ValuePanel_jBNewCO2Value_actionAdapter(this));
			jBRemove.addActionListener(new CO2ValuePanel_jBRemove_actionAdapter(this));
		this.add(jToolBar1, BorderLayout.NORTH);
		this.add(jSPTable, BorderLayout.CENTER);
		jToolBar1.add(jBNewCO2Value, null);
		jToolBar1.add(component1, null);
		jToolBar1.add(component2,null);
		jToolBar1.add(jBRemove, null);
	}

	/** 
	 * Evaluiert, ob eine von den im Panel enthaltenen Komponenten veraendert wurde
	 */
	public boolean dataHasChanged() {
		return priceTable.dataHasChanged();
	}

	/** 
	 * Uebertraegt die Daten aus dem Panel in die Datenbank
	 */
	public void saveData() {
		try {
			priceTable.store();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rethrowing after printing lets the caller see that the save failed instead of
			// carrying on.
			throw new RuntimeException(ex);
		}
	}

	/** 
	 * Erzeugt einen neuen CO2Value
	 */
	void jBNewCO2Value_actionPerformed(ActionEvent e) {
		priceTable.createNewCO2Value();
	}

	/** 
	 * Entfernt den ausgewaehlten CO2Value
	 */
	void jBRemove_actionPerformed(ActionEvent e) {
		priceTable.delCO2Value();
	}

}
