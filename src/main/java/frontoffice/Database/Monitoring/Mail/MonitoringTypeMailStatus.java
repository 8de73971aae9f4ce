/*
 * Registers the status-mail monitor as monitoring type 22 and creates a MonitorMailStatus for each
 * run. It offers no check dialog and reports event types 46 and 45.
 */
package frontoffice.Database.Monitoring.Mail;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class MonitoringTypeMailStatus extends MonitoringType {

    private static final long serialVersionUID = 697597262506971181L;

    public MonitoringTypeMailStatus(DBFactory factory) {
        super(factory);
    }

    public int getType() {
        return 22;
    }

    public String getName() {
        return "Mail-Status";
    }

    /**
     * Each call creates a new monitor, attaches the listener and runs it through the inherited
     * execute.
     */
    public void execute(Monitoring monitoring, MonitoringListener listener) throws Exception {
        MonitorMailStatus r = new MonitorMailStatus(monitoring);
        r.setListener(listener);
        r.execute();
    }

    /**
     * The monitor returned here has no listener set.
     */
    public BasicMonitor getBasicMonitor(Monitoring monitoring) {
        MonitorMailStatus r = new MonitorMailStatus(monitoring);
        return r;
    }

    public JDialog check(JFrame frame, Monitoring monitoring) {
        return null;
    }

    public String getToolTip() {
        return "Überwacht die Status-Mails";
    }

    /**
     * Built lazily and cached in the inherited eventTypes field, so every later call returns the
     * same array.
     */
    @Override
    public int[] eventTypes() {
        if (eventTypes == null) {
            eventTypes = new int[] { 46, 45 };
        }
        return eventTypes;
    }
}
