package frontoffice.Database.Monitoring.OPC;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * MonitoringTypeOPCVariable
 *
 */

public class MonitoringTypeOPCVariable extends MonitoringType {

    private static final long serialVersionUID = -3894604757304481192L;

    /**
     * MonitoringTypeOPCVariable constructor
     *
     * @param factory DBFactory
     */
    public MonitoringTypeOPCVariable(DBFactory factory) {
        super(factory);
    }

    /**
     * Liefert den Typ der Überwachung
     *
     * @return int
     */
    public int getType() {
        // OPCEventControl looks up this type with MonitoringType.get(factory, 12) and casts the
        // result. The number must stay the same in both places.
        return 12;
    }

    /**
     * Liefert den Namen des Typs als String
     *
     * @return String
     */
    public String getName() {
        return "MSL3 Ereignisse";
    }

    /**
     * Durchführung der Überwachung
     *
     * @param monitoring Überwachung
     * @param listener Listener
     * @throws Exception Fehler der Exceptionklasse
     */
    public void execute(Monitoring monitoring, MonitoringListener listener) throws Exception {
        // A new monitor is built for each run. The listener may be null, because
        // OPCEventControl.execute passes null.
        MonitorOPCVariable monitor = new MonitorOPCVariable(monitoring);
        monitor.setListener(listener);
        monitor.execute();
    }

    /**
     * Liefert den Speziellen Überwachungstyp
     *
     * @param monitoring Monitoring
     * @return BasicMonitor
     */
    public BasicMonitor getBasicMonitor(Monitoring monitoring) {
        MonitorOPCVariable monitor = new MonitorOPCVariable(monitoring);
        return monitor;
    }

    /**
     * Aufruf der Konfiguration
     *
     * @param frame JFrame
     * @param monitoring Monitoring
     * @return JDialog
     */
    public JDialog check(JFrame frame, Monitoring monitoring) {
        // No configuration dialog exists for this type.
        return null;
    }

    /**
     * Liefert den Tooltip
     *
     * @return String
     */
    public String getToolTip() {
        return "";
    }

    /**
     * Liefert alle Ereignistypen die dieser Überwachungstyp erzeugen kann
     *
     * @return int[]
     */
    public int[] eventTypes() {
        if (eventTypes == null) {
            // The only event type of this monitoring. The array is built on the first call and
            // reused afterwards.
            eventTypes = new int[]{21};
        }
        return eventTypes;
    }

}
