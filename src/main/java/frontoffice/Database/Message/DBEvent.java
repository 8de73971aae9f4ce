/*
 * Represents one row of the dbevent table as a persistent object that holds event data and the
 * link to a device, a message and a channel. Each link is stored both as a raw ID and as a cached
 * object that is loaded on first use. Events are read by the static finders through
 * DBFactory.getSelect or getSelectObject, which fill them through init(ResultSet); they can also
 * be built from JSON with init(JSONObject). They are written by insert and update, which bind
 * positional parameter arrays in exactly the column order of insertStmnt and updateStmnt. The
 * saris fields track a send cycle: getAllSarisToDo picks events that are new or failed and have
 * been tried fewer than 20 times.
 */
package frontoffice.Database.Message;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class DBEvent extends DBObject implements Serializable {

    static final long serialVersionUID = 8014238123802433112L;
    /**
     * The insert and update statements copy this table name into their text once, when the class
     * is initialised, while the finder queries read it on every call; reassigning it later would
     * make the two disagree.
     */
    public static String mainTable = "dbevent";

    /**
     * One generator is shared by all events. It is created on the first getKeyGenerator call and
     * bound to that caller's factory and table.
     */
    protected static DBKeyGenerator keyGenerator = null;

    /**
     * These saris status codes are turned into text by getSarisStatusText and used as filters by
     * getAllSarisToDo, which selects NEW and ERROR.
     */
    public static final int SARIS_STATUS_NEW = 1;
    public static final int SARIS_STATUS_READY = 2;
    public static final int SARIS_STATUS_ERROR = 3;
    /**
     * der Typ
     */
    int type = 0;
    /**
     * Each parent link below is kept as an ID plus a cached object; insert, update and getJSON
     * pass both to readID when they write the link out.
     */
    int status = 0;
    int channelStatus = 0;
    double value = 0D;
    protected long deviceID = 0;
    Device iDevice = null;
    protected long dbMessageID = 0;
    DBMessage iDBMessage = null;
    protected long channelID = 0;
    Channel iChannel = null;
    String unit = "";

    String sarisAnswer = "";
    int sarisStatus = 0;
    int sarisResult = 0;
    int sarisTryCount = 0;
    int channelNr = 0;

    String objekt = "";
    String objektHL = "";
    long targetID = 0;

    double secValue = 0;
    long identifier = 0;

    /**
     * Held in epoch milliseconds and written to the database as a Date; the default 0 is written
     * as the epoch instant.
     */
    protected long trySendTime = 0;

    public DBEvent(DBFactory f) throws Exception {
        super(f);
    }

    /**
     * Binds the new event to the device object and records the device's ID, so getDevice needs no
     * lookup.
     */
    public DBEvent(Device device) throws Exception {
        super(device.getDBFactory());
        iDevice = device;
        deviceID = readID(iDevice);
    }

    /**
     * Same binding as the device constructor, but for the owning message.
     */
    public DBEvent(DBMessage dbMessage) throws Exception {
        super(dbMessage.getDBFactory());
        iDBMessage = dbMessage;
        dbMessageID = readID(dbMessage);
    }

    @Override
    public DBKeyGenerator getKeyGenerator() {
        // The first call creates the shared generator; every later call reuses it, even when it
        // comes from an event of another factory.
        if (keyGenerator == null) {
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }

    @Override
    public int getObjectType() {
        return DBEVENT;
    }

    @Override
    public String getMainTable() {
        return mainTable;
    }

    @Override
    public DBObject getNew() throws Exception {
        // Makes a blank event tied to the same parent as this one: the device first, else the
        // message, else only the factory. An SQLException or DBException is printed and null is
        // returned; other exceptions propagate.
        DBEvent dbEvent = null;
        try {
            if (iDevice != null) {
                dbEvent = new DBEvent(iDevice);
            } else if (iDBMessage != null) {
                dbEvent = new DBEvent(iDBMessage);
            } else {
                dbEvent = new DBEvent(getDBFactory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return dbEvent;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        // Marks the object dirty itself rather than going through set, then cuts the value to
        // whole seconds. For example, 12345 ms is stored as 12000 ms.
        setDirty();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        c.set(Calendar.MILLISECOND, 0);
        this.timeStamp = c.getTimeInMillis();
    }

    /**
     * @param sarisStatus the sarisStatus to set
     */
    public void setSarisStatus(int sarisStatus) {
        this.sarisStatus = set(this.sarisStatus, sarisStatus);
    }

    /**
     * @return the sarisStatus
     */
    public int getSarisStatus() {
        return sarisStatus;
    }

    /**
     * Any code other than the three constants, including the default 0, yields an empty string.
     */
    public String getSarisStatusText() {
        String ret = "";
        if (sarisStatus == SARIS_STATUS_NEW) {
            ret = "NEW";
        } else if (sarisStatus == SARIS_STATUS_READY) {
            ret = "READY";
        } else if (sarisStatus == SARIS_STATUS_ERROR) {
            ret = "ERROR";
        }
        return ret;
    }

    /**
     * @param sarisTryCount the sarisTryCount to set
     */
    public void setSarisTryCount(int sarisTryCount) {
        this.sarisTryCount = set(this.sarisTryCount, sarisTryCount);
    }

    /**
     * @return the sarisTryCount
     */
    public int getSarisTryCount() {
        return sarisTryCount;
    }

    /**
     * @return the sarisAnswer
     */
    public String getSarisAnswer() {
        return sarisAnswer;
    }

    public void setTrySendTime(long trySendTime) {
        // Like setTimeStamp, this marks the object dirty directly instead of using the inherited
        // set helper.
        setDirty();
        this.trySendTime = trySendTime;
    }

    public long getTrySendTime() {
        return trySendTime;
    }

    /**
     * @param sarisAnswer the sarisAnswer to set
     */
    public void setSarisAnswer(String sarisAnswer) {
        this.sarisAnswer = set(this.sarisAnswer, sarisAnswer);
    }

    public String getObjekt() {
        return objekt;
    }

    public void setObjekt(String objekt) {
        this.objekt = set(this.objekt, objekt);
    }

    /**
     * @return the objektHL
     */
    public String getObjektHL() {
        return objektHL;
    }

    /**
     * @param objektHL the objektHL to set
     */
    public void setObjektHL(String objektHL) {
        this.objektHL = set(this.objektHL, objektHL);
    }

    public int getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(int channelStatus) {
        this.channelStatus = set(this.channelStatus, channelStatus);
    }

    /**
     * @return the device, loaded by deviceID if not yet set
     */
    public Device getDevice() {
        // Loads the device by deviceID on first access. If loading fails, the error is printed and
        // the cache stays null, so the next call tries again.
        if (iDevice == null) {
            try {
                iDevice = Device.get(getDBFactory(), deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iDevice;
    }

    /**
     * @return the DBMessage, loaded by dbMessageID if not yet set
     */
    public DBMessage getDBMessage() {
        // Loads the message by dbMessageID on first access, with the same retry-on-null behaviour
        // as getDevice.
        if (iDBMessage == null) {
            try {
                iDBMessage = DBMessage.get(getDBFactory(), dbMessageID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iDBMessage;
    }

    /**
     * @param dbMessage the DBMessage to set
     */
    public void setDBMessage(DBMessage dbMessage) {
        // Replaces the cached message and takes its ID from it, so both forms of the link point to
        // the same row.
        iDBMessage = dbMessage;
        dbMessageID = readID(iDBMessage);
    }

    /**
     * @return the channel, loaded by channelID or else by channelNr of the device
     */
    public Channel getChannel() {
        // Looks up the channel by channelID first. If that gives nothing, it falls back to the
        // device's channel with number channelNr, which only happens for channelNr above 0 and may
        // load the device as a side effect.
        if (iChannel == null) {
            try {
                iChannel = Channel.get(getDBFactory(), channelID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iChannel == null) {
                if (channelNr > 0 && getDevice() != null) {
                    iChannel = getDevice().getChannel(channelNr);
                }
            }
        }
        return iChannel;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(Channel channel) {
        // Replaces the cached channel and takes its ID from it; channelNr is left unchanged.
        iChannel = channel;
        channelID = readID(iChannel);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = set(this.type, type);
    }

    public int getSarisResult() {
        return sarisResult;
    }

    public void setSarisResult(int sarisResult) {
        this.sarisResult = set(this.sarisResult, sarisResult);
    }

    public int getChannelNr() {
        return channelNr;
    }

    public void setChannelNr(int channelNr) {
        this.channelNr = set(this.channelNr, channelNr);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = set(this.status, status);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = set(this.unit, unit);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = set(this.value, value);
    }

    public boolean getValueBoolean() {
        // Reads the value as a flag with a threshold of 0.1: 1.0 gives true, while 0.05, 0 and any
        // negative number give false.
        if (value > 0.1) {
            return true;
        }
        return false;
    }

    /**
     * Stores a flag as 1.0 or 0.0, so getValueBoolean returns the same flag.
     */
    public void setValue(boolean valueBoolean) {
        if (valueBoolean) {
            this.value = set(this.value, 1.0);
        } else {
            this.value = set(this.value, 0.0);
        }
    }

    public double getSecValue() {
        return secValue;
    }

    public void setSecValue(double secValue) {
        this.secValue = set(this.secValue, secValue);
    }

    public boolean getSecValueBoolean() {
        // Uses the same 0.1 threshold as getValueBoolean, applied to the secondary value.
        if (secValue > 0.1) {
            return true;
        }
        return false;
    }

    public void setSecValue(boolean secValueBoolean) {
        // Stores 1.0 or 0.0, so getSecValueBoolean returns the same flag.
        if (secValueBoolean) {
            this.secValue = set(this.secValue, 1.0);
        } else {
            this.secValue = set(this.secValue, 0.0);
        }
    }

    public long getTargetID() {
        return targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = set(this.targetID, targetID);
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = set(this.identifier, identifier);
    }

    @Override
    public void init(ResultSet rs) throws Exception {
        // The base class reads its own columns first. The column names below must exist in the
        // result set, so every finder selects all columns with *.
        super.init(rs);
        status = rs.getInt("status");
        type = rs.getInt("type");
        value = rs.getDouble("value");
        deviceID = rs.getLong("DeviceID");
        dbMessageID = rs.getLong("DBMessageID");
        channelID = rs.getLong("ChannelID");
        channelStatus = rs.getInt("channelstatus");
        unit = rs.getString("unit");
        sarisStatus = rs.getInt("sarisstatus");
        sarisResult = rs.getInt("sarisresult");
        sarisTryCount = rs.getInt("saristrycount");
        sarisAnswer = rs.getString("sarisanswer");
        targetID = rs.getLong("TargetID");
        objektHL = rs.getString("ObjektHL");
        objekt = rs.getString("Objekt");
        secValue = rs.getDouble("SecValue");
        identifier = rs.getLong("Identifier");
        channelNr = rs.getInt("channelNr");
        // A failure reading TrySendTime is printed rather than thrown, and trySendTime keeps its
        // earlier value, which is 0 on a fresh object, so the rest of the row still loads.
        try {
            trySendTime = getDBTool().getDATE(rs, "TrySendTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names 23 columns and has 23 placeholders in groups of five; insert fills param indexes 0 to
     * 22 in this same order, so adding a column means changing both.
     */
    static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID"
            + ",Name,Description,TimeStamp,Type,Value,DeviceID,Unit,Status"
            + ",DBMessageID,ChannelID,Channelstatus,SarisStatus,SarisTryCount,SarisAnswer,TargetID,Objekt,SecValue,TrySendTime,Identifier,ChannelNr,ObjektHL,SarisResult"
            + ") VALUES (?,?,?,?,?"
            + ", ?,?,?,?,?"
            + ", ?,?,?,?,?"
            + ", ?,?,?,?,?"
            + ", ?,?,?)";

    @Override
    public long insert() throws Exception {
        // Each index must match the column at the same position in insertStmnt.
        Object[] param = new Object[23];
        param[0] = new Long(id);
        param[1] = name;
        param[2] = description;
        // The TimeStamp column receives getCurrentDate() rather than the timeStamp field, so a
        // value set through setTimeStamp before insert does not reach the row; update does write
        // the field.
        param[3] = getCurrentDate();
        param[4] = type;
        param[5] = value;
        // Each parent ID goes through readID with both the cached object and the raw ID, as in
        // update and getJSON.
        param[6] = readID(iDevice, deviceID);
        param[7] = unit;
        param[8] = status;
        param[9] = readID(iDBMessage, dbMessageID);
        param[10] = readID(iChannel, channelID);
        param[11] = channelStatus;
        param[12] = sarisStatus;
        param[13] = sarisTryCount;
        param[14] = sarisAnswer;
        param[15] = targetID;
        param[16] = objekt;
        param[17] = secValue;
        param[18] = new Date(getTrySendTime());
        param[19] = identifier;
        param[20] = channelNr;
        param[21] = objektHL;
        param[22] = sarisResult;

        return executeInsert(insertStmnt, param);
    }

    /**
     * Sets 22 columns and puts the ID in the WHERE clause, so update's array also has 23 entries,
     * with the key last at index 22.
     */
    static String updateStmnt = "UPDATE " + mainTable + " SET "
            + "NAME=?,DESCRIPTION=?,TimeStamp=? "
            + ",Type=?,"
            + "Value=?,DeviceID=?,Unit=?,Status=?,DBMessageID=?,ChannelID=?,ChannelStatus=?,SarisStatus=?,SarisTryCount=?,SarisAnswer=?,TargetID=?,Objekt=?,SecValue=?,TrySendTime=?,identifier=?,CHannelNr=?,ObjektHL=?,SarisResult=? WHERE " + mainTable + "ID=?";

    @Override
    public int update() throws Exception {
        // The order here differs from insert: there is no leading ID, and the timeStamp field
        // replaces the current date.
        Object[] param = new Object[23];
        param[0] = name;
        param[1] = description;
        param[2] = new Date(timeStamp);
        param[3] = type;
        param[4] = value;
        param[5] = readID(iDevice, deviceID);
        param[6] = unit;
        param[7] = status;
        param[8] = readID(iDBMessage, dbMessageID);
        param[9] = readID(iChannel, channelID);
        param[10] = channelStatus;
        param[11] = sarisStatus;
        param[12] = sarisTryCount;
        param[13] = sarisAnswer;
        param[14] = targetID;
        param[15] = objekt;
        param[16] = secValue;
        param[17] = new Date(getTrySendTime());
        param[18] = identifier;
        param[19] = channelNr;
        param[20] = objektHL;
        param[21] = sarisResult;
        // The key is bound last because the WHERE placeholder comes after all SET placeholders.
        param[22] = id;
        return executeUpdate(updateStmnt, param);
    }

    /**
     * Alle Events
     *
     * @param factory
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAll(DBFactory factory) throws Exception {
        // Returns every event in the schema, sorted by name, with no filter parameters.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
        Object[] param = new Object[0];

        // Passes a template event bound only to the factory; the device and message finders pass a
        // template built from their parent instead.
        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(factory)), stmnt, param);
    }

    public static DBObjectList<DBEvent> getAllOrderByTimestamp(DBFactory factory) throws Exception {
        // The same full scan as getAll, sorted by time stamp instead of name.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by timestamp";
        Object[] param = new Object[0];

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(factory)), stmnt, param);
    }

    /**
     *
     * @param device
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAll(Device device) throws Exception {
        DBFactory factory = device.getDBFactory();
        // Keeps only rows whose deviceid equals the device's ID, sorted by name.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where deviceid=? order by name";
        Object[] param = new Object[1];

        param[0] = device.getid();
        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(device)), stmnt, param);
    }

    /**
     *
     * @param device
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAll(Device device, int type, long from, long till) throws Exception {
        DBFactory factory = device.getDBFactory();
        // The time window excludes its lower end and includes its upper end. With from=1000 and
        // till=2000, an event at 2000 is returned and one at 1000 is not, so back-to-back windows
        // never return the same event twice.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where deviceid=? and type=? and timestamp>? and timestamp<=? order by timestamp";
        Object[] param = new Object[4];

        param[0] = device.getid();
        param[1] = type;
        param[2] = new Date(from);
        param[3] = new Date(till);

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(device)), stmnt, param);
    }

    /**
     *
     * @param device
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAll(Device device, long from, long till) throws Exception {
        DBFactory factory = device.getDBFactory();
        // Uses the same half-open window as the typed query, but for every event type of the
        // device.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where deviceid=? and timestamp>? and timestamp<=? order by timestamp";
        Object[] param = new Object[3];

        param[0] = device.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(device)), stmnt, param);
    }

    /**
     *
     * @param device
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAllDesc(Device device, long from, long till) throws Exception {
        DBFactory factory = device.getDBFactory();
        // Returns the same rows as getAll(device, from, till), newest first.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where deviceid=? and timestamp>? and timestamp<=? order by timestamp desc";
        Object[] param = new Object[3];

        param[0] = device.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(device)), stmnt, param);
    }

    /**
     *
     * @param device
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAllSarisStatusDesc(Device device, long from, long till, int sarisStatus) throws Exception {
        DBFactory factory = device.getDBFactory();
        // Adds an exact sarisstatus match to the device's half-open time window and sorts newest
        // first.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where deviceid=? and timestamp>? and timestamp<=? and sarisstatus=? order by timestamp desc";
        Object[] param = new Object[4];

        param[0] = device.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);
        param[3] = sarisStatus;

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(device)), stmnt, param);
    }

    /**
     *
     * @param factory
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAllSarisToDo(DBFactory factory, long from) throws Exception {
        // Picks events after from whose saris status is NEW or ERROR, oldest first. An event with
        // 19 tries is still picked; one with 20 is not.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where  timestamp>? and (sarisstatus=? || sarisStatus=?) and sarisTryCount< 20 order by timestamp ";
        Object[] param = new Object[3];

        param[0] = new Date(from);
        param[1] = DBEvent.SARIS_STATUS_NEW;
        param[2] = DBEvent.SARIS_STATUS_ERROR;

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(factory)), stmnt, param);
    }

    /**
     *
     * @param factory
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAllDesc(DBFactory factory, long from, long till) throws Exception {
        // Events with equal time stamps are ordered by Identifier, highest first, which gives a
        // fixed order within the same second.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where timestamp>? and timestamp<=? order by timestamp desc,Identifier desc";
        Object[] param = new Object[2];

        param[0] = new Date(from);
        param[1] = new Date(till);

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(factory)), stmnt, param);
    }

    /**
     * Loads the whole time window and then filters it in memory by the filter's objekt pattern;
     * filter must not be null.
     */
    public static DBObjectList<DBEvent> getAllDesc(DBFactory factory, long from, long till, EventFilter filter) throws Exception {

        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where timestamp>? and timestamp<=? order by timestamp desc,Identifier desc";
        Object[] param = new Object[2];

        param[0] = new Date(from);
        param[1] = new Date(till);

        DBObjectList<DBEvent> list = factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(factory)), stmnt, param);

        DBObjectList<DBEvent> listRet = new DBObjectList<DBEvent>();
        for (DBEvent d : list) {
            // Keeps the event only if its objekt passes check against the filter pattern;
            // everything else is dropped from the result.
            if (check(filter.getObjekt(), d.getObjekt())) {
                listRet.add(d);
            }
        }

        return listRet;

    }

    // wildcard '*' in the filter matches anything; the filter is a case-insensitive prefix
    private static boolean check(String sFilter, String sGeraet) {
        // An empty filter accepts every event, and an empty objekt fails any filter that is not
        // empty.
        boolean ret = false;
        if (Check.isEmpty(sFilter)) {
            ret = true;
        } else {
            if (Check.isEmpty(sGeraet)) {
                ret = false;
            } else {
                // Upper-cases both sides, turns each '*' into '.*' and appends '.*'. For example,
                // filter "ab*c" becomes "AB.*C.*" and matches "ABXCDE". Other regex characters in
                // the filter keep their regex meaning, and an invalid pattern makes
                // Pattern.matches throw.
                ret = Pattern.matches((sFilter.toUpperCase()).replaceAll("\\*", "\\.\\*") + ".*", sGeraet.toUpperCase());
            }
        }
        return ret;
    }

    /**
     * Alle Events eines DBMessage
     *
     * @return
     * @throws Exception
     */
    public static DBObjectList<DBEvent> getAll(DBMessage dbMessage) throws Exception {
        DBFactory factory = dbMessage.getDBFactory();
        // Same as the device version but keyed on the owning message's ID.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where dbMessageid=? order by name";
        Object[] param = new Object[1];

        param[0] = dbMessage.getid();
        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(dbMessage)), stmnt, param);
    }

    public static DBObjectList<DBEvent> getAll(DBMessage dbMessage, int type, long from, long till) throws Exception {
        DBFactory factory = dbMessage.getDBFactory();
        // Applies the half-open window from=exclusive, till=inclusive to one type of the message's
        // events.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where dbMessageID=? and type=? and timestamp>? and timestamp<=? order by timestamp";
        Object[] param = new Object[4];

        param[0] = dbMessage.getid();
        param[1] = type;
        param[2] = new Date(from);
        param[3] = new Date(till);

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(dbMessage)), stmnt, param);
    }

    public static DBObjectList<DBEvent> getAll(DBMessage dbMessage, long from, long till) throws Exception {
        DBFactory factory = dbMessage.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where dbMessageid=? and timestamp>? and timestamp<=? order by timestamp";
        Object[] param = new Object[3];

        param[0] = dbMessage.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(dbMessage)), stmnt, param);
    }

    public static DBObjectList<DBEvent> getAllDesc(DBMessage dbMessage, long from, long till) throws Exception {
        DBFactory factory = dbMessage.getDBFactory();
        // Unlike the device and factory versions, this sorts only by identifier, highest first,
        // and not by time stamp.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where dbMessageid=? and timestamp>? and timestamp<=? order by identifier desc";
        Object[] param = new Object[3];

        param[0] = dbMessage.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);

        return factory.getSelect(DBEvent.class, (DBObject) (new DBEvent(dbMessage)), stmnt, param);
    }

    /**
     *
     * @param factory
     * @param name
     * @return
     * @throws Exception
     */
    public static DBEvent find(DBFactory factory, String name) throws Exception {

        // Matches with LIKE, so the database's wildcards in name act as patterns, and the result
        // is whatever single object getSelectObject returns.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
        Object[] param = new Object[1];

        param[0] = name;
        return (DBEvent) (factory.getSelectObject(new DBEvent(factory), stmntGet, param));
    }

    /**
     *
     * @param factory
     * @param pId
     * @return
     * @throws Exception
     */
    public static DBEvent get(DBFactory factory, long pId) throws Exception {

        // Fetches one event by primary key through getSelectObject.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE " + mainTable + "ID=?";
        Object[] param = new Object[1];

        param[0] = new Long(pId);
        return (DBEvent) (factory.getSelectObject(new DBEvent(factory), stmntGet, param));
    }

    public static int delete(DBFactory factory, long time) throws Exception {
        // Names the table dbevent directly instead of using mainTable, and removes only rows
        // strictly older than time.
        String deleteStmnt = "DELETE FROM " + factory.getSchema() + ".dbevent WHERE  timeStamp<?";
        Object[] param = new Object[1];

        param[0] = new Date(time);
        return factory.executeUpdate(deleteStmnt, param);
    }

    public static DBEvent findByIdentifier(DBFactory factory, Device device, long identifier) throws Exception {
        // Looks up an event by device and identifier together; the identifier is matched only
        // within the given device.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE deviceid=? and identifier=?";
        Object[] param = new Object[2];

        param[0] = device.getid();
        param[1] = identifier;

        return (DBEvent) (factory.getSelectObject(new DBEvent(factory), stmntGet, param));
    }

    @Override
    public DBObjectList<DBObject> subList() {
        // Events have no child objects, so each call replaces subList with a new empty list.
        subList = new DBObjectList<DBObject>();
        return subList;
    }

    public DBEvent copy(DBFactory targetFactory) throws Exception {

        // The base-class copy runs first on a new event bound to the target factory; the event's
        // own fields are added afterwards.
        DBEvent ret = new DBEvent(targetFactory);
        super.copy(ret, targetFactory);

        // copy all non-static fields of simple value types via reflection
        Field[] f = DBEvent.class.getDeclaredFields();
        Object object1 = null;

        for (int i = 0; i < f.length; i++) {
            // Static fields such as keyGenerator and the SQL strings are skipped, so only
            // per-event state is transferred.
            if (Modifier.isStatic(f[i].getModifiers()) == false) {
                object1 = f[i].get(this);
                // Primitive fields arrive boxed, so ints, longs and doubles pass this test. The
                // cached Device, DBMessage and Channel objects do not pass, so the copy keeps only
                // the raw parent IDs, unchanged.
                if (object1 instanceof String
                        || object1 instanceof Integer
                        || object1 instanceof Long
                        || object1 instanceof Boolean
                        || object1 instanceof BigDecimal
                        || object1 instanceof Double
                        || object1 instanceof Float
                        || object1 instanceof byte[]) {
                    f[i].set(ret, object1);
                }
            }
        }
        // Marks the copy so that it is stored by insert in the target database, and makes it dirty
        // so it is written at all.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    @Override
    public void init(JSONObject j) {
        try {
            // Reads the lower-case keys that getJSON writes. Any exception stops the remaining
            // assignments, leaves the fields already read in place, and is printed rather than
            // thrown.
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();
            trySendTime = j.getDate("trysendtime").getTime();
            type = j.getIntNull("type");
            status = j.getIntNull("status");
            value = j.getDouble("value");
            unit = j.getStringNull("unit");
            deviceID = j.getLongNull("deviceid");
            dbMessageID = j.getLongNull("dbmessageid");
            channelID = j.getLongNull("channelid");
            channelStatus = j.getIntNull("channelstatus");
            sarisStatus = j.getIntNull("sarisstatus");
            sarisTryCount = j.getIntNull("saristrycount");
            sarisAnswer = j.getStringNull("sarisanswer");
            targetID = j.getLongNull("targetid");
            objekt = j.getStringNull("objekt");
            secValue = j.getDouble("secvalue");
            identifier = j.getLong("identifier");
            channelNr = j.getIntNull("channelnr");
            objektHL = j.getStringNull("objekthl");
            sarisResult = j.getIntNull("sarisresult");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
            // Writes the object type and store action together with the fields, the same keys that
            // init(JSONObject) reads back.
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id", getid());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));
            j.put("trysendtime", new Date(getTrySendTime()));
            // Parent IDs go through readID the same way as in insert and update, so the JSON
            // matches what would be stored.
            j.put("deviceid", readID(iDevice, deviceID));
            j.put("dbmessageid", readID(iDBMessage, dbMessageID));
            j.put("channelid", readID(iChannel, channelID));
            j.put("unit", unit);
            j.put("type", type);
            j.put("status", status);
            j.put("channelstatus", channelStatus);
            j.put("sarisstatus", sarisStatus);
            j.put("saristrycount", sarisTryCount);
            // Only sarisanswer is passed through Toolbox.nvl; the other string fields are put as
            // they are.
            j.put("sarisanswer", Toolbox.nvl(sarisAnswer));
            j.put("value", value);
            j.put("targetid", targetID);
            j.put("objekt", objekt);
            j.put("secvalue", secValue);
            j.put("identifier", identifier);
            j.put("channelnr", channelNr);
            j.put("objekthl", objektHL);
            j.put("sarisresult", sarisResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return j;
    }

}
