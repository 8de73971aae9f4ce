/*
 * Represents one database record for a device at one timestamp, holding the device key, period and
 * status, and owning a list of ChannelData children. Rows become objects through init(ResultSet),
 * usually via the factory's select helpers, which receive a template DataSet. insert and update
 * bind the fields into fixed statements. Channel data loads lazily through channelDatas, and
 * getChannelData indexes it by channel number on first use. Static methods run schema-qualified
 * SQL for range queries, deletes and period changes. store refuses a new record without channel
 * data and then reports the change to DataChangeHandler while isChange is true.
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
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class DataSet extends DBObject implements Serializable
{
	static final long serialVersionUID = -5852128669444417644L;
	public final static int STATUS_DELETED = 1;
	public final static int STATUS_FILL = 2;
	/**
	 * Null means the children have not been loaded; channelDatas fills it on demand,
	 * clearChannelDatas resets it to null, and clearChannelData replaces it with an empty list
	 * that will not be reloaded.
	 */
	private DBObjectList<ChannelData> channelDataList  = null;
	/**
	 * Gives both the table name and, with "ID" appended, the key column; the static insert and
	 * update statements are built from it once when the class is initialised.
	 */
	public static String mainTable = "dataset";
	/**
	 * Foreign key of the owning device, read from the row or taken from the device, so the record
	 * can be written even when only the key is known.
	 */
	long deviceID = 0;
	private Device iDevice = null; 
	private int period = 0;
	private int status = 0;
	/**
	 * When true, init also reads one ChannelData from the same result row, which needs a query
	 * joining the channel data columns, as getAllFill does.
	 */
	protected boolean fill = false;
	/**
	 * Shared by every DataSet; whichever factory reaches a getKeyGenerator first is the one the
	 * generator is built with.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	/**
	 * Leaves the device unset; init later resolves it from the DeviceID column.
	 */
	public DataSet(DBFactory factory) throws Exception
	{
		super(factory);
	}
	
	
	/**
	 *  create a DataSet for a device
	 *  
	 * @param device
	 * @throws Exception
	 */
	public DataSet(Device device) throws Exception
	{
		super(device.getDBFactory());
		iFactory = device.getDBFactory();
		iDevice = device;
		deviceID = readID(iDevice);
	}
	
	@Override
	public int getObjectType()
	{
		return  DATASET;
	}

	public boolean getFill()
	{
		return fill;
	}
  /**
   * channelDataMap is not rebuilt here.
   */
  public void clearChannelData()
  {
    channelDataList = new DBObjectList<ChannelData>();
  }
	public DataSet(Device device, boolean fill) throws Exception
	{
		super(device.getDBFactory());
		iDevice = device;
		deviceID = readID(iDevice);
		this.fill = fill;
	}
	public Device getDevice()
	{
		return iDevice;
	}
	
	@Override
	public DBKeyGenerator getKeyGenerator()
	{
		// Created lazily and then reused by all instances, whatever factory they belong to.
		if (keyGenerator == null)
		{
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	
	public static DBKeyGenerator getKeyGenerator(DBFactory factory)
	{
		if (keyGenerator == null)
		{
			keyGenerator = new DBKeyGenerator(factory, mainTable);
		}
		return keyGenerator;
	}
	
	
	@Override
	public String getMainTable()
	{
		return mainTable;
	}
	/**
	 *   create a new empty DataSet for the same device (or factory)
	 *   
	 *   Instance is not inserted into DB. use store() (or insert())
	 *   
	 * @return   DBObject
	 */
	@Override
	public DBObject getNew() throws Exception
	{
		// Copies the device and fill flag, so a template from getAllFill yields new objects that
		// also read channel data.
		DataSet dataSet= null;
		try
		{
			if (iDevice != null)
			{
				dataSet = new DataSet(iDevice, this.fill);
			}
			else
			{
				dataSet = new DataSet(getDBFactory());
			}
		} catch ( SQLException e )
		{
			e.printStackTrace();
		} catch ( DBException e )
		{
			e.printStackTrace();
		}
		
		return dataSet;
	}
	
	
	/**
	 * Index from channel number to ChannelData, built on the first getChannelData call from
	 * channelDatas; createChannelData and addChannelData keep it in step afterwards.
	 */
	HashMap<Integer,ChannelData> channelDataMap = null;
	public ChannelData getChannelData(int channelNr)
	{
		ChannelData channelData = null;
		ChannelData ret = null;
		try
    {
			// When two entries share a channel number, the later one in the list wins in the map.
			if (channelDataMap == null)
			{
				channelDataMap = new HashMap<Integer,ChannelData>();
	      for (ChannelData c : this.channelDatas())
	      {
	      	channelDataMap.put(c.getChannelNr(), c);
	      }
			}
			ret = channelDataMap.get(channelNr);
    } catch ( Exception e )
    {
      e.printStackTrace();
    }
		return ret;
	}
	
	
	
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		// Marked dirty before the value changes so a later store writes it.
		this.setDirty();
		this.period = period;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) 
	{
		setDirty();
		this.status = status;
	}
	
	
	
	/**
	 * init the content of a DataSet by a DBResultSet. <br>
	 * 
	 * All fields are read from resultset.
	 * If fill is set, one channeldata is read from the same resultset.
	 * 
	 * @param rs   the result-set, where the DataSet is read from
	 * @throws Exception
	 */
	@Override
	public synchronized void init(java.sql.ResultSet rs) throws Exception
	{
		// The key column is the table name plus "ID", matching the insert statement.
		id          = new Long(rs.getLong(getMainTable() + "ID"));
		timeStamp   = getDBTool().getDATE(rs,  "TimeStamp");
		deviceID    = rs.getLong("DeviceID");
		// The device is looked up only when none was supplied by the constructor.
		if (iDevice == null)
		{
			iDevice = Device.get(getDBFactory(),deviceID);
		}
		period        = rs.getInt("period");
		status        = rs.getInt("status");
		setStoreAction(2);

		// Replaces any existing list with exactly this one entry, so channelDatas later returns it
		// without querying.
		if (fill)
		{
			// one channelData from the result
			ChannelData c = new ChannelData(this, rs.getInt("ChannelNr"));
			c.init(rs);
			channelDataList = new DBObjectList<ChannelData>();
			channelDataList.add(c);
		}
	}
	
	
	/**
	 * Placeholder order is key, timestamp, device, period, status, and insert fills its array in
	 * that same order; the table name carries no schema prefix.
	 */
	protected static  String insertStmnt =
			"INSERT INTO " + mainTable   + "" +
			" (" + mainTable + "ID" +
			",TimeStamp" +
			",DeviceID" +
			",Period" +
			",Status" +
			") VALUES (?,?,?,?,?)";

  @Override
  public long insert() throws Exception
	{
		String stmnt = insertStmnt;
		Object[] param = new Object[5];
		param[0] = id;
		// timeStamp is kept as epoch milliseconds and wrapped in a Date for the JDBC binding.
		param[1] = new java.util.Date(timeStamp);
		param[2] = readID(iDevice,deviceID);
		param[3] = new Integer(period);
		param[4] = new Integer(status);
		return executeInsert(stmnt,param);
	}
  
	public  static int  delete(DBFactory factory,long time) throws  Exception
	{
		// Works across every device; removes rows strictly older than time, and the table name is
		// written out here rather than taken from mainTable.
		String deleteStmnt = "DELETE FROM " + factory.getSchema() + ".dataset WHERE  timeStamp<?";
		Object[] param = new Object[1];
		param[0] = new java.util.Date(time);
		return factory.executeUpdate(deleteStmnt, param);
	}
	
	/**
	 * Holds only the most recently started compress thread; each shortening call replaces the
	 * reference.
	 */
	static SaveCompressThread saveCompressThread = null;
	/**
	 * Returns 0 when the period gets shorter, otherwise the number of updated rows. Example: old
	 * 300, new 60 takes the first branch; old 60, new 300 rewrites rows with period 60 to period
	 * 300 and status -60. Equal periods also take the second branch, so rows keep their period and
	 * get status minus that period.
	 */
	public static int updatePeriod(Device device, int periodOld,int period) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		if (periodOld > period)
		{
			/*
			 * period gets shorter: mark the channeldata and compress it in the background
			 */
			String stmnt = "UPDATE  " + factory.getSchema() +
					".dataset d," + factory.getSchema() +
					".channeldata c " +
					"SET c.CorrectedType=? WHERE d.datasetid=c.datasetid and d.deviceid=?";
			Object[] param = new Object[2];
			param[0] = 7;
			param[1] = device.getid();
	  	factory.executeUpdate(stmnt, param);
			// The compression range ends at the device's newest dataset, read before the thread
			// starts.
			long till = getLastTimeStamp(device);
			saveCompressThread = new SaveCompressThread(device,periodOld,till,4000);
			saveCompressThread.start();
			// Channels switch to the new period only after the background thread has been started.
			for (Channel channel : device.channels())
			{
				channel.setPeriodDirect(period);
			}
			return 0;
		}
		else
		{

			String stmnt = "UPDATE  " + factory.getSchema() +
					".dataset SET Period=?,Status=? WHERE  deviceid=? and period=?";
			Object[] param = new Object[4];
			param[0] = period;
			// The negated old period records in the status which period the rows had before, e.g.
			// 60 becomes -60.
			param[1] = -periodOld;
			param[2] = device.getid();
			param[3] = periodOld;
	  	return factory.executeUpdate(stmnt, param);
		}
	}
  /**
   * Delete all DataSets for device
   * 
   * @param device
   * @return
   * @throws Exception
   */
