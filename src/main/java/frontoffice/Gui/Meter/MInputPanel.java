/*
 * Edits the core data of one Meter in a fixed-position Swing form: name, medium with its unit,
 * overflow, meter number, OBIS code, object number, impulse factor, valid-from date and
 * description, plus a check-date panel. The meter constructor reloads a dirty meter, builds the
 * widgets in jbInit and then fills them from the meter in init. dataHasChanged copies every widget
 * value back into the meter and reports the meter's dirty flag, saveData stores the meter, and
 * reload rereads it and refills the widgets. Most widgets are made lazily by getters, so jbInit
 * must run before init reads their fields.
 */
package frontoffice.Gui.Meter;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Meter.Check.MeterCheckDatePanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.MediumSelect;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * DBInputPanel, das bei Dateneingabe einen Zähler verarbeitet
 */
public class MInputPanel extends DBInputPanel {

	private static final long serialVersionUID = 7294950539012431108L;

	/**
	 * Taken from the meter in the meter constructor and used there to build the medium selector;
	 * it stays null after the no-argument constructor.
	 */
	DBFactory	factory		= null;

	Meter		meter		= null;

	JLabel	jLabel1	= new JLabel();

	MyTextField		jTName	= new MyTextField();

	JLabel	jLabel2	= new JLabel();

	RTScrollText	jTADescription	= new RTScrollText();

	JLabel	jLabel3	= new JLabel();

	JFrame		frame			= null;

	/**
	 * The meter constructor replaces this default selector with a factory-backed one before jbInit
	 * runs, so the listener and the add call in jbInit reach the replacing instance.
	 */
	MediumSelect	mediumSelect	= new MediumSelect();

