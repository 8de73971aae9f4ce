/*
 * Edits a contract's name, description, tax rate and default flag in a form with absolute
 * positions, next to a RightPanel for the same contract. The contract constructor creates the
 * RightPanel before jbInit, because jbInit positions and adds it. init then copies the contract's
 * values into the fields. dataHasChanged writes the field contents back into the contract before
 * asking contract.isDirty, so it has to run before saveData for edits to reach the database.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.RightPanel;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

/** Panel for the input of a contract
 *
 */
public class CTInputPanel extends DBInputPanel {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Agreement.Res");
	private static final long serialVersionUID = -1455076227459489147L;
	DBFactory factory = null;
	Contract contract = null;
	JLabel jLabel1 = new JLabel();
	MyTextField jTName = new MyTextField();
	JLabel jLabel2 = new JLabel();
	MyTextArea jTADescription = new MyTextArea();
	JLabel jLabel3 = new JLabel();
	JFrame frame = null;
	RightPanel rightPanel1 = null;
	private JLabel mehrwertsteuerLabel;
	private RTDoubleField jTFTax;
	private JLabel xLabel;
	private final JCheckBox cbDefault = new JCheckBox("Standardvertrag");

	public CTInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/** {@inheritDoc}*/
	public void disableAll() {
		// Only direct children are disabled; components nested inside rightPanel1 are not reached
		// by this loop.
		Component[] c = this.getComponents();
		for (Component element : c) {
			if (element instanceof JComponent)
				((JComponent) element).setEnabled(false);
		}
	}

	/**
	 * @param contract
	 */
	public CTInputPanel(Contract contract) {
		this.contract = contract;
		this.factory = contract.getDBFactory();
		try {
			// Must come before jbInit, which calls setBounds on rightPanel1.
			rightPanel1 = RightPanel.create(contract);
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	void jbInit() throws Exception {
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("kennzeichnung_"));
		jLabel1.setBounds(new Rectangle(34, 22, 112, 15));
		// With no layout manager, each component is visible only through the bounds set for it
		// here.
		this.setLayout(null);
		jTName.setText("");
		jTName.setBounds(new Rectangle(34, 39, 173, 25));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("beschreibung_"));
		jLabel2.setBounds(new Rectangle(34, 73, 174, 22));
		jTADescription.setText("");
		jTADescription.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		jTADescription.setBounds(new Rectangle(34, 97, 174, 69));
		jLabel3.setFont(new java.awt.Font("Dialog", 0, 13));
		rightPanel1.setBounds(new Rectangle(209, 0, 350, 350));

		this.add(jLabel1, null);
		this.add(jTName, null);
		this.add(jLabel2, null);
		this.add(jTADescription, null);
		this.add(jLabel3, null);
		this.add(rightPanel1, null);
		// The lazy getters create these components on first use, so jbInit and init work on the
		// same tax field instance.
		this.add(getMehrwertsteuerLabel());
		this.add(getJTFTax());
		this.add(getXLabel());
		cbDefault.setFont(MyFont.getDefault());
		cbDefault.setBounds(34, 173, 173, 23);
		add(cbDefault);
	}

	public void init() {
		jTName.setText(contract.getName());
		getJTFTax().setValue(contract.getTax(), 2);
		jTADescription.setText(contract.getDescription());
		try {
			// A contract not yet in the database becomes the default when its medium has none, so
			// the checkbox starts selected. If this check throws, the flag keeps its current
			// value.
			if (!contract.exists() && contract.getMedium().getDefaultContract() == null)
				contract.setIsDefault(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cbDefault.setSelected(contract.getIsDefault());
	}

	/** {@inheritDoc} */
	public boolean dataHasChanged() {
		try { //save textfield values
			// These setters change the contract itself, so checking for changes also takes over
			// the typed values, and cancelling after this check still leaves them in the contract.
			contract.setName(jTName.getText());
			contract.setDescription(jTADescription.getText());
			contract.setTax(getJTFTax().getValue());
			contract.setIsDefault(cbDefault.isSelected());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return contract.isDirty();
	}

	/** {@inheritDoc} */
	public void saveData() {
		try {
			contract.store();
		} catch (Exception ex) {
			// Wrapping lets the caller see that storing failed.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * This method initializes mehrwertsteuerLabel
	 *
	 * @return javax.swing.JLabel
	 */
	protected JLabel getMehrwertsteuerLabel() {
		// Created once; later calls return the same label.
		if (mehrwertsteuerLabel == null) {
			mehrwertsteuerLabel = new JLabel();
			mehrwertsteuerLabel.setFont(MyFont.getDefault());
			mehrwertsteuerLabel.setText(res.getString("mehrwertsteuer_"));
			mehrwertsteuerLabel.setBounds(35, 210, 102, 16);
		}
		return mehrwertsteuerLabel;
	}

	/**
	 * This method initializes jTFTax
	 *
	 * @return frontoffice.Gui.Tools.RTDoubleField
	 */
	protected RTDoubleField getJTFTax() {
		if (jTFTax == null) {
			jTFTax = new RTDoubleField(0.0, 1000.0);
			jTFTax.setBounds(143, 208, 35, 25);
		}
		return jTFTax;
	}

	/**
	 * This method initializes xLabel
	 *
	 * @return javax.swing.JLabel
	 */
	protected JLabel getXLabel() {
		if (xLabel == null) {
			xLabel = new JLabel();
			xLabel.setText("%");
			xLabel.setBounds(185, 211, 22, 15);
		}
		return xLabel;
	}
}
