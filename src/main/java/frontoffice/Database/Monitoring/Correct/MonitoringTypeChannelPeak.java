/*
 * Registers the channel peak check as a monitoring type with type number 9, a display name and a
 * tooltip. execute builds a MonitorChannelPeak for the given monitoring, attaches the listener and
 * runs it, while getBasicMonitor returns one without a listener. check offers no dialog and
 * returns null.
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

public class MonitoringTypeChannelPeak extends MonitoringType implements Serializable {

	private static final long serialVersionUID = -3919607345746871257L;
	
	public MonitoringTypeChannelPeak(DBFactory factory) {
		super(factory);
	}
	
	public  int getType(){ return 9;}
	public  String getName(){ return "Kanal Datenpeak";}
	public  void execute(Monitoring monitoring,MonitoringListener listener) throws Exception{
		MonitorChannelPeak r=new MonitorChannelPeak(monitoring);
		r.setListener(listener);
		r.execute();
	}
    public BasicMonitor getBasicMonitor(Monitoring monitoring){
		MonitorChannelPeak r=new MonitorChannelPeak(monitoring);
		return r;    	
    }
	public JDialog check(JFrame frame,Monitoring monitoring){
		return null;
	}
	public String getToolTip(){return "Überwacht und korrigiert Peaks im Lastprofil";}
	/**
	 * The array is created in the inherited field on the first call, and every later call returns
	 * that same array.
	 */
	public int[] eventTypes(){
		if(eventTypes==null) eventTypes=new int[]{19};
		return eventTypes;
	}
}
