/*
 * Provides the shared database layer: concrete subclasses implement the abstract connection, SQL
 * execution, bulk store and data-package methods, while this class supplies create, find and list
 * helpers that pass itself to each domain type's static find and getAll methods. It also keeps
 * in-memory caches of device locations, location-device pairs and lookup maps. deviceLocations and
 * allDeviceLocations call the subclass's reloadLocationDeviceChannels when their cache is missing,
 * flagged for reload or older than twelve hours. The filter methods walk these lists and test each
 * field with a case-insensitive prefix pattern where '*' is a wildcard and an empty field matches
 * everything. The monitored-device list, the default calendar and the service and sync flags are
 * static and shared by all factory instances, and resetAllLists drops the instance caches so the
 * next access rebuilds them.
 */
package frontoffice.Database;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.Analyses;
import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Common.DBNetFile;
import frontoffice.Database.Common.DWDCity;
import frontoffice.Database.Common.Picture;
import frontoffice.Database.Common.Template;
import frontoffice.Database.Common.Wohnung;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.DBBuffer;
import frontoffice.Database.Communication.DBModem;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.DataTable;
import frontoffice.Database.Communication.DataTableRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.Communication.LocationChannelFilter;
import frontoffice.Database.Communication.LocationDevice;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.Communication.LocationFilter;
import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.Communication.SV9State;
import frontoffice.Database.Curve.CurveGroup;
import frontoffice.Database.DBActivity.DBWatchJob;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterFilter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.Meter.MeterTypeMeter;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.QR.QRCode;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.NameRight;
import frontoffice.Database.Security.WebSession;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobRequest;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureDataSourceFilter;
import frontoffice.Database.Structure.StructureFilter;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.Structure.StructureFunctionFilter;
import frontoffice.Database.Structure.StructureValue;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Subclasses name the concrete database through getDBType; the only type this class branches on is
 * WEB, in deviceLocations.
 */
public abstract class DBFactory {

    private static final long serialVersionUID = 7601945187284382615L;

    /**
     * Codes for the database kinds that getDBType returns; WEB makes deviceLocations skip the
     * twelve-hour cache and reload on every call.
     */
    public final static int MYSQL = 1;

    public final static int MSSQL = 3;

    public final static int WEB = 4;

    protected int dbType = MYSQL;

    protected String user = null;

    protected String password = null;

    protected String host = "localhost";

    /**
     * The logged-in user of this factory, null until setDBUser is called; createWebSession and
     * dbChartForUser use it, and getDefaultUser falls back to it when user 1 cannot be loaded.
     */
    private DBUser dbUser = null;

    /**
     * Only read and written through getLastUse and setLastUse; nothing in this class updates it on
     * its own.
     */
    long lastUse = 0;

    /**
     * Per-instance time of the last monitoredDevices call in epoch milliseconds. It is set on
     * every call, not only on a reload, so the 15-minute refresh happens only after a quarter hour
     * with no call from this instance.
     */
    long monitorDeviceCallTime = 0;

    /**
     * Static flags, so one setter call changes the value for every factory in the JVM; this class
     * itself only stores and returns them.
     */
    static boolean synStoreActive = false;

    static boolean isServiceActive = false;

    /**
     * Epoch-millisecond mark compared with now minus twelve hours in deviceLocations and
     * allDeviceLocations; this class never assigns it. With the initial 0 the test is true, so the
     * first access triggers reloadLocationDeviceChannels.
     */
    protected long locationDeviceChannelsReload = 0l;

    /**
     * Static, so all factory instances share one monitored-device list while each keeps its own
     * monitorDeviceCallTime; null means not loaded yet.
     */
    static ArrayList<Device> monitoredDeviceList = null;

    /**
     * Cached location, device and channel triples; removeDeviceLocation drops the entries of a
     * removed location from it.
     */
    ArrayList<LocationDeviceChannel> locationDeviceChannelList = null;

    /**
     * The two cached location lists read by allDeviceLocations and deviceLocations.
     * createDeviceLocation appends to both and removeDeviceLocation removes from both, so both
     * must be non-null before a location is created.
     */
    DBObjectList<DeviceLocation> allDeviceLocationList = null;

    DBObjectList<DeviceLocation> deviceLocationList = null;

    /**
     * Starts true, so the first allDeviceLocations and allLocationDevices calls reload. This class
     * only reads it, and while it stays true allLocationDevices rebuilds its list on every call.
     */
    boolean locationDeviceChannelHasToReload = true;

    /**
     * allLocationDevices polls this flag and waits while it is true; this class never sets it.
     */
    boolean reloadLocationDeviceChannelsActive = false;

    /**
     * Lookup maps keyed by register number or id, read through the getters near the end of the
     * class. This class never fills them, and resetAllLists sets them to null.
     */
    HashMap<Integer, Channel> channelRegisterMap = new HashMap<Integer, Channel>();

    HashMap<Long, Channel> allChannelsMap = new HashMap<Long, Channel>();

    HashMap<Long, Device> allDevicesMap = new HashMap<Long, Device>();

    HashMap<Long, MeasureType> measureTypeMap = new HashMap<Long, MeasureType>();

    /**
     * Konstruktor
     */
    public DBFactory(String host, String user, String password) throws Exception {
        // Only stores the credentials and the host; no connection is opened and nothing is checked
        // here.
        this.user = user;
        this.password = password;
        this.host = host;
    }

    /**
     * Reads the static flag, so the answer is the same for every factory instance.
     */
    public static boolean isSynStoreActive() {
        return synStoreActive;
    }

    public static void setSynStoreActive(boolean pSynStoreActive) {
        synStoreActive = pSynStoreActive;
    }

    /**
     * Replaces the current user without any check; createWebSession and dbChartForUser pick up the
     * new value on their next call.
     */
    public void setDBUser(DBUser dbUser) throws Exception {
        this.dbUser = dbUser;
    }

    public DBUser getDBUser() {
        return dbUser;
    }

