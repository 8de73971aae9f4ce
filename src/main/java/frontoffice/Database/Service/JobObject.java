/*
 * Stores entries that belong to a Job in the jobobject table. init(ResultSet) and init(JSONObject)
 * load an entry, and insert, update and getJSON write it back, as SQL parameters or as JSON keys.
 * The owning job is kept twice: iJob caches the Job object and jobID holds its key, and every
 * write passes both to readID. The static queries list one job's entries by timestamp, optionally
 * inside an inclusive time window. Other static methods find the earliest timestamp in the table,
 * fetch one entry by key, or delete entries older than a cutoff.
 */
package frontoffice.Database.Service;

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

public class JobObject extends  DBObject {

static final long serialVersionUID = 7724467061982452354L;  

//variables --------------------------------------------------------------------------------------
    protected static DBKeyGenerator keyGenerator = null;

    /**
     * Key of the owning job, filled from the JobID column or the "jobid" JSON key; getJob uses it
     * when iJob is not loaded yet.
     */
    protected long jobID = 0;
    protected Job iJob=null;

//static KEYS --------------------------------------------------
    public  static String mainTable = "jobobject";

//constructors ---------------------------------------------------
    public JobObject(DBFactory factory) throws Exception{
        super(factory);
    }

    /**
     * Binds the entry to a known job, so getJob needs no query and jobID already matches the job's
     * key.
     */
    public JobObject(Job job) throws Exception{
        super(job.getDBFactory());
        iJob = job;
        jobID = readID(iJob);
    }
// methods ---------------------------------------------------

    public DBKeyGenerator getKeyGenerator(){
      // The generator is static, so the first caller's factory builds it and every later JobObject
      // shares that same instance.
      if (keyGenerator == null) keyGenerator = new  DBKeyGenerator(getDBFactory(), getMainTable());
      return keyGenerator;
    }

    public int getObjectType() {
        return JOBOBJECT;
    }

  // ---- VALUE OBJECTS (object references) ---------------------------------------

  public Job getJob(){
    // Exceptions are printed and swallowed, so a failed load returns null and the next call tries
    // again.
    if (iJob == null ) try {iJob = Job.get( getDBFactory(), jobID );}catch (Exception e){e.printStackTrace();}
    return iJob;
  }

  // ---- VALUES ---------------------------------------

    public  String getMainTable(){return mainTable;}

    /**
     * Keeps the job link when this prototype has one. SQLException and DBException give null; any
     * other exception propagates.
     */
    public DBObject getNew() throws Exception {
        JobObject jobLog = null;
        try {
          if (iJob !=  null)  jobLog = new JobObject(iJob);
          else jobLog = new JobObject(getDBFactory());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return jobLog;
    }

    /**
     * The base class reads its own columns first; only JobID is specific to this table.
     */
    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        jobID  = rs.getLong("JobID");
    }
  // insert ------------------------------------------------------------------------
static String  insertStmnt ="INSERT INTO " + mainTable + " ("+mainTable+"ID,Name,Description,TimeStamp,JobID) "+
                "VALUES (?,?,?,?,?)";

    /**
     * Values must follow the column order ID, Name, Description, TimeStamp, JobID. TimeStamp is
     * the current date at insert, not the timeStamp field.
     */
    public long insert() throws Exception {
        Object [] param = {
        id,
        name,
        description,
        getCurrentDate(),
        readID(iJob, jobID)
        };
        return executeInsert(insertStmnt, param);
    }

static String  updateStmnt ="UPDATE " + mainTable +
  " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,JobID=? WHERE "+mainTable+"ID=?";

    /**
     * Unlike insert, this writes the stored timeStamp back, and id comes last to fill the WHERE
     * clause.
     */
    public int update() throws Exception {
        Object[] param = {
        name,
        description,
        new Date(timeStamp),
        readID(iJob, jobID),
        id
        };
        return executeUpdate(updateStmnt, param);
    }


