/*
 * The abstract base for persisted entities keeps an id, name, description and timestamp, plus a
 * pending store action (none, insert, update, delete) and a dirty flag. Subclass setters route
 * changes through the set overloads, which call setDirty; the first change turns a new object's
 * ACTION_NONE into ACTION_INSERT, while rows read through init stay in ACTION_UPDATE. store() runs
 * synStore, which gathers preList objects, this object and every nested sub-object, draws keys for
 * pending inserts, hands the set to the factory and then calls commit() on each object. realStore
 * performs one object's SQL action over a given connection. Static switches map the integer type
 * codes to a loaded instance, a new instance or a class, and equality and ordering are based on a
 * hash built from the table name and id.
 */
package frontoffice.Database;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.AddressBook.SourceGroup;
import frontoffice.Database.AddressBook.SourceObject;
import frontoffice.Database.Agreement.CO2Value;
import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Agreement.MeterContractRel;
import frontoffice.Database.Agreement.Price;
import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.Agreement.TariffTime;
import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Balance.BalanceObject;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.Analyses;
import frontoffice.Database.Common.AnalysesData;
import frontoffice.Database.Common.Bookmark;
import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.DBCalendarDay;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Common.DBChartObject;
import frontoffice.Database.Common.DBNetFile;
import frontoffice.Database.Common.DBSelectData;
import frontoffice.Database.Common.FODocument;
import frontoffice.Database.Common.FODocumentVersion;
import frontoffice.Database.Common.MailLog;
import frontoffice.Database.Common.MarkFile;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Common.Picture;
import frontoffice.Database.Common.Template;
import frontoffice.Database.Common.TemplateData;
import frontoffice.Database.Common.Wohnung;
import frontoffice.Database.Common.WohnungOPC;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.Database.Communication.ChannelMeterRel;
import frontoffice.Database.Communication.ClearingData;
import frontoffice.Database.Communication.ClearingSet;
import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.DBModem;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.DevicePara;
import frontoffice.Database.Communication.DevicePicture;
import frontoffice.Database.Communication.DeviceState;
import frontoffice.Database.Communication.LastData;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.Communication.MonthValue;
import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.Communication.ParaEinbau;
import frontoffice.Database.Communication.ParaGateway;
import frontoffice.Database.Communication.ParaRechenwerk;
import frontoffice.Database.Communication.ParaTemperaturFuehler;
import frontoffice.Database.Communication.ParaVolumenMessteil;
import frontoffice.Database.Communication.ParaZaehler;
import frontoffice.Database.Communication.SV9PollData;
import frontoffice.Database.Communication.SV9State;
import frontoffice.Database.Communication.TwincatLog;
import frontoffice.Database.Communication.ViterraTime;
import frontoffice.Database.Communication.WMZDaten;
import frontoffice.Database.Curve.Curve;
import frontoffice.Database.Curve.CurveData;
import frontoffice.Database.Curve.CurveGroup;
import frontoffice.Database.Licence.DBLicence;
import frontoffice.Database.Measure.MPCache;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Meter.CheckDate;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringLP;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimeRange;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Reporting.ReportItem;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBProperty;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserFolder;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.Security.DBUserLocationRel;
import frontoffice.Database.Security.NameRight;
import frontoffice.Database.Security.WebSession;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobLog;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.Service.JobRequest;
import frontoffice.Database.Service.JobRequestPara;
import frontoffice.Database.Structure.FactorData;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureFODocumentRel;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureRatioValue;
import frontoffice.Database.Structure.StructureValue;
import frontoffice.Database.Structure.VisualElement;
import frontoffice.Database.User.UserObject;
import frontoffice.Database.User.UserView;
import frontoffice.Database.User.UserViewType;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses provide the table name, type code, insert and update logic, sub-object list, key
 * generator and JSON conversion; the rest of the persistence cycle is handled here.
 */
public abstract class DBObject implements Comparable<Object>, Serializable, NameInterface {

	private static final long serialVersionUID = -6539170679196342481L;
	/**
	 * Null until set or read; getName turns null into an empty string, but toString returns it
	 * unchanged.
	 */
	protected String name = null;
    protected String description = null;
    /**
     * Milliseconds since the epoch, as used with System.currentTimeMillis and new Date.
     */
    protected long timeStamp = 0;
    /**
     * Shared by every instance of every subclass; getDBTool overwrites it from the calling
     * object's factory each time, so it holds the tool of whichever factory asked last.
     */
    protected static DBTool dbTool = null;

    /**
     * Integer type codes used by getDBObject, createByType and getClassByType; they are switch
     * case labels there, so two constants with the same value would stop those switches compiling.
     */
    public final static int DEVICELOCATION = 1;
    public final static int DEVICE = 2;
    public final static int CHANNEL = 3;
    public final static int MEDIUM = 4;
    public final static int NET = 5;
    public final static int MEASUREPOS = 6;
    public final static int ONLINEGROUP = 7;
    public final static int ONLINESOURCE = 8;
    public final static int MPDATASOURCE = 9;
    public final static int DBGROUP = 10;
    public final static int DBUSER = 11;
    public final static int ADDRESS = 12;
    public final static int CLEARINGGROUP = 13;
    public final static int CLEARINGPOINT = 14;
    public final static int CPDATASOURCE = 15;
    public final static int MPFORMULA = 16;
    public final static int METERTYPE = 17;
    public final static int METER = 18;
    public final static int METERDATA = 19;
    public final static int CONTRACTGROUP = 20;
    public final static int CONTRACT = 21;
    public final static int PRICE = 22;
    public final static int TARIFFGROUP = 23;
    public final static int TARIFF = 24;
    public final static int TARIFFTIME = 25;
    public final static int MPCONTRACTREL = 26;
    public final static int CONTRACTTARIFFREL = 27;
    public final static int REPORT = 28;
    public final static int REPORTOBJECT = 29;
    public final static int COMPUTER = 30;
    public final static int JOB = 31;
    public final static int JOBLOG = 32;
    public final static int DBCALENDAR = 33;
    public final static int DBCALENDARDAY = 34;
    public final static int NAMERIGHT = 35;
    public final static int MONITORING = 36;
    public final static int MONITORINGOBJECT = 37;
    public final static int MONITORINGEVENT = 38;
    public final static int CHANNELCONTRACTREL = 39;
    public final static int OBJECTINFO = 40;
    public final static int DBCHART = 41;
    public final static int DBCHARTOBJECT = 42;
    public final static int SOURCEGROUP = 43;
    public final static int SOURCEOBJECT = 44;
    public final static int MBUSDEVICE = 45;
    public final static int DEVICEPARA = 46;
    public final static int CHANNELMBUSREL = 47;
    public final static int ADDRESSDATASOURCE = 48;
    public final static int MBUSCHANNEL = 49;
    public final static int DEVICESTATE = 50;
    public final static int TEMPLATE = 51;
    public final static int TEMPLATEDATA = 52;
    public final static int ANALYSES = 53;
    public final static int ANALYSESDATA = 54;
    public final static int OPCVARIABLE = 55;
    public final static int DBMODEM = 56;
    public final static int DBUSERFOLDER = 57;
    public final static int STRUCTURE = 58;
    public final static int STRUCTUREDATASOURCE = 59;
    public final static int FACTORGROUP = 60;
    public final static int FACTORDATA = 61;
    public final static int PICTURE = 62;
    public final static int JOBREQUEST = 63;
    public final static int JOBREQUESTPARA = 64;
    public final static int METERCONTRACTREL = 65;
    public final static int CURVEGROUP = 66;
    public final static int CURVE = 67;
    public final static int CURVEDATA = 68;
    public final static int BILLING = 69;
    public final static int BILLINGSOURCE = 70;
    public final static int BALANCE = 71;
    public final static int BALANCEOBJECT = 72;
    public final static int MAILLOG = 73;
    public final static int TIMERANGE = 74;
    public final static int RATIO = 75;
    public final static int STRUCTURERATIOREL = 76;
    public final static int STRUCTURERATIOVALUE = 77;
    public final static int BOOKMARK = 78;
    public final static int IMPORTJOB = 79;
    public final static int JOBOBJECT = 80;
    public final static int CHANNELMETERREL = 81;
    public final static int REPORTMEDIUM = 82;
    public final static int MEASURETYPE = 83;
    public final static int GRADTAG = 84;
    public final static int GRADTAGDATA = 85;
    public final static int DBLICENCE = 86;
    public final static int MPCACHE = 87;
    public final static int VISUALELEMENT = 88;
    public final static int WMZDATEN = 89;
    public final static int WEBSESSION = 90;
    public final static int TWINCATLOG = 91;
    public final static int WOHNUNG = 92;
    public final static int FODOCUMENT = 93;
    public final static int FODOCUMENTVERSION = 94;
    public final static int STRUCTUREFODOCUMENTREL = 95;
    public final static int CO2VALUE = 96;
    public final static int WOHNUNGOPC = 97;
    public final static int LASTOPTION = 98;
    public final static int SYSPARA = 99;
    public final static int CHANNELDATA = 100;
    public final static int CLEARINGDATA = 101;
    public final static int CLEARINGSET = 102;
    public final static int DATASET = 103;
    public final static int LASTDATA = 104;
    public final static int MBUSDATA = 105;
    public final static int SV9POOLDATA = 106;
    public final static int SV9STATE = 107;
    public final static int VITERRATIME = 108;
    public final static int MONITORINGLP = 109;
    public final static int REPORTTYPE = 110;
    public final static int EVENTTYPE = 111;
    public final static int REPORTGROUP = 112;
    public final static int MARKFILE = 113;
    public final static int USERVIEW = 114;
    public final static int USEROBJECT = 115;
    public final static int USERVIEWTYPE = 116;
    public final static int DBUSERLOCATION = 117;
    public final static int DBUSERLOCATIONREL = 118;
    public final static int MONTHVALUE = 119;
    public final static int REPORTITEM = 120;
    public final static int DBPROPERTY = 121;
    public final static int STRUCTUREVALUE = 122;
    public final static int DEVICEPICTURE = 123;
    public final static int DBNETFILE = 124;
    public final static int CHECKDATE = 125;
    public final static int MPFACTOR = 126;
    public final static int DBWATCH = 127;
    public final static int DEVICEERROR = 128;
    public final static int MQTTCLIENT = 129;
    public final static int MQTTTOPIC = 130;
    public final static int MQTTDATA = 131;
    public final static int DBMESSAGE = 132;
    public final static int DBEVENT = 133;
    /**
     * The numbering jumps from 133 to 144, so codes 134 to 143 are not assigned in this class.
     */
    public final static int DBBUFFER = 144;
    public final static int JDBCCONNECTOR = 145;
    public final static int STRUCTUREFUNCTION = 146;
    public final static int PARAEINBAU = 147;
    public final static int PARAGATEWAY = 148;
    public final static int PARARECHENWERK = 149;
    public final static int PARATEMPERATURFUEHLER = 150;
    public final static int PARAVOLUMENMESSTEIL = 151;
    public final static int PARAZAEHLER = 152;
    
