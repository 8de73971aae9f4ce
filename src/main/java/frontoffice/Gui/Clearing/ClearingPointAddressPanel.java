/*
 * Shows and edits the company, address and contact fields of one clearing point record on a panel
 * with absolute positioning. The record constructor reloads the record if it reports unsaved
 * changes, then builds the labels and text fields in jbInit and fills them from the record in
 * init. dataHasChanged copies each field's text back into the record and returns the record's
 * dirty flag, and saveData then stores it. reload drops the edits by reloading the record and
 * refilling the fields. Label texts come from the shared resource bundle.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ClearingPointAddressPanel extends DBInputPanel {

	private JPanel panel1;
	private static final long serialVersionUID = -7781008161915987569L;
	DBFactory factory = null;
	/**
	 * Record that this panel reads from and writes into; it stays null when the no-argument
	 * constructor is used.
	 */
	ClearingPoint clearingPoint = null;
	JLabel jLabel1 = new JLabel();
	MyTextField jTFFirma = new MyTextField();
	JLabel lCity = new JLabel();
	JFrame frame = null;
    private JLabel lblNewLabel;
    private MyTextField jTFPostalCode;
    private MyTextField jTFCity;
    private JLabel lStreet;
    private MyTextField jTFStreet;
    private JLabel lblNewLabel_1;
    private MyTextField jTFFirstName;
    private JLabel lblNewLabel_2;
    private MyTextField jTFLastName;
    private JLabel lblNewLabel_3;
    private MyTextField jTFTelephone;
    private JLabel lblNewLabel_4;
    private MyTextField jTFEMail;
    private JLabel lblNewLabel_5;
    private MyTextField jTFFax;
	/**
	 * Loaded once for the class; if the bundle cannot be found, class initialization fails with a
	 * MissingResourceException.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

	/**
	 * Builds the layout only; with no record bound, init is not called and the fields stay empty.
	 */
	public ClearingPointAddressPanel() {
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * getComponents returns only the direct children, so only components added straight to this
	 * panel are disabled.
	 */
	public void disableAll() {
		Component[] components = getComponents();
		for (Component element : components) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}
	}

	/**
	 * Order matters: the record is reloaded before init reads it, and jbInit must run first
	 * because init writes into fields that the lazy getters create during jbInit.
	 */
	public ClearingPointAddressPanel(JFrame frame, ClearingPoint clearingPoint) {
		this.frame = frame;
		this.clearingPoint = clearingPoint;
		factory = clearingPoint.getDBFactory();

		try {
			if (clearingPoint.isDirty())
				clearingPoint.reload();
			jbInit();
			init();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Lays out a left column at x=34 and a right column at x=312, with each label about 15 pixels
	 * above its 245x25 field.
	 */
	void jbInit() throws Exception {
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("firma_"));
		jLabel1.setBounds(new Rectangle(34, 22, 112, 15));
		// With no layout manager, the setBounds calls on every component decide where it is drawn.
		this.setLayout(null);
		jTFFirma.setText("");
		jTFFirma.setBounds(new Rectangle(34, 39, 245, 25));
		lCity.setFont(MyFont.getDefault());
		lCity.setText(res.getString("ort_"));
		lCity.setBounds(new Rectangle(34, 126, 174, 15));
		this.add(jLabel1, null);
		this.add(jTFFirma);
		this.add(lCity, null);
		// Each getter creates its component on the first call, so these calls are what create the
		// fields that init and dataHasChanged use later.
		this.add(getLblNewLabel());
		this.add(getJTFPostalCode());
		this.add(getJTFCity());
		this.add(getLStreet());
		this.add(getJTFStreet());
		this.add(getLblNewLabel_1());
		this.add(getJTFFirstName());
		this.add(getLblNewLabel_2());
		this.add(getJTFLastName());
		this.add(getLblNewLabel_3());
		this.add(getJTFTelephone());
		this.add(getLblNewLabel_4());
		this.add(getJTFEMail());
		this.add(getLblNewLabel_5());
		this.add(getJTFFax());
	}

	/**
	 * A null value from the record shows as an empty field, and surrounding blanks are dropped
	 * before display.
	 */
	public void init() {
		jTFFirma.setText(getTrim(clearingPoint.getFirma()));
		jTFCity.setText(getTrim(clearingPoint.getCity()));
		jTFPostalCode.setText(getTrim(clearingPoint.getPostalCode()));
		jTFStreet.setText(getTrim(clearingPoint.getStreet()));
		
		jTFFirstName.setText(getTrim(clearingPoint.getFirstName()));
		jTFLastName.setText(getTrim(clearingPoint.getLastName()));
		jTFTelephone.setText(getTrim(clearingPoint.getTelephone()));
		jTFEMail.setText(getTrim(clearingPoint.getEMail()));
		jTFFax.setText(getTrim(clearingPoint.getFax()));
		
		jTFFirma.setText(getTrim(clearingPoint.getFirma()));
		
		revalidateAll();
	}

	/**
	 * Example: "  Main St " becomes "Main St", and null becomes "".
	 */
	public String getTrim(String text) {
		if (text != null)
			return text.trim();
		return "";
	}

	/**
	 * Has a side effect: the record takes the current field texts before its dirty flag is read,
	 * so calling this also stages the edits for saveData.
	 */
	public boolean dataHasChanged() {
		try {
			clearingPoint.setFirma(jTFFirma.getText());
			clearingPoint.setCity(jTFCity.getText());
			clearingPoint.setPostalCode(jTFPostalCode.getText());
			clearingPoint.setStreet(jTFStreet.getText());
			
			clearingPoint.setFirstName(jTFFirstName.getText());
			clearingPoint.setLastName(jTFLastName.getText());
			clearingPoint.setTelephone(jTFTelephone.getText());
			clearingPoint.setEMail(jTFEMail.getText());
			clearingPoint.setFax(jTFFax.getText());
			
			clearingPoint.setFirma(jTFFirma.getText());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return (clearingPoint.isDirty());
	}

	/**
	 * A failed store is printed and passed on to the caller as an unchecked exception.
	 */
	public void saveData() {
		try {
			clearingPoint.store();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Refreshes the fields from the stored record; a failure is only printed, and the fields then
	 * keep what they showed before.
	 */
	public void reload() {
		try {
			clearingPoint.reload();
			init();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lazy getter pattern shared by all getters below: the component is built and positioned once,
	 * and later calls return the same instance.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("postleitzahl_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(34, 75, 187, 15);
		}
		return lblNewLabel;
	}
	/**
	 * Sits 15 pixels below its label at y=75, second row of the left column.
	 */
	protected MyTextField getJTFPostalCode() {
		if (jTFPostalCode == null) {
			jTFPostalCode = new MyTextField();
			jTFPostalCode.setBounds(34, 90, 245, 25);
			jTFPostalCode.setColumns(10);
		}
		return jTFPostalCode;
	}
	protected MyTextField getJTFCity() {
		if (jTFCity == null) {
			jTFCity = new MyTextField();
			jTFCity.setBounds(34, 143, 245, 25);
			jTFCity.setColumns(10);
		}
		return jTFCity;
	}
	protected JLabel getLStreet() {
		if (lStreet == null) {
			lStreet = new JLabel(res.getString("strasse_"));
			lStreet.setFont(MyFont.getDefault());
			lStreet.setBounds(34, 179, 197, 15);
		}
		return lStreet;
	}
	protected MyTextField getJTFStreet() {
		if (jTFStreet == null) {
			jTFStreet = new MyTextField();
			jTFStreet.setBounds(34, 197, 245, 25);
			jTFStreet.setColumns(10);
		}
		return jTFStreet;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("vorname_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(34, 233, 147, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFFirstName() {
		if (jTFFirstName == null) {
			jTFFirstName = new MyTextField();
			jTFFirstName.setBounds(34, 250, 245, 25);
			jTFFirstName.setColumns(10);
		}
		return jTFFirstName;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("nachname_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(34, 286, 187, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFLastName() {
		if (jTFLastName == null) {
			jTFLastName = new MyTextField();
			jTFLastName.setBounds(34, 300, 245, 25);
			jTFLastName.setColumns(10);
		}
		return jTFLastName;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("telefon_"));
			lblNewLabel_3.setFont(MyFont.getDefault());
			// Telephone, fax and e-mail form the right column at x=312, in rows matching the
			// company, postal code and city rows on the left.
			lblNewLabel_3.setBounds(312, 23, 129, 14);
		}
		return lblNewLabel_3;
	}
	protected MyTextField getJTFTelephone() {
		if (jTFTelephone == null) {
			jTFTelephone = new MyTextField();
			jTFTelephone.setBounds(312, 39, 245, 25);
			jTFTelephone.setColumns(10);
		}
		return jTFTelephone;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel(res.getString("email_"));
			lblNewLabel_4.setFont(MyFont.getDefault());
			lblNewLabel_4.setBounds(312, 126, 46, 15);
		}
		return lblNewLabel_4;
	}
	protected MyTextField getJTFEMail() {
		if (jTFEMail == null) {
			jTFEMail = new MyTextField();
			jTFEMail.setBounds(312, 143, 245, 25);
			jTFEMail.setColumns(10);
		}
		return jTFEMail;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res.getString("fax_"));
			lblNewLabel_5.setFont(MyFont.getDefault());
			lblNewLabel_5.setBounds(312, 76, 46, 14);
		}
		return lblNewLabel_5;
	}
	protected MyTextField getJTFFax() {
		if (jTFFax == null) {
			jTFFax = new MyTextField();
			jTFFax.setBounds(312, 90, 245, 25);
			jTFFax.setColumns(10);
		}
		return jTFFax;
	}
}
