/*
 * Stores dated entries in the "checkdate" table, each linked to one meter and carrying a name, a
 * description and an integer type. The constructors build the start of the INSERT and UPDATE
 * statements, and insert() and update() add the remaining columns and fill the parameter array in
 * the same column order. The static finders query by meter, by date range, by key or by reference
 * time, and hand a prototype instance to the factory, which fills the results through
 * init(ResultSet). The meter is held either as the object iMeter or as the key meterID, and
 * getMeter loads the object from the key on first use. Records can also be turned into JSON and
 * back, or copied to another factory by reflection.
 */
package frontoffice.Database.Meter;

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

public class CheckDate
  extends DBObject {

  private static final long serialVersionUID = 4632781244086213657L;

  //Typen zur Klassifizierung des Eichdatums
    public static final int TYPE_EICHDATUM = 1;
  
  /**
   * Static, so every instance shares it; it is created on the first getKeyGenerator call and bound
   * to that caller's factory.
   */
  protected static DBKeyGenerator keyGenerator = null;

  /**
   * Used when iMeter is null: getMeter loads the meter by this key, and insert, update and getJSON
   * pass both it and iMeter to readID.
   */
  protected long meterID = 0; // Referenz auf DBObject
  protected Meter iMeter = null; //Referenz auf Meter zB lesen wenn keine referez gesetzt

  //Attribute
  private int type = 0;
  /**
   * Milliseconds since the epoch, written as new Date(checkDate); an unset value of 0 is stored as
   * the epoch itself.
   */
  long checkDate=0;
 
  //Konstanten
  public static String mainTable = "checkdate";

  /**
   * These hold only the opening of each statement; insert() and update() append the remaining
   * columns, so every constructor must set both.
   */
  String insertStmnt = null;
  String updateStmnt = null;
  /**
   * CheckDate
   *
   * @param factory Systemenvirenment
   * @throws Exception
   */
  public CheckDate(DBFactory factory) throws Exception {
    super(factory);
    // The key column is named after the table plus "ID", here "checkdateID".
    insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() +
        "ID,TimeStamp";
    updateStmnt = "UPDATE " + getMainTable() + " SET TimeStamp=? ";
  }

  /**
   * CheckDate
   *
   * @param meter Meter
   * @throws Exception
   */
  public CheckDate(Meter meter) throws Exception {
    super(meter.getDBFactory());
    iMeter = meter;
    // The meter key is taken once, at construction, so the row points at that meter even before
    // getMeter is called.
    meterID = readID(iMeter);
    insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() +
        "ID,TimeStamp";
    updateStmnt = "UPDATE " + getMainTable() + " SET TimeStamp=? ";
  }

  /**
   * CheckDate
   *
   * @param meter Meter
   * @param type Typ der geschrieben werden soll
   * @throws Exception
   */
  public CheckDate(Meter meter, int type) throws Exception {
    super(meter.getDBFactory());
    iMeter = meter;
    this.type = type;
    meterID = readID(iMeter);
    insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() +
        "ID,TimeStamp";
    updateStmnt = "UPDATE " + getMainTable() + " SET TimeStamp=? ";
  }
  
  /**
   * getKeyGenerator
   *
   * @return DBKeyGenerator
   */
  public DBKeyGenerator getKeyGenerator() {
    // The check-then-create is not synchronized; the first instance to call decides the generator
    // for all later ones.
    if (keyGenerator == null) {
      keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;

  }

  /**
   * getObjectType
   *
   * @return int
   */
  public int getObjectType() {
    return CHECKDATE;
  }

  /**
   * getMeter
   *
   * @return Meter
   */
  public Meter getMeter() {
    // On failure the stack trace is printed and null is returned; iMeter stays null, so the next
    // call tries the load again.
    if (iMeter == null) {
      try {
        iMeter = Meter.get(getDBFactory(), meterID);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return iMeter;
  }


  /**
   * getType
   *
   * @return int
   */
  public int getType() {
    return type;
  }

  /**
   * setType
   *
   * @param type int
   */
  public void setType(int type) {
    this.type = set(this.type, type);
  }

  /**
   * Getter fuer Eichdatum
   * @return long
   */
  public long getCheckDate() {
    return checkDate;
  }

  /**
   * setCheckDate
   * @param checkDate long
   */
  public void setCheckDate(long checkDate) {
    this.checkDate = set(this.checkDate, checkDate);
  }

  
  /**
   * getMainTable
   *
   * @return String
   */
  public String getMainTable() {
    return mainTable;
  }

  /**
   * getNew
   *
   * @return DBObject
   * @throws Exception
   */
  public DBObject getNew() throws Exception {
      CheckDate meterData = null;
    try {
      // A copy made from a meter-bound instance stays bound to the same meter. If construction
      // throws SQLException or DBException, the error is printed and null is returned; other
      // exceptions propagate.
      if (iMeter != null) {
        meterData = new  CheckDate(iMeter);
      } else {
        meterData = new  CheckDate(getDBFactory());
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
    catch (DBException ex) {
      ex.printStackTrace();
    }
    return meterData;
  }

  /**
   * read
   *
   * @param rs ResultSet
   * @throws Exception
   */
  public void init(ResultSet rs) throws Exception {
    // The key column name is built the same way as in the constructors, so changing mainTable
    // changes every column reference.
    id = new Long(rs.getLong(getMainTable() + "ID"));
    timeStamp = getDBTool().getDATE(rs, "TimeStamp");
    checkDate = getDBTool().getDATE(rs, "CheckDate");
    setStoreAction(2);
    meterID = rs.getLong("MeterID");
    name=rs.getString("Name");
    description=rs.getString("Description");
    type = rs.getInt("Type");
  }

  /**
   * executeInsert
   *
   * @throws Exception
   * @return long
   */
  public long insert() throws Exception {
    // The full statement has seven placeholders matching param[0..6]: ID, TimeStamp, MeterID,
    // Name, Description, CheckDate, Type. Adding a column means changing the column list, the "?"
    // count and the array together.
    String stmnt = insertStmnt +
        ",MeterID,Name,Description,CheckDate,Type) VALUES (?,?,?,?,?, ?,?)";
    Object param[] = new Object[7];
    param[0] = id;
    param[1] = new Date(timeStamp);
    param[2] = readID(iMeter, meterID);
    param[3] = name;
    param[4] = description;
    param[5] = new Date(checkDate);
    param[6] = type;
    return executeInsert(stmnt, param);
  }

  /**
   * executeUpdate
   *
   * @throws Exception
   * @return int
   */
  public int update() throws Exception {
    // The SET order is TimeStamp, MeterID, Name, Description, CheckDate and Type, with the key
    // last for the WHERE clause, so the key sits in param[6] rather than param[0] as in insert().
    String stmnt = updateStmnt +
        ",MeterID=?, Name=?,Description=?,CheckDate=?,Type=? WHERE " +
        getMainTable() + "ID=?";
    Object param[] = new Object[7];
    param[0] = new Date(timeStamp);
    param[1] = readID(iMeter, meterID);
    param[2] = name;
    param[3]=description;
    param[4] =  new Date(checkDate);
    param[5] = type;
    param[6] = id;
    return executeUpdate(stmnt, param);
  }

  /**
   * Liest die Eichdaten eines Meters ein
   *
   * @param meter Meter
   * @throws Exception
   * @return DBObjectList
   */
  public static DBObjectList<CheckDate> getAll(Meter meter) throws Exception {
    DBFactory factory = meter.getDBFactory();
    // Results are sorted newest check date first; rows with equal check dates are ordered by
    // ascending timestamp.
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " where MeterID=? order by CheckDate desc,timestamp";
    Object param[] = new Object[1];
    param[0] = meter.getid();
    return factory.getSelect(CheckDate.class, new CheckDate(meter),
        stmnt, param);
  }

  /**
   * Liest die Eichdaten eines Meters ein
   *
   * @param meter Meter
   * @param from lesen ab Datum
   * @param till letze Zeitstempel
   * @throws Exception
   * @return DBObjectList
   */
  public static DBObjectList<CheckDate> getAll(Meter meter, long from, long till) throws
      Exception {
    DBFactory factory = meter.getDBFactory();
    // The range is open at the lower end: a row exactly at from is left out, while one exactly at
    // till is included.
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " where MeterID=? and checkDate>? and checkDate<= ? order by CheckDate desc,timestamp,MeterDataID";
    Object param[] = new Object[3];
    param[0] = meter.getid();
    param[1] = new Date(from);
    param[2] = new Date(till);
    return factory.getSelect(CheckDate.class, new CheckDate(meter),
        stmnt, param);
  }

  /**
   * Lesen eines CheckDates mit key
   * @param factory DBFactory
   * @param pId Schlüssel des CheckDates
   * @return CheckDate
   * @throws Exception
   */
  public static CheckDate get(DBFactory factory,long pId) throws Exception {
    String stmntGet = "SELECT * FROM " + factory.getSchema() +
      "." +
      mainTable + " WHERE CHeckDateID=?";

	Object[] param=new Object[1];
    param[0] = new Long(pId);
	// The prototype is built from the factory alone, so a loaded record has no iMeter and getMeter
	// resolves it from MeterID.
	CheckDate result=(CheckDate)factory.getSelectObject(new   CheckDate(factory),stmntGet, param);
    return result;
  }

  /**
   * subList
   *
   * @return DBObjectList
   */
  public DBObjectList<DBObject> subList() {
    //es gibt keine Subobjekte
    subList = new DBObjectList<DBObject> ();
    return subList;
  }



  /**
   * CheckDate eines Meters aus der Datenbank holen, das dem uebergebenen Zeitpunkt am naechsten ist und davor liegt
   * @param meter Meter
   * @param refTime long
   * @throws Exception
   * @return CheckDate oder null
   */
  public static CheckDate  getLast(Meter meter, long refTime) throws Exception {
    DBFactory factory = meter.getDBFactory();
    // Only rows at or before refTime qualify, and the descending sort puts the latest of them
    // first.
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
        " where MeterID=? and checkDate<=? order by CheckDate desc";
    Object param[] = new Object[2];
    param[0] = meter.getid();
    param[1] = new Date(refTime);
    return  (CheckDate) factory.getSelectObject(new CheckDate(factory),
        stmnt, param);

  }

  /**
     * store
     * @throws Exception
     */
    public void store()throws Exception{
      super.store();
    }

  /**
   * The copy is created on the target factory, so its key generator and statements belong to that
   * factory.
   */
  public  CheckDate copy(DBFactory targetFactory)throws Exception{
   
     CheckDate ret=new  CheckDate(targetFactory);
     super.copy(ret,targetFactory);
     // Field.get boxes primitives, so type, checkDate and meterID pass the instanceof test and are
     // copied, as are the two statement strings. iMeter is a Meter and is not copied, and null
     // values fail every instanceof and are left at their defaults.
     Field[] fields=CheckDate.class.getDeclaredFields();
     Object fieldValue=null;
    
      for(int i=0;i<fields.length;i++){
        if(!Modifier.isStatic(fields[i].getModifiers())){
          fieldValue = fields[i].get(this);
          if((fieldValue instanceof String) ||(fieldValue instanceof Integer) || (fieldValue instanceof Long) || (fieldValue instanceof Boolean)|| (fieldValue instanceof BigDecimal) || (fieldValue instanceof Double) || (fieldValue instanceof Float) || (fieldValue instanceof byte[])){

            fields[i].set(ret,fieldValue );
          }
        }

      }

    // Together with setDirty, this makes the copy be written to the target store as a new row.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }


  /**
   * Reads the same lower-case keys that getJSON writes. Any exception is printed and stops the
   * remaining assignments, so fields set before it keep their new values.
   */
  public void init(JSONObject j){
         try{

            this.setStoreActionNotChecked(   j.getIntNull("storeaction") );
            this.id =j.getLong("id");
            this.name=j.getString("name");
            this.description=j.getString("description");
            this.timeStamp=j.getDate("timestamp").getTime();

            this.meterID=j.getLongNull("meterid");
            this.type =j.getIntNull("type");

            this.checkDate=j.getDate("checkdate").getTime();

        }
        catch(Exception e)
        {e.printStackTrace();
        }
}

  /**
   * An exception is printed and the partly filled object is still returned; storeaction is
   * included so init(JSONObject) can restore it.
   */
  public JSONObject getJSON(){
    JSONObject j=new JSONObject();
        try{
          j.put("dbobjecttype", this.getObjectType());
          j.put("storeaction",this.getStoreAction());
          j.put("id", this.getid());

          j.putNull("name", this.getName());
          j.putNull("description", this.getDescription());
          j.put("timestamp", new Date( this.getTimeStamp()));

          j.put("meterid", readID(this.iMeter, this.meterID));
          j.put("type", this.getType());

          j.put("checkdate", new Date( this.getCheckDate()));


    }catch (Exception e ){
        e.printStackTrace();
    }


    return j;
  }


}
