/*
 * Stores one entry in a report's object list as a row of the reportobject table: a reference to
 * any database object by type number and ID, plus a sort order, a target folder and a percentage.
 * The get, find and both getAll methods load rows through init(ResultSet), and insert and update
 * write the same columns back through positional parameter arrays. The referenced object is
 * resolved on demand from objectTypeID and objectID and then cached, and getParentName uses it to
 * build a label from that object's container. lastTime exists only in memory and in JSON; none of
 * the SQL statements reads or writes it. The copy method and the JSON methods follow the same
 * field set.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReportObject
    extends DBObject {
  static final long serialVersionUID = 8573108545628757460L;

  /**
   * Static and shared by every ReportObject; it is created from the factory of the first instance
   * that asks for it.
   */
  protected static DBKeyGenerator keyGenerator = null;
  protected long reportID = 0;
  /**
   * Together with objectID, this identifies the referenced object for DBObject.getDBObject.
   */
  protected int objectTypeID = 0;
  protected long objectID = 0;
  protected Report iReport = null;

  protected int sortNo = 0;

  /**
   * Not among the columns read by init(ResultSet) or written by insert and update, so rows loaded
   * from the table have 0 here.
   */
  protected long lastTime=0;
  protected String targetFolder=null;
  

  public static String mainTable = "reportobject";

  public ReportObject(DBFactory factory) throws Exception {
    super(factory);
  }

  public ReportObject(Report report) throws Exception {
    super(report.getDBFactory());
    iReport = report;
    reportID = DBObject.readID(iReport);
  }

  public DBKeyGenerator getKeyGenerator() {
    if (keyGenerator == null) {
      keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;
  }

  public int getObjectType() {
    return REPORTOBJECT;
  }

  /**
   * Cache for getDBObject. setObjectTypeID and setObjectID do not reset it, so the cached object
   * keeps being returned until setDBObject replaces it.
   */
  DBObject reportDBObject=null;
  /**
   * Looks the object up on the first call. A null result is not cached, so the lookup repeats on
   * later calls, and lookup exceptions propagate to the caller.
   */
  public DBObject getDBObject() throws Exception{
    if(reportDBObject==null){
      reportDBObject= DBObject.getDBObject(getDBFactory(), objectTypeID, objectID);
    }
    return reportDBObject;
  }

  /**
   * Persisted in the PercentValue column and exposed through getPercent and setPercent.
   */
  double percentValue=0;

  /**
   * Takes the type and ID from the object itself, so a null argument throws NullPointerException;
   * the entry is marked dirty unconditionally.
   */
  public void setDBObject(DBObject dbObject) {
    reportDBObject = dbObject;
    objectTypeID = dbObject.getObjectType();
    objectID = dbObject.getid();
    setDirty();
  }

  public int getSortNo() {
    return sortNo;
  }

  public void setSortNo(int sortNo) {
    this.sortNo = set(this.sortNo, sortNo);
  }

  public double getPercent() {
    return percentValue;
  }

  public void setPercent(double percent) {
    percentValue = set(percentValue, percent);
  }


  public int getObjectTypeID() {
    return objectTypeID;
  }

  public void setObjectTypeID(int objectTypeID) {
    this.objectTypeID = set(this.objectTypeID,objectTypeID);
  }

  public long getObjectID() {
    return objectID;
  }

  public void setObjectID(long objectID) {
    this.objectID = set(this.objectID,objectID);
  }

  public long getLastTime() {
    return lastTime;
  }

  public void setLastTime(long lastTime) {
    // Calls setDirty unconditionally before storing the value, instead of routing through set.
    setDirty();
    this.lastTime = lastTime;
  }

  public String getTargetFolder() {
    return targetFolder;
  }

  public void setTargetFolder(String targetFolder) {
    this.targetFolder=set(this.targetFolder, targetFolder);
  }

  /**
   * Loads by reportID on first use. A failure is printed and null is returned, and the load is
   * retried on the next call.
   */
  public Report getReport() {
    if (iReport == null) {
      try {
        iReport = Report.get(getDBFactory(), reportID);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return iReport;
  }


  public String getMainTable() {
    return mainTable;
  }

  /**
   * A SQLException or DBException is printed and null is returned, while other exceptions
   * propagate.
   */
  public DBObject getNew() throws Exception {
    ReportObject reportObject = null;
    try {
      if (iReport != null) {
        reportObject = new ReportObject(iReport);
      }
      else {
        reportObject = new ReportObject(getDBFactory());
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    catch (DBException e) {
      e.printStackTrace();
    }
    return reportObject;
  }

  /**
   * lastTime is not read here and keeps its value. Column labels are matched by JDBC regardless of
   * case, so "targetFolder" and "percentvalue" match their columns.
   */
  public void init(ResultSet rs) throws Exception {
    super.init(rs);
    reportID = rs.getLong("ReportID");
    sortNo = rs.getInt("SortNo");
    objectTypeID = rs.getInt("ObjectTypeID");
    objectID = rs.getLong("ObjectID");
    targetFolder = rs.getString("targetFolder");
    percentValue=rs.getDouble("percentvalue");
  }

  /**
   * Ten placeholders, whose order must match param indices 0 to 9 in insert().
   */
  static String insertStmnt = "INSERT INTO " + mainTable +
                              " (" + mainTable +
                              "ID,Name,Description,TimeStamp,ReportID,ObjectTypeID,ObjectID,SortNo,TargetFolder,PercentValue) VALUES (?,?,?,?,?, ?,?,?,?,?)";

  public long insert() throws Exception {
    String stmnt = insertStmnt;
    Object[] param = new Object[10];
    param[0] = new Long(id);
    param[1] = name;
    param[2] = description;
    // The timestamp is set to the current date on insert, whereas update writes the held
    // timeStamp.
    param[3] = getCurrentDate();
    param[4] = DBObject.readID(iReport, reportID);
    param[5] = new Integer(objectTypeID);
    param[6] = new Long(objectID);
    param[7]=new Integer(sortNo);
    param[8]=targetFolder;
    // Autoboxed to Double.
    param[9]=percentValue;
    return executeInsert(stmnt, param);
  }

  /**
   * The key fills the tenth placeholder, so update() puts id at index 9, after the nine SET
   * values.
   */
  static String updateStmnt = "UPDATE " + mainTable +
                              " SET NAME=?,DESCRIPTION=?,TimeStamp=? ," +
                              "ReportID=?,ObjectTypeID=?,ObjectID=?,SortNo=?,TargetFolder=?,PercentValue=? " +
                              "WHERE " + mainTable + "ID=?";

  public int update() throws Exception {
    String stmnt = updateStmnt;
    Object[] param = new Object[10];
    param[0] = name;
    param[1] = description;
    param[2] = new java.util.Date(timeStamp);
    param[3] = DBObject.readID(iReport, reportID);
    param[4] = new Integer(objectTypeID);
    param[5] = new Long(objectID);
    param[6] = new Integer(sortNo);
    param[7]=targetFolder;
    param[8]=percentValue;
    param[9] = new Long(id);

    return executeUpdate(stmnt, param);
  }

  public static DBObjectList<ReportObject> getAll(Report report) throws Exception {
    DBFactory factory = report.getDBFactory();
    // Rows are ordered by sort number and then by name, which gives the display order of the
    // report's objects.
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " where ReportID=? order by sortno,name";
    Object[] param = new Object[1];
    param[0] = new Long(report.getid());
    return factory.getSelect(ReportObject.class, new ReportObject(report), stmnt, param);
  }

  /**
   * As above, but keeps only the entries whose referenced objects have the given type number.
   */
  public static DBObjectList<ReportObject> getAll(Report report, int dbObjectType) throws Exception {
    DBFactory factory = report.getDBFactory();
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " where ReportID=? and objecttypeid=? order by sortNo,name";
    Object[] param = new Object[2];
    param[0] = new Long(report.getid());
    param[1] = new Integer(dbObjectType);
    return factory.getSelect(ReportObject.class, new ReportObject(report), stmnt, param);
  }


  public static ReportObject get(DBFactory factory, long pId) throws Exception {
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " WHERE ReportObjectID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    ReportObject reportObject = (ReportObject) factory.getSelectObject(new ReportObject(factory),
        stmntGet, param);
    return reportObject;
  }

  public static ReportObject find(DBFactory factory, String name) throws Exception {
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " WHERE name like ?";
    Object[] param = new Object[1];
    param[0] = name;
    return (ReportObject) factory.getSelectObject(new ReportObject(factory), stmntGet, param);
  }

  public DBObjectList<DBObject> subList() {
    subList = new DBObjectList<DBObject> ();
    return subList;
  }

  public ReportObject copy(DBFactory targetFactory) throws Exception {
    ReportObject ret = new ReportObject(targetFactory);
    super.copy(ret, targetFactory);
    // Copies the non-static fields declared here whose boxed value is one of the listed types: the
    // IDs, sortNo, lastTime, percentValue and a non-null targetFolder. The cached reportDBObject
    // and iReport are skipped.
    Field[] fields = ReportObject.class.getDeclaredFields();
    Object fieldValue = null;
    for (int i = 0; i < fields.length; i++) {
      if (! (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers()))) {
        fieldValue = fields[i].get(this);
        if ( (fieldValue instanceof String) || (fieldValue instanceof Integer) ||
            (fieldValue instanceof Long) ||
            (fieldValue instanceof Boolean) ||
            (fieldValue instanceof BigDecimal) || (fieldValue instanceof Double) ||
            (fieldValue instanceof Float) || (fieldValue instanceof byte[])) {
          fields[i].set(ret, fieldValue);
        }
      }
    }
    // Marks the copy to be inserted into the target and flags it dirty.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }

  /**
   * Builds a label from the container of the referenced object, and the first matching branch
   * wins. For example, a Channel in a report whose type value is 33 and which uses device location
   * gives "location/device", and otherwise just the device name. Unmatched types, a null reference
   * and null parents give "". Any exception is printed, and ret keeps whatever it held before the
   * failing assignment.
   */
  public String getParentName(){
    String ret="";
    try {
      DBObject o = getDBObject();
      if(o!=null) {
        if (o instanceof Channel) {
          if((getReport().getReportType().getType()==33)&&(getReport().isUseDeviceLocation())) {
            ret = ((Channel)o).getDevice().getDeviceLocation().getName()+"/"+((Channel)o).getDevice().getName();
          }
          else {
            ret = ( (Channel) o).getDevice().getName();
          }
        }
        else if (o instanceof StructureDataSource) {
          ret = ( (StructureDataSource) o).getStructure().getName();
        }
        else if (o instanceof Device) {
          ret = ( (Device) o).getDeviceLocation().getName();
        }
        else if (o instanceof Structure) {
          Structure s=(Structure)o;
          if(s.getParent()!=null){
           ret=s.getParent().getName();
          }
        }
        else if (o instanceof MeasurePos) {
          // Falls back from structure to net to address, and takes the first one that is not null.
          MeasurePos m=(MeasurePos) o;
          if(m.getStructure()!=null){
            ret= m.getStructure().getName();
          }
          else if (m.getNet()!=null){
            ret=m.getNet().getName();
          }
          else if (m.getAddress()!=null){
            ret=m.getAddress().getName();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

    @Override
    public void init(JSONObject j) {
        // The fields are set in sequence. A missing "lasttime" or "percentvalue", which unlike the
        // other keys go through getDate and getDouble, throws and skips every field after it; the
        // exception is only printed.
        try {
          setStoreActionNotChecked(j.getIntNull("storeaction"));
          id=j.getLong("id");
          name=j.getString("name");          
          description=j.getString("description");
          timeStamp = j.getDate("timestamp").getTime();
          reportID = j.getLongNull("reportid");
          objectTypeID =j.getIntNull("objecttypeid");
          objectID = j.getLongNull("objectid");
          sortNo = j.getIntNull("sortno");
          lastTime = j.getDate("lasttime").getTime();
          targetFolder=j.getStringNull("targetfolder");
          percentValue = j.getDouble("percentvalue");
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
        // Writes every key that init(JSONObject) reads, including lasttime, plus dbobjecttype.
        j.put("dbobjecttype", getObjectType());
        j.put("storeaction", getStoreAction());
        j.put("id", getid());
        j.putNull("name", getName());
        j.putNull("description", getDescription());
        j.putNull("targetfolder",getTargetFolder());
        j.put("timestamp",new java.util.Date(getTimeStamp()));
        j.put("reportid", DBObject.readID(iReport, reportID));
        j.put("objecttypeid", getObjectTypeID());
        j.put("objectid", getObjectID());
        j.put("sortno", getSortNo());
        j.put("lasttime", new java.util.Date(getLastTime()));
        j.put("percentvalue", getPercent());
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return j;
    }
  
}
