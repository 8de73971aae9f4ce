/*
 * Shows a tree of device locations, devices and channels on the left of a split pane and, on the
 * right, an editing panel chosen by the type of the selected tree object. Tree events arrive
 * through the SimpleTreeListener callbacks, which set the current location, device or channel
 * fields and rebuild the right panel; checkToolbar then sets the toolbar buttons and popup items
 * from the type of panel shown and from write permissions. Save, cut, paste, create and delete act
 * on those current fields or on the tree's selected objects, and most of them end by reloading the
 * tree. The three panel fields are read in the fixed order location, device, channel by
 * checkChanged, dataHasChanged and realSaveData, so only the first non-null one is ever checked or
 * saved.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.CheckData.CheckDataDialog;
import frontoffice.Gui.CheckDeviceLocation.CheckDeviceLocationDialog;
import frontoffice.Gui.Communication.ChannelChart.ChannelChartFrame;
import frontoffice.Gui.Communication.ChannelList.ChannelListFrame;
import frontoffice.Gui.Communication.Manual.ManualDialog;
import frontoffice.Gui.Communication.Rel.ChannelRelDialog;
import frontoffice.Gui.Communication.Rel.DeviceRelDialog;
import frontoffice.Gui.Communication.WebLink.WebLinkDialog;
import frontoffice.Gui.Correct.CorrectFrame;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Evaluation.ChartDialog;
import frontoffice.Gui.ExImport.ExportDeviceDialog;
import frontoffice.Gui.ExImport.ImportDeviceDialog;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.ChannelNode;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.DeviceChannel;
import frontoffice.Gui.SimpleTree.SimpleNode;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.TreePara;
import frontoffice.Gui.Structure.RelatedStructureDialog;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DelOkDialog;
import frontoffice.Gui.Tools.MessageBox;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**
 * This Panel controlls the Tree and the Main-Panel on the right side.
 * There are several different Panels associated devided by Objects of
 * the Trees.
 */
public class DeviceTreeMainPanel extends DBInputPanel implements SimpleTreeListener{
	private static final long serialVersionUID = -1930521233614777457L;
	/** Languagepack ****/
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");  
    
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Holds the tree on the left and jPMain, the swappable main panel, on the right; its divider
	 * position is persisted per user by JSplitPane1PropertyChangeListener.
	 */
	JSplitPane jSplitPane1 = new JSplitPane();

	/* currentSelection */
	DeviceLocation currentDeviceLocation = null;
	/**
	 * Selection events, right clicks and the set*Panel methods write these current fields; the
	 * create, paste, export, import and menu actions read them to decide their target.
	 */
	Device         currentDevice = null;
	/**
	 * Set only by the dialog constructor, whose tree is limited to this device's top location.
	 */
	Device startDevice = null;
	Channel        currentChannel = null;
	
	MainFrame mainFrame = null;

	DBFactory factory = null;
	
	/**
	 * createNewDevice refuses a new device unless the total channel count is below this value, so
	 * with the default 0 and a non-negative count no device can be created until
	 * setMaxChannelCount raises it.
	 */
	int maxChannelCount = 0;
	
	/* empty panel */
	JPanel emptyPanel = new JPanel();
	
	/**
	 * Built by every constructor with this panel as argument; checkToolbar drives its enable
	 * states after each selection and right click.
	 */
	DeviceTreeToolBar deviceToolBar1 = null;
	/**
	 * This initializer builds a tree with no factory; every constructor replaces it before
	 * registering this panel as its listener.
	 */
	ChannelTreePanel deviceTreePanel = new ChannelTreePanel((DBFactory)null);
	JPanel jPMain = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	/**
	 * setDeviceLocationPanel, setDevicePanel and setChannelPanel each null the other two panel
	 * fields, and checkToolbar nulls all three when the shown component is none of the three
	 * types.
	 */
	DeviceLocationTabPanel deviceLocationTabPanel = null;
	DeviceTabPanel deviceTabPanel = null;
	ChannelMainPanel channelMainPanel = null;
	/**
	 * Built by setDataGapPanel for the current device location.
	 */
	DataGapPanel dataGapPanel = null;
	
	/**
	 * Created in jbInit and shown by simpleTreeRightMouse; checkToolbar hides, shows, enables and
	 * disables its items before each show.
	 */
	JPopupMenu jPMTree = null;
	JMenuItem jMIDeviceLocation = new JMenuItem();
	JMenuItem jMIDataGap = new JMenuItem();
	JMenuItem jMIDevice = new JMenuItem();
	JMenuItem jMIExportDevice = new JMenuItem();
	JMenuItem jMIImportDevice = new JMenuItem();
	JMenuItem jMIChannel = new JMenuItem();
	JMenuItem jMICut = new JMenuItem();
	JMenuItem jMIPaste = new JMenuItem();
	JMenuItem jMISaveTreeExcel = new JMenuItem();
	JMenuItem jMIMSL4TreeView = new JMenuItem();
	JMenuItem jMIShowCityTreeView = new JMenuItem();
	JMenuItem jMIDelete = new JMenuItem();
	JMenuItem jMIRelObjects = new JMenuItem();
	JMenuItem jMIRelChannel = new JMenuItem();
	
	JMenuItem jMIChannelList = new JMenuItem();
	JMenuItem jMIHiddeChannel = new JMenuItem();
	JMenuItem jMIShowAllChannel = new JMenuItem();
	JMenuItem jMIEditChannel = new JMenuItem();
	/**
	 * Carries the same text as jMIEditChannel; checkToolbar shows this one for a location panel
	 * and jMIEditChannel for device and channel panels.
	 */
	JMenuItem jMIEditDeviceLocationChannel = new JMenuItem();
	JMenuItem jMICorrectChannel = new JMenuItem();
	JMenuItem jMIAddData = new JMenuItem();
	JMenuItem jMIWebLink = new JMenuItem();
	/**
	 * Per-user parameter store keyed by this class name, used for DIVIDER_LOCATION; the
	 * no-argument constructor leaves it null.
	 */
	InitPara initPara = null;
	/**
	 * Clamped by the constructors: a stored value outside 50..800 becomes 230, so 0 or 900 gives
	 * 230 while 400 is kept.
	 */
	int dividerLocation = 0;

	/**
	 * Enabled by checkToolbar only while a channel panel is shown; its listener calls showChart.
	 */
	private JMenuItem miChart = new JMenuItem("Chart");
	
	/**
	 * Cleared by the MainFrame constructor for WEBUSER groups and groups that cannot write; the
	 * dialog constructor keeps the default true, and the final permission check in checkToolbar
	 * still disables editing for such users.
	 */
	boolean canWrite = true;
	
	/**
	 * Non-null only with the dialog constructor; jMIEditChannel_actionPerformed then uses it as
	 * owner of the CheckDataDialog.
	 */
	JDialog dialog = null;
	