    public final static int DBSELECTDATA = 153;
    public final static int STRUCTURESOURCEGROUP = 154;
    public final static int DWDCITY = 155;
    public final static int QRCODE = 156;
    public final static int QRDATA = 157;
    public final static int MPCACHELOG = 158;
    
    
    /**
     * Codes from here on sit far above the consecutive range.
     */
    public final static int INOUTOBJECT = 999;
    public final static int CPMEDIUM = 1000;
    public final static int SRUCTURETEMPSOURCE = 1001;
    

    /**
     * The action values double as indexes into ACTIONS, which setStoreAction uses for its error
     * text, so a new action needs a matching entry there.
     */
    public final static int ACTION_NONE = 0;
    public final static int ACTION_INSERT = 1;
    public final static int ACTION_UPDATE = 2;
    public final static int ACTION_DELETE = 3;

    
    /**
     * Pending persistence operation, starting at ACTION_NONE; setDirty moves NONE to INSERT,
     * setStored sets UPDATE after a load, and store and commit turn INSERT into UPDATE after a
     * write.
     */
    private int storeAction = ACTION_NONE;

    /**
     * Indexed by the action value, so the order must match ACTION_NONE to ACTION_DELETE.
     */
    private static final String[] ACTIONS = {"ACTION_NONE", "ACTION_INSERT", "ACTION_UPDATE",
                                              "ACTION_DELETE"};

    /**
     * Schema prefix for the DELETE statement, taken from the factory in the constructor.
     */
    public String schema = null;
    /**
     * Cleared by delSubList after synStore.
     */
    protected DBObjectList<DBObject> subList = null;
    protected DBObjectList<DBObject> preList = null;
    /**
     * Cleared once a delete has gone through realStore or commit; realStore writes nothing for an
     * object that is no longer valid.
     */
    private boolean isValid = true;
    /**
     * Only dirty objects get an INSERT or UPDATE in realStore; the execute methods and commit
     * clear it.
     */
    private boolean isDirty = false;
    /**
     * Set when an object still in ACTION_INSERT is switched to DELETE; store and commit turn
     * INSERT into UPDATE after a write, so such an object has no row, and realStore then skips the
     * DELETE statement.
     */
    private boolean removed = false;
    /**
     * Cached hash, where 0 means not yet computed; realStore resets it so a key assigned during
     * the write is picked up on the next hashCode call.
     */
    protected int hashCode = 0;
    protected DBFactory iFactory = null;
    /**
     * 0 means no key yet; createID, executeInsert and init fill it, and setID(Long) turns null
     * into 0.
     */
    protected Long id = 0L;
    /**
     * Created lazily and set back to null when the last listener is removed, so the notification
     * loops are skipped when nobody listens.
     */
    List<IFStateListener> listeners = null;    
    /**
     * True only when a name that was already set is replaced by a different non-null name; store()
     * clears it.
     */
    protected boolean nameChanged=false;
    protected long dbUserID = 0;
    ReportObject reportObject=null;
    UserObject userObject=null;
    /**
     * Set at the start of realStore, so code called from insert(), update() or delete() can read
     * it through getDbConnection.
     */
    DBConnection dbConnection=null;
    /**
     * Field initializers have already run, so schema is always null here and is taken from the
     * factory; an exception, including a null factory, is printed and leaves schema null.
     */
    protected DBObject(DBFactory factory) throws Exception {
    	iFactory = factory;
         try {        	 
             if (schema == null) {
                 schema = iFactory.getSchema();
             }
         } catch (Exception ex) {
             ex.printStackTrace();
         }
     }

     public void setDBFactory(DBFactory factory) {
         iFactory = factory;
     }
     public static void delDBTool() {
         DBObject.dbTool = null;
     }
     /**
      * Builds the statement from the schema and table name, for example schema FO and table Meter
      * give "DELETE FROM FO.Meter WHERE MeterID=?", binds the id and returns the affected row
      * count; executeUpdate also clears the dirty flag.
      */
     public int delete() throws Exception {
         String deleteStmnt = "DELETE FROM "+schema+"."+getMainTable() + " WHERE " + getMainTable() + "ID=?";
         Object[] param = new Object[1];
         param[0] = id;
         return executeUpdate(deleteStmnt, param);
     }

     public abstract int getObjectType();
    /**
     * Leaves the factory and schema null, so anything that uses them needs setDBFactory first.
     */
    protected DBObject() throws Exception {
    }


