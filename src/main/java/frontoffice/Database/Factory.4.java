package frontoffice.Database;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataChangeHandler;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataPackageValue;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Util.DateTool;
import frontoffice.Util.IPConfig.MyIP;
import frontoffice.Util.MainLogin;
import java.rmi.server.ExportException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Factory extends DBFactory
{
	private Connection con = null;
	
	@Override
	public synchronized boolean isValid()
	{
		boolean ret = false;
		try
		{
			con = getConnection();
		    if(con != null)
			{
		    	// isValid waits up to 10 seconds. When it reports false, a fresh connection is
		    	// fetched and checked.
		    	ret = con.isValid(10);
		    	if(ret == false)
		    	{
		    		con = null;
		    		con = getConnection();
		    		if (con != null)
		    		{
		    			// Called only so a broken connection throws here and the catch below tries
		    			// once more.
		    			con.getAutoCommit();
		    			ret = !con.isClosed();
		    		}
		    	}
			}
		}catch(Exception e) 
		{
			try
			{
				con = null;
    			con = getConnection();
    			if (con != null)
    			{
    				// A failure here is printed and the result stays false.
    				con.getAutoCommit();
    				ret = !con.isClosed();
    			}
			}catch(Exception e1) {e1.printStackTrace();}
		}
		return ret;
	}
	
	public static synchronized boolean isValid(Connection connect)
	{
		boolean ret = false;
		// A null connection is reported as not valid.
		if(connect != null)
		{
			try
			{
				ret =  connect.isValid(10);
			}catch(Exception e) 
			{
				// When isValid throws, the connection counts as valid if getAutoCommit succeeds
				// and it is not closed.
				try
				{
					connect.getAutoCommit();
					ret = ! connect.isClosed();	
				}catch(SQLException e2) {e2.printStackTrace();}
			}
		}
		return ret;
	}
	
	@Override
	public void initTableID() throws Exception
	{
		// Only types 3 and 1 are handled; other types do nothing.
		if(getDBType() == 3)
			initTableIDsMSSQL();
		else if(getDBType() == 1)
			initTableIDsMySql();
	}
	//****************************************************************************
	// MySql

	public void initTableIDsMySql() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "show tables";
		ArrayList<String> tableList = new ArrayList<String>();
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDsMySql");
			stmnt = dbConnection.getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		// Names are read first and the pooled connection freed before the loop, so each table is
		// set up on its own connection; a failing table is logged and the rest still run.
		for(String name:tableList)
		{
			try
			{
				initMySQLTableID(name);
			}catch(Exception e){FODebug.println("Init ID faild for Table: " + name);}
		}			
	}

	public void initMySQLTableID(String tableName) throws Exception
	{ 
		// channeldata, dbkey and logdata are never given a key entry.
		if( !(tableName.equalsIgnoreCase("channeldata") || tableName.equalsIgnoreCase("dbkey") || tableName.equalsIgnoreCase("logdata")))
		{
			long  count = getMaxID(tableName);
			// Unlike the MS SQL path, dbkey gets the max ID itself, not max plus one: max 250
			// gives 1000, max 5000 gives 5000.
			if(count < 1000)
				count = 1000;
			doStatement("update dbkey set id="+count+" where upper(name) like upper('"+tableName+"')");
		}
	}

	//****************************************************************************
	// Microsoft SQL

	public void initTableIDsMSSQL() throws Exception
	{
		PreparedStatement stmnt = null ;
		String sqlStatement = null;
		ArrayList<String> list = new ArrayList<String>();
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDsMSSQL");
			sqlStatement = "select name from sysobjects where type='U'";
			stmnt = dbConnection.getConnection().prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				list.add(rs.getString(1));
			}
		} catch (SQLException se)
		{
	        // The duplicate-key error codes 1062 and 2627 are ignored without output.
	        if ( se.getErrorCode()== 1062 || se.getErrorCode()== 2627){}
			else
			{
				FODebug.println("Statement: " + sqlStatement); 
				se.printStackTrace();
			}
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		for (String name : list)
		{
			// These tables get no IDTABLE entry.
			if (name.equalsIgnoreCase("dtproperties") || name.equalsIgnoreCase("CHANNELDATA") || name.equalsIgnoreCase("LOGDATA") || name.equalsIgnoreCase("IDTABLE"))
			{
				// dont do it
			}
			else
			{
				try
				{
					initTableIDMSSQL(name);
				} catch (Exception e1)
				{
					FODebug.println("Init ID faild for Table: " + name);
				}
			}
		}
	}

	public void initTableIDMSSQL(String name) throws Exception
	{
		PreparedStatement stmnt = null;
		String sqlStatement = null;
		long maxID = 0;
		boolean exists = false;
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDMSSQL1");
			sqlStatement = "select count(*) from web.IDTABLE where NAME like ?";
			stmnt = dbConnection.getConnection().prepareStatement(sqlStatement);
			stmnt.setString(1, name);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next())
			{
				if (rs.getLong(1) > 0)
				{
					exists = true;
				}
			}

		} catch (SQLException se)
		{
	        if ( se.getErrorCode()== 1062 || se.getErrorCode()== 2627){}
			else
			{
				FODebug.println("Statement: " + sqlStatement); 
				se.printStackTrace();
			}
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		// If the count query failed, exists stays false, so an insert is tried instead of an
		// update.
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDMSSQL2");
			sqlStatement = "select max(" + name + "ID) from web." + name;
			stmnt = dbConnection.getConnection().prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next())
			{
				maxID = rs.getLong(1);
			}

		} catch (SQLException se)
		{
			if ( se.getErrorCode()== 1062 || se.getErrorCode()== 2627){}
			else
			{
				FODebug.println("Statement: " + sqlStatement); 
				se.printStackTrace();
			}
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		FODebug.p(name + " = "+maxID+" exists: " + exists);
		if(exists)
		{
			// The stored ID is one above the current max, floored at 1000: max 1499 gives 1500,
			// max 0 or an empty table gives 1000.
			if(maxID < 1000)
				doStatement("update web.IDTABLE set ID=1000 where NAME like '" + name + "'");
			else
				doStatement("update web.IDTABLE set ID="+(maxID+1)+" where NAME like '" + name + "'");
		}else
		{
			if(maxID < 1000)
				doStatement("insert into web.IDTABLE (NAME,ID) VALUES ( '" + name + "',1000)");
			else
				doStatement("insert into web.IDTABLE (NAME,ID) VALUES ( '" + name + "',"+(maxID+1)+")");
		}
	}

	//****************************************************************************
	// Oracle	
	
	public void initTableIDsOracle() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "select table_name from user_tables";
		ArrayList<String> tableList = new ArrayList<String>();
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDsMySql");
			stmnt = dbConnection.getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		for(String name:tableList)
		{
			try
			{
				initSequenceOracle(name);
			}catch(Exception e){FODebug.println("Init ID faild for Table: " + name);}
		}			
	}

	public void initSequenceOracle(String tableName) throws Exception
	{ 
		if( !(tableName.equalsIgnoreCase("channeldata"))  )
		{
			String sequence = "seq"+tableName;
			try
			{
				// The sequence is dropped first so it can be recreated at the new start; error
				// 2289 means there was none. Other SQL errors are printed and non-SQL errors are
				// dropped, and the create still runs.
				doStatement("drop sequence seq"+tableName);
			}catch(Exception ex)
			{
				if(ex instanceof SQLException)
				{
					if(((SQLException)ex).getErrorCode() == 2289)
					{
						// sequence does not exist
					}
					else ex.printStackTrace();
				}
			}
			long  count = getMaxID(tableName);
			if(count < 1000)
				count = 1000;
			// The sequence starts 11 above the floored max ID and steps by 10: max 1234 starts at
			// 1245, then 1255; max 0 starts at 1011.
			doStatement("create sequence "+sequence+" start with " + (count+11) + " increment by 10");
			// Both roles get select on the new sequence, since dropping it removed the earlier
			// grants.
			doStatement("grant select on "+sequence+" to webuser_role");
			doStatement("grant select on "+sequence+" to websystem_role");
		}
	}

	//****************************************************************************

	public long getMaxID(String tableName)
	{
		long ret = 0;
		PreparedStatement stmnt = null;
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getMaxID");
			// The ID column is the table name followed by "ID". An empty table yields SQL NULL,
			// read as 0; any error also returns 0, which callers raise to the 1000 floor.
			String stmntText = "SELECT max("+tableName+"ID) FROM " + tableName;
			stmnt = dbConnection.getConnection().prepareStatement(stmntText);
			ResultSet rs = stmnt.executeQuery();
			if(rs.next())
			{
				ret = rs.getLong(1);
			}
		} catch (Exception se)
		{
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}

	@Override
	public long getRowCount(String tableName)
	{
		long ret = 0;
		PreparedStatement stmnt = null;
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getRowCount");
			// Returns 0 on any error, the same as for an empty table.
			String stmntText = "SELECT count(*) FROM " + tableName;
			stmnt = dbConnection.getConnection().prepareStatement(stmntText);
			ResultSet rs = stmnt.executeQuery();
			if(rs.next())
			{
				ret = rs.getLong(1);
			}
		} catch (Exception se)
		{
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}

	@Override
	public ArrayList<String> tableNames() throws Exception
	{
		// Any type other than 3 is listed with the MySQL query.
		if(getDBType() == 3)
			return tableNamesMSSQL();
		else
			return tableNamesMySql();	
	}

	//****************************************************************************
	// Oracle

	public ArrayList<String> tableNamesOracle() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "select table_name from user_tables order by table_name";
		ArrayList<String> tableList = new ArrayList<String>();
		try
		{
			// Uses the factory's own connection, not the pool, so nothing is freed here; on an SQL
			// error the names read so far are returned.
			stmnt = getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
			return tableList;
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
			return tableList;
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
		}
	}
	//****************************************************************************
	// MySql

	public ArrayList<String> tableNamesMySql() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "show tables";
		ArrayList<String> tableList = new ArrayList<String>();
		try
		{
			stmnt = getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
			return tableList;
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
			return tableList;
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
		}
	}
	//****************************************************************************
	// MicrosoftSQL

	public ArrayList<String> tableNamesMSSQL() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "select name from sysobjects where type='U' order by name";
		ArrayList<String> tableList = new ArrayList<String>();
		try
		{
			stmnt = getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
			return tableList;
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
			return tableList;
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
		}
	}
	//****************************************************************************
	public static DBFactory getFactory(String host,String instance,String user,String password,String currentUser)throws Exception
	{
		Factory factory = null;
		boolean ok = false;
		int x = 0;
		// The factory is constructed up to ten times until one attempt succeeds.
		while(!ok && x++ < 10)
		{
			try
			{
				factory = new Factory(host,instance,user,password);
				ok = true;
			}catch(ExportException e)
			{
				e.printStackTrace();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		boolean cok = false;
		Exception myException = null;
		try
		{
			cok = factory.connect();
		}catch(Exception e)
		{
			myException = e;
		}
		// A failed connect that threw rethrows that exception; a plain false result returns null.
		if(!cok )
		{
			factory = null;
			if(myException != null)
				throw myException;
		}else
		{
		    MainLogin l = MainLogin.getDefault();
			try
			{
			    String ip = MyIP.getDefault().getIP();
			    String name = MyIP.getDefault().getHostName();
			    FODebug.p("IP:"+ip+"  HostName: " + name);
			    if(name == null)
			        name = "localhost";
			    // For the main user, a changed password is stored in MainLogin first.
			    if(currentUser.equalsIgnoreCase(l.getMainUser()))
				{
			    	if (!password.equalsIgnoreCase(l.getMainPassword()))
			    		l.setMainPassword(password);
			    	// On webdb the main user is accepted only for localhost, this machine's name
			    	// or address, a partly matching name, a local address, or when this machine's
			    	// address starts with 192. or 10.; otherwise null is returned.
			    	if(instance.equalsIgnoreCase("webdb"))
			    	{
				    	// the main user may only work on a local or private host
				    	boolean hostValid = false;
				    	if(host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1"))
				    		hostValid = true;
				    	else if(host.equalsIgnoreCase(name) || host.equals(ip))
				    		hostValid = true;
				    	else if(ip.startsWith("192.") || ip.startsWith("10."))
				    		hostValid = true;
				    	else if(name.toUpperCase().indexOf(host.toUpperCase()) >= 0)
				    		hostValid = true;
				    	else if(host.toUpperCase().indexOf(name.toUpperCase()) >= 0)
				    		hostValid = true;
				    	else if(MyIP.getDefault().checkIsLocalIP(host))
				    		hostValid = true;
				    	
				    	if(hostValid == false)
				    	{
						    factory = null;
						    ok = false;
				    	}
			    	}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return factory;
	}
		
//*********************************************************************************************************************

	Semaphore semaphoreDataPackage = new Semaphore(1);
	
	@Override
	public void storeDataPackage(DataPackage dataPackage) throws Exception
	{
	    // Only one storeDataPackage runs at a time; a caller waits up to ten minutes for it and
	    // then gets STORE_TIMEOUT. The add path has its own semaphore, so it can run alongside
	    // this one.
	    if (semaphoreDataPackage.tryAcquire(10, TimeUnit.MINUTES))
		{
        	try
        	{
		    	Device device = null;
		    	if(getDBType() == 3)
		    		device = storeDataPackageMSSql(dataPackage);
		    	else
		    		device = storeDataPackageMySql(dataPackage);
		    	// Channels get the values of the last row only, stamped with that row's time; an
		    	// empty package updates nothing, and channel numbers the device lacks are skipped.
		    	if(device != null && dataPackage.rows().size() > 0)
		    	{
		    		DataPackageRow row = (DataPackageRow) dataPackage.rows().get(dataPackage.rows().size()-1);
		    		long time = row.getTimeStamp();
		    		long firstTime = ((DataPackageRow) dataPackage.rows().get(0)).getTimeStamp();
		    		Channel channel = null;
			    	for(DataPackageValue value:row.values())
			    	{
			    		channel = device.getChannel(value.getChannelNr());
			    		if(channel != null)
			    			channel.updateLastData(time, value.getValue());
			    	}
		    		// Change handlers get the first row's time as the start of the new data, and
		    		// only when it is positive.
		    		if(firstTime > 0)
		    		{
		    			DataChangeHandler.getDefault(this).update(device,firstTime);
		    		}
		    	}
        	}finally
        	{
        		// Released in finally so an exception while storing does not block later callers.
        		semaphoreDataPackage.release();
        	}
		}else
			throw new DBException("Timeout 10min", DBException.STORE_TIMEOUT);
    }
	
//*********************************************************************************************************************

	Semaphore semaphoreDataPackageAdd = new Semaphore(1);
	
	@Override
	public void storeDataPackageAdd(DataPackage dataPackage) throws Exception
	{
	    // Same as storeDataPackage, but through the add store methods and a separate permit.
	    if (semaphoreDataPackageAdd.tryAcquire(10, TimeUnit.MINUTES))
		{
        	try
        	{
    	    	Device device = null;
    	    	if(getDBType() == 3)
    	    		device = storeDataPackageMSSqlAdd(dataPackage);
    	    	else
    	    		device = storeDataPackageMySqlAdd(dataPackage);
		    	if(device != null && dataPackage.rows().size() > 0)
		    	{
		    		DataPackageRow row = (DataPackageRow) dataPackage.rows().get(dataPackage.rows().size()-1);
		    		long time = row.getTimeStamp();
		    		long firstTime = ((DataPackageRow) dataPackage.rows().get(0)).getTimeStamp();
		    		Channel channel = null;
			    	for(DataPackageValue value:row.values())
			    	{
			    		channel = device.getChannel(value.getChannelNr());
			    		if(channel != null)
			    			channel.updateLastData(time, value.getValue());
			    	}
		    		if(firstTime > 0)
		    		{
		    			DataChangeHandler.getDefault(this).update(device,firstTime);
		    		}
		    	}
        	}finally
        	{
        		semaphoreDataPackageAdd.release();
        	}
		}else
			throw new DBException("Timeout 10min", DBException.STORE_TIMEOUT);
    }
	//*********************************************************************************************************************
	public Device storeDataPackageMySql(DataPackage dataPackage) throws Exception
	{
    	PreparedStatement stmnt = null;
    	PreparedStatement stmntB = null;
    	int rowsAffected = 0;
    	Device device = null;
    	String dataSetStmnt = null;
    	String channelDataStmnt = null;
    	Connection connect = null;
    	DBConnection dbConnection = null;
    	try
    	{
    		dbConnection = getPoolConnection();
    		dbConnection.setRemark("storeDataPackageMySql");
    		connect = dbConnection.getConnection();
    		connect.setAutoCommit(false);
		 	device = Device.get(this, dataPackage.getDeviceID());
	    	if(device == null)
	    		device = Device.find(this, dataPackage.getDeviceName());
	    	// Each channel's factor and offset are copied into the package before any row is
	    	// written.
	    	for(Channel channel:device.channels())
	    	{
	    		dataPackage.setFactor(channel.getChannelNr(), channel.getFactor());
	    		dataPackage.setOffset(channel.getChannelNr(), channel.getOffset());
	    	}
	    	dataSetStmnt = "INSERT INTO "+getSchema()+".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
	    	channelDataStmnt = "INSERT INTO "+getSchema()+".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
	    	DBKeyGenerator key = DataSet.getKeyGenerator(this);
	    	long id = 0;
	    	int i = 0;
	    	ArrayList<DataPackageValue> dList = null;
	    	boolean ok = false;
	    	for(DataPackageRow row : dataPackage.rows())
	    	{
    			dList = row.values();
	    		// Rows without values are skipped and take no key.
	    		if(dList.size() > 0)
		    	{
		    		try
		    		{
		    			stmnt = connect.prepareStatement(dataSetStmnt);
		    			// A key is taken before the insert, so a data set skipped as a duplicate
		    			// still uses up one id.
		    			id = key.getNext();
		    			stmnt.setLong(1, id);
		    			// The time stamp is written as GMT text in the pattern yyyy.MM.dd
		    			// HH:mm:ss.
		    			stmnt.setString(2, DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", row.getTimeStamp()));
		    			stmnt.setLong(3, device.getid());
		    			stmnt.setInt(4, row.getPeriod());
		    			stmnt.setInt(5, 0);
		    			try
		    			{
		    				ok = false;
		    				rowsAffected = stmnt.executeUpdate();
		    				ok = true;
		    			}catch(Exception e)
		    			{
		    				// an already stored data set is skipped, other errors are passed on
		    				if( e.getMessage() != null && ( e.getMessage().indexOf("uidataset") > 0 || e.getMessage().indexOf("unique") > 0 )
		    						|| e.getMessage().indexOf("Duplicate") >= 0)
		    					;
		    				else
		    					throw e;
		    			}
		    			stmnt.close();
		    			stmnt = null;
		    			// Channel values are written only when this data set was newly inserted; a
		    			// duplicate data set gets no new channel data.
		    			if(ok)
		    			{
			        		stmntB = connect.prepareStatement(channelDataStmnt);
			        		stmntB.setEscapeProcessing(true);
			        		for(DataPackageValue value:dList)
			    	    	{
			        			// NaN values are left out of the batch, so a channel without a
			        			// reading has no channeldata row.
			        			if(!Double.isNaN(value.getValue()))
			        			{
			        				stmntB.setLong(1, id);
			        				stmntB.setInt(2, value.getChannelNr());
			        				stmntB.setBigDecimal( 3, getBigDeci(value.getValue()));
			        				stmntB.setBigDecimal(4, getBigDeci(value.getCorrectedValue()));
			        				stmntB.setBigDecimal(5, getBigDeci(value.getCorrectedType()));
			        				stmntB.addBatch();
			        			}
			    	    	}
			        		stmntB.executeBatch();
			        		stmntB.close();
		    			}
			        	i++;
			        	// Commits every 900 stored data sets, so 2000 rows commit after 900 and
			        	// 1800, and the last 200 are committed in the finally block; i also counts
			        	// rows skipped as duplicates.
			        	if(i % 900 == 0 )
			        	{
			        		if(!connect.getAutoCommit())
			        			connect.commit();
			        	}
		    		}catch(SQLException ex){
		    			// A failed row is logged and its statements closed; the loop goes on with
		    			// the next row and the rows already stored stay.
		    			ex.printStackTrace();
		    			if (ex.getMessage().toLowerCase().indexOf("duplicate") < 0 && ex.getMessage().toLowerCase().indexOf("uix_dataset") < 0)
		    				ex.printStackTrace();
		    			if(stmnt != null)
		    			{
		    				try{stmnt.close();}catch(Exception e){}
		    			}
		    			if(stmntB != null)
		    			{
		    				try{stmntB.close();}catch(Exception e){}
		    			}
		    		}
		    	}
	    	}
	    	return device;
	    }catch (SQLException e)
	    {
	    	e.printStackTrace();
	    	return device;
	    }finally
	    {
	    	if(connect != null)
	    	{
			    try
			    {
			    	// The final commit runs even after a failed row, so every row stored before or
			    	// after it is kept; a commit failure is discarded.
			    	if(!connect.getAutoCommit())
			    		connect.commit();
			    }catch(Exception e){e = null;}
			    try
			    {
			    	// Auto-commit is restored before the connection goes back to the pool, so the
			    	// next user does not inherit manual transactions.
			    	connect.setAutoCommit(true);
			    }catch(Exception ex){ex.printStackTrace();}
			    freeConnection(dbConnection);
		    	}
		    if(stmnt != null)
	    	{
		    	try
		    	{
		    		stmnt.close();
		    	}catch(Exception ex){ex.printStackTrace();}
	    		stmnt = null;
	    	}
	    }
    }
	
}
