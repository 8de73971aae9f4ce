/*
 * Edits the name and description of one Tariff in a panel with null layout, next to a RightPanel
 * built for that tariff. The Tariff constructor creates the RightPanel before jbInit positions and
 * adds it, then init copies the tariff's values into the fields. dataHasChanged writes the field
 * texts back into the tariff and reports its dirty flag, so it has to run before saveData stores
 * the tariff. A failed store is rethrown as an unchecked exception, which lets a caller stop
 * further saving.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.RightPanel;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public class TFInputPanel extends DBInputPanel {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Agreement.Res");
	private static final long serialVersionUID = 6202249779493794656L;
	DBFactory factory = null;
	Tariff tariff = null;
	JLabel jLabel1 = new JLabel();
	MyTextField jTName = new MyTextField();
	JLabel jLabel2 = new JLabel();
	MyTextArea jTADescription = new MyTextArea();
	JLabel jLabel3 = new JLabel();
	JFrame frame = null;
	RightPanel rightPanel1 = null;

	public TFInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void disableAll() {
		// Only the panel's direct children are disabled; in Swing, setEnabled on a container does
		// not disable the components inside it.
		for (Component components : this.getComponents()) {
			if (components instanceof JComponent) {
				((JComponent) components).setEnabled(false);
			}
		}
	}

	public TFInputPanel(Tariff tariff) {
		this.tariff = tariff;
		// The tariff must not be null: this call sits outside the try block, so a null argument
		// makes the constructor throw.
		factory = tariff.getDBFactory();
		try {
			// Created before jbInit, because jbInit sets its bounds and adds it to the panel.
			rightPanel1 = RightPanel.create(tariff);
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
		jLabel1.setText(res.getString("bezeichnung_"));
		jLabel1.setBounds(new Rectangle(34, 22, 112, 15));
		this.setLayout(null);
		jTName.setText("");
		jTName.setBounds(new Rectangle(34, 39, 198, 25));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("beschreibung_"));
		jLabel2.setBounds(new Rectangle(34, 73, 174, 22));
		jTADescription.setBorder(new EtchedBorder(1, null, null));
		jTADescription.setText("");
		jTADescription.setBounds(new Rectangle(34, 97, 198, 97));
		rightPanel1.setBounds(new Rectangle(259, 7, 350, 350));
		this.add(jLabel1, null);
		this.add(jTName, null);
		this.add(jLabel2, null);
		this.add(jTADescription, null);
		this.add(jLabel3, null);
		this.add(rightPanel1, null);
	}

	public void init() {
		jTName.setText(tariff.getName());
		jTADescription.setText(tariff.getDescription());
	}

	@Override
	public boolean dataHasChanged() {
		// Copies the current field texts into the tariff as a side effect; the dirty flag then
		// shows whether they differ from the tariff's state.
		tariff.setName(jTName.getText());
		tariff.setDescription(jTADescription.getText());
		return tariff.isDirty();
	}

	@Override
	public void saveData() {
		try {
			tariff.store();
		} catch (Exception ex) {
			// Wraps the checked store failure so it can leave saveData, whose signature declares
			// no exceptions.
			throw new RuntimeException(ex);
		}
	}

}
