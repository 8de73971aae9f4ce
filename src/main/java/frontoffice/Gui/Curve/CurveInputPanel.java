/*
 * Edits the name and description of a Curve in a Swing panel with fixed component positions. The
 * widgets are built first, then filled from the curve or cleared when it is null. saveData only
 * copies the text into the curve. save also stores it, but only when a curve is set and the name
 * is non-empty. Otherwise it asks the user to enter a name.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.Curve;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class CurveInputPanel extends JPanel {
	
	private static final long serialVersionUID = 8023564770617153957L;

	private JLabel beschreibungLabel;

	private MyTextArea jTADescription;

	private MyTextField jTFName;

	private JLabel nameLabel;
	
	Curve curve = null;
	
	CurvePanel curvePanel = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Curve.Res");

	public CurveInputPanel(CurvePanel curvePanel, Curve curve) {
		super();
		
		this.curve = curve;
		this.curvePanel = curvePanel;

		// init fills the components that jbInit creates, so this order is required.
		jbInit();
		init();
	}

	public void init() {
		if(curve!=null) {
			jTFName.setText(curve.getName());
			jTADescription.setText(curve.getDescription());
		}
		else {
			jTFName.setText("");
			jTADescription.setText("");			
		}
	}
	
	public void setCurve(Curve curve){
		this.curve = curve;
		init();
	}
	

	/**
	 * Default constructor
	 */
	public CurveInputPanel() {
		// Without a curve, save falls through to the "enter the name" message.
		super();
		jbInit();
	}

	/**
	 * This method initializes this
	 */

	private void jbInit() {
		this.setLayout(null);

		nameLabel = new JLabel();
		nameLabel.setFont(MyFont.getDefault());
		nameLabel.setText(res.getString("name_"));
		nameLabel.setBounds(39, 33, 146, 16);
		add(nameLabel);

		jTFName = new MyTextField();
		jTFName.setBounds(39, 55, 284, 25);
		add(jTFName);

		jTADescription = new MyTextArea();
		jTADescription.setBorder(new BevelBorder(1));
		jTADescription.setBounds(39, 109, 284, 71);
		add(jTADescription);

		beschreibungLabel = new JLabel();
		beschreibungLabel.setFont(MyFont.getDefault());
		beschreibungLabel.setText(res.getString("beschreibung_"));
		beschreibungLabel.setBounds(39, 87, 115, 16);
		add(beschreibungLabel);
	}

	public Curve getCurve() {
		return curve;
	}
	
	/**
	 * Changes only the in-memory curve; nothing is persisted until store is called, as save does.
	 */
	public void saveData() {
		if(curve!=null) {
			curve.setName(jTFName.getText());
			curve.setDescription(jTADescription.getText());
		}
	}
	
	public void save() {
		// Only length is checked, so a name of a single space (length 1) passes. A null curve and
		// an empty name both lead to the same prompt below, and neither changes the curve.
		if(curve!=null && jTFName.getText().length()>0) {
			saveData();
			
			try {
				curve.store();
			} catch (Exception e) {
				// A failed store is printed and shown to the user, and the curve object keeps the edited values.
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.toString());
			}
		}
		else {
			JOptionPane.showMessageDialog(this, res.getString("bitte_den_namen_eintragen"));
		}
	}
}
