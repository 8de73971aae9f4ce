/*
 * Maps one row of the monitoringevent table to an object: an event of a numeric type raised by a
 * monitoring run against a channel, device, measure position, structure, structure data source or
 * structure function, with a value and an event time. Rows arrive through the ResultSet or JSON
 * init overloads and leave through insert, update or getJSON. The linked objects are held as a
 * pair of numeric ID plus lazily loaded object, and the ID columns are written through readID.
 * Static finders build parameterised SELECTs against factory.getSchema() plus mainTable, and the
 * getLast overloads return the newest event of given types. getText and isError interpret the
 * stored type code.
 */
package frontoffice.Database.Monitoring;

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
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.Toolbox;
import frontoffice.Util.Check;

import java.math.BigDecimal;
import java.sql.ResultSet;

public class MonitoringEvent extends DBObject
{
	
	static final long serialVersionUID = -658186119277693564L;

/**
 * Event type codes stored in the Type column and passed as the type parameters of the finder
 * queries. Because rows keep these numbers, changing a value would reinterpret existing data. Most
 * checks come as a MINVALUE/MAXVALUE/OK or ERROR/OK group, so a caller can look up the newest
 * event of a group with one getLast call.
 */
public static final int		EVENT_CHANNEL_MINVALUE			=1;
public static final int		EVENT_CHANNEL_MAXVALUE			=2;
public static final int		EVENT_CHANNEL_OK				=3;

public static final int		EVENT_MEASURE_MINVALUE			=4;
public static final int		EVENT_MEASURE_MAXVALUE			=5;
public static final int		EVENT_MEASURE_OK				=6;

public static final int		EVENT_DEVICE_DATAGAP			=7;
public static final int		EVENT_CHANNEL_ON				=8;
public static final int		EVENT_CHANNEL_OFF				=9;

public static final int		EVENT_DEVICE_EWEMAILGAP			=10;

public static final int		EVENT_DEVICE_CORRECT_PEAK		=11;
public static final int		EVENT_DEVICE_GATHERING_ERROR	=12;

public static final int		EVENT_CHANNEL_LP_MINVALUE		=13;
public static final int		EVENT_CHANNEL_LP_MAXVALUE		=14;
public static final int		EVENT_CHANNEL_LP_OK				=15;
	
public static final int		EVENT_MEASURE_LP_MINVALUE		=16;
public static final int		EVENT_MEASURE_LP_MAXVALUE		=17;
 public static final int		EVENT_MEASURE_LP_OK				=18;
	
public static final int		EVENT_CHANNEL_CORRECT_PEAK		=19;
public static final int		EVENT_CHANNEL_SENSOR_MIN		=20;
public static final int		EVENT_OPCSTATE					=21;
public static final int		EVENT_CHANNEL_SENSOR_OK			=22;
/**
 * The PROGNOSE codes get the same labels in getText as their plain counterparts, so the text alone
 * does not tell 23 from 1.
 */
public static final int		EVENT_PROGNOSE_CHANNEL_MINVALUE	=23;
public static final int		EVENT_PROGNOSE_CHANNEL_MAXVALUE	=24;
public static final int		EVENT_PROGNOSE_CHANNEL_OK		=25;
public static final int		EVENT_PROGNOSE_MEASURE_MINVALUE	=26;
public static final int		EVENT_PROGNOSE_MEASURE_MAXVALUE	=27;
public static final int		EVENT_PROGNOSE_MEASURE_OK		=28;

 public static final int		EVENT_DEVICE_GATHERING_OK		=29;
 public static final int		EVENT_VALUERANGE_ERROR			=30;
 public static final int		EVENT_VALUERANGE_OK				=31;

 public static final int		EVENT_VALUE_RELATION_ERROR		=32;
 public static final int		EVENT_VALUE_RELATION_OK			=33;

 public static final int		EVENT_VALUE_DIFFERENCE_ERROR	=34;
 public static final int		EVENT_VALUE_DIFFERENCE_OK		=35;
 
  public static final int		EVENT_DEVICE_CORRECT_ZERO		=36;
  public static final int		EVENT_CHANNEL_CORRECT_ZERO		=37;
  
  public static final int		EVENT_WOHNUNG_ERROR				=38;
  public static final int		EVENT_WOHNUNG_OK				=39;
  
  public static final int		EVENT_STRUCTUREDATASOURCE_MINVALUE	=40;
  public static final int		EVENT_STRUCTUREDATASOURCE_MAXVALUE	=41;
  public static final int		EVENT_STRUCTUREDATASOURCE_OK		=42;
  
  public static final int		EVENT_CHANNEL_MINUS				=43;
  public static final int		EVENT_CHANNEL_MINUS_OK			=44;
  
  public static final int		EVENT_MAIL_STATUS_ERROR			=45;
  public static final int		EVENT_MAIL_STATUS_OK			=46;
  
  public static final int		EVENT_STRUCTUREFUNCTION_ERROR		=47;
  public static final int		EVENT_STRUCTUREFUNCTION_OK			=48;
  
  public static final int		EVENT_EABOX_ERROR					=49;
  public static final int		EVENT_EABOX_OK						=50;
  
  public static final int		EVENT_STRUCTUREDATASOURCE_EQ		=51;
  public static final int		EVENT_STRUCTUREDATASOURCE_EQ_OK		=52;

  public static final int		EVENT_CHANNEL_EQ					=53;
  public static final int		EVENT_CHANNEL_EQ_OK					=54;
  
  
  /**
   * email, fileName and retryTime are not columns in the insert or update statements and are not
   * read by init(ResultSet); they travel only through the JSON init and getJSON.
   */
  protected String 	email 				=null;
  protected String 	fileName 			=null;
  protected int		type 				=0;
  protected int		status				=0;
  protected int		retryTime			=0;
  
  /**
   * Static, so one generator serves every instance in the JVM; it is created on the first
   * getKeyGenerator call with that instance's factory and is reused afterwards, even by instances
   * bound to another factory.
   */
  protected static DBKeyGenerator keyGenerator=null;

  /**
   * Each link is kept twice: the raw ID as read from a row or JSON, and the object cache that the
   * matching getter fills on first use and the setter replaces.
   */
  protected long		monitoringID		=0;
  protected Monitoring iMonitoring		=null;
  
  protected long		monitoringObjectID		=0;
  protected MonitoringObject iMonitoringObject =null;
  
  protected long		measurePosID		=0;
  protected MeasurePos iMeasurePos			=null;
  
  protected long		channelID			=0;
  protected Channel   iChannel				=null;
  
  protected long		deviceID			=0;
  protected Device   	iDevice   			=null;
  
  protected long		structureID			=0;
  protected Structure   	iStructure   	=null;
  
