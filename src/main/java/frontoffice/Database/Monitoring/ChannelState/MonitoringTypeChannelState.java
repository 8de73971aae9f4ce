/*
 * Registers the channel on/off monitor as monitoring type 4, creates a fresh MonitorChannelState
 * for each run, and declares event types 3, 8 and 9 as its own.
 */
package frontoffice.Database.Monitoring.ChannelState;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeChannelState extends MonitoringType
{
  private static final long serialVersionUID = -3894604757304481192L;

  public MonitoringTypeChannelState(DBFactory factory)
  {
    super(factory);
  }

  public int getType()
  {
	return 4;
  }
  
  public String getName()
  {
    return  "Statuswechsel Kanal";
  }

  public void execute(Monitoring monitoring,MonitoringListener listener) throws Exception
  {
    // A new monitor is built for each call, and its listener is set before execute runs.
    MonitorChannelState monitor=new MonitorChannelState(monitoring);
    monitor.setListener(listener);
    monitor.execute();
  }

  public BasicMonitor getBasicMonitor(Monitoring monitoring)
  {
    MonitorChannelState monitor=new MonitorChannelState(monitoring);
    return monitor;
  }

  
  public JDialog check(JFrame frame, Monitoring monitoring)
  {
    // No dialog is provided for this type; callers receive null.
    return null;
  }

  public String getToolTip()
  {
    return "Überwacht den Wechsel von \"On/Off\"";
  }


  public int[] eventTypes()
  {
	// The array is built once and cached in the inherited field, so later calls return the same
	// instance.
	if(eventTypes==null)  
	  eventTypes=new int[]{3,8,9};
    return eventTypes;
  }
}
