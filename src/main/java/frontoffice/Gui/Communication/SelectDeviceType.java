/*
 * Combo box that lists device types loaded through DBFactory, with list holding the types in the
 * same order as their combo entries. When all is true, a selection placeholder occupies index 0,
 * so each type sits one index higher than in list. The select and getSelected methods apply this
 * offset in both directions.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.DeviceType;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectDeviceType extends JComboBox
{
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	private static final long serialVersionUID = 2540465094365510182L;
	ArrayList<DeviceType>  list = new ArrayList<DeviceType>();
	DBFactory factory = null;
	boolean all = false;
	public SelectDeviceType(DBFactory factory){
		super();
		this.factory = factory;
		// This constructor adds only a placeholder item and does not call init, so list stays
		// empty until init is called.
		addItem(res.getString("typ"));
	}
	
	public SelectDeviceType(DBFactory factory, boolean all){
		super();
		this.all = all;
		this.factory = factory;
		this.invalidate();
		init();
		this.validate();
	}
	
	public void init(){
		if(all)addItem(res.getString("auswahl"));
		for(DeviceType d:DeviceType.deviceTypes(factory)){
			addItem(d.getName());
			list.add(d);
		}
	}
	
	/**
	 * Selects the first type whose code matches; if none matches, the selection stays as it was.
	 */
	public void select(int type){
		int i=0;
		if(all)i=1;
		for(DeviceType v:list){
			if(v.getType() == type){
				setSelectedIndex(i);
				break;
			}
			i++;
		}
	}
	
	public DeviceType getSelected(){
		if(all){
			// An index of 0 (the placeholder) or -1 (nothing selected) returns null.
			if(this.getSelectedIndex() >0)return list.get(this.getSelectedIndex()-1);
			return null;
		}else{
			return list.get(this.getSelectedIndex());	
		}
	}
}
