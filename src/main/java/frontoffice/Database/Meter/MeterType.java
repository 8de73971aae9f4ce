/*
 * Maps one row of the metertype table to an object that loads itself from a ResultSet, writes
 * itself back through parameterised INSERT and UPDATE statements, and converts to and from JSON.
 * The static finders build a SELECT against the factory's schema and pass a fresh MeterType to the
 * factory to be filled. The meters belonging to a type are loaded on the first call to meters()
 * and cached in meterList until reload() clears it; createMeter, getMeter and containsMeter all
 * work through that cache. copy() reflectively duplicates the value fields into an object bound to
 * another factory and marks it for insertion.
 */
package frontoffice.Database.Meter;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

public class MeterType extends DBObject
{
  private static final long serialVersionUID = -6045707387917910347L;
  /**
   * Cache of this type's meters; null means not yet loaded. subList() reads this field directly
   * rather than calling meters(), so it covers only meters already loaded.
   */
  private DBObjectList<Meter> meterList = null;
  
  int type = 0;
  int preDigits = 0;
  int pastDigits = 0;
  /**
   * Value of the ImportName column; when it is null or empty, getImportName falls back to name.
   */
  private String importName = null; 
  
  /**
   * Static, so all MeterType instances share it: it is built once, from the factory of whichever
   * instance first calls getKeyGenerator, and later instances reuse it whatever their factory.
   */
  protected static DBKeyGenerator keyGenerator = null;
  
