/*
 * Combo box for picking a measuring medium, filled from DBFactory.mediums() after a prompt entry.
 * Item i above 0 matches mediumList.get(i - 1), which getMedium and select rely on.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

/**
 * Auswahl der Mediums
 */
public class SelectMedium extends JComboBox {
	private static final long serialVersionUID = 3149496302096251202L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");
	
	DBFactory factory = null;
	DBObjectList<Medium> mediumList = null;

	/**
	 * Konstruktor
	 */
	public SelectMedium() {
		// This constructor does not call init, so the box stays empty and mediumList stays null.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Konstruktor
	 */
	public SelectMedium(DBFactory factory) {
		this.factory = factory;
		init();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void init() {
		try {
			mediumList = factory.mediums();
			
			String name = null;
			addItem(res.getString("auswahl"));
			for (Medium medium : mediumList) {
				try {
					// The display name is looked up in the bundle under the medium name in lower
					// case with spaces and slashes turned into underscores: "Heat Meter/A" gives
					// "heat_meter_a". A missing key falls back to the raw name.
					name = res.getString(medium.getName().toLowerCase().replace(' ','_').replace('/','_'));
				} catch (Exception e) {
					name = medium.getName();
				}
				addItem(name + " - " +  medium.getUnit());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setSelectedIndex(0);
	}

	private void jbInit() throws Exception {
	}

	public Medium getMedium() {
		Medium ret = null;
		int i = getSelectedIndex();
		// Index 0 is the prompt and -1 means nothing is selected; both return null.
		if (i >  0) {
			ret = mediumList.get(i - 1);
		}
		return ret;
	}

	public void select(Medium medium) {
		Medium m = null;
		if (medium == null) {
			// A null argument falls back to Medium.get(factory, Medium.STROM).
			try {
				medium = Medium.get(factory, Medium.STROM);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		// Every entry is compared, so if several equal the argument the last one ends up selected;
		// with no match the selection is unchanged.
		for (int i = 1; i <= mediumList.size(); i++) {
			m = mediumList.get(i - 1);
			if (medium.equals(m)) {
				setSelectedIndex(i);
			}
		}
	}
}
