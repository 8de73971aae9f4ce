/*
 * Connects to a SQL Server database through the jTDS driver and reads device tables, their
 * channels and their time-stamped values. The constructor turns host, instance and credentials
 * into a JDBC URL. getDefault keeps one shared factory, but only after it has connected
 * successfully. getConnection reuses a single cached connection and reconnects when it is missing
 * or closed. hexisDevices lists tables, ogpChannels lists the distinct FISVAR values of one table,
 * and the hexisData methods read FISTIME and FISVAL rows for one channel, with every timestamp
 * read and bound through one fixed GMT+01:00 calendar.
 */
package frontoffice.Database.HEXIS;

import frontoffice.Database.DBException;
import frontoffice.Database.FODebug;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

public class HEXISFactory 
{
	/**
	 * Created lazily by getGMTCalendar and shared by every timestamp read and bind.
	 */
	protected Calendar gmtCalendar = null;
	
	protected String host = null;
	protected String instance=null;
	protected String driver = null;
	protected String url = null;
	protected String user = null;
	protected String password = null;
	
	/**
	 * Single connection reused by all queries, which getConnection replaces when it is null or
	 * closed.
	 */
	private Connection con = null;
	/**
	 * Starts true and is only cleared by getConnection when con is null or closed. It becomes true
	 * again once a reconnect yields an open connection.
	 */
	private boolean connect_ok = true;
	
	/**
	 * Shared instance held by getDefault and cleared by reset or by a failed connect.
	 */
	static HEXISFactory factory =null;
    
	public String getSchema() throws SQLException, DBException
	{
		
		return "hexis";
	}
	
//##############################################	
	
