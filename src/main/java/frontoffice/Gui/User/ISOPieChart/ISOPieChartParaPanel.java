/*
 * Edits the name, title, subtitle, active flag and time range of the superclass's userView with
 * fixed-position Swing components. init() fills the fields from the stored view and finishes with
 * panelControl.save(). save() copies the fields into the view, calls store() and then
 * panelControl.save(). panelHasChanged passes change notifications on to userViewPanel.
 */
package frontoffice.Gui.User.ISOPieChart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.SelectTimeType;
import frontoffice.Gui.User.UserViewPanel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ISOPieChartParaPanel extends BasicParaPanel implements PanelControlListener {

	private static final long serialVersionUID = -5185565620801224182L;

	private JLabel label;
	private JTextField jTFTitle;
	private JCheckBox cbActive;
	private JLabel lblNewLabel;
	private MyTextField jTFName;
	private JLabel label_1;
	private SelectTimeType selectTimeType;
	private JLabel lblSubtitel;
	private JTextField jTFSubTitle;

	/**
	 * Lays out the components without loading anything, so each field keeps its default value.
	 */
	public ISOPieChartParaPanel() {
		jbInit();
	}

	@Override
	public void jbInit() {
		// There is no layout manager, so each getter's setBounds sets the final position. Rows run
		// from the checkbox at y=20 through name (66), title (100) and subtitle (134) to the time
		// range at y=173.
		setLayout(null);
		add(getLabel());
		add(getJTFTitle());
		add(getCbActive());
		add(getLblNewLabel());
		add(getJTFName());
		add(getLabel_1());
		add(getSelectTimeType());
		add(getLblSubtitel());
		add(getJTFSubTitle());

	}

	public ISOPieChartParaPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		init();
	}

	public void init() {
		try {
			// This panel serves as both arguments and implements PanelControlListener to receive
			// change callbacks.
			panelControl = new PanelControl(this, this);
			getJTFName().setText(userView.getName());
			getJTFTitle().setText(userView.getTitle());
			getJTFSubTitle().setText(userView.getSubTitle());
			// Uses the cbActive field directly, so getCbActive must already have created it.
			// Otherwise the exception is caught and printed below.
			cbActive.setSelected(userView.isActive());
		  getSelectTimeType().select(userView.getTimeType());
			// Called last, once every field shows the stored values.
			panelControl.save();
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	public void save() {
		try {
			FODebug.println("SAVE");
			// The field-to-view mapping mirrors init(): name, title, subtitle, active and time
			// type.
			userView.setName(getJTFName().getText());
			userView.setTitle(getJTFTitle().getText());
			userView.setSubTitle(getJTFSubTitle().getText());
			userView.setActive(cbActive.isSelected());
			userView.setTimeType(getSelectTimeType().getTimeType());
			// panelControl is updated only after store() returns. Any exception is printed and
			// shown in a message box; callers see no failure.
			userView.store();
      panelControl.save();
  } catch (Exception E) {
			E.printStackTrace();
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + E, "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Returns v as upper-case hex with a leading zero only for a single digit. For example, 7
	 * gives "07", 171 gives "AB" and 4096 gives "1000". Negative input yields eight digits, for
	 * example -1 gives "FFFFFFFF".
	 */
	public String getHex(int v) {
		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if (ret.length() < 2)
			ret = "0" + ret;
		return ret;
	}

	public void panelHasChanged(boolean hasChanged) {
		userViewPanel.panelHasChanged(hasChanged);
	}

	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Titel:");
			label.setBounds(6, 106, 55, 16);
		}
		return label;
	}

	protected JTextField getJTFTitle() {
		if (jTFTitle == null) {
			jTFTitle = new JTextField();
			jTFTitle.setColumns(10);
			jTFTitle.setBounds(81, 100, 355, 28);
		}
		return jTFTitle;
	}

	protected JCheckBox getCbActive() {
		if (cbActive == null) {
			cbActive = new JCheckBox("Aktiv");
			// Selected on creation; init() overwrites it with the view's active flag.
			cbActive.setSelected(true);
			cbActive.setBounds(85, 20, 104, 18);
		}
		return cbActive;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Name:");
			lblNewLabel.setBounds(6, 72, 55, 16);
		}
		return lblNewLabel;
	}

	protected MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(81, 66, 355, 28);
		}
		return jTFName;
	}

	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel("Zeitbereich:");
			// Placed 5 px lower than the selector at y=173 so that the text aligns with the 26-px
			// selector.
			label_1.setBounds(6, 178, 75, 16);
		}
		return label_1;
	}

	protected SelectTimeType getSelectTimeType() {
		if (selectTimeType == null) {
			selectTimeType = new SelectTimeType();
			selectTimeType.setBounds(81, 173, 211, 26);
		}
		return selectTimeType;
	}

	protected JLabel getLblSubtitel() {
		if (lblSubtitel == null) {
			lblSubtitel = new JLabel("Subtitel:");
			lblSubtitel.setBounds(6, 140, 55, 16);
		}
		return lblSubtitel;
	}

	protected JTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new JTextField();
			jTFSubTitle.setColumns(10);
			jTFSubTitle.setBounds(81, 134, 355, 28);
		}
		return jTFSubTitle;
	}
}
