/*
 * Edits the name and description of one TariffGroup, next to a RightPanel for that group. The
 * constructor first reloads a group that has unsaved changes, then builds the RightPanel, lays out
 * the panel and copies the group's values into the fields. If the group cannot be written, all
 * inputs are disabled. dataHasChanged pushes the field texts into the group and reports its dirty
 * flag; saveData stores the group and rethrows any failure as an unchecked exception.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.RightPanel;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public class TariffGroupInputPanel extends DBInputPanel {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Agreement.Res");

	private static final long serialVersionUID = -2985848194447264258L;
	JLabel jLabel1 = new JLabel();
	MyTextField jTName = new MyTextField();
	JLabel jLabel2 = new JLabel();
	MyTextArea jTDescription = new MyTextArea();
	DBFactory factory = null;
	TariffGroup tariffGroup = null;
	RightPanel rightPanel1 = null;
	JLabel jLabel3 = new JLabel();

	public TariffGroupInputPanel() {
		try {
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public TariffGroupInputPanel(TariffGroup tariffGroup) {
		this.tariffGroup = tariffGroup;
		factory = tariffGroup.getDBFactory();
		try {
			// A group with pending changes is reloaded before the fields are filled, so the editor
			// starts from the group's reloaded values.
			if (tariffGroup.isDirty()) {
				tariffGroup.reload();
			}
			// Must exist before jbInit, which sets its bounds and adds it.
			rightPanel1 = RightPanel.create(tariffGroup);
			jbInit();
			init();

			// Checked after jbInit and init, so the components to disable have already been added
			// and filled.
			if (!tariffGroup.canWrite()) {
				disableAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		jLabel1.setBounds(new Rectangle(25, 29, 100, 22));
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("name_"));
		jTName.setBounds(new Rectangle(25, 51, 217, 25));
		// Style 0 is Font.PLAIN; the heading below uses style 1, Font.BOLD.
		jTName.setFont(new Font("Dialog", 0, 13));
		jTName.setText("");
		jLabel2.setBounds(new Rectangle(25, 96, 100, 15));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("beschreibung_"));
		jTDescription.setBorder(new EtchedBorder(1, null, null));
		jTDescription.setBounds(new Rectangle(25, 116, 217, 106));
		jTDescription.setFont(new Font("Dialog", 0, 13));
		jTDescription.setText("");
		jLabel3.setBounds(new Rectangle(136, 9, 96, 20));
		jLabel3.setFont(new Font("Arial", 1, 14));
		jLabel3.setText(res.getString("tarifgruppe"));
		this.setLayout(null);
		this.add(jTDescription);
		this.add(jLabel1);
		this.add(jTName);
		this.add(jLabel2);
		rightPanel1.setBounds(new Rectangle(273, 23, 350, 350));
		this.add(rightPanel1);
		this.add(jLabel3);
	}

	public void init() {
		jTName.setText(tariffGroup.getName());
		jTDescription.setText(tariffGroup.getDescription());
	}

	@Override
	public boolean dataHasChanged() {
		// If a setter fails, the error is printed and the dirty flag is still returned, based on
		// whatever was applied.
		try {
			tariffGroup.setName(jTName.getText());
			tariffGroup.setDescription(jTDescription.getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tariffGroup.isDirty();
	}

	@Override
	public void saveData() {
		// Store errors are printed and passed on to the caller as unchecked exceptions.
		try {
			tariffGroup.store();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

	}
}