  protected long		structureDataSourceID			=0;
  protected StructureDataSource iStructureDataSource   	=null;
  
  protected long		structureFunctionID			=0;
  protected StructureFunction iStructureFunction   			=null;
  
  /**
   * Free-form location strings; getAll(factory, nodeGroup) filters on nodeGroup, and all three are
   * stored in the columns of the same names.
   */
  String 	nodeGroup 	=null;
  String 	node 		=null;
  String 	leaf 		=null;
  double	value		=0;
  /**
   * eventTime is epoch milliseconds; insert and update wrap it in java.util.Date, and getTimeInt
   * divides it by 1000.
   */
  long		eventTime	=0;
  /**
   * When true, getText returns the bare numeric type instead of a label; it is set only by
   * setIsEWE or the JSON init and is not stored in the table.
   */
  boolean 	isEWE		=false;
  
  /**
   * Used both as the table name and, with "ID" appended, as the key column name in insertStmnt and
   * updateStmnt. Those two strings are built once at class load, so reassigning this public field
   * later changes the per-call queries but not those two.
   */
  public static String mainTable="monitoringevent";

  public MonitoringEvent(DBFactory f) throws Exception
  {
      super(f);
  }
  
  /**
   * Classifies the current type as an error by membership in a fixed list of codes. Codes outside
   * the list return false, including every OK code and, for example, EVENT_CHANNEL_LP_MINVALUE
   * (13) and the PROGNOSE codes.
   */
  public boolean isError()
  {
	  boolean ret=false;
	  // Example: type 2 (EVENT_CHANNEL_MAXVALUE) matches and yields true; type 3
	  // (EVENT_CHANNEL_OK) matches nothing and yields false.
	  if (   this.getType()==MonitoringEvent.EVENT_WOHNUNG_ERROR
	      || this.getType()==MonitoringEvent.EVENT_DEVICE_GATHERING_ERROR
		  || this.getType()==MonitoringEvent.EVENT_VALUE_DIFFERENCE_ERROR
		  || this.getType()==MonitoringEvent.EVENT_VALUE_RELATION_ERROR
		  || this.getType()==MonitoringEvent.EVENT_CHANNEL_EQ
		  || this.getType()==MonitoringEvent.EVENT_CHANNEL_MAXVALUE
		  || this.getType()==MonitoringEvent.EVENT_CHANNEL_MINVALUE
		  || this.getType()==MonitoringEvent.EVENT_CHANNEL_MINUS
		  || this.getType()==MonitoringEvent.EVENT_MAIL_STATUS_ERROR
		  || this.getType()==MonitoringEvent.EVENT_DEVICE_GATHERING_ERROR
		  || this.getType()==MonitoringEvent.EVENT_MEASURE_LP_MAXVALUE
		  || this.getType()==MonitoringEvent.EVENT_MEASURE_LP_MINVALUE
		  || this.getType()==MonitoringEvent.EVENT_MEASURE_MAXVALUE
		  || this.getType()==MonitoringEvent.EVENT_MEASURE_MINVALUE
		  || this.getType()==MonitoringEvent.EVENT_DEVICE_GATHERING_ERROR
		  || this.getType()==MonitoringEvent.EVENT_STRUCTUREDATASOURCE_EQ
		  || this.getType()==MonitoringEvent.EVENT_VALUERANGE_ERROR
		  )
	  {
		  ret=true;
	  }
	  return ret;
  }
  
  public void setIsEWE(boolean isEWE)
  {
	  this.isEWE=isEWE;
  }

  @Override
  public DBKeyGenerator getKeyGenerator()
  {
 	 // Lazy creation of the shared generator; the null check runs on every call, but only the
 	 // first call creates it.
 	 if (keyGenerator==null) keyGenerator=new DBKeyGenerator(this.getDBFactory(),this.getMainTable());
 	 return keyGenerator;
  }

   @Override
   public int getObjectType() {
       return MONITORINGEVENT;
  }

