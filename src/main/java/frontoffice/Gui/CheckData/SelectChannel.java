/*
 * Editable drop-down of one device's channels that narrows its items as the user types. Each key
 * release schedules comboFilter on the event thread; comboFilter rebuilds both the name model and
 * the parallel list of Channel objects from device.channels() and marks the box as filtered when
 * some channels were left out. The next time the popup opens, popupMenuWillBecomeVisible calls
 * reload to restore the full list. getChannel and select rely on the list and the items staying in
 * the same order.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;
import frontoffice.Util.Check;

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

/**
 * JComboBox als Drop-Down-Liste zur Auswahl der Kanäle eines Geräts
 */
public class SelectChannel
				extends JComboBox
				implements PopupMenuListener {
	
	private static final long serialVersionUID = -2780159743803000009L;
	
	/**
	 * ResourceBundle
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");

	/**
	 * Liste zur Auswahl der Kanäle
	 */
	ArrayList<Channel> list = new ArrayList<Channel>();
	
	
	/**
	 * Gerät, dessen Kanäle hier verwaltet werden
	 */
	Device device = null;
	
	
	/**
	 * Gesetzt, wenn die Auswahl gefiltert ist und vor dem Aufklappen neu geladen werden muss
	 */
	boolean filter = false;
	
	/**
	 * Konstruktor
	 */
	public SelectChannel() {
		super();
		addItem(res.getString("alle"));
		// With no device the box holds only this single entry and an empty channel list, so
		// getChannel returns null.
		this.setSelectedIndex(0);
	}

	
	/**
	 * Konstruktor
	 * @param na
	 */
	public SelectChannel(Device na) {
		super();
		this.device = na;
	    this.setEditable(true);
		final JTextField textfield = (JTextField) getEditor().getEditorComponent();
		textfield.addKeyListener(new KeyAdapter() {
		      public void keyReleased(KeyEvent ke) {
		    	SwingUtilities.invokeLater(new Runnable() {
		          public void run() {
			    	comboFilter(textfield.getText());
		          }
		        });
		      }
		 });
	    addPopupMenuListener(this);
		init();
	}

	/**
	 * Filtert die Kanäle nach dem eingegebenen Text (Platzhalter * und ?)
	 * @param enteredText
	 */
	public void comboFilter(String enteredText) {
		
	    List<String> filterArray = new ArrayList<String>();
	    // The flag stays false while showPopup runs below, so the popup listener does not reload
	    // the full list over the freshly filtered items; its real value is set at the end.
	    filter = false;
	    DBObjectList<Channel> channelList = null;
	      try {
	        list.clear();
			boolean ret = false;
			// Builds a case-insensitive prefix pattern: regex metacharacters are escaped, *
			// becomes .*, ? becomes .? (zero or one character) and .* is appended. For example,
			// 'Temp*1' turns into 'temp.*1.*', which matches 'Temperatur 12'.
			String text = enteredText.replaceAll("[\\\\\\[\\](){}.+^$|]", "\\\\$0").replaceAll("\\*", ".*").toLowerCase();
			text = text.replaceAll("\\?", ".?")+".*";
			Pattern p = Pattern.compile(text);
			channelList = device.channels();
			for (Channel s: channelList) {
				
				// An empty entry keeps every channel.
				if (Check.isEmpty(enteredText)) {
					ret = true;
				}
				else {
					ret = p.matcher(s.getName().toLowerCase()).matches();
				}

				if (ret) {
					list.add(s);
					filterArray.add(s.getName());
				}

			}
			int n = list.size();
	      } catch (Exception ex) {
	    	  ex.printStackTrace();
	      }
	    if (filterArray.size() > 0) {
		      setModel(new DefaultComboBoxModel(filterArray.toArray()));
			    setSelectedItem(enteredText);
			    showPopup();
	    }	else {
		      hidePopup();
		}
	    
	    // True only when some channels were filtered out, for example when 3 of 10 are shown.
	    this.filter =  channelList.size() != filterArray.size();
	  }
	   	
	
	
	protected void init() {
		try {
			for (Channel s: device.channels()) {
				list.add(s);
				addItem(s.getName());
			}
			if (list.size() > 0) {
				setSelectedIndex(0);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	protected void reload() {
		
		// Without a preceding filter the items already hold every channel, so nothing is rebuilt.
		if (filter) {
			this.filter = false;
			try {
				list.clear();
				removeAllItems();
				for (Channel s: device.channels()) {
					list.add(s);
					addItem(s.getName());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public Channel getChannel() {
		Channel ret = null;
		int i=this.getSelectedIndex();
		// The selected index is applied directly to list, which matches only while items and list
		// share the same order; -1 (no selection) or an index past the list yields null.
		if (i>=0 && list.size() > i) {
			ret = list.get(i);
		}
		return ret;
	}

	/**
	 * @param channel
	 */
	public void select(Channel channel) {
		
		// Selects the first channel equal to the argument; a null argument or no match leaves the
		// selection unchanged.
		int i=0;
		
		if (channel != null) {
			for (Channel s: this.list) {
				if (s.equals(channel)) {
					this.setSelectedIndex(i);
					return;
				}
				i++;
			}
		}
	}

	
	public void popupMenuCanceled(PopupMenuEvent event) {
	  
	}
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
	  
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
	  
		if (filter) {
			reload();
		}
	}



	
}