	/**
	 * Shared by all instances; jbInit and the label getters look up the localized label texts in
	 * it by key.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	JLabel	jLabel4	= new JLabel();

	MyTextField		jTFOverFlow	= new MyTextField();

	private JLabel lblZaehlernummer;

	private MyTextField jTFMeterNumber;

	private JLabel lblGueltigAb;

	private JXDateTimePicker jDValidFrom;

	private JLabel lblImpulswertigkeit;

	private RTDoubleField rtDImulseFactor;

	private JLabel lblKwhProImpuls;

	private JLabel lUnit;
	
	private MeterCheckDatePanel meterCheckDatePanel ;
	private JLabel lblNewLabel;
	private JTextField jTFOBIS;
	private JLabel lblNewLabel_1;
	private JTextField jTFObjectNo;

	/**
	 * Init ohne Zähler
	 */
	public MInputPanel() {
		try {
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Alle Komponenten dieses Panels disabeln
	 */
	public void disableAll() {
		// Only direct children are visited, so the check-date panel is disabled as a whole, and
		// Swing's setEnabled does not pass on to the components nested inside it.
		for (Component element : getComponents()) {
			if (element instanceof JComponent) {
			    ((JComponent) element).setEnabled(false);
			}
		}
	}
	
	/**
	 * Zeige den Zähler meter Vorbelegt
	 * @param meter
	 */
	public MInputPanel(Meter meter) {
		// The meter must be set before jbInit, because getMeterCheckDatePanel hands this field to
		// the check-date panel.
		this.meter = meter;
		factory = meter.getDBFactory();
		try {
			// A dirty meter is reloaded first, so the form opens on stored values rather than on
			// earlier unsaved edits; any exception here is only printed, which can leave the panel
			// unfilled.
			if (meter.isDirty())
				meter.reload();
			mediumSelect = new MediumSelect(factory);
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Setzt das Elternframe dieses Panels
	 * @param frame das Elternframe
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	//Component initialization
	void jbInit() throws Exception {
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(this.res.getString("kennzeichnung_"));
		jLabel1.setBounds(new Rectangle(34, 15, 112, 15));

		// With a null layout, each component keeps the absolute bounds set on it, so moving one
		// means editing its Rectangle.
		setLayout(null);
		jTName.setText("");
		jTName.setBounds(new Rectangle(34, 35, 184, 25));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(this.res.getString("beschreibung_"));
		jLabel2.setBounds(new Rectangle(34, 256, 174, 22));
		jTADescription.setLineWrap(true);
		jTADescription.setBorder(BorderFactory.createLoweredBevelBorder());
		jTADescription.setText("");
		jTADescription.setBounds(new Rectangle(34, 280, 401, 90));
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(this.res.getString("medium_"));
		jLabel3.setBounds(new Rectangle(253, 12, 187, 21));
		mediumSelect.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent arg0) {
				// Each selection change copies the chosen medium's unit into the unit label.
				if (mediumSelect != null)
					getLUnit().setText(mediumSelect.getMedium().getUnit());
			}
		});
		mediumSelect.setBounds(new Rectangle(253, 35, 187, 25));
		jLabel4.setFont(MyFont.getDefault());
		jLabel4.setText(this.res.getString("ueberlauf_"));
		jLabel4.setBounds(new Rectangle(254, 64, 181, 26));
		jTFOverFlow.setBounds(new Rectangle(254, 85, 185, 25));
		add(jLabel1, null);
		add(jTName, null);
		add(jLabel2, null);
		add(jTADescription, null);
		add(jLabel3, null);
		add(mediumSelect, null);
		add(jLabel4);
		add(jTFOverFlow);
		add(getLblZaehlernummer());
		add(getJTFMeterNumber());
		add(getLblGueltigAb());
		add(getDateTimePicker());
		add(getLblImpulswertigkeit());
		add(getRTDImpulsFactor());
		add(getLblKwhProImpuls());
		add(getLUnit());
		add(getMeterCheckDatePanel());
		add(getLblNewLabel());
		add(getJTFOBIS());
		add(getLblNewLabel_1());
		add(getJTFObjectNo());
	}

	public void init() {
		jTName.setText(meter.getName());
		jTADescription.setText(meter.getDescription());
		// String concatenation turns the stored overflow into its default text form, which
		// getDouble parses back in dataHasChanged.
		jTFOverFlow.setText("" + meter.getOverFlow());
		mediumSelect.select(meter.getMedium());
		getRTDImpulsFactor().setValue(meter.getImpulseFactor());
		jTFMeterNumber.setText(meter.getMeterNumber());
		// The valid-from time is held as epoch milliseconds and is wrapped in a Date for the
		// picker; dataHasChanged converts it back with getTime.
		jDValidFrom.setDate(new Date(meter.getValidFrom()));
		getJTFObjectNo().setText(meter.getObjectNo());
		// Set here as well because select may fire no item event when the meter's medium is
		// already selected, and then the listener would not update the label.
		getLUnit().setText(mediumSelect.getMedium().getUnit());
		getJTFOBIS().setText(meter.getOBIS());
	}

	public boolean dataHasChanged() {
		try {
			// Every widget value is written into the meter on each call, so this method changes
			// the meter as well as testing it; the result is the meter's own dirty flag after
			// these writes.
			meter.setName(jTName.getText());
			meter.setDescription(jTADescription.getText());
			meter.setMedium(mediumSelect.getMedium());
			// Overflow text that cannot be parsed becomes 0: for example "1,5" fails
			// Double.parseDouble and 0.0 is stored.
			meter.setOverFlow(getDouble(jTFOverFlow.getText()));
			meter.setImpulseFactor(getRTDImpulsFactor().getValue());
			meter.setObjectNo(getJTFObjectNo().getText());
			meter.setMeterNumber(jTFMeterNumber.getText());
			// An empty picker leaves the stored valid-from time as it was.
			if (jDValidFrom.getDate() != null)
				meter.setValidFrom(jDValidFrom.getDate().getTime());
			meter.setOBIS(getJTFOBIS().getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return meter.isDirty();
	}

	/**
	 * Returns 0 for text that Double.parseDouble rejects, after printing the stack trace; "12.5"
	 * gives 12.5, while "12,5" gives 0.
	 */
	public double getDouble(String v) {
		double ret = 0;
		try {
			ret = Double.parseDouble(v);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * A store failure is printed and shown in an error dialog.
	 */
	public void saveData() {
		try {
			meter.store();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage(), res.getString("zaehler"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void reload() {
		try {
			// Only a dirty meter is reread and the widgets refilled; otherwise the widget text is
			// left as typed.
			if (meter.isDirty()) {
				meter.reload();
				init();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JLabel getLblZaehlernummer() {
		// Each getter creates and places its component on the first call and returns the same one
		// afterwards; jbInit makes the first calls.
		if (lblZaehlernummer == null) {
			lblZaehlernummer = new JLabel(res.getString("zaehlernummer_"));
			lblZaehlernummer.setFont(MyFont.getDefault());
			lblZaehlernummer.setBounds(34, 70, 129, 14);
		}
		return lblZaehlernummer;
	}
	private MyTextField getJTFMeterNumber() {
		if (jTFMeterNumber == null) {
			jTFMeterNumber = new MyTextField();
			jTFMeterNumber.setBounds(34, 85, 184, 25);
			jTFMeterNumber.setColumns(10);
		}
		return jTFMeterNumber;
	}
	private JLabel getLblGueltigAb() {
		if (lblGueltigAb == null) {
			lblGueltigAb = new JLabel(res.getString("gueltig_ab_"));
			lblGueltigAb.setFont(MyFont.getDefault());
			lblGueltigAb.setBounds(34, 196, 184, 14);
		}
		return lblGueltigAb;
	}
	private JXDateTimePicker getDateTimePicker() {
		if (jDValidFrom == null) {
			jDValidFrom = new JXDateTimePicker();
			jDValidFrom.setBounds(34, 220, 184, 25);
		}
		return jDValidFrom;
	}
	private JLabel getLblImpulswertigkeit() {
		if (lblImpulswertigkeit == null) {
			lblImpulswertigkeit = new JLabel(res
					.getString("impulswertigkeit_"));
			lblImpulswertigkeit.setFont(MyFont.getDefault());
			lblImpulswertigkeit.setBounds(253, 196, 182, 14);
		}
		return lblImpulswertigkeit;
	}
	private RTDoubleField getRTDImpulsFactor() {
		if (rtDImulseFactor == null) {
			rtDImulseFactor = new RTDoubleField();
			rtDImulseFactor.setBounds(253, 220, 98, 25);
		}
		return rtDImulseFactor;
	}
	private JLabel getLblKwhProImpuls() {
		if (lblKwhProImpuls == null) {
			lblKwhProImpuls = new JLabel(res.getString("kwhproimpuls"));
			lblKwhProImpuls.setFont(MyFont.getDefault());
			lblKwhProImpuls.setBounds(363, 224, 97, 14);
		}
		return lblKwhProImpuls;
	}
	protected JLabel getLUnit() {
		if (lUnit == null) {
			lUnit = new JLabel("");
			lUnit.setHorizontalTextPosition(SwingConstants.RIGHT);
			lUnit.setHorizontalAlignment(SwingConstants.RIGHT);
			lUnit.setBounds(323, 169, 33, 14);
		}
		return lUnit;
	}
	protected MeterCheckDatePanel getMeterCheckDatePanel() {
		if (meterCheckDatePanel == null) {
			// Built with the meter held at that moment, so the check-date panel stays tied to the
			// meter set before jbInit ran.
			meterCheckDatePanel = new MeterCheckDatePanel(meter);
			meterCheckDatePanel.setBounds(497, 14, 259, 356);
		}
		return meterCheckDatePanel;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("OBIS Kennzahl:");
			lblNewLabel.setBounds(34, 120, 184, 16);
		}
		return lblNewLabel;
	}
	protected JTextField getJTFOBIS() {
		if (jTFOBIS == null) {
			jTFOBIS = new JTextField();
			jTFOBIS.setBounds(34, 140, 184, 25);
			jTFOBIS.setColumns(10);
		}
		return jTFOBIS;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Objekt:");
			lblNewLabel_1.setBounds(253, 120, 182, 16);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFObjectNo() {
		if (jTFObjectNo == null) {
			jTFObjectNo = new JTextField();
			jTFObjectNo.setBounds(253, 139, 182, 28);
			jTFObjectNo.setColumns(10);
		}
		return jTFObjectNo;
	}
}
