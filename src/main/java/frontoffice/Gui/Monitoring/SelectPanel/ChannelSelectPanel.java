/*
 * Lets the user pick which channels a Monitoring watches, using a checkbox channel tree marked
 * with the monitoring's existing objects. dataHasChanged does more than report: when the tree
 * changed, it replaces every channel monitoring object with one per checked channel. saveData then
 * stores the monitoring and clears the tree's change flags, so dataHasChanged must run first for
 * tree edits to be saved. A mouse click with any button other than the first opens a filter
 * dialog. The dialog adds and stores monitoring objects for all channels of a measure type or from
 * the clipboard, then re-marks the tree.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tree.ChannelTreePanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Panel zur Auswahl der Kanäle eines Monitorings
 */
public class ChannelSelectPanel extends DBInputPanel{
	
	private static final long serialVersionUID = -160643279711683091L;

	BorderLayout borderLayout1 = new BorderLayout();

   /**
    * The first constructor replaces this null-factory tree with
    * ChannelTreePanel.getDefault(factory); the no-argument constructor keeps it.
    */
   ChannelTreePanel channelTreePanel = new ChannelTreePanel((DBFactory)null);
	
	DBFactory factory = null;
	Monitoring monitoring = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	public ChannelSelectPanel(Monitoring monitoring) {
		this.monitoring = monitoring;
		factory = monitoring.getDBFactory();
		
		try { 
			channelTreePanel = ChannelTreePanel.getDefault(factory);
			
			jbInit();
			init(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ChannelSelectPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(channelTreePanel, java.awt.BorderLayout.CENTER);
		channelTreePanel.getTree().addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				// Any button other than BUTTON1 opens the dialog, including clicks that report no
				// button.
				if (e.getButton() != 1)
					openFilterDialog();
	        }			
		});
		channelTreePanel.setToolTipText("Rechte Maustaste f\u00fcr Messtypwahl");
	}

	/**
	 * Objekte des Monitorings im Baum markieren.
	 *
	 */
	public void init(boolean hasChanged) {
		try { 
			// The tree marks the monitoring's current user objects; hasChanged is passed through
			// to mark, and the filter dialog passes true after adding objects.
			ArrayList<DBObject> list = monitoring.userObjects();
			channelTreePanel.mark(list, hasChanged);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Es wird geprüft, ob Änderungen vorgenommen wurden.
	 * @return boolean hasChanged
	 */
	@Override
	public boolean dataHasChanged() {
		boolean ret = channelTreePanel.isChanged();
		try { 
			if (ret) {
				// 1. Werte der aktuellen Kanal-Monitoring-Objekte merken
				HashMap<Long, Double> valueMap = new HashMap<>();
				// Only objects with a channel are remembered, keyed by channel ID; values equal to
				// the constant in the condition are not kept, so those channels start without a
				// value.
				for (MonitoringObject monitoringParameter : monitoring.monitoringObjects()) {
					if (monitoringParameter.getChannel() != null && monitoringParameter.getValue() != 1.401298464324817e-45) {
						valueMap.put(monitoringParameter.getChannel().getID(), monitoringParameter.getValue());
					}
				}
				
				// 2. lösche alle Kanal Monitoring Objekte, diese werden anschließend neu erzeugt
				monitoring.removeAllChannelMonitoringObjects();
				
				// 3. lege für die ausgewählten Kanäle Monitoring Objekte an
				Channel device = null;
				MonitoringObject monitoringParameter = null;
				int sortNo = 0;
				// Only checked Channel nodes get objects; other checked node types are ignored.
				// sortNo follows the order of getCheckedUserObjects starting at 1, so checked
				// [location, channel A, channel B] gives A 1 and B 2.
				for (Object selectedUserObject : channelTreePanel.getCheckedUserObjects()) {
					if (selectedUserObject instanceof Channel) {
						device = (Channel) selectedUserObject;
						
						// Monitoring Objekt anlegen
						monitoringParameter = monitoring.createMonitoringObject();
						monitoringParameter.setName(device.getName());
						monitoringParameter.setDBObject(device);
						sortNo++;
						monitoringParameter.setSortNo(sortNo);
						
						// Value zuweisen
						Double value = valueMap.get(device.getID());
						// A channel that had no remembered value keeps whatever value
						// createMonitoringObject gives it.
						if (value != null) {
							monitoringParameter.setValue(value);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		}
		// If rebuilding throws, the exception is printed and no change is reported, so the
		// incomplete set is not stored.
		return ret;
	}

	/**
	 * gespeichert wird das Monitoring mit den angelegten Monitoring Objekten
	 */
	@Override
	public void saveData() {
		try {
			// The tree flags are reset only after store returns, so a failed store leaves the tree
			// marked as changed.
			monitoring.store();
			channelTreePanel.setAllUnchanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void openFilterDialog(){
		FilterChannelDialog dialog =new FilterChannelDialog(getFrame(), monitoring);
		dialog.setLocation(getFrame().getX()+200, getFrame().getY()+50);
		dialog.setVisible(true);
		
		MeasureType measureType = null;
		// Results are read after setVisible returns; nothing happens unless a measure type was
		// chosen or clipboard use was selected.
		if ((measureType = dialog.getMeasureType()) != null || dialog.isUseClipBoardData()){
			try {
				ArrayList<Channel> list = new ArrayList<>();
				MonitoringObject monitoringChannel = null;
				int sortNo = 0;
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				if (! dialog.isUseClipBoardData()){
				
					// Scans every channel of every device at every device location and keeps those
					// whose measure type equals the chosen one.
					for (DeviceLocation location : monitoring.getDBFactory().allDeviceLocations()) {
								for (Device device: location.devices()){
									for (Channel c : device.channels()) {
										if (c.getMeasureType() != null && c.getMeasureType().equals(measureType))
											list.add(c);
									}
								}
					}
				}else{
					
					// Clipboard channels take precedence; clipboard devices contribute all their
					// channels only when no channels are on the clipboard, and if both are empty
					// nothing is added.
					if (ClipBoard.channels().size() > 0){
						list.addAll(ClipBoard.channels());
					} else if (ClipBoard.devices().size() > 0){
						for(Device d: ClipBoard.devices()){
							for (Channel c : d.channels()) {
								list.add(c);
							}
						}
					} 
				}
				// Each new object is stored immediately, not through saveData. sortNo restarts at
				// 1 for each dialog run regardless of existing objects.
				for (Channel channel : list) {
					// nur wenn das Monitoring Objekt nicht vorhanden ist
					if (! containsMonitoringObject((channel))) {
						monitoringChannel = monitoring.createMonitoringObject();
						monitoringChannel.setName(channel.getName());
						monitoringChannel.setDBObject(channel);
						sortNo++;
						monitoringChannel.setSortNo(sortNo);
						monitoringChannel.store();
						// Adding the ID after creation keeps a channel that appears twice in list,
						// for example through two clipboard devices, from getting a second object.
						monitorParameterList.add(channel.getID());
					}
				}
				init(true);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	ArrayList<Long> monitorParameterList = null;
	
	/**
	 * The ID list is built on the first call; objects created by the filter dialog are added to it.
	 */
	public boolean containsMonitoringObject(DBObject channel) {
		// The IDs come from getObjectID of every monitoring object, not only channel ones;
		// matching is by ID value.
		if (monitorParameterList == null){
			try {
				monitorParameterList = new ArrayList<>();
				for (MonitoringObject monitoringParameter : monitoring.monitoringObjects()) {
					monitorParameterList.add(Long.valueOf(monitoringParameter.getObjectID()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return monitorParameterList.contains(channel.getID());
	}

}
