/*
 * Stores requests in the jobrequest table, each naming a user, a device, a request type, a status
 * and a from/till time window. The user and the device are each kept as a cached object plus a
 * numeric key, and writes pass both to readID. JobRequestPara children load lazily into a cached
 * list: createJobRequestPara appends to it, getJobRequestPara searches it, and reset clears it so
 * the next access queries again. Static finders select requests by user, device, type, one or two
 * statuses and an exact time window. The class also supports a reflective copy onto another
 * factory and a JSON round trip.
 */
package frontoffice.Database.Service;

import frontoffice.Database.Communication.Device;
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
import java.util.Iterator;

public class JobRequest extends  DBObject {

static final long serialVersionUID = -3718940158031774253L;  

//variables --------------------------------------------------------------------------------------
// static constants -------------------------------------------
    public static final  int STATUS_NEW=1;
    public static final  int STATUS_WORK=2;
      public static final  int STATUS_READY=3;
    public static final  int STATUS_FAILED=4;

    /**
     * Values of the Type column, matched by the getAll and find variants that take a type.
     */
    public static final  int TYPE_READ_DEVICE=1;

    public static final  int TYPE_READ_DEVICE_FROM_TILL=2;


    /**
     * Zero means no user is set; getDBUser then falls back to user key 1.
     */
    protected long dbUserID = 0;
    DBUser iDBUser = null;

    /**
     * Null until the first jobRequestParas call and null again after reset.
     */
    private DBObjectList<JobRequestPara> jobRequestParaList=null;

    int type = 0;
    int status = 0;

    /**
     * Epoch milliseconds, written as Dates and read back through getDBTool().getDATE.
     */
    protected long fromTime = 0;
    protected long tillTime = 0;

   Device iDevice=null;
    /**
     * Zero means no device; getDevice then returns null without a query.
     */
    long deviceID=0;

    protected static DBKeyGenerator keyGenerator = null;

//static KEYS --------------------------------------------------
   public  static String mainTable = "jobrequest";

// constructors ---------------------------------------------------
    public JobRequest(DBFactory f) throws Exception{
        super(f);
    }


// methods ---------------------------------------------------
    public DBKeyGenerator getKeyGenerator(){
      // The generator is static, so the first caller's factory builds it and all JobRequests share
      // it.
      if (keyGenerator == null) keyGenerator = new  DBKeyGenerator(getDBFactory(), getMainTable());
      return keyGenerator;
    }

    public int getObjectType() {
        return JOBREQUEST;
    }

    /**
     * Refreshes dbUserID from the user stored by set, keeping the key in step with the cached
     * object.
     */
    public void setDBUser(DBUser dbUser){
        iDBUser = (DBUser)set(iDBUser, dbUser);
        dbUserID = readID(iDBUser);
    }

