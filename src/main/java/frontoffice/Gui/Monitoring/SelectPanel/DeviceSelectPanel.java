/*
 * Lets the user pick devices for a monitoring in a checkable device tree and turns the checked
 * devices into the monitoring's monitoring objects. The monitoring constructors build the tree
 * from the monitoring's DB factory, add it to the layout and call init to mark the monitoring's
 * current user objects. The DBInputPanel hooks work as a pair: dataHasChanged rebuilds the object
 * list in memory from the tree's checks, then saveData stores the monitoring and clears the tree's
 * change flags. A click with a non-left mouse button can also paste devices from the shared
 * ClipBoard, and pasted objects are stored at once.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tree.DeviceTreePanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class DeviceSelectPanel extends DBInputPanel
{

    private static final long serialVersionUID = -4130446443193776896L;
    
    BorderLayout		borderLayout1 		= new BorderLayout();
    /**
     * Placeholder tree with a null factory; the monitoring constructors replace it before jbInit
     * adds it, while the no-arg constructor keeps it.
     */
    DeviceTreePanel 	deviceTreePanel 	= new DeviceTreePanel((DBFactory)null);
    DBFactory		    factory				= null;
    Monitoring		    monitor	        	= null;
    /**
     * Set only by the second constructor, which also hands it to the tree panel; stays 0
     * otherwise.
     */
    int                 deviceType          = 0;
    
    public DeviceSelectPanel(Monitoring monitor){
        super();
        this.monitor = monitor;
    	factory = monitor.getDBFactory();
        try{
	        deviceTreePanel = new DeviceTreePanel(factory);
	        jbInit();
	        init(false);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    
    public DeviceSelectPanel(Monitoring monitor, int deviceType){
        super();
        this.monitor = monitor;
    	factory = monitor.getDBFactory();
    	this.deviceType = deviceType;
        try{
	        deviceTreePanel = new DeviceTreePanel(factory, deviceType);
	        jbInit();
	        init(false);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

	/**
	 * Builds the layout only; init is not called and monitor stays null.
	 */
	public DeviceSelectPanel()
    {
        super();
        try{
            jbInit();
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.deviceTreePanel.getTree().addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent arg0) {
        		// Only a non-left button opens the prompt, and only when the clipboard holds at
        		// least one device.
        		if(arg0.getButton() != MouseEvent.BUTTON1 && ClipBoard.devices().size() > 0){
        			int r = JOptionPane.showConfirmDialog(DeviceSelectPanel.this, "Geräte aus Zwischenablage einfügen?", "Auswahl", JOptionPane.YES_NO_OPTION);
        			if(r == JOptionPane.YES_OPTION) paste();
        		}
        	}
        });
        this.add(deviceTreePanel, java.awt.BorderLayout.CENTER);
    }
    
    public void init(boolean hasChanged){
    	try{ 
            // hasChanged is passed through to the tree; paste passes true after adding objects.
            deviceTreePanel.mark(monitor.userObjects(), hasChanged);
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }
    }

    @Override
    public boolean dataHasChanged()
    {
        boolean ret = deviceTreePanel.isChanged();
        try{
            if(ret){
                int sortNo = 0;
                // The whole object list is cleared, not only device entries, before it is rebuilt
                // from the checks.
                monitor.monitoringObjects().removeAll();
                MonitoringObject monitorObject 	= null;
                Device device 					= null;
                // Sort numbers run from 1 in check order; checked entries that are not a Device
                // are skipped and use no number, so Device, other, Device get 1 and 2.
                for(Object o: deviceTreePanel.getCheckedUserObjects()){
                    if(o instanceof Device){
                        device = (Device)o;
                        monitorObject = monitor.createMonitoringObject();
                        monitorObject.setName(device.getName());
                        monitorObject.setDBObject(device);
                        sortNo++;
                        monitorObject.setSortNo(sortNo);
                    }
                }
            }
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	ret = false;
        }
        // If the rebuild throws, the exception is printed and no change is reported, so the
        // incomplete set is not stored.
        return ret; 
    }

    @Override
    public void saveData()
    {
        try
        {
            monitor.store();
            deviceTreePanel.setAllUnchanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void paste(){
    	try{
    		MonitoringObject monitoringObject = null;
    		// New objects continue after the last sort number: if that is 4 and two new devices
    		// are pasted, they get 5 and 6.
    		int sortNo = monitor.getLastSortNoMotoringObject();
    		for(Device device: ClipBoard.devices()){
    			// Devices already in the monitoring are skipped, so pasting the same clipboard
    			// twice adds nothing the second time.
    			if(!monitor.containsMonitoringObject(device)){
    				monitoringObject = monitor.createMonitoringObject();
    				monitoringObject.setName(device.getName());
    				monitoringObject.setDBObject(device);
    				sortNo = sortNo + 1;
    				monitoringObject.setSortNo(sortNo);
    				// Each pasted object is stored here rather than waiting for saveData.
    				monitoringObject.store();
    			}
    		}
    		// Re-marks the tree from the updated user objects and flags it as changed.
    		init(true);
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
}