public  static int delete(Device device) throws Exception
{
	DBFactory factory = device.getDBFactory();
	// Removes every dataset of the device regardless of time.
	String deleteStmnt = "DELETE FROM " + factory.getSchema() + ".dataset WHERE  deviceID=? ";
	Object[] param = new Object[1];
	param[0] = device.getid();
	return factory.executeUpdate(deleteStmnt, param);
}
  
  /**
   * Delete all DataSets for device before time
   * 
   * @param device
   * @param time
   * @return
   * @throws Exception
   */
  public static int delete(Device device, long time) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Strictly earlier than time; a row at exactly time is kept.
		String deleteStmnt = "DELETE FROM " + factory.getSchema() + ".dataset WHERE  deviceID=? and timeStamp<?";
		Object[] param = new Object[2];
		param[0] = device.getid();
		param[1] = new java.util.Date(time);
		return factory.executeUpdate(deleteStmnt, param);
	}
  /**
   *  delete all datasets for a device in time range from,till (greater than from, and  smaller or equal till)
   *   
   * @param device
   * @param from
   * @param till
   * @return
   * @throws Exception
   */
  public static int delete(Device device, long from, long till) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// from is exclusive and till inclusive, so consecutive ranges such as (0,100] and
		// (100,200] never delete a row twice.
		String deleteStmnt = "DELETE FROM " + factory.getSchema() + 
				".dataset WHERE  deviceid=? and timeStamp>? and timestamp<=?";
		
		Object[] param = new Object[3];
		param[0] = device.getid();
		param[1] = new java.util.Date(from);
		param[2] = new java.util.Date(till);
		return factory.executeUpdate(deleteStmnt, param);
	}
  /**
   * delete all datasets for a device after time (later than time)
   * 
   * @param device
   * @param time
   * @return
   * @throws Exception
   */
  public static int deleteFrom(Device device, long time) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Strictly later than time; a row at exactly time is kept.
		String deleteStmnt = "DELETE FROM " + factory.getSchema() + ".dataset WHERE  deviceID=? and timeStamp>?";
		Object[] param = new Object[2];
		param[0] = device.getid();
		param[1] = new java.util.Date(time);
		return factory.executeUpdate(deleteStmnt, param);
	}
	
	/**
	 * The key is the last placeholder because it sits in the WHERE clause; update fills its array
	 * to match.
	 */
	static  String updateStmnt =
			"UPDATE " + mainTable + " SET" +
			" TimeStamp=?" +
			" ,DeviceID=?"  +
			",Period=?" +
			",Status=?" +
			" WHERE " + mainTable + "ID=?";

	/**
	 * update a  dataset with all fields
	 */
	@Override
	public int update() throws Exception
	{
		String stmnt = updateStmnt;
		Object[] param = new Object[5];
		param[0] = new java.util.Date(timeStamp);
		param[1] = readID(iDevice,deviceID);
		param[2] = new Integer(period);
		param[3] = new Integer(status);
		param[4] = id;
	
	  return executeUpdate(stmnt,param);
	}
	
	public static DBObjectList<DataSet> getAll(Device device) throws Exception
	{
		DBFactory factory = device.getDBFactory();
	  // Rows come in timestamp order; the template carries the device so init needs no device
	  // lookup.
	  String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " Where DeviceID=? order by timestamp";
	  Object[] param = new Object[1];
		param[0] = device.getid();

	  return factory.getSelect(DataSet.class,new DataSet(device),stmnt, param);
	}
	/**
	 * 
	 * @param device
	 * @param from
	 * @param till
	 * @return
	 * @throws Exception
	 */
	
	public static DBObjectList<DataSet>  getAll(Device device,long from,long till) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Same half-open range as the deletes: after from, up to and including till.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."+ mainTable + 
				" Where DeviceID=? and Timestamp>? and TimeStamp<=? order by deviceid,timestamp,Status";
  	Object[] param = new Object[3];
  	param[0] = device.getid();
  	param[1] = new java.util.Date(from);
  	param[2] = new java.util.Date(till);

  	return factory.getSelect(DataSet.class,new DataSet(device),stmnt, param);
	}
	
		public static long getCount(Device device,long from,long till) throws  Exception
		{
			DBFactory factory = device.getDBFactory();
			String stmnt = "SELECT count(*) FROM " + factory.getSchema() + "."+ mainTable + 
					" Where DeviceID=? and Timestamp>? and TimeStamp<=?";
	  	Object[] param = new Object[3];
	  	param[0] = device.getid();
	  	param[1] = new java.util.Date(from);
	  	param[2] = new java.util.Date(till);
	  	// The aggregate comes back from getSelectValue and is narrowed to a long here.
	  	return (long) factory.getSelectValue(stmnt, param);
		}

	
	/**
	 * 
	 * @param device
	 * @param period
	 * @param from
	 * @param till
	 * @return
	 * @throws Exception
	 */
	
	public static DBObjectList<DataSet>  getAllWithPeriod(Device device,int period,long from,long till) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Limited to rows recorded with the given period, in the same (from, till] range.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."+ mainTable + 
				" Where DeviceID=? and Timestamp>? and TimeStamp<=? and period=? order by deviceid,period,timestamp,Status";
  	Object[] param = new Object[4];
  	param[0] = device.getid();
  	param[1] = new java.util.Date(from);
  	param[2] = new java.util.Date(till);
  	param[3] = period;
  	return factory.getSelect(DataSet.class,new DataSet(device),stmnt, param);
	}
	
	/**
	 * 
	 * @param device
	 * @param channelNr
	 * @param from
	 * @param till
	 * @return
	 * @throws Exception
	 */
	public static DBObjectList<DataSet> getAllFill(Device device,int channelNr,long from,long till) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Joins each dataset with its channel data row for one channel, giving one row per dataset
		// that has that channel.
		String stmnt = "SELECT d.*,c.* FROM " + factory.getSchema() + "."+ mainTable + " d," + factory.getSchema() + "." + ChannelData.mainTable + " c"  + 
				" Where DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<=? order by deviceid,period,timestamp,Status";
  	Object[] param = new Object[4];
  	param[0] = device.getid();
  	param[1] = channelNr;
  	param[2] = new java.util.Date(from);
  	param[3] = new java.util.Date(till);
  	// The fill template makes each resulting DataSet hold just that one ChannelData, so
  	// channelDatas returns it without a further query.
  	return factory.getSelect(DataSet.class,new DataSet(device,true),stmnt, param);
	}
	
	public static ArrayList<ChannelDataSet> getChannelDataSets(Device device,int channelNr,long from,long till) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Delegates entirely to the factory.
		return factory.channelDataSets(device,channelNr, from, till);
	}

	public static long getLastTimeStamp(Device device) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Newest timestamp of the device over all periods, read through getSelectTime.
		String stmnt = "SELECT max(timestamp) FROM " + factory.getSchema() + "."+ mainTable + 	" where deviceID=?";
	  Object[] param = new Object[1];
		param[0] = device.getid();
		long time = factory.getSelectTime(stmnt,param);
	  return time;
	}
	
	public static long getLastTimeStamp(Device device,long from) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Same as the unbounded version but only counting rows at or after from.
		String stmnt = "SELECT max(timestamp) FROM " + factory.getSchema() + "."+ mainTable + 	" where deviceID=? and timestamp>=?";
	  Object[] param = new Object[2];
		param[0] = device.getid();
		param[1] = new java.util.Date(from);
		long time = factory.getSelectTime(stmnt,param);
	  return time;
	}
	/**
	 * Gets the newest timestamp with ORDER BY DESC and a single row instead of max(), using TOP 1
	 * on MSSQL and LIMIT 1 otherwise.
	 */
	public static long getLastTimeStamp2(Device device,long from) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		long time = 0;
		// database type 3 uses TOP instead of LIMIT
		if (factory.getDBType() == DBFactory.MSSQL)
		{
			String stmnt = "SELECT TOP 1 timestamp FROM " + factory.getSchema() + "."+ mainTable + 	" where deviceID=? and timestamp>=? order by timestamp desc";
		  Object[] param = new Object[2];
			param[0] = device.getid();
			param[1] = new java.util.Date(from);
			time = factory.getSelectTime(stmnt,param);
		}
		else
		{
			String stmnt = "SELECT timestamp FROM " + factory.getSchema() + "."+ mainTable + 	" where deviceID=? and timestamp>=? order by timestamp desc limit 1";
		  Object[] param = new Object[2];
			param[0] = device.getid();
			param[1] = new java.util.Date(from);
			time = factory.getSelectTime(stmnt,param);
		}
	  return time;
	}
	
	/**
	 * Same single-row approach as getLastTimeStamp2 without a lower time bound.
	 */
	public static long getLastTimeStamp3(Device device,long from) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		long time = 0;
		if (factory.getDBType() == DBFactory.MSSQL)
		{
			String stmnt = "SELECT TOP 1 timestamp FROM " + factory.getSchema() + "."+ mainTable + 	" where deviceID=? " +
		               "order by timestamp desc";
		  Object[] param = new Object[1];
			param[0] = device.getid();
			time = factory.getSelectTime(stmnt,param);
		}
		else
		{
			String stmnt = "SELECT timestamp FROM " + factory.getSchema() + "."+ mainTable + 	" where deviceID=? order by timestamp desc limit 1";
		  Object[] param = new Object[1];
			param[0] = device.getid();
			time = factory.getSelectTime(stmnt,param);
		}
	  return time;
	}

	
	  public static long getFirstTimeStamp(Device device) throws Exception
	  {
	    DBFactory factory = device.getDBFactory();
	    // Oldest timestamp of the device over all periods.
	    String stmnt = "SELECT min(timestamp) FROM " + factory.getSchema() + "."+ mainTable + " where deviceID=?";
	    Object[] param = new Object[1];
	    param[0] = device.getid();
	    long time = factory.getSelectTime(stmnt,param);
	    return time;
	  }
	
	  public static long getFirstTimeStamp(Device device,int period) throws Exception
	  {
	    DBFactory factory = device.getDBFactory();
	    // Oldest timestamp among the rows recorded with the given period.
	    String stmnt = "SELECT min(timestamp) FROM " + factory.getSchema() + "."+ mainTable + " where deviceID=? and period=?";
	    Object[] param = new Object[2];
	    param[0] = device.getid();
	    param[1] = period;
	    long time = factory.getSelectTime(stmnt,param);
	    return time;
	  }

	/**
	 * 
	 * @param channel
	 * @return   (long)which contains the time/period of last existing dataset in channel   
	 * @throws Exception
	 */
	public static long  getLastTimeStamp(Channel channel) throws Exception
	{
  	DBFactory factory = channel.getDBFactory();
		// Only datasets with the channel's current period that also have a channel data row for
		// this channel number count.
		String stmnt = "SELECT max(d.timestamp) FROM " + factory.getSchema() + "."+ mainTable + " d," + factory.getSchema() + "." + ChannelData.mainTable + " c" + " where d.deviceID=? and d.period=? and d.datasetid=c.datasetid and c.channelnr=?";
  	Object[] param = new Object[3];
  	param[0] = channel.getDevice().getid();
  	param[1] = new Integer(channel.getPeriod());
  	param[2] = new Integer(channel.getChannelNr());
  	long time = factory.getSelectTime(stmnt,param);
  	return time;

	}
	/**
	 * @param channel
	 * @param refTime
	 * @return  (long)which contains the time/period of last existing dataset in channel up to refTime
	 * @throws Exception
	 */
	public static long  getLastTimeStamp(Channel channel,long refTime) throws Exception
	{
  	DBFactory factory = channel.getDBFactory();
		// Same join as above, limited to rows at or before refTime.
		String stmnt = "SELECT max(d.timestamp) FROM " + factory.getSchema() + "."+ mainTable + " d," + factory.getSchema() + "." + ChannelData.mainTable + " c" + " where d.deviceID=? and d.period=? and d.datasetid=c.datasetid and c.channelnr=? and timeStamp<=?";
  	Object[] param = new Object[4];
  	param[0] = channel.getDevice().getid();
  	param[1] = new Integer(channel.getPeriod());
  	param[2] = new Integer(channel.getChannelNr());
  	param[3] = new java.util.Date(refTime);
  	long time = factory.getSelectTime(stmnt,param);
  	return time;

	}
	/**
	 * @param channel
	 * @return
	 * @throws Exception
	 */
	public static long  getFirstTimeStamp(Channel channel) throws Exception
	{
  	DBFactory factory = channel.getDBFactory();
		// Oldest timestamp for the channel's current period and channel number.
		String stmnt = "SELECT min(d.timestamp) FROM " + factory.getSchema() + "."+ mainTable + " d," + factory.getSchema() + "." + ChannelData.mainTable + " c" + " where d.deviceID=? and d.period=? and d.datasetid=c.datasetid and c.channelnr=?";
  	Object[] param = new Object[3];
  	param[0] = channel.getDevice().getid();
  	param[1] = new Integer(channel.getPeriod());
  	param[2] = new Integer(channel.getChannelNr());
  	long time = factory.getSelectTime(stmnt,param);
  	return time;
	}
	
	/**
	 * gets the last dataset for device before given time
	 *    a)an existing DataSet before timestamp, returns the the dataset <br>
	 *    b)no DataSet: null is returned
	 * 
	 * 
	 * @param device
	 * @param time      time for the timestamp
	 * @return       DataSet                dataset, which is found
	 *  
	 * @throws Exception
	 */
	
	public static DataSet getLastBefore(Device device,long time) throws Exception
	{
    DBFactory factory = device.getDBFactory();
		// The subquery finds the newest timestamp at or before time; the outer query returns the
		// dataset at that timestamp, so no row matches when nothing is that old.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."+ mainTable + " WHERE deviceID=? and Timestamp=(select max(timestamp) FROM "+ factory.getSchema() +"." +mainTable +" where deviceid=? and timestamp<=?)";

	  Object[] param = new Object[3];
	  param[0] = device.getid();
	  param[1] = device.getid();
	  param[2] = new java.util.Date(time);
	  // The template has no device, so init looks the device up from the DeviceID column.
	  return (DataSet) factory.getSelectObject(new DataSet(factory), stmntGet, param);
	}
	
	
	
	
	
	/**
	 * Mirror of getLastBefore: the oldest dataset at or after time.
	 */
	public static DataSet getFirstAfter(Device device,long time) throws Exception
	{
    DBFactory factory = device.getDBFactory();
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."+ mainTable + " WHERE deviceID=? and Timestamp=(select min(timestamp) FROM "+ factory.getSchema() +"." +mainTable +" where deviceid=? and timestamp>=?)";

	  Object[] param = new Object[3];
	  param[0] = device.getid();
	  param[1] = device.getid();
	  param[2] = new java.util.Date(time);
	  return (DataSet) factory.getSelectObject(new DataSet(factory), stmntGet, param);
	}
	
	
	/**
	 * get a DataSet from DB using key (deviceID + TimeStamp)
	 * 
	 *   
	 * @param device
	 * @param time time stamp (key)
	 * @return  
	 * @throws Exception
	 */
	
	public static DataSet get(Device device,long time) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		// Device and timestamp together act as the lookup key here.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE deviceID=? and Timestamp=?";
  	Object[] param = new Object[2];
  	param[0] = device.getid();
  	param[1] = new java.util.Date(time);
  	return (DataSet) factory.getSelectObject(new DataSet(factory), stmntGet, param);
	}
	
	public static DataSet get(DBFactory factory,long pId) throws Exception
	{
		// Lookup by primary key alone, without a device.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DataSetID=?";
	  Object[] param = new Object[1];
	  param[0] = new Long(pId);
	  return (DataSet) factory.getSelectObject(new DataSet(factory), stmntGet, param);
	}

	
