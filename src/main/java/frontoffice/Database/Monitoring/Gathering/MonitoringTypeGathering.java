/*
 * Registers the data-collection monitor as monitoring type 6 and creates a MonitorGathering for
 * each run. It has no check dialog, and it reports event types 29 and 12.
 */
package frontoffice.Database.Monitoring.Gathering;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class MonitoringTypeGathering extends MonitoringType {

    private static final long serialVersionUID = 697597262506971181L;

    public MonitoringTypeGathering(DBFactory factory) {
        super(factory);
    }

    public int getType() {
        return 6;
    }

    public String getName() {
        return "Datenerfassung";
    }

    /**
     * Builds a new monitor, attaches the listener to it and starts it through the inherited
     * execute; a new instance is created on each call.
     */
    public void execute(Monitoring monitoring, MonitoringListener listener) throws Exception {
        MonitorGathering r = new MonitorGathering(monitoring);
        r.setListener(listener);
        r.execute();
    }

    /**
     * The instance returned here has no listener attached.
     */
    public BasicMonitor getBasicMonitor(Monitoring monitoring) {
        MonitorGathering r = new MonitorGathering(monitoring);
        return r;
    }

    public JDialog check(JFrame frame, Monitoring monitoring) {
        return null;
    }

    public String getToolTip() {
        return "Überwacht die Datenerfassung";
    }

    /**
     * The array is built on first use and cached in the inherited eventTypes field, so later calls
     * return the same array.
     */
    @Override
    public int[] eventTypes() {
        if (eventTypes == null) {
            eventTypes = new int[] { 29, 12 };
        }
        return eventTypes;
    }


}