  /**
   * Lists the job's entries oldest first; the prototype is built from job, so it already carries
   * that job reference.
   */
  public static DBObjectList<JobObject> getAll( Job job) throws Exception {
      DBFactory factory = job.getDBFactory();
      String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? order by timeStamp";
      Object[] param = {job.getid()};
    return factory.getSelect(JobObject.class, new JobObject(job) , stmnt, param );
  }

  public static DBObjectList<JobObject> getAllDesc( Job job) throws Exception {
    DBFactory factory = job.getDBFactory();
      String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? order by timeStamp desc";
    Object[] param = {job.getid()};
    return factory.getSelect(JobObject.class, new JobObject(job) , stmnt, param );
  }

  /**
   * Both bounds are inclusive milliseconds turned into Dates. For example, from=1000 and till=2000
   * keep rows stamped at 1000, 1500 or 2000, newest first.
   */
  public static DBObjectList<JobObject> getAllDesc( Job job, long from, long till) throws Exception {
    DBFactory factory = job.getDBFactory();
      String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? and timeStamp>=?  and Timestamp<=?  order by timeStamp desc";
    Object[] param = {job.getid(), new Date(from), new Date(till)};
    return factory.getSelect(JobObject.class, new JobObject(job) , stmnt, param );
  }

  public static DBObjectList<JobObject> getAll( Job job, long from, long till) throws Exception {
    DBFactory factory = job.getDBFactory();
      String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? and timeStamp>=?  and Timestamp<=?  order by timeStamp";
    Object[] param = {job.getid(), new Date(from), new Date(till)};
    return factory.getSelect(JobObject.class, new JobObject(job) , stmnt, param );
  }

  /**
   * Takes the minimum over every job's rows, not just one job's.
   */
  public static long getFirstTimeStamp(DBFactory factory) throws Exception{
    String stmnt = "SELECT min(timestamp) FROM "+factory.getSchema()+"."+mainTable;
    Object[] param = {};
    long time = factory.getSelectTime( stmnt, param );
    return time;
}

// get ------------------------------------------------------------------------------



    public static JobObject get(DBFactory factory, long pId) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
                " WHERE JobObjectID=?";
        Object[] param = {new Long(pId)};
        JobObject jobObject = (JobObject) factory.getSelectObject(new JobObject(factory), stmntGet, param);
        return jobObject;
    }

    /**
     * Removes rows of all jobs stamped strictly before time; a row stamped exactly at time stays.
     */
    public static int delete(DBFactory factory, long time) throws Exception,SQLException{
        String deleteStmnt = "DELETE FROM " + factory.getSchema() + "." + mainTable +
                " WHERE  timeStamp<?";
        Object[] param = {new java.util.Date(time)};
        return  factory.executeUpdate(deleteStmnt, param);
    }



  /**
   * An entry has no child objects, so each call returns a new empty list stored in the inherited
   * field.
   */
  public DBObjectList<DBObject> subList(){
    subList = new DBObjectList<DBObject>();

    return subList;
  }

  //copy
  public JobObject copy(DBFactory targetFactory) throws Exception{
    // The copy is built on the target factory and the base class copies its part first. Reflection
    // then copies the non-static fields declared here whose values are among the listed types.
    // jobID is read boxed as a Long and copied, but iJob is not, so the copy refers to its job
    // only by key.
    JobObject ret = new JobObject(targetFactory);
      super.copy(ret, targetFactory);
      Field[] fields = JobObject.class.getDeclaredFields();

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
                value instanceof byte[]){
							fields[i].set(ret, value);
           }
       }
      }

      // Store action and dirty flag are set only after all fields are copied.
      ret.setStoreActionInsertForCopy();
      ret.setDirty();
      return ret;
  }

    /**
     * The keys mirror getJSON. Any exception stops reading at that key and leaves the remaining
     * fields as they were.
     */
    public void init(JSONObject j) {
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();

            jobID =  j.getLongNull("jobid");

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

            // Writes the key chosen by readID from the cached job and jobID, the same value insert
            // and update use.
            j.put("jobid", readID(iJob, jobID));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

}
