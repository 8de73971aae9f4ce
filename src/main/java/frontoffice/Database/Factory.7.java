package frontoffice.Database;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataChangeHandler;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.MyProcess;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Database factory: stores and loads data sets, reloads the location, device and
 * channel lists, and offers a few helper routines.
 */
public class Factory extends DBFactory 
{

	protected String instance      = null;

	Semaphore semaphoreStoreDataSet  = new Semaphore(1);

	/**
	 * Method to store a dataSet
	 *
	 * @param dataSet a DataSet to store
	 * @throws Exception thrown if dataSet can`t be stored
	 */
	@Override
	public void storeDataSet ( DataSet dataSet ) throws Exception
	{
		try
		{
			// One permit means only one store runs at a time in this factory. If it is not free
			// within a minute, the method returns without storing and without an error.
			if (semaphoreStoreDataSet.tryAcquire(1,TimeUnit.MINUTES))
			{

				if( dataSet == null || (dataSet.channelDatas().size())<=0 ) throw new DBException("DataSet empty channeldata",DBException.STORE_EMPTY_DATASET);
				
				// A single NaN value rejects the whole data set before a connection is taken or
				// anything is written.
				Iterator iterator=dataSet.channelDatas().iterator();
				ChannelData channelData;
				while(iterator.hasNext())
				{
					channelData=(ChannelData)iterator.next();
					if(Double.isNaN(channelData.getValue())) throw new DBException("DataSet  channeldata not valid",DBException.STORE_DATASET_NOT_VALID);
				}
				
				
				PreparedStatement stmnt  = null;
				PreparedStatement stmntB = null;
				int rowsAffected         = 0;
	
				String dataSetStmnt      = null;
				String channelDataStmnt  = null;
				
				Connection connect       = null;
				
				DBConnection dbConnection= null;
	
				try
				{
					dbConnection=getPoolConnection();
					dbConnection.setRemark("storeDataSet");
					connect=dbConnection.getConnection();
					// With autocommit off, the dataset row and its channel rows are committed
					// together in the finally block.
					connect.setAutoCommit(false);
	
					dataSetStmnt = "INSERT INTO "+getSchema()+".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
					channelDataStmnt = "INSERT INTO "+getSchema()+".channeldata (DataSetID,ChannelNr,Value,Type,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?,?)";
	
					DBKeyGenerator key = DataSet.getKeyGenerator(this);
					long id=0; //get new ID for DataSet
					// A dataset row is inserted only for a dirty set or one without an id.
					// Otherwise the stored id is reused and only channel rows are added.
					if(dataSet.isDirty() || dataSet.getid()==0 )
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id=key.getNext(); // get id for relation
						// The new id is set on the data set before the insert, so it stays set
						// even if the insert fails.
						dataSet.setID(id);
						dataSet.setStoreActionUpdate();
						stmnt.setLong(1, id);
						setTime(dbType,stmnt,2, dataSet.getTimeStamp());
						stmnt.setLong(3, dataSet.getDevice().getid());
						stmnt.setInt(4, dataSet.getPeriod());
						stmnt.setInt(5, dataSet.getStatus());
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
					}
					else
					{
						id=dataSet.getid();
					}
					stmnt=null;
	
					stmntB = connect.prepareStatement(channelDataStmnt);
					stmntB.setEscapeProcessing(true);
	
					for(ChannelData channelData1 : dataSet.channelDatas())
					{
						// Only dirty channel data are written; a set with no dirty channels
						// executes an empty batch.
						if(!channelData1.isDirty()) continue;
						
						if(Double.isNaN(channelData1.getValue())) continue;
						stmntB.setLong(1,     id);
						stmntB.setInt(2,      channelData1.getChannelNr());
						stmntB.setDouble(3,   channelData1.getValue());
						stmntB.setBigDecimal(4,channelData1.getBigDeci(channelData1.getType()));
						stmntB.setDouble(5,channelData1.getCorrectedValue());
						stmntB.setBigDecimal(6,channelData1.getBigDeci(channelData1.getCorrectedType()));
	
						stmntB.addBatch();
					}
					stmntB.executeBatch();
					stmntB.close();
				}
				catch(CommunicationsException e)
				{
					// Communication failures reach the caller. Other SQL errors are swallowed, and
					// duplicate-key messages are not printed.
					throw e;
				}
				catch(SQLException ex)
				{
					if(ex.getMessage().indexOf("Duplicate entry")<0) ex.printStackTrace();
					if(stmnt != null)
					{
						try
						{
							stmnt.close();
						}
						catch(Exception e)
						{
	
						}
					}
					if(stmntB != null)
					{
						try
						{
							stmntB.close();
						}
						catch(Exception e)
						{
	
						}
					}
				}
				finally
				{
					if(stmnt != null)
					{
						try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
						stmnt = null;
					}
					if(connect != null)
					{
						try
						{
							// The commit runs in finally, so it also runs after a swallowed SQL
							// error and keeps whatever was written before it.
							if(connect.getAutoCommit() == false) connect.commit();
						}
						catch(Exception e){};
	
						try{connect.setAutoCommit(true);}catch(Exception ex){ex.printStackTrace();};
	
						// - return DBConnection to connectionpool
						freeConnection(dbConnection);
	
					}
					// Change listeners are notified from finally, so this also happens after a
					// swallowed SQL error.
					if(dataSet.isChanged())
					{
						DataChangeHandler.getDefault(this).update(dataSet);
					}
				}
			}
		}
		finally
		{
			semaphoreStoreDataSet.release();
		}
	}

	/**
	 * Method returns most recent version of database
	 *
	 * @return version of database
	 * @throws Exception thrown if not connected
	 */
	@Override
	public long getDBVersion() throws Exception
	{
		PreparedStatement stmnt = null;
		long              ret   = 0;
		DBConnection dbConnection=null;

		try
		{
			// - get DBConnection from Connectionpool
			dbConnection=getPoolConnection();
			dbConnection.setRemark("getDBVersion");
			stmnt = dbConnection.getConnection().prepareStatement("select max(timestamp) maxversion from dbversion");

			ResultSet rs = stmnt.executeQuery();

			// Returns the newest dbversion timestamp, or 0 when the table is empty or any error
			// occurs; errors are printed, not thrown.
			if( rs.next() == true) ret= getDBTool().getDATE(rs,"maxversion");
		}
		catch(Exception se)
		{
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return ret;
	}

	/*
	 * Version mit allen daten auf einmal ohne die weitern querys in dataset, channeldata 
	 */
	public DBObjectList<DataSet> getAllFill ( Device device, long from, long till ) throws Exception
	{
		DBObjectList<DataSet> list=new DBObjectList<DataSet>();
		PreparedStatement stmnt = null;
		Connection      connect    = null;
		DBConnection dbConnection= null;

		try
		{
			dbConnection=getPoolConnection();
			dbConnection.setRemark("getAllFill");
			connect=dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT"+
					" d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType,c.channelnr"+
					" FROM "+
					getSchema()+'.'+DataSet.mainTable+" d,"+
					ChannelData.mainTable+" c"+
					" Where DeviceID=? and d.datasetid=c.dataSetID"+
					" and Timestamp>? and TimeStamp<=? order by deviceid,d.datasetid,period,timestamp"
					);
	
			stmnt.setLong(1, device.getid());
			setTime(dbType,stmnt,2,from);
			// The window excludes from and includes till.
			setTime(dbType,stmnt,3,till);

			ResultSet rs =  stmnt.executeQuery();
			DataSet dataSet=null;
			ChannelData channelData=null;
			long lastid=0;
			long id;
			int lastPeriod=-1;
			int period=0;
			while(rs.next())
			{
				id=rs.getLong(1);
				period=rs.getInt(3);
				// A new data set starts whenever dataSetID or period differs from the previous
				// row. lastPeriod starts at -1 so the first row always opens a set. The ORDER BY
				// keeps the rows of one set together.
				if( (id!=lastid) || (lastPeriod!=period))
				{
					dataSet=new DataSet(this);
					dataSet.setID(id);
					dataSet.setTimeStamp(getDBTool().getDATE(rs,2));
					dataSet.setPeriod(period);
					dataSet.setStatus(rs.getInt(4));
					dataSet.setStoreActionUpdate();
					list.add( dataSet);
				}
	
				lastid=id;
				lastPeriod=period;
				channelData=dataSet.createChannelData(rs.getInt("channelnr"));
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
			}
		}
		catch(Exception se)
		{
			// On an error the rows read so far are returned as a partial list.
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return list;
	}
	
	@Override
	public Medium createNewMedium( int type, String name, String description, String unit, String powerUnit, boolean canSum ) throws Exception
    {
	 
		String insertStmnt="INSERT INTO Medium (MediumID,Name,Description,TimeStamp,Type,CanSum,Unit,PowerUnit) VALUES (?,?,?,?,?, ?,?,?)";
	
		Medium medium =new Medium(this);	
		medium.setID(type);
		medium.setName(name);
		medium.setDescription(description);
		medium.setUnit(unit);
		medium.setPowerUnit(powerUnit);
		medium.setCanSum(canSum);
		// type is written both as MediumID and as Type. TimeStamp is the current time.
		executeInsert(medium,insertStmnt,new Object[]{ type,name,description,new Date(System.currentTimeMillis()),type,canSum, unit,powerUnit});
	    return medium;
	
    }
	@Override
	public DBObjectList<DataSet> dataSetsFillAll(Device device, int period, long from, long till ) throws DBException
	{
		PreparedStatement stmnt = null;
		DBObjectList<DataSet> list=new DBObjectList<DataSet>();
	
		Connection      connect    = null;
		
		DBConnection dbConnection= null;
	    
		try
		{
			dbConnection=getPoolConnection();
			dbConnection.setRemark("dataSetsFilled");
			connect=dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,c.value,c.type,c.correctedValue,c.CorrectedType,c.channelNr FROM "+
					getSchema()+".dataset d,channeldata c "+
					" Where d.DeviceID=? and period=? and d.datasetid=c.dataSetID"+
					" and Timestamp>? and TimeStamp<=? order by d.deviceid,timestamp,dataSetID,channelnr"
					);
	
			stmnt.setLong(1, device.getid());
			stmnt.setLong(2, period);
			setTime(dbType,stmnt,3,from);
			setTime(dbType,stmnt,4,till);
	
			ResultSet rs =  stmnt.executeQuery();

			DataSet dataSet=null;
			ChannelData channelData=null;

			long dataSetID=0;
			long oldDataSetID=-1;
			int channelNr=0;

			while(rs.next())
			{

				dataSetID=rs.getLong(1);

				// Rows are grouped by dataSetID only. A set is added when the next id appears, and
				// the last one is added after the loop. oldDataSetID starts at -1 so the first row
				// opens a set.
				if(dataSetID != oldDataSetID)
				{
					if( dataSet != null) list.add( dataSet);
					oldDataSetID=dataSetID;

					dataSet=new DataSet(device);
					dataSet.setID(dataSetID);

					dataSet.setTimeStamp(getDBTool().getDATE(rs,2));
					// Period comes from the argument, since the query already filters on it.
					dataSet.setPeriod(period);
					dataSet.setStoreActionUpdate();
				}
				channelNr=rs.getInt(7);
				channelData=dataSet.addChannelData(channelNr);
				channelData.setValue(rs.getDouble(3));
				channelData.setType(rs.getInt(4));
				channelData.setCorrectedValue(rs.getDouble(5));
				channelData.setCorrectedType(rs.getInt(6));
				channelData.setStoreActionUpdate();
			}
			if( dataSet != null) list.add( dataSet);
		}
		catch(Exception se)
		{
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return list;
		
	}
	
	/* (non-Javadoc)
	 * @see frontoffice.Database.DBFactory#dataSetsFillAll(frontoffice.Database.Communication.Device, long, long)
	 */
	@Override
	public DBObjectList<DataSet> dataSetsFillAll ( Device device, long from, long till ) throws DBException
	{
		PreparedStatement stmnt = null;
		DBObjectList<DataSet> list=new DBObjectList<DataSet>();
		
		Connection      connect    = null;
		DBConnection    dbConnection=null;
			    
		try
		{
			dbConnection=getPoolConnection();
			dbConnection.setRemark("dataSetsFilled");
			connect=dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,c.value,c.type,c.correctedValue,c.CorrectedType,c.channelNr,d.period FROM "+
					getSchema()+".dataset d,channeldata c "+
					" Where d.DeviceID=? and d.datasetid=c.dataSetID"+
					" and Timestamp>? and TimeStamp<=? order by d.deviceid,timestamp,dataSetID,channelnr"
					);
	
			stmnt.setLong(1, device.getid());
			setTime(dbType,stmnt,2,from);
			setTime(dbType,stmnt,3,till);
	
			ResultSet rs =  stmnt.executeQuery();
	
			DataSet dataSet=null;
			ChannelData channelData=null;

			long dataSetID=0;
			long oldDataSetID=-1;
			int channelNr=0;
	

			while(rs.next())
			{

				dataSetID=rs.getLong(1);

				if(dataSetID != oldDataSetID)
				{
					if( dataSet != null) list.add( dataSet);
					oldDataSetID=dataSetID;

					dataSet=new DataSet(device);
					dataSet.setID(dataSetID);

					dataSet.setTimeStamp(getDBTool().getDATE(rs,2));
					// Period is read per row here because this query does not filter on it.
					dataSet.setPeriod(rs.getInt("period"));
					dataSet.setStoreActionUpdate();
				}
				channelNr=rs.getInt(7);
				channelData=dataSet.addChannelData(channelNr);
				channelData.setValue(rs.getDouble(3));
				channelData.setType(rs.getInt(4));
				channelData.setCorrectedValue(rs.getDouble(5));
				channelData.setCorrectedType(rs.getInt(6));
				channelData.setStoreActionUpdate();
			}
			if( dataSet != null) list.add( dataSet);
		}
		catch(Exception se)
		{
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return list;
	}

	/* (non-Javadoc)
	 * @see frontoffice.Database.DBFactory#startService(java.lang.String)
	 */
	@Override
	public void startService(String name)
	{
		try
		{
			// Runs "net start" with the given service name. Output is only logged, and failures
			// are printed, not thrown.
			MyProcess p=new MyProcess("net","start",name);
			String t=p.runOnce(10000);	
			FODebug.println("startService "+name+" "+t);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Orders by name, then last name, then city. A later key is compared only when the earlier
	 * ones are equal and o1's value is non-null. A null name on o1 makes the pair compare as
	 * equal. Being static synchronized, only one sort runs at a time across all factories.
	 */
	public static synchronized void sortByNameAndCity(ArrayList<DeviceLocation> list)
	{		
	    Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>()
	        {
	            @Override
	            public int compare(DeviceLocation o1, DeviceLocation o2)
	            {
	                // compare name
	                int result = 0;

	                if(o1.getName() != null)
	                {
	                	result = o1.getName().compareTo(o2.getName());
	                
	                    if (result == 0  && o1.getLastName() != null)
	                    {
	                        // compare last name
	                        result = o1.getLastName().compareTo(o2.getLastName());
	
	                        if (result == 0 && o1.getCity()  != null)
	                        {
	                            // compare city
	                            result = o1.getCity().compareTo(o2.getCity());
	                        }
	                    }
	                
	                }
	                return result;
	            }
	        };
	        
	    Collections.sort(list,myComparator);
	}	
	
	ArrayList<LocationDeviceChannel> locationDeviceChannelList = null;
	Semaphore semaphoreL=new Semaphore(1);
	
	@Override
	public ArrayList<LocationDeviceChannel> locationDeviceChannels() throws Exception
	{
		if(semaphoreL.tryAcquire(3,TimeUnit.MINUTES))
		{
			try
			{
				// Reloads when nothing is cached, a reload was requested, or the last reload is
				// older than 720 minutes (720*60*1000 = 43,200,000 ms, 12 hours). If the permit is
				// not obtained within three minutes, the current list is returned, which can still
				// be null.
				if( (locationDeviceChannelList == null) || isLocationDeviceChannelHasToReload() || locationDeviceChannelsReload < System.currentTimeMillis()-(720*60*1000))
				{
					reloadLocationDeviceChannels(); 
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
			finally
			{
				semaphoreL.release();
			}
		}
		
		return locationDeviceChannelList;
	}

	Semaphore semaphoreLDC=new Semaphore(1);

	@Override
	public ArrayList<LocationDeviceChannel> reloadLocationDeviceChannels() throws Exception
	{
		PreparedStatement stmnt = null;
		Connection      connect    = null;
		DBConnection    dbConnection=null;

		if(semaphoreLDC.tryAcquire(3,TimeUnit.MINUTES))
		{
			try
			{
				reloadLocationDeviceChannelsActive=true;
				listAllLocationDevices = null;
			// The lookup maps are cleared before any row is read, so lookups made during a reload
			// see empty maps until the rows are loaded.
			allDevicesMap.clear();
			allChannelsMap.clear();
			channelRegisterMap.clear();
	
			ArrayList<LocationDeviceChannel> tempLocationDeviceChannelList=new ArrayList<LocationDeviceChannel>();
			DBObjectList<DeviceLocation> tempAllDeviceLocationList = new DBObjectList<DeviceLocation>();
			DBObjectList<DeviceLocation> tempDeviceLocationList = new DBObjectList<DeviceLocation>();
	
			dbConnection=getPoolConnection();
			dbConnection.setRemark("reloadLocationDeviceChannels");
			connect=dbConnection.getConnection();
	
			// Grouping below relies on this ORDER BY: a new location starts only when
			// l_devicelocationid changes, and a new device only when d_deviceid changes.
			stmnt = connect.prepareStatement("SELECT * FROM locationdevicechannel order by l_devicelocationid,d_deviceid");

			ResultSet rs =  stmnt.executeQuery();

			DeviceLocation deviceLocation = null;
			Device device = null;
			Channel channel = null;
			long deviceLocationID=0;
			long oldDeviceLocationID=0;
			long deviceID=0;
			long oldDeviceID=0;
			long channelID=0;
			HashMap<Long,DeviceLocation> map=new HashMap<Long,DeviceLocation>(); // stores all deviceLocationData
			boolean canRead=false;

			LoadDeviceParaThread.setWaitTime(1000);
			while(rs.next())
			{
				deviceLocationID=rs.getLong("l_devicelocationid");
				deviceID=rs.getLong("d_deviceid");
				channelID=rs.getLong("c_channelid");

				if(deviceLocationID != oldDeviceLocationID)
				{
					deviceLocation = new DeviceLocation(this);
					deviceLocation.clearChildList();
					deviceLocation.setResultPrefix("l_");
					deviceLocation.init(rs);
					deviceLocation.initRight();
					deviceLocation.setResultPrefix("");
					
					
					// canRead is taken from a location's first row and applies to all of its rows.
					// Devices and channels of an unreadable location are skipped, but the location
					// itself still goes into map so children can find their parent.
					canRead=deviceLocation.canRead();

					map.put(deviceLocationID, deviceLocation);

					if(canRead) 
					{
						tempAllDeviceLocationList.add(deviceLocation); // store All Groups
						
						if(deviceLocation.getParentID()==0)
						{
							tempDeviceLocationList.add( deviceLocation);
						}
						deviceLocation.clearDeviceList();
					}

				}

				if(canRead )
				{
					// A device or channel id of 0 means the row carries no device or channel; the
					// location row is still used.
					if(deviceID>0)
					{
						if(deviceID != oldDeviceID)
						{
							device = new Device(deviceLocation);
	 						device.clearChannelList();
							device.setResultPrefix("d_");
							device.init(rs);
							device.setResultPrefix("");
							if( device.isToDelete() == false)
							{
								deviceLocation.addDevice( device);
								allDevicesMap.put(device.getID(), device); // for get device by id
	              		  	}
						}

	           		 	// Channels of a device marked for deletion are dropped along with the
	           		 	// device.
	           		 	if(channelID>0 && !device.isToDelete() )
	           		 	{
	           		 		channel = new Channel(device);
	           		 		channel.setResultPrefix("c_");
	           		 		channel.init(rs);
	           		 		channel.setResultPrefix("");
	           		 		
	           		 		device.addChannel( channel);
	           		 		allChannelsMap.put(channel.getID(), channel); // for get channel by id
	           		 		
	               		 	// Only channels with a register above 0 are mapped by register; a
	               		 	// later channel with the same register replaces the earlier one.
	               		 	if(channel.getRegister() > 0)
	               		 	{
	               		 		channelRegisterMap.put(channel.getRegister(), channel);
	               		 	}
	
	           		 		tempLocationDeviceChannelList.add( new LocationDeviceChannel(deviceLocation,device,channel));
	           		 	}

					}
				}
				oldDeviceID=deviceID;
				oldDeviceLocationID=deviceLocationID;
			}
	
			// initialize DeviceLocation tree
			for(DeviceLocation dl: tempAllDeviceLocationList)
			{
				// Parents are looked up in map, which holds every location read, while only
				// readable locations are linked as children.
				if(dl.getParentID()>0)
				{
					deviceLocation=(DeviceLocation)map.get(dl.getParentID());
					dl.setParent(deviceLocation);
					deviceLocation.addChild( dl);
					dl.setDirty(false);
				}
			}            

			// Only the readable top-level locations (parentID 0) are sorted; child lists keep row
			// order.
			sortByNameAndCity(tempDeviceLocationList);
		
			locationDeviceChannelsReload=System.currentTimeMillis();
			// The new lists replace the cached ones only after the whole result set has been read.
			// Readers that already hold an old list keep it unchanged.
			allDeviceLocationList = new DBObjectList<>(tempAllDeviceLocationList);
			deviceLocationList = new DBObjectList<>(tempDeviceLocationList);
			locationDeviceChannelList= new ArrayList<>(tempLocationDeviceChannelList);
			setLocationDeviceChannelHasToReload(false);
			tempLocationDeviceChannelList = null;
			tempAllDeviceLocationList = null;
			tempDeviceLocationList = null;

			System.gc();
			}
			catch(Exception se)
			{
				if( se instanceof SQLSyntaxErrorException)
				{
					FODebug.p(se.getMessage());
				}
				else se.printStackTrace();
			}
			finally
			{
				if(stmnt != null)
				{
					try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
					stmnt = null;
				}
				// - return DBConnection to connectionpool
				freeConnection(dbConnection);
				reloadLocationDeviceChannelsActive=false;
				semaphoreLDC.release();
			}
		}
		return locationDeviceChannelList;
	}	
	
	public static void showMemory()
	{
		Runtime runtime = Runtime.getRuntime();

		long totalMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		long maxMemory = runtime.maxMemory();
		long usedMemory = totalMemory - freeMemory;
		// Heap still available up to the limit. For example, max 4096 MB, total 1024 MB and free
		// 256 MB give 768 MB used and 3328 MB total free. Dividing by 1024*1024 truncates to whole
		// MB.
		long totalFreeMemory = maxMemory - usedMemory;

		System.out.println("Used Memory: " + usedMemory/(1024*1024) + " MB");

		System.out.println("Free Memory (Current Heap): " + freeMemory/(1024*1024)+ " MB");

		System.out.println("Total Free Memory (Max Potential): " + totalFreeMemory/(1024*1024)+" MB");		
	}
	
	/**
	 * Loads the location/device/channel cache twice, with resetAllLists in between, and prints
	 * heap use before and after.
	 */
	public static void main(String[] args) 
	{
		try
		{
			FODebug.init();
			String host="db-host.example";
			String instance="webdb";
			String user="dbuser";
			String password="<password>";
			showMemory();
			DBCallCenter c=DBCallCenter.getCenter(host,instance,user,password);
			DBFactory factory=c.getFactory();
			
			FODebug.println("Factory: "+factory);
			Thread.sleep(10000);
			showMemory();
			FODebug.println("load... ");
			factory.locationDeviceChannels();
			factory.resetAllLists();
			Thread.sleep(10000);
			factory.locationDeviceChannels();
			factory.resetAllLists();
			showMemory();
			Thread.sleep(600000);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
