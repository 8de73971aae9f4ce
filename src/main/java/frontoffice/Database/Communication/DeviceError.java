/*
 * Keeps the error records of one device in the "deviceerror" table. Each record holds a device id,
 * a retry count, a status error code and a timestamp. Rows come in through init(ResultSet) and go
 * out through insert() and update(), which fill parameter arrays in the order of the placeholders
 * in the static statements. The static finders select records by device, by device and time
 * window, or by id, and delete() removes old records for all devices. init(JSONObject) and
 * getJSON() carry the same fields.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;

import java.io.Serializable;
import java.util.Date;

public class DeviceError extends DBObject implements Serializable
{
  private static final long serialVersionUID = -1794960213844306957L;
  public static String mainTable = "deviceerror";
  /**
   * The device is kept both as an object and as a plain id. getDevice() loads the object from
   * deviceID on first use, so a record read from a row needs only the id.
   */
  private Device iDevice = null;
  private long deviceID = 0;
  private long statusError = 0;
  private long retryCount = 0;

  /**
   * Shared by every DeviceError. It is built on the first call from that instance's factory and
   * table, and later instances reuse it whatever their factory.
   */
  protected static DBKeyGenerator keyGenerator = null;
  public DeviceError(DBFactory f) throws Exception
  { super(f);
  }

  public DeviceError(Device device) throws Exception
  { super(device.getDBFactory());
    this.iDevice = device;
    // The id is taken from the device at once, so deviceID stays in step with the object passed
    // in.
    this.deviceID = readID(this.iDevice);
  }

  public DBKeyGenerator getKeyGenerator()
  { if(keyGenerator == null)
    { keyGenerator = new DBKeyGenerator(getDBFactory(),this.getMainTable());
    }
    return keyGenerator;
  }

  public int getObjectType()
  { return DEVICEERROR;
  }

  public void setDevice(Device device)
  { this.iDevice=(Device)set(this.iDevice,device);
    this.deviceID = readID(this.iDevice);
  }

  public Device getDevice()
  { // first execute lazy fetch
    // If the load throws, the trace is printed and null is returned. The next call tries again.
    if(this.iDevice == null)
    { // lazy fetching of the forign class
      try
      { this.iDevice = Device.get(this.getDBFactory(),this.deviceID);
      }
      catch(Exception ex)
      { ex.printStackTrace();
      }
    }
    return this.iDevice;
  }

  public long getRetryCount()
  { return this.retryCount;
  }

  public void setRetryCount(long retryCount)
  { this.retryCount = this.set(this.retryCount, retryCount);
  }

  public long getStatusError()
  { return this.statusError;
  }

  public void setStatusError(long statusError)
  { this.statusError=set(this.statusError,statusError);
  }

  public String getMainTable()
  { return DeviceError.mainTable;
  }

  /**
   * Gives a blank record bound to the same device if there is one. If either caught exception is
   * thrown, null is returned.
   */
  public DBObject getNew() throws Exception
  { DeviceError mBusDevice = null;
    try
    {
      if(this.iDevice!=null)
      { mBusDevice = new DeviceError(this.iDevice);
      }
      else
      { mBusDevice = new DeviceError(this.getDBFactory());
      }
    }
    catch(java.sql.SQLException e)
    { e.printStackTrace();
    }
    catch(frontoffice.Database.DBException e)
    { e.printStackTrace();
    }
    return mBusDevice;
  }

  public void init(java.sql.ResultSet rs) throws Exception
  { this.id=rs.getLong(this.getMainTable()+"ID");
    try
    { this.timeStamp = this.getDBTool().getDATE(rs, "TimeStamp");
    }
    catch(Exception e)
    { e.printStackTrace();
    }
    // A zero timestamp, or a read that failed above, falls back to the current time, so a loaded
    // record always has a time.
    if(this.timeStamp == 0)
    { this.timeStamp = System.currentTimeMillis();
    }
    this.deviceID = rs.getLong("DeviceID");
    this.retryCount = rs.getLong("RetryCount");
    this.statusError=rs.getLong("StatusError");
    this.setStored();
  }

  /**
   * The column order here fixes the order of param in insert().
   */
  static String insertStmnt = "INSERT INTO "+mainTable+" "+
                                   "("+mainTable+"ID,"+
                                   "TimeStamp,"+
                                   "DeviceID,"+
                                   "RetryCount,"+
                                   "StatusError) VALUES "+
                                   "(?,?,?,?,?)";

  public long insert() throws Exception
  { String stmnt = this.insertStmnt;
    Object[] param = new Object[5];
    param[0]=new Long(this.id);
    param[1]=new Date(this.getTimeStamp());
    // Both the linked object and the cached id are passed, so the insert still has a device id
    // when the object was never loaded.
    param[2]=readID(this.iDevice, this.deviceID);
    param[3]=new Long(this.retryCount);
    param[4]=new Long(this.statusError);
    return executeInsert(stmnt,param);
  }

  public String getInsertStmnt() throws frontoffice.Database.DBException,java.rmi.RemoteException
  { return this.insertStmnt;
  }

  /**
   * The key is the last placeholder, so update() puts id in the last slot, after the four data
   * values.
   */
  static String updateStmnt = "UPDATE "+mainTable+
                                   " SET TimeStamp=? ,DeviceID=?,retryCount=?,"+
                                   "statusError=? WHERE "+mainTable+"ID=?";

  public int update() throws Exception
  { String stmnt = updateStmnt;
    Object[] param = new Object[5];
    param[0]=new Date(this.getTimeStamp());
    param[1]=readID(this.iDevice, this.deviceID);
    param[2]=new Long(this.retryCount);
    param[3]=new Long(this.statusError);
    param[4]=new Long(this.id);
    return executeUpdate(stmnt,param);
  }

  public static DBObjectList<DeviceError> getAll(Device device) throws Exception
  { DBFactory factory = device.getDBFactory();
    // Records come newest first.
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+
                   " Where DeviceID=? order by TimeStamp desc";
    Object[] param = new Object[1];
    param[0] =new Long(device.getid());
    DBObjectList<DeviceError> l =
           factory.getSelect(DeviceError.class,new DeviceError(device),stmnt,param);
    return l;
  }

  public static DBObjectList<DeviceError> getAll(Device device, long from, long till) throws Exception
  { DBFactory factory = device.getDBFactory();
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+
                   " Where DeviceID=? and timeStamp>? and timestamp<=? order by timestamp";
    Object[] param = new Object[3];
    param[0] =new Long(device.getid());
    param[1] = new Date(from);
    param[2] = new Date(till);
    DBObjectList<DeviceError> l =
           factory.getSelect(DeviceError.class,
                                            new DeviceError(device),
                                            stmnt,
                                            param);
    return l;
  }

  public static DeviceError get(DBFactory factory, long pId) throws Exception
  { String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+
                      " WHERE DeviceErrorID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    // The blank record given here is filled from the single row that matches pId.
    return (DeviceError)factory.getSelectObject(new DeviceError(factory),
                                                stmntGet,
                                                param);
  }

  public static int delete(DBFactory factory,long time)
         throws Exception
  { String deleteStmnt = "DELETE FROM "+factory.getSchema()+".deviceerror "+
                         "WHERE  timeStamp<?";
    Date date = new Date(time);
    Object[] param = new Object[1];
    param[0]=date;
    return factory.executeUpdate(deleteStmnt,param);
  }

  public DBObjectList<DBObject> subList()
  { subList = new DBObjectList<DBObject>();
    return subList;
  }

  public DeviceError copy(DBFactory targetFactory) throws Exception
  { DeviceError ret = new DeviceError(targetFactory);
    super.copy(ret,targetFactory);
    // Copies each non-static field declared here whose value is of one of the listed types. The
    // long fields come back boxed as Long and are copied. iDevice is not copied, so the copy
    // refers to its device only through deviceID.
    java.lang.reflect.Field[] f = DeviceError.class.
    getDeclaredFields();
    Object fieldValue = null;
    for (int i = 0; i < f.length; i++)
    { if(!java.lang.reflect.Modifier.isStatic(f[i].getModifiers()))
      { fieldValue = f[i].get(this);
        if(fieldValue instanceof String ||
           fieldValue instanceof Integer ||
           fieldValue instanceof Long ||
           fieldValue instanceof Boolean ||
           fieldValue instanceof java.math.BigDecimal ||
           fieldValue instanceof Double ||
           fieldValue instanceof Float ||
           fieldValue instanceof byte[]
          )
        { f[i].set(ret, fieldValue);
        }
      }
    }
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }

  // json object {dbobjecttype:0,
  //          storeaction:0,
  //          id=0,
  //          timestamp:"0"
  //          deviceid:0,
  //          retrycount:0,
  //          statuserror:0
  //         }
  public void init(frontoffice.Database.json.JSONObject j)
  { try
    { this.setStoreActionNotChecked(j.getIntNull("storeaction"));
      this.id = j.getLong("id");
      this.timeStamp = j.getDate("timestamp").getTime();
      this.deviceID = j.getLongNull("deviceid");
      this.retryCount = j.getLongNull("retrycount");
      this.statusError = j.getLongNull("statuserror");
    }
    catch(Exception e)
    { e.printStackTrace();
    }
  }

  public frontoffice.Database.json.JSONObject getJSON()
  { frontoffice.Database.json.JSONObject j = new frontoffice.Database.json.JSONObject();
    try
    { j.put("dbobjecttype",this.getObjectType());
      j.put("storeaction",this.getStoreAction());
      j.put("id",this.getid());
      j.put("timestamp",new Date(this.getTimeStamp()));
      // The same readID call as in insert(), so the JSON gets a device id even when only deviceID
      // is known.
      j.put("deviceid", readID(this.iDevice, this.deviceID));
      j.put("retrycount",this.getRetryCount());
      j.put("statuserror",this.getStatusError());
    }
    catch(Exception e)
    { e.printStackTrace();
    }
    return j;
  }
}