    /**
     * Fetches the tool from this object's factory on every call and stores it in the shared
     * static; if the factory throws, the error is printed and the previously stored tool, possibly
     * null, is returned.
     */
    public DBTool getDBTool() {
        try {
            DBObject.dbTool = iFactory.getDBTool();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return DBObject.dbTool;
    }
    

    public DBFactory getDBFactory() {
        return iFactory;
    }

    /**
     * Replaces a null name with an empty string in the field itself, so later reads and toString
     * also see "".
     */
    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
     * Marks the object dirty through setNullOK, then trims it and replaces the character '¬' with
     * '€' and en dashes with hyphens, so "Pump – A " is stored as "Pump - A"; changing from null
     * to "" does not mark it dirty.
     */
    public void setName(String name) {
        if (this.name != null) {
            if (name != null) {
                if (! this.name.equals(name)) {
                    nameChanged=true;
                }
            }
        }
        this.name = setNullOK(this.name, name);
        if (this.name != null) {
            this.name = this.name.replace('¬', '€').replaceAll("–","-").trim();
        }
    }

    /**
     * The character replacement is written back to the field without setDirty, so the corrected
     * text is not stored unless something else marks the object dirty.
     */
    public String getDescription() {
        if (description != null) {
            description = description.replace('¬', '€');
        }
        return description;
    }

    /**
     * Unlike setName, no characters are replaced here; the value is only trimmed by setNullOK.
     */
    public void setDescription(String description) {
        this.description = setNullOK(this.description, description);
    }
    
    /**
     * True for ACTION_UPDATE, which loaded or stored objects carry, and for ACTION_DELETE; a new
     * object in NONE or INSERT has no row yet.
     */
    public boolean exists() {
        if (this.storeAction == ACTION_UPDATE || this.storeAction == ACTION_DELETE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Listeners receive stateChanged from setStoreAction and objStored from commit.
     */
    public synchronized void addStateListener(IFStateListener listener) {
        if (listeners == null) {
            listeners = Collections.synchronizedList(new ArrayList<IFStateListener>());
        }
        listeners.add(listener);
    }

    public synchronized void removeStateListener(IFStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                listeners = null;
            }
        }
    }

    /**
     * Unboxes the id; setID(Long) maps null to 0, so setters do not leave a null here.
     */
    public long getid() {
        return id;
    }
    
    public Long getID() {
        return id;
    }
    
    public void setID(long id) {     
        this.id = new Long(id);
    }

    /**
     * A null id becomes 0, which createID treats as "no key yet".
     */
    public void setID(Long id) {
         if (id == null) {
        	this.id=0L;
         } else {
        	 this.id = id;
         }
    }

    /**
     * Goes through setStoreAction, so the transition rules apply and listeners are told; when it
     * returns normally the action is DELETE, exists() is true and the factory's synStoreDelete
     * runs at once.
     */
    public void forceDelete() throws Exception {
        setStoreAction(ACTION_DELETE);
        if (exists()) {
            storeDelete();
        }
    }

    /**
     * Sets DELETE directly, skipping the transition checks, the removed flag and the listeners, so
     * realStore will issue the DELETE statement even for an object that was pending insert.
     */
    public void deleteOnStore() throws DBActionStateException {
        storeAction = ACTION_DELETE;
    }
    
    /**
     * Sets UPDATE directly, with no transition check and no listener notification.
     */
    public void setStoreActionUpdate() {
        storeAction = ACTION_UPDATE;
    }

    /**
     * Transition rules: from NONE or DELETE any action is accepted, DELETE twice is only logged,
     * INSERT may go only to DELETE (which marks the object removed), and UPDATE may go only to
     * DELETE unless the id is still 0 or below. For example, a loaded object with id 42 asked to
     * go to INSERT throws "changing action state ACTION_UPDATE to ACTION_INSERT not allowed". A
     * throw leaves the state unchanged and no listener is called.
     */
    protected synchronized void setStoreAction(int action) throws
            DBActionStateException {
        switch (storeAction) {
        case ACTION_NONE:
            break;
        case ACTION_INSERT:
            if (action == ACTION_DELETE) {
                removed = true;
            } else {
                throw new DBActionStateException(
                        "changing action state ACTION_INSERT not allowed");
            }
            break;
        case ACTION_UPDATE:
            if (action != ACTION_DELETE && getid() > 0L) {
                // The action is used as an index into ACTIONS, so it must be 0 to 3 for this
                // message to be built.
                throw new DBActionStateException("changing action state ACTION_UPDATE to " +
                        ACTIONS[action] + " not allowed");
            }
            break;
        case ACTION_DELETE:
            FODebug.p(name+" DOUBLE SET ACTION_DELETE");
            break;        	
        }
        storeAction = action;
        // Listeners are told with event code 1 after every accepted call, even when the action did
        // not change.
        if (listeners != null) {
            StateEvent e = new StateEvent(this, 1);
            IFStateListener listener;
            for (Iterator<IFStateListener> it = listeners.iterator(); it.hasNext(); ) {
                listener = it.next();
                listener.stateChanged(e);
            }
        }
    }

    /**
     * Resetting the id to 0 makes createID draw a fresh key during synStore, because createID acts
     * only when the id is 0 or below.
     */
    public void setStoreActionInsert() throws DBActionStateException {
        setID(0);

        storeAction = ACTION_INSERT;
    }
    
    /**
     * Keeps the current id, so createID leaves a positive key in place and the insert reuses it.
     */
    public void setStoreActionInsertForCopy() throws DBActionStateException {
        storeAction = ACTION_INSERT;
    }

    public synchronized int getStoreAction() {
        return storeAction;
    }
    /**
     * If synStore throws, the dirty flag, the action and nameChanged stay as they were, so the
     * same object can be stored again.
     */
    public void store() throws Exception {
        synStore();
        isDirty = false;
        if (storeAction == ACTION_INSERT) {
            storeAction = ACTION_UPDATE;
        }
        nameChanged=false;
    }

    /**
     * Removal is left to the factory; the store action and the valid flag are not changed here.
     */
    public void storeDelete() throws Exception {
    	iFactory.synStoreDelete(this);
    }

    /**
     * Writes one object over the given connection: INSERT and UPDATE run only when the object is
     * dirty, DELETE runs unless the object was removed before it was inserted and then invalidates
     * it, and an invalid object is skipped. Any other action, including ACTION_NONE, throws
     * DBActionStateException, so every object that reaches this method must have an action set.
     */
    public void realStore(DBConnection dbConnection) throws Exception {        
    	this.dbConnection=dbConnection;
    	StringBuffer sb = new StringBuffer();
        // insert() can give the object a new id through executeInsert, and hashCode is built from
        // the id, so the cache is dropped before the write.
        hashCode = 0;
        if (isValid) {
            sb.append(getMainTable()).append('.');
            try {
                switch (storeAction) {
                case ACTION_INSERT:
                    sb.append("ACTION_INSERT");
                    if (isDirty) {
                        insert();
                    }
                    break;
                case ACTION_UPDATE:
                    sb.append("ACTION_UPDATE");
                    if (isDirty) {
                        update();
                    }
                    break;
                case ACTION_DELETE:
                    sb.append("ACTION_DELETE");
                    if (!removed) {
                        delete();
                    }
                    isValid = false;
                    break;
                default:
                    throw new DBActionStateException(getMainTable() +
                                                     ": unknown action state " +
                                                     storeAction + " " +
                                                     this.hashCode());
                }
                isDirty = false;
                dbConnection = null;
            }catch (DBException e) {
            	// Any database error other than a unique-key violation marks the factory's
            	// connection as not ok before the exception is passed on.
            	if (e.getID()!=DBException.UNIQUE) {
            		iFactory.setConnectOk(false);
            	}
            	throw e;
            } finally {
            	dbConnection = null;
            }            
        }
    }

    protected void setValid(boolean flag) {
        isValid = flag;
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * The first change to a new object in NONE makes it a pending INSERT, while loaded objects
     * stay in UPDATE; a failed transition is printed, and the object is still marked dirty.
     */
    public synchronized void setDirty() {
        if (storeAction == ACTION_NONE) {
            try {
                setStoreAction(ACTION_INSERT);
            }
            catch (Exception actionEx) {
                actionEx.printStackTrace();
            }
        }
        setDirty(true);
    }

    /**
     * Changes only the flag and never the store action.
     */
    public synchronized void setDirty(boolean flag) {
        isDirty = flag;
    }

    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Called after a successful write: INSERT becomes UPDATE, UPDATE stays, DELETE invalidates the
     * object, and ACTION_NONE throws. Listeners then get objStored with event code 2.
     */
    public synchronized void commit() throws DBActionStateException {

        switch (storeAction) {
        case ACTION_INSERT:
            storeAction = ACTION_UPDATE;
            break;
        case ACTION_UPDATE:
            break;
        case ACTION_DELETE:
            isValid = false;
            break;
        default:
            throw new DBActionStateException(this + " commit : unknown action state");
        }
        isDirty = false;
        if (listeners != null) {
            StateEvent e = new StateEvent(this, 2);
            IFStateListener listener;
            for (Iterator<IFStateListener> it = listeners.iterator(); it.hasNext(); ) {
                listener = it.next();
                listener.objStored(e);
            }
        }
    }

    /**
     * Only objects that exist() are re-read; the statement uses the factory's current schema
     * rather than the schema field, for example "SELECT * FROM FO.Meter WHERE MeterID=?".
     */
    public void reload() throws Exception {
        if (exists()) {
             String stmntGet = "SELECT * FROM " + getDBFactory().getSchema() + "." +
                 getMainTable() + " WHERE " + getMainTable() + "ID=?";

             getDBFactory().reload(this, stmntGet,
                          getid());
         }
    }

    /**
     * With a positive id the hash comes from the table name joined with the id, for example
     * "Meter42".hashCode(), so two instances of the same row hash alike; without an id it is the
     * identity hash. The value is cached until realStore resets it, so an id assigned by createID
     * only shows here after the write.
     */
    public int hashCode() {
        if (hashCode == 0) {
        	if (getid()>0) {    		
        		hashCode = (getMainTable() + getid()).hashCode();
        	} else {
        		hashCode = super.hashCode();
        	}
        }
        return hashCode;
    }
    /**
     * Identity hash that ignores the id and the cache.
     */
    public int hashCodeOrg() {
        return super.hashCode();
    }

    /**
     * Two objects are equal when their hashCode values match, which for stored rows means the same
     * table and id.
     */
    public boolean equals(Object o) {
        boolean ret = (compareTo(o) == 0);
        return ret;
    }

    /**
     * Returns -1 for null. Otherwise returns the comparison of the two hash codes, so 0 means
     * equal hashes.
     */
    public int compareTo(Object o) {
        // Integer.compare yields -1, 0 or 1, so sorted lists are ordered by hash value, not by
        // name or id.
        int ret = -1;
        if (o != null) {
        	ret=Integer.compare(hashCode(), o.hashCode());
        }

        return ret;
    }

    /**
     * Synchronized on this object and guarded by the id check, so repeated or concurrent calls on
     * one instance draw at most one key.
     */
    public synchronized void createID() {
    	if (id<=0L) {    		
    		// A class's static generator keeps the factory of its first user; other factories get their own.
    		DBKeyGenerator g = getKeyGenerator();
    		if (g.getDBFactory() != getDBFactory()) g = new DBKeyGenerator(getDBFactory(), getMainTable());
    		setID(g.getNext());
    	}
       
   }

    /**
     * Passes this object to the factory; the dirty flag is cleared only when the call returns
     * normally.
     */
    public int executeUpdate(String sqlStatement, Object[] paramArray) throws Exception {
        int count = iFactory.executeUpdate(this, sqlStatement, paramArray);
        	isDirty = false;
        	return count;	
    }
    public int executeUpdateBlob(String sqlStatement, Object[] paramArray) throws Exception {
    	int count = iFactory.executeUpdateBlob(this, sqlStatement, paramArray);
        isDirty = false;
        return count;
    }
    /**
     * The value returned by the factory becomes the id, replacing any key drawn earlier by
     * createID.
     */
    public long executeInsert(String sqlStatement,
                             Object[] paramArray) throws Exception {
        long i = iFactory.executeInsert(this, sqlStatement, paramArray);
        isDirty = false;
        setID(i);
        return i;
    }

    public abstract String getMainTable();
    public abstract long insert() throws Exception;
    public abstract int update() throws Exception;
    /**
     * allSubObjects iterates the result directly, so implementations must return an empty list
     * rather than null.
     */
    public abstract DBObjectList<DBObject> subList();
    /**
     * The default null means synStore writes no objects ahead of this one.
     */
    protected DBObjectList<DBObject> preList() throws DBException {
        return null;
    }
    public abstract DBObject getNew() throws Exception;
    
    /**
     * The class argument only fixes T; the instance comes from getNew, so the cast is unchecked
     * and a mismatching class fails with ClassCastException where the result is assigned.
     */
    public <T extends DBObject> T getInstance(Class<T> c) throws Exception {
    	T o= (T)getNew();
    	return o;
    }
    
    /**
     * Prepended to every column label in init(ResultSet); with "M_" and table Meter it reads
     * M_MeterID, M_NAME, M_DESCRIPTION and M_TimeStamp.
     */
    public String resultPrefix="";
    /**
     * Reads the common columns, then marks the object as stored and clean through setStored, so
     * later setters keep it in ACTION_UPDATE.
     */
    public void init(ResultSet rs) throws Exception {
        id =  new Long(rs.getLong(resultPrefix+getMainTable()+ "ID"));
        name = rs.getString(resultPrefix+"NAME");
        description = rs.getString(resultPrefix+"DESCRIPTION");
        // A missing or unreadable timestamp is printed and leaves the previous value, and 0 is
        // then replaced by the current time.
        try {
			this.timeStamp = this.getDBTool().getDATE(rs, resultPrefix+"TimeStamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (timeStamp==0) {		
			timeStamp=System.currentTimeMillis();		
		}
        setStored();
    }
    public long getTimeStamp() {
     return timeStamp;
    }
    /**
     * Rounds to the nearest minute, with half a minute rounding up: 125000 has remainder 5000 and
     * becomes 120000, while 150000 has remainder 30000 and becomes 180000. A negative timestamp
     * gives a negative remainder and is returned unchanged.
     */
    public long getTimeRoundMin() {
        long ret=timeStamp;
        long m=timeStamp%60000;
        if (m>0) {
            
            if (m<30000) {
                ret-=m;
            } else {
                ret+=60000-m;
            }
        }
        return ret;
    }
    /**
     * Cuts the name to 200 characters without marking the object dirty.
     */
    public void checkName() {
    	if (name!=null) {    		
    		if (name.length()>200) {
    			name=name.substring(0, 200);
    		}
    	}
    }
    
    /**
     * Marks the object dirty even when the new value equals the old one.
     */
    public void setTimeStamp(long timeStamp) {
        setDirty();
        this.timeStamp = timeStamp;
    }
    public void delSubList() {
       subList=null;
    }
    /**
     * Reads only the id, from the given column, and marks the object stored; name, description and
     * timestamp are left as they are.
     */
    protected void init(ResultSet rs, String mainID) throws Exception {
        id = new Long(rs.getLong(mainID));
        setStored();
    }
    /**
     * Depth-first, each child followed by its descendants, without this object itself: for A with
     * children B (which has child C) and D, the result is B, C, D. Both branches add the child;
     * the first one also recurses.
     */
    public DBObjectList<DBObject> allSubObjects() {
    DBObjectList<DBObject> list=new DBObjectList<DBObject>();
    DBObject o=null;
    for (Iterator<DBObject> it=subList().iterator();it.hasNext();) { 
        o=it.next();
        if (o.subList().size()>0) {
            list.add(o);
            list.addAll(o.allSubObjects());
        } else {
            list.add(o);
        }
    }
    return list;
    }
    /**
     * Probes basicName, then "basicName 2", "basicName 3" and so on with a case-insensitive LIKE
     * while getSelectString returns a row, so % and _ in the name act as wildcards. The result
     * always ends in a space and a number: a free "Pump" gives "Pump 1", and a taken "Pump" with a
     * free "Pump 2" gives "Pump 2". On an error it returns the last number tried.
     */
    public String getUniqueName(String basicName) {
    int i=1;
        try {
            String stmntGet = "SELECT * FROM " + getDBFactory().getSchema() + "." +
                getMainTable() + " WHERE upper(Name) like upper(?)";
            Object[] param = new Object[1];
            param[0] = basicName;
            while (getDBFactory().getSelectString(stmntGet, param)!=null) {
                i++;
                param[0] = basicName+" "+i;
            }
        } catch (Exception e) {
            e.printStackTrace();
       }
       return basicName+" "+i;
    }


    /**
     * Returns 0 for a null object.
     */
    public static long readID(DBObject obj) {
        long ret = 0;
        if (obj != null) {
            ret = obj.getid();
        }
        return ret;
    }

    /**
     * The object's id wins; without an object, a positive fallback id is boxed and anything else
     * gives null, so (null, 7) returns 7 and (null, 0) returns null.
     */
    public static Long readID(DBObject obj, long id) {
        Long ret = null;
        if (obj != null) {
            ret = obj.getid();
        } else {
            if (id>0) {				
            	ret = new Long(id);
            }
        }
        return ret;
    }
    /**
     * Same choice as readID, but returns 0 where that method returns null.
     */
    public static long readIDLong(DBObject obj, long id) {
        long ret = 0;
        if (obj != null) {
            ret = obj.getid();
        } else {
            if (id>0) {				
            	ret = id;
            }
        }
        return ret;
    }

    /**
     * Zero, NaN and infinite values give null; otherwise the exact binary value is rounded half-up
     * to 8 decimals, so 0.1 becomes 0.10000000.
     */
    protected BigDecimal getBigDeci(double value){
	     if (value == 0) {
		     return null;
		   }
	     if (!(Double.isFinite(value))||Double.isNaN(value)) {
	         return null;
	       }
	     
	     BigDecimal myDec = new BigDecimal(value);
	     myDec = myDec.setScale(8, BigDecimal.ROUND_HALF_UP);
	     return myDec;
    		
    	}     
	/**
	 * Zero gives null, so a zero value and an unset value look the same.
	 */
	protected BigDecimal getBigDeci(int value) {
		if (value == 0) {
			return null;
		}
		BigDecimal myDec = new BigDecimal(value);
		return myDec;
	}

	public static void p(String t) {
		FODebug.println(t);
	}
	public static void pt(long t) {
		FODebug.println(t+" = "+new Date(t));
	}
	/**
	 * Returns the raw field, which can be null, unlike getName.
	 */
	public String toString() {
		return this.name;
		
	}
	/**
	 * createID draws keys from this generator unless it belongs to another factory.
	 */
	public abstract DBKeyGenerator getKeyGenerator();
    /**
     * Used after reading a row, so the object counts as existing and clean.
     */
    protected synchronized void setStored() {
        storeAction = ACTION_UPDATE;
        isDirty = false;
    }


    /**
     * Collects the objects in write order: preList objects, this object, then every nested
     * sub-object. Each object pending INSERT gets its key before the factory writes any of them.
     * commit runs on each object only after the factory returns, so a failure leaves every action
     * and dirty flag as it was. The sub-list is then dropped so it is rebuilt on the next call.
     */
    public void synStore() throws Exception{
        DBObjectList<DBObject> transactionSet = new DBObjectList<DBObject>();
        DBObject o=null;
        // preList() is called twice, once for the null check and once for iteration, so it must
        // return the same list both times.
        if (preList()!=null) {
            for (Iterator<DBObject> itp = preList().iterator();itp.hasNext();) {
                o=itp.next();
                if (o.getStoreAction()==ACTION_INSERT) {
                    o.createID();
                }
                transactionSet.add(o);
            }
        }
        if (getStoreAction()==ACTION_INSERT) {
            createID();
        }
        transactionSet.add(this);
        for (Iterator<DBObject> it = allSubObjects().iterator();it.hasNext();) {
            o=it.next();
            if (o.getStoreAction()==ACTION_INSERT) {
                o.createID();
            }
            transactionSet.add(o);
        }
        // Every object in the set is committed next, and commit throws for ACTION_NONE, so
        // sub-objects that were never touched must still carry an action.
        getDBFactory().synStore(transactionSet);
        for (DBObject db:transactionSet) {
        	db.commit();
        }
        delSubList();
        
    }
    /**
     * Shared static timestamps, so interleaved timing calls from different threads measure from
     * each other's marks.
     */
    protected static long t1 = 0,t2=0;
    public static void timing() {
    	t1 = System.currentTimeMillis();
    }
    /**
     * Prints the milliseconds since the last mark, then starts a new mark.
     */
    public static void timing(String text) {
    	t2 = System.currentTimeMillis();
    	FODebug.println(text+" "+(t2-t1));
    	t1 = System.currentTimeMillis();
    }

    /**
     * Callers assign the result back to their field; any difference marks the object dirty and the
     * returned value is trimmed. For example set("a", " a") marks it dirty and still returns "a".
     */
    protected String set(String old, String current) {
        if (old != null) {
            if (! old.equals(current)) {
                setDirty();
            }
        }
        else {
            if (current != null) {
                if (! current.equals(old)) {
                    setDirty();
                }
            }
        }
        old = current;
        if (old!=null) {
        	old=old.trim();
        }
        return old;
    }

/**
 * Like the String set, except that going from null to "" does not count as a change; going from ""
 * to null still marks the object dirty.
 */
protected String setNullOK(String old, String current) {
	if (!((old==null)&&(current!=null)&&(current.equals("")))) {	
    if (old != null) {
        if (! old.equals(current)) {
            setDirty();
        }
    }
    else {
        if (current != null) {
            if (! current.equals(old)) {
                setDirty();
            }
        }
    }
	}
    old = current;
    if (old!=null) {
    	old=old.trim();
    }
    return old;
}

    /**
     * Compares through equals, which means by hash, so another instance of the same stored row
     * does not mark the object dirty.
     */
    protected DBObject set(DBObject old, DBObject current) {
        if (old != null) {
            if (! old.equals(current)) {
                setDirty();
            }
        }
        else {
            if (current != null) {
                if (! current.equals(old)) {
                    setDirty();
                }
            }
        }
        old = current;
        return old;
    }
    protected Locale set(Locale old, Locale current) {
        if (old != null) {
            if (! old.equals(current)) {
                setDirty();
            }
        }
        else {
            if (current != null) {
                if (! current.equals(old)) {
                    setDirty();
                }
            }
        }
        old = current;
        return old;
    }
    /**
     * A zero int is stored as null. Old null with 0 leaves null without marking dirty; old 3 with
     * 0 marks dirty and returns null; and because BigDecimal.equals compares scale, an old 5.0
     * against 5 marks dirty.
     */
    protected BigDecimal set(BigDecimal old, int current) {
    	
    	BigDecimal temp = new BigDecimal(String.valueOf(current));
        if ((old == null)&&(current==0)) {
        	old=null;
        }else {
        
        
	        if (old != null) {
	            if (! old.equals(temp)) {
	                setDirty();
	            }
	        }
	        else {
	            // Here old is null and current is nonzero, so equals is always false and the
	            // object is marked dirty.
	            if (!(temp.equals(old))) {
	                setDirty();
	            }
	        }
	        if (current!=0) {
	            old = temp;
	        } else {
	        	old=null;
	        }
        }
	    return old;
    }
    
    /**
     * BigDecimal.equals includes scale, so replacing 1.0 with 1.00 marks the object dirty.
     */
    protected BigDecimal set(BigDecimal old, BigDecimal current) {
        if (old != null) {
            if (! old.equals(current)) {
                setDirty();
            }
        }
        else {
            if (current != null) {
                if (! current.equals(old)) {
                    setDirty();
                }
            }
        }
        old = current;
        return old;
    }
    
    
    protected boolean set(boolean old, boolean current) {
        if (old != current) {
            setDirty();
        }

        old = current;
        return old;
    }

    protected int set(int old, int current) {
        if (old != current) {
            setDirty();
        }

        old = current;
        return old;
    }

    /**
     * A change between null and a value, in either direction, marks the object dirty.
     */
    protected Integer set(Integer old, Integer current) {
        if (old != null) {
        	if (current==null) {
        		setDirty();
        	}else if (! old.equals(current)) {
                setDirty();
            }
        }
        else {
      	      if (current != null) { 
      	    	  setDirty();
      		}	
        }
        old = current;
        return old;
    }

    protected long set(long old, long current) {
        if (old != current) {
            setDirty();
        }

        old = current;
        return old;
    }

    /**
     * With primitive comparison NaN never equals itself, so setting NaN always marks the object
     * dirty, while 0.0 and -0.0 compare equal.
     */
    protected double set(double old, double current) {
        if (old != current) {
            setDirty();
        }
        old = current;
        return old;
    }
    
    /**
     * Timestamps below 10,000,000 ms, under three hours after the epoch, are replaced in the field
     * by the current time without marking the object dirty.
     */
    public Date getCurrentDate() {
    	if (this.timeStamp<10000000){    		
    		this.timeStamp=System.currentTimeMillis();
    	}
    	return new Date(this.timeStamp);
    }
    
    /**
     * Loads an object through each class's static get method; id 0 returns null without a lookup,
     * and type codes without a case here, such as ONLINEGROUP, print the code and a stack trace
     * and return null. The method is static synchronized, so all calls are serialized.
     */
    public static synchronized DBObject getDBObject(DBFactory factory, int objectTypeID, long objectID) throws Exception {
        DBObject o = null;
        if (objectID==0) {
        	return o;
        }
    	
        switch (objectTypeID) {

        case DEVICELOCATION :
            DeviceLocation dl = DeviceLocation.get(factory, objectID);
            o = dl;
            break;
        case DEVICE :
            Device d = Device.get(factory, objectID);
            o = d;
            break;
        case CHANNEL :
            Channel c = Channel.get(factory, objectID);
            o = c;
            break;
        case MEDIUM :
            Medium m = Medium.get(factory, objectID);
            o = m;
            break;
        case NET :
            Net n = Net.get(factory, objectID);
            o = n;
            break;
        case MEASUREPOS :
            MeasurePos mp = MeasurePos.get(factory, objectID);
            o = mp;
            break;
        case MPDATASOURCE :
            MPDataSource mds = MPDataSource.get(factory, objectID);
            o = mds;
            break;
        case ADDRESS :
            Address adr = Address.get(factory, objectID);
            o = adr;
            break;
        case CLEARINGGROUP :
        	ClearingGroup mg= ClearingGroup.get(factory, objectID);
            o = mg;
            break;
        case CLEARINGPOINT :
        	ClearingPoint cp = ClearingPoint.get(factory, objectID);
            o = cp;
            break;
        case CPDATASOURCE :
        	CPDataSource cpds = CPDataSource.get(factory, objectID);
            o = cpds;
            break;
            
        case METERTYPE :
        	MeterType met = MeterType.get(factory, objectID);
            o = met;
            break;
        case METER :
        	Meter meter = Meter.get(factory, objectID);
            o = meter;
            break;
        case CONTRACTGROUP :
        	ContractGroup conGroup = ContractGroup.get(factory, objectID);
            o = conGroup;
            break;
        case CONTRACT :
        	Contract contract = Contract.get(factory, objectID);
            o = contract;
            break;
        case MONITORING :
        	Monitoring monitoring = Monitoring.get(factory, objectID);
            o = monitoring;
            break;
        case STRUCTURE :
        	Structure structure = Structure.get(factory, objectID);
        	o = structure;
        	break;
        case STRUCTUREDATASOURCE :
        	StructureDataSource structureDataSource = StructureDataSource.get(factory, objectID);
        	o = structureDataSource;
        	break;
        case OPCVARIABLE :
            OPCVariable opcVariable = OPCVariable.get(factory, objectID);
            o = opcVariable;
            break; 
        case MEASURETYPE :
            MeasureType measureType = MeasureType.get(factory, objectID);
            o = measureType;
            break;         
        case STRUCTUREFUNCTION :
            StructureFunction structureFunction = StructureFunction.get(factory, objectID);
            o = structureFunction;
            break; 
        case PICTURE :
            Picture picture = Picture.get(factory, objectID);
            o = picture;
            break; 
            
        case REPORTITEM :
            ReportItem ri = ReportItem.get(factory, objectID);
            o = ri;
            break; 
        case CLEARINGDATA :
            ClearingData cld = ClearingData.get(factory, objectID);
            o = cld;
            break; 
        case RATIO :
	        Ratio ratio = Ratio.get(factory, objectID);
	        o = ratio;
	        break;
        case STRUCTUREVALUE :
        	StructureValue sv = StructureValue.get(factory, objectID);
	        o = sv;
	        break;
	        
        case PARAEINBAU :
        	ParaEinbau paraEinbau = ParaEinbau.get(factory, objectID);
	        o = paraEinbau;
	        break;
	    case PARAGATEWAY:
        	ParaGateway paraGateway = ParaGateway.get(factory, objectID);
	        o = paraGateway;
	        break;
	    case PARARECHENWERK:
        	ParaRechenwerk paraRechenwerk= ParaRechenwerk.get(factory, objectID);
	        o = paraRechenwerk;
	        break;
	    case PARATEMPERATURFUEHLER:
        	ParaTemperaturFuehler paraTemperaturfuehler= ParaTemperaturFuehler.get(factory, objectID);
	        o = paraTemperaturfuehler;
	        break;
	     case PARAVOLUMENMESSTEIL:
        	ParaVolumenMessteil pRvolMess= ParaVolumenMessteil.get(factory, objectID);
	        o = pRvolMess;
	        break;
	    case PARAZAEHLER:
        	ParaZaehler pRzaehler= ParaZaehler.get(factory, objectID);
	        o = pRzaehler;
	        break;  
	    case DBSELECTDATA:
	    	 DBSelectData dbSelectData= DBSelectData.get(factory, objectID);
		     o = dbSelectData;
		     break;
       
        default :
            FODebug.println("ObjectType:"+objectTypeID);
            Thread.dumpStack();
        }
       return o;
    }
    /**
     * Reflects over DBObject's own declared fields only, not subclass fields, and copies each
     * non-static field whose current value is a String or a boxed number or boolean. Primitive
     * fields are boxed by Field.get, so the id, the cached hash, the store action, the dirty and
     * valid flags and the timestamp are copied as well. Null fields, lists, listeners and the
     * connection are not copied.
     */
    public DBObject copy(DBObject ret,
                               DBFactory targetFactory) throws Exception {
            ret.setDBFactory(targetFactory);
            Field[] f = DBObject.class.getDeclaredFields();

            Object object = null;
             for (int i = 0; i < f.length; i++ ){
                 object = f[i].get(this);

                 if (! Modifier.isStatic(f[i].getModifiers()))
                 {
                     if ((object instanceof String) ||
                             (object instanceof Integer) ||
                             (object instanceof Long) ||
                             (object instanceof Boolean) ||
                             (object instanceof BigDecimal)||
                             (object instanceof Double)||
                             (object instanceof Float)
                             )
                     {
                         f[i].set(ret, f[i].get(this));
                     }
                  }
              }
           return ret;
    }

    /**
     * Lists only the fields declared by the concrete class, not those it inherits from DBObject,
     * and skips static fields and fields whose value is currently null; a field that cannot be
     * read is printed and skipped.
     */
    public ArrayList<String> listModifier() throws Exception {
    ArrayList<String> list=new ArrayList<String>();
    Field[] f = getClass().getDeclaredFields();
    Object object = null;
    for (int i = 0; i < f.length; i++) {
    	try {
	        f[i].setAccessible(true);
	        object = f[i].get(this);
	        if (!Modifier.isStatic(f[i].getModifiers())) {
	            if ( (object instanceof String) ||
	                (object instanceof Integer) ||
	                (object instanceof Long) ||
	                (object instanceof Boolean) ||
	                (object instanceof BigDecimal) ||
	                (object instanceof Double) ||
	                (object instanceof Float)) {
	                list.add(f[i].getName().toString());
	            }
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    return list;
    }
    public String getInsertStmnt() throws DBException,RemoteException{
    	return null;
    }
    public Object[] getInsertPara() throws DBException,RemoteException{
    	return null;
    }
    
    public void fillData(ResultSet rs) {
    	Thread.dumpStack();
    }

    /**
     * Updates one column without a schema prefix, unlike delete; columnName is placed into the SQL
     * text and only the value and the id are bound. The dirty flag is left as it is, and an error
     * is printed and gives a count of 0.
     */
    public int updateDirect(String columnName,Object value) {    	
        String sqlStatement="UPDATE "+ getMainTable()+ " SET " + columnName + "=? WHERE " + getMainTable() + "ID=?";
        Object[] paramArray={value,id}; 
        int count = 0;
        try {
			count=iFactory.executeUpdate(sqlStatement, paramArray);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
        return count;
    }

    /**
     * The class comes from the "dbobjecttype" code; a code that createByType does not handle makes
     * it return null, so ret.init then throws NullPointerException.
     */
    public static DBObject createFromJSON(DBFactory f, JSONObject j)throws Exception {
		DBObject ret=null;
		int type=j.getInt("dbobjecttype");       	
		ret=createByType(f, type);
		ret.init(j);
    	return ret;
    }	
	/**
	 * The type code is read but not used; the new object's class comes from o.getNew().
	 */
	public static DBObject createFromJSON(DBObject o, JSONObject j)throws Exception {
		DBObject ret=null;
		j.getInt("dbobjecttype");     
		ret=o.getNew();
		ret.init(j);
    	return ret;
    }
	/**
	 * Builds an empty instance for a type code with its constructor. More codes are handled here
	 * than in getDBObject; unknown codes print an error and return null.
	 */
	public static DBObject createByType(DBFactory f, int type)throws Exception {
		DBObject ret=null;
		switch (type) {
		case DEVICELOCATION :
   	    	 ret=new DeviceLocation(f);
   	    	 break;
		case DEVICE :
   	    	 ret=new Device(f);
   	    	 break;
		case CHANNEL :
   	    	 ret=new Channel(f);
   	    	 break;
		case MEDIUM :
   	    	 ret=new Medium(f);
   	    	 break;
		case NET :
   	    	 ret=new Net(f);
   	    	 break;
		case MEASUREPOS :
   	    	 ret=new MeasurePos(f);
   	    	 break;
		case ONLINEGROUP :
   	    	 ret=new OnlineGroup(f);
   	    	 break;
		case ONLINESOURCE :
   	    	 ret=new OnlineSource(f);
   	    	 break;
		case MPDATASOURCE :
   	    	 ret=new MPDataSource(f);
   	    	 break;
		case DBGROUP :
   	    	 ret=new DBGroup(f);
   	    	 break;
		case DBUSER :
   	    	 ret=new DBUser(f);
   	    	 break;
		case ADDRESS :
   	    	 ret=new Address(f);
   	    	 break;
		case CLEARINGGROUP :
	    	 ret=new ClearingGroup(f);
	    	 break;
		case CLEARINGPOINT :
	    	 ret=new ClearingPoint(f);
	    	 break;
		case CPDATASOURCE :
	    	 ret=new CPDataSource(f);
	    	 break;
		case MPFORMULA :
	    	 ret=new MPFormula(f);
	    	 break;
		case METERTYPE :
	    	 ret=new MeterType(f);
	    	 break;
		case METER :
	    	 ret=new Meter(f);
	    	 break;
		case METERDATA :
	    	 ret=new MeterData(f);
	    	 break;
		case CONTRACTGROUP :
	    	 ret=new ContractGroup(f);
	    	 break;
		case CONTRACT :
	    	 ret=new Contract(f);
	    	 break;
		case PRICE :
	    	 ret=new Price(f);
	    	 break; 
		case TARIFFGROUP :
	    	 ret=new TariffGroup(f);
	    	 break;
		case TARIFF :
	    	 ret=new Tariff(f);
	    	 break; 
		case TARIFFTIME :
	    	 ret=new TariffTime(f);
	    	 break; 
		case MPCONTRACTREL :
	    	 ret=new MPContractRel(f);
	    	 break; 
	   case CONTRACTTARIFFREL :
	    	 ret=new ContractTariffRel(f);
	    	 break; 
	   case REPORT :
	    	 ret=new Report(f);
	    	 break;
	   case REPORTOBJECT :
	    	 ret=new ReportObject(f);
	    	 break;
	   case COMPUTER :
	    	 ret=new Computer(f);
	    	 break;
	   case JOB :
	    	 ret=new Job(f);
	    	 break;
	   case JOBLOG :
	    	 ret=new JobLog(f);
	    	 break;
	   case DBCALENDAR :
	    	 ret=new DBCalendar(f);
	    	 break;
	   case DBCALENDARDAY :
	    	 ret=new DBCalendarDay(f);
	    	 break;
	   case NAMERIGHT :
	    	 ret=new NameRight(f);
	    	 break;
	   case MONITORING :
	    	 ret=new Monitoring(f);
	    	 break;
	   case MONITORINGOBJECT :
	    	 ret=new MonitoringObject(f);
	    	 break;
	   case MONITORINGEVENT :
	    	 ret=new MonitoringEvent(f);
	    	 break;
	   case CHANNELCONTRACTREL :
	    	 ret=new ChannelContractRel(f);
	    	 break;
	   case OBJECTINFO :
	    	 ret=new ObjectInfo(f);
	    	 break;
	  case DBCHART :
	    	 ret=new DBChart(f);
	    	 break;
	  case DBCHARTOBJECT :
	    	 ret=new DBChartObject(f);
	    	 break;
	  case SOURCEGROUP :
	    	 ret=new SourceGroup(f);
	    	 break;
	  case SOURCEOBJECT :
	    	 ret=new SourceObject(f);
	    	 break;
	  case MBUSDEVICE :
	    	 ret=new MBusDevice(f);
	    	 break;
	  case DEVICEPARA :
	    	 ret=new DevicePara(f);
	    	 break;
	  case CHANNELMBUSREL :
	    	 ret=new ChannelMBusRel(f);
	    	 break;
	  case ADDRESSDATASOURCE :
	    	 ret=new AddressDataSource(f);
	    	 break;
	  case DEVICESTATE :
	    	 ret=new DeviceState(f);
	    	 break;
	  case TEMPLATE :
	    	 ret=new Template(f);
	    	 break;
	  case TEMPLATEDATA :
	    	 ret=new TemplateData(f);
	    	 break;         
	  case ANALYSES :
	    	 ret=new Analyses(f);
	    	 break;
	  case ANALYSESDATA :
	    	 ret=new AnalysesData(f);
	    	 break;
	  case OPCVARIABLE :
	    	 ret=new OPCVariable(f);
	    	 break; 
	  case DBMODEM :
	    	 ret=new DBModem(f);
	    	 break; 
	  case DBUSERFOLDER :
	    	 ret=new DBUserFolder(f);
	    	 break; 
	  case STRUCTURE :
	    	 ret=new Structure(f);
	    	 break; 
	  case STRUCTUREDATASOURCE :
	    	 ret=new StructureDataSource(f);
	    	 break; 
	  case FACTORGROUP :
	    	 ret=new FactorGroup(f);
	    	 break; 
	  case FACTORDATA :
	    	 ret=new FactorData(f);
	    	 break; 	    	 
	  case PICTURE :
	    	 ret=new Picture(f);
	    	 break;   
	  case JOBREQUEST :
	    	 ret=new JobRequest(f);
	    	 break;   
	  case JOBREQUESTPARA :
	    	 ret=new JobRequestPara(f);
	    	 break;    
	  case METERCONTRACTREL :
	    	 ret=new MeterContractRel(f);
	    	 break;   
	  case CURVEGROUP :
	    	 ret=new CurveGroup(f);
	    	 break;   
	  case CURVE :
	    	 ret=new Curve(f);
	    	 break;   
	  case CURVEDATA :
	    	 ret=new CurveData(f);
	    	 break;   
	  case BILLING :
	    	 ret=new Billing(f);
	    	 break;   
	  case BILLINGSOURCE :
	    	 ret=new BillingSource(f);
	    	 break;   
	  case BALANCE :
	    	 ret=new Balance(f);
	    	 break;   
	  case BALANCEOBJECT :
	    	 ret=new BalanceObject(f);
	    	 break;  
	  case MAILLOG :
	    	 ret=new MailLog(f);
	    	 break;     
	  case TIMERANGE :
	    	 ret=new TimeRange(f);
	    	 break;     	    	 
	  case RATIO :
	    	 ret=new Ratio(f);
	    	 break;
	  case STRUCTURERATIOREL :
	    	 ret=new StructureRatioRel(f);
	    	 break;
	  case STRUCTURERATIOVALUE :
	    	 ret=new StructureRatioValue(f);
	    	 break;
	  case BOOKMARK :
	    	 ret=new Bookmark(f);
	    	 break;
	  case IMPORTJOB :
	    	 ret=new ImportJob(f);
	    	 break;	    	 
	  case JOBOBJECT :
	    	 ret=new JobObject(f);
	    	 break;
	  case CHANNELMETERREL :
	    	 ret=new ChannelMeterRel(f);
	    	 break;
	  case REPORTMEDIUM :
	    	 ret=new ReportMedium(f);
	    	 break;	    	 	
	  case MEASURETYPE :
	    	 ret=new MeasureType(f);
	    	 break;	 
	  case GRADTAG :
	    	 ret=new GradTag(f);
	    	 break;	 
	  case GRADTAGDATA :
	    	 ret=new GradTagData(f);
	    	 break;	 
	  case DBLICENCE :
	    	 ret=new DBLicence(f);
	    	 break;	 
	  case MPCACHE :
	    	 ret=new MPCache(f);
	    	 break;	 
	  case VISUALELEMENT :
	    	 ret=new VisualElement(f);	   	 
	    	 break;	  
	  case WMZDATEN :
	    	 ret=new WMZDaten(f);	   	 
	    	 break;	
	  case WEBSESSION :
	    	 ret=new WebSession(f);	   	 
	    	 break;	
	   case TWINCATLOG :
	    	 ret=new TwincatLog(f);	   	 
	    	 break;    
	   case WOHNUNG :
	    	 ret=new Wohnung(f);	   	 
	    	 break;
	   case FODOCUMENT :
	    	 ret=new FODocument(f);	   	 
	    	 break;
	   case FODOCUMENTVERSION :
	    	 ret=new FODocumentVersion(f);	   	 
	    	 break;	
	   case STRUCTUREFODOCUMENTREL :
	    	 ret=new StructureFODocumentRel(f);	   	 
	    	 break;	
		 case CO2VALUE :
	    	 ret=new CO2Value(f);	   	 
	    	 break;	
		 case WOHNUNGOPC :
	    	 ret=new WohnungOPC(f);	   	 
	    	 break;	
		 case LASTOPTION :
	    	 ret=new LastOption(f);	   	 
	    	 break;	
		 case SYSPARA :
	    	 ret=new SysPara(f);	   	 
	    	 break;	  
		 case CHANNELDATA:
	    	 ret=new ChannelData(f);	   	 
	    	 break;	
		 case CLEARINGDATA :
	    	 ret=new ClearingData(f);	   	 
	    	 break;		
		 case CLEARINGSET :
	    	 ret=new ClearingSet(f);	   	 
	    	 break;		
		 case DATASET:
	    	 ret=new DataSet(f);	   	 
	    	 break;	 
		 case LASTDATA :
	    	 ret=new LastData(f);	   	 
	    	 break;	 
		 case MBUSDATA :
	    	 ret=new MBusData(f);	   	 
	    	 break;	
		 case SV9POOLDATA :
	    	 ret=new SV9PollData(f);	   	 
	    	 break;	
		 case SV9STATE :
	    	 ret=new SV9State(f);	   	 
	    	 break;	
		 case VITERRATIME :
	    	 ret=new ViterraTime(f);	   	 
	    	 break;	
		 case MONITORINGLP :
	    	 ret=new MonitoringLP(f);	   	 
	    	 break;	
		 case REPORTTYPE :
			 // REPORTTYPE only prints a stack trace and returns null here, although getClassByType
			 // maps it to a class.
			 Thread.dumpStack();
	    	 break;	
		 case EVENTTYPE :
	    	 ret=new EventType(f);	   	 
	    	 break;	
		 case REPORTGROUP :
	    	 ret=new ReportGroup(f);	   	 
	    	 break;	
		 case MARKFILE :
	    	 ret=new MarkFile(f);	   	 
	    	 break;	
		 case USERVIEW :
	    	 ret=new UserView(f);	   	 
	    	 break;	
		 case USEROBJECT :
	    	 ret=new UserObject(f);	   	 
	    	 break;	
		 case USERVIEWTYPE :
	    	 ret=new UserViewType(f);	   	 
	    	 break;	
		 case DBUSERLOCATION :
	    	 ret=new DBUserLocation(f);	   	 
	    	 break;	
		 case DBUSERLOCATIONREL :
	    	 ret=new DBUserLocationRel(f);	   	 
	    	 break;	
		 case MONTHVALUE:
	    	 ret=new MonthValue(f);	
	    	 break;		    	 
		 case REPORTITEM:
	    	 ret=new ReportItem(f);	   	 
	    	 break;	
		 case DBPROPERTY:
	    	 ret=new DBProperty(f);	   	 
	    	 break;	
		 case STRUCTUREVALUE:
	    	 ret=new StructureValue(f);	   	 
	    	 break;	
		 case DEVICEPICTURE:
	    	 ret=new DevicePicture(f);	   	 
	    	 break;	
		 case DBNETFILE:
	    	 ret=new DBNetFile(f);	   	 
	    	 break;	
		 case CHECKDATE:
	    	 ret=new CheckDate(f);	   	 
	    	 break;
		default:
			FODebug.println("ERROR: NOT FOUND createByType Type:"+type);
			break;
		}
		return ret;
	}
	/**
	 * Returns the class for a type code under the same mapping as createByType, with REPORTTYPE
	 * added; unknown codes print an error and return null.
	 */
	public static Class getClassByType(int type)throws Exception {
		Class ret=null;
		switch (type) {
		case DEVICELOCATION :
   	    	 ret=DeviceLocation.class;
   	    	 break;
		case DEVICE :
   	    	 ret=Device.class;
   	    	 break;
		case CHANNEL :
   	    	 ret=Channel.class;
   	    	 break;
		case MEDIUM :
   	    	 ret=Medium.class;
   	    	 break;
		case NET :
   	    	 ret=Net.class;
   	    	 break;
		case MEASUREPOS :
   	    	 ret=MeasurePos.class;
   	    	 break;
		case ONLINEGROUP :
   	    	 ret=OnlineGroup.class;
   	    	 break;
		case ONLINESOURCE :
   	    	 ret=OnlineSource.class;
   	    	 break;
		case MPDATASOURCE :
   	    	 ret=MPDataSource.class;
   	    	 break;
		case DBGROUP :
   	    	 ret=DBGroup.class;
   	    	 break;
		case DBUSER :
   	    	 ret=DBUser.class;
   	    	 break;
		case ADDRESS :
   	    	 ret=Address.class;
   	    	 break;
		case CLEARINGGROUP :
	    	 ret=ClearingGroup.class;
	    	 break;
		case CLEARINGPOINT :
	    	 ret=ClearingPoint.class;
	    	 break;
		case CPDATASOURCE :
	    	 ret=CPDataSource.class;
	    	 break;
		case MPFORMULA :
	    	 ret=MPFormula.class;
	    	 break;
		case METERTYPE :
	    	 ret=MeterType.class;
	    	 break;
		case METER :
	    	 ret=Meter.class;
	    	 break;
		case METERDATA :
	    	 ret=MeterData.class;
	    	 break;
		case CONTRACTGROUP :
	    	 ret=ContractGroup.class;
	    	 break;
		case CONTRACT :
	    	 ret=Contract.class;
	    	 break;
		case PRICE :
	    	 ret=Price.class;
	    	 break; 
		case TARIFFGROUP :
	    	 ret=TariffGroup.class;
	    	 break;
		case TARIFF :
	    	 ret=Tariff.class;
	    	 break; 
		case TARIFFTIME :
	    	 ret=TariffTime.class;
	    	 break; 
		case MPCONTRACTREL :
	    	 ret=MPContractRel.class;
	    	 break; 
	   case CONTRACTTARIFFREL :
	    	 ret=ContractTariffRel.class;
	    	 break; 
	   case REPORT :
	    	 ret=Report.class;
	    	 break;
	   case REPORTOBJECT :
	    	 ret=ReportObject.class;
	    	 break;
	   case COMPUTER :
	    	 ret=Computer.class;
	    	 break;
	   case JOB :
	    	 ret=Job.class;
	    	 break;
	   case JOBLOG :
	    	 ret=JobLog.class;
	    	 break;
	   case DBCALENDAR :
	    	 ret=DBCalendar.class;
	    	 break;
	   case DBCALENDARDAY :
	    	 ret=DBCalendarDay.class;
	    	 break;
	   case NAMERIGHT :
	    	 ret=NameRight.class;
	    	 break;
	   case MONITORING :
	    	 ret=Monitoring.class;
	    	 break;
	   case MONITORINGOBJECT :
	    	 ret=MonitoringObject.class;
	    	 break;
	   case MONITORINGEVENT :
	    	 ret=MonitoringEvent.class;
	    	 break;
	   case CHANNELCONTRACTREL :
	    	 ret=ChannelContractRel.class;
	    	 break;
	   case OBJECTINFO :
	    	 ret=ObjectInfo.class;
	    	 break;
	  case DBCHART :
	    	 ret=DBChart.class;
	    	 break;
	  case DBCHARTOBJECT :
	    	 ret=DBChartObject.class;
	    	 break;
	  case SOURCEGROUP :
	    	 ret=SourceGroup.class;
	    	 break;
	  case SOURCEOBJECT :
	    	 ret=SourceObject.class;
	    	 break;
	  case MBUSDEVICE :
	    	 ret=MBusDevice.class;
	    	 break;
	  case DEVICEPARA :
	    	 ret=DevicePara.class;
	    	 break;
	  case CHANNELMBUSREL :
	    	 ret=ChannelMBusRel.class;
	    	 break;
	  case ADDRESSDATASOURCE :
	    	 ret=AddressDataSource.class;
	    	 break;
	  case DEVICESTATE :
	    	 ret=DeviceState.class;
	    	 break;
	  case TEMPLATE :
	    	 ret=Template.class;
	    	 break;
	  case TEMPLATEDATA :
	    	 ret=TemplateData.class;
	    	 break;         
	  case ANALYSES :
	    	 ret=Analyses.class;
	    	 break;
	  case ANALYSESDATA :
	    	 ret=AnalysesData.class;
	    	 break;
	  case OPCVARIABLE :
	    	 ret=OPCVariable.class;
	    	 break; 
	  case DBMODEM :
	    	 ret=DBModem.class;
	    	 break; 
	  case DBUSERFOLDER :
	    	 ret=DBUserFolder.class;
	    	 break; 
	  case STRUCTURE :
	    	 ret=Structure.class;
	    	 break; 
		  case STRUCTUREDATASOURCE :
	    	 ret=StructureDataSource.class;
	    	 break; 
	  case FACTORGROUP :
	    	 ret=FactorGroup.class;
	    	 break; 
	  case FACTORDATA :
	    	 ret=FactorData.class;
	    	 break; 	    	 
	  case PICTURE :
	    	 ret=Picture.class;
	    	 break;   
	  case JOBREQUEST :
	    	 ret=JobRequest.class;
	    	 break;   
	  case JOBREQUESTPARA :
	    	 ret=JobRequestPara.class;
	    	 break;    
	  case METERCONTRACTREL :
	    	 ret=MeterContractRel.class;
	    	 break;   
	  case CURVEGROUP :
	    	 ret=CurveGroup.class;
	    	 break;   
	  case CURVE :
	    	 ret=Curve.class;
	    	 break;   
	  case CURVEDATA :
	    	 ret=CurveData.class;
	    	 break;   
	  case BILLING :
	    	 ret=Billing.class;
	    	 break;   
	  case BILLINGSOURCE :
	    	 ret=BillingSource.class;
	    	 break;   
	  case BALANCE :
	    	 ret=Balance.class;
	    	 break;   
	  case BALANCEOBJECT :
	    	 ret=BalanceObject.class;
	    	 break;  
	  case MAILLOG :
	    	 ret=MailLog.class;
	    	 break;     
	  case TIMERANGE :
	    	 ret=TimeRange.class;
	    	 break;  
	  case RATIO :
	    	 ret=Ratio.class;
	    	 break;
	  case STRUCTURERATIOREL :
	    	 ret=StructureRatioRel.class;
	    	 break;
	  case STRUCTURERATIOVALUE :
	    	 ret=StructureRatioValue.class;
	    	 break;
	  case BOOKMARK :
	    	 ret=Bookmark.class;
	    	 break;
	  case IMPORTJOB :
	    	 ret=ImportJob.class;
	    	 break;	    	 
	  case JOBOBJECT :
	    	 ret=JobObject.class;
	    	 break;
	  case CHANNELMETERREL :
	    	 ret=ChannelMeterRel.class;
	    	 break;
	  case REPORTMEDIUM :
	    	 ret=ReportMedium.class;
	    	 break;	    	 	
	  case MEASURETYPE :
	    	 ret=MeasureType.class;
	    	 break;	    	 
	  case GRADTAG :
	    	 ret=GradTag.class;
	    	 break;	    	
	  case GRADTAGDATA :
	    	 ret=GradTagData.class;
	    	 break;	  
	  case DBLICENCE :
	    	 ret=DBLicence.class;
	    	 break;	
	    	 
	  case MPCACHE :
	    	 ret=MPCache.class;
	    	 break;	
	  case VISUALELEMENT :
	    	 ret=VisualElement.class;
	    	 break;	    	 
	  case WMZDATEN :
	    	 ret=WMZDaten.class;
	    	 break;	  
	  case WEBSESSION :
	    	 ret=WebSession.class;
	    	 break;		    	 
	   case TWINCATLOG :
	    	 ret=TwincatLog.class;
	    	 break;	      
	   case WOHNUNG :
	    	 ret=Wohnung.class;
	    	 break;	    	
	   case FODOCUMENT :
	    	 ret=FODocument.class;
	    	 break;	   
	   case FODOCUMENTVERSION :
	    	 ret=FODocumentVersion.class;
	    	 break;	
	   case STRUCTUREFODOCUMENTREL :
	    	 ret=StructureFODocumentRel.class;
	    	 break;	
		 case CO2VALUE :
	    	 ret=CO2Value.class;	   	 
	    	 break;	
		 case WOHNUNGOPC :
	    	 ret=WohnungOPC.class;	   	 
	    	 break;	
		 case LASTOPTION :
	    	 ret=LastOption.class;	   	 
	    	 break;	
		 case SYSPARA :
	    	 ret=SysPara.class;	   	 
	    	 break;	    	
		 case CHANNELDATA:
	    	 ret=ChannelData.class;	   	 
	    	 break;
		 case CLEARINGDATA :
	    	 ret=ClearingData.class;	   	 
	    	 break;	
		 case CLEARINGSET :
	    	 ret=ClearingSet.class;	   	 
	    	 break;	
		 case DATASET:
	    	 ret=DataSet.class;	   	 
	    	 break;
		 case LASTDATA :
	    	 ret=LastData.class;	   	 
	    	 break;	 
		 case MBUSDATA :
	    	 ret=MBusData.class;	   	 
	    	 break;	
		 case SV9POOLDATA :
	    	 ret=SV9PollData.class;	   	 
	    	 break;	
		 case SV9STATE :
	    	 ret=SV9State.class;	   	 
	    	 break;
		 case VITERRATIME :
	    	 ret=ViterraTime.class;	   	 
	    	 break;
		 case MONITORINGLP :
	    	 ret=MonitoringLP.class;	   	 
	    	 break;	
		 case REPORTTYPE :
	    	 ret=ReportType.class;	   	 
	    	 break;	    	
		 case EVENTTYPE :
	    	 ret=EventType.class;	   	 
	    	 break;	
		 case REPORTGROUP :
	    	 ret=ReportGroup.class;	   	 
	    	 break;	
		 case MARKFILE :
	    	 ret=MarkFile.class;	   	 
	    	 break;	 
		 case USERVIEW :
	    	 ret=UserView.class;	   	 
	    	 break;	
		 case USEROBJECT :
	    	 ret=UserObject.class;	   	 
	    	 break;	 
		 case USERVIEWTYPE :
	    	 ret=UserViewType.class;	   	 
	    	 break;		
		 case DBUSERLOCATION :
	    	 ret=DBUserLocation.class;	   	 
	    	 break;	    	 
		 case DBUSERLOCATIONREL :
	    	 ret=DBUserLocationRel.class;	   	 
	    	 break;		 
		 case MONTHVALUE:
	    	 ret=MonthValue.class;	
	    	 break;	    	
		 case REPORTITEM :
	    	 ret=ReportItem.class;	   	 
	    	 break;	  	 
		 case DBPROPERTY :
	    	 ret=DBProperty.class;	   	 
	    	 break;	
		 case STRUCTUREVALUE:
	    	 ret=StructureValue.class;	   	 
	    	 break;	
		 case DEVICEPICTURE:
	    	 ret=DevicePicture.class;	   	 
	    	 break;	
		 case DBNETFILE:
	    	 ret=DBNetFile.class;	   	 
	    	 break;		
		 case CHECKDATE:
	    	 ret=CheckDate.class;	   	 
	    	 break;	
		default:
			FODebug.println("ERROR: NOT FOUND getClassByType Type:"+type);
			break;
		}
		return ret;
	}
	public abstract JSONObject getJSON();
	/**
	 * Both createFromJSON variants rely on this to fill a fresh instance.
	 */
	public abstract void init(JSONObject j);
	
	/**
	 * The default only prints a stack trace and ignores the data.
	 */
	public void setData(byte[] data) {
		Thread.dumpStack();
	}
	
	/**
	 * The default prints a stack trace and returns null.
	 */
	public byte[] getData() {
		Thread.dumpStack();
		return null;
	}

	/**
	 * No validation and no listeners; any value other than 1 to 3 makes both realStore and commit
	 * throw DBActionStateException.
	 */
	public void setStoreActionNotChecked(int storeAction) {
		this.storeAction = storeAction;
	}

	public ReportObject getReportObject() {
		return reportObject;
	}

	public void setReportObject(ReportObject reportObject) {
		this.reportObject = reportObject;
	}

	public UserObject getUserObject() {
		return userObject;
	}

	public void setUserObject(UserObject userObject) {
		this.userObject = userObject;
	}
	
	/**
	 * True for null, empty or whitespace-only strings.
	 */
	public static boolean isEmty(String v) {
		if ((v==null)||(v.trim().length()==0)) {
			return true;
		} 
		return false;
	}

	public DBConnection getDbConnection() {
		return dbConnection;
	}

	public String getResultPrefix() {
		return resultPrefix;
	}

	public void setResultPrefix(String resultPrefix) {
		this.resultPrefix = resultPrefix;
	}
}
