/*
 * Reads measurement rows from an SQL Server database through the jTDS driver and builds FC4Device,
 * FC4Channel and FC4Data objects from them. getDefault(host, instance, user, password) creates one
 * shared factory and connects it. The query methods then borrow a single shared connection from
 * getConnection(), which reopens it when it is null or closed. Data goes from the device list to a
 * channel list per device and on to timestamped values per channel. Each query closes its own
 * statement but leaves the connection open until close() or reset().
 */
package frontoffice.Database.FC4;

import frontoffice.Database.DBException;
import frontoffice.Database.FODebug;

import java.sql.Connection;
import java.sql.Date;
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

public class FC4Factory {
	//-----------------------------------------------------
	protected Calendar gmtCalendar = null;
	protected String host = null;
	protected String instance = null;
	protected String driver = null;
	/**
	 * Built once in the constructor and carries the password in clear text, which is why the
	 * connection errors mask it.
	 */
	protected String url = null;
	protected String user = null;
	protected String password = null;
	//-----------------------------------------------------
	private Connection con=null;
	/**
	 * Set to false by getConnection() when con is null or closed, and set to true again once a new
	 * connection is open.
	 */
	private boolean connect_ok=true;
	//-----------------------------------------------------
	static FC4Factory factory = null;

	//-----------------------------------------------------
	public FC4Factory(String host, String instance, String user, String password){
		this.host = host;
		this.instance = instance;
		// The field keeps the caller's full instance string, and only the local parameter is split
		// below, so getInstance returns e.g. "SRV/DB" unsplit.
		String dataBase = instance;
		try{
			FODebug.println("instance:"+instance);
			String temp = instance;
			// A backslash is tried first, then a slash, and index 0 counts as not found. E.g.
			// "SRV/DB" gives instance "SRV" and database "DB", while "DB" leaves instance null and
			// uses the whole string as the database.
			int index = temp.indexOf("\\");
			if (index <= 0){
				index = temp.indexOf("/");
			}
			if (index > 0){
				instance = temp.substring(0, index);
				dataBase = temp.substring(index+1);
			}else{
				instance = null;
			}
			driver = "net.sourceforge.jtds.jdbc.Driver";
			// There are four URL shapes. No instance uses port 1433. A one-character instance is
			// added to the port-1433 URL. "test" in any case appends a backslash to the host. Any
			// other instance drops the port and names the instance.
			if (instance == null){
				url = "jdbc:jtds:sqlserver://"+host+":1433;User="+user+";Password="+password+";DatabaseName="+dataBase;
			}else if (instance.length() < 2){
				url = "jdbc:jtds:sqlserver://"+host+":1433;User="+user+";Password="+password+";DatabaseName="+dataBase+";instance="+instance;
			}else if (instance.equalsIgnoreCase("test")){
				url = "jdbc:jtds:sqlserver://"+host+"\\"+";User="+user+";Password="+password+";DatabaseName="+dataBase+";instance="+instance;
			}else{
				url = "jdbc:jtds:sqlserver://"+host+";User="+user+";Password="+password+";DatabaseName="+dataBase+";instance="+instance;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		this.user = user;
		this.password = password;
	}
	//-----------------------------------------------------
	public String getHost(){
		return host;
	}

	//-----------------------------------------------------
	public String getInstance(){
		return instance;
	}

	//-----------------------------------------------------
	public String getUser() {
		return user;
	}

	//-----------------------------------------------------
	public String getPassword() {
		return password;
	}

	//-----------------------------------------------------
	public static FC4Factory getDefault(){
		return factory;
	}

	//-----------------------------------------------------
	public static void reset(){
		// Closes the shared connection before dropping the instance, so the next getDefault(host,
		// ...) builds and connects a new one.
		if (factory != null){
			factory.close();
		}
		factory = null;
	}

	//-----------------------------------------------------
	public static FC4Factory getDefault(String host, String instance, String user, String password){
		// The arguments are used only while no instance exists, and later calls return the
		// existing one unchanged. A false connect() or a DBException leaves the field null, so the
		// caller gets null and a later call tries again.
		if (factory == null){
			factory = new FC4Factory(host,instance,user,password);
			try {
				if (factory.connect() == false){
					factory = null;
				}
			} catch (DBException ex) {
				ex.printStackTrace();
				factory = null;
			}
		}
		return factory;
	}

	//-----------------------------------------------------
	public String getSchema() throws SQLException, DBException{
		return "hexis";
	}

	//-----------------------------------------------------
	public boolean connect() throws DBException{
		try{
			// Loads the jTDS driver class by name; if it is not on the classpath, a DBException
			// with NODRIVER is thrown and con is not touched.
			Class.forName(driver);
		}catch(ClassNotFoundException ce){
			throw new DBException("No Database-Driver",DBException.NODRIVER);
		}
		// Success means getNewConnection returned a connection; it returns null for the failures
		// it does not throw on.
		con=getNewConnection();
		if(con!=null){
			return true;
		}else{
			return false;
		}
	}
	
	//-----------------------------------------------------
    public Connection getNewConnection() throws  DBException {
        Connection c = null;
        boolean ok = false;
        int count = 0;
        // The condition count < 1 is false after the first pass, so a single attempt is made.
        do {
            try {
                count++;
                c = this.getConnection(this.url, this.user, this.password);
                ok = true;
            }
            catch (SQLException se) {
                c = null;
                if (se.getErrorCode() != 0 && se.getErrorCode() != 17002) {
                    FODebug.println("se.getErrorCode():"+se.getErrorCode());
                }
                // On one pass, error code 17002 and codes 1033/1034 only cause a 2 s pause before
                // null is returned. Any other nonzero code is thrown as a DBException. Code 0
                // pauses 3000*count ms, i.e. 3 s.
                if (se.getErrorCode() == 17002 && count < 2) {
                    try {
                        Thread.sleep(2000L);
                    }
                    catch (Exception ex) {}
                }
                else if (se.getErrorCode() == 1033 || se.getErrorCode() == 1034) {
                    try {
                        Thread.sleep(2000L);
                    }
                    catch (Exception ex) {}
                    ok = false;
                }
                else {
                    if (se.getErrorCode() != 0) {
                        se.printStackTrace();
                        try {
                            Thread.sleep(2000L);
                        }
                        catch (Exception ex2) {}
                        ok = false;
                        // the url carries the password, so it is masked in the message
                        throw new DBException("No connection. Url:" + this.url.replaceAll("Password=[^;]*", "Password=***") + " User:" + this.user + ". Wrong password? ErrorCodeID:" + se.getErrorCode());
                    }
                    try {
                        Thread.sleep(3000 * count);
                    }
                    catch (Exception ex3) {}
                    ok = false;
                }
            }
        } while (!ok && count < 1);
        return c;
    }

	//-----------------------------------------------------
    public Connection getConnection(final String url, final String user, final String password) throws SQLException, DBException {
        Connection c = null;
        boolean ok = false;
        int count = 0;
        // Same single-attempt pattern as getNewConnection, except that every SQLException's stack
        // trace is printed before its error code is checked; on the paths that do not throw, the
        // result is null.
        do {
            try {
                ++count;
                c = DriverManager.getConnection(this.url, this.user, this.password);
                ok = true;
            }
            catch (SQLException se) {
                c = null;
                if (se.getErrorCode() != 0 && se.getErrorCode() != 17002) {
                    FODebug.println("se.getErrorCode():" + se.getErrorCode());
                }
                se.printStackTrace();
                if (se.getErrorCode() == 17002 && count < 2) {
                    try {
                        Thread.sleep(2000L);
                    }
                    catch (Exception ex) {}
                }
                else if (se.getErrorCode() == 1033 || se.getErrorCode() == 1034) {
                    try {
                        Thread.sleep(2000L);
                    }
                    catch (Exception ex2) {}
                    ok = false;
                }
                else {
                    if (se.getErrorCode() != 0) {
                        se.printStackTrace();
                        try {
                            Thread.sleep(2000L);
                        }
                        catch (Exception ex4) {}
                        ok = false;
                        // the url carries the password, so it is masked in the message
                        throw new DBException("No connection. Url:" + this.url.replaceAll("Password=[^;]*", "Password=***") + " User:" + this.user + ". Wrong password? ErrorCodeID:" + se.getErrorCode());
                    }
                    try {
                        Thread.sleep(3000 * count);
                    }
                    catch (Exception ex3) {}
                    ok = false;
                }
            }
        } while (!ok && count < 1);
        return c;
    }

	//-----------------------------------------------------
	public Connection getConnection() throws  SQLException, DBException{
		int i=0;
		// Reuses con while it is open. Otherwise getNewConnection is called up to 100 times with a
		// 10 ms pause between tries, and con is returned even if it is still null. A DBException
		// from getNewConnection ends the loop at once.
		if(con==null){
			connect_ok=false;
		}else if(con.isClosed()){
			connect_ok=false;
		}
		// Worked bound: if every try fails with error code 0, each costs the 3 s pause plus 10 ms,
		// so 100 tries take about 301 s.
		while(connect_ok!=true&&i<100){
			con=getNewConnection();
			if(con!=null&&con.isClosed()!=true){
				connect_ok=true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
			}
			i++;
		}
		return con;
	}
	
	//-----------------------------------------------------
	public ArrayList<FC4Device> fc4Devices() throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<FC4Device> list = new ArrayList<FC4Device>();
		Connection connect = null;
		// Each distinct non-null device id becomes an FC4Device bound to table Messwert. An
		// SQLException is printed, and the rows read so far are returned instead of an exception.
		// Closing the statement in finally also closes its ResultSet.
		String pStmnt = "select distinct Geräteid from Messwert";
		try{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			ResultSet rs = stmnt.executeQuery();
			FC4Device device = null;
			String text = null;
			while(rs.next()){
				text = rs.getString(1);
				if (text != null){
					device = new FC4Device(this, text, "Messwert");
					list.add(device);
				}
			}
		}
		catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
			se.printStackTrace();
		}finally{
			if (stmnt != null){
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}
		return list;
	}

	//-----------------------------------------------------
	public ArrayList<FC4Channel> fc4Channels(FC4Device device) throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<FC4Channel> list = new ArrayList<FC4Channel>();
		Connection connect = null;
		// The device's table name is concatenated into the SQL. The device name is bound to a LIKE
		// pattern, so % or _ in it act as wildcards.
		String pStmnt = "select distinct Prozessvariable from " + device.getTableName() + " where Geräteid like ?";
		try{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			stmnt.setString(1, device.getName());
			ResultSet rs = stmnt.executeQuery();
			FC4Channel channel = null;
			while(rs.next()){
				channel = new FC4Channel(device, rs.getString(1));
				list.add(channel);
			}
		}
		catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
			se.printStackTrace();
		}finally{
			if (stmnt != null){
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}
		return list;
	}

