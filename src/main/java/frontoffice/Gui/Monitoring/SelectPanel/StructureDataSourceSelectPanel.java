/*
 * Lets the user choose structure data sources for a monitoring in a checkable tree and rebuilds
 * the monitoring's objects for them. The monitoring constructor builds the tree from the
 * monitoring's DB factory and marks the current user objects. dataHasChanged first saves the
 * values held by existing data source objects by source ID, removes those objects, then creates
 * one object per checked StructureDataSource and puts a saved value back when its ID matches.
 * saveData stores the monitoring and clears the tree's change flags.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.StructureDataSourceTreePanel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;

public class StructureDataSourceSelectPanel extends DBInputPanel
{

    private static final long serialVersionUID = 4809275922554648290L;
    
    BorderLayout		    		borderLayout1 					= new BorderLayout();
    /**
     * Placeholder with a null factory, replaced by the monitoring constructor before jbInit adds
     * it.
     */
    StructureDataSourceTreePanel 	structureDataSourceTreePanel 	= new StructureDataSourceTreePanel((DBFactory)null);
    DBFactory		 				factory							= null;
    Monitoring		    			monitoring						= null;
    
    public StructureDataSourceSelectPanel(Monitoring monitoring){
        super();
        this.monitoring = monitoring;
    	factory = monitoring.getDBFactory();
        try{
	        structureDataSourceTreePanel = new StructureDataSourceTreePanel(factory);
	        jbInit();
	        init(false);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the layout only; init is not called and monitoring stays null.
     */
    public StructureDataSourceSelectPanel()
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
        this.add(structureDataSourceTreePanel, java.awt.BorderLayout.CENTER);
    }
    
    public void init(boolean hasChanged){
    	try{ 
            structureDataSourceTreePanel.mark(monitoring.userObjects(), hasChanged);
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }
    }

    @Override
    public boolean dataHasChanged()
    {
        boolean ret = structureDataSourceTreePanel.isChanged();
        try{
	        if(ret){
	        	// Maps structure data source ID to value, filled before the objects are removed so
	        	// values survive the rebuild.
	        	HashMap<Long, Double> map = new HashMap<Long, Double>();
	        	//Analogvariablen sichern
	        	for(MonitoringObject o: monitoring.monitoringObjects()){
	        		// Objects without a data source, or whose value equals Float.MIN_VALUE, are
	        		// not saved; an object for source ID 7 holding 3.5 is saved as 7 to 3.5.
	        		if(o.getStructureDataSource() != null && o.getValue() != Float.MIN_VALUE){
	        			map.put(o.getStructureDataSource().getID(), o.getValue());
	        		}
	        	}
	        	// Only structure data source objects are removed; other kinds stay.
	        	monitoring.removeAllStructureDataSourceMonitoringObjects();
	        	// Prints how many objects remain after the removal.
	        	FODebug.println("monitoring.removeAllStructureDataSourceMonitoringObjects():" + monitoring.monitoringObjects().size());
	        	
	        	Object o = null;
	        	StructureDataSource structureDataSource = null;
	        	MonitoringObject monitoringObject = null;
	        	Iterator it = structureDataSourceTreePanel.getCheckedUserObjects().iterator();
	        	// Sort numbers start at 1 and count only checked StructureDataSource entries, in
	        	// check order.
	        	int sortNo = 0;
	        	while(it.hasNext()){
	        		o = it.next();
	        		if(o instanceof StructureDataSource){
	        			structureDataSource = (StructureDataSource)o;
	        			if(structureDataSource != null){
		        			monitoringObject = monitoring.createMonitoringObject();
		        			monitoringObject.setName(structureDataSource.getName());
		        			monitoringObject.setDBObject(structureDataSource);
		            		sortNo++;
		            		monitoringObject.setSortNo(sortNo);
		            		// If source 7 is still checked, its new object gets 3.5 back; newly
		            		// checked sources get no value set.
		            		Double v = map.get(structureDataSource.getID());
		            		if(v != null) monitoringObject.setValue(v);
	        			}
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
        	monitoring.store();
        	// Reached only when store succeeds, so a failed store leaves the tree's changed flags
        	// set.
        	structureDataSourceTreePanel.setAllUnchanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
