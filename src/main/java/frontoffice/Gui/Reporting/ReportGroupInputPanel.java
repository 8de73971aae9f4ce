/*
 * Edits the name and description of a ReportGroup, next to a RightPanel created for that group.
 * The constructor that takes a group builds the fields and then fills them from the group.
 * dataHasChanged copies the fields back into the group and reports whether the group is dirty.
 * saveData stores the group, and a failure is reported in a message dialog. The lazy getters
 * create each widget once and give it fixed bounds on the null layout, so jbInit and init always
 * work on the same instances.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Security.RightPanel;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ReportGroupInputPanel extends DBInputPanel {

	private static final long serialVersionUID = -1773898307429328731L;

	DBFactory factory = null;
	ReportGroup reportGroup = null;
	JFrame frame = null;
	BasicInputPanel jPMain = null;
	DBInputPanel jPSelect = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Reporting.Res");
	private JLabel lblNewLabel;
	private MyTextField jTFName;
	private JLabel lblNewLabel_1;
	private MyTextArea jTADescription;
	private RightPanel rightPanel;

	public ReportGroupInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ReportGroupInputPanel(ReportGroup reportGroup) {
		this.reportGroup = reportGroup;
		// The group must not be null here: its DBFactory is read before anything else.
		factory = reportGroup.getDBFactory();
		try {
			jbInit();
			// init needs the fields that jbInit created, so the order of these two calls matters.
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	void jbInit() throws Exception {
		setLayout(null);
		add(getLblNewLabel());
		add(getJTFName());
		add(getLblNewLabel_1());
		add(getJTADescription());
		add(getRightPanel());
	}

	public void init() {
		try {
			getJTFName().setText(reportGroup.getName());
			getJTADescription().setText(reportGroup.getDescription());


		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writing the fields into the group is a side effect of this check. If a setter or isDirty
	 * throws, the error is printed and the method returns false, so no save is triggered.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		try {
			reportGroup.setName(getJTFName().getText());
			reportGroup.setDescription(getJTADescription().getText());

			ret = reportGroup.isDirty();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Store errors are printed and shown to the user.
	 */
	public void saveData() {
		try {
			reportGroup.store();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The message text is the exception's toString, and the dialog title comes from the
			// resource bundle.
			JOptionPane.showMessageDialog(getFrame(), ex.toString(), res.getString("fehler"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Name:");
			lblNewLabel.setBounds(31, 32, 46, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(31, 48, 329, 25);
			jTFName.setColumns(10);
		}
		return jTFName;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Beschreibung:");
			lblNewLabel_1.setBounds(31, 94, 188, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextArea getJTADescription() {
		if (jTADescription == null) {
			jTADescription = new MyTextArea();
			jTADescription.setBounds(31, 119, 329, 170);
		}
		return jTADescription;
	}
	protected RightPanel getRightPanel() {
		if (rightPanel == null) {
			// The right panel is built for whatever group is set when it is first requested. With
			// the no-argument constructor that value is still null.
			rightPanel = RightPanel.create(reportGroup);
			rightPanel.setBounds(496, 48, 420, 421);
		}
		return rightPanel;
	}
}
