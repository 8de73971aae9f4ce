/*
 * Registers the channel min/max monitoring type, code 2, which runs MonitorMinMaxChannel and flags
 * channels that have no limits entered. execute wires the listener into a fresh monitor and runs
 * it, while getBasicMonitor returns a new monitor without starting it. check collects channels
 * whose min and max are both exactly zero and opens ChannelMinMaxErrorDialog for them.
 */
package frontoffice.Database.Monitoring.Channel;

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

/**
 * Class Monitoring Type gehört zur Klasse Monitoring
 * Mittels der Monitoring Klasse können diverse Bereiche der Datenerfassung überwacht werden
 * und im Fehlerfall Alarm auslösen
 * 
 * MonitoringTypeMinMaxChannel prüft, ob die in den Kanaleinstellungen festgelegten Min-MaxWerte verletzt wurden
 * 
 */
public class MonitoringTypeMinMaxChannel extends MonitoringType implements Serializable{
	private static final long serialVersionUID = -2174960887698196369L;	
	/**
	 * Konstruktor
	 * @param factory
	 */
	public MonitoringTypeMinMaxChannel(DBFactory factory) {
		super(factory);
	}
	@Override
	public int getType() {
		return 2;
	}
	@Override
	public String getName() {
		return "MinMax Kanal";
	}
	
	/**
	 * Each call builds a new monitor, so no monitor state carries over between runs.
	 */
	@Override
	public void execute(Monitoring monitoring,MonitoringListener listener) throws Exception {
		MonitorMinMaxChannel r=new MonitorMinMaxChannel(monitoring);
		r.setListener(listener);
		r.execute();
	}
	@Override
	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorMinMaxChannel r=new MonitorMinMaxChannel(monitoring);
		return r;
	}
	/**
	 * Returns null when no channel has both limits at zero or when reading the monitoring objects
	 * throws; a channel with min 0 and max 10 is not flagged.
	 */
	@Override
	public JDialog check(JFrame frame,Monitoring monitoring) {
		JDialog dialog=null;
		try {
			DBObjectList<Channel> channelList=new DBObjectList<Channel> ();
			Iterator<MonitoringObject> iter=monitoring.monitoringObjects().iterator();
			MonitoringObject o=null;
			while (iter.hasNext()) {
				o=iter.next();
				// Both limits at zero is treated as unset; objects without a channel are skipped.
				if (o.getChannel()!=null && o.getChannel().getMinValue()==0 && o.getChannel().getMaxValue()==0)
					channelList.add(o.getChannel());
				}
		if (channelList.size()>0)
			dialog=new ChannelMinMaxErrorDialog (frame,monitoring,channelList);
			
		}catch (Exception e) {e.printStackTrace();};
		return dialog;
	}

	@Override
	public int[] eventTypes() {
		// Fills the inherited eventTypes array on first call and returns that same array
		// afterwards.
		if (eventTypes==null)
			eventTypes=new int[] {3,1,2};
		return eventTypes;
	}
	@Override
	public String getToolTip() {
		return "Überwacht die in den Kanaleinstellungen eingetragenen Grenzwerte";
	}
}
