/*
 * Registers the load-profile min/max check as monitoring type 8. execute builds a fresh
 * MonitorMinMaxMeasureLP, attaches the listener and runs it, while getBasicMonitor returns a new
 * monitor without a listener. check returns null, so no configuration dialog is offered.
 */
package frontoffice.Database.Monitoring.MeasureLP;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MonitoringTypeMinMaxMeasureLP extends MonitoringType implements Serializable {


    private static final long serialVersionUID = -2174961887691196369L;

    public MonitoringTypeMinMaxMeasureLP(DBFactory factory) {
        super(factory);
    }

    public int getType() {
        return 8;
    }

    public String getName() {
        return "MinMax LP Messstellen";
    }

    public void execute(Monitoring monitoring, MonitoringListener listener) throws Exception {
        MonitorMinMaxMeasureLP monitor = new MonitorMinMaxMeasureLP(monitoring);
        monitor.setListener(listener);
        monitor.execute();
    }

    public BasicMonitor getBasicMonitor(Monitoring monitoring) {
        MonitorMinMaxMeasureLP monitor = new MonitorMinMaxMeasureLP(monitoring);
        return monitor;
    }

    public JDialog check(JFrame frame, Monitoring monitoring) {
        return null;
    }

    public String getToolTip() {
        return "Üerwacht die Abweichung von mittleren Lastprofil";
    }

    /**
     * Built on the first call and cached in the inherited eventTypes field, listing OK 18, min 16
     * and max 17, the types the monitor writes.
     */
    public int[] eventTypes() {
        if (eventTypes == null) {
            eventTypes = new int[]{18,
                                   16,
                                   17};
        }
        return eventTypes;
    }

}
