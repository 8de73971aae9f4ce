/*
 * Stores one MQTT message as a row of the mqttdata table: its message id, topic and JSON payload,
 * plus links to an MQTT client and a device. Each link is kept twice, as a loaded object and as a
 * numeric id. The getters load the object from the id on first use, and the write paths pass both
 * to readID. The static queries give the factory a template instance bound to a client, a device
 * or only the factory, and init(ResultSet) fills each instance from a row. The insert and update
 * statements are bound by position, so their parameter arrays must keep the order of the column
 * lists. getJSON and init(JSONObject) carry the same fields under lowercase keys.
 */
package frontoffice.Database.MQTT;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Main Class for MQTT Data
 */
public class MQTTData extends DBObject implements Serializable
{
  
  static final long serialVersionUID = 8018708466861428752L;

  public MQTTData(DBFactory f) throws Exception
  {
    super(f);
  }
    
  /**
   * Created on the first call and kept in a static field, so every MQTTData instance shares one
   * generator for the mqttdata table, built with the factory of whichever instance asked first.
   */
  @Override
  public DBKeyGenerator getKeyGenerator()
  {
    if(keyGenerator==null)
    {
      keyGenerator= new DBKeyGenerator(getDBFactory(),getMainTable());
    }
    return keyGenerator;
  }

  @Override
  public int getObjectType()
  {
    return MQTTDATA;

  }

  /**
   * Keeps the client object and also caches its id, so writes and JSON output still have the id if
   * the object is dropped.
   */
  public MQTTData(MQTTClient mqttClient) throws Exception
  {
    super(mqttClient.getDBFactory());
    iMQTTClient=mqttClient;
    mqttClientID=readID(iMQTTClient);   
  }

  /**
   * Loads the client from mqttClientID only when no object is held; if loading throws, the stack
   * trace is printed and null is returned, so callers must allow for null.
   */
  public MQTTClient getMQTTClient()
  {
    if(iMQTTClient==null)
    {
      try
      {
        iMQTTClient=MQTTClient.get(getDBFactory(),mqttClientID);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }

    }
    return iMQTTClient;
  }
  
  /**
   * Caches the device id next to the object, so getInsertPara, update and getJSON have an id to
   * fall back on.
   */
  public void setDevice(Device device)
  {
    iDevice=device;
    deviceID=readID(iDevice);
  }
  
