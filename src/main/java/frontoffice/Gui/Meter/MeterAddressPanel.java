/*
 * Edits the address data of one Meter: customer number, company, first and last name, street,
 * postal code, city, latitude and longitude. The fields sit inside one etched, null-layout panel
 * that getPanel creates lazily; jbInit adds it together with an empty right-aligned label. With a
 * meter, the constructor reloads the meter if it is dirty, builds the widgets and fills them in
 * init. dataHasChanged writes the widget values back into the meter and returns its dirty flag,
 * saveData stores the meter, and reload rereads it and refills the form. jbInit must run before
 * init, which reads the field variables directly.
 */
package frontoffice.Gui.Meter;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * DBInputPanel, das bei Dateneingabe die Adressdaten eines Zählers verarbeitet
 */
public class MeterAddressPanel extends DBInputPanel {

	private static final long serialVersionUID = 7294950539012431108L;

	DBFactory factory = null;

	Meter meter = null;

	JFrame frame = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	private JLabel lUnit;
	private JPanel panel;
	private JLabel lblNewLabel;
	private MyTextField jTFCustomerNr;
	private JLabel lblNewLabel_1;
	private MyTextField jTFFirstName;
	private JLabel lblNewLabel_2;
	private MyTextField jTFLastName;
	private JLabel lblNewLabel_3;
	private MyTextField jTFPostalCode;
	private JLabel lblNewLabel_4;
	private MyTextField jTFStreet;
	private JLabel lblNewLabel_5;
	private MyTextField jTFCity;
	private JLabel lblNewLabel_5_1;
	private RTDoubleField jTFLatitude;
	private JLabel lblNewLabel_5_1_1;
	private RTDoubleField jTFLongitude;
	private JLabel lblFirma;
	private MyTextField jTFFirma;
	
