/*
 * Persists one row of the mptimerange table owned by a MeasurePos, holding a day type, from and
 * till hour and minute values, and an active flag. The static get and getAll methods read rows
 * through the DBFactory. init(ResultSet) lets the base class read the common columns and then
 * fills the fields declared here. insert and update bind the fields to static SQL strings in a
 * fixed positional order, and the parent is kept as an object or as an ID. copy clones the
 * persistent fields by reflection, and getJSON and init(JSONObject) round-trip the same values
 * under lowercase keys.
 */
package frontoffice.Database.Measure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class MPTimeRange extends DBObject {
    static final long serialVersionUID = -6179184711714608217L;
    /**
     * Shared by all instances and created with the factory of the first instance that asks for it.
     */
    protected static DBKeyGenerator keyGenerator = null;
    protected long measurePosID = 0;
    protected MeasurePos iMeasurePos = null;
    protected int dayType = 0;
    protected int fromHour = 0;
    protected int tillHour = 0;
    protected int fromMinute = 0;
    protected int tillMinute = 0;
    /**
     * Defaults to true, so a new range counts as active until it is cleared; both init methods
     * overwrite it.
     */
    protected boolean isActive = true;
    public static String mainTable = "mptimerange";

    public MPTimeRange(DBFactory factory) throws Exception {
        super(factory);
    }

    public MPTimeRange(MeasurePos measurePos) throws Exception {
        super(measurePos.getDBFactory());
        iMeasurePos = measurePos;
        measurePosID = readID(iMeasurePos);
    }

    public DBKeyGenerator getKeyGenerator() {
        if (keyGenerator == null)
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        return keyGenerator;
    }

    public int getObjectType() {
        return 74;
    }

    /**
     * Loads the parent by ID on the first call and caches it; on failure the trace is printed,
     * null is returned, and the next call tries again.
     */
    public MeasurePos getMeasurePos() {
        if (iMeasurePos == null) {
            try {
                iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iMeasurePos;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = set(this.dayType, dayType);
    }

    public int getFromHour() {
        return fromHour;
    }

    public void setFromHour(int fromHour) {
        this.fromHour = set(this.fromHour, fromHour);
    }

    public int getFromMinute() {
        return fromMinute;
    }

    public void setFromMinute(int fromMinute) {
        this.fromMinute = set(this.fromMinute, fromMinute);
    }

    public int getTillHour() {
        return tillHour;
    }

    public void setTillHour(int tillHour) {
        this.tillHour = set(this.tillHour, tillHour);
    }

    public int getTillMinute() {
        return tillMinute;
    }

    public void setTillMinute(int tillMinute) {
        this.tillMinute = set(this.tillMinute, tillMinute);
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = set(isActive, active);
    }

    public String getMainTable() {
        return mainTable;
    }

    /**
     * Returns an empty instance bound to the same parent when one is held; SQLException and
     * DBException yield null after printing, and other exceptions propagate.
     */
    public DBObject getNew() throws Exception {
        MPTimeRange addressDataSource = null;
        try {
            if (iMeasurePos != null)
                addressDataSource = new MPTimeRange(iMeasurePos);
            else
                addressDataSource = new MPTimeRange(getDBFactory());

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return addressDataSource;
    }

    public void init(ResultSet rs) throws Exception {
        // Base columns are left to super.init; the lines after it read the remaining columns by
        // name, so the row must contain all of them.
        super.init(rs);
        measurePosID = rs.getLong("MeasurePosID");
        dayType = rs.getInt("DayType");
        fromHour = rs.getInt("FromHour");
        fromMinute = rs.getInt("FromMinute");
        tillHour = rs.getInt("TillHour");
        tillMinute = rs.getInt("TillMinute");
        isActive = rs.getBoolean("IsActive");
    }

    /**
     * Static initializers run in textual order, so mainTable is already assigned here; if
     * mainTable is reassigned later, this string keeps the old table name. Its eleven placeholders
     * map one-to-one onto param in insert.
     */
    static String insertStmnt = "INSERT INTO " + mainTable +
            " (" + mainTable + "ID,Name,Description,TimeStamp,MeasurePosID," +
            "DayType,FromHour,FromMinute,TillHour,TillMinute,IsActive" +
            ") VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";

    public long insert() throws Exception {
        String stmnt = insertStmnt;
        Object[] param = new Object[11];
        param[0] = id;
        param[1] = name;
        param[2] = description;
        // The insert takes TimeStamp from getCurrentDate(), while update builds it from the system
        // clock directly.
        param[3] = getCurrentDate();
        param[4] = readID(iMeasurePos, measurePosID);
        param[5] = new Integer(dayType);
        param[6] = new Integer(fromHour);
        param[7] = new Integer(fromMinute);
        param[8] = new Integer(tillHour);
        param[9] = new Integer(tillMinute);
        param[10] = new Boolean(isActive);
        return executeInsert(stmnt, param);
    }

    /**
     * This string is also fixed from mainTable when the class loads; its last placeholder is the
     * row ID, which matches param[10] in update.
     */
    static String updateStmnt = "UPDATE " + mainTable +
            " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,MeasurePosID=?," +
            "DayType=?,FromHour=?,FromMinute=?,TillHour=?,TillMinute=?,isActive=?" +
            " WHERE " + mainTable + "ID=?";

    public int update() throws Exception {
        String stmnt = updateStmnt;
        Object[] param = new Object[11];
        param[0] = name;
        param[1] = description;
        // The stored timeStamp field is ignored, so every update stamps the current time.
        param[2] = new Date(System.currentTimeMillis());
        param[3] = readID(iMeasurePos, measurePosID);
        param[4] = new Integer(dayType);
        param[5] = new Integer(fromHour);
        param[6] = new Integer(fromMinute);
        param[7] = new Integer(tillHour);
        param[8] = new Integer(tillMinute);
        param[9] = new Boolean(isActive);
        param[10] = id;
        return executeUpdate(stmnt, param);
    }

    public static DBObjectList<MPTimeRange> getAll(MeasurePos monitoring) throws Exception {
        DBFactory factory = monitoring.getDBFactory();
        // Rows are sorted by daytype only, so the order among ranges that share a day type is left
        // to the database.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
                " where MeasurePosID=? order by daytype";
        Object[] param = new Object[1];
        param[0] = monitoring.getid();
        DBObjectList<MPTimeRange> list = factory.getSelect(MPTimeRange.class, new MPTimeRange(monitoring), stmnt, param);
        return list;
    }

    public static MPTimeRange get(DBFactory factory, long pId) throws Exception {
        // Schema-qualified like getAll, while insert and update use the unqualified table name.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE " + mainTable + "ID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        MPTimeRange mpTimeRange = (MPTimeRange) factory.getSelectObject(new MPTimeRange(factory), stmntGet, param);
        return mpTimeRange;
    }

    /**
     * Returns a fresh empty list on each call, so a time range reports no child objects.
     */
    public DBObjectList<DBObject> subList() {
        subList = new DBObjectList<DBObject>();
        return subList;
    }

    public void store() throws Exception {
        super.store();
    }

    public MPTimeRange copy(DBFactory targetFactory) throws Exception {
        MPTimeRange ret = new MPTimeRange(targetFactory);
        super.copy(ret, targetFactory);
        // Only fields declared in MPTimeRange are scanned, and static ones are skipped. Boxing
        // lets measurePosID, dayType, the four hour and minute fields and isActive pass the type
        // test. iMeasurePos is not copied, so the copy refers to its parent by ID alone.
        Field[] fields = MPTimeRange.class.getDeclaredFields();
        Object fieldValue = null;
        for (int i = 0; i < fields.length; i++) {
            if (!Modifier.isStatic(fields[i].getModifiers())) {
                fieldValue = fields[i].get(this);
                if (fieldValue instanceof String ||
                        fieldValue instanceof Integer ||
                        fieldValue instanceof java.lang.Long ||
                        fieldValue instanceof Boolean ||
                        fieldValue instanceof BigDecimal ||
                        fieldValue instanceof Double ||
                        fieldValue instanceof Float ||
                        fieldValue instanceof byte[]
                        )
                    fields[i].set(ret, fieldValue);
            }
        }
        // No key is drawn from keyGenerator here.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    /**
     * If any getter throws, the trace is printed, and the fields after that point keep their
     * previous values.
     */
    public void init(JSONObject j) {
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();
            measurePosID = j.getLongNull("measureposid");
            dayType = j.getIntNull("daytype");
            fromHour = j.getIntNull("fromhour");
            tillHour = j.getIntNull("tillhour");
            fromMinute = j.getIntNull("fromminute");
            tillMinute = j.getIntNull("tillminute");
            isActive = j.getBooleanNull("isactive");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id", getid());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));
            j.put("measureposid", readID(iMeasurePos, measurePosID));
            j.put("daytype", getDayType());
            j.put("fromhour", getFromHour());
            j.put("tillhour", getTillHour());
            j.put("fromminute", getFromMinute());
            j.put("tillminute", getTillMinute());
            // The keys written here are the same ones read back in init(JSONObject).
            j.put("isactive", isActive);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }
}
