/*
 * Edits the name and description of a CurveGroup in a Swing panel with fixed component positions.
 * The main constructor builds the widgets in jbInit and then fills them from the group in init.
 * setCurveGroup swaps in another group and refills the fields. save copies the field text back
 * into the group and stores it.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.CurveGroup;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class CurveGroupInputPanel extends JPanel {
	
	private static final long serialVersionUID = 8023564770617153957L;

	private JLabel beschreibungLabel;

	private MyTextArea jTADescription;

	private MyTextField jTFName;

	private JLabel nameLabel;
	
	CurveGroup curveGroup = null;
	
	CurvePanel factorPanel = null;
	
	/**
	 * Loaded once for the class; both label texts come from it.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Curve.Res");

	public CurveGroupInputPanel(CurvePanel factorPanel, CurveGroup curveGroup) {
		super();
		
		this.curveGroup = curveGroup;
		this.factorPanel = factorPanel;

		// jbInit must run before init, because init writes into the text components that jbInit
		// creates.
		jbInit();
		init();
	}

	public void init() {
		if(curveGroup!=null) {
			jTFName.setText(curveGroup.getName());
			jTADescription.setText(curveGroup.getDescription());
		}
		else {
			// Clearing on a null group keeps text from a previously shown group from staying
			// visible.
			jTFName.setText("");
			jTADescription.setText("");			
		}
	}
	
	public void setCurveGroup(CurveGroup curveGroup){
		this.curveGroup = curveGroup;
		init();
	}
	

	/**
	 * Default constructor
	 */
	public CurveGroupInputPanel() {
		// curveGroup stays null here and init is not called, so save does nothing until
		// setCurveGroup supplies a group.
		super();
		jbInit();
	}

	/**
	 * This method initializes this
	 */

	private void jbInit() {
		// With no layout manager, every child needs the explicit setBounds calls below.
		this.setLayout(null);

		nameLabel = new JLabel();
		nameLabel.setFont(MyFont.getDefault());
		nameLabel.setText(res.getString("name_"));
		nameLabel.setBounds(39, 33, 146, 16);
		add(nameLabel);

		jTFName = new MyTextField();
		jTFName.setBounds(39, 55, 223, 25);
		add(jTFName);

		jTADescription = new MyTextArea();
		jTADescription.setBorder(new BevelBorder(1));
		jTADescription.setBounds(39, 109, 223, 86);
		add(jTADescription);

		beschreibungLabel = new JLabel();
		beschreibungLabel.setFont(MyFont.getDefault());
		beschreibungLabel.setText(res.getString("beschreibung_"));
		beschreibungLabel.setBounds(39, 87, 115, 16);
		add(beschreibungLabel);
	}

	public CurveGroup getCurveGroup() {
		return curveGroup;
	}
	
	public void save() {
		// Without a group the edited text is dropped silently.
		if(curveGroup!=null) {
			curveGroup.setName(jTFName.getText());
			curveGroup.setDescription(jTADescription.getText());
			
			try {
				curveGroup.store();
			} catch (Exception e) {
				// A failed store is only printed; the user gets no message, and the group keeps
				// the edited values.
				e.printStackTrace();
			}
		}
	}
}
