/*
 * A Swing form for editing one DBUser. The constructor reloads a dirty user, fills the language
 * combo, places the widgets in jbInit and then copies the user's values into them in init.
 * dataHasChanged copies the widget values back into the same DBUser and reports whether it is now
 * dirty; saveData stores it. The menu-rights button opens NameRightDialog on the user and saves
 * before and after. Index positions in the language combo tie initLanguageBox, init and
 * dataHasChanged together, so all three must change in step.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.NameRight.NameRightDialog;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.Check;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The panel edits the DBUser passed to its constructor in place; it never works on a copy.
 */
public class DBUserInputPanel extends DBInputPanel {
	
	private JLabel amTagLabel;
	
	private RTIntField jTFRequestCount;
	
	private JLabel label_1;
	
	private JLabel anzahlErlaubterAuslesungenLabel;
	
	private SelectPasswordType selectPasswordType;
	
	private JLabel label;
	/**
	 * Holds the password as loaded by init. Later edits in jTFPassword do not update it.
	 */
	String hiddenPassword = null;
	private static final long serialVersionUID = -7692159478540864296L;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Security.Res");
	DBUser dbUser = null;
	DBFactory factory = null;
	JLabel jLabel1 = new JLabel();
	MyTextField jTName = new MyTextField();
	JLabel jLabel2 = new JLabel();
	MyTextArea jTADescription = new MyTextArea();
	JLabel jLType = new JLabel();
	JLabel jLabel3 = new JLabel();
	MyTextField jTFLogin = new MyTextField();
	JLabel jLabel4 = new JLabel();
	JPasswordField jTFPassword = new JPasswordField();
	JCheckBox jCBActive = new JCheckBox();
	JComboBox jCBLanguage = new JComboBox();
	JLabel jLabel5 = new JLabel();
	DefaultComboBoxModel model = null;
	JButton jBMenueRight = new JButton();
	LicenceCheck userCheck = null;
	JCheckBox jCBBequeath = new JCheckBox();
	/**
	 * Counts consecutive clicks on jLType with a non-left button. A left click, or passing ten,
	 * resets it.
	 */
	int clickCount = 0;
	private HelpIcon helpIcon;
	private JLabel lVisualDB;
	private SelectVisualDB selectVisualDB;
	private JLabel lblNewLabel;
	private JTextField jTFID;

