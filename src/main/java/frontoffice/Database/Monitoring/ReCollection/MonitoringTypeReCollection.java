/*
 * Registers the re-collection monitor as monitoring type 13 and builds a MonitorReCollection for a
 * given Monitoring. execute attaches a listener and runs the monitor at once, while
 * getBasicMonitor returns it unrun. No check dialog is offered, and the only event type reported
 * is 7, the type MonitorReCollection writes for data gaps.
 */
package frontoffice.Database.Monitoring.ReCollection;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeReCollection extends MonitoringType {

	private static final long serialVersionUID = 697597262506971181L;

	public MonitoringTypeReCollection(DBFactory fct) {
		super(fct);
	}

	public int getType() {
		return 13;
	}

	public String getName() {
		return "Nacherfassung";
	}
	
	public void execute(Monitoring mon, MonitoringListener listener) throws Exception{
		MonitorReCollection re = new MonitorReCollection(mon);
		re.setListener(listener);
		re.execute();
	}
	
	public BasicMonitor getBasicMonitor(Monitoring mon){
		MonitorReCollection re = new MonitorReCollection(mon);
		return re;
	}
	

	public JDialog check(JFrame frame, Monitoring mon) {
		return null;
	}
	
	@Override
	public String getToolTip(){
		return "Automatische Nacherfassung";
	}
	
	public int[] eventTypes(){
		// Built on the first call and then reused through the inherited eventTypes field.
		if (eventTypes == null) {
			eventTypes = new int[1];
			eventTypes[0] = 7;
		}
		return eventTypes;
	}
}