	/** 
	 * Builds a connection factory for the HEXIS database.
	 * The instance may be given as "instance\database" or "instance/database".
	 */
	public HEXISFactory(String host, String instance, String user, String password)
	{ 
		this.host=host;
		this.instance=instance;
		// Without a separator the whole instance string is used as the database name.
		String dataBase=instance;
		try
		{
			FODebug.println("instance:"+instance);
			String temp=instance;
			// A backslash at index 0 counts as absent, so a slash is tried next;
			// "SQLINSTANCE/HEXIS" gives instance "SQLINSTANCE" and database "HEXIS". Only the
			// parameter is split, while the field keeps the full string, so getInstance returns it
			// as passed.
			int index=temp.indexOf("\\");
			if (index<=0)
			{
				index=temp.indexOf("/");
			}
			if (index>0)
			{
				instance=temp.substring(0,index);
				dataBase=temp.substring(index+1);
			}
			else
			{
				instance=null;
			}
			driver ="net.sourceforge.jtds.jdbc.Driver";
			// The URL form depends on the instance part. With none, port 1433 is used. A
			// one-character part is added as instance with port 1433. "test" appends a backslash
			// to the host. Any other name is passed as instance without a port.
			if (instance==null)
			{
				url = "jdbc:jtds:sqlserver://"+host+":1433;User=" +user+";Password=" +password+";DatabaseName="+dataBase;
			}
			else if (instance.length()<2)
			{
				url = "jdbc:jtds:sqlserver://"+host+":1433;User=" +user+";Password=" +password+";DatabaseName="+dataBase+";instance="+instance;
			}
			else if (instance.equalsIgnoreCase("test"))
			{
				url = "jdbc:jtds:sqlserver://"+host+"\\;User=" +user+";Password=" +password+";DatabaseName="+dataBase+";instance="+instance;
			}
			else
			{
				url = "jdbc:jtds:sqlserver://"+host+";User=" +user+";Password=" +password+";DatabaseName="+dataBase+";instance="+instance;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The parameter is passed because the password field is only assigned below.
		FODebug.println("url:"+maskedUrl(password));
		
		this.user=user;		
		this.password=password;
	}
	
	/**
	 * Returns the url with the password hidden, for logging
	 */
	private String maskedUrl(String password)
	{
		if (url==null)
			return null;
		return url.replace(";Password="+password+";", ";Password=***;");
	}
	
	public String getHost()
	{
		return host;
	}
	
	public String getInstance()
	{
		return instance;
	}
	
	public String getUser()
	{
		return user;
	}
	
	public String getPassword()
	{
		return password;
	}
		
	public static HEXISFactory getDefault()
	{
		return factory;
	}
	
	/**
	 * Closes the shared connection and drops the instance, so the next getDefault with arguments
	 * builds a new one.
	 */
	public static void reset()
	{
		if (factory!=null)
			factory.close();
		factory=null;
	}
	
	/**
	 * Arguments count only when no instance is cached, and later calls return the cached factory
	 * unchanged. A failed connect, whether by false or by DBException, leaves null, so the next
	 * call tries again.
	 */
	public static HEXISFactory getDefault(String host, String instance, String user, String password)
	{
		
		if(factory == null)
		{
			factory = new HEXISFactory(host, instance, user, password);
			
			try 
			{
				if ( ! factory.connect() ) 
				{
					factory = null;
				}
			}
			catch (DBException ex)
			{
				ex.printStackTrace();		
				factory = null;
			}
		}
		
		return factory;	
	}
//##############################################
	
	public boolean connect() throws DBException
	{
		try 
		{
			Class.forName(driver);
		}
		catch (ClassNotFoundException ce) 
		{
			throw new DBException("No Database-Driver", DBException.NODRIVER);
		}
		
		con = getNewConnection();
		if ( con != null ) 	
			return true;
		else  
			return false;				
	}
	
	/**
	 * The loop condition count < 1 ends after the first pass, so only one attempt is made. Codes
	 * 17002, 1033, 1034 and 0 lead to a pause and a null result. Any other non-zero code throws a
	 * DBException whose message masks the password.
	 */
	public Connection getNewConnection() throws DBException
	{
		Connection c = null; 
		boolean ok = false;
		int count = 0;
		
		do
		{
			try 
			{ 
				count++;
				c = getConnection(url, user, password);
				ok = true;				
			}
			catch (SQLException se)
			{
				c = null;
				if ( se.getErrorCode() != 0 && se.getErrorCode() != 17002 ) 
				FODebug.println("se.getErrorCode():"+ se.getErrorCode()) ;
				if ( se.getErrorCode() == 17002 && count < 2 )
                {
                    // No connection to database available
                    try { Thread.sleep(2000) ; } catch (Exception e) {} 
                }
				else 
				if ( se.getErrorCode() == 1033 || se.getErrorCode() == 1034 )
				{
					// WAIT not so long
					try { Thread.sleep(2000) ; } catch (Exception e) {} 
					ok=false;
				}
                else
                if ( se.getErrorCode() != 0 )
				{
					se.printStackTrace();
					try { Thread.sleep(2000) ; } catch (Exception e) {} 
					ok=false;
					throw new DBException("No connection. Url:"+maskedUrl(password) +" User:"+ user +". Wrong password? ErrorCodeID:"+se.getErrorCode());	
				}				
				else 
				{
					ok=false;
					// WAIT!!
					try { Thread.sleep(3000*count) ; } catch (Exception e) {} 					
				}
			}
		} while ( ! ok && count < 1);
		
		return c;
	}
	
	/**
	 * Uses the url, user and password fields rather than its parameters. It handles SQL errors
	 * itself by the same rules as getNewConnection: a one-pass loop, pauses of 2000 ms (3000 ms
	 * for code 0, since count is 1), null for codes 17002, 1033, 1034 and 0, and a DBException for
	 * any other code.
	 */
	public Connection getConnection(String url, String user, String password) throws SQLException, DBException
	{
		Connection c = null; 
		boolean ok = false;
		int count = 0;
		
		do
		{
			try 
			{ 
				count++;
				c = DriverManager.getConnection(this.url, this.user, this.password);
				ok = true;				
			}
			catch (SQLException se)
			{
				c = null;
				if ( se.getErrorCode() != 0 && se.getErrorCode() != 17002 ) 
				FODebug.println("se.getErrorCode():"+ se.getErrorCode()) ;
				se.printStackTrace();
                if ( se.getErrorCode() == 17002 && count < 2 )
                {
                    // No connection to database available
                    try { Thread.sleep(2000) ; } catch (Exception e) {} 
                }
				else 
				if ( se.getErrorCode() == 1033 || se.getErrorCode() == 1034 )
				{
					// WAIT not so long
					try { Thread.sleep(2000) ; } catch (Exception e) {} 
					ok=false;
				}
                else
                if ( se.getErrorCode() != 0 )
				{
					se.printStackTrace();
					try { Thread.sleep(2000) ; } catch (Exception e) {} 
					ok=false;
					throw new DBException("No connection. Url:"+maskedUrl(this.password) +" User:"+ this.user +". Wrong password? ErrorCodeID:"+se.getErrorCode());	
				}				
				else 
				{
					ok=false;
					// WAIT!!
					try { Thread.sleep(3000*count) ; } catch (Exception e) {} 					
				}
			}
		} while ( ! ok && count < 1);
		
		return c;
	}
//##############################################
	
	
	/**
	 * Returns the current connection, reconnecting if it is missing or closed
	 */
	public Connection getConnection() throws SQLException, DBException
	{
		int i = 0;

		// isClosed is only consulted when con exists, so a null connection does not throw here.
		if ( con == null ) connect_ok = false;

		else
		if ( con.isClosed() ) connect_ok = false;
				
		if ( ! connect_ok )
		{
			// Makes up to 100 attempts with a 10 ms pause each, and every getNewConnection call
			// may wait on its own. A DBException from it leaves the loop. After 100 failures the
			// null or closed connection is returned.
			for ( i=0; ! connect_ok && i < 100; i++ )
			{
				con = getNewConnection();
		
				if ( con != null && ! con.isClosed() ) connect_ok = true;
				
				try { Thread.sleep(10) ; } catch (InterruptedException e) {}
			}
		}
		
		return con;
	}		
	public ArrayList<HEXISDevice> hexisDevices() throws Exception
	{
		PreparedStatement stmnt = null;
		ArrayList<HEXISDevice> list = new ArrayList<HEXISDevice>();
		Connection connect = null;
		// Device tables are user tables (type 'U') whose names start with T_GAL_N.
		String pStmnt = "select name from sysobjects where type='U' and name like 'T_GAL_N%'";
		try 
		{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			
			ResultSet rs = stmnt.executeQuery();
			
			HEXISDevice device = null;
			String text=null;
			while (rs.next())
			{				
				text=rs.getString(1);
				// Rows with a null name are skipped.
				if (text!=null)
				{
					device = new HEXISDevice(this,text);				
					list.add(device);
				}
			}
			// Sorted by the number after "Value" in each name, where names without one count as 0.
			sortByNr(list);
			return list;
		}
		catch (SQLException se)
		{
			FODebug.println("stmnt: " + pStmnt);	
			se.printStackTrace();
		}
		finally 
		{
			// Only the statement is closed, which also closes its result set. The shared
			// connection stays open for later queries.
			if ( stmnt != null ) 
			{
				try { stmnt.close(); }
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				stmnt = null;				
			}
		}
		
		return list;
	}


	/**
	 * Builds a device for any name without checking that the table exists, so errors appear only
	 * when it is queried.
	 */
	public HEXISDevice find(String name)
	{
		return new HEXISDevice(this,name);
	}
	
	public ArrayList<HEXISChannel> ogpChannels(HEXISDevice device) throws Exception
	{
		PreparedStatement stmnt = null;
		ArrayList<HEXISChannel> list = new ArrayList<HEXISChannel>();
		Connection connect = null;
		// A table name cannot be a bind parameter, so the device name goes into the SQL text.
		String pStmnt = "select distinct FISVAR from "+device.getName();
		try 
		{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			
			ResultSet rs = stmnt.executeQuery();
			
			HEXISChannel channel = null;
			// Each distinct FISVAR becomes one channel. The list is left unsorted, and
			// HEXISDevice.hexisChannels sorts it.
			while (rs.next())
			{				
				channel = new HEXISChannel(device,rs.getString(1));
				list.add(channel);
			}
			return list;
		}
		catch (SQLException se)
		{
			FODebug.println("stmnt: " + pStmnt);	
			se.printStackTrace();
		}
		finally 
		{
			if ( stmnt != null ) 
			{
				try { stmnt.close(); }
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				stmnt = null;				
			}
		}
		
		return list;
	}
	
    /**
     * @return the calendar (GMT+01:00) used to read timestamps
     */
    public Calendar getGMTCalendar()
    {
        // A fixed +01:00 offset with no daylight-saving shift, created once and then shared.
        if ( gmtCalendar == null ) 
        {
            gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY);
        }

        return gmtCalendar;       
    }

    
	/**
	 * Reads the column as if it were stored in GMT+01:00 and returns epoch milliseconds. SQL NULL
	 * gives 0.
	 */
	public long getDATE(ResultSet rs, String column) throws SQLException
	{
		long ret=0;
		Timestamp d=rs.getTimestamp(column, getGMTCalendar());
		
		if ( d != null )
		{
			ret=d.getTime();
		}
		
		return ret;
	}
	
	/**
	 * Same as the column-name form, but by 1-based index.
	 */
	public long getDATE(ResultSet rs, int index) throws SQLException
	{
		long ret=0;
		Timestamp d=rs.getTimestamp(index, getGMTCalendar());
		
		if ( d != null )
		{
			ret=d.getTime();
		}
		
		return ret;
	}

	public ArrayList<HEXISData> hexisData(HEXISChannel channel) throws Exception
	{
		PreparedStatement stmnt = null;
		ArrayList<HEXISData> list = new ArrayList<HEXISData>();
		Connection connect = null;
		// FISVAR is bound as a parameter, and rows come in ascending FISTIME order.
		String pStmnt = "select FISTIME,FISVAL from "+channel.getHEXISDevice().getName()+" where FISVAR = ? order by FISTIME";
		try 
		{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			stmnt.setString(1,channel.getName());
			
			ResultSet rs = stmnt.executeQuery();
			
			HEXISData data = null;
			
			while (rs.next())
			{		
				// getDouble turns a SQL NULL value into 0.0.
				data = new HEXISData(channel,getDATE(rs,1),rs.getDouble(2));
				list.add(data);
			}
			return list;
		}
		catch (SQLException se)
		{
			FODebug.println("stmnt: " + pStmnt);	
			se.printStackTrace();
		}
		finally 
		{
			if ( stmnt != null ) 
			{
				try { stmnt.close(); }
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				stmnt = null;				
			}
		}
		
		return list;
	}
	
	public ArrayList<HEXISData> hexisData(HEXISChannel channel, long from, long till) throws Exception
	{
		PreparedStatement stmnt = null;
		ArrayList<HEXISData> list = new ArrayList<HEXISData>();
		Connection connect = null;
		// The window is open at from and closed at till, so from=t and till=t+60000 returns rows
		// after t up to and including t+60000. Back-to-back windows therefore neither repeat nor
		// skip a row.
		String pStmnt = "select FISTIME,FISVAL from "+channel.getHEXISDevice().getName()+" where FISVAR = ? and FISTIME>? and FISTIME<=? order by FISTIME";
		try 
		{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			stmnt.setString(1,channel.getName());
			// The bounds use the same calendar as getDATE, so they compare with stored times in
			// the offset used for reading.
			stmnt.setTimestamp(2, new Timestamp(from), getGMTCalendar());
			stmnt.setTimestamp(3, new Timestamp(till), getGMTCalendar());
			
			ResultSet rs = stmnt.executeQuery();
			
			HEXISData data = null;
			
			while (rs.next())
			{		
				data = new HEXISData(channel,getDATE(rs,1),rs.getDouble(2));
				list.add(data);
			}
			return list;
		}
		catch (SQLException se)
		{
			FODebug.println("stmnt: " + pStmnt);	
			se.printStackTrace();
		}
		finally 
		{
			if ( stmnt != null ) 
			{
				try { stmnt.close(); }
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				stmnt = null;				
			}
		}
		
		return list;
	}

	/**
	 * Sorts ascending by getDeviceNr. The sort is stable, so devices with equal numbers, such as
	 * several giving 0, keep their query order.
	 */
	public static synchronized void sortByNr(ArrayList<HEXISDevice> list)
	{
        Comparator<HEXISDevice> myComparator = new Comparator<HEXISDevice>() 
       {
	          public int compare(HEXISDevice o1, HEXISDevice o2) 
	          {
	        	  int result=0;
	        	  result=o1.getDeviceNr()-o2.getDeviceNr();
                  return result;
	          } // END Compare
       };  //END Comparator()

        Collections.sort(list, myComparator);
	}  //END sortByNr()
	
	/**
	 * Connects through getDefault, then walks every device, channel and data row and prints each.
	 */
	public static void main(String[] args)
	{
		FODebug.println("START...");
		HEXISFactory ogpfactory = HEXISFactory.getDefault("dbserver.example", "SQLINSTANCE/HEXIS", "sa", "<password>");
		try
		{
			//Device
			for (HEXISDevice d:ogpfactory.hexisDevices())
			{
				FODebug.println("Device:" + d.getName()+" Nr.: "+d.getDeviceNr());
				//Channel
				for(HEXISChannel c : d.hexisChannels())
				{
					FODebug.println("\tChannel: "+ c.getName()+" Nr.: "+c.getChannelNr());
					//Data
					for(HEXISData dd:c.hexisData())
					{
						FODebug.println("\t\tData: "+ dd);
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Closes the connection but keeps the reference, so getConnection sees it as closed and opens
	 * a new one.
	 */
	public void close()
	{
		if (con!=null)
		{
			try
			{
				con.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
}