	/**
	 * Builds only the widgets. dbUser and factory stay null, so init, dataHasChanged and saveData
	 * cannot be used on a panel made this way, and the help icon receives a null factory.
	 */
	public DBUserInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * factory must be set before jbInit, because getHelpIcon passes it to HelpIcon.
	 * initLanguageBox must fill the combo before init selects an index in it. Any exception is
	 * only printed and can leave the panel half filled.
	 */
	public DBUserInputPanel(DBUser dbUser) {
		this.dbUser = dbUser;
		factory = dbUser.getDBFactory();
		userCheck = LicenceCheck.getDefault(factory);
		try {
			if(dbUser.isDirty())
				dbUser.reload();
			initLanguageBox();
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Index order is 0 deutsch, 1 englisch, 2 franzoesisch, 3 niederlaendisch, and 4 russisch only
	 * when FODebug.show() is true. init and dataHasChanged rely on exactly these positions.
	 */
	public void initLanguageBox() {
		model = (DefaultComboBoxModel) jCBLanguage.getModel();
		model.addElement(res.getString("deutsch"));
		model.addElement(res.getString("englisch"));
		model.addElement(res.getString("franzoesisch"));
		model.addElement(res.getString("niederlaendisch"));
		if (FODebug.show())
			model.addElement(res.getString("russisch"));
	}

	public DBUser getDBUser() {
		return dbUser;
	}

	/**
	 * The null layout makes each component's setBounds call its only position and size. The lazy
	 * getters at the end create and place the rest of the components.
	 */
	void jbInit() throws Exception {
		
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("name_"));
		jLabel1.setBounds(new Rectangle(19, 31, 48, 18));
		
		this.setLayout(null);
		jTName.setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
		jTName.setText("");
		jTName.setBounds(new Rectangle(19, 54, 131, 25));
		
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("beschreibung_"));
		jLabel2.setBounds(new Rectangle(19, 371, 148, 24));
		

		jTADescription.setBorder(BorderFactory.createLoweredBevelBorder());
		jTADescription.setText("");
		jTADescription.setBounds(new Rectangle(19, 401, 362, 72));
		// more than ten clicks in a row with a button other than the left one reveal the password to an administrator
		jLType.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Example: eleven right clicks in a row make clickCount 11. That passes the > 10
				// test, and the counter goes back to 0 whether or not the password was shown.
				if (e.getButton() != MouseEvent.BUTTON1) {
					clickCount++;
					if (clickCount > 10) {
						try {
							// The check is on the user returned by factory.getDBUser(), not on the
							// user being edited.
							if (factory.getDBUser().isAdministrator())
								showPassword();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						clickCount = 0;
					}
				} else
					clickCount = 0;
			}
		});
		
		
		jLType.setFont(MyFont.getDefault());
		jLType.setText(res.getString("benutzer"));
		jLType.setBounds(new Rectangle(143, 0, 171, 25));
		
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(res.getString("login_"));
		jLabel3.setBounds(new Rectangle(19, 79, 124, 18));
		jTFLogin.setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
		jTFLogin.setText("");
		jTFLogin.setBounds(new Rectangle(19, 98, 131, 25));
		
		jLabel4.setFont(MyFont.getDefault());
		jLabel4.setText(res.getString("passwort_"));
		jLabel4.setBounds(new Rectangle(19, 123, 129, 18));
		jTFPassword.setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
		jTFPassword.setText("");
		jTFPassword.setBounds(new Rectangle(19, 142, 131, 25));
		
		jCBActive.setFont(MyFont.getDefault());
		jCBActive.setText(res.getString("aktiv"));
		jCBActive.setBounds(new Rectangle(192, 52, 83, 23));
		
		jCBLanguage.setBounds(new Rectangle(192, 98, 189, 25));
		
		jLabel5.setFont(MyFont.getDefault());
		jLabel5.setText(res.getString("sprache_"));
		jLabel5.setBounds(new Rectangle(192, 79, 123, 19));
		
		jBMenueRight.setFont(MyFont.getDefault());
		jBMenueRight.setBounds(new Rectangle(192, 346, 189, 26));
		jBMenueRight.setText(res.getString("menuebereiche_sperren"));
		jBMenueRight
				.addActionListener(new DBUserInputPanel_jBMenueRight_actionAdapter(
						this));
		jCBBequeath.setFont(MyFont.getDefault());
		jCBBequeath.setText(res.getString("rechte_an_die_gruppe_vererben"));
		jCBBequeath.setBounds(new Rectangle(192, 139, 256, 24));
		add(jLType);
		add(jTADescription);
		add(jLabel2);
		add(jTName);
		add(jCBActive);
		add(jLabel3);
		add(jTFLogin);
		add(jLabel4);
		add(jTFPassword);
		add(jLabel1);
		add(jLabel5);
		add(jCBLanguage);
		add(jBMenueRight);
		add(jCBBequeath);
		add(getLabel());
		add(getSelectPasswordType());
		add(getAnzahlErlaubterAuslesungenLabel());
		add(getLabel_1());
		add(getJTFRequestCount());
		add(getAmTagLabel());
		add(getHelpIcon());
		add(getLVisualDB());
		add(getSelectVisualDB());
		add(getLblNewLabel());
		add(getJTFID());

	}

	/**
	 * Copies the DBUser into the widgets. A null visual DB is replaced by "" and stored at once,
	 * so opening the panel can write to the database.
	 */
	public void init() {
		LicenceCheck check = LicenceCheck.getDefault(factory);
		if (dbUser.getVisualDB() == null) {
			dbUser.setVisualDB("");
			try {
				dbUser.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getJTFID().setText(""+dbUser.getid());
		// The visual-DB selector and its label are shown only when the licence reports isSaller.
		getSelectVisualDB().setVisible(check.isSaller());
		getLVisualDB().setVisible(check.isSaller());
		jTName.setText(dbUser.getName());
		jTADescription.setText(dbUser.getDescription());
		jTFLogin.setText(dbUser.getLogin());
		jTFPassword.setText(dbUser.getPassword());
		hiddenPassword = dbUser.getPassword();
		jCBActive.setSelected(dbUser.isActive());
		jCBBequeath.setSelected(dbUser.isBequeath());
		jTFRequestCount.setValue(dbUser.getRequestCount());
		// Whatever visibility is set here is overwritten by the next setVisible(false). The
		// button's final visibility is decided by the block at the end of init.
		jBMenueRight.setVisible(!dbUser.isAdministrator());
		
		selectPasswordType.select(dbUser.getPasswordType());
		
		jBMenueRight.setVisible(false);
		
		// For an administrator, Active is locked and Bequeath is forced on and hidden.
		// dataHasChanged therefore always writes bequeath true for this user.
		if (dbUser.getDBGroup().getType() == DBGroup.ADMINISTRATOR) { // wenn es sich um den Admin handelt
			jLType.setText(res.getString("administrator"));
			jCBActive.setEnabled(false);
			// takes always the right from this group.
			jCBBequeath.setSelected(true);
			jCBBequeath.setVisible(false);
		} else if (dbUser.getDBGroup().getType() == DBGroup.USER) { // wenn es sich um einen Benutzer handelt
			jLType.setText(res.getString("benutzer"));
			dbUser.isMainUser();
		} else { // wichtig wenn es sich um einen internet nutzer handelt 
			jLType.setText(res.getString("web_benutzer"));
		}
		// A missing locale is set to German on the DBUser itself, not only in the combo.
		if (dbUser.getLocale() == null) {
			dbUser.setLocale(Locale.GERMAN); // wenn die Sprachen nicht gesetzt sind
		}
		if (dbUser.getLocale().equals(new Locale("ru"))) { //die Sprache auf russisch setzen
			jCBLanguage.setSelectedIndex(4);
		} else if (dbUser.getLocale().equals(Locale.ENGLISH)) { //die Sprache auf englisch setzen
			jCBLanguage.setSelectedIndex(1);
		} else if (dbUser.getLocale().equals(Locale.FRANCE)
				|| dbUser.getLocale().equals(Locale.FRENCH)) { //die Sprache auf französisch setzen
			jCBLanguage.setSelectedIndex(2);
		} else if (dbUser.getLocale().equals(new Locale("nl"))) { //die Sprache auf niederländisch setzen
			jCBLanguage.setSelectedIndex(3);
		} else {
			jCBLanguage.setSelectedIndex(0);
		}
		getSelectVisualDB().select(dbUser.getVisualDB());
		try {
			// The rights button appears only when the edited user is not an administrator. The
			// user from factory.getDBUser() must then either be an administrator, or be a main
			// user while the edited user is not.
			if (!dbUser.isAdministrator()) {
				if (factory.getDBUser().isAdministrator()) {
					jBMenueRight.setVisible(true);
				} else {
					if (factory.getDBUser().isMainUser()
							&& !dbUser.isMainUser()) {
						jBMenueRight.setVisible(true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty login shows a message and returns false before any field is copied. Otherwise every
	 * widget is written into dbUser, and the result is whatever DBUser's own dirty tracking
	 * reports.
	 */
	public boolean dataHasChanged() {
		if (Check.isEmpty(jTFLogin.getText())) {
			JOptionPane.showMessageDialog(this, "Bitte Login eintragen");
			return false;
		}
		try {
			dbUser.setName(jTName.getText());
			dbUser.setDescription(jTADescription.getText());
			dbUser.setLogin(jTFLogin.getText());
			// JPasswordField returns a char array, which is turned into a String for the setter.
			String password = String.valueOf(jTFPassword.getPassword());
			dbUser.setPassword(password);
			dbUser.setActive(jCBActive.isSelected());
			dbUser.setBequeath(jCBBequeath.isSelected());
			dbUser.setPasswordType(selectPasswordType.getPeriod());
			dbUser.setRequestCount(jTFRequestCount.getValue());
			dbUser.setLastPasswordChange(0L);
			// If no entry is selected (index -1), none of the branches runs and the user's locale
			// stays as it was.
			if (jCBLanguage.getSelectedIndex() == 0) {
				dbUser.setLocale(Locale.GERMAN);
			} else if (jCBLanguage.getSelectedIndex() == 1) {
				dbUser.setLocale(Locale.ENGLISH);
			} else if (jCBLanguage.getSelectedIndex() == 2) {
				dbUser.setLocale(Locale.FRANCE);
			} else if (jCBLanguage.getSelectedIndex() == 3) {
				dbUser.setLocale(new Locale("nl"));
			} else if (jCBLanguage.getSelectedIndex() == 4) {
				dbUser.setLocale(new Locale("ru"));
			}
			dbUser.setVisualDB(getSelectVisualDB().getVisualDB());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dbUser.isDirty();
	}

	/**
	 * A failed store is only printed, so the caller is not told about it.
	 */
	public void saveData() {
		try {
			dbUser.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void jBMenueRight_actionPerformed(ActionEvent e) {
		// A user that is not stored yet is saved first, so the dialog receives a stored user.
		// After the dialog, the user is saved again.
		if (!dbUser.exists()) {
			try {
				save();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		NameRightDialog f = new NameRightDialog(dbUser);
		f.pack();
		// setBounds replaces the size that pack just computed.
		f.setBounds(100, 20, 600, 500);
		f.setVisible(true);
		try {
			save();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Each lazy getter creates its component on the first call, from jbInit, and returns the same
	 * instance afterwards.
	 */
	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel();
			label.setFont(MyFont.getDefault());
			// The html wrapper lets the long label text wrap within its 32-pixel-high bounds.
			label.setText("<html>"+res.getString("passwort_muss_geaendert_werden_")+"</html>");
			label.setBounds(19, 179, 171, 32);
		}
		return label;
	}

	protected SelectPasswordType getSelectPasswordType() {
		if (selectPasswordType == null) {
			selectPasswordType = new SelectPasswordType();
			selectPasswordType.setBounds(192, 183, 189, 25);
		}
		return selectPasswordType;
	}

	protected JLabel getAnzahlErlaubterAuslesungenLabel() {
		if (anzahlErlaubterAuslesungenLabel == null) {
			anzahlErlaubterAuslesungenLabel = new JLabel();
			anzahlErlaubterAuslesungenLabel.setFont(MyFont.getDefault());
			anzahlErlaubterAuslesungenLabel.setText(res.getString("anzahl_erlaubter_auslesungen"));
			anzahlErlaubterAuslesungenLabel.setBounds(19, 226, 211, 16);
		}
		return anzahlErlaubterAuslesungenLabel;
	}

	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel();
			label_1.setFont(MyFont.getDefault());
			label_1.setText(res.getString("pro_geraet_"));
			label_1.setBounds(19, 248, 148, 16);
		}
		return label_1;
	}
	protected RTIntField getJTFRequestCount() {
		if (jTFRequestCount == null) {
			jTFRequestCount = new RTIntField();
			// Shows 0 until init sets the user's request count.
			jTFRequestCount.setText("0");
			jTFRequestCount.setBounds(192, 246, 67, 25);
		}
		return jTFRequestCount;
	}
	protected JLabel getAmTagLabel() {
		if (amTagLabel == null) {
			amTagLabel = new JLabel();
			amTagLabel.setFont(MyFont.getDefault());
			amTagLabel.setText(res.getString("pro_tag"));
			amTagLabel.setBounds(262, 248, 66, 16);
		}
		return amTagLabel;
	}

	/**
	 * Shows hiddenPassword, the value loaded by init, not what is typed in the field.
	 */
	public void showPassword() {
		JOptionPane.showMessageDialog(this, "Password:" + hiddenPassword);
	}
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory, "dbuserinputpanel");
			helpIcon.setText("");
			helpIcon.setBounds(390, 17, 32, 32);
		}
		return helpIcon;
	}
	protected JLabel getLVisualDB() {
		if (lVisualDB == null) {
			lVisualDB = new JLabel("Visualisierung:");
			lVisualDB.setFont(new Font("Arial", Font.PLAIN, 12));
			lVisualDB.setBounds(19, 289, 131, 14);
		}
		return lVisualDB;
	}
	protected SelectVisualDB getSelectVisualDB() {
		if (selectVisualDB == null) {
			selectVisualDB = new SelectVisualDB();
			selectVisualDB.setBounds(192, 286, 189, 20);
		}
		return selectVisualDB;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Datenbank-ID:");
			lblNewLabel.setBounds(19, 504, 83, 25);
		}
		return lblNewLabel;
	}
	/**
	 * A read-only field that init fills with the user's id.
	 */
	protected JTextField getJTFID() {
		if (jTFID == null) {
			jTFID = new JTextField();
			jTFID.setEditable(false);
			jTFID.setBounds(116, 502, 265, 28);
			jTFID.setColumns(10);
		}
		return jTFID;
	}
}
