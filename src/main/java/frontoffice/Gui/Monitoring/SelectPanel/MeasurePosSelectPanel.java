/*
 * Lets the user choose measure positions for a monitoring in a checkable medium tree and rebuilds
 * the monitoring's objects for them. The monitoring constructor builds the tree from the
 * monitoring's DB factory and marks the monitoring's current user objects. dataHasChanged replaces
 * only the measure-position objects with one new object per checked MeasurePos, and saveData then
 * stores the monitoring and clears the tree's change flags.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.MediumTreePanel;

import java.awt.BorderLayout;
import java.util.Iterator;

public class MeasurePosSelectPanel extends DBInputPanel
{

    private static final long serialVersionUID = 4809275922554648290L;
    
    BorderLayout		    borderLayout1 		= new BorderLayout();
    /**
     * Placeholder with a null factory, replaced by the monitoring constructor before jbInit adds
     * it.
     */
    MediumTreePanel 		mediumTreePanel 	= new MediumTreePanel((DBFactory)null);
    DBFactory		 		factory				= null;
    Monitoring		    	monitoring			= null;
    
    public MeasurePosSelectPanel(Monitoring monitoring){
        super();
        this.monitoring = monitoring;
    	factory = monitoring.getDBFactory();
        try{
	        mediumTreePanel = new MediumTreePanel(factory);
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
    public MeasurePosSelectPanel()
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
        this.add(mediumTreePanel, java.awt.BorderLayout.CENTER);
    }
    
    public void init(boolean hasChanged){
    	try{ 
            mediumTreePanel.mark(monitoring.userObjects(), hasChanged);
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }
    }

    @Override
    public boolean dataHasChanged()
    {
        boolean ret = mediumTreePanel.isChanged();
        try{
	        if(ret){
	        	// Only measure-position objects are removed, so objects of other kinds stay in the
	        	// list.
	        	monitoring.removeAllMeasurePosMonitoringObjects();
	        	Object o = null;
	        	MeasurePos measurePos = null;
	        	MonitoringObject monitoringObject = null;
	        	int sortNo = 0;
	        	// Sort numbers start at 1 in check order, counting only MeasurePos entries: checks
	        	// MeasurePos, other, MeasurePos give 1 and 2.
	        	Iterator it = mediumTreePanel.getCheckedUserObjects().iterator();
	        	while(it.hasNext()){
	        		o = it.next();
	        		if(o instanceof MeasurePos){
	        			measurePos = (MeasurePos)o;
	        			monitoringObject = monitoring.createMonitoringObject();
	        			monitoringObject.setName(measurePos.getName());
	        			monitoringObject.setDBObject(measurePos);
	            		sortNo++;
	            		monitoringObject.setSortNo(sortNo);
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
        	// Runs only if store succeeds; on failure the tree keeps its changed flags.
        	mediumTreePanel.setAllUnchanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
