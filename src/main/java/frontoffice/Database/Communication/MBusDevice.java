/*
 * Maps one row of the mbusdevice table to an object that belongs to a parent Device. It is filled
 * from a ResultSet or a JSONObject and written back through parameterised INSERT and UPDATE
 * statements, whose placeholder order must match the param arrays built in insert() and update().
 * The parent is kept both as a Device reference and as its numeric ID, and readID(iDevice,
 * deviceID) supplies the ID when storing or exporting. Measurement records (MBusData) and WMZDaten
 * are fetched through static queries on those classes. The time list and header list stay cached
 * until their reload methods clear them.
 */
package frontoffice.Database.Communication;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class MBusDevice extends DBObject implements Serializable, IMBusDevice
{
  /**
   * Built on the first mBusChannel() call and then returned unchanged for the life of this object;
   * nothing here resets it.
   */
  ArrayList<MBusChannel> mBusChannelList = null;
   
  private static final long serialVersionUID = -1794960203844306957L;
  /**
   * Also used as the prefix of the key column, so the statements below address "mbusdeviceID".
   */
  public static String mainTable = "mbusdevice";
  
  /**
   * May stay null after loading from a ResultSet or JSON, where only deviceID is filled;
   * getDevice() then loads it on demand.
   */
  private Device iDevice = null;
  private long deviceID = 0;
  
  ////////////////////////
  // Data base Fields
  private int position = 0;
  private String serialNr = null;
  private String manufactor = null;
  private int counterNr = 0;
  private long creationTime = 0;
  private String address = null;
  
  
  public   MBusDevice(DBFactory f) throws Exception
  {
    super(f);   
  }

  /**
   * Static, so one generator serves every MBusDevice instance; the first getKeyGenerator call
   * creates it with that instance's factory and table.
   */
  protected static DBKeyGenerator keyGenerator = null;
  
  /**
   * The device must be non-null, since its factory is read; its ID is cached at once so stores
   * work without reloading it.
   */
  public MBusDevice(Device device) throws Exception 
  {
    super(device.getDBFactory());   
    this.iDevice = device;
    deviceID = readID(iDevice);    
  }

  
  public DBKeyGenerator getKeyGenerator()
  { 
    if (keyGenerator == null)
    {    
      keyGenerator = new DBKeyGenerator(this.getDBFactory(), this.getMainTable()); 
    }
    return keyGenerator; 
  }

  
  public int getObjectType()
  {
    return MBUSDEVICE;
  }
  

  /**
   * After storing the reference, registers this object in the device's mBusDevices list unless it
   * is already there, so both sides stay linked. Failures while reading that list are printed and
   * swallowed.
   */
  public  void setDevice(Device device)
  {
    this.iDevice = (Device)set(this.iDevice, device);
    this.deviceID = readID(this.iDevice);
    
    try
    {
      if ((this.iDevice!=null) && (! this.iDevice.mBusDevices().contains(this)))
        this.iDevice.mBusDevices().add(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }    
  }
  
  
  /**
   * If loading throws, null is returned and the next call tries again, because iDevice stays null.
   */
  public Device getDevice()
  {
    if (iDevice == null){
      try
      {
        iDevice = Device.get(getDBFactory(), deviceID);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    return iDevice;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = set(this.position,  position);
  }

  public String getSerialNr() {
    return serialNr;
  }

  /**
   * Returns 0 when serialNr is null or not a plain decimal int, for example "12A", after printing
   * the parse exception.
   */
  public int getSerialNrInt() {
    int ret = 0;
    try
    {
      ret = Integer.parseInt(serialNr);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }
  public void setSerialNr(String serialNr) {
    this.serialNr =  set(this.serialNr, serialNr);
  }

  public String getManufactor() {
    return manufactor;
  }

  public void setManufactor(String manufactor) {
    this.manufactor = set(this.manufactor, manufactor);
  }
  
  
  public String getMainTable()
  {
    return mainTable;
  }

  /**
   * Creates a fresh instance of the same kind, keeping the device link when one is set; caught SQL
   * and DB errors yield null, while other exceptions propagate.
   */
  public DBObject getNew() throws Exception
  {
    MBusDevice mBusDevice = null;
    try {
      if (iDevice!=null) 
        mBusDevice = new MBusDevice(iDevice);
      else
        mBusDevice = new MBusDevice(this.getDBFactory());
    }
    catch (SQLException e) 
    {
      e.printStackTrace();
    }   
    catch (DBException e) {
      e.printStackTrace();
    }
    return mBusDevice;
  }  
  
  
  public int getCounterNr() {
    return counterNr;
  }

  public void setCounterNr(int counterNr) {
    this.counterNr =  set(this.counterNr, counterNr);
  }

  public String getAddress() {
    return address;
  }

  /**
   * Unlike getSerialNrInt, a null or empty address returns 0 without a trace; a non-numeric
   * address prints the exception and also returns 0.
   */
  public int getAddressInt() {
    int ret = 0;
    try
    {
      if (address!=null && address.length()>0)
        ret = Integer.parseInt(address);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  public void setAddress(String address) {
    this.address = setNullOK(this.address, address);
  }

  public long getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(long creationTime) 
  {
    setDirty();
    this.creationTime =  set(this.creationTime, creationTime);
  }

  
  
  
  // interface needed for DBObject
  public void init(ResultSet rs) throws Exception 
  {
      super.init(rs);
      // Only the parent's ID is read here, not the Device object itself.
      this.deviceID = rs.getLong("DeviceID");
      // The date column is converted by the DB tool into the millisecond value kept in
      // creationTime.
      this.creationTime = getDBTool().getDATE(rs, "CreationTime");

      this.position = rs.getInt("Position");
      this.serialNr = rs.getString("SerialNr");
      this.manufactor = rs.getString("Manufactor");
      this.counterNr = rs.getInt("CounterNr");
      this.address = rs.getString("Address");


  }

  
  /////////////////////////
  // Database Print methodes
  static String insertStmnt =  "INSERT INTO " + MBusDevice.mainTable +
  " (" + MBusDevice.mainTable + "ID,Name,Description,TimeStamp,DeviceID,Position,SerialNr,Manufactor,CounterNr,CreationTime,Address)" +
  " VALUES (?,?,?,?,?, ?,?,?,?,? ,?)";
  // super Interface, Implemented in local Class
  public long insert() throws Exception
  {
    // Array slots follow the column list of insertStmnt one to one, so adding a column means
    // changing the statement, the array size and the indices together.
    String stmnt = insertStmnt;
    Object[] param = new Object[11];
    param[  0] = id;
    param[  1] = name;
    param[  2] = description;
    // An insert always stamps the current date, whereas update() writes the stored timeStamp
    // field.
    param[  3] = getCurrentDate();
    param[  4] = readID(this.iDevice, this.deviceID);
    // Int fields are passed as BigDecimal through getBigDeci, as is counterNr below.
    param[  5] = getBigDeci(position);
    param[  6] = serialNr;
    param[  7] = manufactor;
    param[  8] = getBigDeci(counterNr);
    // A creationTime of 0 is written as the epoch date, not as NULL.
    param[  9] = new Date(creationTime);
    param[ 10] = address;

    return executeInsert(stmnt, param);
  }

  /**
   * The key is the last placeholder, which is why update() puts id into param[10] after the ten
   * SET values.
   */
  static String updateStmnt  = "UPDATE " + MBusDevice.mainTable + " SET " +
  "NAME=?,DESCRIPTION=?,TimeStamp=? ,DeviceID=?,Position=?,SerialNr=?,Manufactor=?,CounterNr=?,CreationTime=?,Address=? WHERE " + MBusDevice.mainTable + "ID=?";
  public int update() throws Exception 
  {
    String stmnt = updateStmnt;
    Object[] param = new Object[11];
    param[  0] = name;
    param[  1] = description;
    param[  2] = new Date(timeStamp);
    param[  3] = readID(this.iDevice, this.deviceID);
    param[  4] = getBigDeci(position);
    param[  5] = serialNr;
    param[  6] = manufactor;
    param[  7] = getBigDeci(counterNr);
    param[  8] = new Date(creationTime);
    param[  9] = address;
    param[ 10] = id;

    return executeUpdate(stmnt, param);
  }


  /**
   * Returns all rows for the device ordered by position, using a prototype bound to the same
   * device for the select.
   */
  public static DBObjectList<MBusDevice> getAll(Device device) throws Exception {
    DBFactory factory = device.getDBFactory();
    String stmnt =  "SELECT * FROM " + 
                    factory.getSchema() + "." + mainTable + 
                    " Where DeviceID=? order by position";
    Object[] param = new Object[1];
    param[ 0] = device.getid();

    DBObjectList<MBusDevice> l = factory.getSelect(MBusDevice.class, new MBusDevice(device), stmnt, param);
    return l;
  }


  /**
   * Looks up one row by its primary key in the factory's schema; the result of getSelectObject is
   * cast directly.
   */
  public static MBusDevice get(DBFactory factory, long pId) throws Exception
  {
    String stmntGet =  "SELECT * FROM " + factory.getSchema() + "." + mainTable +
                    " WHERE MBusDeviceID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    
    return (MBusDevice) factory.getSelectObject(new MBusDevice(factory), stmntGet, param);
  }


  /**
   * Always replaces the inherited subList with a new empty list, so this object reports no
   * children.
   */
  public DBObjectList<DBObject> subList()
  {
    subList = new DBObjectList<DBObject>();
    return subList;
  }

  
  //////////////////////////////////////////////////////////////////
  // m / bus data methodes
  public MBusData createMBusData() throws Exception
  {
    MBusData mBusData = new MBusData(this);
    return mBusData;
  }

  /**
   * Requires at least one stored record, since the result of getLast is dereferenced. Its
   * timestamp starts the range, which ends 10,000,000,000 ms (about 115.7 days) after now, so
   * every record from the latest time onward is included.
   */
  public DBObjectList<MBusData> lastMBusData() throws Exception
  {
    MBusData last = MBusData.getLast(this);
    long from = last.getTimeStamp();
    long till = System.currentTimeMillis() + 10000000000L;
    return mBusData(from, till);
  }


  public DBObjectList<MBusData> mBusData() throws Exception
  {
    return MBusData.getAll(this);
  }
  
  DBObjectList<MBusData> mBusDataList = null;
  public DBObjectList<MBusData> mBusData(long from, long till) throws Exception
  {
    return MBusData.getAll(this, from, till);
  }
  
  /**
   * Cache for mBusData(long); cleared only by reloadMBusDataListTime.
   */
  DBObjectList<MBusData> mBusDataListTime = null;
  public void reloadMBusDataListTime()
  {
    mBusDataListTime = null;
  }
  /**
   * Later calls ignore timeStamp and return the cached list until it is reloaded. After fetching,
   * the first entry of the list is dropped when the list is not empty.
   */
  public DBObjectList<MBusData> mBusData(long timeStamp) throws Exception
  {
    if (mBusDataListTime == null)
    {
      mBusDataListTime = MBusData.getAll(this, timeStamp);
      if (mBusDataListTime.size()>0)
        mBusDataListTime.remove(0);
    }
    return mBusDataListTime;
  }

  ArrayList<MBusData> mBusDataHeader = null;
  public void reloadmBusDataHeader()
  {
    mBusDataHeader = null;
  }
  
  /**
   * Keeps the first record of each run of equal consecutive timestamps and marks it as a parent;
   * for example, the timestamps 100, 100, 200, 100 yield headers at 100, 200 and 100. A record
   * with timestamp 0 is skipped because oldTime starts at 0. The result is cached whatever from
   * and till are, until reloadmBusDataHeader clears it.
   */
  public ArrayList<MBusData> mBusDataHeader(long from, long till) throws Exception
  {
    if (mBusDataHeader == null)
    {
      mBusDataHeader = new ArrayList<MBusData>();
      long oldTime = 0;
      for (MBusData m : MBusData.getAll(this, from, till))
      {
        if (m.getTimeStamp()!=oldTime)
        {
          oldTime = m.getTimeStamp();
          m.setParent(true);
          mBusDataHeader.add(m);
        }
      }
    }
    return mBusDataHeader;
  }


  public DBObjectList<MBusData> mBusData(MBusValueType type, long from, long till) throws Exception
  {
    return MBusData.getAll(this, type, from, till);
  }


  public MBusData getMBusData(long refTime, MBusValueType mBusType) throws Exception
  {
    MBusData mBusData = MBusData.getLast(this, refTime, mBusType.getType());
    return mBusData;
  }


  /**
   * The second type is only queried when the first one has no record at or around refTime.
   */
  public MBusData getMBusData(long refTime, MBusValueType mBusType1, MBusValueType mBusType2) throws Exception
  {
    MBusData mBusData = MBusData.getLast(this, refTime, mBusType1.getType());
    if (mBusData==null)
      mBusData = MBusData.getLast(this, refTime, mBusType2.getType());
    return mBusData;
  }
  

  /**
   * Derives one channel per record in the latest batch whose MBusType is positive, using that
   * record's position; records of type 0 or below yield no channel.
   */
  public ArrayList<MBusChannel> mBusChannel() throws Exception
  {
    if (mBusChannelList == null)
    {
      mBusChannelList = new ArrayList<MBusChannel>();
      MBusValueType mBusValueType = null;
      DBObjectList<MBusData> data = lastMBusData();
      for (MBusData d : data )        
      {
        if (d.getMBusType()>0)
        {
          mBusValueType = MBusValueType.get(d.getMBusType());
          MBusChannel c = new MBusChannel(this, mBusValueType, d.getPosition());
          mBusChannelList.add(c);
        }
      }
    }
    return mBusChannelList;
  }


  /**
   * Returns the first channel whose value type matches, or null; it builds the channel cache if
   * needed.
   */
  public MBusChannel getMBusChannel(int type) throws Exception
  {
    MBusChannel mBusChannel = null;
    for (MBusChannel m : mBusChannel())
    {
      if (m.getMBusValueType().getType() == type)
      {
        mBusChannel = m;
        break;
      }
    }
    return mBusChannel;
  }

 
  ///
  /// Implementierung von Kopierfunktionen
  ///
  ///
  public MBusDevice copy(DBFactory targetFactory) throws Exception
  {     
    MBusDevice ret = new MBusDevice(targetFactory);
    // Fields declared in the superclass are handled by super.copy; the loop below covers only
    // fields declared in MBusDevice.
    super.copy(ret, targetFactory);
    
    Field[] f = MBusDevice.class.getDeclaredFields();
    Object object = null;
    for(int i = 0; i < f.length; i++) 
    {
      if (!Modifier.isStatic(f[i].getModifiers())){
        // Primitive fields come back boxed, for example position as Integer, so they pass the type
        // test. References such as iDevice and the cached lists fail it and are not copied, which
        // leaves the copy with deviceID but no Device object.
        object = f[i].get(this);
        if (
            object instanceof String     || object instanceof Integer || 
            object instanceof Long       || object instanceof Boolean ||
            object instanceof BigDecimal || object instanceof Double  ||
            object instanceof Float      || object instanceof byte[]
           )
          f[i].set(ret, object);
      }
    }
    // The copy is marked for insertion and dirty, so storing it through the target factory creates
    // a new row.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }

  
  public WMZDaten createWMZDaten() throws Exception
  {
    WMZDaten wmzDaten = new WMZDaten(this);
    return wmzDaten;
  }
  
  public DBObjectList<WMZDaten> wmzDaten() throws Exception
  {    
    return WMZDaten.getAll(this);
  }
  
  public DBObjectList<WMZDaten> wmzDaten(long from, long till) throws Exception
  {    
    return WMZDaten.getAll(this, from, till);
  }

  
  /**
   * Reads the keys that getJSON writes. If any read throws, the remaining fields keep their
   * previous values, those already assigned stay set, and the exception is only printed.
   */
  public void init(JSONObject j)
  {
    try
    {
      this.setStoreActionNotChecked(j.getIntNull("storeaction"));
      this.id = j.getLong("id");
      this.name = j.getString("name");
      this.description = j.getString("description");
      this.timeStamp = j.getDate("timestamp").getTime();
      this.deviceID = j.getLongNull("deviceid");
      this.position = j.getIntNull("position");
      this.serialNr = j.getStringNull("serialnr");
      this.manufactor = j.getStringNull("manufactor");
      this.counterNr = j.getIntNull("counternr");
      this.creationTime = j.getDate("creationtime").getTime();
      this.address = j.getStringNull("address");
    }
    catch (Exception e)
    { 
      e.printStackTrace();
    }
  }

  public  JSONObject getJSON()
  {
    JSONObject j = new JSONObject();
    try
    {
      j.put("dbobjecttype", this.getObjectType());
      j.put("storeaction", this.getStoreAction());
      
      j.put("id", this.getid());
      j.putNull("name", this.getName());
      j.putNull("description", this.getDescription());
      j.put("timestamp", new Date(this.getTimeStamp()));
      // The device ID is written in the same way as in insert() and update(), so a device that is
      // set but not loaded still exports its ID.
      j.put("deviceid", readID(this.iDevice, this.deviceID));
    
      
      
      j.put("position", this.getPosition());
      j.putNull("serialnr", this.getSerialNr());
      j.putNull("manufactor", this.getManufactor());
      j.put("counternr", this.getCounterNr());
      j.put("creationtime", new Date(this.getCreationTime()));
      j.putNull("address", this.getAddress());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return j;
  }
}
