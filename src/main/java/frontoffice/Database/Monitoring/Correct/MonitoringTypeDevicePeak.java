/*
 * Registers the device peak check, which covers all of a device's channels, as monitoring type 5
 * with a name and tooltip. execute builds a MonitorDevicePeak, attaches the listener and runs it,
 * while getBasicMonitor returns one unattached. check offers no dialog.
 */
package frontoffice.Database.Monitoring.Correct;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeDevicePeak extends MonitoringType implements Serializable {

	private static final long serialVersionUID = -3919607345746871257L;
	
	public MonitoringTypeDevicePeak(DBFactory factory) {
		super(factory);
	}
	
	public  int getType(){ return 5;}
	public  String getName(){ return "Gerät Datenpeak";}
	public  void execute(Monitoring monitoring,MonitoringListener listener) throws Exception{
		MonitorDevicePeak r=new MonitorDevicePeak(monitoring);
		r.setListener(listener);
		r.execute();
	}
    public BasicMonitor getBasicMonitor(Monitoring monitoring){
		MonitorDevicePeak r=new MonitorDevicePeak(monitoring);
		return r;    	
    }
	public JDialog check(JFrame frame,Monitoring monitoring){
		return null;
	}
	public String getToolTip(){return "Überwacht und korrigiert Peaks im Lastprofil aller Kanäle des Geräts";}
	/**
	 * Creates the event type array once in the inherited field and returns that same array on each
	 * later call.
	 */
	public int[] eventTypes(){
		if(eventTypes==null) eventTypes=new int[]{11};
		return eventTypes;
	}
}
