/*
 * Combo box that lists the mediums of one Structure, each shown as a translated name plus its
 * unit, and maps the selection back to a Medium object. Item positions match positions in
 * mediumList, which getMedium and select rely on.
 */
package frontoffice.Gui.FlowChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectMedium extends JComboBox {
	private static final long serialVersionUID = 3149496302096251202L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");

	DBFactory factory = null;
	DBObjectList<Medium> mediumList = null;
	Structure structure = null;
	
	public SelectMedium() {
		try {
			jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public SelectMedium(Structure structure) {
		this.factory = structure.getDBFactory();
		this.structure = structure;
		init();
		try {
			jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs at least one medium, since index 0 is selected at the end; a failure while loading is
	 * printed and leaves the items added up to that point.
	 */
	protected void init() {
		try {
			this.mediumList = this.structure.allMediums();
			String name = null;
			for (Medium medium : this.mediumList) {
				try {
					// The resource key is the lowercased name with spaces and slashes turned into
					// underscores, so Heat/Cold Water looks up heat_cold_water; a missing key
					// falls back to the raw name.
					name = res.getString(medium.getName().toLowerCase().replace(' ', '_').replace('/', '_'));
				}catch (Exception e) {
					name = medium.getName();
				}
				addItem(name +" - "+medium.getUnit());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		setSelectedIndex(0);
	}
	
	/**
	 * Returns null when nothing is selected (index -1).
	 */
	public Medium getMedium() {
		Medium ret = null;
		int i = getSelectedIndex();
		if (i >= 0)
			ret = this.mediumList.get(i);
		return ret;
	}
	
	/**
	 * A null medium defaults to STROM; when several list entries equal it the last one is
	 * selected, and when none does the selection stays as it was.
	 */
	public void select(Medium medium) {
		Medium m = null;
		if (medium == null) {
			try {
				medium = Medium.get(factory, Medium.STROM);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		for(int i=0; i < this.mediumList.size(); i++) {
			m = this.mediumList.get(i);
			if (medium.equals(m)) {
				setSelectedIndex(i);
			}
		}
	}

	private void jbInit() throws Exception {}
	
}