	/**
	 * Constructor of DeviceTreeMainPanel
	 */
	public DeviceTreeMainPanel() {
		// Exceptions during setup are printed and swallowed, so a failing step leaves the panel
		// only partly built.
		try {
			deviceTreePanel = new ChannelTreePanel((DBFactory)null);
			deviceTreePanel.addListener(this);
			// The toolbar takes this panel, and jbInit adds both tree and toolbar to the layout,
			// so both must exist before jbInit runs.
			deviceToolBar1 = new DeviceTreeToolBar(this);
			this.setName(res.getString("geraete"));
			// dividerLocation is still 0 here, so this check always sets 230.
			if(dividerLocation < 50 ||dividerLocation > 800)
			    dividerLocation = 230;

			jbInit();              
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Constructor of DeviceTreeMainPanel
	 * @param mainFrame the MainFrame of this Application
	 */
	public DeviceTreeMainPanel(MainFrame mainFrame) {
		try {
			this.mainFrame = mainFrame;
			// The tree is built with a root label from the resource bundle and two view flags read
			// from the factory's default TreePara.
			factory = mainFrame.getFactory();
			deviceTreePanel = new ChannelTreePanel(factory,res.getString("messorte"),
					TreePara.getDefault(factory).isMSL4DeviceChannelActiveMessorte(),
					TreePara.getDefault(factory).isShowCityActive());
			deviceTreePanel.addListener(this);
			deviceToolBar1 = new DeviceTreeToolBar(this);
			// Write access needs both a group type other than WEBUSER and a group that can write;
			// otherwise the toolbar's new-location button is disabled at once.
			if(factory.getDBUser().getDBGroup().getType()!=DBGroup.WEBUSER &&
					factory.getDBUser().getDBGroup().canWrite()) {
				canWrite = true;
			}
			else {
				canWrite = false;
				deviceToolBar1.enableNewDeviceLocation(false);
			}
			this.setName(res.getString("geraete"));
			// Parameters are looked up by user and class name, so each user keeps an own divider
			// position.
			initPara = InitPara.getInitPara(factory.getDBUser(), getClass().getName());
		    dividerLocation = initPara.getInt("DIVIDER_LOCATION");
		    if(dividerLocation < 50 ||dividerLocation > 800)
		    	dividerLocation = 230;
		    jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Constructor of DeviceTreeMainPanel
	 * @param mainFrame the MainFrame of this Application
	 * @param device the Device to be shown
	 * @param channel the Channel to be shown
	 */
	public DeviceTreeMainPanel(MainFrame mainFrame, JDialog dialog, Device device, Channel channel) {
		try {
			this.mainFrame = mainFrame;
			this.dialog=dialog;
			// The factory comes from the device, so this constructor does not need the main frame
			// to supply it.
			factory = device.getDBFactory();
			DBObjectList<DeviceLocation> list = new DBObjectList<DeviceLocation>();
			startDevice = device;
			// The tree gets a single root, the top location of the start device, instead of all
			// locations.
			list.add(startDevice.getDeviceLocationTop());			

			deviceTreePanel = new ChannelTreePanel(factory,list,res.getString("messort"),
					TreePara.getDefault(factory).isMSL4DeviceChannelActiveMessorte(),
					TreePara.getDefault(factory).isShowCityActive());
			deviceTreePanel.addListener(this);
			deviceToolBar1 = new DeviceTreeToolBar(this);
			// Only the toolbar button is disabled here; canWrite keeps its default, and
			// checkToolbar applies the full permission check later.
			if(factory.getDBUser().getDBGroup().getType()==DBGroup.WEBUSER ||
					!factory.getDBUser().getDBGroup().canWrite()) {
				deviceToolBar1.enableNewDeviceLocation(false);
			}
			this.setName(res.getString("geraete"));
			initPara = InitPara.getInitPara(factory.getDBUser(), getClass().getName());
		    dividerLocation = initPara.getInt("DIVIDER_LOCATION");
		    if(dividerLocation < 50 ||dividerLocation > 800)
		    	dividerLocation = 230;
		    jbInit();
		    // After the layout exists, the tree is asked to find the channel if one was given,
		    // otherwise the device.
		    if(channel != null) {
		    	deviceTreePanel.find(channel);
		    }
		    else {
			    deviceTreePanel.find(device);
		    }
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Last non-null selection; a selection of a different object triggers checkChanged first.
	 */
	Object lastSource = null;
	/**
	 * Together with reloadTreeActive, lets a reload that reselects the same device keep its
	 * existing device panel.
	 */
	Device lastDevice = null;
	
	/**
	 * Event which is fired if the user clicks on a new Selection in the Tree
	 */
	public void simpleTreeValueChanged(Object source) {
		// The unsaved-changes check is skipped while realSaveData runs, while the tree is in
		// reload mode, and when the same object is selected again.
		if(!saveActive && !deviceTreePanel.isReloadMode()) {
			if(lastSource != null && !lastSource.equals(source)) {
				checkChanged();
			}
		}
		if(source != null) {
			lastSource = source;
			// The channel panel is told it loses focus before any new panel replaces it.
			if(channelMainPanel != null) {
				channelMainPanel.lostFocus();
			}
			if(source instanceof DeviceLocation) {
				setDeviceLocationPanel((DeviceLocation)source);
			}
			else if(source instanceof Device) {
				Device device = (Device)source;
				// Example: after reloadTree, an event for device D with lastDevice already D keeps
				// the shown panel; an event for another device, or any event without a pending
				// reload, rebuilds the device panel.
				if(!reloadTreeActive || lastDevice == null || !lastDevice.equals(device)) {
					lastDevice=device;
					setDevicePanel(device);
				}
			}
			else if(source instanceof Channel) {
				Channel channel = (Channel)source;
				try {
					// The channel is reloaded from the database before its panel is built; a
					// reload failure is only printed and the panel is still built.
					channel.reload();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				setChannelPanel(channel);
			}
			else if(source instanceof DeviceChannel) {
				// A DeviceChannel wrapper is unwrapped so the same channel panel is shown as for a
				// plain Channel.
				setChannelPanel(((DeviceChannel)source).getChannel());
			} 
			else {
				setMainPanel(emptyPanel);
			}
			// The flag is cleared after the first non-null selection, so only one event after
			// reloadTree can keep the old device panel.
			reloadTreeActive=false;
		}
		// Runs even for a null source so the toolbar always matches the panel now shown.
		checkToolbar();
	}
	
	/**
	 * Static, so it is shared by every instance of this panel; reloadTree sets it and the next
	 * non-null selection event clears it.
	 */
	static boolean reloadTreeActive=false;
	/**
	 * reload the tree.
	 */
	public void reloadTree() {
		if(deviceTreePanel != null) {
			try {
				reloadTreeActive=true;
				FODebug.p("reloadTreeActive");
				// If the reload throws, only a debug message is written and the flag stays set
				// until the next selection event.
				deviceTreePanel.reloadCurrentTree();
			}
			catch (Exception e) {
				FODebug.pe("reloadTree error");
			}
		}
	}
	
	/**
	 * Simple Tree Listener Message
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source){
	}
	
	/**
	 * Simple Tree Listener Message
	 */
	public void simpleTreeRightMouse(MouseEvent e, Object source){
		// Pending edits are handled before the popup opens, since the popup actions may replace
		// the right panel.
		checkChanged();
		// The two view toggle items show the current state of their TreePara flags each time the
		// popup opens.
		if(TreePara.getDefault(factory).isMSL4DeviceChannelActiveMessorte())
			jMIMSL4TreeView.setText("MSL4-Ansicht AN");
		else
			jMIMSL4TreeView.setText("MSL4-Ansicht AUS");
		
		if(TreePara.getDefault(factory).isShowCityActive())
			jMIShowCityTreeView.setText("Ort anzeigen AN");
		else
			jMIShowCityTreeView.setText("Ort anzeigen AUS");

		
		// The current fields are taken from the tree's current object; choosing a device keeps
		// currentDeviceLocation and choosing a channel keeps both location and device, so later
		// actions may still see an older parent.
		Object o = deviceTreePanel.getCurrentObject();
		if(o  instanceof DeviceLocation) {
			currentDeviceLocation = (DeviceLocation)o;
			currentDevice = null;
			currentChannel = null;
			jMIAddData.setVisible(false);
		}
		else if(o  instanceof Device) {
			currentDevice = (Device)o;
			currentChannel = null;
			jMIAddData.setVisible(false);
		}
		else if(o  instanceof Channel) {
			currentChannel = (Channel)o;
			// Example: a period of 86400 shows the manual-input item, while any other value, such
			// as 3600, hides it.
			int p = currentChannel.getPeriod();
			/* manual input only for monthly, weekly and daily channels (period in seconds) */
			jMIAddData.setVisible(
					(p==2592000 || p==604800 || p==86400));
		}
		else {
			currentDeviceLocation = null;
			currentDevice = null;
			currentChannel = null;
			jMIAddData.setVisible(false);
		}
		// checkToolbar runs before show so the popup items match the object just right-clicked.
		checkToolbar();
		// The popup is anchored at the mouse position inside the component that raised the event.
		jPMTree.show((Component)e.getSource(), e.getX(), e.getY());
	}
	
	/**
	 * Sets the maximum of count of channels. If a new Device will be added
	 * it will be checked that the count of channels does not exceed this maximum. 
	 * @param count	the maximumcount of Channels
	 */
	public void setMaxChannelCount(int count) {
		maxChannelCount = count;
	}
	
	/**
	 * 
	 * @return return the current DBFactory
	 */
	public DBFactory getFactory() {
		// Reads the factory through mainFrame rather than the factory field, so it depends on the
		// main frame being set.
		return mainFrame.getFactory();
	}
	
	/**
	 * Returns the current MainFrame
	 * @return return the current MainFrame
	 */
	public MainFrame getMainFrame() {
		return mainFrame;
	}

	void jbInit() throws Exception {
		// Every popup item gets its text and an action adapter built with this panel; the items
		// are then added below in a fixed order with separators between groups.
		jPMTree = new JPopupMenu();
		this.setLayout(borderLayout1);
		jPMain.setLayout(borderLayout2);
		jMIDeviceLocation.setText(res.getString("neuer_messort"));
		jMIDeviceLocation.addActionListener(new DeviceTreeMainPanel_jMIDeviceLocation_actionAdapter(this));
		jMIDevice.setText(res.getString("neues_geraet"));
		jMIDevice.addActionListener(new DeviceTreeMainPanel_jMIDevice_actionAdapter(this));
		jMIChannel.setText(res.getString("neuer_kanal"));
		jMIChannel.addActionListener(new DeviceTreeMainPanel_jMIChannel_actionAdapter(this));
		jMIDataGap.setText(res.getString("lueken"));
		jMIDataGap.addActionListener(new DeviceTreeMainPanel_jMIDataGap_actionAdapter(this));
		jMICut.setText(res.getString("ausschneiden"));
		jMICut.addActionListener(new DeviceTreeMainPanel_jMICut_actionAdapter(this));
		jMIPaste.setText(res.getString("einfuegen"));
		jMIPaste.addActionListener(new DeviceTreeMainPanel_jMIPaste_actionAdapter(this));
		jMIExportDevice.setText(res.getString("geraet_exportieren"));
		jMIExportDevice.addActionListener(new DeviceTreeMainPanel_jMIExportDevice_actionAdapter(this));
		jMIImportDevice.setText(res.getString("geraet_importieren"));
		jMIImportDevice.addActionListener(new DeviceTreeMainPanel_jMIImportDevice_actionAdapter(this));
		jMISaveTreeExcel.setText("Tree->Excel");
		jMISaveTreeExcel.addActionListener(new DeviceTreeMainPanel_jMISaveTreeExcel_actionAdapter(this));
		jMIMSL4TreeView.setText("MSL4-Ansicht");
		jMIMSL4TreeView.addActionListener(new DeviceTreeMainPanel_jMIMSL4TreeView_actionAdapter(this));
		jMIShowCityTreeView.setText("Ort anzeigen");
		jMIShowCityTreeView.addActionListener(new DeviceTreeMainPanel_jMIShowCityTreeView_actionAdapter(this));
		jMIDelete.setText(res.getString("loeschen"));
		jMIDelete.addActionListener(new DeviceTreeMainPanel_jMIDelete_actionAdapter(this));
		jMIRelObjects.setText(res.getString("abhaengigkeiten"));
		jMIRelObjects.addActionListener(new DeviceTreeMainPanel_jMIRelObjects_actionAdapter(this));
		jMIRelChannel.setText(res.getString("abhaengigkeiten"));
		jMIRelChannel.addActionListener(new DeviceTreeMainPanel_jMIRelChannel_actionAdapter(this));
		
		jMIChannelList.setText(res.getString("kanalliste"));
		jMIChannelList.addActionListener(new DeviceTreeMainPanel_jMIChannelList_actionAdapter(this));
		jMIHiddeChannel.setText(res.getString("ausblenden"));
		jMIHiddeChannel.addActionListener(new DeviceTreeMainPanel_jMIHiddeChannel_actionAdapter(this));
		jMIEditChannel.setText(res.getString("daten_bearbeiten"));
		jMIEditChannel.addActionListener(new DeviceTreeMainPanel_jMIEditChannel_actionAdapter(this));
		jMIEditDeviceLocationChannel.setText(res.getString("daten_bearbeiten"));
		jMIEditDeviceLocationChannel.addActionListener(new DeviceTreeMainPanel_jMIEditDeviceLocationChannel_actionAdapter(this));
		jMICorrectChannel.setText("Korrektur");
		jMICorrectChannel.addActionListener(new DeviceTreeMainPanel_jMICorrectChannel_actionAdapter(this));
		jMIShowAllChannel.setText(res.getString("alle_kanaele_anzeigen"));
		jMIShowAllChannel.addActionListener(new DeviceTreeMainPanel_jMIShowAllChannel_actionAdapter(this));
		jMIAddData.setText("Daten eingeben");
		jMIAddData.addActionListener(new DeviceTreeMainPanel_jMIAddData_actionAdapter(this));
		jMIWebLink.setText("WebLink");
		jMIWebLink.addActionListener(new DeviceTreeMainPanel_jMIWebLink_actionAdapter(this));
		// The split pane fills the center and the toolbar sits at the top with a preferred height
		// of 40.
		this.add(jSplitPane1, BorderLayout.CENTER);
		deviceToolBar1.setPreferredSize(new Dimension(80, 40));
		this.add(deviceToolBar1, BorderLayout.NORTH);
		jSplitPane1.add(deviceTreePanel, JSplitPane.LEFT);
		jSplitPane1.add(jPMain, JSplitPane.RIGHT);
		jPMTree.add(jMIDeviceLocation);
		jPMTree.add(jMIDevice);
		jPMTree.add(jMIChannel);
		jPMTree.addSeparator();
		jPMTree.add(jMICut);
		jPMTree.add(jMIPaste);
		jPMTree.addSeparator();
		jPMTree.add(jMIDelete);
		jPMTree.addSeparator();
		jPMTree.add(jMIDataGap);
		jPMTree.add(jMIExportDevice);
		jPMTree.add(jMIImportDevice);		
		jPMTree.add(jMIAddData);		
		jPMTree.addSeparator();
		jPMTree.add(jMIRelObjects);
		jPMTree.add(jMIRelChannel);		
		jPMTree.add(jMIEditChannel);		
		jPMTree.add(jMIEditDeviceLocationChannel);		
		jPMTree.add(jMICorrectChannel);		
		jPMTree.addSeparator();
		jPMTree.add(jMIHiddeChannel);
		jPMTree.add(jMIShowAllChannel);
		jPMTree.addSeparator();
		jPMTree.add(jMIWebLink);
		// The chart item is wired with an inline listener instead of an adapter class.
		miChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showChart();
			}
		});
		jPMTree.add(miChart);
		
		jPMTree.add(jMIChannelList);		
		jPMTree.add(new JPopupMenu.Separator());
		jPMTree.add(jMISaveTreeExcel);		
		jPMTree.add(new JPopupMenu.Separator());
		jPMTree.add(jMIMSL4TreeView);		
		jPMTree.add(jMIShowCityTreeView);
		// The last and current divider positions both get the clamped value, so the divider starts
		// at the stored or default place.
		jSplitPane1.setLastDividerLocation(dividerLocation);
		jSplitPane1.setDividerLocation(dividerLocation);
		// The listener is added after the divider is placed, so this initial placement is not
		// written back to the stored parameters.
		jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
	}

	/**
	 * Runs on every split pane property change but writes only when the divider really moved;
	 * example: dragging from 230 to 300 stores 300, which the next constructor reads and keeps
	 * because it lies in 50..800.
	 */
	class JSplitPane1PropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if(dividerLocation != jSplitPane1.getDividerLocation()) {
				try {
					dividerLocation = jSplitPane1.getDividerLocation();
					initPara.setValue("DIVIDER_LOCATION",jSplitPane1.getDividerLocation());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * checks if the data has changed and asked the user to save.
	 */
	public void checkChanged() {
		// Only the first non-null panel in the order location, device, channel is asked to check
		// its save state.
		if(deviceLocationTabPanel != null) {
			deviceLocationTabPanel.checkSave();
		}
		else if(deviceTabPanel != null) {
			deviceTabPanel.checkSave();
		}
		else if(channelMainPanel != null) {
			channelMainPanel.checkSave();
		}
	}
	/**
	 * Checks if some data has changes sinse last save 
	 * @return return trues if some data has changed
	 */
	public boolean dataHasChanged() {
		// Because of the else-if chain at most one panel is asked, so ret || a is just that
		// panel's answer, and false is returned when no panel is set.
		boolean ret = false;
		if(deviceLocationTabPanel != null) {
			ret = deviceLocationTabPanel.dataHasChanged();
		}
		else if(deviceTabPanel != null) {
			boolean a = deviceTabPanel.dataHasChanged();
			ret = ret || a;
		}
		else if(channelMainPanel != null) {
			boolean a = channelMainPanel.dataHasChanged();
			ret = ret || a;
		}
	   	return ret;
	}

	/** save the current data */
	public synchronized void save() throws Exception {
		// Only the check and the start of the save thread are synchronized; the data is written
		// later on another thread, so this returns before the save is done.
		if(dataHasChanged()) {
			saveData();
		}
	}
	
	/**
	Save the current data in an extra Thread.
	 */
	public void saveData(){
		// The save button is disabled for the whole save and enabled again in finally even when
		// realSaveData throws.
		Thread t = new Thread() {
			public void run() {
				try {
				   deviceToolBar1.enableSave(false);
				   realSaveData();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				finally {
					deviceToolBar1.enableSave(true);
				}
			}
		};
		t.start();
	}


	/**
	 * True while realSaveData runs; simpleTreeValueChanged reads it to skip the unsaved-changes
	 * check during a save.
	 */
	boolean saveActive = false;

	/** save the current data.
		The method saveData() starts this method in an extra Thread.
	 */
	public void realSaveData() {
		saveActive = true;
		// Sets ChannelNode's static reload flag before saving; paste sets the same flag before its
		// tree reload.
		ChannelNode.setToReload(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
		  // A device panel whose device name is null or empty is not saved; the user is shown a
		  // message instead, and the null test comes first so length() is only called on a
		  // non-null name.
		  if(deviceTabPanel != null && deviceTabPanel.getDevice().getName() == null) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				MessageBox m = new MessageBox(res.getString("bitte_die_kennzeichnung_eingeben_"));
				m.pack();
				m.setSize(300,200);
				// The message box is placed 50 pixels right of and 20 pixels below the main
				// frame's corner.
				m.setLocation(mainFrame.getX()+50, mainFrame.getY()+20);
				m.setVisible(true);
		  }
		  else if(deviceTabPanel != null && deviceTabPanel.getDevice().getName().length() == 0) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				MessageBox m = new MessageBox(res.getString("bitte_die_kennzeichnung_eingeben_"));
				m.pack();
				m.setSize(300,200);
				m.setLocation(mainFrame.getX()+50, mainFrame.getY()+20);
				m.setVisible(true);
		  }
		  else {
			  // As in checkChanged, only the first non-null panel in the order location, device,
			  // channel is saved.
			  if(deviceLocationTabPanel != null) {
				  deviceLocationTabPanel.saveData();
			  }
			  else if(deviceTabPanel != null) {
				  deviceTabPanel.saveData();
			  }
			  else if(channelMainPanel != null) {
				  channelMainPanel.saveData();
			  }
			  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			  // The tree is reloaded on another thread after a 500 ms sleep, so this method
			  // returns before the tree shows the saved state.
			  Thread t = new Thread() {
				  public void run() {
					  try {
						  sleep(500);
						  deviceTreePanel.reloadCurrentTree();
					  }
					  catch(Exception e) { e.printStackTrace();}
				  }
			  };
			  t.start();
		  }
		}
		catch(Exception ex) {
			ex.printStackTrace();
			ErrorHandler.getDefault().add(ex);
		}
		finally {
			// Cursor and saveActive are restored even when a save throws, so later selections
			// check for changes again.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			saveActive = false;
		}
	}

	/**
	 * paste the objects of the clipboard into the current DeviceLocation.
	 */
	public void paste() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The clipboard list is read once; it is cleared at the end after all items are processed.
		Iterator it = ClipBoard.clipList().iterator();
		Device device = null;
		DeviceLocation deviceLocation = null;
		Object o = null;
        try {
			// With a current location, devices are moved into it and locations are reparented
			// under it.
			if(currentDeviceLocation != null) {
			    while(it.hasNext()) {
    			    o = it.next();
    			    if(o instanceof Device) {
    			        device = (Device)o;
						// A device already in the target location is skipped, so pasting it there
						// again changes nothing.
						if(!currentDeviceLocation.containsDevices(device)) {
							// The old location is reloaded as well, so both the source and the
							// target refresh their device lists.
							DeviceLocation old = device.getDeviceLocation();
							device.setDeviceLocation(currentDeviceLocation);
							device.store();
							currentDeviceLocation.reload();
							if(old != null)
							   old.reload();
						}
    			    }
    			    else if(o instanceof DeviceLocation) {
    			        deviceLocation = (DeviceLocation)o;
    			        // A location named Default, in any letter case, is never moved, and a
    			        // location with the same id as the target is only logged, since it cannot
    			        // become its own child.
    			        if(!deviceLocation.getName().equalsIgnoreCase("Default")) {
							if(deviceLocation.getid() != currentDeviceLocation.getid()) {
								DeviceLocation old = deviceLocation.getParent();
							    deviceLocation.setParent(currentDeviceLocation);
								deviceLocation.store();
								currentDeviceLocation.reload();
								if(old != null)
								   old.reload();
    					    }
							else {
								FODebug.println("deviceLocation: " + deviceLocation.getName()+
									" equal parent");
							}
						}
    			        // The factory's location, device and channel cache is reloaded after every
    			        // location item, moved or not.
    			        factory.reloadLocationDeviceChannels();
    			    }
			    }
			}
			else {
			    // Without a current location only locations are pasted and they become roots with
			    // no parent; devices in the clipboard are ignored.
			    while(it.hasNext()) {
    			    o = it.next();
    			    if(o instanceof DeviceLocation) {
    			        deviceLocation = (DeviceLocation)o;
    			        deviceLocation.setParent(null);
    			        deviceLocation.store();
    			        factory.reloadLocationDeviceChannels();
    			    }
			    }
			}
		}
        catch(Exception e) {
			// One failure ends the loop, so later items are not pasted; the finally block still
			// reloads the tree.
			ErrorHandler.getDefault().add(e);
		}
		finally {
			ChannelNode.setToReload(true);
            deviceTreePanel.reloadCurrentTree();		
	        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// Because exceptions are caught above, the clipboard is cleared even when some items were
		// not moved.
		ClipBoard.clearClipList();
	}
	
	/** cut the current selected objects into the clipboard. */
	public void cut() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Cutting only copies references into the clipboard; nothing moves until paste stores
			// the new parent.
			copyToClipboard();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/** create a new DeviceLocation and add this to the current updated tree. */
	public void createNewDeviceLocation() {
			checkChanged();
			try {
				DeviceLocation parent = null;
				// The new location becomes a child of the selected location, or a new root from
				// the factory when no location is selected.
				if(deviceTreePanel.getCurrentObject() instanceof DeviceLocation)
					parent = (DeviceLocation)deviceTreePanel.getCurrentObject();	
				if(parent == null) {
					currentDeviceLocation = factory.createDeviceLocation();
				}
				else {
					currentDeviceLocation = parent.createChild();
				}
				Object o = deviceTreePanel.getCurrentObject();
				// With nothing selected, the first tree row is selected before the new node is
				// added.
				if(o == null) {
					deviceTreePanel.getTree().setSelectionRow(0);
				}
				// The new location gets an empty name; no store call is made in this method.
				currentDeviceLocation.setName("");
				deviceTreePanel.addNode(currentDeviceLocation);
			}
			catch(Exception e) {
				ErrorHandler.getDefault().add(e);
			}
	}
	
	/** create a new Channel and add this to the current updated tree. */
	public void createNewChannel() {
		checkChanged();
	    try {
			int nr = 0;
			// The new channel number is one above the highest existing one; example: channels 1, 2
			// and 5 give 6 and the name kanal text plus 6, and a device with no channels gives 1.
			for(Channel c : currentDevice.channels()) {
				if(c.getChannelNr() > nr) {
					nr = c.getChannelNr();
				}
			}
			
			nr++;
			currentChannel = currentDevice.createChannel();
			currentChannel.setName(res.getString("kanal")+nr);
			currentChannel.setChannelNr(nr);
			deviceTreePanel.addNode(currentChannel);
		}
		catch(Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}
	
	/** create a new Device and add this to the current updated tree. */
	public void createNewDevice() {
		checkChanged();
		try {
			// The limit compares the channel count of the whole database, not of this device, with
			// maxChannelCount; example: with a limit of 100 and 100 channels stored, a new device
			// is refused.
			if( channelCount() < maxChannelCount) {
	            currentDevice = currentDeviceLocation.createDevice();
	            deviceTreePanel.addNode(currentDevice);
			}
			else {
				MessageBox m = new MessageBox(
						res.getString("anzahl_der_kanaele_wird_ueberschritten_")+
						" ["+maxChannelCount+"]");
				m.pack();
				m.setSize(300,200);
				// The refusal message is placed 100 pixels right of and 20 pixels below the main
				// frame's corner.
				m.setLocation(mainFrame.getX()+100, mainFrame.getY()+20);
				m.setVisible(true);
			}
		}
        catch (Exception e) {
        	ErrorHandler.getDefault().add(e);
        }
	}
	
	/**
	 * 
	 * @return return the current total amount of Channels.
	 */
	public int channelCount() {
		int count = 0;
		try {
			// If counting fails the count stays 0, so for a positive maximum the limit check in
			// createNewDevice passes.
			count = Channel.getCount(factory);
		}
	    catch (Exception ex) {
			  ex.printStackTrace();
		}
		return count;
	}
	
	/** delete the curent updated Nodes from the database and from the tree. */ 
	public void delete() {
		   // The delete button stays disabled until the finally block below re-enables it and
		   // reloads the tree.
		   deviceToolBar1.enableDelete(false);
		
		   DelOkDialog d = new DelOkDialog(mainFrame, res.getString("loeschen"), true);
		   // The confirmation dialog uses the application's default bounds for a 455 by 250 area.
		   Rectangle rec = Main.getDefaultBounds(455, 250);
		   d.setBounds(rec);
		   d.setVisible(true);
		
		   try {
			   // Each selected object is handled in its own try, so a failure on one object does
			   // not stop the others.
			   if(d.isOK()) {
					/* loeschen */	
				    for(Object o : deviceTreePanel.selectedObjects()) {
						try {
							if(o instanceof DeviceLocation) {
								DeviceLocation n = (DeviceLocation)o;
								DBObjectList<Device> toDeleteList = new DBObjectList<Device>();
								Rectangle rec2 = Main.getDefaultBounds(300, 200);
								// A location needs a second confirmation because all its devices
								// are deleted with it.
								YesNoDialog dialog = YesNoDialog.creatYesNoDialog(
									Main.getMainFrame(),	
									rec2,
									res.getString("loeschen"),
									res.getString("alle_geraete_von_")+" "+n.getName()+
									" "+res.getString("werden_geloescht_"));
								if(dialog.isYes()) {
									FODebug.timing();
									for(Device device : n.devices()) {
										FODebug.timing("Del: "+device.getName());
										// Devices without related objects are queued at once;
										// others only when the relations dialog reports that their
										// relations were removed.
										if(device.relObjects().size() == 0) {
											toDeleteList.add(device);
										}
										else {
											if (showRelDeviceObjects(
													  res.getString("loeschen_nicht_abhaengige_objekte"),device)) {
												toDeleteList.add(device);
											}
										}
										FODebug.timing("DelOK: "+device.getName());
									}
									FODebug.timing("Del list: "+toDeleteList.size());
									// The location and the device list go to the delete thread
									// together, even when the list is empty.
									deleteDevice(n, toDeleteList);
								}
							}
							else if(o instanceof Device){
								Device device = (Device)o;
								// A single device follows the same rule: it is deleted directly
								// when it has no related objects, otherwise only after the
								// relations dialog reports them removed.
								if(device.relObjects().size() == 0) {
									deleteDevice(device);
								}
								else {
									if (showRelDeviceObjects(
											  res.getString("loeschen_nicht_abhaengige_objekte"),device)) {
										deleteDevice(device);
									}
								}
							}
							else if(o instanceof Channel){
								Channel c = (Channel)o;
				                // Channel deletion is refused when the channel's own device has
				                // type 16.
				                if(c.getDevice() != null && c.getDevice().getType()==16) {
					                    JOptionPane.showMessageDialog(mainFrame, 
					                       res.getString("entfernen_nicht_moeglich_"), 
					                       res.getString("warnung"),JOptionPane.WARNING_MESSAGE);
				                }
				                else {
					                // A channel without related objects is force-deleted at once;
					                // otherwise the relations dialog must report them removed
					                // first.
					                if(c.relObjects().size() == 0) {
					                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
										try {
					                       c.forceDelete();
					                       /* mark the devices as changed */
					                       Device.setDevicesChanged(factory, true);
										}
										catch(Exception ex) {
											ex.printStackTrace();
										}
										finally {
										   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										}
					                }
					                else {
						                if (showRelChannelObjects(
						                		                    res.getString("loeschen_nicht_abhaengige_objekte"))) {
						                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
											try {
						                       c.forceDelete();
						                       /* mark the devices as changed */
						                       Device.setDevicesChanged(factory, true);
											}
											catch(Exception ex) {
												ex.printStackTrace();
											}
											finally {
											   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
											}
						
						                }
					                }
								}
							}
						}
						catch(Exception ex) {
							ex.printStackTrace();
							ex.printStackTrace();
						}
						
				    }
			   }
		   }
		   finally {
			   deviceToolBar1.enableDelete(true);
			   deviceTreePanel.reloadCurrentTree();
		   }
	}
	
	/**
	 * Deletes a device in the database and from the tree
	 * @param device the Device to delete
	 */
	public void deleteDevice(Device device) {
		// A single device is wrapped in a one-element list and passed with no location to the list
		// form below.
		DBObjectList<Device> deviceList = new DBObjectList<Device>();
		deviceList.add(device);
		deleteDevice(null,deviceList);
	}
	
	/**
	 * Deletes a list of devices in a current DeviceLocation in the database and from the tree
	 * @param deviceLocation the current DeviceLocation to Delete
	 * @param deviceList the List of Devices to delete from the current DeviceLocation
	 */
	public void deleteDevice(DeviceLocation deviceLocation, DBObjectList<Device> deviceList) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The deletion runs on DeleteDeviceLocationThread; this method sets the wait cursor and
		// does not restore it itself.
		DeleteDeviceLocationThread t = new DeleteDeviceLocationThread(this,deviceLocation,deviceList);
		t.start();
	}

	public void lostFocus(){
		// Lets the shown channel panel react to losing focus; nothing happens when no channel
		// panel is set.
		if(channelMainPanel != null) {
			channelMainPanel.lostFocus();
		}
	}
	
	/** reload the data from the database of the current updated Nodes. */
	public void reload() {
		FODebug.println("currentDevice"+currentDevice);
		// Only the current device object is reloaded from the database; the shown panel is not
		// rebuilt here.
		if(currentDevice != null) {
			try {
				currentDevice.reload();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void copyToClipboard(){
		// The clipboard is cleared first, so it holds only this selection; selected channels and
		// other objects are left out.
		ClipBoard.clearClipList();
		ArrayList<Object> list = new ArrayList<Object>();
		for(Object o : deviceTreePanel.selectedObjects()) {
			if(o instanceof Device) {
				list.add(o);
			}
			else if(o instanceof DeviceLocation) {
				list.add(o);
			}
		}
		ClipBoard.addToClip(list);
	}
	
	/** update the Toolbar new/insert/cut/copy/delete Button */
	public void checkToolbar() {
		
		Component p = null;
		// Item visibility is reset first, and each branch below shows only the items that apply to
		// its panel type.
		jMIRelChannel.setVisible(false);
		jMIRelChannel.setEnabled(false);
		jMIRelObjects.setEnabled(false);
		jMIRelObjects.setVisible(false);
		jMIHiddeChannel.setVisible(false);
		jMIEditChannel.setVisible(false);
		jMIEditDeviceLocationChannel.setVisible(false);
		jMICorrectChannel.setVisible(false);
		jMIShowAllChannel.setVisible(false);
		jMIExportDevice.setVisible(false);
		jMIImportDevice.setVisible(false);
		jMIWebLink.setVisible(false);

		// The branch is chosen from the component really shown in jPMain, not from the current
		// selection fields.
		if(jPMain.getComponentCount() > 0) {
			p = jPMain.getComponent(0);
		}

		if (p instanceof DeviceLocationTabPanel) {
			boolean myCanWrite = canWrite;
			boolean myCanDelete= canWrite;
			boolean canCut = true;
			
				// Writing needs both user write access and a writable location; the Default
				// location can never be cut or deleted.
				if(currentDeviceLocation != null) {
					myCanWrite = myCanWrite && currentDeviceLocation.canWrite();
					myCanDelete= myCanWrite;
					if(currentDeviceLocation.getName().equalsIgnoreCase("Default")) {
						 canCut = false;
						 myCanDelete = false;
					}
				}
				deviceToolBar1.enableSave(myCanWrite);
				deviceToolBar1.enableInsert(myCanWrite);
				// The toolbar cut button stays off for locations while the popup cut item follows
				// canCut.
				deviceToolBar1.enableCut(false);
				deviceToolBar1.enableDelete(myCanDelete);
				// New locations depend only on user write access, not on whether the selected
				// location is writable.
				deviceToolBar1.enableNewDeviceLocation(canWrite);
				deviceToolBar1.enableNewDevice(myCanWrite);
				deviceToolBar1.enableNewChannel(false);
				jMIPaste.setEnabled(myCanWrite);
        	    jMIEditDeviceLocationChannel.setVisible(true);
				jMIEditDeviceLocationChannel.setEnabled(myCanWrite);
				jMICut.setEnabled(canCut);
				jMIImportDevice.setVisible(true);
				jMIDelete.setEnabled(myCanDelete);
				jMIDeviceLocation.setEnabled(true);
				jMIDevice.setEnabled(myCanWrite);
				jMIChannel.setEnabled(false);
				jMIDataGap.setEnabled(true);
				jMIChannelList.setEnabled(false);
				miChart.setEnabled(false);
		}
		else if (p instanceof DeviceInputPanel || p instanceof DeviceTabPanel){
			boolean myCanWrite = canWrite;
			if(currentDevice != null) {
				// For a device, write access also needs its location to be writable.
				myCanWrite = myCanWrite && currentDevice.getDeviceLocation().canWrite();
			}
			deviceToolBar1.enableSave(canWrite);
			deviceToolBar1.enableInsert(false);
			deviceToolBar1.enableCut(myCanWrite );
			deviceToolBar1.enableDelete(myCanWrite);
			deviceToolBar1.enableNewDeviceLocation(false);
			deviceToolBar1.enableNewDevice(false);
			deviceToolBar1.enableNewChannel(myCanWrite);
			jMIPaste.setEnabled(false);
			jMICut.setEnabled(canWrite);
			jMIExportDevice.setVisible(true);
			jMIDelete.setEnabled(myCanWrite);
			jMIDeviceLocation.setEnabled(false);
			jMIDevice.setEnabled(false);
			jMIChannel.setEnabled(myCanWrite);
			jMIDataGap.setEnabled(false);
			// This later call overrides the enableSave(canWrite) above, so saving follows the
			// location's write access as well.
			deviceToolBar1.enableSave(myCanWrite);
			jMIRelObjects.setEnabled(true);
			jMIRelObjects.setVisible(true);
			jMIChannelList.setEnabled(true);
			jMIEditChannel.setVisible(myCanWrite);
			jMICorrectChannel.setVisible(myCanWrite);
			jMIWebLink.setVisible(true);
			miChart.setEnabled(false);
			jMIShowAllChannel.setVisible(true);
			jMIShowAllChannel.setVisible(true);
			// The item text switches between hiding and showing hidden channels according to the
			// device's current flag.
			if(currentDevice != null && currentDevice.isShowAllChannels()) {
				jMIShowAllChannel.setText(res.getString("versteckte_kanaele_ausblenden"));
			}
			else {
				jMIShowAllChannel.setText(res.getString("alle_kanaele_anzeigen"));
			}
		}
		else if (p instanceof ChannelMainPanel){
			boolean myCanWrite = canWrite;
			
			// For a channel, write access needs the location of the channel's device to be
			// writable.
			if(currentChannel != null) {
				myCanWrite = myCanWrite && 
				   currentChannel.getDevice().getDeviceLocation().canWrite(); 
			}
			deviceToolBar1.enableInsert(false);
			deviceToolBar1.enableCut(false);
			deviceToolBar1.enableDelete(myCanWrite);
			deviceToolBar1.enableNewDeviceLocation(false);
			deviceToolBar1.enableNewDevice(false);
			deviceToolBar1.enableNewChannel(false);
			deviceToolBar1.enableSave(myCanWrite);
			jMIPaste.setEnabled(false);
			jMICut.setEnabled(false);
			jMIDelete.setEnabled(myCanWrite);
			jMIDeviceLocation.setEnabled(false);
			jMIDevice.setEnabled(false);
			jMIChannel.setEnabled(false);
			jMIDataGap.setEnabled(false);
			jMIRelObjects.setEnabled(false);
			jMIRelChannel.setVisible(true);
			jMIRelChannel.setEnabled(true);
			jMIChannelList.setEnabled(true);
			jMIHiddeChannel.setEnabled(myCanWrite);
			jMIHiddeChannel.setVisible(myCanWrite);
			jMIEditChannel.setVisible(myCanWrite);
			jMICorrectChannel.setVisible(myCanWrite);
			
			// The hide item offers to show a hidden channel and to hide a visible one.
			if(currentChannel != null && currentChannel.isHidden()) {
				jMIHiddeChannel.setText(res.getString("einblenden"));
			}
			else {
				jMIHiddeChannel.setText(res.getString("ausblenden"));
			}
			miChart.setEnabled(true);
		}
		else {
			deviceToolBar1.enableSave(false);
			deviceToolBar1.enableInsert(false);
			deviceToolBar1.enableCut(false);
			deviceToolBar1.enableDelete(false);
			deviceToolBar1.enableNewDeviceLocation(canWrite);
			deviceToolBar1.enableNewDevice(false);
			deviceToolBar1.enableNewChannel(false);
			jMIEditDeviceLocationChannel.setEnabled(false);
			// Paste is offered only when the clipboard holds locations, since paste without a
			// current location handles only locations.
			jMIPaste.setEnabled(canWrite && ClipBoard.deviceLocations().size()>0);
			jMICut.setEnabled(false);
			jMIDelete.setEnabled(false);
			jMIDeviceLocation.setEnabled(canWrite);
			jMIDevice.setEnabled(false);
			jMIChannel.setEnabled(false);
			jMIDataGap.setEnabled(false);
			jMIRelObjects.setEnabled(false);
		    // No editable panel is shown, so all three panel fields are cleared and checkChanged,
		    // dataHasChanged and realSaveData then do nothing.
		    deviceLocationTabPanel = null;
		    deviceTabPanel = null;
		    channelMainPanel = null;
		    jMIChannelList.setEnabled(false);
		}
		try {
			// This permission check runs after every branch and overrides it, so web users and
			// read-only groups can never edit, whatever canWrite holds.
			if(factory.getDBUser().getDBGroup().getType()==DBGroup.WEBUSER ||
					!factory.getDBUser().getDBGroup().canWrite()) {
				deviceToolBar1.enableInsert(false);
				deviceToolBar1.enableCut(false);
				deviceToolBar1.enableDelete(false);
				deviceToolBar1.enableNewDeviceLocation(false);
				deviceToolBar1.enableNewDevice(false);
				deviceToolBar1.enableNewChannel(false);
				deviceToolBar1.enableSave(false);
				jMIPaste.setEnabled(false);
				jMICut.setEnabled(false);
				jMIDelete.setEnabled(false);
				jMIDeviceLocation.setEnabled(false);
				jMIDevice.setEnabled(false);
				jMIChannel.setEnabled(false);
				jMIDataGap.setEnabled(false);
				jMIEditDeviceLocationChannel.setEnabled(false);
			}
			// Excel export needs a current tree object.
			jMISaveTreeExcel.setEnabled(deviceTreePanel.getCurrentObject() != null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * set the MainPanel to the DeviceLocationTabPanel
	 * @param deviceLocation the current selected DeviceLocation
	 */
	public void setDeviceLocationPanel(DeviceLocation deviceLocation) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    try {
	        // The panel is built before any field changes, so if construction throws, the earlier
	        // panel and selection fields stay in place.
	        deviceLocationTabPanel = new DeviceLocationTabPanel(mainFrame, deviceLocation);
		    deviceTabPanel = null;
		    channelMainPanel = null;
		    currentDeviceLocation = deviceLocation;
		    currentDevice = null;
			currentChannel = null;
		    setMainPanel(deviceLocationTabPanel);
	    }
	    catch(Exception ex) {
	    	ex.printStackTrace();
	    }
	    finally {
	    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	}
	/**
	 * set the MainPanel to the DataGapPanel of the current DeviceLocation
	 */
	public void setDataGapPanel() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Nothing happens without a current location; deviceLocationTabPanel and
			// currentDeviceLocation are kept while the gap panel is shown.
			if(currentDeviceLocation != null) {
				dataGapPanel = new DataGapPanel(mainFrame, currentDeviceLocation);
			    deviceTabPanel = null;
			    channelMainPanel = null;
			    currentDevice = null;
				currentChannel = null;
				setMainPanel(dataGapPanel);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	/**
	 * Sets a Component to the MainPanel (right Panel).
	 * @param p set this component to the MainPanel
	 */
	public void setMainPanel(Component p){
		// All children are removed before the new one is added, so jPMain holds exactly one
		// component, which checkToolbar reads as component 0.
		jPMain.invalidate();
		jPMain.removeAll();
		jPMain.add(p, BorderLayout.CENTER);
		jPMain.validate();
	}
	
	/**
	 * Sets the current DevicePanel to the MainPanel
	 * @param device the Device to use
	 */
	public void setDevicePanel(Device device) {
	   setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	   try {	   
		  // The device is reloaded from the database before its panel is built, and the panel gets
		  // a reference back to this tree panel.
		  device.reload();
		  deviceTabPanel = DeviceTabPanel.create(mainFrame,device);
		  deviceTabPanel.setDeviceTreeMainPanel(this);
		  channelMainPanel = null;
		  deviceLocationTabPanel = null;
		  currentDevice = device;
		  currentChannel = null;
		  setMainPanel(deviceTabPanel);
	   }
	   catch(Exception ex) {
		   ex.printStackTrace();
	   }
	   finally {
	   	  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   }
	}
	
	/**
	 * Sets the current ChannelPanel to the MainPanel
	 * @param channel the current Channel to use.
	 */
	public void setChannelPanel(Channel channel) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// The other two panel fields are cleared before the channel panel is created.
			deviceLocationTabPanel = null;
			deviceTabPanel = null;
			currentChannel = channel;
			channelMainPanel = ChannelMainPanel.create(mainFrame, channel);
			setMainPanel(channelMainPanel);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
    /*** Event Methods ***/
	
	public void jMIDeviceLocation_actionPerformed(ActionEvent e) {
		// The three creation items forward to the create methods, which each call checkChanged
		// first.
		createNewDeviceLocation();
	}
	public void jMIDevice_actionPerformed(ActionEvent e) {
		createNewDevice();
	}
	public void jMIChannel_actionPerformed(ActionEvent e) {
		createNewChannel();
	}
	
	
	public void jMIDelete_actionPerformed(ActionEvent e) {
		delete();
	}
	public void jMICut_actionPerformed(ActionEvent e) {
		cut();
	}
	public void jMIDataGap_actionPerformed(ActionEvent e) {
		setDataGapPanel();
	}
	public void jMIPaste_actionPerformed(ActionEvent e) {
		paste();
	}
	public void jMIExportDevice_actionPerformed(ActionEvent e) {
		// Export needs a current device and does nothing otherwise.
		if(currentDevice != null) {
			ExportDeviceDialog dialog = new ExportDeviceDialog(mainFrame, currentDevice);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		}
	}
	public void jMIImportDevice_actionPerformed(ActionEvent e) {
		if(currentDeviceLocation != null) {
			// Import targets the current location; the tree is reloaded once setVisible returns.
			ImportDeviceDialog dialog = new ImportDeviceDialog(mainFrame, currentDeviceLocation);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
			deviceTreePanel.reloadCurrentTree();
		}
	}
	
	public void jMIRelObjects_actionPerformed(ActionEvent e) {
	   SimpleNode n  = deviceTreePanel.getCurrentTreeNode();
       // Channel relations are shown when a channel node is current and a channel is set;
       // otherwise device relations are shown for currentDevice.
       if(n != null && n instanceof ChannelNode && currentChannel != null) {
			showRelChannelObjects(res.getString("abhaengige_objekte"));
	   }
       else {
    	   showRelDeviceObjects(res.getString("abhaengige_objekte"), currentDevice);
       }
	}
	
	
	public void jMIRelChannel_actionPerformed(ActionEvent e) {
		if(currentChannel != null) {
			// The dialog is owned by the frame that holds this panel and stays on top of other
			// windows.
			RelatedStructureDialog frame = new RelatedStructureDialog(getFrame(),currentChannel);
			Rectangle r = Main.getDefaultBounds(850, 600);
			frame.setBounds(r);
			frame.setAlwaysOnTop(true);
			frame.setVisible(true);
		}
	}

	/**
	 * Opens a ChannelChartFrame for the current channel at the default bounds for 850 by 600;
	 * nothing happens without a channel.
	 */
	public void showChart2() {
		if(currentChannel != null) {
			ChannelChartFrame frame = new ChannelChartFrame(currentChannel);
			Rectangle r = Main.getDefaultBounds(850, 600);
			frame.setBounds(r);
			frame.setVisible(true);
		}
	}
	
	/**
	 *  Shows the ChartDialog
	 */
	protected void showChart() {
		try {
			if(currentChannel != null) {
				// The chart dialog is created for the current channel and placed 20 pixels right
				// of and below this panel, 10 pixels narrower and 50 lower than it.
				ChartDialog chartFrame = new ChartDialog(mainFrame, factory);
				chartFrame.pack();
				chartFrame.select(currentChannel, false);
				chartFrame.setBounds(getX() + 20, getY() + 20, getWidth() - 10, getHeight() - 50);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void jMIChannelList_actionPerformed(ActionEvent e) {
		// A current channel takes precedence, and its own device's channel list is opened;
		// otherwise the current device's list is opened.
		if(currentChannel != null) {
			ChannelListFrame frame = new ChannelListFrame( currentChannel.getDevice() );
			Rectangle r = Main.getDefaultBounds(900, 700);
			frame.setBounds(r);
			frame.setVisible(true);
		}
		else if(currentDevice != null) {
			ChannelListFrame frame = new ChannelListFrame( currentDevice);
			Rectangle r = Main.getDefaultBounds(900, 700);
			frame.setBounds(r);
			frame.setVisible(true);
		}
	}
	
	public void jMIHiddeChannel_actionPerformed(ActionEvent e) {
		SimpleNode n  = deviceTreePanel.getCurrentTreeNode();
		FODebug.p("this.currentChannel"+n);
	    if(n != null && n instanceof ChannelNode && currentChannel != null) {
	    	// Toggles the hidden flag and stores it at once. The open channel panel shows the new
	    	// flag, so it does not write the old one back. The tree is reloaded even if storing
	    	// fails.
	    	currentChannel.setHidden(!currentChannel.isHidden());
	    	try { currentChannel.store(); }
	    	catch(Exception ex) {
	    		ex.printStackTrace();
	    	}
	    	if(channelMainPanel != null)
	    		channelMainPanel.reload();
	    	deviceTreePanel.reloadCurrentTree();
	    }
	}
	
	public void jMIEditChannel_actionPerformed(ActionEvent e) {
		   SimpleNode n  = deviceTreePanel.getCurrentTreeNode();	
		   if(n != null && n instanceof ChannelNode && currentChannel != null) {
			   CheckDataDialog f = null;   
			   // When this panel lives in a dialog, that dialog owns the check dialog; both
			   // variants use the last time range from TimeChangeHandler and report to the channel
			   // panel.
			   if(dialog != null) {
				   f = new CheckDataDialog(dialog,currentChannel,
							TimeChangeHandler.getLastFrom(), TimeChangeHandler.getLastTill());
				   f.setCheckDataListener(channelMainPanel);
			   }
			   else {
				   f = new CheckDataDialog(mainFrame,currentChannel,
							TimeChangeHandler.getLastFrom(), TimeChangeHandler.getLastTill());
				   f.setCheckDataListener(channelMainPanel);
				   
			   }
			   f.pack();
			   f.setBounds(mainFrame.getX()+50, mainFrame.getY()+20, 900, 580);
			   f.setVisible(true);
		   }
		   else if(n != null && n instanceof ChannelNode && currentDevice != null) {
			   CheckDataDialog f = new CheckDataDialog(currentDevice);
			   f.setCheckDataListener(channelMainPanel);
			   f.pack();
			   f.setBounds(mainFrame.getX()+50, mainFrame.getY()+20, 1000, 700);
			   f.setVisible(true);
		   }
	}
	
	public void jMIEditDeviceLocationChannel_actionPerformed(ActionEvent e) {
		   SimpleNode n  = deviceTreePanel.getCurrentTreeNode();	
		   FODebug.p("currentDeviceLocation:"+currentDeviceLocation+" "+n.getClass());
		   // Opens the location check dialog only when a channel node is current and a location is
		   // set.
		   if(n != null && n instanceof ChannelNode && currentDeviceLocation != null) {
			   CheckDeviceLocationDialog f = new CheckDeviceLocationDialog(currentDeviceLocation);
			   f.pack();
			   f.setBounds(mainFrame.getX()+50, mainFrame.getY()+20, 900, 580);
			   f.setVisible(true);
		   }
	}
	
	public void jMICorrectChannel_actionPerformed(ActionEvent e) {
		SimpleNode n  = deviceTreePanel.getCurrentTreeNode();
		// With a channel node and current channel the correction frame opens for that channel;
		// otherwise it opens with no channel.
		if(n != null && n instanceof ChannelNode && currentChannel != null) {
			CorrectFrame f = new CorrectFrame(mainFrame, factory, currentChannel);
			f.pack();
		    f.setBounds(mainFrame.getX()+50, mainFrame.getY()+20, 1050, 800);
			f.setVisible(true);
		}
		else {
		    CorrectFrame f = new CorrectFrame(mainFrame, factory, null);
		    f.pack();
	        f.setBounds(mainFrame.getX()+50, mainFrame.getY()+20, 1050, 800);
		    f.setVisible(true);
		}
	}
	
	public void jMIShowAllChannel_actionPerformed(ActionEvent e) {
		// The show-all flag is toggled and stored at once; the tree is reloaded even when no
		// device is set or storing fails.
		if(currentDevice != null) {
			currentDevice.setShowAllChannels(!currentDevice.isShowAllChannels());
			try { currentDevice.store(); } catch(Exception ex) {ex.printStackTrace(); }
		}
		deviceTreePanel.reloadCurrentTree();
	}
	
    /**
     * Opens a relations dialog for the current channel; the returned removed flag tells delete
     * whether it may delete the channel.
     */
    public boolean showRelChannelObjects(String title) {
		ChannelRelDialog dialog = new ChannelRelDialog(mainFrame, title, true, currentChannel);
		dialog.validate();
		dialog.setBounds(this.getBounds().x,this.getBounds().y+5,550,370);
		dialog.setVisible(true);
		return dialog.removed();
    }
    
    /**
     * Same for a given device; delete uses the result to decide whether the device goes on the
     * delete list.
     */
    public boolean showRelDeviceObjects(String title, Device device) {
		DeviceRelDialog dialog = new DeviceRelDialog(mainFrame, title, true, device);
		dialog.validate();
		dialog.setBounds(this.getBounds().x,this.getBounds().y+5,550,370);
		dialog.setVisible(true);
		return dialog.removed();
    }

	/**
	 * Event which is fired if the name of a Object in the tree has changed.
	 */
	public void simpleTreeNameChanged(Object source)
	{
		// Only the panel whose type matches the renamed object is reloaded, so the shown name
		// follows the tree.
		if(source instanceof DeviceLocation && deviceLocationTabPanel != null) {
			deviceLocationTabPanel.reload();
		}
		else if(source instanceof Device && deviceTabPanel != null) {
			deviceTabPanel.reload();
		}
		else if(source instanceof Channel && channelMainPanel != null) {
			channelMainPanel.reload();
		}
	}

	/**
	 * Event which is fired if the user clicks onetime on an Object.
	 */
	public void simpleTreeOneClick(MouseEvent e, Object source){
	}

	void jMISaveTreeExcel_actionPerformed(ActionEvent e) {
		try {
			// Saving to Excel is delegated to the tree; a failure is only printed.
			deviceTreePanel.saveExcel();
		}
		catch(Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	void jMIMSL4TreeView_actionPerformed(ActionEvent e) {
		try {
			TreePara t = TreePara.getDefault(factory);
			// The flag is toggled in the shared TreePara, passed to the tree and then shown by
			// reloading it; the popup text is updated on the next right click.
			t.setMSL4DeviceChannelActiveMessorte(!t.isMSL4DeviceChannelActiveMessorte());
			deviceTreePanel.setDeviceChannelActive(t.isMSL4DeviceChannelActiveMessorte());
			deviceTreePanel.reloadCurrentTree();
		}
		catch(Exception e1) {
			e1.printStackTrace();
		}
	}
	
	void jMIShowCityTreeView_actionPerformed(ActionEvent e) {
		try {
			TreePara t = TreePara.getDefault(factory);
			// Besides reloading this tree, the main frame's refresh is triggered so other views
			// pick up the changed city flag.
			t.setShowCityActive(!t.isShowCityActive());
			deviceTreePanel.setShowCityActive(t.isShowCityActive());
			deviceTreePanel.reloadCurrentTree();
			mainFrame.f5Pressed();
		}
		catch(Exception e1) {
			e1.printStackTrace();
		}
	}
	
	void jMIWebLink_actionPerformed(ActionEvent e) {
		Object o = deviceTreePanel.getCurrentObject();
		// Web links apply only to devices; for other objects the item does nothing.
		if(o instanceof Device) {
			WebLinkDialog dialog = new WebLinkDialog(mainFrame,(Device)o);
		    Rectangle r = Main.getDefaultBounds(700, 400);
	        dialog.setBounds(r);
			dialog.setVisible(true);
		}
	}
	void jMIAddData_actionPerformed(ActionEvent e) {
		Object o = deviceTreePanel.getCurrentObject();
		if(o instanceof Channel) {
			// Manual input opens only for a channel; simpleTreeRightMouse shows this item only for
			// the three periods listed there.
			ManualDialog dialog = new ManualDialog(mainFrame,(Channel)o);
		    Rectangle r = Main.getDefaultBounds(600, 900);
	        dialog.setBounds(r);
			dialog.setVisible(true);
		}
	}
}
