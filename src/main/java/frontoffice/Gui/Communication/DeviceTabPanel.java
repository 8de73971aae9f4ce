/*
 * Builds a tabbed editor for one Device. The general input tab is added at construction, and
 * create() then schedules init() on the Swing event thread to add the place tab, the
 * type-dependent tabs, and the options, remarks and web tabs. Heavy tabs are loaded lazily:
 * tabChanged() runs each one's init() the first time its title is selected, tracked by
 * per-instance flags. The last selected tab index is kept in a static field, so the next panel
 * opened starts on the same tab position. dataHasChanged() and saveData() combine the dirty state
 * and saves of the sub-panels, and saveData() relies on init() having created the place panel.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Communication.MBus.WMZPanel;
import frontoffice.Gui.Communication.Option.DeviceOptionPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Service.ServiceControl;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DeviceTabPanel extends frontoffice.Gui.DBInputPanel
{
  private static final long serialVersionUID = -8152638868198600811L;
  /**
   * Supplies the translated tab titles; tabChanged() matches titles against this same bundle, so
   * both must use the same keys.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

  /**
   * The device being edited; its getType() decides in init() which tabs exist.
   */
  frontoffice.Database.Communication.Device device
      = null;
  DBFactory factory = null;
  MainFrame frame = null;

  java.awt.BorderLayout borderLayout1 = new BorderLayout();
  javax.swing.JTabbedPane jTab = new JTabbedPane();
  /**
   * General tab; created in the private constructor and handed the place and option panels in
   * init().
   */
  frontoffice.Gui.Communication.DeviceInputPanel deviceInputPanel =
      null;
  DeviceTreeMainPanel deviceTreeMainPanel = null;
  frontoffice.Gui.Common.ObjectInfoPanel infoPanel = null;
  frontoffice.Gui.Communication.Para.DeviceParaPanel deviceParaPanel = null;
  DevicePlacePanel devicePlacePanel = null;
  frontoffice.Gui.Communication.MBus.MBusPanel mBusPanel =
      null;

  frontoffice.Gui.Communication.MBConfig.MBConfigPanel mbConfigPanel =
      null;
  DeviceOptionPanel deviceOptionPanel = null;
  frontoffice.Gui.Communication.Camera.CameraPanel cameraPanel =
      null;
  frontoffice.Gui.Communication.DeviceSQLPanel deviceSQLPanel = null;
  DeviceSQLTablePanel deviceSQLTablePanel = null;

  WMZPanel wmzPanel = null;
  DeviceURLPanel urlPanel = null;
  frontoffice.Gui.Communication.Event.EventPanel eventPanel = null;
  /**
   * Shared by every DeviceTabPanel, so one panel's last tab index is restored by the next panel's
   * init(). The restore is by index, so a device with a different tab set may open on a different
   * tab.
   */
  static int lastIndex = 0;
  /**
   * Static, so any instance's private constructor resets it for all instances; tabChanged() sets
   * it false.
   */
  static boolean firstInit = true;

  frontoffice.Gui.Communication.SV9.SV9EventPanel sv9EventPanel =
      null;
  frontoffice.Gui.Communication.SV9.SV9StatePanel sv9StatePanel =
      null;
  frontoffice.Gui.Communication.State.StatePanel statePanel =
      null;

  /**
   * Leaves device, frame and deviceInputPanel null and never calls init().
   */
  public DeviceTabPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * The panel is returned at once with only the general tab; the other tabs appear later on the
   * event thread, so callers that touch them right after create() may still find them null.
   */
  public static DeviceTabPanel create(final MainFrame frame, final Device device)
  {
    final DeviceTabPanel ret = new DeviceTabPanel(frame,device);

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        ret.init();
        }
    });

    return ret;

  }

  /**
   * deviceInputPanel must exist before jbInit(), because jbInit() adds it as tab 0.
   */
  private DeviceTabPanel(MainFrame frame, Device device)
  {
    this.firstInit = true;
    this.device = device;
    this.factory = device.getDBFactory();
       this.frame = frame;
    deviceInputPanel = new DeviceInputPanel(frame, device);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Counts init() runs across all instances.
   */
  static int count = 0;
  
  /**
   * One permit per panel; init() holds it for the whole build.
   */
  Semaphore semaphore = new Semaphore(1);
  
  /**
   * Builds the remaining tabs in a fixed order. If the permit is not free within five seconds the
   * method returns without adding anything, and an interruption while waiting lands in the outer
   * catch.
   */
  public void init()
  {
	try
    {
			if (semaphore.tryAcquire(5, TimeUnit.SECONDS))
              {
					try
					{
					  count++;
					  // Every device type gets a place tab, always at index 1 right after the
					  // general tab.
					  devicePlacePanel = new DevicePlacePanel(frame, device);
					  deviceInputPanel.setDevicePlacePanel(devicePlacePanel);
					  jTab.addTab(res.getString("ort"), devicePlacePanel);

					  // the numeric device type decides which extra tabs are shown
					  if (device.getType() == 15 || device.getType() == 26)
					  {
						sv9EventPanel = new frontoffice.Gui.Communication.SV9.SV9EventPanel(
						  frame, device);
						sv9StatePanel = new frontoffice.Gui.Communication.SV9.SV9StatePanel(
						  frame, device);
					  }
					  else if (device.getType() == 38 || device.getType() == 39)
					  {
						mbConfigPanel = new frontoffice.Gui.Communication.MBConfig.MBConfigPanel(
						  frame, device);
					  }
					  else if (device.getType() == 16)
					  {
						mBusPanel = new frontoffice.Gui.Communication.MBus.MBusPanel(
						  frame, device);
					  }
					  else if (device.getType() == 27)
					  {
						mBusPanel = new frontoffice.Gui.Communication.MBus.MBusPanel(
						  frame, device);
					  }
					  else if (device.getType() == 7)
					  {
						mBusPanel = new frontoffice.Gui.Communication.MBus.MBusPanel(
						  frame, device);
						statePanel = new frontoffice.Gui.Communication.State.
						  StatePanel(frame, device);
					  }
					  else if (device.getType() == 18)
					  {
						mBusPanel = new frontoffice.Gui.Communication.MBus.MBusPanel(
						  frame, device);
					  }
					  else if (device.getType() == 25)
					  {
						mBusPanel = new frontoffice.Gui.Communication.MBus.MBusPanel(
						  frame, device);
						wmzPanel = new WMZPanel(frame, device);
					  }
					  else if (device.getType() == 5)
					  {
						mBusPanel = new frontoffice.Gui.Communication.MBus.MBusPanel(
						  frame, device);
					  }
					  else if (device.getType() == 110)
					  {
						deviceSQLPanel = new frontoffice.Gui.Communication.DeviceSQLPanel(
						  frame, device);
						// The SQL panels get a back-reference to this tab panel.
						deviceSQLPanel.setDeviceTabPanel(this);
					  }
					  else if (device.getType() == 112)
					  {
						deviceSQLTablePanel = new DeviceSQLTablePanel(frame, device);
						deviceSQLTablePanel.setDeviceTabPanel(this);
					  }

			// The option, remarks and web panels are created for every device type, so the option
			// tab always appears.
			deviceOptionPanel = new DeviceOptionPanel(frame, device);
			deviceInputPanel.setDeviceOptionPanel(deviceOptionPanel);
			infoPanel = frontoffice.Gui.Common.ObjectInfoPanel.create(frame, device);
			
			urlPanel = new DeviceURLPanel(device);

			// Parameter tab only for these types; types 25, 18, 7 and 27 therefore show both MBus
			// data and parameters.
			if (device.getType() == 25 || device.getType() == 18 || device.getType() == 3
				|| device.getType() == 46 || device.getType() == 54 || device.getType() == 24
				|| device.getType() == 7 || device.getType() == 34 || device.getType() == 31
				|| device.getType() == 13 || device.getType() == 60 || device.getType() == 27
				|| device.getType() == 101 || device.getType() == 9 || device.getType() == 12
				|| device.getType() == 8) {
				deviceParaPanel = new frontoffice.Gui.Communication.Para.DeviceParaPanel(
					frame, device);
			}

			if (device.getType() == 43 ||
				device.getType() == 50) {
				cameraPanel = new frontoffice.Gui.Communication.Camera.CameraPanel(
					frame, device);
				eventPanel = new frontoffice.Gui.Communication.Event.EventPanel(
					frame, device);
			}

			// The add order fixes the tab indices. For type 25: general 0, place 1, MBus-Daten 2,
			// WMZ-Daten 3, Parameter 4, Optionen 5, remarks 6, Web 7.
			if (sv9EventPanel != null) {
				jTab.addTab(res.getString("ereignisse"), sv9EventPanel);
			}
			if (deviceSQLPanel != null) {
				jTab.addTab("SQL", deviceSQLPanel);
			}
			if (deviceSQLTablePanel != null) {
				jTab.addTab("SQL-Tabelle", deviceSQLTablePanel);
			}
			if (sv9StatePanel != null) {
				jTab.addTab("Status", sv9StatePanel);
			}
			if (mbConfigPanel != null) {
				jTab.addTab("MBus", mbConfigPanel);
			}
			if (mBusPanel != null) {
				jTab.addTab("MBus-Daten", mBusPanel);
			}
			if (statePanel != null) {
				jTab.addTab("Status", statePanel);
			}
			if (wmzPanel != null) {
				jTab.addTab("WMZ-Daten", wmzPanel);
			}
			if (deviceParaPanel != null) {
				jTab.addTab("Parameter", deviceParaPanel);
			}
			if (deviceOptionPanel != null) {
				jTab.addTab("Optionen", deviceOptionPanel);
			}
			if (cameraPanel != null) {
				jTab.addTab("Kamera", cameraPanel);
			}
			if (eventPanel != null) {
				jTab.addTab("Event", eventPanel);
			}
			jTab.addTab(res.getString("bemerkungen"), infoPanel);
			jTab.addTab("Web", urlPanel);

			// Index 0 is the general tab, already selected, so only a positive index inside the
			// current count is restored. For example, lastIndex 7 from a type-25 panel is ignored
			// for a device with only the five standard tabs.
			if (lastIndex > 0 && lastIndex < jTab.getComponentCount()) { 
				jTab.setSelectedIndex(lastIndex);
			}
			
		    	
			// Registered after the selection is restored, so the restore itself fires no
			// tabChanged; a restored tab is therefore initialised by calling tabChanged directly.
			jTab.addChangeListener(new TabbedPaneChangeListener());
			if (jTab.getSelectedIndex() > 0) {
				tabChanged();
			}
		    	   				
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}finally
				    {
				    	// Released in finally so a failing build does not block later init() calls
				    	// on this panel.
				    	semaphore.release();
				    }
	              }
    }
	catch (Exception e)
    {
      e.printStackTrace();
    }    
  }

  class TabbedPaneChangeListener implements ChangeListener
  {
    public void stateChanged(ChangeEvent e)
    {
      tabChanged();
    }
  }
  
  /**
   * One-time init flags for the lazily loaded tabs; infoInit also gates the remark checks in
   * dataHasChanged() and saveData().
   */
  boolean infoInit = false;
  boolean paraInit = false;
  boolean mBusInit = false;
  boolean placeInit = false;
  
  /**
   * At most one branch runs per call, chosen by the selected tab's title. The first five branches
   * load their panel once; the SQL table tab re-inits on every selection. mBusInit serves both
   * MBus titles, but init() never creates both mBusPanel and mbConfigPanel for one device type.
   */
  public void tabChanged() {
	  if(!infoInit && jTab.getTitleAt(jTab.getSelectedIndex()).equalsIgnoreCase(
				res.getString("bemerkungen")))
	  {
		  infoInit = true;
		  infoPanel.init();	 
	  }
	  else if(!paraInit && jTab.getTitleAt(jTab.getSelectedIndex()).equalsIgnoreCase("Parameter"))
	  {
		  paraInit = true;
		  deviceParaPanel.init();
	  }
	  else if(!mBusInit && jTab.getTitleAt(jTab.getSelectedIndex()).equalsIgnoreCase("MBus-Daten"))
	  {
		  mBusInit = true;
		  mBusPanel.init();
	  }
	  else if(!mBusInit && jTab.getTitleAt(jTab.getSelectedIndex()).equalsIgnoreCase("MBus"))
	  {
		  mBusInit = true;
		  mbConfigPanel.init();
	  }
	  else if(!placeInit && jTab.getTitleAt(jTab.getSelectedIndex()).equalsIgnoreCase("ort"))
	  {
		  placeInit = true;
		  devicePlacePanel.init();
	  }
	  else if(jTab.getSelectedComponent() instanceof DeviceSQLTablePanel)
	  {
		  ((DeviceSQLTablePanel)jTab.getSelectedComponent()).init();
	  }
	  
	  // Stored after every change, including the direct call at the end of init().
	  lastIndex = jTab.getSelectedIndex();
      FODebug.p(" lastIndex: " + lastIndex);
      firstInit = false;
  }

  public DeviceTreeMainPanel getDeviceTreeMainPanel()
  {
    return deviceTreeMainPanel;
  }

  public void setDeviceTreeMainPanel(DeviceTreeMainPanel deviceTreeMainPanel)
  {
    // Forwarded so the general tab can reach the device tree as well.
    this.deviceTreeMainPanel = deviceTreeMainPanel;
    if (deviceInputPanel != null)
    {
      deviceInputPanel.setDeviceTreeMainPanel(deviceTreeMainPanel);
    }
  }

  /**
   * reload
   */
  @Override
  public void reload()
  {
    // Reloads the device held by the general tab and refreshes only that tab; the lazily built
    // tabs keep what they loaded.
    if (deviceInputPanel.getDevice() != null)
    {
      try
      {
        deviceInputPanel.getDevice().reload();
        deviceInputPanel.init();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public Device getDevice()
  {
    // Reads the device through the general tab rather than the device field.
    return deviceInputPanel.getDevice();
  }

  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.add(jTab, BorderLayout.CENTER);
    // The general tab is always index 0.
    jTab.addTab(res.getString("allgemein"), deviceInputPanel);
  }

  @Override
  public boolean dataHasChanged()
  {
    boolean ret = false;
    // Returns false outright when the general tab is missing, the store action is 3, or
    // checkName() fails. The |= operator does not short-circuit, so every sub-panel's
    // dataHasChanged() still runs after one returns true.
    if(deviceInputPanel!=null&&device.getStoreAction()!=3&&deviceInputPanel.checkName())
    {
     	ret = deviceInputPanel.dataHasChanged();

    	// Remarks count only once their tab has been loaded.
    	if(infoInit) {
    	   ret |= infoPanel.isDirty();
    	}

    	if(deviceSQLPanel!=null) {
     		ret|=deviceSQLPanel.dataHasChanged();
     	}    		
     	if(deviceSQLTablePanel!=null) {
     		ret |= deviceSQLTablePanel.dataHasChanged();
     	}    		
      if(deviceOptionPanel!=null) {
        ret|=deviceOptionPanel.dataHasChanged();
      }
      if(devicePlacePanel!=null)
      {
        ret |= devicePlacePanel.dataHasChanged();
      }    		
    }
    return ret;
  }

  /**
   * saveData
   */
  @Override
  public void saveData()
  {
	  // Remarks are written only if their tab was opened and edited. devicePlacePanel has no null
	  // check, so this needs init() to have run.
	  if(infoInit && infoPanel.isDirty())
	  {
		  infoPanel.store();
	  }
	  devicePlacePanel.save();
	  // The option panel is saved both before and after the general tab's saveData().
	  if (deviceOptionPanel != null) {
		  deviceOptionPanel.save();
	  }
	  deviceInputPanel.saveData();
	  if (deviceOptionPanel != null) {
		  deviceOptionPanel.save();
	  }
      // Type 110, the same type that gets the SQL tab, also restarts the START_SQLJOB service
      // after saving.
      if(device.getType() == 110) {
    	  ServiceControl.restart("START_SQLJOB");
      }
  }

  public void reloadTree()
  {
    // Forwards the tree reload to the general tab when it exists.
    if (deviceInputPanel != null)
    {
      deviceInputPanel.reloadTree();
    }
  }

}
