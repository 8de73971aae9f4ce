/*
 * Editable combo box that lists the channels of a device location and its direct child locations
 * and filters them by a wildcard pattern as the user types. The list field holds the Channel
 * objects in the same order as the combo items, so getChannel and select convert between a
 * selected index and a Channel through it. comboFilter narrows both list and the items, and it
 * sets filter when entries were hidden. The next time the popup opens, reload rebuilds the full
 * list through init.
 */
package frontoffice.Gui.CheckDeviceLocation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBObjectList;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class SelectChannel extends JComboBox implements PopupMenuListener{
	private static final long serialVersionUID = -2780159743803000009L;

	static ResourceBundle res = ResourceBundle.
								getBundle("res.frontoffice.Gui.CheckData.Res");
	/**
	 * Channels in the same order as the combo items, so an index into the combo is an index into
	 * this list.
	 */
	ArrayList<Channel> list = new ArrayList<Channel>();
	DeviceLocation deviceLocation = null;
	boolean filter = false;

	/**
	 * Shows a single entry taken from the resource bundle and leaves list empty, so getChannel
	 * returns null here.
	 */
	public SelectChannel() {
        super();
        this.addItem(res.getString("alle"));
        this.setSelectedIndex(0);
    }

    /**
     *
     * @param deviceLocation DeviceLocation
     */
    public SelectChannel(final DeviceLocation deviceLocation) {
        super();
        this.deviceLocation = deviceLocation;
		this.setEditable(true);
		final JTextField textfield = (JTextField) this.getEditor().
									 getEditorComponent();
		// Filter the entries while typing
		textfield.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				// Runs the filter on a later pass of the event dispatch thread, after the key
				// event has been fully handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						comboFilter(textfield.getText());
					}
				});
			}
		});
        this.addPopupMenuListener(this);
		init();
	}

	/**
	 *
	 * @param enteredText String
	 */
	public void comboFilter(String enteredText) {
		List<String> filterArray = new ArrayList<String>();
		filter = false;
		DBObjectList<Channel> channelList = null;
		try {
			list.clear();
			String text = "";
			boolean ret = false;
            // Turn the wildcards * and ? into a regular expression
            text = enteredText.replaceAll("[\\\\\\[\\](){}.+^$|]", "\\\\$0").replaceAll("\\*",".*").toLowerCase();
            text = text.replaceAll("\\?",".?")+".*";
            Pattern p = Pattern.compile(text);
			channelList = allChannels();
			for (Channel channel : channelList) {
			if (enteredText == null || enteredText.trim().length()==0){
				ret = true;
			} else {
                    ret = p.matcher(channel.getName().toLowerCase()).matches();
                }
                if (ret){
                    list.add(channel);
                    filterArray.add(channel.getName());
                }
			}
			int size = list.size();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// If nothing matches, the popup is hidden and the previous items stay. Otherwise the model
		// is replaced by the matching names and the typed text is put back into the editor.
		if (filterArray.size() <= 0) {
            hidePopup();
        } else {
            this.setModel(new DefaultComboBoxModel<Object>(filterArray.
                    toArray()));
            this.setSelectedItem(enteredText);
            showPopup();
        }
        // filter is true when the filtered count differs from the full count, which tells reload
        // that the full list must be restored.
        filter = channelList.size() != filterArray.size();
	}

    /**
     *
     * @return DBObjectList
     */
    public DBObjectList<Channel> allChannels() {
        // Gathers channels from this location's devices, then from the devices of its direct child
        // locations only. If an exception occurs, the channels gathered so far are returned.
        DBObjectList<Channel> l = new DBObjectList<Channel>();
        try {
            for (Device d : deviceLocation.devices()) {
				l.addAll(d.channels());
			}

            for (DeviceLocation dl : deviceLocation.childs()) {
                for (Device d : dl.devices()) {
					l.addAll(d.channels());
				}
			}
			return l;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	protected void init() {
		try {
			this.removeAllItems();
			list.clear();
			for (Channel channel : allChannels()) {
				list.add(channel);
                // Items show the device name and channel name joined by a slash, while comboFilter
                // matches and shows only the channel name.
                this.addItem(channel.getDevice().getName()+"/"+channel.getName());
			}
            if (list.size() > 0) {
                this.setSelectedIndex(0);
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void reload() {
		if (filter) {
			filter = false;
            try {
                init();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
		}
	}

    /**
     *
     * @return Channel
     */
    public Channel getChannel() {
        Channel ret = null;
        int i = this.getSelectedIndex();
        // A negative index (nothing selected) or one past the end of list, as with the single
        // bundle entry, returns null.
        if (i >= 0 && list.size() > i)
        {
        	ret = list.get(i);
        }
        return ret;
	}

    /**
     *
     * @param channel Channel
     */
    public void select(Channel channel) {
		if (channel != null) {
			int i=0 ;
			for (Channel c : list) {
				if (c.equals(channel)) {
					this.setSelectedIndex(i);
					return ;
				}
				i++ ;
			}
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent arg0) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
	}

	/**
	 * Opening the popup after a filter restores the full channel list before it is shown.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
		if (filter) {
            reload();
        }
	}
}
