/*
 * Registers the device zero check as monitoring type 18 with a name and tooltip. execute builds a
 * MonitorDeviceZero, whose constructor reads its parameters, attaches the listener and runs it,
 * while getBasicMonitor returns one without a listener. check offers no dialog and returns null.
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

public class MonitoringTypeDeviceZero extends MonitoringType implements Serializable {

	private static final long serialVersionUID = -3919607345746871257L;
	
	public MonitoringTypeDeviceZero(DBFactory factory) {
		super(factory);
	}
	
	public  int getType(){ return 18;}
	public  String getName(){ return "Gerät Nullwerte";}
	public  void execute(Monitoring monitoring,MonitoringListener listener) throws Exception{
		MonitorDeviceZero r=new MonitorDeviceZero(monitoring);
		r.setListener(listener);
		r.execute();
	}
    public BasicMonitor getBasicMonitor(Monitoring monitoring){
		MonitorDeviceZero r=new MonitorDeviceZero(monitoring);
		return r;    	
    }
	public JDialog check(JFrame frame,Monitoring monitoring){
		return null;
	}
	public String getToolTip(){return "Überwacht und korrigiert 0-Werte im Lastprofil aller Kanäle des Geräts";}
	/**
	 * Creates the event type array once in the inherited field and returns that same array on each
	 * later call.
	 */
	public int[] eventTypes(){
		if(eventTypes==null) eventTypes=new int[]{37};
		return eventTypes;
	}
}