    public DBUser getDBUser(){
        if (iDBUser  == null) try {
            if (dbUserID != 0) iDBUser = DBUser.get(getDBFactory(), dbUserID);
            else{
                // With no user key, falls back to user 1 and stores it in dbUserID too, so a later
                // insert or update passes 1 to readID. Exceptions are printed, and null is
                // returned.
                dbUserID = 1;
                iDBUser = DBUser.get(getDBFactory(), dbUserID);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iDBUser;
    }    

    public String getMainTable(){return mainTable;}


    public int getType(){return type;}

    public void setType(int type) {
        this.type = set( this.type, type);
    }

    public int getStatus() {return status;}
    /**
     * A request not yet stored shows "NEW" whatever its status. A stored one with a status outside
     * 1 to 4 shows an empty string; for example, a stored status of 1 shows "WAIT".
     */
    public String getStatusText() {
        String t = "";
        if (exists()) {
            switch (status) {
                case STATUS_NEW:t = "WAIT";break;
                case STATUS_WORK:t = "WORK";break;
                case STATUS_READY:t = "READY";break;
                case STATUS_FAILED:t = "FAILED";break;


            }
        }
        else t = "NEW";
        return t;
    }


    public void setStatus(int status) {
        this.status = set( this.status,  status);
    }

    //device

    public Device getDevice(){
        if (iDevice == null && deviceID >0) try {iDevice = Device.get(getDBFactory(), deviceID);}catch(Exception ex){ex.printStackTrace();}
        return iDevice;
    }

    public void setDevice(Device device) {
        // Same pattern as setDBUser: store the device, then take its key.
        iDevice = (Device) set(iDevice, device);
        deviceID = readID(iDevice);
    }



    public long getFromTime() {
        return fromTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = set( this.fromTime, fromTime );

    }


    public long getTillTime() {
        return tillTime;
    }

    public void setTillTime(long tillTime) {
        this.tillTime = set( this.tillTime, tillTime );
    }

// methods ---------------------------------------------------

    public DBObject getNew() throws Exception {
        // The new prototype carries no user, device or parameters. SQLException and DBException
        // give null; other exceptions propagate.
        JobRequest jobRequest = null;
        try {
            jobRequest = new JobRequest(getDBFactory());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return jobRequest;
    }

    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        type = rs.getInt("Type");
        status = rs.getInt("Status");
        dbUserID = rs.getLong("DBUserID");
        deviceID = rs.getLong("DeviceID");
        fromTime = getDBTool().getDATE(rs,"FromTime");
        tillTime = getDBTool().getDATE(rs,"TillTime");


    }

  // insert ------------------------------------------------------------------------
static String  insertStmnt ="INSERT INTO " + mainTable + " ("+mainTable+"ID,Name,Description,TimeStamp,Type,Status,DeviceID,FromTime,TillTime,DBUserID) "+
                "VALUES (?,?,?,?,?, ?,?,?,?,?)";

    /**
     * Values must follow the column order in insertStmnt. TimeStamp is the current date, and
     * fromTime and tillTime are written as Dates even when they are 0.
     */
    public long insert() throws Exception {
        Object [] param = {
        id,
        name,
        description,
        getCurrentDate(),
        new Integer(type),
        new Integer(status),
        readID(iDevice, deviceID),
        new Date(fromTime),
        new Date(tillTime),
        readID(iDBUser, dbUserID)
        };

        return executeInsert(insertStmnt, param);
    }

static String  updateStmnt ="UPDATE " + mainTable +
  " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,Status=?,DeviceID=?,FromTime=?,TillTime=?,DBUserID=?  WHERE "+mainTable+"ID=?";

    /**
     * Same columns as insert but with the stored timeStamp; id is last for the WHERE clause.
     */
    public int update() throws Exception {
        Object[] param = {
        name,
        description,
        new Date(timeStamp),
         new Integer(type),
        new Integer(status),
        readID(iDevice, deviceID),
        new Date(fromTime),
        new Date(tillTime),
        readID(iDBUser, dbUserID),
        id
        };
        return executeUpdate(updateStmnt, param);
    }

  public static DBObjectList<JobRequest> getAll( DBFactory factory) throws Exception {
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" ORDER BY name";
    Object[] param = {};
    return factory.getSelect(JobRequest.class, new JobRequest(factory) , stmnt, param );
  }

  /**
   * Ordered oldest first by timestamp, while the other getAll variants sort by name.
   */
  public static DBObjectList<JobRequest> getAll( DBFactory factory, int type, int status) throws Exception {
  String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where type=? and status=? ORDER BY timestamp";
  Object[] param = {  type, status};
  return factory.getSelect(JobRequest.class, new JobRequest(factory) , stmnt, param );
}

  public static DBObjectList<JobRequest> getAll( DBFactory factory, int type) throws Exception {
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where type=? ORDER BY name";
    Object[] param = {  new Integer(type)};
    return factory.getSelect(JobRequest.class, new JobRequest(factory) , stmnt, param );
  }



// get ------------------------------------------------------------------------------
    public static JobRequest get(DBFactory factory, long pId) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
                " WHERE JobRequestID=?";
        Object[] param = {new Long(pId)};
        return (JobRequest) factory.getSelectObject(new JobRequest(factory), stmntGet, param);
    }

    /**
     * The factory comes from dbUser, and the count comes back as a string parsed to int; a value
     * that is not an integer makes parseInt throw.
     */
    public static int getCount( DBUser dbUser,  Device device) throws Exception {
        String stmnt = "SELECT count(*) FROM " + dbUser.getDBFactory().getSchema() + "." + mainTable +
                " WHERE DBUserID=? and DeviceID=?";
        Object[] param = {dbUser.getid(), device.getid()};
        int count=Integer.parseInt(dbUser.getDBFactory().getSelectString(stmnt, param));
        return count;
    }

    /**
     * The name is a LIKE pattern, so % and _ act as wildcards and may match several rows; only the
     * object getSelectObject returns comes back.
     */
    public static JobRequest find(DBFactory factory, String name) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
                " WHERE name like ?";
        Object[] param = {name};
        return (JobRequest) factory.getSelectObject(new JobRequest(factory), stmntGet, param);
    }