  /**
   * Lazy getter: it loads the MeasurePos by measurePosID only while the cache is empty. A failed
   * load prints the stack trace and returns null, and the cache stays empty, so the next call
   * tries the database again.
   */
  public MeasurePos getMeasurePos()
  {
	  if (this.iMeasurePos==null)
	  {
		  try
		  {
	          iMeasurePos=MeasurePos.get(this.getDBFactory(),this.measurePosID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iMeasurePos;
  }
  /**
   * The base-class set helper is given the old and the new object. The ID is then read back from
   * the stored object so that measurePosID stays in step with the cache, and insert and update see
   * the same link.
   */
  public void setMeasurePos(MeasurePos measurePos)
  {
	  this.iMeasurePos=(MeasurePos)set(this.iMeasurePos, measurePos);
	  measurePosID=readID(this.iMeasurePos);
  }
  
  /**
   * Same lazy-load pattern as getMeasurePos, keyed by monitoringObjectID.
   */
  public MonitoringObject getMonitoringObject()
  {
	  if (this.iMonitoringObject==null)
	  {
		  try
		  {
			  iMonitoringObject=MonitoringObject.get(this.getDBFactory(),this.monitoringObjectID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iMonitoringObject;
  }
  /**
   * Replaces the cached MonitoringObject and re-derives monitoringObjectID from it.
   */
  public void setMonitoringObject(MonitoringObject monitoringObject)
  {
	  this.iMonitoringObject=(MonitoringObject)set(this.iMonitoringObject, monitoringObject);
	  monitoringObjectID=readID(this.iMonitoringObject);
  }

//---------------------------------------------
  
  public Structure getStructure()
  {
	  // Lazy load by structureID; exceptions are printed and null is returned, so callers must
	  // handle null.
	  if (this.iStructure==null)
	  {
		  try
		  {
			  iStructure=Structure.get(this.getDBFactory(),this.structureID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iStructure;
  }
  public void setStructure(Structure structure)
  {
	  // Keeps structureID consistent with the cached Structure that insert, update and getJSON
	  // pass to readID.
	  this.iStructure=(Structure)set(this.iStructure, structure);
	  structureID=readID(this.iStructure);
  }
  
//---------------------------------------------
  
  public StructureDataSource getStructureDataSource()
  {
	  // Lazy load by structureDataSourceID; getMeterName relies on this getter and treats null as
	  // "no source".
	  if (this.iStructureDataSource==null)
	  {
		  try
		  {
			  iStructureDataSource=StructureDataSource.get(this.getDBFactory(),this.structureDataSourceID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iStructureDataSource;
  }
  public void setStructureDataSource(StructureDataSource structureDataSource)
  {
	  this.iStructureDataSource=(StructureDataSource)set(this.iStructureDataSource, structureDataSource);
	  structureDataSourceID=readID(this.iStructureDataSource);
  }
  
//---------------------------------------------
  
  public StructureFunction getStructureFunction()
  {
	  // Lazy load by structureFunctionID with the same print-and-return-null handling of failures.
	  if (this.iStructureFunction==null)
	  {
		  try
		  {
			  iStructureFunction=StructureFunction.get(this.getDBFactory(),this.structureFunctionID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iStructureFunction;
  }
  public void setStructureFunction(StructureFunction structureFunction)
  {
	  this.iStructureFunction=(StructureFunction)set(this.iStructureFunction, structureFunction);
	  structureFunctionID=readID(this.iStructureFunction);
  }
  
//---------------------------------------------
  
  public Monitoring getMonitoring()
  {
	  // Lazy load of the owning Monitoring by monitoringID; a failed load leaves the cache empty
	  // for a retry on the next call.
	  if (this.iMonitoring==null)
	  {
		  try
		  {
	          iMonitoring=Monitoring.get(this.getDBFactory(),this.monitoringID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iMonitoring;
  }
  public void setMonitoring(Monitoring monitoring)
  {
	  this.iMonitoring=(Monitoring)set(this.iMonitoring, monitoring);
	  monitoringID=readID(this.iMonitoring);
  }
  
  
  /**
   * Lazy load by channelID; getMeterName calls this first, so reading a meter name can trigger a
   * database read.
   */
  public Channel getChannel()
  {
	  if (this.iChannel==null)
	  {
		  try
		  {
	          iChannel=Channel.get(this.getDBFactory(),this.channelID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iChannel;
  }
  public void setChannel(Channel channel)
  {
	  this.iChannel=(Channel)set(this.iChannel, channel);
	  channelID=readID(this.iChannel);
  }
  
  /**
   * Lazy load by deviceID; getObjectNo calls it several times, but only the first call reaches the
   * database once the load succeeds.
   */
  public Device getDevice()
  {
	  if (this.iDevice==null)
	  {
		  try
		  {
	          iDevice=Device.get(this.getDBFactory(),this.deviceID);
		  }catch(Exception e)
		  {e.printStackTrace();}
	  }
	   return iDevice;
  }
  /**
   * Keeps deviceID aligned with the cached Device; the device-based finders and getLast overloads
   * compare against the stored DeviceID column.
   */
  public void setDevice(Device device)
  {
	  this.iDevice=(Device)set(this.iDevice, device);
	  deviceID=readID(this.iDevice);
  }
  
  public String getNodeGroup()
  {
	  return nodeGroup;
  }
  
  public void setNodeGroup(String nodeGroup)
  {
	  // Goes through setNullOK, whereas setLeaf uses set; both are base-class helpers given the
	  // old and new value.
	  this.nodeGroup=setNullOK(this.nodeGroup, nodeGroup);
  }
  
  public String getNode()
  {
	  return node;
  }
  
  public void setNode(String node)
  {
	  this.node=setNullOK(this.node, node);
  }
  
  public String getLeaf()
  {
	  return leaf;
  }
  
  public void setLeaf(String leaf)
  {
	  this.leaf=set(this.leaf, leaf);
  }
  
  public int getType()
  {
	  return type;
  }
  
  public void setType(int type)
  {
	  this.type=set(this.type, type);
  }
  
  public int getStatus()
  {
	  return status;
  }
  
  /**
   * The method name is setStaus; callers must use that spelling. The value ends up in the Status
   * column.
   */
  public void setStaus(int status)
  {
	  this.status=set(this.status, status);
  }
  
 
    public long getEventTime()
  {
	  return eventTime;
  }
  
  /**
   * Expects epoch milliseconds; insert and update convert it with new java.util.Date(eventTime).
   */
  public void setEventTime(long eventTime)
  {
	  this.eventTime=set(this.eventTime, eventTime);
  }
 
  public double getValue()
  {
	  return value;
  }
  
  public void setValue(double value)
  {
	  this.value=set(this.value, value);
  }
  //---------------------------------------------------------------------------
  //     getMainTable
  //---------------------------------------------------------------------------
  @Override
  public String getMainTable()
  { return mainTable; }


  //---------------------------------------------------------------------------
  //    createNew
  //---------------------------------------------------------------------------
  public static MonitoringEvent createNew(DBFactory factory) throws Exception
  {
       // Returns null when the constructor throws SQLException or DBException, after printing the
       // trace; any other exception still propagates to the caller.
       MonitoringEvent monitoringEvent=null;
       try
       {
           monitoringEvent=new MonitoringEvent(factory);
       }catch(java.sql.SQLException e)
       { e.printStackTrace(); }
       catch(DBException e)
       { e.printStackTrace(); }
       return monitoringEvent;
  }

  /**
   * Supplies a fresh empty instance bound to this object's factory, with the same
   * null-on-SQLException/DBException handling as createNew.
   */
  @Override
  public DBObject getNew() throws Exception {
      MonitoringEvent monitoringEvent=null;
      try {
          monitoringEvent = new MonitoringEvent(getDBFactory());
      }
      catch (java.sql.SQLException e) { e.printStackTrace(); }
      catch (DBException e)           { e.printStackTrace(); }
      return monitoringEvent;
  }

  //---------------------------------------------------------------------------
  //  		Init
  //---------------------------------------------------------------------------

  @Override
  public synchronized void init(ResultSet rs) throws Exception {
	// The base class reads its own columns first; this method then adds the event-specific ones by
	// name, so the SELECT must return every column listed below.
	super.init(rs);
    nodeGroup=rs.getString("NodeGroup");
    node=rs.getString("Node");
    leaf=rs.getString("Leaf");
    // EventTime goes through the DB tool's getDATE so that the column is turned into the long
    // millisecond form held in eventTime.
    eventTime=getDBTool().getDATE(rs, "EventTime");
    type=rs.getInt("Type");
    value=rs.getDouble("Value");
    // Only the raw IDs are refreshed. Object caches already filled on this instance are not
    // cleared, so the getters keep returning those objects until a setter replaces them.
    measurePosID=rs.getLong("MeasurePosID");
    channelID=rs.getLong("ChannelID");
    monitoringID=rs.getLong("MonitoringID");
    monitoringObjectID=rs.getLong("MonitoringObjectID");
    structureID=rs.getLong("StructureID");
    structureDataSourceID=rs.getLong("StructureDataSourceID");
    structureFunctionID=rs.getLong("StructureFunctionID");
    deviceID=rs.getLong("DeviceID");
    status=rs.getInt("Status");
   }

  /**
   * Converts milliseconds to whole seconds by integer division, e.g. 1500000000123 becomes
   * 1500000000. Results above 2147483647 seconds wrap when cast to int.
   */
  public int getTimeInt()
  {
	  return (int)(this.eventTime/1000);
  }
  
  //-----------------------------------------------------------
  //  	 insert
  //-----------------------------------------------------------
  static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,NodeGroup,Node,Leaf,Type,EventTime,Value,MeasurePosID,ChannelID,MonitoringID,DeviceID,Status,StructureID,MonitoringObjectID,StructureDataSourceID,StructureFunctionID) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";

  /**
   * Binds the 19 placeholders of insertStmnt in column order; adding a column means growing the
   * array, the column list and the placeholders together.
   */
  @Override
  public long insert() throws Exception
  {
    Object [] param =new Object[19];
    param[0]=this.id;
    param[1]=this.name;
    param[2]=this.description;
    // TimeStamp records when the row was written, which is distinct from eventTime; delete and the
    // from/till finders filter on TimeStamp.
    param[3]=getCurrentDate();
    param[4]=this.nodeGroup;
    param[5]=this.node;
    param[6]=this.leaf;
    // Type and Status are bound as BigDecimal through getBigDeci rather than as Integer.
    param[7]=getBigDeci(this.type);
    param[8]=new java.util.Date(this.getEventTime());
    param[9]=new Double(this.value);
    // Each foreign key passes both the cached object and the stored ID to readID, so a link set
    // through a setter and a link read from a row go through the same call.
    param[10]=readID(this.iMeasurePos,this.measurePosID);
    param[11]=readID(this.iChannel,this.channelID);
    param[12]=readID(this.iMonitoring,this.monitoringID);
    param[13]=readID(this.iDevice,this.deviceID);
    param[14]=getBigDeci(this.status);
    param[15]=readID(this.iStructure,this.structureID);
    param[16]=readID(this.iMonitoringObject,this.monitoringObjectID);
    param[17]=readID(this.iStructureDataSource,this.structureDataSourceID);
    param[18]=readID(this.iStructureFunction,this.structureFunctionID);

    // executeInsert receives the statement and the parameters; its long result is returned
    // unchanged.
    return executeInsert(insertStmnt,param);
   }

  //-----------------------------------------------------------
  //  	 update
  //-----------------------------------------------------------
  static String updateStmnt="UPDATE "+
			 mainTable+
			 " SET NAME=?,DESCRIPTION=?,TimeStamp=? "+
			 ",NodeGroup=?,Node=?,Leaf=?,type=?,EventTime=?,Value=?,MeasurePosID=?,ChannelID=?,MonitoringID=?,DeviceID=?,Status=?,StructureID=?,MonitoringObjectID=?,StructureDataSourceID=?,StructureFunctionID=? "+
			 "WHERE "+mainTable+"ID=?";
  /**
   * updateStmnt has 18 SET placeholders followed by the key in WHERE, so the id has to stay in the
   * last slot of the 19-element array.
   */
  @Override
  public int update() throws Exception
  {
     Object [] param =new Object[19];

     param[0]=this.name;
     param[1]=this.description;
     // TimeStamp is refreshed to the current time on every update, so a row updated recently
     // counts as young for delete and for the TimeStamp-based finders.
     param[2]=new java.util.Date(System.currentTimeMillis());
     param[3]=this.nodeGroup;
     param[4]=this.node;
     param[5]=this.leaf;
     param[6]=getBigDeci(this.type);
     param[7]=new java.util.Date(this.getEventTime());
     param[8]=new Double(this.value);
     param[9]=readID(this.iMeasurePos,this.measurePosID);
     param[10]=readID(this.iChannel,this.channelID);
     param[11]=readID(this.iMonitoring,this.monitoringID);
     param[12]=readID(this.iDevice,this.deviceID);
     param[13]=getBigDeci(this.status);
     param[14]=readID(this.iStructure,this.structureID);
     param[15]=readID(this.iMonitoringObject,this.monitoringObjectID);
     param[16]=readID(this.iStructureDataSource,this.structureDataSourceID);
     param[17]=readID(this.iStructureFunction,this.structureFunctionID);
     param[18]=this.id;
     return executeUpdate(updateStmnt,param);
  }

  //---------------------------------------------------------------------------
  //  	 delete
  //---------------------------------------------------------------------------
  public static int delete(DBFactory factory,long time) throws Exception, java.sql.SQLException
  {
      // Removes every row whose TimeStamp (write time, not eventTime) is before the given
      // milliseconds. For example, passing now minus 30 days in ms keeps the last 30 days of
      // written rows. The return value is the factory's update count.
      String deleteStmnt="DELETE FROM "+factory.getSchema() +"."+mainTable +" WHERE  timeStamp<?";
      Object [] param =new Object[1];
      param[0]=new java.util.Date(time);
      return factory.executeUpdate(deleteStmnt,param);

  }


  //---------------------------------------------------------------------------
  //     get all
  //---------------------------------------------------------------------------
  public static DBObjectList<MonitoringEvent> getAll(DBFactory factory) throws Exception
  {
      // Unfiltered and unordered SELECT of the whole table; the empty parameter array matches the
      // statement's lack of placeholders.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable;
      Object [] param = new Object[0];

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(DBFactory factory,String nodeGroup) throws Exception
  {
      // Exact match on NodeGroup; a null nodeGroup is bound as the parameter, and rows whose
      // NodeGroup is NULL do not compare equal to it.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable + " Where NodeGroup=?";
      Object [] param = new Object[1];
      param[0]=nodeGroup;
      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(MeasurePos measurePos) throws Exception
  {
	DBFactory factory = measurePos.getDBFactory();
      // All events of one measure position, oldest EventTime first.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MeasurePosID=? order by EventTime";
      Object [] param = new Object[1];
      param[0] = measurePos.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(StructureDataSource source) throws Exception
  {
	DBFactory factory = source.getDBFactory();
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where StructureDataSourceID=? order by EventTime";
      Object [] param = new Object[1];
      param[0] = source.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  
  public static DBObjectList<MonitoringEvent> getAll(Monitoring monitoring) throws Exception
  {
	DBFactory factory = monitoring.getDBFactory();
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? order by EventTime";
      Object [] param = new Object[1];
      param[0] = monitoring.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(Monitoring monitoring,int maxCount) throws Exception
  {
	DBFactory factory = monitoring.getDBFactory();
    // Newest EventTime first, with maxCount handed to getSelect as its limit argument; this is the
    // same statement as getAllOrderByEventTime.
    String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? order by EventTime desc";
      Object [] param = new Object[1];
      param[0] = monitoring.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param,maxCount);
  }
  
  public static DBObjectList<MonitoringEvent> getAllOrderByTimeStamp(Monitoring monitoring,int maxCount) throws Exception
  {
	DBFactory factory = monitoring.getDBFactory();
    // Orders by TimeStamp (write time) rather than EventTime, so late-written events with old
    // event times still come first.
    String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? order by TimeStamp desc";
      Object [] param = new Object[1];
      param[0] = monitoring.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param,maxCount);
  }
  
  public static DBObjectList<MonitoringEvent> getAllOrderByEventTime(Monitoring monitoring,int maxCount) throws Exception
  {
	DBFactory factory = monitoring.getDBFactory();
    String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? order by EventTime desc";
      Object [] param = new Object[1];
      param[0] = monitoring.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param,maxCount);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(Channel channel) throws Exception
  {
	DBFactory factory = channel.getDBFactory();
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where ChannelID=? order by EventTime";
      Object [] param = new Object[1];
      param[0] = channel.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(Device device) throws Exception
  {
	DBFactory factory = device.getDBFactory();
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where DeviceID=? order by EventTime";
      Object [] param = new Object[1];
      param[0] = device.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(Device device,long from,long till) throws Exception
  {
	DBFactory factory = device.getDBFactory();
	  // Filters on TimeStamp in the half-open range (from, till]. For example, from=1000 and
	  // till=2000 include a row written at 2000 but not one at 1000, so consecutive windows do not
	  // overlap.
	  String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where DeviceID=? and timestamp>? and timestamp<=? order by TimeStamp,EventTime";
      Object [] param = new Object[3];
      param[0] = device.getid();
      param[1]= new java.util.Date(from);
      param[2]= new java.util.Date(till);

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(Monitoring monitoring,long from,long till) throws Exception
  {
	  DBFactory factory = monitoring.getDBFactory();
      // Same (from, till] window on TimeStamp as the device variant, but sorted newest write
      // first.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and timestamp>? and timestamp<=? order by TimeStamp desc";
      Object [] param = new Object[3];
      param[0] = monitoring.getid();
      param[1]= new java.util.Date(from);
      param[2]= new java.util.Date(till);

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAllDesc(Device device) throws Exception
  {
	DBFactory factory = device.getDBFactory();
      // All events of the device with the newest EventTime first.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where DeviceID=? order by EventTime desc";
      Object [] param = new Object[1];
      param[0] = device.getid();

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(Device device,int type) throws Exception
  {
	DBFactory factory = device.getDBFactory();
      // Device events of exactly one type code, oldest first.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where DeviceID=? and type=? order by EventTime";
      Object [] param = new Object[2];
      param[0] = device.getid();
      param[1]= type;

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static DBObjectList<MonitoringEvent> getAll(Channel channel,int type) throws Exception
  {
	DBFactory factory = channel.getDBFactory();
      // Channel events of exactly one type code, oldest first.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where ChannelID=? and type=? order by EventTime";
      Object [] param = new Object[2];
      param[0] = channel.getid();
      param[1]= type;

      return factory.getSelect(MonitoringEvent.class, new MonitoringEvent(factory), stmnt, param);
  }
  
  public static MonitoringEvent getLast(Monitoring monitoring,Device device,int type) throws Exception
  {
	DBFactory factory = device.getDBFactory();
      // The newest event of one type for the given monitoring and device, ordered by EventTime and
      // then by TimeStamp. getSelectObject turns the result into a single MonitoringEvent. The
      // factory comes from the device, not from the monitoring.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and DeviceID=? and type=? order by EventTime desc,TimeStamp desc";
      Object [] param = new Object[3];
      param[0] = monitoring.getid();
      param[1] = device.getid();
      param[2]= type;
      return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
  }
  
  
  public static MonitoringEvent getLast(Monitoring monitoring,Device device,int type1,int type2) throws Exception
  {
	DBFactory factory = device.getDBFactory();
      // Matches either of two codes, typically a problem code and its OK code, so the caller sees
      // which state was reported last.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and DeviceID=? and (type=? or type=?) order by EventTime desc,TimeStamp desc";
      Object [] param = new Object[4];
      param[0] = monitoring.getid();
      param[1] = device.getid();
      param[2]= type1;
      param[3]= type2;
      return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
  }
  
  public static MonitoringEvent getLast(Monitoring monitoring,Device device,int type1,int type2,int type3) throws Exception
  {
	DBFactory factory = device.getDBFactory();
      // Three-code form, e.g. EVENT_CHANNEL_MINVALUE, EVENT_CHANNEL_MAXVALUE and EVENT_CHANNEL_OK
      // as one group.
      String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and DeviceID=? and (type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
      Object [] param = new Object[5];
      param[0] = monitoring.getid();
      param[1] = device.getid();
      param[2] = type1;
      param[3]= type2;
      param[4]= type3;
      return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
  }
  
  
  public static MonitoringEvent getLast(Monitoring monitoring,Channel channel,int type1,int type2,int type3) throws Exception
  {
 	DBFactory factory = channel.getDBFactory();
       // Channel version of the three-code lookup, limited to events of the given monitoring.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and ChannelID=? and (type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[5];
       param[0] = monitoring.getid();
       param[1] = channel.getid();
       param[2] = type1;
       param[3]= type2;
       param[4]= type3;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  public static MonitoringEvent getLast(Monitoring monitoring,StructureFunction structureFunction,int type1,int type2) throws Exception
  {
 	DBFactory factory = structureFunction.getDBFactory();
       // Newest of two codes for a structure function within the monitoring.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and StructureFunctionID=? and (type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[4];
       param[0] = monitoring.getid();
       param[1] = structureFunction.getid();
       param[2] = type1;
       param[3]= type2;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Monitoring monitoring,Channel channel,int type1,int type2,int type3,int type4) throws Exception
  {
 	DBFactory factory = channel.getDBFactory();
       // Four-code form; the placeholders after MonitoringID and ChannelID have to line up with
       // type1 to type4 in order.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and ChannelID=? and (type=? or type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[6];
       param[0] = monitoring.getid();
       param[1] = channel.getid();
       param[2] = type1;
       param[3]= type2;
       param[4]= type3;
       param[5]= type4;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Channel channel,int type1,int type2,int type3,int type4) throws Exception
  {
 	DBFactory factory = channel.getDBFactory();
       // Not limited to a monitoring, so it finds the newest matching channel event written by any
       // monitoring.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where ChannelID=? and (type=? or type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[5];
       param[0] = channel.getid();
       param[1] = type1;
       param[2]= type2;
       param[3]= type3;
       param[4]= type4;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Monitoring monitoring,StructureDataSource structureDataSource,int type1,int type2,int type3,int type4) throws Exception
  {
 	DBFactory factory = structureDataSource.getDBFactory();
       // Four codes for a structure data source within the monitoring; the factory is taken from
       // the data source.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and StructureDataSourceID=? and (type=? or type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[6];
       param[0] = monitoring.getid();
       param[1] = structureDataSource.getid();
       param[2] = type1;
       param[3]= type2;
       param[4]= type3;
       param[5]= type4;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Monitoring monitoring,StructureDataSource structureDataSource,int type1,int type2,int type3) throws Exception
  {
 	DBFactory factory = structureDataSource.getDBFactory();
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and StructureDataSourceID=? and (type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[5];
       param[0] = monitoring.getid();
       param[1] = structureDataSource.getid();
       param[2] = type1;
       param[3]= type2;
       param[4]= type3;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(StructureDataSource structureDataSource,int type1,int type2,int type3) throws Exception
  {
 	DBFactory factory = structureDataSource.getDBFactory();
       // Data-source lookup across all monitorings, with three type codes.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where StructureDataSourceID=? and (type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[4];
       param[0] = structureDataSource.getid();
       param[1] = type1;
       param[2]= type2;
       param[3]= type3;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  
  public static MonitoringEvent getLast(Monitoring monitoring,MeasurePos measurePos,int type1,int type2,int type3) throws Exception
  {
 	DBFactory factory = measurePos.getDBFactory();
       // Measure-position lookup within a monitoring for three codes, newest EventTime first.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and MeasurePosID=? and (type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[5];
       param[0] = monitoring.getid();
       param[1] = measurePos.getid();
       param[2] = type1;
       param[3]= type2;
       param[4]= type3;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Monitoring monitoring,MeasurePos measurePos,int type1) throws Exception
  {
 	DBFactory factory = measurePos.getDBFactory();
       // Single-code form of the measure-position lookup.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and MeasurePosID=? and type=? order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[3];
       param[0] = monitoring.getid();
       param[1] = measurePos.getid();
       param[2] = type1;
      
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  public static MonitoringEvent getLast(Monitoring monitoring,MeasurePos measurePos,int type1,int type2) throws Exception
  {
 	DBFactory factory = measurePos.getDBFactory();
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and MeasurePosID=? and (type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[4];
       param[0] = monitoring.getid();
       param[1] = measurePos.getid();
       param[2] = type1;
       param[3] = type2;
      
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Monitoring monitoring,Channel channel,int type1,int type2) throws Exception
  {
 	DBFactory factory = channel.getDBFactory();
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and ChannelID=? and (type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[4];
       param[0] = monitoring.getid();
       param[1] = channel.getid();
       param[2] = type1;
       param[3]= type2;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Monitoring monitoring,Channel channel,int type1) throws Exception
  {
 	DBFactory factory = channel.getDBFactory();
       // Single-code channel lookup within a monitoring.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and ChannelID=? and type=? order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[3];
       param[0] = monitoring.getid();
       param[1] = channel.getid();
       param[2] = type1;
       
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
  public static MonitoringEvent getLast(Monitoring monitoring,Structure structure,int type1) throws Exception
  {
 	DBFactory factory = structure.getDBFactory();
       // Single-code lookup for a structure within a monitoring.
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and StructureID=? and type=? order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[3];
       param[0] = monitoring.getid();
       param[1] = structure.getid();
       param[2] = type1;
       
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }
  
public static MonitoringEvent getLast(Monitoring monitoring,Structure structure,int type1,int type2) throws Exception
  {
 	DBFactory factory = structure.getDBFactory();
       String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and StructureID=? and (type=? or type=?) order by EventTime desc,TimeStamp desc";
       Object [] param = new Object[4];
       param[0] = monitoring.getid();
       param[1] = structure.getid();
       param[2] = type1;
       param[3] = type2;
       return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
   }

public static MonitoringEvent getLast(Monitoring monitoring,Structure structure,int type1,int type2,int type3) throws Exception
{
	DBFactory factory = structure.getDBFactory();
     // Three-code structure lookup, newest event first.
     String stmnt = "SELECT * FROM "+ factory.getSchema()+"."+mainTable+" where MonitoringID=? and StructureID=? and (type=? or type=? or type=?) order by EventTime desc,TimeStamp desc";
     Object [] param = new Object[5];
     param[0] = monitoring.getid();
     param[1] = structure.getid();
     param[2] = type1;
     param[3] = type2;
     param[4] = type3;
     return (MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmnt, param);
 }
 
  public static MonitoringEvent get(DBFactory factory,long pId) throws Exception
  {


      // Primary-key lookup; the key column is written out here instead of being derived from
      // mainTable.
      String stmntGet="SELECT * FROM "+ factory.getSchema() +"."+mainTable +" WHERE "+ "MonitoringEventID=?";
      Object [] param =new Object[1];
      param[0]=new Long(pId);

      MonitoringEvent e=(MonitoringEvent)factory.getSelectObject(new MonitoringEvent(factory), stmntGet, param);

      return e;

  }
  
  public static long getLastTimeStamp(Device device,int notMonitoringType) throws Exception
  {
	 DBFactory factory = device.getDBFactory();
     // Latest write time of any event for the device whose type differs from the given code. For
     // example, passing EVENT_DEVICE_DATAGAP ignores gap events themselves when finding the last
     // activity. The conversion of max() to a long is up to getSelectTime.
     String stmnt = "SELECT max(timestamp) FROM "+ factory.getSchema()+"."+mainTable+ " where deviceID=? and type<>?";
     Object [] param = new Object[2];
     param[0] = device.getid();
     param[1]= notMonitoringType;
     
     long time=factory.getSelectTime(stmnt, param);
     
     return time;
    
  }
    
  //---------------------------------------------
  //     subList
  //---------------------------------------------
  @Override
  public DBObjectList<DBObject> subList()
  {
      // Replaces the inherited subList field with a new empty list on every call, so events report
      // no child objects.
      this.subList = new DBObjectList<DBObject>();
      return subList;
  }
  
  public String getText()
  {
	  String ret="";
	  // The non-EWE branch maps codes to labels. Several codes share a label: 3, 25 and 44 all
	  // give CHANNEL_OK, and 31 and 42 both give OK.
	  if (!this.isEWE)
	  {
		  switch(this.type)
		  {
		  case EVENT_CHANNEL_MINVALUE:
			  ret="CHANNEL_MINVALUE";
			  break;
		  case EVENT_CHANNEL_MAXVALUE:
			  ret="CHANNEL_MAXVALUE";
			  break;
		  case 	EVENT_CHANNEL_OK:
			  ret="CHANNEL_OK";
			  break;
		  case 		EVENT_MEASURE_MINVALUE:
			  ret="MEASURE_MINVALUE";
			  break;
		  case 	EVENT_MEASURE_MAXVALUE:
			  ret="MEASURE_MAXVALUE";
			  break;
		  case 	EVENT_MEASURE_OK:
			  ret="MEASURE_OK";
			  break;
		  case 	EVENT_DEVICE_DATAGAP:
			  ret="DEVICE_DATAGAP";
			  break;
		  case 	EVENT_CHANNEL_ON:
			  ret="CHANNEL_ON";
			  break;
		  case 	EVENT_CHANNEL_OFF:
			  ret="CHANNEL_OFF";
			  break;
		  case EVENT_DEVICE_EWEMAILGAP:
			  ret="EMAIL_GAP";
			  break;
		  case 	EVENT_DEVICE_CORRECT_PEAK:
			  ret="CORRECT_PEAK";
			  break;
		  case 	EVENT_DEVICE_GATHERING_ERROR:
			  ret="EVENT_DEVICE_GATHERING_ERROR";
			  break;
		  case EVENT_CHANNEL_LP_MINVALUE:
			  ret="EVENT_CHANNEL_LP_MINVALUE";
			  break;
		  case EVENT_CHANNEL_LP_MAXVALUE:
			  ret="EVENT_CHANNEL_LP_MAXVALUE";
			  break;
		  case EVENT_CHANNEL_LP_OK:
			  ret="EVENT_CHANNEL_LP_OK";
			  break;
		  case EVENT_MEASURE_LP_MINVALUE:
			  ret="EVENT_MEASURE_LP_MINVALUE";
			  break;
		  case EVENT_MEASURE_LP_MAXVALUE:
			  ret="EVENT_MEASURE_LP_MAXVALUE";
			  break;
		  case EVENT_MEASURE_LP_OK:
			  ret="EVENT_MEASURE_LP_OK";
			  break;
		  case EVENT_CHANNEL_CORRECT_PEAK:
			  ret="EVENT_CHANNEL_CORRECT_PEAK";
			  break;
		  case EVENT_CHANNEL_SENSOR_MIN:
			  ret="CHANNEL_SENSOR_MIN";
			  break;
		  case EVENT_OPCSTATE:
			  ret="OPCSTATE";
			  break;
		  case EVENT_CHANNEL_SENSOR_OK:
			  ret="CHANNEL_SENSOR_OK";
			  break;
		  // PROGNOSE codes reuse the plain channel and measure labels.
		  case EVENT_PROGNOSE_CHANNEL_MINVALUE:
			  ret="CHANNEL_MINVALUE";
			  break;
		  case EVENT_PROGNOSE_CHANNEL_MAXVALUE:
			  ret="CHANNEL_MAXVALUE";
			  break;
		  case 	EVENT_PROGNOSE_CHANNEL_OK:
			  ret="CHANNEL_OK";
			  break;
		  case 		EVENT_PROGNOSE_MEASURE_MINVALUE:
			  ret="MEASURE_MINVALUE";
			  break;
		  case 	EVENT_PROGNOSE_MEASURE_MAXVALUE:
			  ret="MEASURE_MAXVALUE";
			  break;
		  case 	EVENT_PROGNOSE_MEASURE_OK:
			  ret="MEASURE_OK";
			  break;
		  case EVENT_DEVICE_GATHERING_OK:
			  ret="EVENT_DEVICE_GATHERING_OK";
			  break;
		  // The value-range pair gets the generic ERROR and OK labels.
		  case EVENT_VALUERANGE_ERROR:
			  ret="ERROR";
			  break;
		  case EVENT_VALUERANGE_OK:
			  ret="OK";
			  break;
		  case EVENT_VALUE_RELATION_ERROR:
			  ret="EVENT_VALUE_RELATION_ERROR";
			  break;
		  case EVENT_VALUE_RELATION_OK:
			  ret="EVENT_VALUE_RELATION_OK";
			  break;
		  case EVENT_VALUE_DIFFERENCE_ERROR:
			  ret="EVENT_VALUE_DIFFERENCE_ERROR";
			  break;
		  case EVENT_VALUE_DIFFERENCE_OK:
			  ret="EVENT_VALUE_DIFFERENCE_OK";
			  break;
		  case EVENT_DEVICE_CORRECT_ZERO:
			  ret="EVENT_DEVICE_CORRECT_ZERO";
			  break;
		  case EVENT_WOHNUNG_ERROR:
			  ret="EVENT_WOHNUNG_ERROR";
			  break;
		  case EVENT_WOHNUNG_OK:
			ret = "EVENT_WOHNUNG_OK";
			break;
		  case EVENT_STRUCTUREDATASOURCE_MINVALUE:
			ret = "MINVALUE";
			break;
		  case EVENT_STRUCTUREDATASOURCE_MAXVALUE:
			ret = "MAXVALUE";
			break;
		  case EVENT_STRUCTUREDATASOURCE_OK:
			ret = "OK";
			break;
		  case EVENT_CHANNEL_MINUS:
			ret = "CHANNEL_MINUS";
			break;
		  case EVENT_CHANNEL_MINUS_OK:
			ret = "CHANNEL_OK";
			break;
		  case EVENT_MAIL_STATUS_ERROR:
			ret = "MAIL_STATUS_ERROR";
			break;
		  case EVENT_MAIL_STATUS_OK:
			ret = "MAIL_STATUS_OK";
			break;
		  case EVENT_STRUCTUREFUNCTION_ERROR:
			ret = "FUNCTION_ERROR";
			break;
		  case EVENT_STRUCTUREFUNCTION_OK:
			ret = "FUNCTION_OK";
			break;
		  case EVENT_EABOX_ERROR:
			ret = "TENDENCY_ERROR";
			break;
		  case EVENT_EABOX_OK:
			ret = "TENDENCY_OK";
			break;
		  case EVENT_STRUCTUREDATASOURCE_EQ:
			ret = "SOURCE_EQ";
			break;
		  case EVENT_STRUCTUREDATASOURCE_EQ_OK:
			ret = "SOURCE_EQ_OK";
			break;
		  case EVENT_CHANNEL_EQ:
				ret = "CHANNEL_EQ";
				break;
		  case EVENT_CHANNEL_EQ_OK:
				ret = "CHANNEL_EQ_OK";
				break;
		  // Codes without a case fall back to their number. EVENT_CHANNEL_CORRECT_ZERO (37) has no
		  // case and prints as "37", as does an unset type 0.
		  default:
			  ret = type+"";
		  }
		  
	  }else
	  {
		// For EWE events the label is always the decimal type code, e.g. "45".
		ret="" + this.getType();  
	  }
	  return ret;
  }

	public MonitoringEvent copy(DBFactory targetFactory) throws Exception
	{
		// Builds the copy on the target factory and lets the base class copy its own state before
		// the event fields are added.
		MonitoringEvent ret = new MonitoringEvent(targetFactory);
		
		super.copy(ret, targetFactory);
		
		// getDeclaredFields returns only the fields declared in this class; base-class state is
		// covered by super.copy. Access succeeds without setAccessible because the reflective
		// calls come from MonitoringEvent itself.
		java.lang.reflect.Field[] f = MonitoringEvent.class.getDeclaredFields();
		Object object1 = null;
		for (int i = 0; i < f.length; i++)
		{
			// Static fields such as the constants, keyGenerator and the SQL strings are skipped,
			// so shared state is not reassigned.
			if ( !java.lang.reflect.Modifier.isStatic(f[i].getModifiers()) )
			{
				object1 = f[i].get(this);
				// Primitive fields come back boxed from Field.get, so the int, long, double and
				// boolean fields pass this test and are copied. The cached linked objects do not
				// pass, so the copy carries only the IDs and loads the objects again from the
				// target factory. Null fields fail instanceof and keep the copy's defaults.
				if ( object1 instanceof String || object1 instanceof Integer || object1 instanceof Long || object1 instanceof Boolean || object1 instanceof BigDecimal || object1 instanceof Double || object1 instanceof Float || object1 instanceof byte[] )
				{ 
					f[i].set(ret, object1);
				}
			}
		}
		
		// Marks the copy with the base-class insert-for-copy store action and flags it dirty,
		// after every field has been set.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		
		return ret;
	}
 
	@Override
	public void init(frontoffice.Database.json.JSONObject j)
	{
		// Fields are assigned in order inside one try. If a key is missing or malformed, the
		// exception is printed and the fields before it keep their new values, while the ones
		// after it keep their old values.
		try
		{
			// setStoreActionNotChecked takes the storeaction value as read, which may be null.
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id=j.getLong("id");
			this.name=j.getString("name");
			this.description=j.getString("description");
			// The timestamp and eventtime keys are read with getDate and then converted to
			// milliseconds with getTime().
			this.timeStamp=j.getDate("timestamp").getTime(); 
			email 				=j.getStringNull("email");
			fileName 			=j.getStringNull("filename");
			type 				=j.getIntNull("type");
			status				=j.getIntNull("status");
			retryTime			=j.getIntNull("retrytime");
			monitoringID		=j.getLongNull("monitoringid");
			monitoringObjectID	=j.getLongNull("monitoringobjectid");
			measurePosID		=j.getLongNull("measureposid");
			channelID			=j.getLongNull("channelid");
			deviceID			=j.getLongNull("deviceid");
			structureID			=j.getLongNull("structureid");
			structureDataSourceID=j.getLongNull("structuredatasourceid");
			structureFunctionID=j.getLongNull("structurefunctionid");
			nodeGroup 	=j.getStringNull("nodegroup");
			node 		=j.getStringNull("node");
			leaf 		=j.getStringNull("leaf");
			value		=j.getDoubleNull("value");
			// eventtime is required in the same way as timestamp, since getTime() is called on the
			// result directly.
			eventTime	=j.getDate("eventtime").getTime();
			// This and setIsEWE are the only places that set isEWE, so the flag survives a JSON
			// round trip but not a database round trip.
			isEWE=j.getBooleanNull("isewe");
		}catch(Exception e)
		{e.printStackTrace();}
	}
	
	@Override
	public frontoffice.Database.json.JSONObject getJSON()
	{
		frontoffice.Database.json.JSONObject j=new frontoffice.Database.json.JSONObject();
		try
		{
			
			// dbobjecttype identifies the kind of object to a reader; the remaining keys use the
			// same lowercase names that init(JSONObject) reads.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction",this.getStoreAction());
			j.put("id",getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			j.putNull("email", this.email);
			j.putNull("filename", this.fileName);
			j.put("type", getType());
			j.put("status", getStatus());
			j.put("retrytime", this.retryTime);
			// IDs go through readID with both the cached object and the stored ID, as insert does,
			// so the JSON form and the database row carry the same foreign keys.
			j.put("monitoringid", readID(this.iMonitoring,this.monitoringID));
			j.put("monitoringobjectid", readID(this.iMonitoringObject,this.monitoringObjectID));
			j.put("measureposid", readID(this.iMeasurePos,this.measurePosID));
			j.put("channelid", readID(this.iChannel,this.channelID));
			j.put("deviceid", readID(this.iDevice,this.deviceID));
			j.put("structureid", readID(this.iStructure,this.structureID));
			j.put("structuredatasourceid", readID(this.iStructureDataSource,this.structureDataSourceID));
			j.put("structurefunctionid", readID(this.iStructureFunction,this.structureFunctionID));
			j.putNull("nodegroup", getNodeGroup());
			j.putNull("node", getNode());
			j.putNull("leaf", getLeaf());
			j.put("value", getValue());
			j.put("eventtime", new java.util.Date(getEventTime()));
			j.put("isewe",this.isEWE);
			
		}catch(Exception e)
		{e.printStackTrace();}
		// On an exception the partly filled object is returned after the trace is printed, so a
		// reader can receive an object with some keys missing.
		return j;
	}

	public String getObjectNo()
	{
		String ret="";
		// The device's own object number, trimmed, takes precedence. Each getDevice call may load
		// the device the first time, and a null device skips both branches.
		if (this.getDevice()!=null && !Check.isEmpty(this.getDevice().getObjectNo()))
		{
			ret=Toolbox.nvl(this.getDevice().getObjectNo().trim());
		}else if (this.getDevice()!=null && this.getDevice().getDeviceLocation()!=null && !Check.isEmpty(this.getDevice().getDeviceLocation().getObjectNo()))
		{
			// Falls back to the device location's object number; if neither is set, the result is
			// the empty string.
			ret=Toolbox.nvl(this.getDevice().getDeviceLocation().getObjectNo().trim());
		}
		return ret;
	}
	
	public String getMeterName()
	{
		String ret="";
		// Meter name lookup order: channel, device, structure data source, then measure position;
		// the first non-empty value wins.
		if (this.getChannel()!=null && !Check.isEmpty(this.getChannel().getMeterName()))
		{
			ret=Toolbox.nvl(this.getChannel().getMeterName().trim());
		}else if (this.getDevice()!=null && !Check.isEmpty(this.getDevice().getMeterName()))
		{
			ret = Toolbox.nvl(this.getDevice().getMeterName().trim());

		}
		// The data source and measure position are consulted only when neither the channel nor the
		// device gave a name. Their values are used without trim, unlike the first two.
		if (ret.equals(""))
		{
			if (this.getStructureDataSource()!=null)
			{
				String m = this.getStructureDataSource().getMeterName();
				if (!Check.isEmpty(m))
				{
					ret=m;
				}
			}
			// The measure position is checked only if the data source also gave nothing, which
			// keeps the precedence order intact.
			if (ret.equals("") && this.getMeasurePos()!=null)
			{
				String m = this.getMeasurePos().getMeterName();
				if (!Check.isEmpty(m))
				{
					ret=m;
				}
			}
		}
		return ret;
	}

}
