/*
 * Lets the user choose OPC variables for a monitoring in a checkable tree and makes the checked
 * variables the monitoring's objects. The monitoring constructor builds the tree from the
 * monitoring's DB factory, lays it out and marks the monitoring's current user objects.
 * dataHasChanged clears the monitoring's object list and adds one new object per checked
 * OPCVariable; saveData then stores the monitoring and resets the tree's change flags.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.OPCVariableTreePanel;

import java.awt.BorderLayout;

public class OPCVariableSelectPanel extends DBInputPanel
{

    private static final long serialVersionUID = -4130446443193776896L;
    
    BorderLayout		borderLayout1 			= new BorderLayout();
    /**
     * Placeholder tree with a null factory; the monitoring constructor replaces it before jbInit
     * adds it.
     */
    OPCVariableTreePanel 	opcVariableTreePanel 	= new OPCVariableTreePanel((DBFactory)null);
    DBFactory		factory				= null;
    Monitoring		monitor	        	= null;
    
    public OPCVariableSelectPanel(Monitoring monitor){
        super();
        this.monitor = monitor;
    	factory = monitor.getDBFactory();
        try{
	        opcVariableTreePanel = new OPCVariableTreePanel(factory);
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
    public OPCVariableSelectPanel()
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
        this.add(opcVariableTreePanel, java.awt.BorderLayout.CENTER);
    }
    
    public void init(boolean hasChanged){
    	try{ 
            // hasChanged is handed to the tree's mark call unchanged.
            opcVariableTreePanel.mark(monitor.userObjects(), hasChanged);
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }
    }

    @Override
    public boolean dataHasChanged()
    {
        boolean ret = opcVariableTreePanel.isChanged();
        try{
            if(ret){
                int sortNo = 0;
                // Clears every monitoring object, not only OPC variable entries, before
                // rebuilding.
                monitor.monitoringObjects().removeAll();
                MonitoringObject monitorObject 	= null;
                OPCVariable  opcVariable 					= null;
                // Sort numbers run from 1 in check order; non-OPCVariable entries are skipped
                // without using a number, so three checked variables get 1, 2 and 3.
                for(Object o: opcVariableTreePanel.getCheckedUserObjects()){
                    if(o instanceof OPCVariable){
                    	opcVariable = (OPCVariable)o;
                        monitorObject = monitor.createMonitoringObject();
                        monitorObject.setName(opcVariable.getName());
                        monitorObject.setDBObject(opcVariable);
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
            // Reached only when store succeeds, so a failed store leaves the tree marked as
            // changed.
            opcVariableTreePanel.setAllUnchanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
