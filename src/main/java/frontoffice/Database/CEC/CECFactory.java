/*
 * Reads devices, channels and time-stamped readings from a SQL Server logging database through the
 * jTDS driver. The constructor builds the JDBC URL from host, instance string and credentials.
 * connect() loads the driver and opens one shared connection, which getConnection() reopens when
 * it is missing or closed. Every query reuses that connection without closing it. Value rows from
 * an integer table and a float table are merged into one CECData list sorted by second, and a
 * static default instance is created on demand and dropped by reset().
 */
package frontoffice.Database.CEC;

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
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class CECFactory
{
	/**
	 * Created lazily by getGMTCalendar and shared by every timestamp read and write, so all
	 * LogTime values are interpreted at one fixed offset.
	 */
	protected Calendar gmtCalendar=null;
	protected String host = null;
	protected String instance = null;
	protected String driver = null;
	protected String url = null;
	protected String user = null;
	protected String password = null;
	private Connection con = null;
	/**
	 * Cleared by getConnection whenever con is null or closed, which starts its reconnect loop.
	 */
	private boolean connect_ok = true;
	/**
	 * Shared default instance; set only by getDefault with arguments and cleared by reset.
	 */
	static CECFactory factory=null;

	public CECFactory(String host, String instance,String user,String password)
	{
		this.host = host;
		this.instance = instance;
		// oinstance ends up as the database name; the instance field keeps the unsplit argument,
		// because only the parameter is reassigned below.
		String oinstance=instance;
		try{
		  FODebug.println("instance:"+instance);
		  String temp=instance;
      // The text before the first backslash, or else before the first slash, becomes the server
      // instance and the rest the database; a separator at position 0 counts as none. For
      // "INST/DB" the backslash search gives -1 and the slash search 4, so instance becomes "INST"
      // and the database "DB".
      int index=temp.indexOf("\\");
      if (index<=0) index=temp.indexOf("/");
      if (index>0)
      {
        instance=temp.substring(0,index);
        oinstance=temp.substring(index+1);
      }else{
        instance=null;
      }
      driver = "net.sourceforge.jtds.jdbc.Driver";
      // Without an instance the whole string is the database name and port 1433 is fixed. A
      // one-character instance keeps the port, while longer names drop it and pass only instance=,
      // with "test" also getting a backslash after the host.
      if (instance == null)
      {
        url = "jdbc:jtds:sqlserver://" + host + ":1433;User=" +user + ";Password=" + password + ";DatabaseName=" + oinstance;
      }else if (instance.length()<2)
      {
        url = "jdbc:jtds:sqlserver://" + host + ":1433;User=" +user + ";Password=" + password + ";DatabaseName=" + oinstance
        +";instance="+instance;
      }else{
        if (instance.equalsIgnoreCase("test"))
        {
          url = "jdbc:jtds:sqlserver://" + host + "\\;User=" +user + ";Password=" + password + ";DatabaseName=" + oinstance
          +";instance="+instance;
        }else{
          url = "jdbc:jtds:sqlserver://" + host + ";User=" +user + ";Password=" + password + ";DatabaseName=" + oinstance
          +";instance="+instance;
        }
      }
		}catch(Exception e){e.printStackTrace();}
		this.user=user;
    this.password=password;
	}

	public String getHost()
	{return host;}

  public String getInstance()
  {return instance;}

  public String getUser()
  {return user;}

  public String getPassword()
  {return password;}

  static public CECFactory getDefault()
  {
  	return factory;
  }

  /**
   * Closes the current default's shared connection before dropping it, so the next getDefault with
   * arguments builds a fresh factory.
   */
  public static void reset()
  {
    if (factory!=null) factory.close();
    factory=null;
  }

  /**
   * Creates and connects the default only when none exists; later calls return it and ignore their
   * arguments. A failed or throwing connect leaves the default null, so the next call tries again.
   */
  static public CECFactory getDefault(String host, String instance,String user,String password)
  {
  	if (factory==null)
  	{
  		factory=new CECFactory(host,instance,user,password);
  		try
  		{
  			if (!factory.connect()) factory=null;
  		}catch(DBException ex){ex.printStackTrace(); factory=null;}
  	}
  	return factory;
  }
  
  public String getSchema() throws SQLException,DBException
  {
    return "dbo";
  }

  /**
   * Loading the driver class by name registers it with DriverManager before the first connection;
   * a missing class becomes a DBException with the NODRIVER code.
   */
  public boolean connect() throws DBException
  { try {
      Class.forName(driver); //  Registriere JDBC Treiber: Manage JDBC drivers
	} catch(ClassNotFoundException ce) {
	  throw new DBException("No Database-Driver",DBException.NODRIVER);
	} //endtry Registriere JDBC Treiber

	con=getNewConnection();
	if (con!=null) return true;
	return false;
  }

  /**
   * Wraps getConnection with the same error handling; the loop ends after one attempt because
   * count is already 1 when count<1 is tested.
   */
  public Connection getNewConnection() throws DBException
  {
    Connection c=null;
    boolean ok=false;
    int count=0;
	do
	{
		try{
		  count++;
		  c = getConnection(url, user, password);
		  ok=true;
	 }catch(SQLException se){
        c=null;
        if (se.getErrorCode()!=0 && se.getErrorCode()!=17002) FODebug.println("se.getErrorCode():"+se.getErrorCode());
        if (se.getErrorCode()==17002 && count<2) // IO error
        {
          try{Thread.sleep(2000);}catch(Exception exx){}
        }else if (se.getErrorCode()==1033 || se.getErrorCode()==1034)
        {
          try{Thread.sleep(2000);}catch(Exception exx){}
          ok=false;
        }
        else if (se.getErrorCode()!=0)
        {
          se.printStackTrace();
          try{Thread.sleep(2000);}catch(Exception exx){}
          ok=false;
          // the password is masked so it does not end up in logs
          throw new DBException("No connection. Url:"+url.replace(";Password=" + password, ";Password=***")+
          " User:"+user+". Wrong password? ErrorCodeID:"+se.getErrorCode());
        }else{
          try{Thread.sleep(3000*count);}catch(Exception exx){}
          ok=false;
        }
    } //endtry connection
	}while(!ok && count<1);
    return c;
  }

  /**
   * Connects with the url, user and password fields rather than its parameters, making one
   * attempt. On code 17002, 1033 or 1034 it sleeps 2000 ms, and on code 0 it sleeps 3000*count ms;
   * each of these returns null. Any other non-zero code throws a DBException whose message masks
   * the password.
   */
  public Connection getConnection(String url, String user,String password) throws SQLException,DBException
  {
    Connection c=null;
    boolean ok=false;
    int count=0;
	do
	{
		try{
		  count++;
		  c = DriverManager.getConnection(this.url, this.user, this.password);
		  ok=true;
	 }catch(SQLException se){
        c=null;
        if (se.getErrorCode()!=0 && se.getErrorCode()!=17002) FODebug.println("se.getErrorCode():"+se.getErrorCode());
        se.printStackTrace();
        if (se.getErrorCode()==17002 && count<2) // IO error
        {
          try{Thread.sleep(2000);}catch(Exception exx){}
        }else if (se.getErrorCode()==1033 || se.getErrorCode()==1034)
        {
          try{Thread.sleep(2000);}catch(Exception exx){}
          ok=false;
        }
        else if (se.getErrorCode()!=0)
        {
          se.printStackTrace();
          try{Thread.sleep(2000);}catch(Exception exx){}
          ok=false;
          // the password is masked so it does not end up in logs
          throw new DBException("No connection. Url:"+this.url.replace(";Password=" + this.password, ";Password=***")+
          " User:"+this.user+". Wrong password? ErrorCodeID:"+se.getErrorCode());
        }else{
        	try{Thread.sleep(3000*count);}catch(Exception exx){}
          	ok=false;
        }
    } //endtry connection
	}while(!ok && count<1);
    return c;
  }

  /**
   * Reuses con while it is open; otherwise calls getNewConnection up to 100 times, 10 ms apart,
   * until one is open. If every attempt fails, the null or closed connection is returned as is,
   * and a DBException ends the retries at once.
   */
  public Connection getConnection() throws SQLException,DBException
  {
    int i=0;
    if (con==null)
    {connect_ok=false;}
    else if(con.isClosed())
    {connect_ok=false;}

    if (!connect_ok)
    { for(;(!connect_ok) && i < 100; i++)
      {
        con=getNewConnection();
        if (con!=null && !con.isClosed()) connect_ok=true;
        try {Thread.sleep(10); } catch (InterruptedException ie) { }
      }
    }
    return con;
  }

  /**
   * Each distinct non-null Buffer value in Channels becomes one device. On SQLException the rows
   * read so far are returned; only the statement is closed, since the connection is shared.
   */
  public ArrayList<CECDevice> cecDevices() throws Exception
  {
  	PreparedStatement stmnt = null;
  	ArrayList<CECDevice> list = new ArrayList<>();
  	Connection connect = null;

  	String pStmnt = "select distinct buffer from Channels";
  	try{
  		connect = getConnection();
  		stmnt = connect.prepareStatement(pStmnt);
  		ResultSet rs = stmnt.executeQuery();
  		CECDevice device=null;
  		String text=null;
  		while (rs.next())
  		{
  		  text=rs.getString(1);
  		  if (text!=null)
  		  {
        device = new CECDevice(this,text);
        list.add(device);
  		  }
  		}
  	}catch(SQLException se)
      {
  		FODebug.println("stmnt: " + pStmnt);
  		se.printStackTrace();
  		return list;
  	}finally
       {
  		if (stmnt!=null){try{stmnt.close();}catch(Exception exx){exx.printStackTrace();} stmnt=null;}
  	}
  	return list;
  }

  public ArrayList<CECChannel> cecChannels(CECDevice device) throws Exception
  {
  	PreparedStatement stmnt = null;
  	ArrayList<CECChannel> list = new ArrayList<>();
  	Connection connect = null;

  	// LIKE treats the device name as a pattern, so % or _ in a name can match more than one
  	// buffer.
  	String pStmnt = "select distinct Channel,ID from Channels where Buffer like ?";
  	try{
  		connect = getConnection();
  		stmnt = connect.prepareStatement(pStmnt);
  		stmnt.setString(1,device.getName());
  		ResultSet rs = stmnt.executeQuery();
  		CECChannel channel=null;
  		while (rs.next())
  		{
  		  channel = new CECChannel(device,rs.getString(1),rs.getInt(2));
          list.add(channel);
  		}
  	}catch(SQLException se)
      {
  		FODebug.println("stmnt: " + pStmnt);
  		se.printStackTrace();
  		return list;
  	}finally
       {
  		if (stmnt!=null){try{stmnt.close();}catch(Exception exx){exx.printStackTrace();} stmnt=null;}
  	}
  	return list;
  }

  /**
   * Built once with a fixed +01:00 offset, which has no daylight-saving change, and the German
   * locale.
   */
  public Calendar getGMTCalendar()
  {
    if (gmtCalendar==null)
    {
      gmtCalendar=Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY);
    }
    return gmtCalendar;
  }

  /**
   * Reads the column through the shared calendar and returns epoch milliseconds, or 0 when the
   * value is SQL NULL.
   */
  public long getDATE(ResultSet rs,String column) throws SQLException
  {
    long ret=0;
    Timestamp d=rs.getTimestamp(column,getGMTCalendar());
    if (d!=null) ret=d.getTime();
    return ret;
  }

  public long getDATE(ResultSet rs,int index) throws SQLException
  {
    long ret=0;
    Timestamp d=rs.getTimestamp(index,getGMTCalendar());
    if (d!=null) ret=d.getTime();
    return ret;
  }

  /**
   * Collects every integer reading and then every float reading for the channel's ID, then sorts
   * the combined list by second. A time present in both tables yields two entries. The first
   * statement is closed before the variable is reused for the second query.
   */
  public ArrayList<CECData> cecData(CECChannel channel) throws Exception
  {
  	PreparedStatement stmnt = null;
  	ArrayList<CECData> list = new ArrayList<>();
  	Connection connect = null;
  	String pStmnt = "select LogTime,IntValue from IntegerValues where ID = ?  order by LogTime";

  	try{
  		connect = getConnection();
      stmnt = connect.prepareStatement(pStmnt);
      stmnt.setLong(1,channel.getChannelNr());
      ResultSet rs = stmnt.executeQuery();
      CECData data=null;
      while (rs.next())
      {
        data = new CECData(channel, getDATE(rs,1), rs.getDouble(2));
        list.add(data);
      }
      pStmnt = "select LogTime,FloatValue from FloatValues where ID = ?  order by LogTime";
      stmnt.close();
      stmnt = connect.prepareStatement(pStmnt);
      stmnt.setLong(1,channel.getChannelNr());
      rs = stmnt.executeQuery();
      while (rs.next())
      {
        data = new CECData(channel, getDATE(rs,1), rs.getDouble(2));
        list.add(data);
      }
      sortByTime(list);
  	} catch (SQLException se) {
  		FODebug.println("stmnt: " + pStmnt);
  		se.printStackTrace();
  		return list;
  	} finally {
  		if (stmnt != null) {
  			try{stmnt.close();} catch (Exception exx){ exx.printStackTrace();
  												}stmnt = null;
  		}
  	}
  	return list;
  }

  /**
   * Returns readings with from < LogTime <= till, with both bounds in epoch milliseconds at the
   * shared offset. Float rows come first and are indexed by time. An integer row at a new time is
   * added, while one at a known time only replaces a float of 0 with a non-zero value. For
   * example, float 0.0 and integer 5 at the same time give 5, while float 2.5 and integer 5 give
   * 2.5.
   */
  public ArrayList<CECData> cecData(CECChannel channel,long from,long till) throws Exception
  {
  	PreparedStatement stmnt = null;
  	ArrayList<CECData> list = new ArrayList<>();
  	Connection connect = null;
  	String pStmnt = "select LogTime,FloatValue from FloatValues "+
  	  "where ID = ? and LogTime>? and LogTime<=? order by LogTime";
  	try{
  		connect = getConnection();
      stmnt = connect.prepareStatement(pStmnt);
      stmnt.setLong(1,channel.getChannelNr());
      stmnt.setTimestamp(2,new Timestamp(from),getGMTCalendar());
      stmnt.setTimestamp(3,new Timestamp(till),getGMTCalendar());
      ResultSet rs = stmnt.executeQuery();
      HashMap<Long,CECData> map=new HashMap<Long,CECData>();
      CECData data=null;
      long time=0;
      while (rs.next())
      {
        time=getDATE(rs,1);
        data = new CECData(channel, time, rs.getDouble(2));
        list.add(data);
        // If two float rows share a time, the map keeps the later one, but both stay in the list.
        map.put(time, data);
      }
      stmnt.close();
      pStmnt = "select LogTime,IntValue from IntegerValues "+
        "where ID = ? and LogTime>? and LogTime<=? order by LogTime";
      connect = getConnection();
      stmnt = connect.prepareStatement(pStmnt);
      stmnt.setLong(1,channel.getChannelNr());
      stmnt.setTimestamp(2,new Timestamp(from),getGMTCalendar());
      stmnt.setTimestamp(3,new Timestamp(till),getGMTCalendar());
      rs = stmnt.executeQuery();
      double value=0;
      while (rs.next())
      {
        time=getDATE(rs,1);
        value=rs.getDouble(2);
        data = map.get(time);
        if (data==null)
        {
          data = new CECData(channel, time, rs.getDouble(2));
          list.add(data);
        }else{
          // integer value only fills in a missing float value
          if (value!=0 && data.getValue()==0) data.setValue(value);
        }
      }
      sortByTime(list);
  	} catch (SQLException se) {
  		FODebug.println("stmnt: " + pStmnt);
  		se.printStackTrace();
  		return list;
  	} finally {
  		if (stmnt != null) {
  			try{stmnt.close();} catch (Exception exx){ exx.printStackTrace();
  												}stmnt = null;
  		}
  	}
  	return list;
  }

  
  /**
   * Sorts in place by whole seconds. Collections.sort is stable, so readings within one second
   * keep their earlier order, e.g. floats ahead of integers from the ranged query.
   */
  static public synchronized void sortByTime(ArrayList<CECData> list)
  {
  	Comparator<CECData> myComparator = new Comparator<CECData>() {

  		public int compare(CECData o1, CECData o2)
  		{
  			int result=0;
  			result=(o1.getTimeInt() - o2.getTimeInt());
  			return result;
  		}
  	};
  	Collections.sort(list, myComparator);
  }


  /**
   * Closes the shared connection without clearing the field; a later getConnection sees it closed
   * and opens a new one.
   */
  public void close()
  {
  	if (con!=null){
  		try {
  			con.close();
  		} catch (SQLException ex) {
  			ex.printStackTrace();
  		}
  	}
  }


  /**
   * Runs the full device query on every call and returns the first device whose name equals the
   * argument exactly, or null if none does.
   */
  public CECDevice find(String name) throws Exception
  {
		CECDevice d=null;
		for(CECDevice device:cecDevices())
		{
			if (device.getName().equals(name))
			{
				d=device;
				break;
			}
		}
		return d;
  }

  

  /**
   * Connects the default factory and prints every device, each of its channels and each channel's
   * readings.
   */
  public static void main(String[] args)
  {
    FODebug.println("START...");
    CECFactory factory=CECFactory.getDefault("dbserver","SQLINST/LOGDB","user1","password");
    try{

      for(CECDevice d:factory.cecDevices()) {
      	FODebug.println("Device:"+d.getName());
      	for(CECChannel c:d.cecChannels()) {
      		FODebug.println("\tChannel: "+c.getName());
      		for(CECData dd:c.cecData()) {
      			FODebug.println("\t\tData: "+dd);
      		}
      	}
      }
    } catch(Exception ex) {ex.printStackTrace();}
  }
}
