package frontoffice.Database;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataPackageValue;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Util.DateTool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes measurement data packages into the dataset and channeldata tables and reads them back,
 * with one store variant per database dialect and mode.
 */
public class Factory extends DBFactory
{

	/**
	 * Stores every non-empty row of the package as a new data set with its channel values, and
	 * returns the device the package was matched to.
	 */
	public Device storeDataPackageMSSql(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		ArrayList<DataPackageValue> dList;

		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMSSql");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			// The device is looked up by ID first, and by name only when the ID finds none.
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			// Each channel's factor and offset are put into the package before its rows are read.
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}

			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			int i = 0;
			dList = null;
			ok = false;
			for(DataPackageRow row : dataPackage.rows())
			{
				dList = row.values();
				// Rows without values create no data set and do not count toward the commit
				// interval.
				if(dList.size()>0)
				{
					try
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						// The timestamp is written through a fixed GMT+01:00 calendar, so stored
						// times follow that offset whatever the server zone is.
						stmnt.setTimestamp(2,new Timestamp(row.getTimeStamp()),Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						try
						{
							// ok becomes true only when the insert returns. A skipped duplicate
							// leaves it false, so no channel data is written for that row and its
							// generated key stays unused.
							ok = false;
							rowsAffected = stmnt.executeUpdate();
							ok = true;
						}
						catch(Exception e)
						{
							// an already existing data set is reported and skipped
							if(e.getMessage() != null && (e.getMessage().indexOf("uidataset")>0 || e.getMessage().indexOf("unique")>0 || e.getMessage().indexOf("UIX_DATASET")>0))
							{
								FODebug.println("Error: uidataset");
								FODebug.p("Row: " + DateTool.getTimeString(row.getTimeStamp()) + " " + device.getName());
							}
							else
								throw e;
						}


						stmnt.close();
						stmnt = null;

						if(ok)
						{
							stmntB = connect.prepareStatement(channelDataStmnt);
							stmntB.setEscapeProcessing(true);
							for(Iterator<DataPackageValue> values=dList.iterator();values.hasNext();)
							{
								value = values.next();
								// NaN values are not stored, but a row holding only NaN values
								// still gets its data set.
								if(!Double.isNaN(value.getValue()))
								{
									stmntB.setLong(1,id);
									stmntB.setInt(2,value.getChannelNr());
									stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
									stmntB.setBigDecimal(4,getBigDeci(value.getCorrectedValue()));
									stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedType()));
									stmntB.addBatch();
								}
							}
							stmntB.executeBatch();
							stmntB.close();
						}

						// i counts only non-empty rows that completed without an SQLException.
						// With auto-commit off, every 900th such row commits the work so far.
						i++;
						if(i%900 == 0 && !connect.getAutoCommit())
							connect.commit();
					}
					catch(SQLException ex)
					{
						ex.printStackTrace();
						if(ex.getMessage().toLowerCase().indexOf("duplicate")<0)
							ex.printStackTrace();
						if(stmnt != null)
							try
						{
								stmnt.close();
						}
						catch(Exception e)
						{
						}
						if(stmntB != null)
							try
						{
								stmntB.close();
						}
						catch(Exception e)
						{
						}
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					// Whatever remains uncommitted is committed even when the loop ended by an
					// exception, so a partly stored package is kept rather than rolled back.
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
				}
				try
				{
					// Auto-commit is restored before the connection goes back to the pool, so
					// later users do not inherit manual commit.
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Merges into existing data sets. A row whose minute-rounded time matches a stored data set
	 * reuses its ID and only adds channels that are not yet stored.
	 */
	public Device storeDataPackageMySqlAdd(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean added,ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		DataSet d,dataSet;
		HashMap<Long,DataSet> map;

		map = new HashMap<Long,DataSet>();
		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMySqlAdd");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}
			// Existing data sets are loaded from 1000 ms before the earliest row up to the latest,
			// keyed by minute-rounded time. Two sets in the same minute leave only the later one
			// in the map.
			for(Iterator<DataSet> ds = device.dataSetsFillAll(dataPackage.getMinTime()-1000,dataPackage.getMaxTime()).iterator(); ds.hasNext();)
			{
				d = ds.next();
				map.put(d.getTimeRoundMin(),d);
			}
			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,Type,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			dataSet = null;
			int i = 0;
			for(DataPackageRow row : dataPackage.rows())
			{
				i++;
				try
				{
					dataSet = map.get(row.getTimeRoundMin());
					if(dataSet == null)
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						// MySQL gets the time as a GMT string in yyyy.MM.dd HH:mm:ss form instead
						// of a Timestamp.
						stmnt.setString(2,DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", row.getTimeStamp()));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
						stmnt = null;
					}
					else id = dataSet.getid();
					{
						// This block is not part of the else. It runs for new and existing data
						// sets alike, with id holding either the fresh key or the stored one.
						stmntB = connect.prepareStatement(channelDataStmnt);
						stmntB.setEscapeProcessing(true);
						ok = true;
						added = false;
						for(Iterator<DataPackageValue> values=row.values().iterator();values.hasNext();)
						{
							value = values.next();
							// channels already stored for an existing data set are skipped
							if(dataSet != null)
							{
								ok = true;
								for(Iterator<ChannelData> chds=dataSet.channelDatas().iterator();chds.hasNext();)
								{
									ChannelData cd = chds.next();
									if(cd.getChannelNr() == value.getChannelNr())
									{
										ok = false;
										break;
									}
								}
							}
							else
								ok = true;
							// For a new data set every non-NaN value is written. For an existing
							// one, a channel already present in its channel data is skipped.
							if(!Double.isNaN(value.getValue()) && ok)
							{
								stmntB.setLong(1,id);
								stmntB.setInt(2,value.getChannelNr());
								stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
								stmntB.setBigDecimal(4,getBigDeci(value.getType()));
								stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedValue()));
								stmntB.setBigDecimal(6,getBigDeci(value.getCorrectedType()));
								stmntB.addBatch();
								added = true;
							}

						}
						// The batch runs only when at least one value was added.
						if(added)
							stmntB.executeBatch();
						stmntB.close();
					}
					// i was already raised at the start of the row, so it rises by two per
					// completed row and the commit falls about every 450 rows.
					i++;
					if(i%900 == 0 && !connect.getAutoCommit())
						connect.commit();
				}
				catch(SQLException ex)
				{
					// Duplicate-entry errors are not printed, others are. The row is skipped
					// either way.
					if(ex.getMessage().indexOf("Duplicate entry")<0)
						ex.printStackTrace();
					if(stmnt != null)
						try
					{
							stmnt.close();
					}
					catch(Exception e)
					{
					}
					if(stmntB != null)
						try
					{
							stmntB.close();
					}
					catch(Exception e)
					{
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Same merge as the MySQL variant, but with the GMT+01:00 Timestamp and without the Type
	 * column.
	 */
	public Device storeDataPackageMSSqlAdd(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean added,ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		DataSet d,dataSet;
		HashMap<Long,DataSet> map;

		map = new HashMap<Long,DataSet>();
		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMSSqlAdd");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}
			for(Iterator<DataSet> ds = device.dataSetsFillAll(dataPackage.getMinTime()-1000,dataPackage.getMaxTime()).iterator(); ds.hasNext();)
			{
				d = ds.next();
				map.put(d.getTimeRoundMin(),d);
			}
			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			dataSet = null;
			int i = 0;
			for(DataPackageRow row : dataPackage.rows())
			{
				i++;
				try
				{
					dataSet = map.get(row.getTimeRoundMin());
					if(dataSet == null)
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						stmnt.setTimestamp(2,new Timestamp(row.getTimeStamp()),Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
						stmnt = null;
					}
					else id = dataSet.getid();
					{
						stmntB = connect.prepareStatement(channelDataStmnt);
						stmntB.setEscapeProcessing(true);
						ok = true;
						added = false;
						for(Iterator<DataPackageValue> values=row.values().iterator();values.hasNext();)
						{
							value = values.next();
							// channels already stored for an existing data set are skipped
							if(dataSet != null)
							{
								ok = true;
								for(Iterator<ChannelData> chds=dataSet.channelDatas().iterator();chds.hasNext();)
								{
									ChannelData cd = chds.next();
									if(cd.getChannelNr() == value.getChannelNr())
									{
										ok = false;
										break;
									}
								}
							}
							else
								ok = true;
							if(!Double.isNaN(value.getValue()) && ok)
							{
								stmntB.setLong(1,id);
								stmntB.setInt(2,value.getChannelNr());
								stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
								stmntB.setBigDecimal(4,getBigDeci(value.getCorrectedValue()));
								stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedType()));
								stmntB.addBatch();
								added = true;
							}

						}
						if(added)
							stmntB.executeBatch();
						stmntB.close();
					}
					i++;
					if(i%900 == 0 && !connect.getAutoCommit())
						connect.commit();
				}
				catch(SQLException ex)
				{
					if(ex.getMessage().indexOf("Duplicate entry")<0)
						ex.printStackTrace();
					if(stmnt != null)
						try
					{
							stmnt.close();
					}
					catch(Exception e)
					{
					}
					if(stmntB != null)
						try
					{
							stmntB.close();
					}
					catch(Exception e)
					{
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Merge variant that matches existing data sets by exact timestamp instead of minute-rounded
	 * time, so a row a few seconds off gets a data set of its own.
	 */
	public Device storeDataPackageMySqlAdd1(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		DataSet d,dataSet;
		HashMap<Long,DataSet> map;

		map = new HashMap<Long,DataSet>();
		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMySqlAdd1");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}
			for(Iterator<DataSet> ds = device.dataSetsFillAll(dataPackage.getMinTime()-1000,dataPackage.getMaxTime()).iterator(); ds.hasNext();)
			{
				d = ds.next();
				map.put(d.getTimeStamp(),d);
			}
			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			dataSet = null;
			int i = 0;
			for(DataPackageRow row : dataPackage.rows())
			{
				i++;
				try
				{
					dataSet = map.get(row.getTimeStamp());
					if(dataSet == null)
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						stmnt.setString(2,DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", row.getTimeStamp()));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
					}
					else id = dataSet.getid();
					stmntB = connect.prepareStatement(channelDataStmnt);
					stmntB.setEscapeProcessing(true);
					ok = true;
					for(Iterator<DataPackageValue> values=row.values().iterator();values.hasNext();)
					{
						value = values.next();
						// channels already stored for an existing data set are skipped
						if(dataSet != null)
						{
							ok = true;
							for(Iterator<ChannelData> chds=dataSet.channelDatas().iterator();chds.hasNext();)
							{
								ChannelData cd = chds.next();
								if(cd.getChannelNr() == value.getChannelNr())
								{
									ok = false;
									break;
								}
							}
						}
						else
							ok = true;
						if(!Double.isNaN(value.getValue()) && ok)
						{
							stmntB.setLong(1,id);
							stmntB.setInt(2,value.getChannelNr());
							stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
							stmntB.setBigDecimal(4,getBigDeci(value.getCorrectedValue()));
							stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedType()));
							stmntB.addBatch();
						}
					}
					// Here the batch is executed even when no value was added.
					stmntB.executeBatch();
					stmntB.close();
					i++;
					if(i%900 == 0 && !connect.getAutoCommit())
						connect.commit();
				}
				catch(SQLException ex)
				{
					if(ex.getMessage().indexOf("Duplicate entry")<0)
						ex.printStackTrace();
					if(stmnt != null)
						try
					{
							stmnt.close();
					}
					catch(Exception e)
					{
					}
					if(stmntB != null)
						try
					{
							stmntB.close();
					}
					catch(Exception e)
					{
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Reads the values of one device and period with from < timestamp <= till, building one row
	 * per distinct timestamp.
	 */
	@Override
	public DataPackage getDataPackage(Device device,int period,long from,long till) throws Exception
	{
		DataPackage p = DataPackage.create(device);
		p.setPeriod(period);
		// Ordering by time and then channel is needed: a new row starts whenever the time changes,
		// and channel gaps are filled in sequence.
		String st = "SELECT d.timestamp,c.channelnr,c.value FROM " + getSchema() + ".dataset d,channeldata c Where DeviceID=? " +
		"and d.datasetid=c.dataSetID and period=?  and Timestamp>? and TimeStamp<=? order by timestamp,channelNr";
		PreparedStatement stmnt = null;
		ResultSet rs;
		Connection connect = null;
		DBConnection dbConnection = null;
		long oldTime = 0,time = 0;
		DataPackageRow row = null;
		int curChannel = 0,channelNr = 0;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getDataPackage " + device.getName());
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(st);
			stmnt.setObject(1,Long.valueOf(device.getid()));
			stmnt.setInt(2,period);
			setTime(dbType,stmnt,3,from);
			setTime(dbType,stmnt,4,till);
			rs = stmnt.executeQuery();
			while(rs.next())
			{
				time = getDBTool().getDATE(rs,"TimeStamp");
				if(oldTime != time)
				{
					row = p.createRow(time);
					curChannel = 1;
				}
				// With channels 1 and 4 stored at one time, the row gets 1, 2 = 0, 3 = 0, 4.
				// Channels after the last returned one are not padded.
				channelNr = rs.getInt("ChannelNr");
				// missing channels before this one are filled with 0
				for(int i = curChannel;i < channelNr;i++)
					row.addValue(i,new Double(0.0).doubleValue());
				row.addValue(channelNr,new Double(rs.getDouble("Value")).doubleValue());
				curChannel = channelNr + 1;
				oldTime = time;
			}
		}
		catch(SQLException se)
		{
			// On an SQL error the statement is printed, and the package is returned with the rows
			// read so far.
			FODebug.println("stmnt: " + st);
			se.printStackTrace();
		}
		finally
		{
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return p;
	}

}
