/*
 * Stores an MQTT topic as a row of the mqtttopic table. The name, description and timestamp come
 * from DBObject, and the owning MQTT client is added both as an object and as an id. The client
 * loads lazily, and readID supplies the id on writes. The static queries bind templates to a
 * client or to the factory. init(ResultSet) hands the shared columns to DBObject and reads only
 * MQTTClientID itself. Insert, update and JSON conversion must keep the same field order and keys.
 */
package frontoffice.Database.MQTT;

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

public class MQTTTopic extends DBObject implements Serializable
{
  static final long serialVersionUID = 8018708466861428752L;

  public MQTTTopic(DBFactory f) throws Exception
  {
    super(f);
  }
  
  /**
   * Static and created once, so all MQTTTopic instances share the generator built with the first
   * caller's factory.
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
    return MQTTTOPIC;
  }

  public MQTTTopic(MQTTClient mqttClient) throws Exception
  {
    super(mqttClient.getDBFactory());
    iMQTTClient=mqttClient;
    mqttClientID=readID(iMQTTClient);   
  }

  /**
   * The id is recomputed from whatever set returned, so the object and the cached id stay in step.
   */
  public void setMQTTClient(MQTTClient mqttClient)
  {
    this.iMQTTClient=(MQTTClient)set(iMQTTClient,mqttClient);
    mqttClientID=readID(iMQTTClient);
  }

  /**
   * Loads from mqttClientID when no object is held; prints and returns null if loading throws.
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

  protected MQTTClient iMQTTClient=null;
  protected long mqttClientID=0;

  public static final String mainTable="mqtttopic";

  protected static DBKeyGenerator keyGenerator=null;
  
  
  @Override
  public String getMainTable()
  {
    return mainTable;
  }

  /**
   * Errors are printed and null is returned.
   */
  @Override
  public DBObject getNew() throws Exception
  {
    MQTTTopic mqttTopic=null;
    try
    {
      // Without a loaded client (get, find) the copy is bound only to the factory, as in MQTTData.
      if(iMQTTClient!=null)
      {
        mqttTopic=new MQTTTopic(iMQTTClient);  
      }
      else
      {
        mqttTopic=new MQTTTopic(getDBFactory());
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
   * Every column except MQTTClientID is left to DBObject.init.
   */
  @Override
  public void init(ResultSet rs) throws Exception
  {
    super.init(rs);
    mqttClientID=rs.getLong("MQTTClientID");
  }

  /**
   * The order is ID, Name, Description, TimeStamp, MQTTClientID, which getInsertPara must follow.
   */
  static String insertStmnt="INSERT INTO "+
      mainTable+" ("+
      mainTable+"ID,"+
      "Name,"+
      "Description,"+
      "TimeStamp,"+
      "MQTTClientID) VALUES (?,?,?,?,?)";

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
   * The timestamp is getCurrentDate, so inserts record the write time rather than the timeStamp
   * field.
   */
  @Override
  public Object[] getInsertPara() throws DBException, RemoteException
  {
    Object param[]=
        new Object[5];
    param[0]=id;
    param[1]=name;
    param[2]=description;
    param[3]=getCurrentDate();
    param[4]=readID(iMQTTClient,mqttClientID);
    return param;
  }

  static String updateStmnt=
      "UPDATE "+mainTable+" SET "+
      "NAME=?,"+
      "DESCRIPTION=?,"+
      "TimeStamp=? ,"+
      "MQTTClientID=?"+
      " WHERE "+
      mainTable+"ID=?";

  /**
   * Keeps the stored timeStamp and binds id last for the WHERE clause.
   */
  @Override
  public int update() throws Exception
  {
    String stmnt=updateStmnt;
    Object[] param=new Object[4+1];
    param[0]=name;
    param[1]=description;
    param[2]=new Date(timeStamp);
    param[3]=readID(iMQTTClient,mqttClientID);
    param[4]=id;

    return executeUpdate(stmnt,param);

  }

  /**
   * The client's topics are returned sorted by name.
   */
  public static DBObjectList<MQTTTopic> getAll(MQTTClient mqttClient) throws Exception
  {
    DBFactory factory=mqttClient.getDBFactory();
    String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MQTTClientID=? order by name";
    Object[] param=new Object[1];
    param[0]=mqttClient.getid();
    return factory.getSelect(MQTTTopic.class, new MQTTTopic(mqttClient), stmnt, param);

    
  }

  public static MQTTTopic get(DBFactory factory,long pId) throws Exception
  {
    String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MQTTTopicID=?";
    Object[] param=new Object[1];
    param[0]=new Long(pId);

    return (MQTTTopic)factory.getSelectObject(new MQTTTopic(factory),stmntGet,param);
  }  

  /**
   * Case-insensitive LIKE on name within one client; the template is bound only to the factory, so
   * the client loads lazily.
   */
  public static MQTTTopic find(MQTTClient mqttClient,String name) throws Exception
  {
    DBFactory factory=mqttClient.getDBFactory();
    String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE mqttclientid=? and upper(name) like upper(?)";
    Object[] param=new Object[2];
    param[0]=mqttClient.getid();
    param[1]=name;
    return (MQTTTopic)factory.getSelectObject(new MQTTTopic(factory),stmntGet,param);
  }

  /**
   * A new empty list on each call; topics have no children.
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
      name=j.getString("name");
      description=j.getString("description");
      timeStamp=j.getDate("timestamp").getTime();
      mqttClientID=j.getLongNull("mqttclientid");
      
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Generate a JSON Object with the MQTT topic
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
      j.putNull("name",getName());
      j.putNull("description",getDescription());
      j.put("timestamp",new Date(getTimeStamp()));
      j.put("mqttclientid",readID(iMQTTClient,mqttClientID));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return j;
  }

  
}
