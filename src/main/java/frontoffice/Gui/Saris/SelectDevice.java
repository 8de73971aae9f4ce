/*
 * Combo box of device names whose list field holds the matching Device at the same index, so
 * select and getSelected can map between devices and positions.
 */
package frontoffice.Gui.Saris;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectDevice extends JComboBox  {
	int type=0;
	DBFactory factory=null;
	private static final long serialVersionUID = 5978394461169595876L;
	ArrayList<Device>list=new ArrayList<>();

	public SelectDevice(DBFactory factory) {
		this.factory=factory;
		init();
	}
	public SelectDevice(boolean test) {
	}
	public void init() {
		try {
			// devices of type 43 with a sub type between 1000 and 2000
			for(Device d:Device.getAllByType(factory, 43)) {
				// Both bounds are exclusive, so sub types 1001 to 1999 qualify.
				if(d.getSubType()>1000 && d.getSubType()<2000) {
					addItem(""+d.getName());
					list.add(d);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void select(Device d) {
		int i=0;
		for(Device v:list) {
			// Matches by id, not by reference; with no match, the selection stays as it was.
			if(v.getid()==d.getid()) {
				setSelectedIndex(i);
				break;
			}
			i++;
		}
	}
	public Device getSelected() {
		if(getSelectedIndex()>=0) {
			return list.get(getSelectedIndex());
		}
		return null;
	}
}
