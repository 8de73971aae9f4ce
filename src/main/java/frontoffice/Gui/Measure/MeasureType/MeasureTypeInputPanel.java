/*
 * Edits one MeasureType's name, description and numeric type in absolutely positioned fields. init
 * copies the object's values into the fields and proposes the highest existing type plus one when
 * the object's type is below 1. save writes the fields back and stores the object only if no other
 * measure type from the factory already uses the chosen type number; otherwise it names the entry
 * that holds it.
 */
package frontoffice.Gui.Measure.MeasureType;

import frontoffice.Database.Measure.MeasureType;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MeasureTypeInputPanel extends JPanel {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Measure.Res");

	private static final long serialVersionUID = 6714019147597558453L;

	private JLabel nameLabel;

	private MyTextField jTFName;

	private MyTextField jTFDescription;

	private JLabel beschreibungLabel;

	MeasureType measureType = null;

	MeasureTypeDialog dialog = null;
	private JLabel lblNewLabel;
	private RTIntField rtType;

	/**
	 * Create the panel
	 */
	public MeasureTypeInputPanel(MeasureTypeDialog dialog,
			MeasureType measureType) {
		this.measureType = measureType;
		this.dialog = dialog;
		jbInit();
		init();
	}

	public void init() {
		jTFDescription.setText(measureType.getDescription());
		String ret = measureType.getName();
		jTFName.setText(ret);
		// without a valid type, propose the next free one
		if (measureType.getType() < 1) {
			try {
				// Example: stored types 1, 2 and 5 give a max of 5, so the proposal is 6; with no
				// stored types the proposal is 1.
				int max = 0;
				for (MeasureType m : measureType.getDBFactory().measureTypes()) {
					if (m.getType() > max) {
						max = m.getType();
					}
				}
				// Only the in-memory object changes here; nothing reaches the database until save
				// calls store.
				measureType.setType(max + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		rtType.setValue(measureType.getType());
	}

	public void save() {
		// Name and description are copied onto the object before the uniqueness check, so they
		// stay changed in memory even when the store is refused.
		measureType.setDescription(jTFDescription.getText());
		measureType.setName(jTFName.getText());
		boolean ok = true;
		int type=rtType.getValue();
		try {
			MeasureType mt = null;
			for (MeasureType m : measureType.getDBFactory().measureTypes()) {
				// The edited object itself is skipped through equals, so saving an entry with its
				// own unchanged type number does not count as a clash.
				if (!m.equals(measureType)) {
					if (m.getType() == type) {
						mt = m;
						ok = false;
						break;
					}
				}
			}
			if (ok) {
				measureType.setType(type);
				measureType.store();
			} else {
				JOptionPane.showMessageDialog(this,
						res.getString("typ_bereits_in") + " " + mt.getName() + " "
								+ res.getString("vergeben_"));
			}
		} catch (Exception e) {
			// Failures while loading or storing are printed and shown to the user.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.toString(), null,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Initializes the GUI.
	 */
	private void jbInit() {
		this.setLayout(null);

		nameLabel = new JLabel();
		nameLabel.setFont(MyFont.getDefault());
		nameLabel.setText(res.getString("name_")); // name
		nameLabel.setBounds(30, 25, 102, 16);
		this.add(nameLabel);
		jTFName = new MyTextField();
		jTFName.setBounds(142, 21, 298, 25);
		this.add(jTFName);
		jTFDescription = new MyTextField();
		jTFDescription.setBounds(142, 58, 298, 25);
		this.add(jTFDescription);
		beschreibungLabel = new JLabel();
		beschreibungLabel.setFont(MyFont.getDefault());
		beschreibungLabel.setText(res.getString("beschreibung_")); // beschreibung
		beschreibungLabel.setBounds(30, 62, 106, 16);
		this.add(beschreibungLabel);
		this.add(getLblNewLabel());
		this.add(getIntField());
	}

	public MeasureType getMeasureType() {
		return measureType;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("typ_")); // typ
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(30, 95, 102, 22);
		}
		return lblNewLabel;
	}

	protected RTIntField getIntField() {
		if (rtType == null) {
			rtType = new RTIntField(1, 1000000);
			rtType.setBounds(142, 94, 59, 25);
		}
		return rtType;
	}
}