    /**
     * Liefert den Benutzer mit der ID 1, sonst den aktuellen Benutzer.
     */
    public DBUser getDefaultUser() {
        // An exception from DBUser.get is printed and swallowed, so a failed query also falls back
        // to dbUser. The result is null if user 1 is missing and setDBUser was never called.
        DBUser user = null;
        try {
            user = DBUser.get(this, 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user == null) {
            user = dbUser;
        }
        return user;
    }

    public String getHost() throws Exception {
        return host;
    }

    public String getUserName() {
        return user;
    }

    public void setUserName(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public abstract Connection getConnection() throws Exception;

    public abstract boolean isValid() throws Exception;

    /**
     * deviceLocations calls this on every call to choose between a fresh load for WEB and the
     * twelve-hour cache.
     */
    public abstract int getDBType() throws Exception;

    public abstract void synStore(DBObjectList<DBObject> list) throws Exception;

    public abstract void synStoreDelete(DBObject dbObject) throws Exception;

    public abstract void setConnectOk(boolean connectOk) throws Exception;

    public abstract void doStatement(String sql) throws Exception;

    public abstract DBTool getDBTool() throws Exception;

    public abstract long executeInsert(DBObject dbObject, String sql, Object[] params) throws Exception;

    public abstract int executeUpdate(DBObject dbObject, String sql, Object[] params) throws Exception;

    public abstract int executeUpdate(String sql, Object[] params) throws Exception;

    public abstract int executeUpdateBlob(DBObject dbObject, String sql, Object[] params) throws Exception;

    public abstract void reload(DBObject dbObject, String sql, Long id) throws Exception;

    public abstract void storeList(DBObjectList<DBObject> list) throws Exception;

    public abstract <T extends DBObject> DBObjectList<T> getSelect(Class<T> clazz, DBObject dbObject, String sql,
            Object[] params) throws Exception;

    public abstract <T extends DBObject> DBObjectList<T> getSelect(Class<T> clazz, DBObject dbObject, String sql,
            Object[] params, int limit) throws Exception;

    public abstract <T extends DBObject> DBObjectList<T> getSelectAll(Class<T> clazz, DBObject dbObject, String sql,
            Object[] params) throws Exception;

    public abstract ArrayList<Integer> getIntegerSelect(String sql, Object[] params) throws Exception;

    public abstract ArrayList<TimeValue> getTVSelect(String sql, Object[] params) throws Exception;

    public abstract ArrayList<TimeValue> getTVSelectSmall(String sql, Object[] params) throws Exception;

    public abstract ArrayList<ChannelDataSet> channelDataSets(Device device, int type, long from, long till)
            throws Exception;

    public abstract TimeValue getTimeValue(DBObject dbObject, String sql, Object[] params) throws Exception;

    public abstract long getSelectTime(String sql, Object[] params) throws Exception;

    public abstract double getSelectValue(String sql, Object[] params) throws Exception;

    public abstract long getSelectID(String sql) throws Exception;

    public abstract DBObject getSelectObject(DBObject dbObject, String sql, Object[] params) throws Exception;

    public abstract String getSchema() throws Exception;

    public abstract String getSelectString(String sql, Object[] params) throws Exception;

    public abstract DataPackage getDataPackage(Device device, int type, long from, long till) throws Exception;

    public abstract void storeDataPackage(DataPackage dataPackage) throws Exception;

    public abstract void storeDataPackageAdd(DataPackage dataPackage) throws Exception;

    public abstract void closeAllConnections() throws Exception;

    public abstract void changeSystemPassword(String newPassword) throws Exception;

    public abstract void storeDataSet(DataSet dataSet) throws Exception;

    public abstract void storeChannelData(ChannelData channelData) throws Exception;

    public abstract ChannelDataSet getChannelDataSet(Channel myChannel, long myTime, long till, long interval)
            throws Exception;

    public abstract ChannelDataSet getChannelDataSetStart(Channel channel, long from, long till) throws Exception;

    public abstract ChannelDataSet getChannelDataSetEnd(Channel channel, long from, long till) throws Exception;

    /**
     * The unfiltered list that locationDeviceChannels(LocationChannelFilter) returns for a null or
     * inactive filter and otherwise uses as the input to its filter loop.
     */
    public abstract ArrayList<LocationDeviceChannel> locationDeviceChannels() throws Exception;

    /**
     * deviceLocations and allDeviceLocations call this when their caches are missing or stale.
     * They print and ignore any exception it throws and then return whatever list is cached.
     */
    public abstract ArrayList<LocationDeviceChannel> reloadLocationDeviceChannels() throws Exception;

    /**
     * Zero maps to null rather than to a zero value. Any other value is converted from the exact
     * binary double and rounded half-up to 8 decimals, e.g. 0.1 gives 0.10000000 and 2/3 gives
     * 0.66666667.
     */
    protected BigDecimal getBigDeci(double value) {
        if (value == 0.) {
            return null;
        }
        BigDecimal myDec = new BigDecimal(value);
        myDec = myDec.setScale(8, BigDecimal.ROUND_HALF_UP);
        return myDec;
    }

    /**
     * Integer variant: zero also maps to null, and any other value, such as 5, becomes an unscaled
     * BigDecimal 5.
     */
    protected BigDecimal getBigDeci(int value) {
        if (value == 0) {
            return null;
        }
        BigDecimal myDec = new BigDecimal(value);
        return myDec;
    }

    public abstract long getDBVersionFirst() throws Exception;

    public abstract long getDBVersion() throws Exception;

    public abstract void setDBVersion(long version) throws Exception;

    /**
     * Funktion zum Pruefen der ID Nummern
     */
    public abstract void checkMSSQLID() throws Exception;

    /**
     * Bereitet eine Liste von Kanälen vor die ueberwacht werden sollen
     */
    public ArrayList<Channel> monitoredChannels(Device device) throws Exception {
        // Returns an empty list when the device is not in the monitored-device list, and contains
        // relies on the device's equals. The call to monitoredDevices may reload that list and
        // also renews its 15-minute timer.
        ArrayList<Channel> list = new ArrayList<Channel>();
        if (monitoredDevices().contains(device)) {
            for (Channel c : device.channels()) {
                // Kanaele ohne Grenzwerte werden nicht ueberwacht
                if ((int) (c.getMinValue() * 100000.) == 0 && (int) (c.getMaxValue() * 100000.) == 0) {
                    continue;
                }
                list.add(c);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Returns false to suppress an event when the previous event has the same type and is younger
     * than the retry time in minutes. Example: retry 5 gives 300000 ms, so a same-type event 2
     * minutes old yields false, while a different type or one 6 minutes old yields true. No
     * previous event, or a retry time of 0, always yields true.
     */
    public boolean checkEvent(Monitoring monitoring, MonitoringEvent lastEvent, int type) {
        boolean ret = true;
        if (lastEvent != null && monitoring.getRetryTime() > 0) {
            long retry = monitoring.getRetryTime() * 60 * 1000;
            if (lastEvent.getType() == type && System.currentTimeMillis() - lastEvent.getTimeStamp() < retry) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Clears the static list, so every factory instance reloads it on its next monitoredDevices
     * call.
     */
    public void delMonitoredDevicesList() {
        monitoredDeviceList = null;
    }

    /**
     * Reloads through Device.getMonitoredDevices when nothing is cached or more than 900000 ms (15
     * minutes) have passed since this instance's previous call. The stamp is renewed afterwards on
     * every call, whether or not a reload happened.
     */
    public ArrayList<Device> monitoredDevices() throws Exception {
        if (monitoredDeviceList == null || System.currentTimeMillis() - monitorDeviceCallTime > 15 * 60 * 1000) {
            monitoredDeviceList = Device.getMonitoredDevices(this);
        }
        monitorDeviceCallTime = System.currentTimeMillis();
        return monitoredDeviceList;
    }

    /**
     * ******************************************************************** Methoden fuer Wohnung
     * *********************************************************************
     */
    public Wohnung createWohnung() throws Exception {
        // Like the other create methods in this class, this only constructs the object bound to
        // this factory and makes no store call. The find methods return whatever the domain
        // class's static find yields for the name.
        Wohnung wohnung = new Wohnung(this);
        return wohnung;
    }

    public Wohnung findWohnung(String name) throws Exception {
        Wohnung wohnung = Wohnung.find(this, name);
        return wohnung;
    }

    public DBObjectList<Wohnung> wohnungen() throws Exception {
        return Wohnung.getAll(this);
    }

    /**
     * ******************************************************************** Methoden fuer WebSession
     * *********************************************************************
     */
    public WebSession createWebSession() throws Exception {
        // The session is built from the current user rather than from the factory, so it receives
        // null if setDBUser has not been called.
        WebSession webSession = new WebSession(getDBUser());
        return webSession;
    }

    public WebSession findWebSession(String id) throws Exception {
        WebSession webSession = WebSession.find(this, id);
        return webSession;
    }

    public DBObjectList<WebSession> webSessions() throws Exception {
        return WebSession.getAll(this);
    }

    public DBObjectList<WebSession> webSessions(long from, long till) throws Exception {
        return WebSession.getAll(this, from, till);
    }

    public long getLastUse() throws Exception {
        return lastUse;
    }

    public void setLastUse(long lastUse) throws Exception {
        this.lastUse = lastUse;
    }

    /**
     * ******************************************************************** Methoden fuer Job
     * *********************************************************************
     */
    public Monitoring getOrCreateMonitoringWohnung() throws Exception {
        // Ensures that one monitoring of MonitoringType 20 exists and returns it; the type itself
        // must exist. With no monitorings, a new one is stored first, then an active minutely job
        // is built from it and stored, and JOBS_CHANGED is set to true. When monitorings exist,
        // the first in the list is returned and nothing is written.
        Monitoring monitoring = null;
        MonitoringType t = MonitoringType.get(this, 20);
        if (t.monitorings().size() == 0) {
            monitoring = t.createMonitoring();
            monitoring.setName("WohnungsÜberwachung");
            monitoring.setUseTimeRange(false);
            monitoring.store();

            Job job = createJob(monitoring);
            job.setComputer(null);
            job.setPeriod(Job.JOB_MINUTELY);
            job.setDay(0);
            job.setHour(1);
            job.setIsActive(true);
            job.store();

            // The system parameter is written only on the creation path, after both the monitoring
            // and its job are stored.
            SysPara.setValue(this, "JOBS_CHANGED", true);

        } else {
            monitoring = t.monitorings().get(0);
        }
        return monitoring;
    }

    /**
     * The job takes its name from the location, and the caller picks the type. No createJob
     * overload stores anything, so the caller sets the schedule and calls store, as
     * getOrCreateMonitoringWohnung does.
     */
    public Job createJob(DeviceLocation deviceLocation, int jobType) throws Exception {
        Job job = new Job(this);
        job.setType(jobType);
        job.setDeviceLocation(deviceLocation);
        job.setName(deviceLocation.getName());
        return job;
    }

    /**
     * Copies both name and description from the device; the other overloads copy only the name.
     */
    public Job createJob(Device device, int jobType) throws Exception {
        Job job = new Job(this);
        job.setName(device.getName());
        job.setDescription(device.getDescription());
        job.setType(jobType);
        job.setDevice(device);
        return job;
    }

    /**
     * This overload and the next two fix the job type from the argument's kind (import job,
     * monitoring, report) and link that object; only the device and location variants take the
     * type from the caller.
     */
    public Job createJob(ImportJob importJob) throws Exception {
        Job job = new Job(this);
        job.setType(Job.JOBTYPE_IMPORTJOB);
        job.setImportJob(importJob);
        job.setName(importJob.getName());
        return job;
    }

    public Job createJob(Monitoring monitoring) throws Exception {
        Job job = new Job(this);
        job.setType(Job.JOBTYPE_MONITORING);
        job.setMonitoring(monitoring);
        job.setName(monitoring.getName());
        return job;
    }

    public Job createJob(Report report) throws Exception {
        Job job = new Job(this);
        job.setType(Job.JOBTYPE_REPORT);
        job.setReport(report);
        job.setName(report.getName());
        return job;
    }

    /**
     * Looks the job up by name only; the job type plays no part.
     */
    public Job findJob(String name) throws Exception {
        Job job = Job.find(this, name);
        return job;
    }

    public DBObjectList<Job> jobs() throws Exception {
        return Job.getAll(this);
    }

    /**
     * ******************************************************************** Methoden fuer DBBuffer
     * *********************************************************************
     */
    public DBBuffer createDBBuffer() throws Exception {
        DBBuffer dbBuffer = new DBBuffer(this);
        return dbBuffer;
    }

    /**
     * Looks up by the current serial number, while findNewBySerialNumber goes through
     * DBBuffer.findByNewSerialNumber.
     */
    public DBBuffer findBySerialNumber(String name) throws Exception {
        DBBuffer dbBuffer = DBBuffer.findBySerialNumber(this, name);
        return dbBuffer;
    }

    public DBBuffer findNewBySerialNumber(String name) throws Exception {
        DBBuffer dbBuffer = DBBuffer.findByNewSerialNumber(this, name);
        return dbBuffer;
    }

    public DBObjectList<DBBuffer> dbBuffers() throws Exception {
        return DBBuffer.getAll(this);
    }

    /**
     * Loads all jobs of one type and calls initStatus on each before returning that same list.
     */
    public DBObjectList<Job> jobsInitStatus(int type) throws Exception {
        DBObjectList<Job> list = Job.getAll(this, type);
        for (Job j : list) {
            j.initStatus();
        }
        return list;
    }

    public abstract void initTableID() throws Exception;

    public abstract ArrayList<String> tableNames() throws Exception;

    public abstract long getRowCount(String tableName) throws Exception;

    public abstract void reloadData(DBObject o) throws Exception;

    /**
     * ******************************************************************** Methoden fuer Ratio
     * *********************************************************************
     */
    public Ratio createRatio() throws Exception {
        Ratio ratio = new Ratio(this);
        return ratio;
    }

    public Ratio findRatio(String name) throws Exception {
        Ratio ratio = Ratio.find(this, name);
        return ratio;
    }

    public DBObjectList<Ratio> ratios() throws Exception {
        return Ratio.getAll(this);
    }

    /**
     * Filled only by createCPMedium, so getCPMedium finds only media created through this factory
     * instance. It is not loaded from the database and resetAllLists leaves it as it is.
     */
    HashMap<Long, CPMedium> cpMediumMap = new HashMap<Long, CPMedium>();

    /**
     * Registers the result under the id it has right after CPMedium.create; a later entry with the
     * same id replaces the earlier one.
     */
    public CPMedium createCPMedium(ClearingPoint clearingPoint, Medium medium) throws Exception {
        CPMedium m = CPMedium.create(clearingPoint, medium);
        cpMediumMap.put(m.getid(), m);
        return m;
    }

    /**
     * Returns null for any id that was not registered through createCPMedium on this instance.
     */
    public CPMedium getCPMedium(long id) throws Exception {
        return cpMediumMap.get(id);
    }

    /**
     * ******************************************************************** Methoden fuer ImportJob
     * *********************************************************************
     */
    public ImportJob createImportJob() throws Exception {
        ImportJob importJob = new ImportJob(this);
        return importJob;
    }

    public ImportJob findImportJob(String name) throws Exception {
        ImportJob importJob = ImportJob.find(this, name);
        return importJob;
    }

    public DBObjectList<ImportJob> importJobs() throws Exception {
        return ImportJob.getAll(this);
    }

    /**
     * ******************************************************************** **********************
     * Methoden Secure DB
     * ********************************************************************* ----------------------
     * NameRight
     * -----------------------------------------------------------------------------
     */
    public NameRight createNameRight() throws Exception {
        NameRight nameRight = new NameRight(this);
        return nameRight;
    }

    public NameRight findNameRight(String name) throws Exception {
        NameRight nameRight = NameRight.find(this, name);
        return nameRight;
    }

    public DBObjectList<NameRight> nameRights() throws Exception {
        return NameRight.getAll(this);
    }

    /**
     * Liefert den Computer dieses Rechners und legt ihn an, falls er noch nicht existiert.
     */
    public Computer getComputer() throws RemoteException {
        // Looks up the computer by both the host name and the IP address from Toolbox.getHost(),
        // and stores a new one only when both are non-null and no match exists. Any exception is
        // printed and swallowed, so the result can be null even though the signature declares
        // RemoteException.
        Computer computer = null;
        try {
            InetAddress inetAddress = Toolbox.getHost();
            String name = inetAddress.getHostName();
            String ip = inetAddress.getHostAddress();
            computer = this.findComputer(name, ip);
            if (ip != null && name != null && computer == null) {
                computer = this.createComputer();
                computer.setName(name);
                computer.setIP(ip);
                computer.store();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return computer;
    }

    public OPCVariable createOPCVariable() throws Exception {
        OPCVariable v = new OPCVariable(this);
        return v;
    }

    public DBObjectList<OPCVariable> opcVariables() throws Exception {
        return OPCVariable.getAll(this);
    }

    /**
     * ******************************************************************** Methoden fuer Modem
     * *********************************************************************
     */
    public DBModem createDBModem() throws Exception {
        DBModem dbModem = new DBModem(this);
        return dbModem;
    }

    public DBModem findDBModem(String name) throws Exception {
        DBModem dbModem = DBModem.find(this, name);
        return dbModem;
    }

    public DBObjectList<DBModem> dbModems() throws Exception {
        return DBModem.getAll(this);
    }

    public FactorGroup createFactorGroup() throws Exception {
        FactorGroup factorGroup = new FactorGroup(this);
        return factorGroup;
    }

    public FactorGroup findFactorGroup(String name) throws Exception {
        FactorGroup factorGroup = FactorGroup.find(this, name);
        return factorGroup;
    }

    public DBObjectList<FactorGroup> factorGroups() throws Exception {
        return FactorGroup.getAll(this);
    }

    public GradTag createGradTag() throws Exception {
        GradTag factorGroup = new GradTag(this);
        return factorGroup;
    }

    public GradTag findGradTag(String name) throws Exception {
        GradTag factorGroup = GradTag.find(this, name);
        return factorGroup;
    }

    public DBObjectList<GradTag> gradTags() throws Exception {
        return GradTag.getAll(this);
    }

    public CurveGroup createCurveGroup() throws Exception {
        CurveGroup curveGroup = new CurveGroup(this);
        return curveGroup;
    }

    public CurveGroup findCurveGroup(String name) throws Exception {
        CurveGroup curveGroup = CurveGroup.find(this, name);
        return curveGroup;
    }

    public DBObjectList<CurveGroup> curveGroups() throws Exception {
        return CurveGroup.getAll(this);
    }

    /**
     * Sucht das Objekt im Eingangs- (Netz -1000000) bzw. Ausgangsnetz (Netz -10000000).
     */
    public InOutObject getInOutObject(long id, boolean in) throws Exception {
        // Scans the net's InOutObjects one by one and returns the first with a matching id.
        // Example: in = true selects net -1000000. Null comes back when that net does not exist or
        // holds no object with the id.
        long netId;
        InOutObject ret = null;
        netId = 0;
        if (in) {
            netId -= 1000000;
        } else {
            netId -= 10000000;
        }
        Net net = Net.get(this, netId);
        if (net != null) {
            for (InOutObject o : net.inOutObjects()) {
                if (o.getid() == id) {
                    ret = o;
                    break;
                }
            }
        }
        return ret;
    }

    public Picture createPicture() throws Exception {
        Picture picture = new Picture(this);
        return picture;
    }

    public Picture findPicture(String name) throws Exception {
        Picture factorGroup = Picture.find(this, name);
        return factorGroup;
    }

    public DBObjectList<Picture> pictures() throws Exception {
        return Picture.getAll(this);
    }

    /**
     * Wandelt den Text in Grossbuchstaben um, laesst aber das Wort exept nach Leerzeichen oder Komma unveraendert.
     */
    public synchronized static String getUpper(String text, String exept) {
        // Example with exept "as": "select a as x" first becomes "SELECT A AS X" and then "SELECT
        // A as X". The method is synchronized on the class, so all callers run it one at a time;
        // exept must not be null.
        String ret = text.toUpperCase();
        ret = Toolbox.replace(ret, " " + exept.toUpperCase(), " " + exept);
        ret = Toolbox.replace(ret, "," + exept.toUpperCase(), "," + exept);
        return ret;
    }

    /**
     * Prints each element as index, ".:" and value followed by a space, then ends the line;
     * {"a","b"} gives "0.:a 1.:b ". The array must not be null.
     */
    public static void printObjects(Object[] o) {
        for (int i = 0; i < o.length; i++) {
            FODebug.print(i + ".:" + o[i] + " ");
        }
        FODebug.println();
    }

    /**
     * Builds one column per channel in list order and one row per distinct timestamp, merging rows
     * across channels through the table's map. Example: channel A with values at t1 and t2 and
     * channel B only at t2 give row t1 with only slot 0 set and row t2 with both slots set.
     * rawData picks the stored value over the corrected one.
     */
    public DataTable getDataTable(DBObjectList<Channel> list, long from, long till, boolean rawData) throws Exception {
        DataTable dataTable = new DataTable(list);
        DataTableRow row = null;
        int size = list.size();
        ArrayList<ChannelDataSet> dataList = null;
        int i = 0;
        for (Channel channel : list) {
            dataList = channel.channelDataSets(from, till);
            for (ChannelDataSet set : dataList) {
                row = dataTable.getMap().get(set.getTimeStamp());
                if (row == null) {
                    row = new DataTableRow(set.getTimeStamp(), size);
                    dataTable.getMap().put(set.getTimeStamp(), row);
                }
                if (rawData) {
                    row.getValue()[i] = set.getValue();
                } else {
                    row.getValue()[i] = set.getCorrectedValue();
                }
            }
            // The column index advances once per channel, even when a channel has no data, so the
            // columns stay aligned with the channel list.
            i++;
        }
        return dataTable;
    }

    /**
     * Builds a new list on each call with one LocationDevice per device per location. Unlike
     * allLocationDevices it keeps no cache, though allDeviceLocations may still trigger a reload.
     */
    public ArrayList<LocationDevice> locationDevices() throws Exception {
        ArrayList<LocationDevice> list = new ArrayList<LocationDevice>();
        LocationDevice locationDevice = null;
        for (DeviceLocation dl : this.allDeviceLocations()) {
            for (Device d : dl.devices()) {
                locationDevice = new LocationDevice(dl, d);
                list.add(locationDevice);
            }
        }
        return list;
    }

    /**
     * One MeterTypeMeter per meter per meter type, rebuilt from MeterType.getAll on every call.
     */
    public ArrayList<MeterTypeMeter> meterTypeMeters() throws Exception {
        ArrayList<MeterTypeMeter> list = new ArrayList<MeterTypeMeter>();
        MeterTypeMeter meterTypeMeter = null;
        for (MeterType dl : this.meterTypes()) {
            for (Meter d : dl.meters()) {
                meterTypeMeter = new MeterTypeMeter(dl, d);
                list.add(meterTypeMeter);
            }
        }
        return list;
    }

    /**
     * Prueft ohne Beachtung der Gross-/Kleinschreibung, ob sGeraet mit dem Filter beginnt; '*' steht fuer beliebige
     * Zeichen. Ein leerer Filter passt immer.
     */
    private boolean check(String sFilter, String sGeraet) {
        // Example: filter "ab*c" becomes the regex "AB.*C.*", which matches "abc" and "ABxC12" but
        // not "xabc", because Pattern.matches must cover the whole value. Other filter characters
        // are not escaped, so '.' or '(' keep their regex meaning. A null or empty value with a
        // non-empty filter gives false.
        boolean ret = false;
        if (sFilter == null || sFilter.length() == 0) {
            ret = true;
        } else {
            if (sGeraet == null || sGeraet.length() == 0) {
                ret = false;
            } else {
                ret = Pattern.matches(sFilter.toUpperCase().replaceAll("\\*", "\\.\\*") + ".*", sGeraet.toUpperCase());
            }
        }
        return ret;
    }

    /**
     * Wie check, der Filter darf aber mehrere durch ';' getrennte Muster enthalten.
     */
    private boolean checkDeviceName(String sFilter, String sGeraet) {
        // The filter is split only when ';' occurs after the first position; otherwise, including
        // a filter that starts with ';', it is used as one pattern exactly like check. With
        // "pump*;hk" the name "Pumpe 1" matches the first token and "HK2" the second, and the loop
        // stops at the first match.
        MyTokenizer m;
        boolean ret = false;
        if (sFilter == null || sFilter.length() == 0) {
            ret = true;
        } else {
            if (sGeraet == null || sGeraet.length() == 0) {
                ret = false;
            } else {
                if (sFilter != null && sFilter.indexOf(";") > 0) {
                    m = new MyTokenizer(sFilter);
                    for (String n : m.values()) {
                        ret = Pattern.matches(n.toUpperCase().replaceAll("\\*", "\\.\\*") + ".*", sGeraet.toUpperCase());
                        if (ret) {
                            break;
                        }
                    }
                } else {
                    ret = Pattern.matches(sFilter.toUpperCase().replaceAll("\\*", "\\.\\*") + ".*", sGeraet.toUpperCase());
                }
            }
        }
        return ret;
    }

    /**
     * Cache of all location-device pairs, filled by allLocationDevices and also assigned in
     * locationDevices(LocationFilter); resetAllLists sets it to null.
     */
    ArrayList<LocationDevice> listAllLocationDevices = null;

    /**
     * Rebuilds only when nothing is cached or the reload flag is set. This method does not clear
     * the flag, so it rebuilds on every call until other code resets it, and each rebuild calls
     * allDeviceLocations, which may itself reload.
     */
    public ArrayList<LocationDevice> allLocationDevices() throws Exception {
        if (listAllLocationDevices == null || isLocationDeviceChannelHasToReload()) {
            // warten, bis ein laufendes Neuladen beendet ist
            while (reloadLocationDeviceChannelsActive) {
                // Polls every 20 ms with no time limit, so the method continues only after another
                // thread clears the flag.
                Thread.sleep(20);
            }
            // The list is built in a temporary variable and assigned only when complete, so the
            // field never holds a partly filled list from this method. Once set, the list stays
            // cached until resetAllLists clears it or the locations and devices have to be reloaded.
            ArrayList<LocationDevice> listAllLocationDevicesTemp = new ArrayList<LocationDevice>();
            LocationDevice locationDevice = null;
            for (DeviceLocation dl : this.allDeviceLocations()) {
                for (Device d : dl.devices()) {
                    locationDevice = new LocationDevice(dl, d);
                    listAllLocationDevicesTemp.add(locationDevice);
                }
            }
            // A new ArrayList is assigned, so a caller still holding a previously returned list
            // keeps the old contents.
            listAllLocationDevices = new ArrayList<LocationDevice>(listAllLocationDevicesTemp);
        }
        return listAllLocationDevices;
    }

    /**
     * With a filter, every tested field must pass, and empty filter fields pass on their own;
     * without one, the uncached locationDevices() list is returned. The filtered path also
     * refreshes the listAllLocationDevices cache through allLocationDevices. Device types are
     * compared by their numeric type, and the device name may hold several ';'-separated patterns.
     */
    public ArrayList<LocationDevice> locationDevices(LocationFilter filter) throws Exception {
        ArrayList<LocationDevice> list = null;
        FODebug.timing();
        if (filter != null) {
            list = new ArrayList<LocationDevice>();
            listAllLocationDevices = allLocationDevices();
            FODebug.timing("locationDevices filter load");

            l1: for (LocationDevice l : listAllLocationDevices) {

                // The owner name is read from the location's owner before check runs, so each
                // location needs an owner for this test even when the owner filter is empty.
                if (check(filter.getDeviceLocationName(), l.getDeviceLocation().getName()) && check(filter.getCity(), l.getCity()) && check(filter.getPostalCode(),
                        l.getPostalCode()) && check(filter.getStreet(), l.getStreet()) && check(filter.getObjectNo(), l.getObjectNo()) && check(filter.getOwner(),
                                l.getDeviceLocation().getOwner().getName()) && (filter.getDeviceType() == null || filter.getDeviceType().getType() == l.getDevice().getType()) && checkDeviceName(
                                        filter.getDeviceName(), l.getDevice().getName()) && check(filter.getDeviceConnection(), l.getDevice().getDeviceConnection()) && check(
                                                filter.getDeviceAddress(), l.getDevice().getDeviceAddress())) {
                    if (filter.getMedium() == null) {
                        list.add(l);
                    } else {
                        // With a medium filter, the pair is added when any channel of the device
                        // has that medium. continue l1 moves on after the first hit, so a device
                        // with several matching channels is still added only once.
                        for (Channel channel : l.getDevice().channels()) {
                            if (filter.getMedium().equals(channel.getMedium())) {
                                list.add(l);
                                continue l1;
                            }
                        }
                    }
                }
            }
        } else {
            list = locationDevices();
        }
        FODebug.timing("Filer locationDevices ready: ");
        return list;
    }

    /**
     * Three cases. A filter without a meter type scans all types and tests name, number, city,
     * postal code, street and object number. A filter with a meter type scans only that type and
     * tests name and number alone, so filter type T, name "W*" and city "X" returns all meters of
     * T starting with "W" whatever their city. A null filter returns every pair.
     */
    public ArrayList<MeterTypeMeter> meterTypeMeters(MeterFilter filter) throws Exception {
        ArrayList<MeterTypeMeter> list = null;
        if (filter != null && filter.getMeterType() == null) {
            list = new ArrayList<MeterTypeMeter>();
            MeterTypeMeter meterTypeMeter = null;
            for (MeterType dl : this.meterTypes()) {
                for (Meter d : dl.meters()) {
                    if (check(filter.getMeterName(), d.getName()) && check(filter.getMeterNumber(), d.getMeterNumber()) && check(filter.getCity(), d.getCity())
                            && check(filter.getPostalCode(), d.getPostalCode()) && check(filter.getStreet(), d.getStreet()) && check(filter.getObjectNo(),
                                    d.getObjectNo())) {
                        if (filter.getMedium() == null) {
                            meterTypeMeter = new MeterTypeMeter(dl, d);
                            list.add(meterTypeMeter);
                        } else {
                            if (filter.getMedium().equals(d.getMedium())) {
                                meterTypeMeter = new MeterTypeMeter(dl, d);
                                list.add(meterTypeMeter);
                            }
                        }
                    }
                }
            }
        } else if (filter != null && filter.getMeterType() != null) {
            list = new ArrayList<MeterTypeMeter>();
            MeterTypeMeter meterTypeMeter = null;
            for (Meter d : filter.getMeterType().meters()) {
                if (check(filter.getMeterName(), d.getName()) && check(filter.getMeterNumber(), d.getMeterNumber())) {
                    if (filter.getMedium() == null) {
                        meterTypeMeter = new MeterTypeMeter(filter.getMeterType(), d);
                        list.add(meterTypeMeter);
                    } else {
                        if (filter.getMedium().equals(d.getMedium())) {
                            meterTypeMeter = new MeterTypeMeter(filter.getMeterType(), d);
                            list.add(meterTypeMeter);
                        }
                    }
                }
            }
        } else {
            list = meterTypeMeters();
        }
        return list;
    }

    /**
     * With a filter, keeps the functions whose structure name and own name both pass check; a null
     * filter returns StructureFunction.getAll unchanged.
     */
    public DBObjectList<StructureFunction> structureFunctions(StructureFunctionFilter filter) throws Exception {
        DBObjectList<StructureFunction> list = null;
        if (filter != null) {
            list = new DBObjectList<StructureFunction>();
            for (StructureFunction d : StructureFunction.getAll(this)) {
                if (check(filter.getObjectName(), d.getStructure().getName()) && check(filter.getFunctionName(), d.getName())) {
                    list.add(d);
                }
            }
        } else {
            list = StructureFunction.getAll(this);
        }
        return list;
    }

    /**
     * A null or inactive filter returns the unfiltered list. Otherwise entries pass three stages:
     * location name and owner; then device type, name, connection, address and the effective
     * address; then the channel's meter, names, medium, measure type and IDs. The && chains stop
     * at the first failed test, so later getters are not called for rejected entries.
     */
    public ArrayList<LocationDeviceChannel> locationDeviceChannels(LocationChannelFilter filter) throws Exception {
        ArrayList<LocationDeviceChannel> list = null;
        if (filter != null && filter.isActive()) {
            list = new ArrayList<LocationDeviceChannel>();
            String city = null;
            String postalCode = null;
            String street = null;

            DeviceLocation dl = null;
            Device d = null;
            Channel c = null;
            FODebug.timing();
            ArrayList<LocationDeviceChannel> listAll = this.locationDeviceChannels();
            FODebug.timing("filter 1 locationDeviceChannels");
            for (LocationDeviceChannel ldl : listAll) {
                dl = ldl.getDeviceLocation();
                if (check(filter.getDeviceLocationName(), dl.getName()) && check(filter.getOwner(), dl.getOwner().getName())) {
                    // Effective address: each field starts with the location's value and is
                    // replaced by the device's trimmed value only when the device's field is
                    // non-empty. Example: location city "Ulm", device city " Bonn " and an empty
                    // device postal code give city "Bonn" with the location's postal code.
                    city = dl.getCity();
                    postalCode = dl.getPostalCode();
                    street = dl.getStreet();
                    d = ldl.getDevice();
                    // Adressangaben des Geraets haben Vorrang vor denen des Standorts
                    if (d.getCity() != null && d.getCity().length() > 0) {
                        city = Toolbox.nvl(d.getCity()).trim();
                    }
                    if (d.getPostalCode() != null && d.getPostalCode().length() > 0) {
                        postalCode = Toolbox.nvl(d.getPostalCode()).trim();
                    }
                    if (d.getStreet() != null && d.getStreet().length() > 0) {
                        street = Toolbox.nvl(d.getStreet()).trim();
                    }
                    // A null device-type filter skips the type test; otherwise the numeric types
                    // must be equal.
                    if ((filter.getDeviceType() == null || filter.getDeviceType().getType() == d.getType()) && check(filter.getDeviceName(),
                            d.getName()) && check(filter.getDeviceConnection(), d.getDeviceConnection()) && check(filter.getDeviceAddress(),
                                    d.getDeviceAddress()) && check(filter.getCity(), city) && check(filter.getStreet(), street) && check(filter.getPostalCode(),
                                            postalCode)) {
                        c = ldl.getChannel();
                        // checkMeter also tests the serial numbers of attached M-Bus devices, so a
                        // meter filter can hit a channel whose own meter name differs.
                        if (checkMeter(filter.getMeter(), c) && check(filter.getChannelName(), c.getName()) && check(filter.getShortName(),
                                c.getShortName()) && checkDBObject(filter.getMedium(), c.getMedium()) && checkDBObject(filter.getMeasureType(),
                                        c.getMeasureType()) && check(filter.getAbnahmenID(), c.getAbnahmeStellenID()) && check(filter.getBrennstoffID(),
                                                c.getBrennstoffID()) && check(filter.getObjektNo(), c.getObjektNo())) {
                            list.add(ldl);
                        }
                    }
                }
            }
            FODebug.timing("filter 2 locationDeviceChannels");
        } else {
            FODebug.timing();
            list = this.locationDeviceChannels();
        }
        return list;
    }

    /**
     * A null filter matches anything. Otherwise both objects must be present with equal ids, so a
     * channel without a medium or measure type fails a set filter; equality is by id, not by
     * equals.
     */
    public boolean checkDBObject(DBObject filter, DBObject channel) {
        boolean ret = false;
        if (filter == null) {
            ret = true;
        } else {
            if (filter != null && channel != null && filter.getid() == channel.getid()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Prueft den Zaehlernamen des Kanals und die Seriennummern der zugeordneten M-Bus-Geraete.
     */
    public boolean checkMeter(String meterName, Channel channel) {
        // An empty meter name passes at once through check. Otherwise the M-Bus relations are
        // loaded and each serial number is tested; an exception while loading them is printed and
        // counts as no match.
        boolean ret = false;
        if (check(meterName, channel.getMeterName())) {
            ret = true;
        } else {
            try {
                for (ChannelMBusRel r : channel.channelMBusRels()) {
                    if (check(meterName, r.getMBusDevice().getSerialNr())) {
                        ret = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Appends the new location to both cached lists, so those caches must already be loaded, e.g.
     * by deviceLocations or allDeviceLocations; nothing is stored here.
     */
    public DeviceLocation createDeviceLocation() throws Exception {
        DeviceLocation deviceLocation = new DeviceLocation(this);
        allDeviceLocationList.add(deviceLocation);
        deviceLocationList.add(deviceLocation);
        return deviceLocation;
    }

    public DeviceLocation findDeviceLocation(String name) throws Exception {
        DeviceLocation deviceLocation = DeviceLocation.find(this, name);
        return deviceLocation;
    }

    public DeviceLocation getDefaultDeviceLocation() throws Exception {
        DeviceLocation deviceLocation = DeviceLocation.getDefaultDeviceLocation(this);
        return deviceLocation;
    }

    /**
     * getSecFactory returns this field as a DBFactory, so Factory must be a DBFactory subtype;
     * nothing in this class assigns it.
     */
    Factory secFactory = null;

    public DBFactory getSecFactory() throws Exception {
        return secFactory;
    }

    /**
     * For WEB the list is reloaded from the database on every call and the cache is overwritten.
     * Otherwise reloadLocationDeviceChannels runs when the cache is null or the reload stamp is
     * older than 43200000 ms (12 hours); unlike allDeviceLocations, the reload flag is not checked
     * here. A failed reload is printed and the old cache is returned.
     */
    public DBObjectList<DeviceLocation> deviceLocations() throws Exception {
        if (this.getDBType() == WEB) {
            deviceLocationList = DeviceLocation.getAll(this);
        } else {
            // spaetestens nach 12 Stunden neu laden
            if (deviceLocationList == null || locationDeviceChannelsReload < System.currentTimeMillis() - 12 * 60 * 60 * 1000) {
                try {
                    reloadLocationDeviceChannels();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each call hands out a new DBObjectList object, while the field keeps its own reference.
        return new DBObjectList<DeviceLocation>(deviceLocationList);
    }

    /**
     * Removes the location from both cached location lists and all its triples from
     * locationDeviceChannelList, matching by equals and skipping null caches. Triples are
     * collected first and removed with removeAll, because removing inside the for-each loop would
     * throw ConcurrentModificationException.
     */
    public void removeDeviceLocation(DeviceLocation deviceLocation) {
        if (allDeviceLocationList != null) {
            allDeviceLocationList.remove(deviceLocation);
        }
        if (deviceLocationList != null) {
            deviceLocationList.remove(deviceLocation);
        }
        if (locationDeviceChannelList != null) {
            ArrayList<LocationDeviceChannel> toRemove = new ArrayList<LocationDeviceChannel>();
            for (LocationDeviceChannel l : locationDeviceChannelList) {
                if (l.getDeviceLocation().equals(deviceLocation)) {
                    toRemove.add(l);
                }
            }
            locationDeviceChannelList.removeAll(toRemove);
        }
    }

    /**
     * Reloads on any of three triggers: no cache, the reload flag set, or a reload stamp older
     * than twelve hours. Exceptions are printed and swallowed, so a failed reload still returns
     * the previous cache.
     */
    public DBObjectList<DeviceLocation> allDeviceLocations() {
        if (allDeviceLocationList == null || isLocationDeviceChannelHasToReload() || locationDeviceChannelsReload < System.currentTimeMillis() - 12 * 60 * 60 * 1000) {
            try {
                reloadLocationDeviceChannels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DBObjectList<DeviceLocation>(allDeviceLocationList);
    }

    public DBObjectList<Medium> mediums() throws Exception {
        DBObjectList<Medium> list = Medium.getAll(this);
        return list;
    }

    /**
     * Calls nets() on each medium before returning the list; the nets it returns are not kept
     * here.
     */
    public DBObjectList<Medium> mediumsFill() throws Exception {
        DBObjectList<Medium> list = Medium.getAll(this);
        for (Medium medium : list) {
            medium.nets();
        }
        return list;
    }

    /**
     * Goes one level deeper than mediumsFill and also calls measurePoss() and nets() on each net
     * of each medium.
     */
    public DBObjectList<Medium> mediumsFillAll() throws Exception {
        DBObjectList<Medium> list = Medium.getAll(this);
        for (Medium medium : list) {
            for (Net net : medium.nets()) {
                net.measurePoss();
                net.nets();
            }
        }
        return list;
    }

    public Medium getMedium(int type) throws Exception {
        return Medium.get(this, type);
    }

    /**
     * The text fields are set to empty strings instead of being left unset; only the type comes
     * from the caller, and this method does not store the medium.
     */
    public Medium createMedium(int type) throws Exception {
        Medium medium = new Medium(this);
        medium.setUnit("");
        medium.setPowerUnit("");
        medium.setName("");
        medium.setDescription("");
        medium.setType(type);
        return medium;
    }

    public DBObjectList<MeasureType> measureTypes() throws Exception {
        DBObjectList<MeasureType> list = MeasureType.getAll(this);
        return list;
    }

    public MeasureType createMeasureType() throws Exception {
        MeasureType measureType = new MeasureType(this);
        return measureType;
    }

    public DBObjectList<JDBCConnector> jdbcConnectors() throws Exception {
        DBObjectList<JDBCConnector> list = JDBCConnector.getAll(this);
        return list;
    }

    public JDBCConnector createJDBCConnector() throws Exception {
        JDBCConnector jdbcConnector = new JDBCConnector(this);
        return jdbcConnector;
    }

    public TariffGroup createTariffGroup() throws Exception {
        TariffGroup tariffGroup = new TariffGroup(this);
        return tariffGroup;
    }

    public TariffGroup findTariffGroup(String name) throws Exception {
        TariffGroup tariffGroup = TariffGroup.find(this, name);
        return tariffGroup;
    }

    public DBObjectList<TariffGroup> tariffGroups() throws Exception {
        return TariffGroup.getAll(this);
    }

    public Address createAddress() throws Exception {
        Address address = new Address(this);
        return address;
    }

    public Address findAddress(String name) throws Exception {
        Address address = Address.find(this, name);
        return address;
    }

    public DBObjectList<Address> addresses() throws Exception {
        return Address.getAll(this);
    }

    public DWDCity createDWDCity() throws Exception {
        DWDCity dwdCity = new DWDCity(this);
        return dwdCity;
    }

    public DWDCity findDWDCity(String name) throws Exception {
        DWDCity dwdCity = DWDCity.find(this, name);
        return dwdCity;
    }

    public DWDCity findDWDCityByStationID(int stationID) throws Exception {
        DWDCity dwdCity = DWDCity.getByStationID(this, stationID);
        return dwdCity;
    }

    /**
     * Loaded once per instance by dwdCitys and never refreshed in this class, not even by
     * resetAllLists.
     */
    DBObjectList<DWDCity> dwdCityList = null;

    public DBObjectList<DWDCity> dwdCitys() throws Exception {
        if (dwdCityList == null) {
            dwdCityList = DWDCity.getAll(this);
        }
        return dwdCityList;
    }

    public Analyses createAnalyses() throws Exception {
        Analyses analyses = new Analyses(this);
        return analyses;
    }

    public Analyses findAnalyses(String name) throws Exception {
        Analyses analyses = Analyses.find(this, name);
        return analyses;
    }

    public DBObjectList<Analyses> analyses() throws Exception {
        return Analyses.getAll(this);
    }

    public MQTTClient createMQTTClient() throws Exception {
        MQTTClient mqttClient = new MQTTClient(this);
        return mqttClient;
    }

    public MQTTClient findMQTTClient(String name) throws Exception {
        MQTTClient mqttClient = MQTTClient.find(this, name);
        return mqttClient;
    }

    public DBObjectList<MQTTClient> mqttClients() throws Exception {
        return MQTTClient.getAll(this);
    }

    public DBChart createDBChart() throws Exception {
        DBChart dbChart = new DBChart(this);
        return dbChart;
    }

    public DBChart findDBChart(String name) throws Exception {
        DBChart dbChart = DBChart.find(this, name);
        return dbChart;
    }

    public DBObjectList<DBChart> dbCharts() throws Exception {
        return DBChart.getAll(this);
    }

    /**
     * Lists the charts of the current user, which is null when setDBUser was not called.
     */
    public DBObjectList<DBChart> dbChartForUser() throws Exception {
        return DBChart.getAll(this, getDBUser());
    }

    public Device createDevice() throws Exception {
        Device device = new Device(this);
        return device;
    }

    public Device createDevice(DeviceLocation deviceLocation) throws Exception {
        Device device = new Device(deviceLocation);
        return device;
    }

    public MeterType createMeterType() throws Exception {
        MeterType meterType = new MeterType(this);
        return meterType;
    }

    public MeterType findMeterType(String name) throws Exception {
        MeterType meterType = MeterType.find(this, name);
        return meterType;
    }

    public DBObjectList<MeterType> meterTypes() throws Exception {
        return MeterType.getAll(this);
    }

    public DBObjectList<SV9State> sv9States(long from, long till) throws Exception {
        return SV9State.getAll(this, from, till);
    }

    /**
     * The query goes through the given user, not through this factory; the factory's own dbUser
     * plays no part.
     */
    public DBObjectList<SV9State> sv9States(DBUser user, long from, long till) throws Exception {
        DBObjectList<SV9State> list = SV9State.getAll(user, from, till);
        return list;
    }

    public Computer createComputer() throws Exception {
        Computer computer = new Computer(this);
        return computer;
    }

    public Computer findComputer(String name, String ip) throws Exception {
        Computer computer = Computer.find(this, name, ip);
        return computer;
    }

    public Computer findComputer(String name) throws Exception {
        Computer computer = Computer.find(this, name);
        return computer;
    }

    public DBObjectList<Computer> computers() throws Exception {
        return Computer.getAll(this);
    }

    public JobRequest createJobRequest() throws Exception {
        JobRequest jobRequest = new JobRequest(this);
        return jobRequest;
    }

    /**
     * Looks the name up through Job.find and returns a Job, exactly like findJob.
     */
    public Job findJobRequest(String name) throws Exception {
        Job job = Job.find(this, name);
        return job;
    }

    public DBObjectList<JobRequest> jobRequests() throws Exception {
        return JobRequest.getAll(this);
    }

    public DBObjectList<JobRequest> jobRequests(int type, int status) throws Exception {
        return JobRequest.getAll(this, type, status);
    }

    public DBCalendar createDBCalendar() throws Exception {
        DBCalendar dbCalendar = new DBCalendar(this);
        return dbCalendar;
    }

    public DBCalendar findDBCalendar(String name) throws Exception {
        DBCalendar dbCalendar = DBCalendar.find(this, name);
        return dbCalendar;
    }

    /**
     * Static, so the default calendar is loaded once and then shared by all factory instances;
     * nothing in this class clears it.
     */
    static DBCalendar dbCalendar = null;

    /**
     * Liefert den ersten Kalender; gibt es keinen, wird der Kalender "Default" angelegt.
     */
    public DBCalendar getDefaultDBCalendar() throws Exception {
        // "First" means the first element in the order DBCalendar.getAll returns. A new "Default"
        // calendar is stored before dbCalendarYears is called on it.
        if (dbCalendar == null) {
            DBObjectList<DBCalendar> l = DBCalendar.getAll(this);
            if (l.size() > 0) {
                dbCalendar = l.get(0);
            } else {
                dbCalendar = createDBCalendar();
                dbCalendar.setName("Default");
                dbCalendar.store();
                dbCalendar.dbCalendarYears();
            }
        }
        return dbCalendar;
    }

    public DBObjectList<DBCalendar> dbCalendars() throws Exception {
        return DBCalendar.getAll(this);
    }

    public QRCode createQRCode() throws Exception {
        QRCode qrCode = new QRCode(this);
        return qrCode;
    }

    public DBObjectList<QRCode> qrCodes() throws Exception {
        return QRCode.getAll(this);
    }

    public Template createTemplate() throws Exception {
        Template template = new Template(this);
        return template;
    }

    public Template findTemplate(String name) throws Exception {
        Template template = Template.find(this, name);
        return template;
    }

    public DBObjectList<Template> templates() throws Exception {
        return Template.getAll(this);
    }

    public DBNetFile createDBNetFile() throws Exception {
        DBNetFile template = new DBNetFile(this);
        return template;
    }

    public DBNetFile findDBNetFile(String name) throws Exception {
        DBNetFile template = DBNetFile.find(this, name);
        return template;
    }

    public DBObjectList<DBNetFile> dbNetFiles() throws Exception {
        return DBNetFile.getAll(this);
    }

    public ClearingGroup createClearingGroup() throws Exception {
        ClearingGroup clearingGroup = new ClearingGroup(this);
        return clearingGroup;
    }

    public ClearingGroup findClearingGroup(String name) throws Exception {
        ClearingGroup clearingGroup = ClearingGroup.find(this, name);
        return clearingGroup;
    }

    public DBObjectList<ClearingGroup> clearingGroups() throws Exception {
        return ClearingGroup.getAll(this);
    }

    public OnlineGroup createOnlineGroup() throws Exception {
        OnlineGroup onlineGroup = new OnlineGroup(this);
        return onlineGroup;
    }

    public DBObjectList<OnlineGroup> onlineGroups(int type) throws Exception {
        return OnlineGroup.getAll(this, type);
    }

    public DBGroup createDBGroup() throws Exception {
        DBGroup dbGroup = new DBGroup(this);
        return dbGroup;
    }

    public DBGroup findDBGroup(String name) throws Exception {
        DBGroup dbGroup = DBGroup.find(this, name);
        return dbGroup;
    }

    public DBGroup getDefaultDBGroup() throws Exception {
        DBGroup dbGroup = DBGroup.getDefault(this);
        return dbGroup;
    }

    public DBObjectList<DBGroup> dbGroups() throws Exception {
        return DBGroup.getAll(this);
    }

    public Billing createBilling() throws Exception {
        Billing billing = new Billing(this);
        return billing;
    }

    public Billing findBilling(String name) throws Exception {
        Billing billing = Billing.find(this, name);
        return billing;
    }

    public DBObjectList<Billing> billings() throws Exception {
        return Billing.getAll(this);
    }

    public Structure createStructure() throws Exception {
        Structure structure = new Structure(this);
        return structure;
    }

    public Structure findStructure(String name) throws Exception {
        Structure structure = Structure.find(this, name);
        return structure;
    }

    public DBObjectList<Structure> structures() throws Exception {
        return Structure.getAll(this);
    }

    /**
     * Loads through Structure.getAllList, while structures() goes through Structure.getAll.
     */
    public DBObjectList<Structure> allStructures() throws Exception {
        DBObjectList<Structure> list = Structure.getAllList(this);
        return list;
    }

    /**
     * All tested fields must pass. The parent test applies only to a non-blank parent filter and
     * then needs a parent whose name matches. Device type, address and name are checked by the
     * structure itself, and address and name are skipped when blank. With a medium filter,
     * containsMedium must also hold.
     */
    public DBObjectList<Structure> allStructures(StructureFilter filter) throws Exception {
        DBObjectList<Structure> list = null;
        if (filter != null) {
            list = new DBObjectList<Structure>();
            for (Structure structure : allStructures()) {
                if (check(filter.getStructureName(), structure.getName()) && check(filter.getCity(), structure.getCity()) && check(filter.getPostalCode(), structure
                        .getPostalCode()) && check(filter.getStreet(), structure.getStreet()) && check(filter.getOwner(), structure.getOwner().getName()) && check(
                                filter.getObjectNo(), structure.getObjectNo()) && check(filter.getFirma(), structure.getFirma()) && (filter.getParentName() == null || filter
                                        .getParentName().trim().length() == 0 || (structure.getParent() != null && check(filter.getParentName(), structure.getParent()
                                                .getName()))) && (filter.getDeviceType() == null || structure.hasDeviceType(filter.getDeviceType().getType())) && (filter
                                                        .getDeviceAddress() == null || filter.getDeviceAddress().trim().length() == 0 || structure.hasDeviceAddress(filter
                                                                .getDeviceAddress())) && (filter.getDeviceName() == null || filter.getDeviceName().trim().length() == 0 || structure
                                                                        .hasDeviceName(filter.getDeviceName()))) {
                    if (filter.getMedium() == null) {
                        list.add(structure);
                    } else if (structure.containsMedium(filter.getMedium())) {
                        list.add(structure);
                    }
                }
            }
        } else {
            list = allStructures();
        }
        return list;
    }

    /**
     * Liefert die direkten Kinder; gibt es keine, werden die Kinder aller Unterstrukturen rekursiv gesammelt.
     */
    protected DBObjectList<Structure> readChilds(Structure parent) throws Exception {
        // Example: P has no direct children and allChilds gives A and B; A has direct children A1
        // and A2, while B has none and an empty allChilds. The result is A1 and A2. Recursion
        // stops at any structure that has direct children or an empty allChilds list.
        DBObjectList<Structure> childList = new DBObjectList<Structure>();
        for (Structure structure : parent.childs()) {
            childList.add(structure);
        }
        if (childList.size() == 0) {
            for (Structure structure : parent.allChilds()) {
                childList.addAll(readChilds(structure));
            }
        } else {
            return childList;
        }
        return childList;
    }

    public DBObjectList<StructureDataSource> allStructureDataSources() throws Exception {
        DBObjectList<StructureDataSource> list = StructureDataSource.getAll(this);
        return list;
    }

    /**
     * Works like allStructures(filter) but per data source: the source name, the structure's
     * fields and owner, device type through the structure, and device address and name through the
     * source. A set measure type or medium requires an equal one on the source, so a source
     * without one is then excluded.
     */
    public DBObjectList<StructureDataSource> allStructureDataSources(StructureDataSourceFilter filter) throws Exception {
        DBObjectList<StructureDataSource> list = null;
        if (filter != null) {
            list = new DBObjectList<StructureDataSource>();
            Structure structure = null;
            for (StructureDataSource source : allStructureDataSources()) {
                structure = source.getStructure();
                if (check(filter.getSourceName(), source.getName()) && check(filter.getStructureName(), structure.getName()) && check(filter.getCity(), source
                        .getStructure().getCity()) && check(filter.getPostalCode(), structure.getPostalCode()) && check(filter.getStreet(), structure.getStreet()) && check(
                                filter.getOwner(), structure.getOwner().getName()) && check(filter.getFirma(), structure.getFirma()) && (filter.getDeviceType() == null || structure
                                        .hasDeviceType(filter.getDeviceType().getType())) && (filter.getDeviceAddress() == null || filter.getDeviceAddress().trim().length() == 0 || source
                                                .hasDeviceAddress(filter.getDeviceAddress())) && (filter.getDeviceName() == null || filter.getDeviceName().trim().length() == 0 || source
                                                        .hasDeviceName(filter.getDeviceName())) && (filter.getMeasureType() == null || (source.getMeasureType() != null && source.getMeasureType()
                                                                .equals(filter.getMeasureType())))) {
                    if (filter.getMedium() == null) {
                        list.add(source);
                    } else if (source.getMedium() != null && source.getMedium().equals(filter.getMedium())) {
                        list.add(source);
                    }
                }
            }
        } else {
            list = allStructureDataSources();
        }
        return list;
    }

    public StructureValue createStructureValue() throws Exception {
        StructureValue structureValue = new StructureValue(this);
        return structureValue;
    }

    public StructureValue findStructureValue(String name) throws Exception {
        StructureValue structureValue = StructureValue.find(this, name);
        return structureValue;
    }

    public DBObjectList<StructureValue> structureValues() throws Exception {
        return StructureValue.getAll(this);
    }

    public Device findDevice(String name) throws Exception {
        Device device = Device.find(this, name);
        return device;
    }

    public abstract void startService(String comPort);

    public abstract Medium createNewMedium(int type, String unit, String powerUnit, String name, String description, boolean visible) throws Exception;

    public abstract DBObjectList<DataSet> dataSetsFillAll(Device device, int type, long from, long till) throws frontoffice.Database.DBException;

    public abstract DBObjectList<DataSet> dataSetsFillAll(Device device, long from, long till) throws frontoffice.Database.DBException;

    public abstract void deleteChannelDatas(long channelID, int bufferType) throws frontoffice.Database.DBException;

    /**
     * Set from outside through setDBWatch; this class only stores it for subclasses.
     */
    protected DBWatchJob dbWatch = null;

    public void setDBWatch(DBWatchJob dbWatch) {
        this.dbWatch = dbWatch;
    }

    public static boolean isServiceActive() {
        return isServiceActive;
    }

    public static void setServiceActive(boolean isServiceActive) {
        DBFactory.isServiceActive = isServiceActive;
    }

    public boolean isLocationDeviceChannelHasToReload() {
        return locationDeviceChannelHasToReload;
    }

    /**
     * Setting true makes the next allDeviceLocations call reload and every allLocationDevices call
     * rebuild until it is set to false again.
     */
    public void setLocationDeviceChannelHasToReload(boolean locationDeviceChannelHasToReload) {
        this.locationDeviceChannelHasToReload = locationDeviceChannelHasToReload;
    }

    /**
     * Returns null for an unknown register; this class does not fill the map.
     */
    public Channel getChannelByRegistFromMap(int register) {
        return channelRegisterMap.get(register);
    }

    public Channel getChannelFromMap(long id) {
        return allChannelsMap.get(id);
    }

    public Device getDeviceFromMap(long id) {
        return allDevicesMap.get(id);
    }

    public MeasureType getMeasureTypeFromMap(long id) {
        return measureTypeMap.get(id);
    }

    /**
     * Returns the map itself, so any change made by the caller alters the factory's cache.
     */
    public HashMap<Long, MeasureType> getMeasureTypeMap() {
        return measureTypeMap;
    }

    /**
     * Drops the instance caches, so the next allDeviceLocations call reloads because its list is
     * null. The static monitored-device list is cleared for all factories, while dwdCityList,
     * cpMediumMap, the static default calendar and the reload stamp stay as they are. System.gc
     * only requests a collection.
     */
    public void resetAllLists() {
        listAllLocationDevices = null;
        allDeviceLocationList = null;
        deviceLocationList = null;
        locationDeviceChannelList = null;
        allDevicesMap = null;
        allChannelsMap = null;
        channelRegisterMap = null;
        monitoredDeviceList = null;
        measureTypeMap = null;
        FODebug.p("resetAllLists");
        System.gc();
    }

}