    /**
     * The factory is taken from device, not from dbUser.
     */
    public static JobRequest find(DBUser dbUser, Device device, int type ) throws Exception {
      DBFactory factory = device.getDBFactory();
      String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
          " WHERE DBUserID=? and DeviceID=? and type=?";
      Object[] param = {dbUser.getid(), device.getid(), type};
      return (JobRequest) factory.getSelectObject(new JobRequest(factory), stmntGet, param);
  }

  public static JobRequest find(DBUser dbUser, Device device, int type , int status ) throws Exception {
    DBFactory factory = device.getDBFactory();
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " WHERE DBUserID=? and DeviceID=? and type=? and status=?";
    Object[] param = {dbUser.getid(), device.getid(), type, status};
    return (JobRequest) factory.getSelectObject(new JobRequest(factory), stmntGet, param);
}

  /**
   * Accepts either of two statuses. For example, STATUS_NEW and STATUS_WORK together find a
   * request that is waiting or running.
   */
  public static JobRequest find(DBUser dbUser, Device device, int type , int status1, int status2  ) throws Exception {
    DBFactory factory = device.getDBFactory();
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " WHERE DBUserID=? and DeviceID=? and type=? and (status=? or status=?)";
    Object[] param = {dbUser.getid(), device.getid(), type, status1, status2};
    return (JobRequest) factory.getSelectObject(new JobRequest(factory), stmntGet, param);
}

  /**
   * FromTime and TillTime must match exactly, not as a range.
   */
  public static JobRequest find(DBUser dbUser, Device device, int type , int status1, int status2, long from, long till  ) throws Exception {
    DBFactory factory = device.getDBFactory();
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " WHERE DBUserID=? and DeviceID=? and type=? and (status=? or status=?) and FromTime=? and TillTime=?";
    Object[] param = {dbUser.getid(), device.getid(), type, status1, status2, new Date(from), new Date(till)};
    return (JobRequest) factory.getSelectObject(new JobRequest(factory), stmntGet, param);
}



    public JobRequestPara createJobRequestPara()throws Exception{
      // Calling jobRequestParas first loads the stored parameters, so the new one is appended
      // after them, not to an empty list.
      JobRequestPara jobRequestPara = new JobRequestPara(this);
      jobRequestParas().add(jobRequestPara);
        return jobRequestPara;
    }

    public DBObjectList<JobRequestPara> jobRequestParas()throws Exception{
        if (jobRequestParaList == null) jobRequestParaList = JobRequestPara.getAll(this);
        return jobRequestParaList;
    }

