/*
 * Maps one row of the lastoption table: a named setting for a class name that holds a string and
 * an int value and may be tied to a user and a computer IP. The static getAll and get methods
 * build schema-qualified SELECT statements and pass a new LastOption prototype to the factory's
 * select helpers. insert and update write the same columns back, and the setters pass through
 * DBObject's set. The owner is kept both as an id and as a lazily loaded DBUser. getJSON and
 * init(JSONObject) share lowercase keys, so an object can be rebuilt from its own JSON.
 */
package frontoffice.Database;

import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class LastOption extends DBObject{
	static final long serialVersionUID = -5824893685845681997L;
	
	/**
	 * Owner id as written to DBUserID, where 0 means no owner.
	 */
	protected long dbUserID=0;
	protected DBUser iDBUser=null;
	
	protected String className=null;
	protected String stringValue=null;
	protected String computerIP=null;
	protected int intValue=0;
	
	/**
	 * These are static, so one key generator and one schema are shared by all instances and taken
	 * from whichever factory comes first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	protected static String schema=null;

	public static String mainTable="lastoption";
	
	public LastOption(DBFactory f) throws Exception
	{
		super(f);
		if(schema == null){
			schema=f.getSchema();
		}
	}

	@Override
	public DBKeyGenerator getKeyGenerator(){
		if(keyGenerator==null){
			// The generator is built on getMainTable(), the lastoption table.
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	
	public int getObjectType(){
		return LASTOPTION; 
	}

	public DBUser getOwner(){
		// Loads the user only when an id is set. A failed load is printed, null is returned, and
		// the load is tried again on the next call.
		if(iDBUser==null){
			try {
				if(dbUserID>0) iDBUser = DBUser.get(this.getDBFactory(),dbUserID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDBUser;
	}

	public void setOwner(DBUser dbUser){
		// Keeps the object and the id in step, and a null user clears the id to 0.
		setDirty();
		iDBUser = dbUser;
		if(dbUser!=null){
			dbUserID= dbUser.getid();
		}
		else{
			dbUserID=0;
		}
	}

 
 
	public String getClassName()
	{
		return className;
	}
	public void setClassName(String className)
	{
		this.className=set(this.className,className);
	}
	public String getStringValue()
	{
		return stringValue;
	}
	public void setStringValue(String stringValue)
	{
		this.stringValue=set(this.stringValue,stringValue);
	}
	public String getComputerIP()
	{
		return computerIP;
	}
	public void setComputerIP(String computerIP)
	{
		this.computerIP=set(this.computerIP,computerIP);
	}
	
	public int getIntValue()
	{
		return intValue;
	}
	public void setIntValue(int intValue)
	{
		this.intValue=set(this.intValue,intValue);
	}

	public String getMainTable()
	{
		return mainTable;
	}
	
	/**
	 * If the constructor throws SQLException or DBException, the error is printed and null is
	 * returned. Other exceptions propagate.
	 */
	public static LastOption createNew(DBFactory factory) throws Exception{
		LastOption lastOption = null;
		try {
			lastOption = new LastOption(factory);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		} 
		return lastOption;
	}
	
	/**
	 * Works like createNew but uses this object's factory.
	 */
	public DBObject getNew() throws Exception{
		LastOption lastOption = null;
		try {
			lastOption = new LastOption(this.getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		} 
		return lastOption;
	}
	
	/**
	* Init a LastOption-Object with a ResultSet.
	*/
	public synchronized void init(ResultSet rs) throws Exception
	{
		super.init(rs);
		
		// super.init reads the base columns first. A SQL NULL in IntValue or DBUserID reads as 0
		// through the JDBC getters.
		className=rs.getString("ClassName");
		stringValue=rs.getString("StringValue");
		computerIP=rs.getString("ComputerIP");
		intValue=rs.getInt("IntValue");
		dbUserID=rs.getLong("DBUserID");

	}

	
	/**
	 * insert fills the nine placeholders in this column order, with the id first.
	 */
	static String insertStmnt= "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,ClassName,StringValue,IntValue,DBUserID,ComputerIP) VALUES (?,?,?,?,?, ?,?,?,?)";
	public long insert() throws Exception{
		String stmnt = insertStmnt;
		Object[] param = new Object[9];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// insert stamps the current date, while update writes the object's existing timeStamp.
		param[3]=getCurrentDate();
		param[4]=className;
		param[5]=stringValue;
		param[6]=getBigDeci(intValue);
		param[7]=readID(iDBUser,dbUserID);
		param[8]=computerIP;
		return executeInsert(stmnt, param);
	}

	/**
	 * Here the id is the last placeholder, after the eight SET columns.
	 */
	static String updateStmnt = 
			"UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? " +
			  ",ClassName=?,StringValue=?,IntValue=?,DBUserID=?,ComputerIP=? WHERE " + mainTable + "ID=?"; 
	public int update() throws Exception
	{
		String stmnt = updateStmnt;
		Object[] param = new Object[9];
		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
		param[3]=className;
		param[4]=stringValue;
		param[5]=getBigDeci(intValue);
		param[6]=readID(iDBUser,dbUserID);
		param[7]=computerIP;
		param[8]=id;
		return executeUpdate(stmnt, param);
	}

	/**
	 * The getAll variants differ only in their WHERE filter, and each one qualifies the table with
	 * the factory's schema.
	 */
	public static DBObjectList<LastOption> getAll(DBFactory factory) throws Exception{
		String stmnt ="SELECT * FROM " + factory.getSchema() + "." + mainTable;
		Object[] param= new Object[0];
		return factory.getSelect(LastOption.class, new LastOption(factory), stmnt, param);
	}

	public static DBObjectList<LastOption> getAll(DBFactory factory, String className) throws Exception{
		String stmnt ="SELECT * FROM "+factory.getSchema()+"." + mainTable + " Where ClassName=?";
		Object[] param= new Object[1];
		param[0]=className;
		return factory.getSelect(LastOption.class, new LastOption(factory), stmnt, param);
	}

	public static DBObjectList<LastOption> getAll(DBFactory factory, String className, String computerIP) throws Exception{
		String stmnt ="SELECT * FROM "+factory.getSchema()+"." + mainTable + " Where ClassName=? and ComputerIP=?";
		Object[] param= new Object[2];
		param[0]=className;
		param[1]=computerIP;
		return factory.getSelect(LastOption.class, new LastOption(factory), stmnt, param);
	}

	/**
	 * gets all LastOption, where className, and DBUser = owner. <br>
	 * @param user the user
	 * @param className
	 * @return ObjectList containing LastOption-Objects 
	 */
	public static DBObjectList<LastOption> getAll(DBUser user, String className) throws Exception{
		// Uses the user's own factory, so its schema decides which table is read.
		DBFactory factory= user.getDBFactory();
		String stmnt ="SELECT * FROM "+factory.getSchema()+"." + mainTable + " Where DBUserID=? and ClassName=?";
		Object[] param= new Object[2];
		param[0]=user.getid();
		param[1]=className;
		return factory.getSelect(LastOption.class, new LastOption(factory), stmnt, param);
	}

	/**
	 * gets all LastOption where className, computerIP and DBUser = owner. <br>
	 * @param user the user
	 * @param className
	 * @param computerIP
	 * @return ObjectList containing LastOption-Objects 
	 */
	public static DBObjectList<LastOption> getAll(DBUser user, String className, String computerIP) throws Exception{
		DBObjectList<LastOption> list=null;
		DBFactory factory= user.getDBFactory();
		String stmnt ="SELECT * FROM "+factory.getSchema()+"." + mainTable + " Where DBUserID=? and ClassName=? and computerIP=?";
		Object[] param= new Object[3];
		param[0]=user.getid();
		param[1]=className;
		param[2]=computerIP;
		try {
			list = factory.getSelect(LastOption.class, new LastOption(factory), stmnt, param);
		}
		catch (Exception e) {
			// the table may lack the ComputerIP column: alter it and fall back to the query without the computer
			Object[] paramArray= new Object[0];
			// These ALTER statements use the unqualified table name, unlike the queries, and run
			// after any failure of the query above. If either of them throws, the exception
			// reaches the caller.
			String sqlStatement="alter table lastoption drop unique index xak1lastoption";
			factory.executeUpdate(sqlStatement, paramArray);
			sqlStatement="alter table lastoption add(ComputerIP varchar(200) null)";
			factory.executeUpdate(sqlStatement, paramArray);
			list=getAll(user, className);
		}
		return list;
	}

	/**
	 * Looks up one row by its key column LastOptionID.
	 */
	public static LastOption get(DBFactory factory, long pId) throws Exception{
		String stmntGet="SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE LastOptionID=?";
		Object[] param= new Object[1];
		param[0]= new Long(pId);
		return (LastOption) factory.getSelectObject(new LastOption(factory), stmntGet, param);
	}

	/**
	 * Matches on class and name only, whatever the owner or computer.
	 */
	public static LastOption get(DBFactory factory, String className, String name) throws Exception{
		String stmntGet="SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ClassName=? and Name=?";
		Object[] param= new Object[2];
		param[0]= className;
		param[1]= name;
		return (LastOption) factory.getSelectObject(new LastOption(factory), stmntGet, param);
	}

	public static LastOption get(DBFactory factory, String className, String name, String computerIP) throws Exception{
		String stmntGet="SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ClassName=? and Name=? and computerIP=?";
		Object[] param= new Object[3];
		param[0]= className;
		param[1]= name;
		param[2]= computerIP;
		return (LastOption) factory.getSelectObject(new LastOption(factory), stmntGet, param);
	}

	public static LastOption get(DBUser user, String className, String name) throws Exception{
		DBFactory factory= user.getDBFactory();
		String stmntGet="SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ClassName=? and Name=? and DBUserID=?";
		Object[] param= new Object[3];
		param[0]= className;
		param[1]= name;
		param[2]= user.getid();
		return (LastOption) factory.getSelectObject(new LastOption(factory), stmntGet, param);
	}

	//This ObjectType has no Subs!!!
	@Override
	public DBObjectList<DBObject> subList(){
		// A fresh empty list replaces subList on each call.
		subList= new DBObjectList<DBObject>();
		return subList;
	}

	
	
	public LastOption copy(DBFactory targetFactory) throws Exception{
		LastOption ret = new LastOption(targetFactory);
		super.copy(ret, targetFactory);
		// Copies only non-static LastOption fields whose value is a String, a boxed number or a
		// Boolean. The cached iDBUser and any null field are therefore skipped, and the owner
		// travels as dbUserID.
		Field[] fields = LastOption.class.getDeclaredFields();
		Object fieldValue=null;
		for(int i=0; i<fields.length; i++){
			fieldValue = fields[i].get(this);
			if(!Modifier.isStatic(fields[i].getModifiers()) && (fieldValue instanceof String  || fieldValue instanceof Integer || fieldValue instanceof Long || fieldValue instanceof Boolean || fieldValue instanceof BigDecimal || fieldValue instanceof Double || fieldValue instanceof Float)){
				fields[i].set(ret, fieldValue);
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	
	
	/**
	 * initialize the object with is JSON-string
	 * @param j JSONobject
	 */
	public void init(JSONObject j) {
		// The keys match those written by getJSON. If one read throws, the error is printed and
		// the fields after it keep their previous values.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id=j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			className = j.getStringNull("classname");
			stringValue = j.getStringNull("stringvalue");
			computerIP = j.getStringNull("computerip");
			intValue = j.getIntNull("intvalue");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * get the JSON-String of this object
	 * @return JSON-String
	 */
	public JSONObject getJSON() {
		JSONObject j=new JSONObject();
		try {
			j.put("dbobjecttype", this.getObjectType());
			j.put("storeaction", this.getStoreAction());
			j.put("id", this.getid());
			j.putNull("name", this.getName());
			j.putNull("description", this.getDescription());
			j.put("timestamp", new Date(this.getTimeStamp()));
			// The owner is written as an id, not as a nested user.
			j.put("dbuserid", readID(iDBUser, dbUserID));
			j.putNull("classname", getClassName());
			j.putNull("stringvalue", getStringValue());
			j.putNull("computerip", getComputerIP());
			j.put("intvalue", getIntValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
