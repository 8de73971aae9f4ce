/*
 * Keeps named parameters of a device in the "devicepara" table, each as a string value plus a type
 * code. The setValue overloads turn the value into text and set the code to match; getTypeText
 * turns the code back into a type name. setDevice also adds the parameter to the device's own
 * list. Storage follows the same pattern of init, insert, update and JSON mapping as the other
 * device records, with name and description columns as well.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;

import java.util.Date;

public class DevicePara extends DBObject implements java.io.Serializable
{
  static final long serialVersionUID = 8004738702882133112L;
  public static String mainTable = "devicepara";

  private Device iDevice = null;
  private long deviceID = 0;

  /**
   * Shared by every DevicePara. It is made on the first call from that instance's factory.
   */
  protected static DBKeyGenerator keyGenerator = null;
  private String value = null;
  /**
   * Type code: 0 string, 1 int, 2 long, 3 double, 4 boolean. The value itself is always held as
   * text.
   */
  int type = 0;

  public DevicePara(DBFactory f) throws Exception
  { super(f);
  }

  public DevicePara(Device device) throws Exception
  { super(device.getDBFactory());
    this.iDevice = device;
    this.deviceID = readID(this.iDevice);
  }

  public DBKeyGenerator getKeyGenerator()
  { if(keyGenerator == null)
    { keyGenerator = new DBKeyGenerator(getDBFactory(),this.getMainTable());
    }
    return keyGenerator;
  }

  public int getObjectType()
  { return DEVICEPARA;
  }

  public void setDevice(Device device)
  { this.iDevice=device;
    this.deviceID = readID(this.iDevice);
    try
    { if(this.iDevice != null)
      { if(!iDevice.deviceParas().contains(this))
        { iDevice.deviceParas().add(this);
        }
      }
    }
    catch(Exception e)
    { e.printStackTrace();
    }
  }

  public int getType()
  { return this.type;
  }

  public void setType(int type)
  { this.type = this.set(this.type,type);
  }

  public String getTypeText()
  { String ret = ""+type;
    if(type == 0)
    { ret = "string";
    }
    else if(type == 1)
    { ret = "int";
    }
    else if(type == 2)
    { ret = "long";
    }
    else if(type == 3)
    { ret = "double";
    }
    else if(type == 4)
    { ret = "boolean";
    }
    return ret;
  }

  public String getValue()
  { return this.value;
  }

  public void setValue(String value)
  { this.value=this.set(this.value,value);
    // The type is set directly, not through set(). For example, setValue(42) stores "42" with type
    // 1, and setValue(true) stores "true" with type 4.
    this.type = 0;
  }

  public void setValue(int value)
  { this.value=this.set(this.value,""+value);
    this.type = 1;
  }

  public void setValue(long value)
  { this.value=this.set(this.value,""+value);
    this.type = 2;
  }

  public void setValue(double value)
  { this.value=this.set(this.value,""+value);
    this.type = 3;
  }

  public void setValue(boolean value)
  { this.value=this.set(this.value,""+value);
    this.type = 4;
  }

  public Device getDevice()
  { // first execute lazy fetch
    // Loads the device from deviceID on first use. If the load fails, the trace is printed and
    // null is returned.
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

  public String getMainTable()
  { return DevicePara.mainTable;
  }

  /**
   * Gives a blank parameter bound to the same device if there is one. It returns null if a caught
   * exception occurs.
   */
  public DBObject getNew() throws Exception
  { DevicePara devicePara = null;
    try
    {
      if(this.iDevice!=null)
      { devicePara = new DevicePara(this.iDevice);
      }
      else
      { devicePara = new DevicePara(this.getDBFactory());
      }
    }
    catch(java.sql.SQLException e)
    { e.printStackTrace();
    }
    catch(frontoffice.Database.DBException e)
    { e.printStackTrace();
    }
    return devicePara;
  }

  public void init(java.sql.ResultSet rs) throws Exception
  { super.init(rs);
    this.deviceID = rs.getLong("DeviceID");
    this.value = rs.getString("Value");
    this.type = rs.getInt("Type");
  }

  static String insertStmnt = "INSERT INTO "+mainTable+" "+
                              "("+mainTable+"ID,Name,Description,"+
                              "TimeStamp,DeviceID,"+
                              "Value,"+
                              "Type) VALUES "+
                              "(?,?,?,?,?,?,?)";

  public long insert() throws Exception
  { String stmnt = this.insertStmnt;
    Object[] param = new Object[7];
    param[0]=new Long(this.id);
    param[1]=this.name;
    param[2]=this.description;
    // Insert stamps the row with getCurrentDate(), while update() writes the timeStamp field held
    // in memory.
    param[3]=this.getCurrentDate();
    param[4]=readID(this.iDevice, this.deviceID);
    param[5]=this.value;
    param[6]=new Integer(this.type);
    return this.executeInsert(stmnt,param);
  }

  /**
   * The key is the last placeholder, matching param[6] in update().
   */
  static String updateStmnt = "UPDATE "+mainTable+
                                  " SET NAME=?,DESCRIPTION=?,"+
                                  "TimeStamp=? ,DeviceID=?,"+
                                  "Value=?,"+
                                  "Type=? WHERE "+mainTable+"ID=?";

  public int update() throws Exception
  { String stmnt = updateStmnt;
    Object[] param = new Object[7];
    param[0]=this.name;
    param[1]=this.description;
    param[2]=new Date(this.timeStamp);
    param[3]=readID(this.iDevice, this.deviceID);
    param[4]=this.value;
    param[5]=new Integer(this.type);
    param[6]=new Long(this.id);
    return this.executeUpdate(stmnt,param);
  }

  public static DBObjectList<DevicePara> getAll(Device device) throws Exception
  { DBFactory factory = device.getDBFactory();
    // The parameters of one device come back sorted by name.
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DeviceID=? order by name";
    Object[] param = new Object[1];
    param[0] =new Long(device.getid());
    DBObjectList<DevicePara> l = factory.getSelect(DevicePara.class,
                                                                            new DevicePara(device),
                                                                            stmnt,
                                                                           param);
    return l;
  }

  public static DevicePara get(DBFactory factory, long pId) throws Exception
  { String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DeviceParaID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    return (DevicePara)factory.getSelectObject(new DevicePara(factory),stmntGet,param);
  }

  public DBObjectList<DBObject> subList()
  { subList = new DBObjectList<DBObject>();
    return subList;
  }

  public DevicePara copy(DBFactory targetFactory) throws Exception
  { DevicePara ret = new DevicePara(targetFactory);
    super.copy(ret,targetFactory);
    // The same reflective copy as in the other records: value (String), type (boxed Integer) and
    // deviceID (boxed Long) are copied, and the Device object is not.
    java.lang.reflect.Field[] f = DevicePara.class.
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
  //          name:"",
  //          description:"",
  //          timestamp:"0"
  //          deviceid:0,
  //          value:"",
  //          type:0
  //         }
  public void init(frontoffice.Database.json.JSONObject j)
  { try
    { this.setStoreActionNotChecked(j.getIntNull("storeaction"));
      this.id = j.getLong("id");
      this.name = j.getString("name");
      this.description = j.getString("description");
      this.timeStamp = j.getDate("timestamp").getTime();
      this.deviceID = j.getLongNull("deviceid");
      this.value = j.getStringNull("value");
      this.type = j.getIntNull("type");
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
      // putNull is used for the fields that may be null: name, description and value.
      j.putNull("name",this.getName());
      j.putNull("description",this.getDescription());
      j.put("timestamp",new Date(this.getTimeStamp()));
      j.put("deviceid", readID(this.iDevice, this.deviceID));
      j.putNull("value",this.getValue());
      j.put("type",this.getType());
    }
    catch(Exception e)
    { e.printStackTrace();
    }
    return j;
  }
}
