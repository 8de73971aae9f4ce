/*
 * A combo box with three fixed volume units, the first one preselected. getSubUnit returns the
 * text of the selected entry, or null when nothing is selected. select picks the first entry that
 * matches without regard to case and leaves the selection unchanged when none matches.
 */
package frontoffice.Gui.Measure;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectSubMedium extends JComboBox {

	private static final long serialVersionUID = 3993620880895110081L;
	
	ArrayList<String> list = new ArrayList<String>();
	
	public SelectSubMedium() {
		init();
	}
	
	protected void init() {
		list.add("m\u00b3");
		list.add("m\u00b3(Vn)");
		list.add("Nm\u00b3");
		
		for (String t: list) {
			addItem(t);
		}
		setSelectedIndex(0);
	}
	
	public String getSubUnit() {
		String ret = null;
		int i = getSelectedIndex();
		if (i>=0) ret = list.get(i);
		return ret;
	}
	
	public void select(String unit) {
		for (int i=0;i<list.size();i++) {
			if (list.get(i).equalsIgnoreCase(unit)) {
				setSelectedIndex(i);
				break;
			}
		}

	}
}
