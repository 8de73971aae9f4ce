/*
 * Registers the value-range monitoring kind under type 15, with its display name and tooltip, and
 * creates a MonitorValueRange to do the checking. execute attaches the listener to a new monitor
 * before starting it; getBasicMonitor returns a new monitor without a listener.
 */
package frontoffice.Database.Monitoring.ValueRange;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeValueRange extends MonitoringType{
	private static final long serialVersionUID = 697597262506971181L;

	public MonitoringTypeValueRange(DBFactory factory) {
		super(factory);
	}
	
	public int getType(){
		return 15;
	}
	
	public String getName(){
		return "Wert/Zeitraum";
	}

	
	/**
	 * The listener is set before execute() so progress reported during the run reaches it.
	 */
	public void execute(Monitoring monitoring,MonitoringListener listener) throws Exception {
		MonitorValueRange r=new MonitorValueRange(monitoring);
		r.setListener(listener);
		r.execute();
	}
	
	public BasicMonitor getBasicMonitor(Monitoring monitoring){
		MonitorValueRange r=new MonitorValueRange(monitoring);
		return r;
	}


	/**
	 * Returns null, so this type offers no check dialog.
	 */
	public JDialog check(JFrame frame, Monitoring monitoring) {
		return null;
	}
	
	public String getToolTip(){
		return "Erstellt ein Ereignis, beim Über-oder Unterschreiten eines vorgegebenen Grenzwertes";
	}
	/**
	 * Builds the array once and caches it in the inherited field. Its codes 31 and 30 are the same
	 * types that MonitorValueRange.isMyEvent accepts.
	 */
	public int[] eventTypes(){
		if (eventTypes==null){
			eventTypes=new int[2];
			eventTypes[0]=31;
			eventTypes[1]=30;
		}
		return eventTypes;
	}

}
