/*
 * Combo box listing fixed German labels for person and address fields, each paired with a numeric
 * item code stored as a string. init fills the rows once and adds the labels in the same order.
 * The selected index therefore points at the row that getText and getItemType read, and select
 * maps a code back to that index.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class ItemTypeSelect extends JComboBox {

	private static final long serialVersionUID = 3993620880895110081L;

	String[][] itemTypes = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	int type = 0;

	public ItemTypeSelect() {
		this(0);
	}

	public ItemTypeSelect(int type) {
		super();
		this.type = type;
		init();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void init() {
	
			// Row 0 is the no-choice entry with code 0. The codes do not follow row order; for
			// example, Ort in row 6 has code 12.
			itemTypes = new String[8][2];
			// Auswahl
			itemTypes[0][0] = "Auswahl"; // ohne Angabe
			itemTypes[0][1] = "0";
			// Vorname
			itemTypes[1][0] = "Vorname";
			itemTypes[1][1] = "10";
			// Nachname
			itemTypes[2][0] = "Nachname";
			itemTypes[2][1] = "11";
			// Firma
			itemTypes[3][0] = "Firma";
			itemTypes[3][1] = "16";
			// Street
			itemTypes[4][0] = "Strasse";
			itemTypes[4][1] = "14";
			// postcode
			itemTypes[5][0] = "Postleitzahl";
			itemTypes[5][1] = "13";
			// location
			itemTypes[6][0] = "Ort";
			itemTypes[6][1] = "12";
			// email
			itemTypes[7][0] = "eMail";
			itemTypes[7][1] = "15";
		
		for (String[] element : itemTypes) {
			addItem(element[0]);
		}
		setSelectedIndex(0);
	}

	public String getText() {
		String ret = null;
		int i = getSelectedIndex();
		if (i >= 0) {
			ret = itemTypes[i][0];
		}
		return ret;
	}

	public int getItemType() {
		// With no selection this returns 0, the same code as the Auswahl row, so a caller cannot
		// tell the two cases apart.
		int ret = 0;
		int i = getSelectedIndex();
		if (i >= 0) {
			ret = Integer.valueOf(itemTypes[i][1]).intValue();
		}
		return ret;
	}

	public void select(int itemType) {

		String p = "" + itemType;
		// Each code appears once, so at most one row matches; an unknown code leaves the selection
		// as it was.
		for (int i = 0; i < itemTypes.length; i++) {
			if (itemTypes[i][1].equalsIgnoreCase(p)) {
				setSelectedIndex(i);
			}
		}
	}

	private void jbInit() throws Exception {
	}
}
