/*
 * Maps one row of the sv9polldata table to an object holding a device's polled values: the r1 to
 * r11 registers, two special inputs, three input flags, power flag, three phase values, current,
 * temperature, device state and error input. Rows arrive through init(ResultSet) or
 * init(JSONObject) and leave through insert, update or getJSON, which all list the same fields in
 * their own fixed order. The static finders build SQL with the factory's schema prefix and bind
 * parameters, then hand a prototype instance to the factory, which fills result objects from it.
 * Each record links to its device by deviceID and an optional cached Device, and all instances
 * share one lazily created key generator.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.AddressBook.Address;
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
import java.util.Date;

public class SV9PollData extends DBObject implements Serializable
{
  static final long serialVersionUID = -5752128463424117644L;
  public static final int TYPE_DATE = 1;
  public static final int STATE_OFF = 0;
  public static final int STATE_ON = 1;
  public static final int STATE_LOCK = 2;
  public static final int STATE_ERROR = 3;
  public static final int STATE_UNDEFINED = 9;

  /**
   * Not final, but insertStmnt and updateStmnt copy it once when the class loads, while the
   * finders and delete read it on every call, so reassigning it later splits the two groups.
   */
  public static String mainTable = "sv9polldata";

  /**
   * Kept next to iDevice so the row can still be written and serialized when no Device object is
   * loaded; both are always passed together to readID.
   */
  long deviceID = 0;
  /**
   * Set by the Device constructor, or looked up in init(ResultSet) when still null; copy and
   * init(JSONObject) leave it null.
   */
  private Device iDevice = null;

  protected int r1 = 0;
  protected int r2 = 0;
  protected int r3 = 0;
  protected int r4 = 0;
  protected int r5 = 0;
  protected int r6 = 0;
  protected int r7 = 0;
  protected int r8 = 0;
  protected int r9 = 0;
  protected int r10 = 0;
  protected int r11 = 0;

  protected int inputSpecial1 = 0; // i1
  protected int inputSpecial2 = 0; // i2
  protected boolean inputState1 = false; // L1
  protected boolean inputState2 = false; // L2
  protected boolean inputState3 = false; // L3
  protected boolean powerOn = false;
  protected double phase1 = 0;
  protected double phase2 = 0;
  protected double phase3 = 0;
  /**
   * Stored in the column Electricity and under the JSON key "current", unlike its neighbours whose
   * column names match the field.
   */
  protected double current = 0;

  protected double temperature = 0;
  protected int deviceState = 0;
  protected int errorInput = 0;

  /**
   * Static, so every instance shares it; the first getKeyGenerator call creates it with the
   * calling instance's factory and the table name, and later callers reuse it whatever factory
   * they belong to.
   */
  protected static DBKeyGenerator keyGenerator = null;

  /**
   * Leaves iDevice null and deviceID 0 until init fills them; the finders that do not start from a
   * Device use this as their prototype.
   */
  public SV9PollData(DBFactory f) throws Exception
  {
    super(f);
  }

  @Override
  public int getObjectType()
  {
    return SV9POOLDATA;
  }

  /**
   * Binds the record to a device at once and reads its key, so init(ResultSet) can skip the device
   * lookup.
   */
  public SV9PollData(Device device) throws Exception
  {
    super(device.getDBFactory());
    iDevice = device;
    deviceID = readID(iDevice);
  }

  public Device getDevice()
  {
    return iDevice;
  }

  @Override
  public DBKeyGenerator getKeyGenerator()
  {
    if (keyGenerator == null)
    {
      keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;
  }

  @Override
  public String getMainTable()
  {
    return mainTable;
  }

  @Override
  public DBObject getNew() throws Exception
  {
    // Creates a blank instance of the same kind, carrying over the device when this one has it;
    // SQLException and DBException are printed and null is returned, while any other exception
    // propagates.
    SV9PollData dataSet = null;
    try
    {
      if (iDevice != null)
      {
        dataSet = new SV9PollData(iDevice);
      }
      else
      {
        dataSet = new SV9PollData(this.getDBFactory());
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
    return dataSet;
  }

  @Override
  public synchronized void init(ResultSet rs) throws Exception
  {
    // The base class reads the shared columns first; the rest reads this table's own columns by
    // name.
    super.init(rs);
    deviceID = rs.getLong("DeviceID");

    // Only objects built without a Device do the lookup, so each row loaded through a
    // factory-bound prototype costs one extra Device.get.
    if (iDevice == null)
    {
      iDevice = Device.get(getDBFactory(), deviceID);
    }

    r1 = rs.getInt("r1");
    r2 = rs.getInt("r2");
    r3 = rs.getInt("r3");
    r4 = rs.getInt("r4");
    r5 = rs.getInt("r5");
    r6 = rs.getInt("r6");
    r7 = rs.getInt("r7");
    r8 = rs.getInt("r8");
    r9 = rs.getInt("r9");
    r10 = rs.getInt("r10");
    r11 = rs.getInt("r11");

    inputSpecial1 = rs.getInt("i1");
    inputSpecial2 = rs.getInt("i2");
    inputState1 = rs.getBoolean("L1");
    inputState2 = rs.getBoolean("L2");
    inputState3 = rs.getBoolean("L3");
    powerOn = rs.getBoolean("PowerOn");
    phase1 = rs.getDouble("phase1");
    phase2 = rs.getDouble("phase2");
    phase3 = rs.getDouble("phase3");
    current = rs.getDouble("Electricity");

    temperature = rs.getDouble("temperature");
    deviceState = rs.getInt("deviceState");
    errorInput = rs.getInt("errorInput");
  }

  /**
   * Names 29 columns with 29 placeholders; insert must fill its array in exactly this column
   * order, with the key first.
   */
  static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,deviceID, "
          + "r1,r2,r3,r4,r5,"
          + "r6,r7,r8,r9,r10 ,r11,"
          + "i1,i2,"
          + "L1,L2,L3,"
          + "PowerOn,Phase1,Phase2,Phase3,Electricity,"
          + "Temperature,DeviceState,ErrorInput) "
          + "VALUES (?,?,?,?,?, "
          + "?,?,?,?,?, "
          + "?,?,?,?,?, "
          + "?,?,"
          + "?,?,?,"
          + "?,?,?,?,?, "
          + "?,?,?,?)";

  @Override
  public long insert() throws Exception
  {
    String stmnt = insertStmnt;
    Object[] param = new Object[29];
    param[0] = id;
    param[1] = name;
    param[2] = description;
    // Insert stamps the current date and ignores the timeStamp field, whereas update writes the
    // field's value back.
    param[3] = getCurrentDate();
    param[4] = readID(iDevice, deviceID);
    param[5] = r1;
    param[6] = r2;
    param[7] = r3;
    param[8] = r4;
    param[9] = r5;
    param[10] = r6;
    param[11] = r7;
    param[12] = r8;
    param[13] = r9;
    param[14] = r10;
    param[15] = r11;
    param[16] = inputSpecial1;
    param[17] = inputSpecial2;
    param[18] = inputState1;
    param[19] = inputState2;
    param[20] = inputState3;
    param[21] = powerOn;
    param[22] = phase1;
    param[23] = phase2;
    param[24] = phase3;
    param[25] = current;
    param[26] = temperature;
    param[27] = deviceState;
    param[28] = errorInput;

    return executeInsert(stmnt, param);
  }

  /**
   * Deletes rows of every device whose timestamp is strictly earlier than time, given in epoch
   * milliseconds; for example, now minus 86400000 removes everything older than one day. Returns
   * the factory's count of affected rows.
   */
  public static int delete(DBFactory factory, long time) throws Exception, SQLException
  {
    String deleteStmnt = "DELETE FROM " + factory.getSchema() + "." + mainTable + " WHERE "
            + " timeStamp<?";
    Object[] param = new Object[1];
    param[0] = new Date(time);
    return factory.executeUpdate(deleteStmnt, param);
  }

  /**
   * Has 28 SET placeholders plus the key in WHERE, so update binds 29 values with id last.
   */
  static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DeviceID=?,"
          + "r1=?,r2=?,r3=?,r4=?,r5=?,"
          + " r6=?,r7=?,r8=?,r9=?,r10=?,r11=?,"
          + "i1=?,i2=?,"
          + "L1=?,L2=?,L3=?,"
          + "poweron=?,"
          + "phase1=?,phase2=?,phase3=?,"
          + " Electricity=?,"
          + "temperature=?,"
          + "devicestate=?,"
          + "errorInput=?"
          + " WHERE " + mainTable + "ID=?";

  @Override
  public int update() throws Exception
  {
    String stmnt = updateStmnt;
    Object[] param = new Object[29];
    param[0] = name;
    param[1] = description;
    // Writes back the stored timeStamp rather than the current time, so updating a record does not
    // move it within the time windows the finders use.
    param[2] = new Date(timeStamp);
    param[3] = readID(iDevice, deviceID);
    param[4] = r1;
    param[5] = r2;
    param[6] = r3;
    param[7] = r4;
    param[8] = r5;
    param[9] = r6;
    param[10] = r7;
    param[11] = r8;
    param[12] = r9;
    param[13] = r10;
    param[14] = r11;
    param[15] = inputSpecial1;
    param[16] = inputSpecial2;
    param[17] = inputState1;
    param[18] = inputState2;
    param[19] = inputState3;
    param[20] = powerOn;
    param[21] = phase1;
    param[22] = phase2;
    param[23] = phase3;
    param[24] = current;
    param[25] = temperature;
    param[26] = deviceState;
    param[27] = errorInput;
    param[28] = id;
    return executeUpdate(stmnt, param);
  }

  /**
   *
   * @param device Source device
   * @return List of poll data of the device
   */
  public static DBObjectList<SV9PollData> getAll(Device device) throws Exception
  {
    DBFactory factory = device.getDBFactory();
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " Where DeviceID=?";
    Object[] param = new Object[1];
    param[0] = device.getid();
    // No ORDER BY, so the rows come back in whatever order the database returns them.
    return factory.getSelect(SV9PollData.class, new SV9PollData(device), stmnt, param);
  }

  /**
   * @param from time to start from
   * @param till time to stop.
   * @return List of poll data of the device, newest first
   */
  public static DBObjectList<SV9PollData> getAll(Device device, long from, long till) throws Exception
  {
    DBFactory factory = device.getDBFactory();
    // The window is half-open, (from, till]: with from=1000 and till=2000 a row at 1000 is skipped
    // and one at 2000 is kept, so back-to-back windows never count a row twice.
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " Where DeviceID=? and "
            + "Timestamp>? and TimeStamp<=? order by timestamp desc,deviceid";
    Object[] param = new Object[3];
    param[0] = device.getid();
    param[1] = new Date(from);
    param[2] = new Date(till);

    return factory.getSelect(SV9PollData.class, new SV9PollData(device), stmnt, param);
  }
  public static DBObjectList<SV9PollData> getAll(Address address, long from, long till) throws Exception
  {
    DBFactory factory = address.getDBFactory();
    // Finds the devices feeding an address by joining address data sources to channels and
    // channels to poll rows on deviceid, using the same half-open window and newest-first order.
    String stmnt = "SELECT distinct * FROM " + factory.getSchema() + "." + mainTable + " s,"
            + factory.getSchema() + ".addressdatasource a, "
            + factory.getSchema() + ".channel c "
            + " Where a.addressID=? "
            + " and a.channelid=c.channelid and s.deviceid=c.deviceid and s.Timestamp>? and s.TimeStamp<=? "
            + "order by s.timestamp desc,s.deviceid";
    Object[] param = new Object[3];
    param[0] = address.getid();
    param[1] = new Date(from);
    param[2] = new Date(till);

    // The prototype has no device, so each row resolves its own Device in init, since one address
    // can span several devices.
    return factory.getSelect(SV9PollData.class, new SV9PollData(factory), stmnt, param);
  }

  public static DBObjectList<SV9PollData> getAll(DBFactory factory, long from, long till) throws Exception
  {
    // Spans all devices in the window, ordered by time and then device.
    String stmnt = "SELECT distinct * FROM " + factory.getSchema() + "." + mainTable + " Where "
            + "Timestamp>? and TimeStamp<=? order by timestamp desc,deviceid";
    Object[] param = new Object[2];
    param[0] = new Date(from);
    param[1] = new Date(till);

    return factory.getSelect(SV9PollData.class, new SV9PollData(factory), stmnt, param);
  }

  public static SV9PollData getLast(Device device) throws Exception
  {
    DBFactory factory = device.getDBFactory();
    // Sorted newest first, so the record returned is the latest one as long as getSelectObject
    // keeps the first row.
    String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DeviceID=? order by TimeStamp desc";
    Object[] param = new Object[1];
    param[0] = device.getid();
    return (SV9PollData) factory.getSelectObject(new SV9PollData(factory), stmnt, param);
  }


  public static long getLastTimeStamp(Device device) throws Exception
  {
    DBFactory factory = device.getDBFactory();
    // Returns only the newest timestamp, as epoch milliseconds from getSelectTime, without loading
    // a row; the result for a device with no rows depends on getSelectTime.
    String stmnt = "SELECT max(timestamp) FROM " + factory.getSchema() + "." + mainTable + " where deviceID=?";
    Object[] param = new Object[1];
    param[0] = device.getid();
    long time = factory.getSelectTime(stmnt, param);
    return (time);
  }

  public static SV9PollData get(DBFactory factory, long pId) throws Exception
  {
    // Looks the record up by its primary key column.
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE SV9PollDataID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    return (SV9PollData) factory.getSelectObject(new SV9PollData(factory), stmntGet, param);
  }

  public static SV9PollData get(Device device) throws Exception
  {
    DBFactory factory = device.getDBFactory();
    // Matches on the device alone with no ordering, unlike getLast.
    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID=?";
    Object[] param = new Object[1];
    param[0] = device.getid();
    return (SV9PollData) factory.getSelectObject(new SV9PollData(factory), stmntGet, param);
  }

  @Override
  public DBObjectList<DBObject> subList()
  {
    // always a fresh, empty list
    subList = new DBObjectList<DBObject>();
    // Rebuilt on every call, so no child objects are ever attached to a poll record.
    return subList;
  }



  public void setR1(int r1)
  {
    this.r1 = r1;
  }

  public int getR1()
  {
    return r1;
  }

  public void setR2(int r2)
  {
    this.r2 = r2;
  }

  public int getR2()
  {
    return r2;
  }

  public void setR3(int r3)
  {
    this.r3 = r3;
  }

  public int getR3()
  {
    return r3;
  }

  public void setR4(int r4)
  {
    this.r4 = r4;
  }

  public int getR4()
  {
    return r4;
  }

  public void setR5(int r5)
  {
    this.r5 = r5;
  }

  public int getR5()
  {
    return r5;
  }

  public void setR6(int r6)
  {
    this.r6 = r6;
  }

  public int getR6()
  {
    return r6;
  }

  public void setR7(int r7)
  {
    this.r7 = r7;
  }

  public int getR7()
  {
    return r7;
  }

  public void setR8(int r8)
  {
    this.r8 = r8;
  }

  public int getR8()
  {
    return r8;
  }

  public void setR9(int r9)
  {
    this.r9 = r9;
  }

  public int getR9()
  {
    return r9;
  }

  public void setR10(int r10)
  {
    this.r10 = r10;
  }

  public int getR10()
  {
    return r10;
  }

  public void setR11(int r11)
  {
    this.r11 = r11;
  }

  public int getR11()
  {
    return r11;
  }

  public void setInputSpecial1(int i1)
  {
    this.inputSpecial1 = i1;
  }

  public int getInputSpecial1()
  {
    return inputSpecial1;
  }

  public void setInputSpecial2(int i2)
  {
    this.inputSpecial2 = i2;
  }

  public int getInputSpecial2()
  {
    return inputSpecial2;
  }

  public void setInputState1(boolean l1)
  {
    this.inputState1 = l1;
  }

  public boolean getInputState1()
  {
    return inputState1;
  }

  public void setInputState2(boolean l2)
  {
    this.inputState2 = l2;
  }

  public boolean getInputState2()
  {
    return inputState2;
  }

  public void setInputState3(boolean l3)
  {
    this.inputState3 = l3;
  }

  public boolean getInputState3()
  {
    return inputState3;
  }

  public void setPowerOn(boolean powerOn)
  {
    this.powerOn = powerOn;
  }

  public boolean getPowerOn()
  {
    return powerOn;
  }

  public void setPhase1(double phase1)
  {
    this.phase1 = phase1;
  }

  public double getPhase1()
  {
    return phase1;
  }

  public void setPhase2(double phase2)
  {
    this.phase2 = phase2;
  }

  public double getPhase2()
  {
    return phase2;
  }

  public void setPhase3(double phase3)
  {
    this.phase3 = phase3;
  }

  public double getPhase3()
  {
    return phase3;
  }

  public void setCurrent(double current)
  {
    this.current = current;
  }

  public double getCurrent()
  {
    return current;
  }


  public void setTemperature(double temperature)
  {
    this.temperature = temperature;
  }

  public double getTemperature()
  {
    return temperature;
  }

  public void setDeviceState(int deviceState)
  {
    this.deviceState = deviceState;
  }

  public int getDeviceState()
  {
    return deviceState;
  }

  public void setErrorInput(int errorInput)
  {
    this.errorInput = errorInput;
  }

  public int getErrorInput()
  {
    return errorInput;
  }


  public SV9PollData copy(DBFactory targetFactory) throws Exception
  {
    // The copy is tied to the target factory and has no Device; its link survives only through the
    // deviceID value copied below.
    SV9PollData ret = new SV9PollData(targetFactory);

    // The base class copies its own state first; the loop below covers only the fields declared in
    // this class.
    super.copy(ret, targetFactory);
    // getDeclaredFields returns this class's fields only; static ones are skipped, so the
    // constants, mainTable, the statements and keyGenerator are never written.
    Field[] f = frontoffice.Database.Communication.SV9PollData.class.getDeclaredFields();
    Object value =  null;
    for (int i = 0; i < f.length; i++)
    {
      if (!Modifier.isStatic(f[i].getModifiers()))
      {
        value = f[i].get(this);
        // Primitive fields come back boxed, so the int, long, boolean and double readings all pass
        // this test, while iDevice, being a Device, is left out.
        if (value instanceof String || value instanceof Integer ||
                value instanceof Long || value instanceof Boolean ||
                value instanceof BigDecimal || value instanceof Double || value instanceof Float ||
                value instanceof byte[])
          f[i].set(ret, value);
      }
    }
    // Marks the copy to be inserted as a new row and dirty, so a later store writes it through the
    // target factory.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();

    return ret;
  }

  @Override
  public void init(JSONObject j)
  {
    try
    {
    // Reads the same lowercase keys that getJSON writes, so a record survives a round trip;
    // "dbobjecttype" is written there but not read here.
    setStoreActionNotChecked(j.getIntNull("storeaction"));
    id = j.getLong("id");
    name = j.getString("name");
    description = j.getString("description");
    timeStamp = j.getDate("timestamp").getTime();
    // Only the key is restored; iDevice is left as it was, and getJSON writes the key back through
    // readID.
    deviceID = j.getLongNull("deviceid");

    r1 = j.getIntNull("r1");
    r2 = j.getIntNull("r2");
    r3 = j.getIntNull("r3");
    r4 = j.getIntNull("r4");
    r5 = j.getIntNull("r5");
    r6 = j.getIntNull("r6");
    r7 = j.getIntNull("r7");
    r8 = j.getIntNull("r8");
    r9 = j.getIntNull("r9");
    r10 = j.getIntNull("r10");
    r11 = j.getIntNull("r11");
    inputSpecial1 = j.getIntNull("inputspecial1");
    inputSpecial2 = j.getIntNull("inputspecial2");
    inputState1 = j.getBooleanNull("inputstate1");
    inputState2 = j.getBooleanNull("inputstate2");
    inputState3 = j.getBooleanNull("inputstate3");
    powerOn = j.getBooleanNull("poweron");
    phase1 = j.getDoubleNull("phase1");
    phase2 = j.getDoubleNull("phase2");
    phase3 = j.getDoubleNull("phase3");
    current = j.getDoubleNull("current");

    temperature = j.getDoubleNull("temperature");
    deviceState = j.getIntNull("devicestate");
    errorInput = j.getIntNull("errorinput");
    }
    catch (Exception e)
    {
      // Any failure is printed, and the fields assigned before the failing key keep their new
      // values.
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getJSON()
  {
    JSONObject j = new JSONObject();
    try
    {

      // The type code and store action go first so the receiver can see what the object is and
      // what to do with it.
      j.put("dbobjecttype", getObjectType());
      j.put("storeaction", getStoreAction());

      j.put("id", getid());
      j.putNull("name", getName());
      j.putNull("description", getDescription());
      j.put("timestamp", new Date(getTimeStamp()));
      // Uses the same readID choice as insert and update, so the JSON carries the device key even
      // when only deviceID is known.
      j.put("deviceid", readID(iDevice, deviceID));
      j.put("r1", getR1());
      j.put("r2", getR2());
      j.put("r3", getR3());
      j.put("r4", getR4());
      j.put("r5", getR5());
      j.put("r6", getR6());

      j.put("r7", getR7());
      j.put("r8", getR8());
      j.put("r9", getR9());

      j.put("r10", getR10());
      j.put("r11", getR11());
      j.put("inputspecial1", getInputSpecial1());
      j.put("inputspecial2", getInputSpecial2());

      j.put("inputstate1", getInputState1());
      j.put("inputstate2", getInputState2());
      j.put("inputstate3", getInputState3());
      j.put("poweron", getPowerOn());
      j.put("phase1", getPhase1());
      j.put("phase2", getPhase2());
      j.put("phase3", getPhase3());
      j.put("current", getCurrent());

      j.put("temperature", getTemperature());
      j.put("devicestate", getDeviceState());
      j.put("errorinput", getErrorInput());

    }
    catch (Exception e)
    {
      // On failure the partly filled object is still returned.
      e.printStackTrace();
    }
    return j;
  }

}