/*
 * channeldatas
 */
	  /**
	   * create a new channeldata object for a given channel number.
	   * It won't be inserted into DB <br>
	   *  use ChannelData.insert(), that it will be inserted into DB 
	   * 
	   * @param channelNr integer   number of channel
	   * @return ChannelData
	   * @throws Exception
	   */
	public ChannelData createChannelData(int channelNr) throws Exception
	{
		// No duplicate check is made; adding the same channel number twice leaves two entries and
		// the map points at the newer one.
		ChannelData channelData = new ChannelData(this,channelNr);
    // For a stored dataset this may first load the existing children from the database.
    channelDatas().add(channelData);
    if (channelDataMap != null)
    {
      // If the map is still null it is not created here; getChannelData later builds it from the
      // list, which already contains the new entry.
      channelDataMap.put(channelNr, channelData);
    }
    return channelData;
	}


	/**
	 * 
	 * get a channeldata from dataset, which channel is given with channelnr.<br>
	 * if there's none, a new channeldata will be created
	 * 
	 * @param channelNr  integer   number of channel 
	 * @return  ChannelData
	 * @throws Exception
	 */
	public ChannelData getOrCreateChannelData(int channelNr) throws Exception
	{
		// Lookup goes through the map, so the children are loaded first if needed.
		ChannelData channelData = getChannelData(channelNr);
		if (channelData==null)
		{
			channelData = createChannelData(channelNr);
		}
		return channelData;
	}
	public ChannelData addChannelData(int channelNr) throws Exception
	{
		ChannelData channelData = new ChannelData(this,channelNr);
		// An empty list is created instead of loading, so for a stored dataset whose children were
		// not loaded the list holds only entries added from here on.
		if (channelDataList == null)
		{
			channelDataList = new DBObjectList<ChannelData>();
		}
		 channelDatas().add(channelData);
		 if (channelDataMap == null)
		 {
			 // When the map is created here it holds only this entry, and getChannelData then
			 // looks up only in it.
			 channelDataMap = new HashMap<Integer,ChannelData>(); 
		 }
		 channelDataMap.put(channelNr, channelData);
     
    return channelData;
	}
	/**
	 * Shared across all instances; counts how often channel data has been loaded from the
	 * database.
	 */
	static int cCount = 0;
	/**
	 * 
	 * 
	 * get all channeldatas of a dataset
	 * 
	 * @return DBObjectList with channeldatas
	 * @throws Exception
	 */
	public DBObjectList<ChannelData> channelDatas() throws Exception
	{
    if (channelDataList == null) 
    {
        // Only a stored dataset queries its children; an unsaved one starts with an empty list.
        if (exists())
        {
          cCount ++;
          if(cCount != 1)
          {
            int i = cCount %1000;
          }
          channelDataList = ChannelData.getAll(this);
        }
        else
        {
          this.channelDataList = new DBObjectList<ChannelData>();
      	}
    }
    return channelDataList;
  }
	
	public void clearChannelDatas() throws Exception
  {
      // Forces the next channelDatas call to reload from the database; channelDataMap keeps its
      // current entries.
      channelDataList = null;
  }

	

	
	/**
	 * 
	 * @return subList
	 */
	@Override
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<DBObject>();
		// Reads the field directly rather than through channelDatas, so building the sub list
		// never triggers a load.
		subList.addSub(channelDataList);
		return subList;
	}
	
	/**
	 * Starts true; when false, store writes the record without notifying DataChangeHandler.
	 */
	boolean isChange = true;
	public void setIsChange(boolean isChange)
	{
		this.isChange = isChange;
	}
	public boolean isChanged()
	{
		return isChange;
	}
	
	/*
	 * stores the record on the DB.
	 * a new DataSet needs at least one channeldata.
	 */
  @Override
	public void store() throws Exception
	{
		// A stored dataset is written whether or not it has children.
		if (exists())
		{
			super.store();
			if (isChange)
			{
				DataChangeHandler.getDefault(iFactory).update(this);
			}
		}
		else
		{
			// The check reads the field, not channelDatas, so children must already be in memory
			// for a new record to be stored; otherwise a DBException is thrown.
			if ((channelDataList!=null) && (channelDataList.size() > 0))
			{
				super.store();
				if (isChange)
				{
					DataChangeHandler.getDefault(iFactory).update(this);
				}
			}
			else
			{
				throw new DBException("Error: Dataset no channeldata");
			}
		}
	}
  
  // dataset copy for different factory
  public  DataSet copy(DBFactory targetFactory) throws Exception
  {
    DataSet ret = new DataSet(targetFactory);
    super.copy(ret,targetFactory);
    Object value = null;
    // Only fields declared in DataSet are visited; primitive fields come back boxed, so deviceID,
    // period, status, fill and isChange are copied, while the device, child list and map stay
    // unset in the copy.
    Field[] fields = DataSet.class.getDeclaredFields();
    for (int i = 0; i< fields.length;i++)
    {
      if (!java.lang.reflect.Modifier.isStatic(fields[i].getModifiers()) ) 
      {
        value = fields[i].get(this);
        if ( (value instanceof String) || (value instanceof Integer)|| (value instanceof Long)|| (value instanceof Boolean)|| (value instanceof BigDecimal) || (value instanceof Double) || (value instanceof Float) || (value instanceof byte[])) 
           {
             fields[i].set(ret,value);
           }  
      }
    }
    // The copy is flagged for insertion and dirty so storing it through the target factory creates
    // a new row.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }
  
  public void storeAsLastData() throws Exception
	{
		// Only stored datasets push values; children are loaded if needed, and channel numbers
		// with no matching channel on the device are skipped.
		if (exists())
		{
			Channel channel = null;
			for (ChannelData c:channelDatas())
			{
				channel = getDevice().getChannel(c.getChannelNr());
				if (channel != null)
				{
					// Each channel receives this dataset's timestamp together with its own value.
					channel.updateLastData(timeStamp,c.getValue());
				}
			}
		}
		return;
	}

	
	/***********************************************************************
	 *   
	 *   JSON
	 *   
	 * 
	 */
	@Override
	public void init(JSONObject j)
	{
		try
		{
			// Any failing key stops parsing; the error is printed and fields after that key keep
			// their previous values.
			setStoreActionNotChecked(j.getIntNull("storeaction"));

			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			// Only the key is set; the device object is not resolved here.
			deviceID = j.getLongNull("deviceid");
			period = j.getIntNull("period"); 
			status = j.getIntNull("status");
			fill = j.getBooleanNull("fill");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return;
	}
	
	@Override
	public  JSONObject getJSON()
	{
		// Writes the full field set under lowercase keys matching init(JSONObject), plus the
		// object type; on error the partly filled object is still returned.
		JSONObject j = new JSONObject();
		try
		{
			j.put("dbobjecttype",this.getObjectType());
			j.put("storeaction", this.getStoreAction());
			
			j.put("id",this.getid());
			j.putNull("name",this.getName());
			j.putNull("description",this.getDescription());
			j.put("timestamp", new java.util.Date(this.getTimeStamp()));
			j.put("deviceid",readID(iDevice,deviceID));
			j.put("period", getPeriod());
			j.put("status", getStatus());
			j.put("fill", getFill());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
	
	/**
	 *    reduced JSON output
	 *    
	 *    
	 *    objectype   dont' send
	 *    id          dont' send
	 *    name        dont' send
	 *    description dont' send
	 *    deviceid    dont' send
	 *    
	 *    timestamp
	 *    period
	 *    status
	 *     
	 * @return
	 */
	public  JSONObject getSmallJSON()
	{
		JSONObject j = new JSONObject();
		try
		{
			// Uses one-letter keys t, p and s for timestamp, period and status to keep the output
			// short.
			j.put("t", new java.util.Date(this.getTimeStamp()));
			j.put("p", getPeriod());
			j.putIfNotNul("s", getStatus());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
	
	@Override
	public String toString()
	{
		// Prefix plus the formatted timestamp, so two datasets with the same time print the same.
		return "DS_" + frontoffice.Util.DateTool.getTimeString(timeStamp);
	}

  public long getDeviceID()
  {
    return deviceID;
  }
  public void setDevice(Device device)
  {
	  iDevice = device;
	  // A null device clears the reference but leaves the previous deviceID in place.
	  if (iDevice != null)
	  {
		  deviceID = iDevice.getid();
	  }
  }
  
}
