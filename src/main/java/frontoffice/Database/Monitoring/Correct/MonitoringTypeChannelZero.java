/*
 * Registers the channel zero check as a monitoring type with type number 19, a display name and a
 * tooltip. execute builds a MonitorChannelZero, attaches the listener and runs it, and
 * getBasicMonitor returns one without a listener. check offers no dialog.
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

public class MonitoringTypeChannelZero extends MonitoringType implements Serializable {

	private static final long serialVersionUID = -3919607345746871257L;
	
	public MonitoringTypeChannelZero(DBFactory factory) {
		super(factory);
	}
	
	public  int getType(){ return 19;}
	public  String getName(){ return "Kanal Nullwerte";}
	public  void execute(Monitoring monitoring,MonitoringListener listener) throws Exception{
		MonitorChannelZero r=new MonitorChannelZero(monitoring);
		r.setListener(listener);
		r.execute();
	}
    public BasicMonitor getBasicMonitor(Monitoring monitoring){
		MonitorChannelZero r=new MonitorChannelZero(monitoring);
		return r;    	
    }
	public JDialog check(JFrame frame,Monitoring monitoring){
		return null;
	}
	public String getToolTip(){return "Überwacht und korrigiert 0-Werte im Lastprofil";}
	/**
	 * Creates the event type array once in the inherited field and returns that same array on each
	 * later call.
	 */
	public int[] eventTypes(){
		if(eventTypes==null) eventTypes=new int[]{37};
		return eventTypes;
	}
}
