/*
 * Form with a name field and a description area for one FactorGroup. init copies the group's
 * values into the fields, or clears them when there is no group. save writes the fields back and
 * stores the group. Both constructors only build the components, so the fields stay empty until
 * init or setFactorGroup runs.
 */
package frontoffice.Gui.Factor;

import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class FactorGroupInputPanel extends JPanel {
	private JLabel beschreibungLabel;
	private MyTextArea jTADescription;
	private MyTextField jTFName;
	private JLabel nameLabel;

	FactorGroup factorGroup = null;
	FactorPanel factorPanel = null;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Factor.Res");

	public FactorGroupInputPanel(FactorPanel factorPanel,
			FactorGroup factorGroup) {
		this.factorGroup = factorGroup;
		this.factorPanel = factorPanel;
		jbInit();

	}

	public void init() {
		if (factorGroup != null) {

			jTFName.setText(factorGroup.getName());
			jTADescription.setText(factorGroup.getDescription());
		} else {
			jTFName.setText("");
			jTADescription.setText("");
		}
	}

	public void setFactorGroup(FactorGroup factorGroup) {
		this.factorGroup = factorGroup;
		init();
	}

	public FactorGroupInputPanel() {
		jbInit();
	}

	private void jbInit() {
		// Null layout: each component sits at the pixel bounds set with it.
		this.setLayout(null);
		nameLabel = new JLabel();
		nameLabel.setFont(MyFont.getDefault());
		nameLabel.setText(res.getString("name_"));
		nameLabel.setBounds(39, 33, 146, 16);
		this.add(nameLabel);

		jTFName = new MyTextField();
		jTFName.setBounds(39, 55, 247, 25);
		this.add(jTFName);

		jTADescription = new MyTextArea();
		jTADescription.setBorder(new BevelBorder(BevelBorder.LOWERED));
		jTADescription.setBounds(39, 109, 247, 81);
		this.add(jTADescription);

		beschreibungLabel = new JLabel();
		beschreibungLabel.setFont(MyFont.getDefault());
		beschreibungLabel.setText(res.getString("beschreibung_"));
		beschreibungLabel.setBounds(39, 87, 115, 16);
		this.add(beschreibungLabel);
	}

	/**
	 * Does nothing without a group. A failing store is only printed, and the group keeps the new
	 * name and description in memory.
	 */
	public void save() {
		if (factorGroup != null) {
			factorGroup.setName(jTFName.getText());
			factorGroup.setDescription(jTADescription.getText());
			try {
				factorGroup.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
