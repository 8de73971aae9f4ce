/*
 * Persists one typed parameter value that belongs to a JobRequest as a row of the jobrequestpara
 * table, with columns for a string, boolean, int, long, double and time value plus a type code. It
 * plugs into the DBObject framework. init(ResultSet) and init(JSONObject) load state, insert and
 * update write it with positional parameters, getJSON serialises it, and the static finders select
 * by job request, by job request and user, or by id. The owning JobRequest is persisted as an id
 * and loaded lazily.
 */
package frontoffice.Database.Service;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class JobRequestPara extends DBObject {
    /**
     * Codes for the type field; setType, init and the JSON reader store any int without checking
     * it against these.
     */
    final static int TYPE_STRING=0;
    final static int TYPE_BOOLEAN=1;
    final static int TYPE_INTEGER=2;
    final static int TYPE_LONG=3;
    final static int TYPE_DOUBLE=4;
    final static int TYPE_TIME=5;


    static final long serialVersionUID = 7724367061982452354L;
    public JobRequestPara(DBFactory factory) throws Exception {
        super(factory);
    }
    /**
     * Binds the parameter to jobRequest and copies its id at once, so jobRequestID is set even
     * before the object is stored.
     */
    public JobRequestPara(JobRequest jobRequest) throws Exception{
        super(jobRequest.getDBFactory());
        this.iJobRequest =  jobRequest;
        jobRequestID = readID(iJobRequest);
    }
    /**
     * Static, so one generator serves every instance; it is created on first use with that
     * caller's factory and main table.
     */
    protected static DBKeyGenerator keyGenerator = null;
    @Override
    public DBKeyGenerator getKeyGenerator() {
        if (keyGenerator==null) {
            keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
        }
        return keyGenerator;
    }
    @Override
    public int getObjectType() {
        return JOBREQUESTPARA;
    }



    /**
     * The foreign key that is persisted; iJobRequest is a cache that getJobRequest fills from it.
     */
    protected long jobRequestID = 0;
    protected JobRequest iJobRequest=null;

    int type=0;
    String valueString=null;
    boolean valueBoolean=false;
    int valueInteger=0;
    long valueLong=0;
    double valueDouble=0;
    long valueTime=0;

    /**
     * Loads the JobRequest by jobRequestID on first call and caches it. A failed load is printed
     * and returns null, and the next call tries again.
     */
    public JobRequest getJobRequest(){
        if (iJobRequest==null) {
            try {
                iJobRequest = JobRequest.get(getDBFactory(),jobRequestID);
            } catch (Exception e) {
                e.printStackTrace();
            }//try
        }//if
        return iJobRequest;
    }

    public int getType() {
        return type;
    }

    /**
     * Like the other setters, stores what DBObject.set returns when given the old and the new
     * value.
     */
    public void setType(int type) {
        this.type = set(this.type,type);
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = setNullOK(this.valueString,valueString);
    }

    public boolean getValueBoolean() {
        return valueBoolean;
    }

    public void setValueBoolean(boolean valueBoolean) {
        this.valueBoolean = set(this.valueBoolean,valueBoolean);
    }

    public int getValueInteger() {
        return valueInteger;
    }

    public void setValueInteger(int valueInteger) {
        this.valueInteger = set(this.valueInteger,valueInteger);
    }

    public long getValueLong() {
        return valueLong;
    }

    public void setValueLong(long valueLong) {
        this.valueLong = set(this.valueLong,valueLong);
    }

    public long getValueTime() {
        return valueTime;
    }

    public void setValueTime(long valueTime) {
        this.valueTime = set(this.valueTime,valueTime);
    }

    public double getValueDouble() {
        return valueDouble;
    }

    public void setValueDouble(double valueDouble) {
        this.valueDouble = set(this.valueDouble,valueDouble);
    }

    /**
     * Also the stem of the key column name, mainTable + "ID", used by the statements below.
     */
    public static String mainTable = "jobrequestpara";
    @Override
    public String getMainTable() {
        return mainTable;
    }

    @Override
    public DBObject getNew() throws Exception {
        JobRequestPara jobRequestPara=null;
        try {
            if (iJobRequest!=null) {
                jobRequestPara = new JobRequestPara(iJobRequest);
            } else {
                jobRequestPara = new JobRequestPara(getDBFactory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return jobRequestPara;
    }

    @Override
    public void init(ResultSet rs) throws Exception {
        super.init(rs);

        jobRequestID = rs.getLong("JobRequestID");
        type = rs.getInt("Type");
        valueBoolean=rs.getBoolean("ValueBoolean");
        valueInteger=rs.getInt("ValueInteger");
        valueLong=rs.getLong("ValueLong");
        valueDouble=rs.getDouble("ValueDouble");
        valueTime = getDBTool().getDATE(rs,"ValueTime");
        valueString=rs.getString("ValueString");

    }
    /**
     * The placeholder order must match param[] in insert(): 13 columns, 13 values.
     */
    static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,JobRequestID,Type,ValueBoolean,ValueInteger,ValueLong,ValueDouble,ValueTime,ValueString,DBUserID) VALUES (?,?,?,?,?, ?,?,?,? ,?,?,?,?)";
    @Override
    public long insert() throws Exception{
        String stmnt = insertStmnt;
        Object param[] = new Object[13];
        param[ 0] = id;
        param[ 1] = name;
        param[ 2] = description;
        param[ 3] = getCurrentDate();
        param[ 4] = readID(iJobRequest,jobRequestID);
        param[ 5] = new Integer(type);
        param[ 6] = valueBoolean;
        param[ 7] = valueInteger;
        param[ 8] = valueLong;
        param[ 9] = valueDouble;
        // valueTime is always written as a Date, so a value of 0 stores the epoch instant rather
        // than a null.
        param[ 10] = new Date(valueTime);
        param[ 11] = valueString;
        // the user who stores the parameter, read by getAll(JobRequest, DBUser)
        param[ 12] = readID(getDBFactory().getDBUser());
        return executeInsert(stmnt, param);
    }
    /**
     * Writes 11 columns plus the key. DBUserID is left out, so the user recorded at insert stays.
     * The parameter order must match the placeholders, with the id last for the WHERE clause.
     */
    static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,JobRequestID=?,Type=?,ValueBoolean=?,ValueInteger=?,ValueLong=?,ValueDouble=?,ValueTime=?,ValueString=? WHERE "+ mainTable + "ID=?";
    @Override
    public int update() throws Exception {
        String stmnt = updateStmnt;
        Object param[] = new Object[12];
        param[ 0] = name;
        param[ 1] = description;
        // Unlike insert, keeps the stored timeStamp instead of taking the current date.
        param[ 2] = new Date(timeStamp);
        param[ 3] = readID(iJobRequest,jobRequestID);
        param[ 4] = new Integer(type);
        param[ 5] = valueBoolean;
        param[ 6] = valueInteger;
        param[ 7] = valueLong;
        param[ 8] = valueDouble;
        param[ 9] = new Date(valueTime);
        param[ 10] = valueString;
        param[ 11] = id;
        return executeUpdate(stmnt, param);
    }

    /**
     * Returns every parameter of the job request, oldest first. The prototype is bound to
     * jobRequest, and getNew passes that binding on to the instances it creates.
     */
    public static DBObjectList<JobRequestPara> getAll(JobRequest jobRequest) throws Exception {
        DBFactory factory = jobRequest.getDBFactory();
        String stmnt = "SELECT * FROM " +  factory.getSchema() +"."+ mainTable + " where JobRequestID=? order by timeStamp";
        Object param[] = new Object[1];
        param[ 0] = jobRequest.getid();

        return factory.getSelect(JobRequestPara.class, new JobRequestPara(jobRequest), stmnt, param);
    }

    /**
     * Returns only the parameters stored by dbUser, newest first.
     */
    public static DBObjectList<JobRequestPara> getAll(JobRequest jobRequest, DBUser dbUser) throws Exception {
        DBFactory factory = jobRequest.getDBFactory();
        String stmnt = "SELECT * FROM "  +  factory.getSchema() +"."+ mainTable + " where JobrequestID=? and DBUserID=? order by timeStamp desc";
        Object[] param = new Object[2];
        param[0] = jobRequest.getid();
        param[1] = dbUser.getid();
        return factory.getSelect(JobRequestPara.class, new JobRequestPara(jobRequest),stmnt,param);
    }
    /**
     * Looks up one row by its key; what comes back for a missing id depends on
     * DBFactory.getSelectObject.
     */
    public static JobRequestPara get(DBFactory factory, long pId) throws Exception {
        JobRequestPara jobRequestPara;

        String stmntGet = "SELECT * FROM " +  factory.getSchema() +"."+ mainTable + " WHERE JobRequestParaID=?";
        Object param[] = new Object[1];
        param[ 0] = new Long(pId);
        jobRequestPara = (JobRequestPara) factory.getSelectObject(new JobRequestPara(factory), stmntGet, param);
        return jobRequestPara;
    }

    /**
     * Deletes rows of every job request whose timeStamp is earlier than time, given in
     * milliseconds; rows exactly at time stay. Returns the row count from executeUpdate.
     */
    public static int delete(DBFactory factory, long time) throws Exception,SQLException {
        String deleteStmnt = "DELETE FROM " +  factory.getSchema() +"."+ mainTable + " WHERE "+" timeStamp<?";
        Object param[] = new Object[1];
        param[ 0] = new Date(time);
        return factory.executeUpdate(deleteStmnt,param);
    }

    /**
     * Has no child objects: each call replaces subList with a new empty list.
     */
    @Override
    public DBObjectList<DBObject> subList() {
        subList = new DBObjectList<DBObject>();
        return subList;
    }

    /**
     * After super.copy handles the inherited state, copies this class's own non-static fields by
     * reflection. Field.get boxes primitives, so type, the value fields and jobRequestID pass the
     * instanceof test and are copied; the cached JobRequest and null strings are not. The copy is
     * then flagged for insert and marked dirty, so storing it creates a new row through
     * targetFactory.
     */
    public JobRequestPara copy(DBFactory targetFactory) throws Exception {
        JobRequestPara ret = new JobRequestPara(targetFactory);
        super.copy(ret,targetFactory);

        Field f[] = JobRequestPara.class.getDeclaredFields();
        Object fieldValue = null;
        for (int i=0;i< f.length;i++) {
            if (Modifier.isStatic(f[i].getModifiers())) {
                continue;
            }
                fieldValue = f[i].get(this);
                if ((fieldValue instanceof String) ||
                        (fieldValue instanceof Integer) ||
                        (fieldValue instanceof Long) ||
                        (fieldValue instanceof Boolean) ||
                        (fieldValue instanceof BigDecimal) ||
                        (fieldValue instanceof Double) ||
                        (fieldValue instanceof Float) ||
                        (fieldValue instanceof byte[])) {
                    f[i].set(ret, fieldValue);
                }

        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    @Override
    public void init(JSONObject j) {
        try {
            // Reads the lower-case keys that getJSON writes. If any read throws, fields set before
            // it keep their new values and the rest keep their old ones; the error is only
            // printed.
            this.setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name=j.getString("name");
            description=j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();
            jobRequestID=j.getLongNull("jobrequestid");
            type=j.getIntNull("type");
            valueString=j.getStringNull("valuestring");
            valueBoolean=j.getBooleanNull("valueboolean");
            valueInteger=j.getIntNull("valueinteger");
            valueLong=j.getLongNull("valuelong");
            valueDouble=j.getDoubleNull("valuedouble");
            valueTime=j.getDate("valuetime").getTime();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
            // Mirrors init(JSONObject) key for key, plus dbobjecttype; jobrequestid is resolved by
            // readID as in insert.
            j.put("dbobjecttype",getObjectType());
            j.put("storeaction", this.getStoreAction());
            j.put("id", this.getid());
            j.putNull("name", this.getName());
            j.putNull("description", this.getDescription());
            j.put("timestamp", new Date(this.getTimeStamp()));
            j.put("jobrequestid", this.readID(iJobRequest,jobRequestID));
            j.put("type", this.getType());
            j.putNull("valuestring", this.getValueString());
            j.put("valueboolean", this.getValueBoolean());
            j.put("valueinteger", this.getValueInteger());
            j.put("valuelong", this.getValueLong());
            j.put("valuedouble", this.getValueDouble());
            j.put("valuetime", new Date(this.getValueTime())   );
        } catch(Exception e) {
            e.printStackTrace();
        }

        return j;
    }
}
