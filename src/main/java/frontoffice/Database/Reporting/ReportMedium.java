/*
 * Stores one link between a report and a medium, with a display unit, a power unit and a numeric
 * factor, as a row of the reportmedium table. The get, find and getAll methods each pass a
 * template instance to the factory along with a parameterised SELECT, and init(ResultSet) fills
 * the row's fields. The insert and update methods write the same columns back through positional
 * parameter arrays. The report and the medium are each held as an ID plus an object that is loaded
 * on first use. The JSON init and getJSON mirror this column set, and copy duplicates the plain
 * values for another factory and marks the copy for insertion.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReportMedium extends DBObject {
  static final long serialVersionUID = 8573108545628757460L;

  /**
   * Static, so every ReportMedium shares it; it is built from the factory of whichever instance
   * first calls getKeyGenerator, and later factories reuse that instance.
   */
  protected static DBKeyGenerator keyGenerator = null;
  /**
   * Each link is kept twice: as an ID that is read from the row and written back, and as the
   * object that is loaded from that ID on first use.
   */
  protected long reportID = 0;
  protected Report iReport = null;  
  protected long mediumID = 0;
  protected Medium iMedium = null;
  String unit=null;
  String powerUnit=null;
  protected double factor = 0;

  
  public static String mainTable = "reportmedium";

  public ReportMedium(DBFactory factory) throws Exception {
    super(factory);
  }

  /**
   * Binds the new row to an existing report, and takes reportID from it so that inserts point at
   * that report.
   */
  public ReportMedium(Report report) throws Exception {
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
    return REPORTMEDIUM;
  }


 
  public double getFactor() {
    return factor;
  }

  public void setFactor(double factor) {
    this.factor = set(this.factor, factor);
  }
    

  public String getUnit() {
      return unit;
  }

  public void setUnit(String unit) {
      this.unit = setNullOK(this.unit, unit);
  }

  public String getPowerUnit()
  {
      return powerUnit;
  }
  
  public void setPowerUnit(String powerUnit){
      this.powerUnit = setNullOK(this.powerUnit, powerUnit);
  }
  
  /**
   * Loads the report by reportID on the first call. A failed load is printed and null is returned,
   * and because iReport stays null the next call tries again.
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
   * Returns an empty instance bound to the same loaded report, or only to the factory. A
   * SQLException or DBException is printed and gives null, while any other exception propagates.
   */
  public DBObject getNew() throws Exception {
    ReportMedium reportObject = null;
    try {
      if (iReport != null) {
        reportObject = new ReportMedium(iReport);
      }
      else {
        reportObject = new ReportMedium(getDBFactory());
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (DBException e) {
      e.printStackTrace();
    }
    return reportObject;
  }

  
  /**
   * Loads only when mediumID is positive, so a row with mediumID 0 returns null without a query. A
   * failed load leaves iMedium null, so it is retried on the next call.
   */
  public Medium getMedium(){
    if((iMedium==null) && (mediumID>0)){
      try {
        iMedium = Medium.get(this.getDBFactory(), mediumID);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return iMedium;
  }
  
  public void setMedium(Medium medium){
    iMedium=(Medium) set(iMedium, medium);
    // Keeps mediumID in step with the new object so that insert, update and getJSON write the
    // matching ID.
    mediumID=DBObject.readID(iMedium);
  }
  
  public void init(ResultSet rs) throws Exception {
    // The base fields are filled first; the columns below are specific to this table.
    super.init(rs);
    reportID = rs.getLong("ReportID");
    mediumID = rs.getLong("MediumID");
    unit = rs.getString("Unit");
    powerUnit = rs.getString("PowerUnit");
    factor = rs.getDouble("Factor");
  }

  /**
   * The column order here must match the indices of the param array in insert(): nine
   * placeholders, with the key column first.
   */
  static String insertStmnt = "INSERT INTO " + mainTable +
                              " (" + mainTable + "ID,Name,Description,TimeStamp,ReportID,MediumID,Unit,PowerUnit,Factor) VALUES (?,?,?,?,?, ?,?,?,?)";

  public long insert() throws Exception {
    String stmnt = insertStmnt;
    Object[] param = new Object[9];
    param[0] = new Long(id);
    param[1] = name;
    param[2] = description;
    // An insert always stamps the current date, while update writes back the timeStamp field that
    // is already held.
    param[3] = getCurrentDate();
    param[4] = DBObject.readID(iReport, reportID);
    param[5] = DBObject.readID(iMedium, mediumID);
    param[6] = unit;
    param[7] = powerUnit;
    param[8] = new Double(factor);

    return executeInsert(stmnt, param);
  }

  /**
   * The key goes in the last placeholder because the WHERE clause comes after the eight SET
   * columns, so in update() id sits at index 8.
   */
  static String updateStmnt = "UPDATE " + mainTable +
                              " SET NAME=?,DESCRIPTION=?,TimeStamp=? ," +
                              "ReportID=?,MediumID=?,Unit=?,PowerUnit=?,Factor=? " +
                              "WHERE " + mainTable + "ID=?";

  public int update() throws Exception {
    String stmnt = updateStmnt;
    Object[] param = new Object[9];
    param[0] = name;
    param[1] = description;
    param[2] = new java.util.Date(timeStamp);
    param[3] = DBObject.readID(iReport, reportID);
    param[4] = DBObject.readID(iMedium, mediumID);
    param[5] = unit;
    param[6] = powerUnit;
    param[7] = new Double(factor);
    param[8] = new Long(id);

    return executeUpdate(stmnt, param);
  }

  public static DBObjectList<ReportMedium> getAll(Report report) throws Exception {
    DBFactory factory = report.getDBFactory();
    // Reads qualify the table with the factory's schema, whereas insertStmnt and updateStmnt use
    // the bare table name. Results are sorted by name.
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " where ReportID=? order by name";
    Object[] param = new Object[1];
    param[0] = new Long(report.getid());
    // The template is bound to the report, and getNew on a bound instance produces instances bound
    // to the same report.
    return factory.getSelect(ReportMedium.class, new ReportMedium(report), stmnt, param);
  }
  

  public static ReportMedium get(DBFactory factory, long pId) throws Exception {
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " WHERE ReportMediumID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    ReportMedium reportMedium = (ReportMedium) factory.getSelectObject(new ReportMedium(factory),
        stmntGet, param);
    return reportMedium;
  }

  public static ReportMedium find(DBFactory factory, String name) throws Exception {
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " WHERE name like ?";
    Object[] param = new Object[1];
    param[0] = name;
    return (ReportMedium) factory.getSelectObject(new ReportMedium(factory), stmntGet, param);
  }

  /**
   * There are no child objects: each call replaces the inherited subList with a new empty list.
   */
  public DBObjectList<DBObject> subList() {
    subList = new DBObjectList<DBObject> ();
    return subList;
  }

  public ReportMedium copy(DBFactory targetFactory) throws Exception {
    ReportMedium ret = new ReportMedium(targetFactory);
    super.copy(ret, targetFactory);
    // Only fields declared in this class are visited. Field.get boxes primitives, so reportID,
    // mediumID (Long) and factor (Double, for example 2.5) are copied. Null strings fail
    // instanceof and stay at the target's default, and the iReport and iMedium references are
    // never copied.
    Field[] fields = ReportMedium.class.getDeclaredFields();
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
    // The copy is marked to be inserted in the target rather than updated, and marked dirty so
    // that it is stored.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }
  
    @Override
    public void init(JSONObject j) {
        // Fields are assigned in order, so a missing key or a null date stops the sequence, the
        // exception is printed, and the object is left partly filled.
        try {
          setStoreActionNotChecked(j.getIntNull("storeaction"));
          id=j.getLong("id");
          name=j.getString("name");          
          description=j.getString("description");
          timeStamp = j.getDate("timestamp").getTime();
          reportID = j.getLongNull("reportid");
          mediumID = j.getLongNull("mediumid");
          unit = j.getStringNull("unit");
          powerUnit = j.getStringNull("powerunit");
          factor = j.getDoubleNull("factor");
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
        // The keys match those read by init(JSONObject), plus dbobjecttype, which init does not
        // read. The IDs are passed through readID in the same way as in insert and update.
        j.put("dbobjecttype", getObjectType());
        j.put("storeaction", getStoreAction());
        j.put("id", getid());
        j.putNull("name", getName());
        j.putNull("description", getDescription());
        j.put("timestamp",new java.util.Date(getTimeStamp()));
        j.put("reportid", DBObject.readID(iReport, reportID));
        j.put("mediumid", DBObject.readID(iMedium, mediumID));
        j.putNull("unit", getUnit());
        j.putNull("powerunit", getPowerUnit());
        j.put("factor", getFactor());
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return j;
    }
  


  
}