    /**
     * Only drops the cached parameter list; the next jobRequestParas call queries the database
     * again.
     */
    public void reset()throws Exception{
      jobRequestParaList = null;
    }


    /**
     * Filters by user on every call and never touches the cached list.
     */
    public DBObjectList<JobRequestPara> jobRequestParas(DBUser dbUser)throws Exception{
      DBObjectList<JobRequestPara> list = JobRequestPara.getAll(this, dbUser);
      return list;
    }

    /**
     * Linear search by exact name that stops at the first match and returns null when none
     * matches. A parameter with a null name makes equals throw.
     */
    public JobRequestPara getJobRequestPara(String name) throws Exception{
            JobRequestPara jobRequestPara= null;
            Iterator it = jobRequestParas().iterator();
            while (it.hasNext()  && jobRequestPara == null ) {
                jobRequestPara = (JobRequestPara) it.next();
              if (jobRequestPara.getName().equals(name) == false ){
                jobRequestPara = null;
              }
            }
            return jobRequestPara;
        }

public DBObjectList<DBObject> subList(){
  subList = new DBObjectList<DBObject>();
  // Adds the cached list as it stands, which is null if jobRequestParas was never called.
  subList.addSub(jobRequestParaList );
  return subList;
}

public JobRequest copy(DBFactory targetFactory) throws Exception{

    // The copy is built on the target factory, and the base class copies its part first.
    // Reflection then copies type and status as Integers, and dbUserID, deviceID, fromTime and
    // tillTime as Longs. iDBUser, iDevice and jobRequestParaList are not among the listed types,
    // so the copy has no cached objects and no parameters.
    JobRequest ret = new JobRequest(targetFactory);
    super.copy(ret, targetFactory);

    Field[] fields = JobRequest.class.getDeclaredFields();

    Object value = null;
    for (int i = 0; i < fields.length; i++) {
      if (!Modifier.isStatic(fields[i].getModifiers()) ){
        value=fields[i].get(this);

        if (  value instanceof String ||
              value instanceof Integer ||
              value instanceof Long ||
              value instanceof Boolean ||
              value instanceof BigDecimal ||
              value instanceof Double ||
              value instanceof Float ||
              value instanceof byte[] ){
          fields[i].set(ret, value);
        }
      }
    }
    // Store action and dirty flag are set only after every field is copied.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }

  /**
   * The keys mirror getJSON. An exception at any key, such as a missing fromtime, stops reading
   * there and leaves the later fields unchanged.
   */
  public void init( JSONObject j) {
    try {
        setStoreActionNotChecked( j.getIntNull( "storeaction" ) );
        id = j.getLong( "id" );
        name = j.getString( "name" );
        description = j.getString( "description" );
        timeStamp = j.getDate( "timestamp" ).getTime();

        dbUserID =  j.getLongNull("dbuserid");
        type = j.getIntNull("type");
        status = j.getIntNull("status");
        fromTime = j.getDate("fromtime").getTime();
        tillTime = j.getDate("tilltime").getTime();

        deviceID =  j.getLongNull("deviceid");

    } catch (Exception e) {
        e.printStackTrace();
    }
}

  public JSONObject getJSON() {
  JSONObject j = new JSONObject();

  try {
      j.put( "dbobjecttype", getObjectType() );
      j.put( "storeaction", getStoreAction() );
      j.put( "id", getid() );
      j.putNull( "name", getName() );
      j.putNull( "description", getDescription() );
      j.put( "timestamp", new Date( getTimeStamp() ) );

      // User and device keys go through readID, the same values that insert and update write.
      j.put( "dbuserid", readID( iDBUser, dbUserID ) );
      j.put("type", getType());
      j.put("status", getStatus());
      j.put("fromtime",new Date( getFromTime()));
      j.put("tilltime", new Date(getTillTime()));
      j.put("deviceid", readID( iDevice, deviceID ) );


  } catch (Exception e) {
      e.printStackTrace();
  }
  return j;
}
}