  /**
   * Lazy load from deviceID as in getMQTTClient; returns null when loading fails.
   */
  public Device getDevice()
  {
    if(iDevice==null)
    {
      try
      {
        iDevice=Device.get(getDBFactory(),deviceID);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    return iDevice;
  }

  
  
  public long getMessageID()
  {
    return messageID;
  }

  public void setMessageID(long messageID)
  {
    this.messageID=set(this.messageID,messageID);
  }

  public String getJSonData()
  {
    return jsonData;
  }

  
  public void setJSOnData(String jsonData)
  {
    this.jsonData=setNullOK(this.jsonData,jsonData);
  }
  
  public String getTopic()
  {
    return topic;
  }
  
  public void setTopic(String topic)
  {
    this.topic=setNullOK(this.topic,topic);
  }
  
  
  /**
   * Rows read through init(ResultSet) fill only the id fields, so the object references stay null
   * until a getter loads them.
   */
  protected MQTTClient iMQTTClient=null;
  protected long mqttClientID=0;

  long messageID=0;
  
  String jsonData=null;
  
  String topic=null;
  
  protected Device iDevice=null;
  protected long deviceID=0;

  public static final String mainTable="mqttdata";

  protected static DBKeyGenerator keyGenerator=null;
  
  
  @Override
  public String getMainTable()
  {
    return mainTable;
  }

  /**
   * Builds an empty instance with the same binding as this one: a held client wins over a held
   * device, else only the factory; an SQLException or DBException is printed and null is returned.
   */
  @Override
  public DBObject getNew() throws Exception
  {
    MQTTData mqttTopic=null;
    try
    {
      if(iMQTTClient!=null)
      {
        mqttTopic=new MQTTData(iMQTTClient);  
      }
      else
        if(iDevice!=null)
        {
          mqttTopic=new MQTTData(iDevice);  
        }
        else
      {  
        mqttTopic=new MQTTData(getDBFactory());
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
    return mqttTopic;

  }

  /**
   * The key column name is derived from the table name, giving mqttdataID; only the client and
   * device ids are read, never the objects.
   */
  @Override
  public void init(ResultSet rs) throws Exception
  {
    id=new Long(rs.getLong(getMainTable()+"ID"));
    try
    {
      timeStamp=getDBTool().getDATE(rs,"TimeStamp");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // An unreadable or zero timestamp falls back to the read time, e.g. a row whose TimeStamp read
    // throws is given the current millis.
    if(timeStamp==0)
    {
      timeStamp=System.currentTimeMillis();
    }
    mqttClientID=rs.getLong("MQTTClientID");
    messageID=rs.getLong("MessageID");
    jsonData=rs.getString("JSONData");
    topic=rs.getString("topic");
    deviceID=rs.getLong("DeviceID");
    setStored();
  }

  /**
   * Seven placeholders in the order ID, TimeStamp, MQTTClientID, MessageID, JSONData, DeviceID,
   * Topic; getInsertPara must fill them in exactly this order.
   */
  static String insertStmnt="INSERT INTO "+
      mainTable+" ("+
      mainTable+"ID,"+
      "TimeStamp,"+
      "MQTTClientID,MessageID,JSONData,DeviceID,Topic) VALUES (?,?,?,?,?, ?,?)";

  @Override
  public long insert() throws Exception
  {
    String stmnt=insertStmnt;
    Object[] param=getInsertPara();
    return executeInsert(stmnt,param);
  }

  @Override
  public String getInsertStmnt() throws DBException, RemoteException
  {
    return insertStmnt;
  }

  /**
   * Length 5+1+1 = 7 matches the placeholders; the timestamp written is getCurrentDate, not the
   * timeStamp field, so an insert records the write time.
   */
  @Override
  public Object[] getInsertPara() throws DBException, RemoteException
  {
    Object param[]=
        new Object[5+1+1];
    param[0]=id;
    param[1]=getCurrentDate();
    param[2]=readID(iMQTTClient,mqttClientID);
    param[3]=messageID;
    param[4]=jsonData;
    param[5]=readID(iDevice,deviceID);
    param[6]=topic;
    return param;
  }

  /**
   * Six SET placeholders followed by the key in WHERE, so update puts id last at index 6.
   */
  static String updateStmnt=
      "UPDATE "+mainTable+" SET "+   
      "TimeStamp=? ,"+
      "MQTTClientID=?,"+
      "MessageID=?,"+
      "JSONData=?,"+
      "DeviceID=?,"+
      "Topic=?"+
      " WHERE "+
      mainTable+"ID=?";

  /**
   * Unlike insert, this writes the existing timeStamp field, so updating a row read with time T
   * keeps T.
   */
  @Override
  public int update() throws Exception
  {
    String stmnt=updateStmnt;
    Object[] param=new Object[6+1];
    param[0]=new Date(timeStamp);
    param[1]=readID(iMQTTClient,mqttClientID);
    param[2]=messageID;
    param[3]=jsonData;
    param[4]=readID(iDevice,deviceID);
    param[5]=topic;
    param[6]=id;

    return executeUpdate(stmnt,param);

  }
  
  /**
   * Delete all MQTTData older than time
   */
  public static int delete(DBFactory factory,long time) throws Exception
  {
    // The comparison is strict: with time equal to a row's timestamp, that row survives; the
    // result is whatever factory.executeUpdate returns.
    String deleteStmnt="DELETE FROM "+factory.getSchema()+"."+mainTable+" WHERE  timeStamp<?";  

    Object[] param=new Object[1];
    param[0]=new Date(time);
    return factory.executeUpdate(deleteStmnt,param);

  }  

  public static DBObjectList<MQTTData> getAll(MQTTClient mqttClient) throws Exception
  {
    DBFactory factory=mqttClient.getDBFactory();
    String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MQTTClientID=? order by name";
    Object[] param=new Object[1];
    param[0]=mqttClient.getid();
    return factory.getSelect(MQTTData.class, new MQTTData(mqttClient), stmnt, param);

    
  }
  
  /**
   * Selects the half-open window (from, till] oldest first; with from=1000 and till=2000 a row at
   * 1000 is excluded and one at 2000 is included, so adjacent windows never share a row.
   */
  public static DBObjectList<MQTTData> getAll(MQTTClient mqttClient,long from,long till) throws Exception
  {
    DBFactory factory=mqttClient.getDBFactory();

    String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MQTTClientID=? and Timestamp>? and TimeStamp<=? order by timestamp";
    Object[] param=new Object[3];
    param[0]=mqttClient.getid();
    param[1]=new Date(from);    
    param[2]=new Date(till);

    return factory.getSelect(MQTTData.class, new MQTTData(mqttClient), stmnt, param);

    
  }
  
  /**
   * Get all MQTTData where Timestamp is after from and up to till, newest first
   * @param factory
   * @param from
   * @param till
   * @return
   * @throws Exception
   */ 
  public static DBObjectList<MQTTData> getAllDesc(DBFactory factory,long from,long till) throws Exception
  {

    // Same window as the client variant, but across all clients and devices, newest first.
    String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where Timestamp>? and TimeStamp<=? order by timestamp desc";
    Object[] param=new Object[2];
    param[0]=new Date(from);    
    param[1]=new Date(till);

    return factory.getSelect(MQTTData.class, new MQTTData(factory), stmnt, param);
  }
  
  
  /**
   * Get all MQTTData for a device where Timestamp is after from and up to till, newest first
   * @param device
   * @param from
   * @param till
   * @return
   * @throws Exception
   */ 
  public static DBObjectList<MQTTData> getAllDesc(Device device,long from,long till) throws Exception
  {
    DBFactory factory=device.getDBFactory();
    // The template is bound to the device, matching the deviceid filter.
    String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where deviceid=? and Timestamp>? and TimeStamp<=? order by timestamp desc";
    Object[] param=new Object[3];
    param[0]=device.getID();  
    param[1]=new Date(from);    
    param[2]=new Date(till);

    return factory.getSelect(MQTTData.class, new MQTTData(device), stmnt, param);
  }
  
  /**
   * Get the last MQTTData of a client for a device
   * @param mqttClient
   * @param device
   * @return
   * @throws Exception
   */ 
  public static DBObjectList<MQTTData> getAllLast(MQTTClient mqttClient,Device device) throws Exception
  {
    DBFactory factory=mqttClient.getDBFactory();
    String stmnt=null;
    
    // DB type 3 uses TOP instead of LIMIT
    if(factory.getDBType()==DBFactory.MSSQL)
    {
      stmnt="SELECT TOP 1 * FROM "+factory.getSchema()+"."+mainTable+" Where MQTTClientID=? and deviceid=? order by timestamp desc";
    }
    else
    {
      // The other database types cap the result with LIMIT 1, so the list holds at most one row,
      // the newest for this client and device.
      stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MQTTClientID=? and deviceid=? order by timestamp desc limit 1";
    }
    
    Object[] param=new Object[2];
    param[0]=mqttClient.getid();
    param[1]=device.getid();
    return factory.getSelect(MQTTData.class, new MQTTData(mqttClient), stmnt, param);

    
  }

  /**
   * Looks up by the key column mqttdataID; the template holds only the factory, so the client and
   * device are loaded later from their ids.
   */
  public static MQTTData get(DBFactory factory,long pId) throws Exception
  {
    String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE "+mainTable+"ID=?";
    Object[] param=new Object[1];
    param[0]=new Long(pId);

    return (MQTTData)factory.getSelectObject(new MQTTData(factory),stmntGet,param);
  }  

  public static MQTTData find(MQTTClient mqttClient,String name) throws Exception
  {
    DBFactory factory=mqttClient.getDBFactory();
    // LIKE with upper on both sides makes the match case-insensitive, and wildcards in name are
    // honoured.
    String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE mqttclientid=? and upper(name) like upper(?)";
    Object[] param=new Object[2];
    param[0]=mqttClient.getid();
    param[1]=name;
    return (MQTTData)factory.getSelectObject(new MQTTData(factory),stmntGet,param);
  }
  
  public static MQTTData getByDevice(Device device) throws Exception
  {
    DBFactory factory=device.getDBFactory();
    // Rows are ordered newest first before getSelectObject picks the object it returns.
    String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DeviceID=? order by timestamp desc";
    Object[] param=new Object[1];
    param[0]=device.getID();
    return (MQTTData)factory.getSelectObject(new MQTTData(factory),stmntGet,param);
    
     
  }

  
  /**
   * Takes the id straight from device.getid() rather than through readID.
   */
  public MQTTData(Device device) throws Exception
  {
    super(device.getDBFactory());
    iDevice=device;
    deviceID=device.getid();
  }


  /**
   * Returns a new empty list on each call; this type has no child objects.
   */
  @Override
  public DBObjectList<DBObject> subList()
  {
    subList=new DBObjectList<DBObject>();
    return subList;
  }

  @Override
  public void store() throws Exception
  {
    super.store();
  }

  /**
   * Initialize the object from a JSON object
   * 
   * @param j JSONObject
   */
  @Override
  public void init(JSONObject j)
  {
    try
    {
      setStoreActionNotChecked(j.getIntNull("storeaction"));
      id=j.getLong("id");
      timeStamp=j.getDate("timestamp").getTime();
      mqttClientID=j.getLongNull("mqttclientid");
      messageID=j.getLongNull("messageid");
      jsonData=j.getString("jsondata");
      topic=j.getString("topic");
      deviceID=j.getLongNull("deviceid");
      
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Generate a JSON Object with the MQTT data
   * 
   * @return JSON Object (eventually empty)
   */
  @Override
  public JSONObject getJSON()
  {
    JSONObject j = new JSONObject();
    try
    {
      j.put("dbobjecttype",getObjectType());
      j.put("storeaction",getStoreAction());
      j.put("id",getid());
      j.put("timestamp",new Date(getTimeStamp()));
      j.put("mqttclientid",readID(iMQTTClient,mqttClientID));
      j.put("messageid",this.getMessageID());
      j.putNull("jsondata",this.jsonData);
      j.putNull("topic",this.topic);
      j.put("deviceid",readID(iDevice,deviceID));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return j;
  }

  
}
