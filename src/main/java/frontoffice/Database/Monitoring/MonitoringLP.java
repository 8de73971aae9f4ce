/*
 * Stores one numeric reading per row of the monitoringlp table, each with a timestamp, an int type
 * code and a double value, linked by ID to a Monitoring and a MonitoringObject. The static get and
 * getAll queries read rows into instances through init(ResultSet), and insert or update write them
 * back using positional parameter arrays that must follow the placeholder order of their SQL
 * strings. Each parent link is kept both as an object reference and as a cached ID, and init
 * fetches a parent only when its reference is still null. copy and the JSON pair move the same
 * column values into another factory or a JSONObject.
 */
package frontoffice.Database.Monitoring;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class MonitoringLP extends DBObject implements Serializable
{
    static final long           serialVersionUID = -5751128669444417644L;
    public static final int     TYPE_DATE        = 1;
    public static String mainTable = "monitoringlp";
    /**
     * Cached parent ID, kept beside iMonitoring; init(JSONObject) and copy set only this ID and
     * not the reference, and insert, update and getJSON hand both to readID.
     */
    long monitoringID=0;
    private Monitoring iMonitoring = null;
    long monitoringObjectID=0;
    private MonitoringObject iMonitoringObject = null;
    
    private int type=0;
    private double value=0;
    

    
    /**
     * Built per instance from the main table name; update appends the remaining SET columns and
     * the WHERE clause, so this must stay a prefix ending with the TimeStamp placeholder.
     */
    protected String updateStmnt = "UPDATE "+getMainTable()+" SET TimeStamp=? ";
    // ##########################################################################################################
    // ConstructorSection
    // ##########################################################################################################
    protected static DBKeyGenerator keyGenerator = null;
    
    public MonitoringLP(DBFactory f) throws Exception
    {
        super(f);
    }
    
    public int getObjectType()
    {
       return MONITORINGLP;
    }

   
    /**
     * Links the reading to a monitoring only, leaving the MonitoringObject reference null and its
     * ID at 0.
     */
    public MonitoringLP(Monitoring monitoring) throws Exception
    {
        super(monitoring.getDBFactory());
        iMonitoring = monitoring;
        monitoringID = readID(iMonitoring);
    }
    
    public MonitoringLP(Monitoring monitoring,MonitoringObject monitoringObject) throws Exception
    {
        super(monitoring.getDBFactory());
        iMonitoring = monitoring;
        monitoringID = readID(iMonitoring);
        iMonitoringObject = monitoringObject;
        monitoringObjectID = readID(iMonitoringObject);
    }
    
    public Monitoring getMonitoring() 
    {
        return iMonitoring;
    }

    public MonitoringObject getMonitoringObject() 
    {
        return iMonitoringObject;
    }

    /**
     * The generator is static, so every instance shares the one created on the first call, built
     * from that caller's factory and table name; later callers get the same generator whatever
     * their own factory is.
     */
    public DBKeyGenerator getKeyGenerator()
    {
        if (keyGenerator == null)
        {
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }
    
    public String getMainTable()
    {
        return mainTable;
    }


    /**
     * Returns a blank instance with the same parent links as this one: with both links set it uses
     * the two-argument constructor, with only iMonitoring the one-argument one, otherwise a bare
     * factory instance. SQLException and DBException from construction are printed and null is
     * returned; any other exception propagates.
     */
    public DBObject getNew() throws Exception
    {
        MonitoringLP monitoringLP=null;
        try{
            if (iMonitoring != null && iMonitoringObject!=null)
            {
                monitoringLP = new MonitoringLP(iMonitoring,iMonitoringObject);
            } 
            else if (iMonitoring != null)
            {
                monitoringLP = new MonitoringLP(iMonitoring);
            } 
            else
            {
                monitoringLP = new MonitoringLP(getDBFactory());
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (DBException e)
        {
            e.printStackTrace();
        }
        return monitoringLP;
    }
    // ##########################################################################################################
    // FunctionSection
    // ##########################################################################################################
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        setDirty();
        this.type = type;
    }
    public double getValue()
    {
        return value;
    }

    public void setValue(double value)
    {
        setDirty();
        this.value = value;
    }
    

    // ##########################################################################################################
    // DatabaseSection
    // ##########################################################################################################
    public synchronized void init(ResultSet rs) throws Exception
    {
        // The key column name is the table name plus "ID", so for the default table it reads
        // monitoringlpID.
        id = new Long(rs.getLong(getMainTable()+"ID"));
        timeStamp=getDBTool().getDATE(rs,"TimeStamp");
        monitoringID=rs.getLong("MonitoringID");
        // Parent lookups run only when no link is present, so an instance that already holds its
        // parents, such as one from getNew on a linked object, skips both database reads.
        if(iMonitoring==null)
        {
            iMonitoring = Monitoring.get(getDBFactory(),monitoringID);
        }
        monitoringObjectID=rs.getLong("MonitoringObjectID");
        if(iMonitoringObject==null)
        {
            iMonitoringObject = MonitoringObject.get(getDBFactory(),monitoringObjectID);
        }
        type=rs.getInt("type");
        value=rs.getDouble("value");

        setStoreAction(2);
    }
    
    /**
     * Built once at class initialisation from mainTable and, unlike the SELECT and DELETE
     * statements, without a schema prefix. Its column order fixes the order of the six parameters
     * in insert and getInsertPara.
     */
    static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,TimeStamp,MonitoringID,MonitoringObjectID,Type,Value) VALUES (?,?,?,?,?, ?)";
    public long insert() throws Exception
    {
       Object[] param = new Object[6];
       param[0] = id;
       param[1] = new Date(timeStamp);
       param[2] = readID(iMonitoring,monitoringID);
       param[3] = readID(iMonitoringObject, monitoringObjectID);
       param[4] = new Integer(type);
       param[5] = new Double(value);
       return executeInsert(insertStmnt,param);
    }
    
    
    public String getInsertStmnt() throws DBException, RemoteException
    {
        return insertStmnt;
    }
    /**
     * Builds the same six values in the same order as insert, for callers that run insertStmnt
     * themselves.
     */
    public Object[] getInsertPara() throws DBException, RemoteException
    {
        Object[] param = new Object[6];
        param[0] = id;
        param[1] = new Date(timeStamp);
        param[2] = readID(iMonitoring,monitoringID);
        param[3] = readID(iMonitoringObject, monitoringObjectID);
        param[4] = new Integer(type);
        param[5] = new Double(value);
        return param;
    }
    
    /**
     * Removes every reading whose timestamp is strictly earlier than time, given in epoch
     * milliseconds, and returns the affected row count; passing the current time minus 86400000
     * keeps only the last 24 hours.
     */
    public static int delete(DBFactory factory, long time) throws Exception
    {
        String deleteStmnt = "DELETE FROM "+factory.getSchema()+".monitoringlp WHERE  timeStamp<?";

        Object[] param = new Object[1];
        param[0] = new Date(time);

        return factory.executeUpdate(deleteStmnt, param);
    }
    
    /**
     * Removes all readings of one monitoring, whatever their object or type.
     */
    public static int delete(Monitoring monitoring) throws Exception
    {
        String deleteStmnt = "DELETE FROM "+monitoring.getDBFactory().getSchema()+".monitoringlp WHERE  monitoringID=?";

        Object[] param = new Object[1];
        param[0] = monitoring.getid();

        return monitoring.getDBFactory().executeUpdate(deleteStmnt, param);
    }
    
    public int update() throws Exception
    {
        // Parameters follow the SET order TimeStamp, MonitoringID, MonitoringObjectID, Type,
        // Value, and the key comes last for the WHERE clause, so param[5] must stay the id.
        String stmnt = updateStmnt+",MonitoringID=?,MonitoringObjectID=?,Type=?,Value=? WHERE "+getMainTable()+"ID=?";

        Object[] param = new Object[6];
        param[0] = new Date(timeStamp);
        param[1] = readID(iMonitoring,monitoringID);
        param[2] = readID(iMonitoringObject, monitoringObjectID);
        param[3] = new Integer(type);
        param[4] = new Double(value);
        param[5] = id;
        
        return executeUpdate(stmnt, param);
    }
    

    /**
     * Lists one object's readings within a monitoring, grouped by type and then in time order; the
     * prototype handed to getSelect carries both parent links.
     */
    public static DBObjectList<MonitoringLP> getAll(Monitoring monitoring,MonitoringObject monitoringObject) throws Exception
    {
        DBFactory factory = monitoring.getDBFactory();
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MonitoringID=? and MonitoringObjectID=? order by type,timestamp";
        Object[] param = new Object[2];
        param[0] = monitoring.getid();
        param[1] = monitoringObject.getid();
        
        return factory.getSelect(MonitoringLP.class,new MonitoringLP(monitoring,monitoringObject), stmnt, param);
    }
    /**
     * Lists the readings of a whole monitoring in the same order; its prototype links only the
     * monitoring.
     */
    public static DBObjectList<MonitoringLP> getAll(Monitoring monitoring) throws Exception
    {
        DBFactory factory = monitoring.getDBFactory();
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MonitoringID=? order by type,timestamp";
        Object[] param = new Object[1];
        param[0] = monitoring.getid();
        
        return factory.getSelect(MonitoringLP.class,new MonitoringLP(monitoring), stmnt, param);
    }

    /**
     * Narrows the list to one type code, so ordering is by timestamp alone.
     */
    public static DBObjectList<MonitoringLP> getAll(Monitoring monitoring,MonitoringObject monitoringObject,int type) throws Exception
    {
        DBFactory factory = monitoring.getDBFactory();
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MonitoringID=? and MonitoringObjectID=? and Type=? order by timestamp";
        Object[] param = new Object[3];
        param[0] = monitoring.getid();
        param[1] = monitoringObject.getid();
        param[2] = type;
        
        return factory.getSelect(MonitoringLP.class,new MonitoringLP(monitoring,monitoringObject), stmnt, param);
    }
    
    /**
     * Looks a row up by primary key; the prototype has no parent links, so init loads both parents
     * by their IDs.
     */
    public static MonitoringLP get(DBFactory factory,long pId) throws Exception
    {
        String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MonitoringLPID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        return (MonitoringLP)factory.getSelectObject(new MonitoringLP(factory),stmntGet,param);
    }
    
    
    /**
     * Readings have no children, and each call replaces subList with a fresh empty list.
     */
    public DBObjectList<DBObject> subList()
    {
        subList=new DBObjectList<DBObject>();
        return subList;
    }
    
    public MonitoringLP copy(DBFactory targetFactory) throws Exception
    {
        // ##################################################
        // ###################COPY INITIALIZATION############
        // ##################################################
        MonitoringLP ret = new MonitoringLP(targetFactory);
        super.copy(ret, targetFactory);
        
        // ##################################################
        // #################COPY REFLECTION##################
        // ##################################################
        Field[] fields = MonitoringLP.class.getDeclaredFields();
        Object fieldValue = null;
        for (int i = 0; i < fields.length; i++)
        {
            // Only non-static fields declared in this class are copied, and only when their boxed
            // value is one of the listed types. Primitives such as monitoringID, type and value
            // are boxed by Field.get and copied, and so is updateStmnt, while iMonitoring and
            // iMonitoringObject are not. The copy therefore carries parent IDs but no parent
            // references. Inherited fields are left to super.copy.
            if (!Modifier.isStatic(fields[i].getModifiers()))
            {
                
                fieldValue = fields[i].get(this);
                // A null field value fails every instanceof test and is skipped, leaving the
                // target's default.
                if (fieldValue instanceof String || fieldValue instanceof Integer
                        || fieldValue instanceof Long || fieldValue instanceof Boolean
                        || fieldValue instanceof BigDecimal 
                        || fieldValue instanceof Double
                        || fieldValue instanceof Float
                        || fieldValue instanceof byte[])
                {
                    fields[i].set(ret, fieldValue);
                } 
            } 
        }
        
        // ##################################################
        // ################STORE ACTION######################
        // ##################################################
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        
        return ret;
    }
    
    /**
     * Reads the keys that getJSON writes and sets the parent IDs but not the parent objects. Any
     * exception is printed and swallowed, so fields read before the failing key keep their new
     * values and the rest keep their old ones.
     */
    public void init(JSONObject j)
    {
        try
        {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id=j.getLong("id");
            name=j.getString("name");
            description=j.getString("description");
            timeStamp=j.getDate("timestamp").getTime();
            monitoringID=j.getLongNull("monitoringid");
            monitoringObjectID=j.getLongNull("monitoringobjectid");
            type=j.getIntNull("type");
            value=j.getDoubleNull("value");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the keys init(JSONObject) reads, plus dbobjecttype, with name and description going
     * through putNull. If an exception occurs it is printed and the partly filled object is still
     * returned.
     */
    public JSONObject getJSON()
    {
        JSONObject j=new JSONObject();
        try
        {
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id",getid());
            j.putNull("name",getName());
            j.putNull("description",getDescription());
            j.put("timestamp",new Date(getTimeStamp()));
            j.put("monitoringid",readID(iMonitoring,monitoringID));
            j.put("monitoringobjectid",readID(iMonitoringObject,monitoringObjectID));
            j.put("type",getType());
            j.put("value",getValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return j;
    }
}