	/**
	 * Init ohne Zähler
	 */
	public MeterAddressPanel() {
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
		// The only direct children are lUnit and the bordered panel. Swing's setEnabled on that
		// JPanel does not reach the text fields inside it, so they are disabled separately.
		for (Component element : getComponents()) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}
		for (Component element : getPanel().getComponents()) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}
	}
	
	/**
	 * Zeige den Zähler meter Vorbelegt
	 * @param meter
	 */
	public MeterAddressPanel(Meter meter) {
		this.meter = meter;
		factory = meter.getDBFactory();
		try {
			// Reloading a dirty meter first means the form opens on stored values; exceptions are
			// only printed, so the panel can stay partly built or unfilled.
			if (meter.isDirty())
				meter.reload();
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
		// Both the outer panel and the inner bordered panel use a null layout, so positions come
		// only from setBounds.
		setLayout(null);
		add(getLUnit());
		add(getPanel());
	}

	public void init() {
		jTFCity.setText(meter.getCity());
		jTFCustomerNr.setText(meter.getCustomerNr());
		jTFFirstName.setText(meter.getFirstName());
		jTFLastName.setText(meter.getLastName());
		jTFPostalCode.setText(meter.getPostalCode());
		jTFStreet.setText(meter.getStreet());
		// Latitude and longitude pass through RTDoubleField's numeric value rather than through
		// text.
		getJTFLatitude().setValue(meter.getLatitude());
		getJTFLongitude().setValue(meter.getLongitude());
		getJTFFirma().setText(meter.getFirma());
	}

	public boolean dataHasChanged() {
		try {
			// Every field is written into the meter on each call, so the meter changes even when
			// the caller only wants to know whether anything changed.
			meter.setCity(jTFCity.getText());
			meter.setCustomerNr(jTFCustomerNr.getText());
			meter.setFirstName(jTFFirstName.getText());
			meter.setLastName(jTFLastName.getText());
			meter.setPostalCode(jTFPostalCode.getText());
			meter.setStreet(jTFStreet.getText());
			meter.setLatitude(getJTFLatitude().getValue());
			meter.setLongitude(getJTFLongitude().getValue());
			meter.setFirma(getJTFFirma().getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return meter.isDirty();
	}

	/**
	 * Returns 0 when the text is not a valid double: "48,1" with a comma fails and yields 0, while
	 * "48.1" yields 48.1.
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

	public void saveData() {
		try {
			// Unlike the core-data panel, a store failure here is only printed, and no dialog is
			// shown.
			meter.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void reload() {
		try {
			// Only a dirty meter is reread and the widgets refilled; a clean meter leaves the
			// typed text alone.
			if (meter.isDirty()) {
				meter.reload();
				init();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JLabel getLUnit() {
		// Placed directly on this panel, outside the bordered one; no code here sets any text on
		// it.
		if (lUnit == null) {
			lUnit = new JLabel("");
			lUnit.setHorizontalTextPosition(SwingConstants.RIGHT);
			lUnit.setHorizontalAlignment(SwingConstants.RIGHT);
			lUnit.setBounds(323, 169, 33, 14);
		}
		return lUnit;
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			// The inner panel sits at (43,16) and measures 763 by 275. Its children use
			// coordinates relative to it: in the left column labels are at x=26 and fields at
			// x=126, and in the right column at x=345 and x=445.
			panel.setBounds(43, 16, 763, 275);
			panel.setLayout(null);
			// The add order differs from the screen order: the postal code is added before the
			// street but sits below it (y=181 against y=153). To change rows, move the bounds
			// rather than the add calls.
			panel.add(getLblNewLabel());
			panel.add(getJTFCustomerNr());
			panel.add(getLblNewLabel_1());
			panel.add(getJTFFirstName());
			panel.add(getLblNewLabel_2());
			panel.add(getJTFLastName());
			panel.add(getLblNewLabel_3());
			panel.add(getJTFPostalCode());
			panel.add(getLblNewLabel_4());
			panel.add(getJTFStreet());
			panel.add(getLblNewLabel_5());
			panel.add(getJTFCity());
			panel.add(getLblNewLabel_5_1());
			panel.add(getJTFLatitude());
			panel.add(getLblNewLabel_5_1_1());
			panel.add(getJTFLongitude());
			panel.add(getLblFirma());
			panel.add(getJTFFirma());
		}
		return panel;
	}
	protected JLabel getLblNewLabel() {
		// Each getter creates its component on the first call and returns the same one afterwards;
		// getPanel makes all the first calls.
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("kundennr__"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(26, 35, 90, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFCustomerNr() {
		if (jTFCustomerNr == null) {
			jTFCustomerNr = new MyTextField();
			jTFCustomerNr.setBounds(126, 30, 166, 24);
			jTFCustomerNr.setColumns(10);
		}
		return jTFCustomerNr;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("vorname_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(26, 100, 90, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFFirstName() {
		if (jTFFirstName == null) {
			jTFFirstName = new MyTextField();
			jTFFirstName.setBounds(126, 95, 166, 24);
			jTFFirstName.setColumns(10);
		}
		return jTFFirstName;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("nachname_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(26, 130, 90, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFLastName() {
		if (jTFLastName == null) {
			jTFLastName = new MyTextField();
			jTFLastName.setBounds(126, 125, 166, 24);
			jTFLastName.setColumns(10);
		}
		return jTFLastName;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("postleitzahl_"));
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(26, 186, 90, 14);
		}
		return lblNewLabel_3;
	}
	protected MyTextField getJTFPostalCode() {
		if (jTFPostalCode == null) {
			jTFPostalCode = new MyTextField();
			jTFPostalCode.setBounds(126, 181, 166, 24);
			jTFPostalCode.setColumns(10);
		}
		return jTFPostalCode;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel(res.getString("strasse_"));
			lblNewLabel_4.setFont(MyFont.getDefault());
			lblNewLabel_4.setBounds(26, 158, 90, 14);
		}
		return lblNewLabel_4;
	}
	protected MyTextField getJTFStreet() {
		if (jTFStreet == null) {
			jTFStreet = new MyTextField();
			jTFStreet.setBounds(126, 153, 166, 24);
			jTFStreet.setColumns(10);
		}
		return jTFStreet;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res.getString("ort_"));
			lblNewLabel_5.setFont(MyFont.getDefault());
			lblNewLabel_5.setBounds(26, 214, 90, 14);
		}
		return lblNewLabel_5;
	}
	protected MyTextField getJTFCity() {
		if (jTFCity == null) {
			jTFCity = new MyTextField();
			jTFCity.setBounds(126, 209, 166, 24);
			jTFCity.setColumns(10);
		}
		return jTFCity;
	}
	protected JLabel getLblNewLabel_5_1() {
		if (lblNewLabel_5_1 == null) {
			// The coordinate labels and the company label use an explicit Arial font and fixed
			// German text, while the other labels take MyFont and resource-bundle text.
			lblNewLabel_5_1 = new JLabel("Breitengrad:");
			lblNewLabel_5_1.setFont(new Font("Arial", Font.PLAIN, 12));
			lblNewLabel_5_1.setBounds(345, 35, 90, 14);
		}
		return lblNewLabel_5_1;
	}
	protected RTDoubleField getJTFLatitude() {
		if (jTFLatitude == null) {
			jTFLatitude = new RTDoubleField();
			jTFLatitude.setColumns(10);
			jTFLatitude.setBounds(445, 30, 166, 24);
		}
		return jTFLatitude;
	}
	protected JLabel getLblNewLabel_5_1_1() {
		if (lblNewLabel_5_1_1 == null) {
			lblNewLabel_5_1_1 = new JLabel("L\u00E4ngengrad:");
			lblNewLabel_5_1_1.setFont(new Font("Arial", Font.PLAIN, 12));
			lblNewLabel_5_1_1.setBounds(345, 66, 90, 14);
		}
		return lblNewLabel_5_1_1;
	}
	protected RTDoubleField getJTFLongitude() {
		if (jTFLongitude == null) {
			jTFLongitude = new RTDoubleField();
			jTFLongitude.setColumns(10);
			jTFLongitude.setBounds(445, 61, 166, 24);
		}
		return jTFLongitude;
	}
	protected JLabel getLblFirma() {
		if (lblFirma == null) {
			lblFirma = new JLabel("Firma:");
			lblFirma.setFont(new Font("Arial", Font.PLAIN, 12));
			lblFirma.setBounds(26, 66, 90, 14);
		}
		return lblFirma;
	}
	protected MyTextField getJTFFirma() {
		if (jTFFirma == null) {
			jTFFirma = new MyTextField();
			jTFFirma.setColumns(10);
			jTFFirma.setBounds(126, 61, 166, 24);
		}
		return jTFFirma;
	}
}
