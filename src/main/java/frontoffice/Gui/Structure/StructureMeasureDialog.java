/*
 * Lets the user pick a medium for a structure and edit the resulting measure position in an
 * embedded MeasureInputPanel. The constructor builds the top bar, fills the medium combo and, for
 * a given measure position, preselects its medium and shows its input panel. Choosing a medium
 * while the position is null or not yet stored asks the structure for a new position and rebuilds
 * the panel through changeMeasurePos. The accept button saves through the panel and closes the
 * dialog. Cancel clears measurePos before closing, so a caller reading getMeasurePos afterwards
 * gets null.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Measure.MeasureInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog für die Eingabe von Messstellen
 * 
 *
 */
public class StructureMeasureDialog extends JDialog {

	Structure structure = null;
	MeasurePos measurePos = null;
	Medium medium = null;
	/**
	 * Kept parallel to cbMedium: index 0 holds "" for the placeholder entry and index i holds the
	 * Medium shown as combo item i, so a combo index can be looked up here directly.
	 */
	ArrayList<Object> list = new ArrayList<Object>();
	JFrame frame = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Structure.Res");

	private static final long serialVersionUID = 7613341707255523292L;

	MeasureInputPanel measureInputPanel = null;

	/**
	 * Runs the dialog alone with no structure and no measure position, and ends the process when
	 * the window closes.
	 */
	public static void main(String[] args) {

		try {
			Structure structure = null;
			MeasurePos measurePos = null;
			StructureMeasureDialog dialog = new StructureMeasureDialog(null,
					structure, measurePos);
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public StructureMeasureDialog(JFrame frame, Structure structure,
			MeasurePos measurePos) {
		super(frame);

		this.frame = frame;
		this.structure = structure;
		this.measurePos = measurePos;
		setBounds(100, 100, 723, 375);
		// jbInit and initjCBMedium run only after structure and measurePos are set, because the
		// help icon and the medium lookup read those fields.
		jbInit();
		initjCBMedium();

		if (measurePos == null) {

			setTitle(res.getString("neue_messstelle"));

		} else {
			setTitle(res.getString("messstelle_") + " " + measurePos.getName());
			try {
				// index 0 is the "auswahl" placeholder entry
				int i = 0;
				// i is raised before the compare, so the first medium maps to combo index 1; this
				// matches the combo only if this factory lists mediums in the same order as the
				// one that filled it. The selection fires the item listener, but changeMedium
				// keeps the position because its medium already matches.
				for (Medium m : measurePos.getDBFactory().mediums()) {
					i++;
					if (m.equals(measurePos.getMedium())) {
						cbMedium.setSelectedIndex(i);
						break;
					}
				}

				changeMeasurePos();

				// A stored position keeps its medium, so the combo is locked.
				if (measurePos != null && measurePos.exists()) {
					cbMedium.setEditable(false);
					cbMedium.setEnabled(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private JLabel mediumLabel = new JLabel();
	private JComboBox cbMedium = new JComboBox();
	private JButton button = new JButton();
	private JButton abbrechenButton = new JButton();
	private JPanel panel = new JPanel();

	protected void initjCBMedium() {

		// With a null structure the factory lookup throws and is caught, leaving only the
		// placeholder entry.
		cbMedium.addItem(res.getString("auswahl"));
		list.add("");

		try {
			DBFactory factory = structure.getDBFactory();
			String name = null;
			for (Medium m : factory.mediums()) {

				name = m.getName();

				// Mediums with an id below 100 get a localized label: the name is lower-cased with
				// spaces and slashes turned into underscores, so "Cold Water/Hot" looks up
				// "cold_water_hot"; a missing key falls back to the raw name.
				if (m.getid() < 100) {

					try {
						name = StructurePanel.res.getString(m.getName()
								.toLowerCase().replace(' ', '_').replace('/',
										'_'));

					} catch (Exception e) {

						name = m.getName();

					}

				}

				cbMedium.addItem(name + " [" + m.getUnit() + "]");
				list.add(m);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private JPanel jPMeasure = new JPanel();
	private HelpIcon helpIcon;

	private void jbInit() {

		getContentPane().add(panel, BorderLayout.NORTH);
		panel.setPreferredSize(new Dimension(0, 50));
		// With a null layout each child is placed by its own setBounds call, and the 50-pixel
		// preferred height keeps this bar above the measure panel.
		panel.setLayout(null);
		panel.add(mediumLabel);
		mediumLabel.setText(res.getString("medium"));
		mediumLabel.setBounds(10, 10, 54, 14);
		panel.add(cbMedium);
		cbMedium.addItemListener(new CbMediumItemListener());
		cbMedium.setBounds(70, 7, 178, 20);
		panel.add(button);
		button.addActionListener(new ButtonActionListener());
		button.setText(res.getString("uebernehmen"));

		button.setBounds(258, 6, 121, 23);
		panel.add(abbrechenButton);
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(res.getString("abbrechen"));
		abbrechenButton.setBounds(389, 6, 93, 23);
		panel.add(getHelpIcon());
		getContentPane().add(jPMeasure, BorderLayout.CENTER);
		jPMeasure.setLayout(new BorderLayout());

	}

	public void cancel() {

		// Clearing measurePos is how a caller tells a cancel from a save once the dialog has
		// closed.
		setMeasurePos(null);
		dispose();

	}

	private class AbbrechenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			cancel();

		}
	}

	public void changeMedium() {

		int i = cbMedium.getSelectedIndex();

		// Index 0 is the placeholder and -1 means no selection, so both leave the state unchanged.
		if (i > 0) {

			medium = (Medium) list.get(i);

			try {

				// A new position is created only when none exists or the medium differs, so
				// re-selecting the same medium keeps what was entered.
				if (measurePos == null
						|| !measurePos.getMedium().equals(medium)) {

					measurePos = structure.createMeasurePos(medium);

					changeMeasurePos();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void changeMeasurePos() {

		// The old input panel is removed first so only one sits in the centre, and validate
		// afterwards lays out the new one.
		jPMeasure.removeAll();
		measureInputPanel = new MeasureInputPanel(frame, this, measurePos,
				false, false);

		measureInputPanel.setStructure(structure);

		try {

			DBObjectList<DeviceLocation> list = new DBObjectList<DeviceLocation>();
			DeviceLocation d = null;

			for (StructureDataSource source : structure.structureDataSources()) {

				if (source.getChannel() != null) {
					d = source.getChannel().getDevice().getDeviceLocation();
					if (!list.inList(d))
						list.add(d);
				}

			}

			list.size();

		} catch (Exception e) {
			e.printStackTrace();
		}

		jPMeasure.add(BorderLayout.CENTER, measureInputPanel);
		jPMeasure.validate();

	}

	private class CbMediumItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {

			// Once the position is stored, medium changes are ignored.
			if (measurePos == null || !measurePos.exists())
				changeMedium();

		}
	}

	/**
	 * Saving needs a non-empty name. A failed save is reported, and the dialog stays open.
	 */
	public void ready() {

		if (measureInputPanel != null
				&& measureInputPanel.getMeasurePosName() != null
				&& measureInputPanel.getMeasurePosName().length() > 0) {

			try {
				measureInputPanel.save();
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.toString(), res
						.getString("nachricht"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			dispose();

		} else {

			JOptionPane.showMessageDialog(this, res
					.getString("bitte_eine_kennzeichnung_eingeben"), res
					.getString("nachricht"), JOptionPane.WARNING_MESSAGE);

		}

	}

	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			ready();

		}
	}

	public MeasurePos getMeasurePos() {
		return measurePos;
	}

	public void setMeasurePos(MeasurePos measurePos) {
		this.measurePos = measurePos;
	}

	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			// Created once and reused; the factory comes from the measure position if present,
			// else from the structure, and stays null with neither.
			DBFactory factory = null;
			if (measurePos != null)
				factory = measurePos.getDBFactory();
			else if (structure != null)
				factory = structure.getDBFactory();
			helpIcon = new HelpIcon(factory, this, "measuredialog");
			helpIcon.setText("");
			helpIcon.setBounds(665, 0, 32, 32);
		}

		return helpIcon;
	}

}
