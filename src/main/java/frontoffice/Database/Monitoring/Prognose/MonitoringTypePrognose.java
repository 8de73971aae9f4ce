/*
 * Registers the forecast check as monitoring type 14 named "Prognose". execute creates a new
 * MonitorPrognose, attaches the listener and runs it, and getBasicMonitor returns a fresh monitor
 * without a listener. check returns null, so no configuration dialog is shown.
 */
package frontoffice.Database.Monitoring.Prognose;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypePrognose extends MonitoringType implements Serializable {


    private static final long serialVersionUID = -2174960887698196369L;

    public MonitoringTypePrognose(DBFactory factory) {
        super(factory);
    }

    public int getType() {
        return 14;
    }

    public String getName() {
        return "Prognose";
    }

    public void execute(Monitoring monitoring, MonitoringListener listener) throws Exception {
        MonitorPrognose monitor = new MonitorPrognose(monitoring);
        monitor.setListener(listener);
        monitor.execute();
    }

    public BasicMonitor getBasicMonitor(Monitoring monitoring) {
        MonitorPrognose monitor = new MonitorPrognose(monitoring);
        return monitor;
    }

    public JDialog check(JFrame frame, Monitoring monitoring) {
        return null;
    }

    public String getToolTip() {
        return "Überwacht die Abweichung des Lastprofils von einer vorgegebenen Prognosekurve";
    }

    /**
     * Built on the first call and cached in the inherited eventTypes field; it lists the channel
     * event types 25, 23 and 24 that MonitorPrognose writes.
     */
    public int[] eventTypes() {
        if (eventTypes == null) {
            eventTypes = new int[]{25,
                                   23,
                                   24
                                   };
        }
        return eventTypes;
    }

}
