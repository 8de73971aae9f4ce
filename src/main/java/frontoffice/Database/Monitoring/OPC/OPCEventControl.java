/*
 * Keeps one shared controller that ties changed OPC database objects to a single monitoring of
 * type 12 for a source job id. getMonitoring finds that monitoring or creates it together with a
 * daily job at 00:00. objectChanged adds monitoring objects for objects not yet monitored, then
 * starts or refreshes a MonitorExecThread. execute runs the type's check over the monitoring with
 * no listener; the type and the monitoring are loaded lazily and cached in fields.
 */
package frontoffice.Database.Monitoring.OPC;

import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Service.Job;

/**
 * OPC Events verarbeiten
 *
 */
public class OPCEventControl {

    DBFactory factory=null;
    /**
     * Single instance handed out by getDefault.
     */
    static OPCEventControl opcEventControl = null;
    MonitoringTypeOPCVariable monitoringTypeOPCVariable=null;
    Monitoring monitoring=null;
    long sourceJobID=0;
    MonitorExecThread monitorExecThread=null;

    /**
     * OPCEventControl Konstruktor
     *
     * @param factory DBFactory
     * @param sourceJobID long
     */
    private OPCEventControl(DBFactory factory, long sourceJobID) {
        this.factory = factory;
        this.sourceJobID=sourceJobID;
    }

    /**
     * OPCEventControl getDefault
     *
     * @return OPCEventControl
     */
    public static OPCEventControl getDefault(DBFactory factory, long sourceJobID) {
        // Only the first call creates the instance; the factory and sourceJobID passed on later
        // calls are ignored.
        if (opcEventControl == null) {
            opcEventControl = new OPCEventControl(factory,sourceJobID);
        }
        return opcEventControl;
    }

    /**
     * MonitoringTypeOPCVariable getMonitoringTypeOPCVariable
     *
     * @return MonitoringTypeOPCVariable
     */
    public MonitoringTypeOPCVariable getMonitoringTypeOPCVariable() {
        if (monitoringTypeOPCVariable==null) {
            // The cast assumes type 12 is registered as a MonitoringTypeOPCVariable; any other
            // type raises ClassCastException.
            this.monitoringTypeOPCVariable = (MonitoringTypeOPCVariable) MonitoringType.get(factory,12);
        }
        return monitoringTypeOPCVariable;
    }

    /**
     * Monitoring getMonitoring
     *
     * @return Monitoring
     */
    public Monitoring getMonitoring() {
        if (monitoring==null) {
            monitoring = getMonitoringTypeOPCVariable().getMonitoring(sourceJobID);
            if (monitoring==null) {
                try {
                    // The field is set as soon as createMonitoring returns, so if a later step
                    // throws, this object stays cached and later calls do not create it again. If
                    // createMonitoring itself throws, the field stays null and the next call tries
                    // again.
                    monitoring = getMonitoringTypeOPCVariable().createMonitoring();
                    monitoring.setName("OPC");
                    monitoring.setDescription("Reception ID: "+sourceJobID);
                    monitoring.setSourceJobID(sourceJobID);
                    monitoring.store();

                    // A job is only created when none exists for the monitoring; it runs daily at
                    // 00:00 with no computer set.
                    Job job = Job.get(factory,monitoring);
                    if (job==null) {
                        job = factory.createJob(monitoring);
                        job.setComputer(null);
                        job.setPeriod(Job.JOB_DAILY);
                        job.setHour(0);
                        job.setMinute(0);
                        job.store();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return monitoring;
    }

    /**
     * Informiere OPCEventController über Objektänderung
     *
     * @param object DBObject
     */
    public void objectChanged(DBObject object) {
        try {
            MonitoringObject monitoringObject = getMonitoring().get(object);
            // Only objects not yet monitored are added; for an OPC variable each sub variable is
            // added as well, without first checking whether it is already present.
            if (monitoringObject==null) {                                   // New Object
                monitoringObject = createMonitoringObject(object);
                if (object instanceof OPCVariable) {                        // Also Create SubVariables
                    for(OPCVariable subVariable: ((OPCVariable)object).allSubOPCVariables()) {
                        monitoringObject = createMonitoringObject(subVariable);
                    }
                }
            }
            // A new thread is started when none exists or the previous one is no longer active;
            // otherwise the running thread is asked to refresh.
            if ((monitorExecThread==null)||(!monitorExecThread.isActive())) {
                monitorExecThread = new MonitorExecThread(this);
                monitorExecThread.start();
            } else {
                monitorExecThread.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Monitoring Object anlegen
     *
     * @param object DBObject
     * @throws Exception Exceptionklasse
     * @return MonitoringObject
     */
    public MonitoringObject createMonitoringObject(DBObject object) throws Exception {
        MonitoringObject monitoringObject = getMonitoring().createMonitoringObject();
        int sortNo=0;
        // The new sort number is one above the highest existing one, e.g. existing 3, 7 and 5 give
        // 8; with no existing objects it is 1.
        for (MonitoringObject existing: getMonitoring().monitoringObjects()) {
            if (existing.getSortNo()>sortNo) {
                sortNo = existing.getSortNo();
            }
        }
        monitoringObject.setName(object.getName());
        monitoringObject.setDBObject(object);
        sortNo++;
        monitoringObject.setSortNo(sortNo);
        monitoringObject.store();
        return monitoringObject;
    }

    /**
     * OPC Ereignisse prüfen
     *
     */
    public void execute() {
        try {
            // Runs with a null listener; any exception is printed and not passed to the caller.
            getMonitoringTypeOPCVariable().execute(getMonitoring(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
