/*
 * Dialog for creating or editing a measure point of an address: the user picks a medium, and a
 * MeasureInputPanel for the matching MeasurePos fills the centre. The combo box and list stay in
 * step, each with a placeholder at index 0, so a combo index maps straight to a Medium in list.
 * Picking a different medium asks the address for a new MeasurePos and rebuilds the input panel.
 * Apply saves and closes only when a name is entered; cancel clears measurePos, so a caller
 * reading getMeasurePos afterwards gets null.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Measure.MeasureInputPanel;
import frontoffice.Gui.MyFont;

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

public class AddressMeasureDialog extends JDialog {
	Address address = null;
	MeasurePos measurePos = null;
	Medium medium = null;

	/**
	 * Parallel to the cbMedium items: element 0 is an empty-string placeholder, and each later
	 * element is the Medium shown at the same combo index.
	 */
	ArrayList<Object> list = new ArrayList<Object>();

	JFrame frame = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.AddressBook.Res");

	private static final long serialVersionUID = 7763341707255523292L;

	/**
	 * Main for testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			Address address = null;
			MeasurePos measurePos = null;

			// With a null address, initjCBMedium's factory lookup fails inside its try block, so
			// the combo shows only the placeholder.
			AddressMeasureDialog dialog = new AddressMeasureDialog(null,
					address, measurePos);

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

	MeasureInputPanel p = null;

	/**
	 * Standard Constructor
	 */
	public AddressMeasureDialog(JFrame frame, Address address,
			MeasurePos measurePos) {
		super();

		this.frame = frame;
		this.address = address;
		this.measurePos = measurePos;

		this.setBounds(100, 100, 500, 375);
		
		// jbInit attaches the item listener before initjCBMedium fills the combo. The placeholder
		// that gets selected first has index 0, which changeMedium ignores.
		jbInit();

		initjCBMedium();

		if (measurePos == null)
			setTitle(res.getString("neue_messstelle"));
		else {
			setTitle(res.getString("messstelle_") + " " + measurePos.getName());
			try {
				// i is incremented before the comparison, so the n-th medium maps to combo index n
				// past the placeholder; the second medium selects index 2. This matches the combo
				// only while both iterations yield the same sequence.
				int i = 0;
				for (Medium m : measurePos.getDBFactory().mediums()) {
					i++;
					if (m.equals(measurePos.getMedium())) {
						// Selecting fires the item listener; changeMedium sees the same medium and
						// keeps the existing measurePos.
						cbMedium.setSelectedIndex(i);
						break;
					}
				}
				// Builds the input panel for the existing measure point directly, since the
				// selection above does not rebuild it.
				changeMeasurePos();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Medium Label
	 */
	private JLabel mediumLabel = new JLabel();
	/**
	 * Medium ComboBox
	 */
	private JComboBox cbMedium = new JComboBox();
	/**
	 * Button to apply
	 */
	private JButton button = new JButton();
	/**
	 * Button to close
	 */
	private JButton abbrechenButton = new JButton();
	/**
	 * Panel
	 */
	private JPanel panel = new JPanel();

	/**
	 * Method initjCBMedium.
	 */
	protected void initjCBMedium() {

		cbMedium.setFont(MyFont.getDefault());
		cbMedium.addItem(res.getString("auswahl"));
		// Keeps list aligned with the placeholder item just added.
		list.add("");

		try {
			DBFactory factory = address.getDBFactory();

			for (Medium m : factory.mediums()) {
				// Shows each medium as name and unit in brackets; the Medium itself goes into list
				// at the same index.
				cbMedium.addItem(m.getName() + " [" + m.getUnit() + "]");
				list.add(m);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JPanel jPMeasure = new JPanel();

	/**
	 * Method jbInit.
	 */
	private void jbInit() {
		getContentPane().add(panel, BorderLayout.NORTH);
		panel.setPreferredSize(new Dimension(0, 50));
		// A null layout uses the absolute bounds set below, inside a strip 50 pixels high.
		panel.setLayout(null);

		mediumLabel.setFont(MyFont.getDefault());
		panel.add(mediumLabel);
		mediumLabel.setText(res.getString("medium_"));
		mediumLabel.setBounds(10, 10, 54, 14);
		panel.add(cbMedium);
		cbMedium.addItemListener(new CbMediumItemListener());
		cbMedium.setBounds(70, 7, 118, 20);

		button.setFont(MyFont.getDefault());
		panel.add(button);
		button.addActionListener(new ButtonActionListener());
		button.setText(res.getString("uebernehmen"));
		button.setBounds(243, 6, 121, 23);
		abbrechenButton.setFont(MyFont.getDefault());
		panel.add(abbrechenButton);
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(res.getString("abbrechen"));
		abbrechenButton.setBounds(389, 6, 93, 23);

		getContentPane().add(jPMeasure, BorderLayout.CENTER);
		jPMeasure.setLayout(new BorderLayout());
	}

	/**
	 * Method cancel.
	 */
	public void cancel() {
		// Clearing measurePos before dispose tells callers the dialog was cancelled.
		setMeasurePos(null);
		dispose();
	}

	private class AbbrechenButtonActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent e) {
			cancel();
		}
	}

	/**
	 * Method changeMedium.
	 */
	public void changeMedium() {
		// Index 0 is the placeholder and changes nothing. The item listener fires for both
		// deselection and selection, so this can run twice per change; the second run finds the
		// same medium and does nothing.
		int i = cbMedium.getSelectedIndex();
		if (i > 0) {
			medium = (Medium) list.get(i);
			try {

				// The null check comes first, so getMedium is never called on a missing measure
				// point.
				if (measurePos == null
						|| !measurePos.getMedium().equals(medium)) {
					// A new MeasurePos replaces the old one even when editing, so switching medium
					// starts a fresh measure point.
					measurePos = address.createMeasurePos(medium);
					changeMeasurePos();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method changeMeasurePos.
	 */
	public void changeMeasurePos() {

		jPMeasure.removeAll();
		// measurePos must be non-null here; both callers set or check it first.
		FODebug.println("measurePos:" + measurePos.getName());
		p = new MeasureInputPanel(frame, this, measurePos, false, false);
		p.setAddress(address);
		try {
			DBObjectList<DeviceLocation> list = new DBObjectList<DeviceLocation>();
			DeviceLocation d = null;
			// Only data sources with a channel contribute, and inList keeps each DeviceLocation
			// once.
			for (AddressDataSource source : address.addressDataSources()) {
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

		// The "Center" constraint is the BorderLayout.CENTER position, so the input panel fills
		// the dialog under the medium strip.
		jPMeasure.add("Center", p);
		jPMeasure.validate();

	}

	private class CbMediumItemListener implements ItemListener {
		public void itemStateChanged(final ItemEvent e) {
			changeMedium();
		}
	}

	public void ready() {
		// Requires an input panel and a non-empty name; otherwise a warning is shown and the
		// dialog stays open.
		if (p != null && p.getMeasurePosName() != null && p.getMeasurePosName().length() > 0) {
			try {
				// A failed save is only printed, and the dialog still closes.
				p.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dispose();
		} else
			JOptionPane.showMessageDialog(this, res
					.getString("bitte_eine_kennzeichnung_eingeben"), res
					.getString("nachricht"), JOptionPane.WARNING_MESSAGE);

	}

	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent e) {
			ready();
		}
	}

	/**
	 * Method get measurePos.
	 */
	public MeasurePos getMeasurePos() {
		// Returns null after cancel, and also for a new measure point when no medium was chosen.
		return measurePos;
	}

	/**
	 * Method set measurePos.
	 */
	public void setMeasurePos(MeasurePos measurePos) {
		this.measurePos = measurePos;
	}

}
