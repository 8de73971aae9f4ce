/*
 * Holds one access-rights row that links a user to a target object, named by its type code and id,
 * with read and write flags. Rows are loaded from a JDBC ResultSet by init(ResultSet) or from JSON
 * by init(JSONObject). They are written back through insert or update, each filling a positional
 * parameter array in the same order as its SQL string, and getJSON turns them into JSON. Static
 * finders build SELECT statements against the schema of a given factory and pass a prototype
 * instance to the factory to turn rows into objects. An instance built with a right object makes
 * that object recompute its rights after each store.
 */
package frontoffice.Database.Security;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBProperty extends DBObject {
	static final long serialVersionUID = 5500538244252810635L;
	
	/**
	 * Rows filled by init only set this id; iDBUser stays null until getDBUser loads it. Writers
	 * pass both to readID so either form can supply the stored user id.
	 */
	protected long dbUserID = 0;
	private DBUser iDBUser = null;
	
	/**
	 * Type code and id of the protected object, not of this row; getObjectType reports this row's
	 * own type, DBPROPERTY.
	 */
	protected int objectType = 0;
	protected long objectID = 0;
	
	protected boolean canRead = false;
	protected boolean canWrite = false;
	
	/**
	 * Static, so every DBProperty shares one generator, created on first use with the factory of
	 * whichever instance asked first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "dbproperty";
	
	private DBRightObject dbRightObject = null;
	
	public DBProperty(DBFactory f) throws Exception {
		super(f);
	}

	public DBProperty(DBUser dbUser) throws Exception {
		super(dbUser.getDBFactory());
		this.iDBUser = dbUser;
		this.dbUserID = readID(dbUser);
	}

	/**
	 * Copies the target's type and id and keeps the object itself so store can ask it to refresh
	 * its rights.
	 */
	public DBProperty(DBUser dbUser,DBRightObject o) throws Exception {
		super(dbUser.getDBFactory());
		this.iDBUser = dbUser;
		this.dbUserID = readID(dbUser);

		this.objectType = o.getObjectType();
		this.dbRightObject = o;
		this.objectID = o.getid();
	}

	@Override
	public DBKeyGenerator getKeyGenerator(){
		if (keyGenerator==null){
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}
	
	/**
	 * Loads the user by dbUserID on first call and caches it; if loading throws, the trace is
	 * printed and null is returned.
	 */
	public DBUser getDBUser(){
		if (iDBUser==null){
			try {
				iDBUser = DBUser.get(getDBFactory(), dbUserID);
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		
		return iDBUser;
	}

	@Override
	public int getObjectType() {
		return DBPROPERTY;
	}
	
	
	
	public int getSourceObjectType() {
		return objectType;
	}
	
	public void setSourceObjectType(int objectType) {
		this.objectType=set(this.objectType,objectType);

	}
	
	
	public long getSourceObjectID(){
		return objectID;
	}
	
	public void setSourceObjectID(long objectID){
		this.objectID=set(this.objectID,objectID);
	}

	
	public boolean canRead(){
		return canRead;
	}
	
	public void setRead(boolean canRead){
		this.canRead=set(this.canRead,canRead);
	}
	
	public boolean canWrite(){
		return canWrite;
	}
	
	public void setWrite(boolean canWrite){
		this.canWrite=set(this.canWrite,canWrite);
	}
	
	@Override
	public String getMainTable() {
		return mainTable;
	}
	
	@Override
	public DBObject getNew() throws Exception {
		DBProperty dbProperty=null;
		try {
			if (iDBUser==null){
				dbProperty=new DBProperty(getDBFactory());
			}
			else{
				dbProperty=new DBProperty(getDBFactory());	
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return dbProperty;
	}
	
	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		// Column names must match those in insertStmnt and updateStmnt; base columns such as id
		// and name are read by super.init.
		dbUserID = rs.getLong("DBUserID");

		objectType = rs.getInt("ObjectType");
		objectID = rs.getLong("ObjectID");
		
		canRead = rs.getBoolean("CanRead");
		canWrite = rs.getBoolean("CanWrite");
		
	}
	
	/**
	 * The table name carries no schema prefix here, unlike the SELECT and DELETE statements below.
	 */
	static String insertStmnt =
			"INSERT INTO "+mainTable+
			" ("+mainTable+"ID,Name,Description,TimeStamp,DBUserID,ObjectType,ObjectID,CanRead,CanWrite)" +
			" VALUES (?,?,?,?,?, ?,?,?,?)";
	
	@Override
	public long insert() throws Exception{
		String stmnt=insertStmnt;
		
		Object[] param=new Object[9];
		param[0] = id; 
		param[1] = name;
		param[2] = description;
		// Insert stamps the row with the current date, while update writes back the timeStamp
		// already held by the object.
		param[3] = getCurrentDate();
		
		param[4] = readID(iDBUser,dbUserID);

		param[5] = objectType;
		param[6] = objectID;
		param[7] = canRead;
		param[8] = canWrite;
		
		return executeInsert(stmnt,param);
	}
	
	/**
	 * The id comes last because it binds the WHERE placeholder, so param[8] must stay the id.
	 */
	static String updateStmnt ="UPDATE "+mainTable+
			" SET NAME=?,DESCRIPTION=?,TimeStamp=? " +
			",DBUserID=?,ObjectType=?,ObjectID=?,CanRead=?,CanWrite=? WHERE "+mainTable+"ID=?";
	
	@Override
	public int update() throws Exception{
		String stmnt=updateStmnt;
		
		Object[] param=new Object[9];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iDBUser,dbUserID);
		
		param[4] = objectType;
		param[5] = objectID;
		param[6] = canRead;
		param[7] = canWrite;
		
		param[8] = id;
		
		return executeUpdate(stmnt,param);
	}
	

	/**
	 * delete all properties for a certain object 
	 * @param rightObject
	 * @return
	 * @throws Exception
	 * @throws SQLException
	 */
	public static int delete(DBRightObject rightObject) throws Exception,
			SQLException {
		// Removes the grants of every user for one object, matched on its type code and id.
		String deleteStmnt = "DELETE FROM "
				+ rightObject.getDBFactory().getSchema()
				+ ".dbproperty WHERE  ObjectType=? and ObjectID=?";
		Object[] param = new Object[2];
		param[0] = rightObject.getObjectType();
		param[1] = rightObject.getid();
		
		return rightObject
				.getDBFactory().executeUpdate(deleteStmnt, param);
	}	

	public static DBObjectList<DBProperty> getAll(DBFactory factory) throws Exception{
		
		// The prototype instance passed to getSelect is built on the same factory the rows come
		// from.
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable;
		Object[] param=new Object[0];
		return factory.getSelect(DBProperty.class, new DBProperty(factory), stmnt, param);
	}
	
	public static DBObjectList<DBProperty> getAll(DBFactory factory,int objectType) throws Exception{
		
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where ObjectType=?";
		Object[] param=new Object[1];
		param[0]=objectType;
		return factory.getSelect(DBProperty.class, new DBProperty(factory), stmnt, param);
	}


	public static DBObjectList<DBProperty> getAll(DBUser dbUser) throws Exception{

		DBFactory factory = dbUser.getDBFactory();
		
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where dbUserID=?";
		Object[] param=new Object[1];
		param[0]=dbUser.getid();
		// The prototype carries the user, but getNew builds plain factory instances, so the rows
		// themselves get only dbUserID from init.
		return factory.getSelect(DBProperty.class, new DBProperty(dbUser), stmnt, param);
	}

	public static DBObjectList<DBProperty> getAll(DBRightObject rightObject) throws Exception{

		DBFactory factory = rightObject.getDBFactory();
		
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where ObjectType=? and ObjectID=?";
		Object[] param=new Object[2];
		param[0]=rightObject.getObjectType();
		param[1]=rightObject.getid();
		
		return factory.getSelect(DBProperty.class, new DBProperty(factory), stmnt, param);
	}


	public static DBProperty get(DBUser dbUser,DBRightObject o) throws Exception {
		
		DBFactory factory = dbUser.getDBFactory();
		
		// Returns at most one object for one user and one target object.
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where dbuserid=? and ObjectType=? and ObjectID=?";
		Object[] param=new Object[3];
		param[0] = dbUser.getid();
		param[1] = o.getObjectType();
		param[2] = o.getid();
		return (DBProperty)factory.getSelectObject(new DBProperty(factory), stmnt, param);
	}
	
	
	public static DBProperty get(DBFactory factory,long pId) 
	throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DBPropertyID=?";
		Object[] param=new Object[1];
		
		param[0]=new Long(pId);
		
		return (DBProperty)factory.getSelectObject(new DBProperty(factory), stmntGet, param);
	}

	public static DBProperty find(DBFactory factory,String name) 
	throws Exception{
		// Both sides are upper-cased, so the match ignores case; % and _ in name act as LIKE
		// wildcards.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
		
		Object[] param=new Object[1];
		
		param[0]=name;
		
		
		return (DBProperty)factory.getSelectObject(new DBProperty(factory), stmntGet, param);
	}
	
	@Override
	public DBObjectList<DBObject> subList() {
		// A property has no children, so each call replaces subList with a new empty list.
		subList=new DBObjectList<DBObject>();
		return subList;
	}
	
	@Override
	public void store() throws Exception{
		super.store();
		// the stored property changes the rights of its object => recompute them
		if (this.dbRightObject!=null){
			this.dbRightObject.initRight();
		}

	}

	public DBProperty copy(DBFactory targetFactory) throws Exception {
		
		DBProperty ret = new DBProperty(targetFactory);
		
		super.copy(ret,targetFactory);
		
		// Copies each non-static field whose current value is a String, a boxed number or a
		// Boolean; primitive fields arrive boxed from Field.get, so ids, type and flags are
		// copied. The DBUser and DBRightObject references and null values fail the type test and
		// are skipped, so the copy keeps only the user id and has no right object to refresh.
		Field[] f = DBProperty.class.getDeclaredFields();
		Object object1 = null;
		for (int i=0;i<f.length;i++){
			
			object1=f[i].get(this);
			
			if (!Modifier.isStatic(f[i].getModifiers()) && (
				   object1 instanceof String 
				|| object1 instanceof Integer
				|| object1 instanceof Long
				|| object1 instanceof Boolean
				|| object1 instanceof BigDecimal
				|| object1 instanceof Double
				|| object1 instanceof Float) ) {
				
					f[i].set(ret,object1);
					
			}
		}
		
		// Marks the copy for insertion and as changed, so storing it in the target factory creates
		// a new row.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		
		return ret;
	}
	@Override
	public void init(JSONObject j) {
		// Any exception is printed and swallowed, so keys read before a failing key keep their new
		// values and later fields keep their old ones.
		try{
			
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			
			id = j.getLong("id"); 
			name = j.getString("name");
			description = j.getString("description");

			timeStamp = j.getDate("timestamp").getTime();
			this.dbUserID = j.getLongNull("dbuserid");
			
			objectType = j.getIntNull("objecttype");
			objectID = j.getLongNull("objectid");
			
			canRead = j.getBooleanNull("canread");
			canWrite = j.getBooleanNull("canwrite");
			
			
			
		} catch (Exception e){
			e.printStackTrace();
		}
	
	}
	@Override
	public JSONObject getJSON() {
		JSONObject j=new JSONObject();
		
		try {
			
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction", getStoreAction());
			
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp" , new Date(getTimeStamp()));
			
			// The same readID pair as insert, so JSON from a row loaded by init still carries its
			// user id.
			j.put("dbuserid" , readID(iDBUser, dbUserID));
			j.put("objecttype", getSourceObjectType());
			j.put("objectid", getSourceObjectID());

			j.put("canread", canRead);
			j.put("canwrite", canWrite);
			

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return j;
	}

}
