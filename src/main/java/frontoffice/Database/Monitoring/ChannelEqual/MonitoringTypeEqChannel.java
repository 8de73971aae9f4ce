/*
 * Registers the channel alarm-value monitoring type, code 25, which runs MonitorEqChannel and owns
 * event types 54 and 53. execute and getBasicMonitor each build a new monitor; execute also wires
 * the listener before running it. check gathers monitoring objects that have a channel but still
 * hold the marker value, and opens ChannelEqErrorDialog so the user can enter alarm values.
 */
package frontoffice.Database.Monitoring.ChannelEqual;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeEqChannel extends MonitoringType implements Serializable {
	
	private static final long serialVersionUID = 1278572044930974027L;
	public MonitoringTypeEqChannel(DBFactory factory) {
		super(factory);
	}
	@Override
	public int getType() {
		return 25;
	}
	@Override
	public String getName() {
		return "Alarmwert Kanal";
	}
	@Override
	public void execute(Monitoring monitoring,MonitoringListener listener) throws Exception {
		MonitorEqChannel r=new MonitorEqChannel(monitoring);
		r.setListener(listener);
		r.execute();
	}
	@Override
	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorEqChannel r=new MonitorEqChannel(monitoring);	
		return r;
	}
	@Override
	public JDialog check(JFrame frame,Monitoring monitoring) {
		JDialog dialog=null;
		Channel channel=null;
		try {
			DBObjectList<MonitoringObject> sourcePosList=new DBObjectList<MonitoringObject> ();
			Iterator<MonitoringObject> iter=monitoring.monitoringObjects().iterator();
			MonitoringObject monitoringObject;
			while (iter.hasNext()) {
				monitoringObject=iter.next();
				// Objects without a channel are ignored here, as MonitorEqChannel also skips them.
				channel=monitoringObject.getChannel();
				// this marker value means no alarm value is set
				if (channel!=null && monitoringObject.getValue()==1.401298464324817e-45)
					sourcePosList.add(monitoringObject);
				}
		// Returns null when every channel object already has a value or when listing the objects
		// throws.
		if (sourcePosList.size()>0)
			dialog=new ChannelEqErrorDialog (frame,sourcePosList);
		}catch (Exception e) {e.printStackTrace();};
		return dialog;
	}

	@Override
	public String getToolTip() {
		return "Überwacht die in den Objektquellen eingetragenen Grenzwerte";
	}
	@Override
	public int[] eventTypes() {
		// The array is built once and cached in the inherited field.
		if (eventTypes==null)
			eventTypes=new int[] {54,53};
		return eventTypes;
	}
}
