/*
 * Fills a combo box with a prompt entry followed by one entry per medium from the factory,
 * labelled with a localized name where the bundle has one plus the unit. Combo position i above
 * zero maps to list position i-1, which getMedium and select rely on; init must have run first.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectMedium extends JComboBox {
	private static final long serialVersionUID = 3149496302096251202L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	DBFactory factory = null;
	DBObjectList <Medium> mediumList = null;
	public SelectMedium() {

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SelectMedium(DBFactory factory) {
		this.factory = factory;
		this.init();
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
			for (Medium medium:mediumList) {
				try {
					// The key is the name lowercased with spaces and slashes turned into
					// underscores, e.g. "Cold Water" becomes "cold_water"; a missing key throws
					// and the raw name is used.
					name = res.getString(medium.getName().toLowerCase().replace(' ', '_').replace('/', '_'));
				} catch (Exception e) {
					name = medium.getName();
				}
				addItem(name + " - " + medium.getUnit());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setSelectedIndex(0);
	}

	public Medium getMedium() {
		Medium ret = null;
		int i = getSelectedIndex();
		if (i > 0) {
			ret = mediumList.get(i-1);
		}
		return ret;
	}

	/**
	 * Null picks the STROM medium as default; with no match the selection stays as it was.
	 */
	public void select(Medium medium) {
		Medium m = null;
		if (medium == null) {
			try {
				medium = Medium.get(factory, Medium.STROM);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		for (int i = 1;i <= mediumList.size();i++) {
			m = mediumList.get(i-1);
			if(medium.equals(m)) {
				setSelectedIndex(i);
			}
		}
	}

    private void jbInit() throws Exception {
    }
}
