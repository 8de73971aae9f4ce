/*
 * Persists one row of the mpsourcedata table belonging to a parent MPDataSource, holding a type
 * code, a value and a meter count. Rows are read through the static get and getAll queries, which
 * pass a prototype instance to the DBFactory, and init(ResultSet) fills the fields from the result
 * columns. Writes go through insert and update, which extend SQL prefixes built in each
 * constructor. The parent is held either as a loaded object or as a bare ID. The two copy methods
 * clone the persistent fields by reflection, and getJSON and init(JSONObject) convert to and from
 * JSON under matching lowercase keys.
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

public class MPSourceData extends DBObject {
    static final long serialVersionUID = -3235727051191200750L;
    /**
     * Static, so one generator serves every instance; it is created on first use with the factory
     * and table of whichever instance asks first.
     */
    protected static DBKeyGenerator keyGenerator = null;
    /**
     * Parent key, kept next to iMPDataSource so that getMPDataSource can load the parent lazily.
     */
    protected long mpDataSourceID = 0;
    protected MPDataSource iMPDataSource = null;
    private int type = 0;
    private double value = 0;
    private double meterCount = 0;

    public static String mainTable = "mpsourcedata";
    /**
     * These are only prefixes: insert and update append the remaining columns, so they must stay
     * open-ended, and the insert one has no closing parenthesis.
     */
    String insertStmnt = null;
    String updateStmnt = null;

    public MPSourceData(DBFactory factory) throws Exception {
        super(factory);
        insertStmnt = "INSERT INTO " + getMainTable() +
                " (" + getMainTable() + "ID,TimeStamp";
        updateStmnt = "UPDATE " + getMainTable() + " SET TimeStamp=? ";


    }

    public MPSourceData(MPDataSource mpDataSource) throws Exception {
        super(mpDataSource.getDBFactory());
        insertStmnt = "INSERT INTO " + getMainTable() +
                " (" + getMainTable() + "ID,TimeStamp";
        updateStmnt = "UPDATE " + getMainTable() + " SET TimeStamp=? ";
        iMPDataSource = mpDataSource;
        // Records the parent ID at construction, so later writes and JSON output carry it.
        mpDataSourceID = readID(iMPDataSource);
    }

    public DBKeyGenerator getKeyGenerator() {
        if (keyGenerator == null)
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        return keyGenerator;
    }

    public int getObjectType() {
        return 6;
    }

    /**
     * Loads the parent by ID on the first call and caches it; if the lookup throws, the trace is
     * printed and null is returned, and the next call tries again.
     */
    public MPDataSource getMPDataSource() {
        if (iMPDataSource == null) {
            try {
                iMPDataSource = MPDataSource.get(getDBFactory(), mpDataSourceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iMPDataSource;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = set(this.value, value);
    }

    public double getMeterCount() {
        return meterCount;
    }

    public void setMeterCount(double meterCount) {
        this.meterCount = set(this.meterCount, meterCount);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = set(this.type, type);
    }

    public String getMainTable() {
        return mainTable;
    }

    /**
     * Builds an empty instance bound to the same parent when one is held; SQLException and
     * DBException are printed and yield null, while other exceptions propagate.
     */
    public DBObject getNew() throws Exception {
        MPSourceData mpSourceData = null;
        try {
            if (iMPDataSource != null)
                mpSourceData = new MPSourceData(iMPDataSource);
            else
                mpSourceData = new MPSourceData(getDBFactory());

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return mpSourceData;
    }

    public void init(ResultSet rs) throws Exception {
        // Columns are read by name, so the row must contain mpsourcedataID, TimeStamp,
        // MPDataSourceID, Value, MeterCount and Type; fields are assigned directly rather than
        // through the set calls used by the setters.
        id = new Long(rs.getLong(getMainTable() + "ID"));
        timeStamp = getDBTool().getDATE(rs, "TimeStamp");
        setStoreAction(2);
        mpDataSourceID = rs.getLong("MPDataSourceID");
        value = rs.getDouble("Value");
        meterCount = rs.getDouble("MeterCount");
        type = rs.getInt("Type");
    }

    public long insert() throws Exception {
        checkName();
        // Six placeholders for ID, TimeStamp, MPDataSourceID, Value, MeterCount and Type, in the
        // same order as param below; TimeStamp gets the current time, not the stored timeStamp.
        String stmnt = insertStmnt + ",MPDataSourceID,Value,MeterCount,Type) VALUES (?,?,?,?,?, ?)";
        Object[] param = new Object[6];
        param[0] = id;
        param[1] = new Date(System.currentTimeMillis());
        param[2] = readID(iMPDataSource, mpDataSourceID);
        param[3] = new Double(value);
        param[4] = new Double(meterCount);
        param[5] = new Integer(type);
        return executeInsert(stmnt, param);
    }

    public int update() throws Exception {
        checkName();
        // Unlike insert, TimeStamp is written from the stored timeStamp field; the row ID goes
        // last to bind the WHERE clause.
        String stmnt = updateStmnt +
                ",MPDataSourceID=?, Value=?,MeterCount=?,Type=? WHERE " + getMainTable() + "ID=?";
        Object[] param = new Object[6];
        param[0] = new Date(timeStamp);
        param[1] = readID(iMPDataSource, mpDataSourceID);
        param[2] = new Double(value);
        param[3] = new Double(meterCount);
        param[4] = new Integer(type);
        param[5] = id;
        return executeUpdate(stmnt, param);
    }

    public static DBObjectList<MPSourceData> getAll(MPDataSource mpDataSource) throws Exception {
        DBFactory factory = mpDataSource.getDBFactory();
        // The schema-qualified name is used here, while insert and update use the bare table name;
        // rows come back in primary-key order.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
                " where MPDataSourceID=? order by MPSourceDataID";
        Object[] param = new Object[1];
        param[0] = mpDataSource.getid();
        return factory.getSelect(MPSourceData.class, new MPSourceData(mpDataSource), stmnt, param);
    }

    public static MPSourceData get(DBFactory factory, long pId) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MPSourceDataID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        MPSourceData mpSourceData = (MPSourceData) factory.getSelectObject(new MPSourceData(factory), stmntGet, param);
        return mpSourceData;
    }

    /**
     * Returns a new empty list on each call and replaces the inherited subList, so this object
     * reports no child objects.
     */
    public DBObjectList<DBObject> subList() {
        subList = new DBObjectList<DBObject>();
        return subList;
    }

    public void store() throws Exception {
        super.store();
    }

    public MPSourceData copy(DBFactory targetFactory) throws Exception {
        MPSourceData ret = new MPSourceData(targetFactory);
        super.copy(ret, targetFactory);
        // Only fields declared in this class are scanned; inherited ones are left to super.copy.
        // Field.get boxes primitives, so type, value, meterCount and mpDataSourceID pass the type
        // test and are copied, as are the two statement strings. iMPDataSource, being an
        // MPDataSource, is skipped, and so is any field holding null.
        Field[] fields = MPSourceData.class.getDeclaredFields();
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
        // No key is drawn from the generator here, unlike copy(MPDataSource).
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    public MPSourceData copy(MPDataSource mpDataSource) throws Exception {
        MPSourceData ret = new MPSourceData(mpDataSource);
        super.copy(ret, mpDataSource.getDBFactory());
        Field[] fields = MPSourceData.class.getDeclaredFields();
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
        // This must come after the field loop, which has just copied the old parent ID onto ret;
        // these two lines rebind the copy to the target parent.
        ret.iMPDataSource = mpDataSource;
        ret.mpDataSourceID = mpDataSource.getid();
        // The key comes from the shared static generator, which was built for whichever factory
        // first requested it and not necessarily for mpDataSource's factory.
        ret.setID(getKeyGenerator().getNext());
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    /**
     * If any getter throws, the exception is printed, and fields read before it keep their new
     * values while later ones keep their old values.
     */
    public void init(JSONObject j) {
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();
            mpDataSourceID = j.getLongNull("mpdatasourceid");
            type = j.getIntNull("type");
            value = j.getDoubleNull("value");
            meterCount = j.getDoubleNull("metercount");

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
            j.put("mpdatasourceid", readID(iMPDataSource, mpDataSourceID));
            j.put("type", getType());
            j.put("value", getValue());
            j.put("metercount", getMeterCount());
            // The SQL prefixes are exported too, though init(JSONObject) does not read them back.
            j.putNull("insertstmnt", insertStmnt);
            j.putNull("updatestmnt", updateStmnt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }
}
