/*
 * Registers the relation monitor as monitoring type 16 and creates a MonitorRelation for a given
 * Monitoring. execute attaches a listener and runs the monitor at once, while getBasicMonitor
 * hands it back unrun. No check dialog is offered. The event types it reports, 33 and 32, are the
 * OK and error events that MonitorRelation writes.
 */
package frontoffice.Database.Monitoring.Relation;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeRelation extends MonitoringType implements Serializable {
	
	private static final long serialVersionUID = -3919607345746871257L;

	public MonitoringTypeRelation(DBFactory fct) {
		super(fct);
	}

	public int getType() {
		return 16;
	}

	public String getName() {
		return "Messtyp-Bedingung";
	}
	
	public void execute(Monitoring mon, MonitoringListener listener) throws Exception{
		MonitorRelation re = new MonitorRelation(mon);
		re.setListener(listener);
		re.execute();
	}
	
	public BasicMonitor getBasicMonitor(Monitoring mon){
		MonitorRelation re = new MonitorRelation(mon);
		return re;
	}
	

	public JDialog check(JFrame frame, Monitoring mon) {
		return null;
	}
	
	@Override
	public String getToolTip(){
		return "Erstellt ein Ereignis beim Auftretten bestimmter Bedingungen der gewählten Messtypen ";
	}
	
	public int[] eventTypes(){
		// Filled on the first call and kept in the inherited field for later calls.
		if (eventTypes == null) {
			eventTypes = new int[2];
			eventTypes[0] = 33;
			eventTypes[1] = 32;
		}
		return eventTypes;
	}


}
