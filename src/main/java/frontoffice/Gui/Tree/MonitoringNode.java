/*
 * Builds the monitoring tree. A String root lists the monitoring types from MonitoringType.list.
 * Each type node loads its monitorings right away, so both levels exist as soon as the root is
 * built. Only Monitoring nodes are leaves.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;

/**
 * Baumaufbau fuer Tree Monitoring
 */
public class MonitoringNode extends MarkNode {
	
	/**
	 * Version für serialisierbareklasse
	 */
	private static final long serialVersionUID = 7570783794746516085L;

	/**
	 * Wurzelknoten mit der Factory der DB
	 * @param factory
	 * @param node
	 */
	public MonitoringNode(DBFactory factory, String node) {
		super(factory, node);
		defineChildNodes();
	}
	
	/**
	 * For a ClearingGroup, defineChildNodes only resets the flags, because it adds children for
	 * String and MonitoringType nodes only.
	 */
	public MonitoringNode(DBObject dbObject){
		super(dbObject);
		if (dbObject instanceof ClearingGroup){
			defineChildNodes();
		}
	}
 
	/**
	 * Always loads the monitorings of the type.
	 */
	public MonitoringNode(MonitoringType monitoringType) {
		super(monitoringType);
		defineChildNodes();
	}
	
	public MonitoringNode() {
		super();
	}

	public boolean isLeaf(){
		if (node instanceof Monitoring){
			return true;
		}
		else{
			return false;		
		}
	}
	  
	/**
	 * Loading errors are printed, and the partial child list is kept.
	 */
	protected void defineChildNodes(){
		areChildrenDefined = false;
		isExpanded = true;
		try {
			if (node instanceof String){
				addRoot();
			}
			else if (node instanceof MonitoringType){
				addMonitoringType((MonitoringType)node);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	  
	protected void addRoot() throws Exception{
		for (MonitoringType monitoringType : MonitoringType.list(false, factory)){
			add(new MonitoringNode(monitoringType));
		}
	}
	  
	protected void addMonitoringType(MonitoringType monitoringType) throws Exception{
		for (Monitoring monitoring : monitoringType.monitorings()){
			add(new MonitoringNode(monitoring));
		}

	}
}
