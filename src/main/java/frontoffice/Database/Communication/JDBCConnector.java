/*
 * Persists one JDBC connection profile (credentials, host, port, instance, database type, active
 * flag) as a row of the jdbcconnector table and turns it into a live java.sql.Connection. Rows are
 * loaded through init(ResultSet) via the static get, find and getAll queries, and written back
 * through insert or update, with the password encoded by DBTool.simpleCrypt on write and decoded
 * on read. copy and the JSON pair move a profile between factories or across the wire.
 * getConnection picks a connect path from the numeric type, whose values match the JDBCType
 * constants, and asks getURL for the matching URL.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBTool;
import frontoffice.Database.Factory;
import frontoffice.Database.Loader;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.TimeZone;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.pool.OracleDataSource;

public class JDBCConnector extends DBObject implements Serializable {

	static final long				serialVersionUID			= -4163790717883183710L;

	protected String				jdbcUser							= "";
	protected String				jdbcPassword							= "";
	protected String				jdbcHost							= "";
	protected String				jdbcInstance						= "";

	int								jdbcPort							= 0;
	boolean							active								= true;
	int								type								= 0;
	
	/**
	 * Static, so every instance shares one generator, built lazily with the factory and table of
	 * the first caller.
	 */
	protected static DBKeyGenerator	keyGenerator								= null;
	public static String			mainTable				= "jdbcconnector";

	public JDBCConnector(DBFactory f) throws Exception
	{
		super(f);

	}

	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator == null)
		{
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType()
	{
		return JDBCCONNECTOR;
	}

	public String getJDBCUser(){
		return jdbcUser;
	}
	
	public void setJDBCUser(String jdbcUser){
		this.jdbcUser = set(this.jdbcUser, jdbcUser);
	}

	public String getJDBCPassword(){
		return jdbcPassword;
	}
	
	public void setJDBCPassword(String jdbcPassword){
		this.jdbcPassword = set(this.jdbcPassword, jdbcPassword);
	}

	public String getJDBCHost(){
		return jdbcHost;
	}
	
	public void setJDBCHost(String jdbcHost){
		this.jdbcHost = set(this.jdbcHost, jdbcHost);
	}

	public String getJDBCInstance(){
		return jdbcInstance;
	}
	
	public void setJDBCInstance(String jdbcInstance){
		this.jdbcInstance = set(this.jdbcInstance, jdbcInstance);
	}
	
	public int getJDBCPort(){
		return jdbcPort;
	}
	
	public void setJDBCPort( int jdbcPort){
		this.jdbcPort = set(this.jdbcPort, jdbcPort);
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setActive(boolean active)
	{
		this.active = set(this.active, active);
	}
	
	public String getMainTable()
	{
		return mainTable;
	}

	/**
	 * Only SQLException and DBException are caught; in those cases the stack trace is printed and
	 * null is returned, while any other exception propagates.
	 */
	public DBObject getNew() throws Exception
	{
		JDBCConnector computer = null;
		try
		{
			computer = new JDBCConnector(getDBFactory());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (DBException e)
		{
			e.printStackTrace();
		}
		return computer;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = set(this.type, type);
	}
	
	public void init(ResultSet rs) throws Exception
	{
		// The base class reads its common columns first; the password column holds the simpleCrypt
		// form, so it is decoded here and the field always holds the plain value.
		super.init(rs);
		jdbcUser = rs.getString("JDBCUSER");
		jdbcPassword = DBTool.simpleDecrypt(rs.getString("JDBCPASSWORD"));
		jdbcInstance = rs.getString("JDBCINSTANCE");
		jdbcHost = rs.getString("JDBCHOST");
		jdbcPort = rs.getInt("JDBCPORT");
		type = rs.getInt("Type");
		active = rs.getBoolean("active");
	}

	/**
	 * Placeholder order is fixed by this column list, and insert fills its 11-slot array in
	 * exactly that order.
	 */
	static String	insertStmnt				= "INSERT INTO "
													+ mainTable
													+ " ("
													+ mainTable+"ID,Name,Description,TimeStamp,JDBCUser,JDBCPassword,JDBCHost,JDBCInstance,JDBCPort,Type,Active) VALUES (?,?,?,?,? ,?,?,?,?,?, ?)";

	public long insert() throws Exception
	{
		Object[] param = new Object[11];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		// A new row is stamped with the current date, not the timeStamp field.
		param[3] = getCurrentDate();
		param[4] = jdbcUser;
		param[5] = DBTool.simpleCrypt(jdbcPassword);
		param[6] = jdbcHost;
		param[7] = jdbcInstance;
		param[8] = jdbcPort;
		param[9] = type;
		param[10] = active;
		return executeInsert(insertStmnt, param);
	}

	static String	updateStmnt				= "UPDATE "
													+ mainTable
													+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,JDBCUSER=?,JDBCPassword=?,JDBCHost=?,JDBCInstance=?,JDBCPort=?,Type=?,Active=? WHERE "
													+ mainTable+ "ID=?";

	public int update() throws Exception
	{
		// The ten SET values come first and the id goes last, matching the single placeholder in
		// the WHERE clause.
		Object[] param = new Object[11];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = jdbcUser;
		param[4] = DBTool.simpleCrypt(jdbcPassword);
		param[5] = jdbcHost;
		param[6] = jdbcInstance;
		param[7] = jdbcPort;
		param[8] = type;
		param[9] = active;
		param[10] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<JDBCConnector> getAll(DBFactory factory) throws Exception
	{
		// Unlike insert and update, the select statements qualify the table with the factory
		// schema.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = new Object[0];
		return factory.getSelect(JDBCConnector.class, new JDBCConnector(factory), stmnt, param);
	}
	
	public static JDBCConnector get(DBFactory factory, long pId) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE JDBCConnectorID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		JDBCConnector connector = (JDBCConnector) factory.getSelectObject(new JDBCConnector(factory), stmntGet, param);
		return connector;
	}

	public static JDBCConnector find(DBFactory factory, String name) throws Exception
	{
		// The match ignores case through upper on both sides, and LIKE lets a caller pass % or _
		// wildcards; if several rows match, the row returned is whatever getSelectObject picks.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
		Object[] param = new Object[1];
		param[0] = name;
		JDBCConnector connector = (JDBCConnector) factory.getSelectObject(new JDBCConnector(factory), stmntGet, param);
		return connector;
	}
	
	public DBObjectList<DBObject> subList()
	{
		// Has no child objects: each call replaces the inherited subList with a fresh empty list.
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void store() throws Exception
	{
		super.store();
	}
	
	public JDBCConnector copy(DBFactory targetFactory) throws Exception
	{
		JDBCConnector ret = new JDBCConnector(targetFactory);
		super.copy(ret,targetFactory);
		// Only fields declared in this class are scanned; base-class fields are copied by
		// super.copy. Field.get boxes jdbcPort, type and active, so they pass the instanceof test,
		// while a null String field fails it and keeps the target's default.
		Field[] fields = JDBCConnector.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++)
		{
			fieldValue = fields[i].get(this);
			if (!Modifier.isStatic(fields[i].getModifiers()) && (fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long || fieldValue instanceof Boolean || fieldValue instanceof BigDecimal || fieldValue instanceof Double || fieldValue instanceof Float))
			{
				fields[i].set(ret, fieldValue);
			}
		}
		// Marking the copy for insert and dirty makes a later store write it as a new row in the
		// target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	public void init(JSONObject j)
	{
		// Any failure is printed and swallowed, so fields assigned before the failing key keep
		// their new values and the rest keep their old ones.
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			jdbcUser = j.getStringNull("jdbcuser");
			jdbcHost = j.getStringNull("jdbchost");
			jdbcPassword = j.getStringNull("jdbcpassword");
			jdbcInstance = j.getStringNull("jdbcinstance");
			jdbcPort = j.getInt("jdbcport");
			type = j.getInt("type");
			active = j.getBoolean("active");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try
		{
			// The keys mirror the ones read by init(JSONObject), so getJSON output can be fed back
			// into it.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.putNull("jdbcuser", getJDBCUser());
			j.putNull("jdbchost", getJDBCHost());
			j.putNull("jdbcpassword", getJDBCPassword());
			j.putNull("jdbcinstance", getJDBCInstance());
			j.put("jdbcport", jdbcPort);
			j.put("type", type);
			j.put("active", active);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
	
	/**
	 * Instance state written by getURL; a branch that sets nothing leaves the previous value, null
	 * on first use.
	 */
	String url = null;
	String driver = null;

	public String getURL() throws Exception{
		
		
		// For MySQL the URL is built only when Loader reports that the driver class is available;
		// otherwise the old url value is returned.
		if (type == 1){
			if ( Loader.getDefault().forName(Factory.MYSQLDB_DRIVER8))
			{
				driver = Factory.MYSQLDB_DRIVER8;
				Class.forName(driver);
				url = "jdbc:mysql://"
						+ getJDBCHost()
						+ "/"
						+ getJDBCInstance()
						+ "?useUnicode=true&characterEncoding=UTF-8&autoReconnect=true&useJDBCCompliantTimezoneShift=true&useServerPrepStmts=true&rewriteBatchedStatements=true&useCompression=false&cachePrepStmts=true&serverTimezone="+TimeZone.getDefault().getID();
			}
		}
		else if (type == 4) {
			url = "jdbc:ucanaccess://"+getJDBCInstance();
		}
		else if (type == 3) {
			Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			url = "jdbc:sqlserver://"+getJDBCHost()+":"+getJDBCPort()+";User="+getJDBCUser()+";Password="+getJDBCPassword()+";DatabaseName="+getJDBCInstance()+";SelectMethod=Cursor";
		}
		else if (type == 5) {
			Class.forName("org.postgresql.Driver");
			driver = "org.postgresql.Driver";
			url = "jdbc:postgresql://"+getJDBCHost()+":"+getJDBCPort()+"/"+getJDBCInstance()+"?user="+getJDBCUser()+"&password="+getJDBCPassword();
		}
		else if (type == 2){
				driver = "oracle.jdbc.driver.OracleDriver";
				Class.forName(driver);
				// A leading slash or backslash selects service-name syntax: host db1, port 1521,
				// instance "/ORCL" gives jdbc:oracle:thin:@db1:1521/ORCL, while "ORCL" gives
				// jdbc:oracle:thin:@db1:1521:ORCL (SID).
				if (getJDBCInstance().startsWith("/") || getJDBCInstance().startsWith("\\")) 
				{
						//oracle connect string with servicename
						url = "jdbc:oracle:thin:@" + getJDBCHost()+ ":" + getJDBCPort() + "/" + getJDBCInstance().substring(1);
				} 
				else 
				{
					 	//oracle connect string with oracle SID
						url = "jdbc:oracle:thin:@" + getJDBCHost()+ ":" + getJDBCPort() + ":" + getJDBCInstance();
				}
			}
		
		return url;
	}
	
	public Connection getConnection() throws Exception{
		Connection c = null;
		if (type == 2){
				c = getOracleConnection(getURL(), getJDBCUser(), getJDBCPassword());
		}
		else if (type == 4){
				// DriverManager's login timeout is a JVM-wide static, so this 3-second limit
				// applies to every later DriverManager connection.
				DriverManager.setLoginTimeout(3);
				c = DriverManager.getConnection(getURL());
		}	
		else if (type == 3){
			// MS-SQL and PostgreSQL carry user and password inside the URL from getURL, so the
			// one-argument getConnection is enough.
			try {
				DriverManager.setLoginTimeout(3);
				c = DriverManager.getConnection(getURL());
			} catch (Exception e) {
				throw e;
			}
		}
		else if (type == 5){
			try {
				DriverManager.setLoginTimeout(3);
				c = DriverManager.getConnection(getURL());
			} catch (Exception e) {
				throw e;
			}
		}
		else
		{
			// Reached for MySQL (type 1) and any unrecognised type, passing credentials
			// separately.
			DriverManager.setLoginTimeout(3);
			c = DriverManager.getConnection(getURL(),getJDBCUser(),getJDBCPassword());
		}
	
		return c;
	}
	
	  public Connection getOracleConnection(String url, String user, String password) throws SQLException
	   {
	        OracleDataSource ods = new OracleDataSource();
	        ods.setURL(url);
	        ods.setUser(user);
	        ods.setPassword(password);
	        OracleConnection connect = null;
	        connect = (OracleConnection)ods.getConnection();
	        // Sets the connection's default row prefetch to 40 rows per fetch round trip.
	        connect.setDefaultRowPrefetch(40);
	        return connect;
	   }

}