    //-----------------------------------------------------
    public  Calendar getGMTCalendar() {
    	if (gmtCalendar == null){
    		// A fixed GMT+01:00 zone has no daylight-saving shift, so timestamps are read and
    		// bound as +01:00 all year.
    		gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY);
    	}
		return gmtCalendar;
	}

    //-----------------------------------------------------
    public long getDATE(ResultSet rs, String column) throws SQLException {
    	// Reads the column as a timestamp in the +01:00 calendar and returns epoch milliseconds;
    	// SQL NULL gives 0.
    	long ret = 0;
    	Timestamp d = rs.getTimestamp(column, getGMTCalendar());
		if (d != null){ 
			ret = d.getTime(); 
		}
    	return ret;
    }
    //-----------------------------------------------------
    public long getDATE(ResultSet rs, int index) throws SQLException {
    	long ret = 0;
    	Timestamp d = rs.getTimestamp(index, getGMTCalendar());
		if (d != null){ 
			ret = d.getTime(); 
		}
    	return ret;
    }

	//-----------------------------------------------------
	public ArrayList<FC4Data> fc4Data(FC4Channel channel) throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<FC4Data> list = new ArrayList<FC4Data>();
		Connection connect = null;
		// Returns every row for this channel and device in ascending Zeitstempel order. Unlike
		// fc4Channels, the device id is matched with = rather than LIKE. An SQLException is
		// printed, and a partial or empty list is returned.
		String pStmnt = "select Zeitstempel,WertFloat from " + channel.getFC4Device().getTableName() + " where Prozessvariable = ? and GeräteID=? order by Zeitstempel";
		try{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			stmnt.setString(1, channel.getName());
			stmnt.setString(2, channel.getFC4Device().getName());
			ResultSet rs = stmnt.executeQuery();
			FC4Data data = null;
			while(rs.next()){
				data = new FC4Data(channel, getDATE(rs,1), rs.getDouble(2));
				list.add(data);
			}
		}
		catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
			se.printStackTrace();
		}finally{
			if (stmnt != null){
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}
		return list;
	}

	//-----------------------------------------------------
	public ArrayList<FC4Data> fc4Data(FC4Channel channel, long from, long till) throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<FC4Data> list = new ArrayList<FC4Data>();
		Connection connect = null;
	    // The range is open at from and closed at till. With from=1000 and till=2000, a row
	    // stamped 1000 is skipped and one stamped 2000 is kept, so back-to-back windows that share
	    // a bound return each row once.
	    String pStmnt = "select Zeitstempel,WertFloat from " + channel.getFC4Device().getTableName() + " where Prozessvariable = ? and GeräteID=? and Zeitstempel>? and Zeitstempel<=? order by Zeitstempel";
		try{
			connect = getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			stmnt.setString(1, channel.getName());
			stmnt.setString(2, channel.getFC4Device().getName());
			// Bound with the same +01:00 Calendar that is used when reading.
			stmnt.setTimestamp(3, new Timestamp(from), getGMTCalendar());
			stmnt.setTimestamp(4, new Timestamp(till), getGMTCalendar());
			ResultSet rs = stmnt.executeQuery();
			FC4Data data = null;
			while(rs.next()){
				data = new FC4Data(channel, getDATE(rs,1), rs.getDouble(2));
				list.add(data);
			}
		}
		catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
			se.printStackTrace();
		}finally{
			if (stmnt != null){
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}
		return list;
	}

	//-----------------------------------------------------
	public static synchronized void sortByNr(
			ArrayList<FC4Device> list) {
    		Comparator<FC4Device> myComparator = new Comparator<FC4Device>(){
    			@Override
    			public int compare(FC4Device o1, FC4Device o2)
    			{
    				int result = 0;
	                // Orders devices by the number getDeviceNr parses from each name. Devices
	                // without a number all compare as 0, and because Collections.sort is stable
	                // they keep their relative order.
	                result = o1.getDeviceNr()- o2.getDeviceNr();
    				return result;
    			}
    		};
    		Collections.sort(list,myComparator);
	}

	//-----------------------------------------------------
	public void close() {
		// The connection is closed but con keeps the reference, so getConnection() sees isClosed()
		// and opens a new one.
		if (con != null){
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	//-----------------------------------------------------
	public long executeInsert() throws Exception{
		String sqlStatement = null;
		PreparedStatement stmnt = null;
		int rowsAffected = 0;
		long ret = 0;
		try{
			// Writes 19 fixed rows (i = 1..19) for device FC4DEMS1, each with value i×π (3.14159
			// for i = 1), quality "good", error code 0 and java.sql.Date stamps of now and now + 1
			// s.
			sqlStatement = "insert into Messwert (Prozessvariable,WertFloat,Datentyp,Zeitstempel,GeräteID,ZeitstempelInsert,Qualität,Fehlercode) " +
			"values (?,?,?,?,? ,?,?,0)";
			Connection con = getConnection();
			stmnt = con.prepareStatement(sqlStatement);
			for(int i = 1;i < 20; i++){
				stmnt.setString(1,"FC1/MTMP"+i+".v.Channel");
				stmnt.setDouble(2,i*Math.PI);
				stmnt.setString(3,"float32");
				stmnt.setDate(4,new Date(System.currentTimeMillis()));
				stmnt.setString(5,"FC4DEMS1");
				stmnt.setDate(6,new Date(System.currentTimeMillis()+1000));
				stmnt.setString(7,"good");
				rowsAffected = stmnt.executeUpdate();
			}
		}catch(SQLException e){
			// A duplicate key, found by error code or by a "Duplicate entry" message, is rethrown
			// as DBException UNIQUE with the SQL text appended; any other error is rethrown as
			// UNKNOWN.
			if (e.getErrorCode() == DBException.UNIQUE
					|| (e.getMessage().indexOf("Duplicate entry") >= 0)) {
				throw new DBException(e.getMessage() + "\n"
						+ sqlStatement, DBException.UNIQUE);				
			} else {
				e.printStackTrace();
				throw new DBException(e.getMessage() + "\n"
						+ sqlStatement, DBException.UNKNOWN);
			}
		}finally{
			if (stmnt != null){
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}
		return ret;
	}

	//-----------------------------------------------------
	public FC4Device find(String name) throws Exception {
		FC4Device d = null;
		// Runs the full device query on every call and returns the first exact name match, or null
		// when none matches or name is null.
		for(FC4Device device: fc4Devices()){
			if (device.getName().equals(name)){
				d = device;
				break;
			}
		}
		return d;
	}

	//-----------------------------------------------------
	public static void main(String[] args) {
		FODebug.println("START...");
		// Prints each device with its number, then each of its channels and each data row. If
		// getDefault returns null, the resulting NullPointerException is caught and printed below.
		FC4Factory factory = FC4Factory.getDefault("dbserver.example", "PROENERGY/FC4DEMS_CACHEDB", "FC4DEMSUser", "<password>");
		try {
			for(FC4Device d: factory.fc4Devices()){
				FODebug.println("Device:" + d.getName() + " Nr.: " + d.getDeviceNr());
				for(FC4Channel c: d.fc4Channels()){
					FODebug.println("\tChannel: " + c.getName());
					for(FC4Data dd: c.fc4Data()){
						FODebug.println("\t\tData: " + dd);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