  public static String mainTable = "metertype";
  
  
  public MeterType(DBFactory f) throws Exception
  {
    super(f);
  }
  
  
  /**
   * Erzeugt oder liefert einen Zähler auf Sequenz
   */
  @Override
  public DBKeyGenerator getKeyGenerator()
  {
    if(keyGenerator == null)
    {
      keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;
  }

  
  /**
   * Liefert den Objekt-Type
   */
  @Override
  public int getObjectType()
  {
    return METERTYPE;
  }

  
  public String getMainTable()
  {
    return mainTable;
  }
  
  /**
   * Liefert den Type
   * @return
   */
  public int getType()
  {
    return type;
  }
  
  public void setType(int type)
  {
    this.type = set(this.type, type);
    
  }
  
  // Aus Tabelle metertype
  /**
   * Liefert den Zählernamen im Import
   * @return
   */
  public String getImportName()
  {
    // The fallback is written into the field, so after one call with an empty import name, the
    // next insert or update stores name as ImportName.
    if(Check.isEmpty(importName))
    {
      importName = name;
    }
    return importName;
  }
  
  public void setImportName(String importName)
  {
    this.importName = setNullOK(this.importName, importName);
  }
  
  
  public int getPreDigits()
  {
    return preDigits;
  }
  
  public void setPreDigits(int preDigits)
  {
    this.preDigits = set(this.preDigits, preDigits);
  }
  
  public int getPastDigits()
  {
    return pastDigits;
  }
  
  public void setPastDigits(int pastDigits)
  {
    this.pastDigits = set(this.pastDigits, pastDigits);
  }

  
  /**
   * Erzeugt ein neues leeres MeterType-Objekt 
   */
  public DBObject getNew() throws Exception
  {
    MeterType meterType = null;
    try
    {
      // Only SQLException and DBException are caught here: in those cases the trace is printed and
      // null is returned. Other exceptions propagate to the caller.
      meterType = new MeterType(getDBFactory());
    }
    catch(SQLException e)
    {
      e.printStackTrace();
    }
    catch(DBException e)
    {
      e.printStackTrace();
    }
    return meterType;
  }


  
  /**
  * Liest einen erzeugten Datensatz in die Klasse ein
  */
  public void init(ResultSet rs) throws Exception
  {
    super.init(rs);
    
    // Column labels must match the metertype table read by SELECT *. JDBC getInt yields 0 for SQL
    // NULL, while getString yields null.
    type = rs.getInt("Type");
    preDigits = rs.getInt("PreDigits");
    pastDigits = rs.getInt("PastDigits");
    importName = rs.getString("ImportName");
  }

  
  /**
  * Statements für Datenbankbefehle (wird nur 1 mal allokiert)
  */
  static String insertStmnt =
    "INSERT INTO " + mainTable +
    " ("+mainTable+"ID,Name,Description,TimeStamp,Type,PreDigits,PastDigits,ImportName) VALUES (?,?,?,?,?, ?,?,?)";
  
  /**
  * Statements zur Verarbeitungslaufzeit
  */
  @Override
  public long insert() throws Exception
  {
    String stmnt = insertStmnt;
    // The order must match the column list in insertStmnt. TimeStamp gets the current date, not
    // the object's timeStamp field.
    Object[] param = {id, name, description, getCurrentDate(), new Integer(type),
                      new Integer(preDigits), new Integer(pastDigits), importName};
    return executeInsert(stmnt,param);
  }

  
  
  /**
  * Statements für Datenbankbefehle (wird nur 1 mal allokiert)
  */
  static String updateStmnt =
    "UPDATE " + mainTable +
    " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,PreDigits=?,PastDigits=?,ImportName=? WHERE "+mainTable+"ID=?";
 
  
  /**
  * Statements zur Verarbeitungslaufzeit
  */
  @Override
  public int update() throws Exception
  {
    String stmnt = updateStmnt;
    // Unlike insert, this writes the object's own timeStamp. id is bound last because it fills the
    // WHERE placeholder.
    Object[] param = {name, description, new java.util.Date(timeStamp),
                      new Integer(type), new Integer(preDigits),
                      new Integer(pastDigits), importName,
                      id};
    return executeUpdate(stmnt,param);
  }
  

  
  
  // Lademethoden
  /**
   * Liefert alle vorhandenen
   * @return DBObjectList<MeterType>
   * @throws Exception
   */
  public static DBObjectList<MeterType> getAll(DBFactory factory) throws Exception
  {
    // Schema and table names are concatenated into the SQL and only values are bound. Rows come
    // back sorted by name, and the new MeterType is passed to the factory as the prototype for
    // each row.
    String stmnt = "SELECT * FROM " + factory.getSchema()+"."+ mainTable + " ORDER BY name";
    Object[] param = {};
    return factory.getSelect(MeterType.class,
                             new MeterType(factory),
                             stmnt, param);
  }

  
  /**
   * Liefert einen Wert auf ID
   * @return MeterType
   * @throws Exception
   */
   public static MeterType get(DBFactory factory, long pId)
         throws Exception
   {
     // Lookup by the primary key column MeterTypeID, bound as a Long.
     String stmntGet = "SELECT * FROM " + factory.getSchema()+"."+ mainTable + " WHERE MeterTypeID=?";
     Object[] param = new Object[1];
     param[0] = new Long(pId);

     return (MeterType)factory.getSelectObject(new MeterType(factory),
                                               stmntGet, param);
   }

   
   /**
    * Liefert einen Wert auf Name
    * @return MeterType
    * @throws Exception
    */
    public static MeterType find(DBFactory factory, String name)
          throws Exception
    {
      // SQL LIKE treats % and _ in the given name as wildcards, so a name containing them can
      // match other rows.
      String stmntGet = "SELECT * FROM " + factory.getSchema()+"."+ mainTable + " WHERE name like ?";
      Object[] param = new Object[1];
      param[0] = name;

      return (MeterType)factory.getSelectObject(new MeterType(factory),
                                                stmntGet, param);
    }


    /**
     * Liefert einen Wert auf ImportName
     * @return MeterType
     * @throws Exception
     */
     public static MeterType findByImportName(DBFactory factory, String importName)
           throws Exception
     {
       // Both sides are upper-cased so that the match ignores case; LIKE wildcards still apply.
       String stmntGet = "SELECT * FROM " + factory.getSchema()+"."+ mainTable + " WHERE upper(importName) like upper(?)";
       Object[] param = new Object[1];
       param[0] = importName;

       return (MeterType)factory.getSelectObject(new MeterType(factory),
                                                 stmntGet, param);
     }

    
    
  /**
   * Liefert einen Wert auf Type
   * @return MeterType
   * @throws Exception
   */
   public static MeterType get(DBFactory factory, int type)
         throws Exception
   {
     // Java chooses between the overloads by argument type: get(f, 3) searches type=3, while
     // get(f, 3L) looks up MeterTypeID 3.
     String stmntGet = "SELECT * FROM " + factory.getSchema()+"."+ mainTable + " WHERE type=?";
     Object[] param = new Object[1];
     param[0] = new Integer(type);

     return (MeterType)factory.getSelectObject(new MeterType(factory),
                                               stmntGet, param);
   }

  
  
  /**
   * Erzeugt ein neues Meter-Objekt und fügt es der Liste hinzu
   * @return
   */
  public Meter createMeter() throws Exception
  {
    // Calling meters() here loads the list from the database first if it is not yet cached, so the
    // new meter is appended to the complete list.
    Meter meter = new Meter(this);
    meters().add(meter);
    return meter;
  }
  
  
  /**
   * Liefert alle Meter-Objekte
   * @return
   */
  public DBObjectList<Meter> meters() throws Exception
  {
    // Loaded once per object; later database changes stay invisible until reload() resets the
    // field.
    if(meterList == null)
    {
      meterList = Meter.getAll(this);
    }
    return meterList;
  }
  
  
  /**
   * Liefert den Meter auf den Namen
   * @param name
   * @return
   */
  public Meter getMeter(String name) throws Exception
  {
    Meter meter = null;
    Iterator<Meter> it = meters().iterator();
    // Stops at the first meter whose name equals the argument exactly, with case counted; returns
    // null when none matches.
    while(it.hasNext() && meter == null)
    {
      meter = it.next();
      if(!meter.getName().equals(name))
      {
        meter = null;  
      }
    }
    return meter;
  }

  
  /**
   * Liefert alle Unterobjekte als Liste
   * @return
   */
  @Override
  public DBObjectList<DBObject> subList()
  {
    // Builds a new list on each call, replacing the inherited subList field.
    this.subList = new DBObjectList<DBObject>();
    this.subList.addSub(meterList);
    return this.subList;
  }
  
  /**
   * Speichert
   */
  @Override
  public void store() throws Exception
  {
    super.store();
  }
  
  /**
   * Reloadet
   */
  @Override
  public void reload() throws Exception
  {
    // The cache is cleared before the inherited reload, so meters are re-read on next access.
    meterList = null;
    super.reload();
  }
  
  
  public MeterType copy(DBFactory targetFactory) throws Exception
  {
    // in eigene Tabelle kopieren
    MeterType ret = new MeterType(targetFactory);
    super.copy(ret, targetFactory);
    
    // getDeclaredFields covers only MeterType's own fields; inherited ones go through super.copy.
    // Field.get boxes int fields to Integer, so type, preDigits and pastDigits are copied by
    // reference. importName is copied when it is non-null, while meterList (a DBObjectList) and
    // null values are skipped.
    Field[] f = MeterType.class.getDeclaredFields();
    Object object1 = null;
    for(int i = 0; i < f.length; i++)
    {
      if(!Modifier.isStatic(f[i].getModifiers()))
      {
        object1 = f[i].get(this);
        if(object1 instanceof java.lang.String || 
           object1 instanceof java.lang.Integer || 
           object1 instanceof java.lang.Long ||
           object1 instanceof java.lang.Boolean ||
           object1 instanceof java.math.BigDecimal ||
           object1 instanceof java.lang.Double ||
           object1 instanceof java.lang.Float ||
           object1 instanceof byte[]
           )
        {
          f[i].set(ret, object1);
        }
      }
    }
    // Neueintragen
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }
  
  
  @Override
  public void init(JSONObject j)
  {
    try
    {
      // Keys are lower-case and must match those written by getJSON. If any read throws, the trace
      // is printed and the fields after that point are not set.
      setStoreActionNotChecked(j.getIntNull("storeaction"));
      id = j.getLong("id");
      name = j.getString("name");
      description = j.getString("description");
      timeStamp = j.getDate("timestamp").getTime();
      
      type = j.getIntNull("type");
      preDigits = j.getIntNull("predigits");
      pastDigits = j.getIntNull("pastdigits");
      importName = j.getStringNull("importname");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public JSONObject getJSON()
  {
    JSONObject j = new JSONObject();
    try
    {
      // dbobjecttype is written but not read back by init(JSONObject). The timestamp goes out as a
      // Date and init turns it back into millis with getTime.
      j.put("dbobjecttype", getObjectType());
      j.put("storeaction", getStoreAction());
      
      j.put("id", getid());
      j.putNull("name", getName());
      j.putNull("description", getDescription());
      j.put("timestamp", new Date(getTimeStamp())); // TimeStamp
      j.put("type", getType());
      j.put("predigits", getPreDigits());
      j.put("pastdigits", getPastDigits());
      // Uses the getter, so an empty import name is exported as name.
      j.putNull("importname", getImportName());
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return j;
  }

  
  /**
   * Enthält MeterType den übergeben Meter
   * @param meter
   * @return
   * @throws Exception
   */
  public boolean containsMeter(Meter meter) throws Exception
  {
    boolean ret = false;

    // Compares with Meter.equals and stops at the first match; an empty list gives false.
    Iterator<Meter> it = meters().iterator();
    Meter d = null;
    while(it.hasNext() && ret == false)
    {
      d = it.next();
      if(d.equals(meter))
      {
        ret = true;
      }
    }
    return ret;
  }

  
}
