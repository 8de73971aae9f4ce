package frontoffice.Database.Monitoring.OPC;

import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.util.ArrayList;

/**
 * Reports each change of an OPC variable since the last check as an OPC state event (21) with the
 * state as value.
 */
public class MonitorOPCVariable extends BasicMonitor {

	public MonitorOPCVariable(Monitoring monitoring) {
		super(monitoring);
	}

	public void check() {
		try {
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			int count = 0;
			for (MonitoringObject monitoringObject : list) {
				count++;
				monitorProgress(count);
				OPCVariable variable = monitoringObject.getOPCVariable();
				if (variable == null || variable.getEventTime() <= monitoringObject.getLastCheck()) {
					continue;
				}
				MonitoringEvent event = monitoring.createMonitoringEvent();
				event.setName("OPCSTATE");
				event.setType(MonitoringEvent.EVENT_OPCSTATE);
				event.setMonitoringObject(monitoringObject);
				if (variable.getDevice() != null) {
					event.setDevice(variable.getDevice());
					event.setNodeGroup(variable.getDevice().getDeviceLocation().getName());
					event.setNode(variable.getDevice().getName());
				}
				event.setLeaf(variable.getName());
				event.setEventTime(variable.getEventTime());
				event.setValue(variable.getState());
				event.store();
				lastEvents.add(event);
				monitoringObject.setLastCheck(variable.getEventTime());
				monitoringObject.store();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
