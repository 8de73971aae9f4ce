/*
 * Edit panel for one QRCode record. The record constructor reloads a dirty record, jbInit places
 * every component with absolute bounds, and init copies the record's fields into them.
 * dataHasChanged copies the editable fields back and reports the record's dirty flag, saveData
 * stores the record, and reload re-reads a dirty record and refreshes the view. Last value, value
 * text and last time appear only in labels and are never written back.
 */
package frontoffice.Gui.QR;

import frontoffice.Database.DBFactory;
import frontoffice.Database.QR.QRCode;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class QRCodeInputPanel extends DBInputPanel {
	private static final long serialVersionUID = 7294950539012431108L;
	/**
	 * Set from the record in the second constructor; stays null with the no-argument one.
	 */
	DBFactory factory = null;
	/**
	 * Null after the no-argument constructor; init, dataHasChanged, saveData and reload all
	 * dereference it, so they need the record constructor.
	 */
	QRCode qrCode = null;

	JLabel jLabel1 = new JLabel();

	MyTextField jTName = new MyTextField();

	JLabel jLabel2 = new JLabel();

	RTScrollText jTADescription = new RTScrollText();

	JFrame frame = null;

	/**
	 * Loaded once for all instances; each key read in jbInit and in the label getters must exist,
	 * or getString throws MissingResourceException.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Meter.Res");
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
	private JLabel lblNewLabel_6;
	private JLabel lValue;
	private JLabel lValueText;
	private JLabel lLastTime;

	/**
	 * Builds the components but never calls init, so every field starts empty.
	 */
	public QRCodeInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void disableAll() {
		// Only direct children are walked; every input here is added directly to the panel, so
		// each one that is a JComponent gets disabled.
		for (Component element : getComponents()) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}

	}

	public QRCodeInputPanel(QRCode qrCode) {
		this.qrCode = qrCode;
		factory = qrCode.getDBFactory();
		try {
			// Reloading first makes the fields show stored values rather than unsaved changes held
			// in a dirty record. If it throws, jbInit and init are skipped and the panel stays
			// empty.
			if (qrCode.isDirty()) {
				qrCode.reload();
			}
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	// Component initialization

	void jbInit() throws Exception {

		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("kennzeichnung_"));
		jLabel1.setBounds(new Rectangle(26, 47, 104, 15));
		// Null layout, so each setBounds call alone decides placement.
		this.setLayout(null);
		
		jTName.setText("");
		jTName.setBounds(new Rectangle(138, 42, 166, 25));
		
				jLabel2.setFont(MyFont.getDefault());
				jLabel2.setText(res.getString("beschreibung_"));
				jLabel2.setBounds(new Rectangle(26, 355, 525, 22));
				jTADescription.setLineWrap(true);
				jTADescription.setBorder(BorderFactory.createLoweredBevelBorder());
				jTADescription.setText("");
				jTADescription.setBounds(new Rectangle(26, 388, 525, 90));
		this.add(jLabel1, null);
		this.add(jTName, null);
		this.add(jLabel2, null);
		this.add(jTADescription, null);
		this.add(getLblNewLabel());
		this.add(getJTFCustomerNr());
		this.add(getLblNewLabel_1());
		this.add(getJTFFirstName());
		this.add(getLblNewLabel_2());
		this.add(getJTFLastName());
		this.add(getLblNewLabel_3());
		this.add(getJTFPostalCode());
		this.add(getLblNewLabel_4());
		this.add(getJTFStreet());
		this.add(getLblNewLabel_5());
		this.add(getJTFCity());
		this.add(getLblNewLabel_5_1());
		this.add(getJTFLatitude());
		this.add(getLblNewLabel_5_1_1());
		this.add(getJTFLongitude());
		this.add(getLblFirma());
		this.add(getJTFFirma());
		this.add(getLblNewLabel_6());
		this.add(getLValue());
		this.add(getLValueText());
		this.add(getLLastTime());
	}

	@SuppressWarnings("static-access")
	public void init() {
		jTName.setText(qrCode.getName());
		jTADescription.setText(qrCode.getDescription());
		jTFCity.setText(qrCode.getCity());
		jTFCustomerNr.setText(qrCode.getCustomerNr());
		jTFFirstName.setText(qrCode.getFirstName());
		jTFLastName.setText(qrCode.getLastName());
		jTFPostalCode.setText(qrCode.getPostalCode());
		jTFStreet.setText(qrCode.getStreet());
		
		// These getters return the instances jbInit already created, the same ones the plain
		// fields reference.
		this.getJTFLatitude().setValue(qrCode.getLatitude());
		this.getJTFLongitude().setValue(qrCode.getLongitude());
		this.getJTFFirma().setText(qrCode.getFirma());
		// Time, number and value text pass through DateTool, FOFormat and Toolbox.nvl before
		// display; dataHasChanged does not copy these labels back.
		this.getLLastTime().setText(DateTool.getTimeString(qrCode.getLastTime()));
		this.getLValue().setText(FOFormat.formatNumber(qrCode.getValue()));
		this.getLValueText().setText(Toolbox.nvl(qrCode.getValueText()));
		
	}

	/**
	 * Copies every editable field into the record whether or not it was touched, so the result
	 * depends on how QRCode decides it is dirty. The record is changed even if the caller then
	 * discards it. If a setter throws, the rest are skipped but the dirty flag is still returned.
	 */
	public boolean dataHasChanged() {
		try {
			qrCode.setName(jTName.getText());
			qrCode.setDescription(jTADescription.getText());
			qrCode.setCity(jTFCity.getText());
			qrCode.setCustomerNr(jTFCustomerNr.getText());
			qrCode.setFirstName(jTFFirstName.getText());
			qrCode.setLastName(jTFLastName.getText());
			qrCode.setPostalCode(jTFPostalCode.getText());
			qrCode.setStreet(jTFStreet.getText());
			qrCode.setLatitude(this.getJTFLatitude().getValue());
			qrCode.setLongitude(this.getJTFLongitude().getValue());
			qrCode.setFirma(this.getJTFFirma().getText());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return qrCode.isDirty();
	}

	/**
	 * Falls back to 0.0 on unparsable text: "12.5" gives 12.5, while "12,5" gives 0.0.
	 */
	public double getDouble(String v) {
		double ret = 0.0;
		try {
			ret = Double.parseDouble(v);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}

		return ret;

	}

	/**
	 * Failures are only printed; the caller sees a normal return either way.
	 */
	public void saveData() {
		try {
			qrCode.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only a dirty record is re-read. Edits stay in the fields until dataHasChanged copies them,
	 * so a clean record with edited fields is left as shown.
	 */
	@Override
	public void reload() {
		try {
			if (qrCode.isDirty()) {
				qrCode.reload();
				init();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Each getter below builds its component on first call and returns that instance afterwards;
	 * jbInit's calls create them all.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res
					.getString("kundennr__"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(26, 100, 90, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFCustomerNr() {
		if (jTFCustomerNr == null) {
			jTFCustomerNr = new MyTextField();
			jTFCustomerNr.setBounds(138, 95, 166, 24);
			jTFCustomerNr.setColumns(10);
		}
		return jTFCustomerNr;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res
					.getString("vorname_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(26, 170, 90, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFFirstName() {
		if (jTFFirstName == null) {
			jTFFirstName = new MyTextField();
			jTFFirstName.setBounds(138, 165, 166, 24);
			jTFFirstName.setColumns(10);
		}
		return jTFFirstName;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res
					.getString("nachname_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(26, 200, 90, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFLastName() {
		if (jTFLastName == null) {
			jTFLastName = new MyTextField();
			jTFLastName.setBounds(138, 195, 166, 24);
			jTFLastName.setColumns(10);
		}
		return jTFLastName;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res
					.getString("postleitzahl_"));
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(26, 263, 90, 14);
		}
		return lblNewLabel_3;
	}
	protected MyTextField getJTFPostalCode() {
		if (jTFPostalCode == null) {
			jTFPostalCode = new MyTextField();
			jTFPostalCode.setBounds(138, 258, 166, 24);
			jTFPostalCode.setColumns(10);
		}
		return jTFPostalCode;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel(res
					.getString("strasse_"));
			lblNewLabel_4.setFont(MyFont.getDefault());
			lblNewLabel_4.setBounds(26, 235, 90, 14);
		}
		return lblNewLabel_4;
	}
	protected MyTextField getJTFStreet() {
		if (jTFStreet == null) {
			jTFStreet = new MyTextField();
			// Street sits at y 230, above postal code at 258, though its components are added
			// after postal code's.
			jTFStreet.setBounds(138, 230, 166, 24);
			jTFStreet.setColumns(10);
		}
		return jTFStreet;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res
					.getString("ort_"));
			lblNewLabel_5.setFont(MyFont.getDefault());
			lblNewLabel_5.setBounds(26, 291, 90, 14);
		}
		return lblNewLabel_5;
	}
	protected MyTextField getJTFCity() {
		if (jTFCity == null) {
			jTFCity = new MyTextField();
			jTFCity.setBounds(138, 286, 166, 24);
			jTFCity.setColumns(10);
		}
		return jTFCity;
	}
	protected RTDoubleField getJTFLongitude() {
		if (jTFLongitude == null) {
			jTFLongitude = new RTDoubleField();
			jTFLongitude.setColumns(10);
			// Latitude at y 95 and longitude at y 126 form a second column at x 442, with their
			// labels at x 342.
			jTFLongitude.setBounds(442, 126, 166, 24);
		}
		return jTFLongitude;
	}
	protected JLabel getLblFirma() {
		if (lblFirma == null) {
			// This label and the two coordinate labels use literal German text and a fixed Arial
			// 12 font instead of the bundle and MyFont.getDefault().
			lblFirma = new JLabel("Firma:");
			lblFirma.setFont(new Font("Arial", Font.PLAIN, 12));
			lblFirma.setBounds(26, 131, 90, 14);
		}
		return lblFirma;
	}
	protected MyTextField getJTFFirma() {
		if (jTFFirma == null) {
			jTFFirma = new MyTextField();
			jTFFirma.setColumns(10);
			jTFFirma.setBounds(138, 126, 166, 24);
		}
		return jTFFirma;
	}
	protected JLabel getLblNewLabel_5_1() {
		if (lblNewLabel_5_1 == null) {
			lblNewLabel_5_1 = new JLabel("Breitengrad:");
			lblNewLabel_5_1.setFont(new Font("Arial", Font.PLAIN, 12));
			lblNewLabel_5_1.setBounds(342, 100, 90, 14);
		}
		return lblNewLabel_5_1;
	}
	protected RTDoubleField getJTFLatitude() {
		if (jTFLatitude == null) {
			jTFLatitude = new RTDoubleField();
			jTFLatitude.setColumns(10);
			jTFLatitude.setBounds(442, 95, 166, 24);
		}
		return jTFLatitude;
	}
	protected JLabel getLblNewLabel_5_1_1() {
		if (lblNewLabel_5_1_1 == null) {
			lblNewLabel_5_1_1 = new JLabel("Längengrad:");
			lblNewLabel_5_1_1.setFont(new Font("Arial", Font.PLAIN, 12));
			lblNewLabel_5_1_1.setBounds(342, 131, 90, 14);
		}
		return lblNewLabel_5_1_1;
	}
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			lblNewLabel_6 = new JLabel("Letzter Wert:");
			// No font is set, so it takes the look-and-feel default.
			lblNewLabel_6.setBounds(26, 496, 90, 14);
		}
		return lblNewLabel_6;
	}
	protected JLabel getLValue() {
		if (lValue == null) {
			lValue = new JLabel("");
			// Row y 496 reads: caption at 26, time at 138 to 257, value from 288; the value text
			// sits one row lower at 521.
			lValue.setBounds(288, 496, 222, 14);
		}
		return lValue;
	}
	protected JLabel getLValueText() {
		if (lValueText == null) {
			lValueText = new JLabel("");
			lValueText.setBounds(138, 521, 436, 14);
		}
		return lValueText;
	}
	protected JLabel getLLastTime() {
		if (lLastTime == null) {
			lLastTime = new JLabel("");
			lLastTime.setBounds(138, 496, 119, 14);
		}
		return lLastTime;
	}
}
