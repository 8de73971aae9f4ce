/*
 * A combo box that lists a device's channels below a leading "all" entry at index 0. Each channel
 * therefore sits one index above its position in the backing list, and getChannel and select
 * translate between the two.
 */
package frontoffice.Gui.CheckDeviceLocation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class ChannelSelect extends JComboBox{
	private static final long serialVersionUID = -2780159743803000009L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res"); //Fehlermeldungen etc.
	ArrayList<Channel> list = new ArrayList<Channel>();
	Device device= null;

	public ChannelSelect(){
		super();
		this.addItem(res.getString("alle"));
		this.setSelectedIndex(0);
	}
	
	/**
	 * Fills the box from the device at once; the no-argument constructor offers only the "all"
	 * entry.
	 */
	public ChannelSelect(Device device){
		super();
		this.device = device;
		init();
	}
	
	protected void init(){
		addItem(res.getString("alle"));
		try {
			// If reading the channels throws, the error is printed and the box keeps the entries
			// added so far.
			for (Channel c : device.channels()){
				list.add(c);
				addItem(c.getName());
			}
			setSelectedIndex(0);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public Channel getChannel(){
		Channel ret = null;
		int i = this.getSelectedIndex();
		// Index 0 ("all") and -1 (nothing selected) both yield null.
		if (i > 0){
			ret = list.get(i-1);
		}
		return ret;
	}
	
	/**
	 * A null channel, or one not found in the list, leaves the selection unchanged.
	 */
	public void select(Channel channel){
		int i=0;
		if (channel != null){
			for (Channel c: list){
				if (c.equals(channel)){
					this.setSelectedIndex(i+1);
					return;
				}
				i++;
			}
		}
	}
}
