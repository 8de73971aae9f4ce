/*
 * A combo box whose index 0 is the "all" entry, followed by the device's channel names in the
 * order channels() returns them. list holds the matching Channel objects, so combo index i maps to
 * list index i - 1. getChannel turns the selection back into a Channel, and select does the
 * reverse.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class ChannelSelect extends JComboBox {
	private static final long serialVersionUID = -2780159743803000009L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	ArrayList<Channel> list = new ArrayList<Channel>();
	Device device = null;

	public ChannelSelect() {
		addItem(res.getString("alle"));
		setSelectedIndex(0);
	}

	public ChannelSelect(Device device) {
		this.device = device;
		init();
	}

	protected void init() {
		addItem(res.getString("alle"));
		try {
			for (Channel channel : device.channels()) {
				list.add(channel);
				addItem(channel.getName());
			}
			setSelectedIndex(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Channel getChannel() {
		Channel ret = null;
		int i = getSelectedIndex();
		// Index 0 ("all") or -1 (nothing selected) yields null.
		if (i > 0) {
			ret = list.get(i - 1);
		}
		return ret;
	}

	/**
	 * Matching uses equals; a null or unknown channel leaves the current selection as it was.
	 */
	public void select(Channel channel) {
		int i = 0;
		if (channel != null) {
			for (Channel c : list) {
				if (c.equals(channel)) {
					setSelectedIndex(i + 1);
					return;
				}
				i++;
			}
		}
	}
}
