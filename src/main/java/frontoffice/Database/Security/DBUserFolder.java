/*
 * Holds one folder path that belongs to a user, with a write flag, as a database row. It follows
 * the same cycle as the other row types: init(ResultSet) or init(JSONObject) fills the fields,
 * insert and update bind positional parameters in statement order, getJSON serialises, and static
 * finders query the schema of a factory through a prototype instance. The owning user is held
 * either as a loaded DBUser or only as its id, and writers resolve the two through readID.
 */
package frontoffice.Database.Security;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBUserFolder extends DBObject {
	static final long serialVersionUID = -2272259655456240415L;

	public static final int SPECIAL_ENERCO=1;
	
	
	/**
	 * Set only by init; a folder built from a DBUser relies on iDBUser until it is stored.
	 */
	private long dbUserID = 0;
	private DBUser iDBUser = null;
	
	protected String path="";
	boolean canWrite = false;
	
	/**
	 * Static and lazily created, so all folders share the generator bound to the factory first
	 * used.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "dbuserfolder";
	
	public DBUserFolder(DBFactory f) throws Exception {
		super(f);
	}

	public DBUserFolder(DBUser g) throws Exception{
		super(g.getDBFactory());
		
		this.iDBUser = g;
	}

	@Override
	public DBKeyGenerator getKeyGenerator(){
		if (keyGenerator==null){
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}
	
	/**
	 * Loads the owner by dbUserID on first call; on failure the trace is printed and null is
	 * returned.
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

	public void setDBUser(DBUser parent){
		iDBUser=(DBUser)set(iDBUser, parent);
	}

	public boolean canWrite() {
		return canWrite;
	}

	public void setCanWrite(boolean canWrite) {
		this.canWrite=set(this.canWrite,canWrite);

	}
	
	@Override
	public String getMainTable() {
		return mainTable;
	}
	
	@Override
	public DBObject getNew() throws Exception {
		// Unlike a bare prototype, an instance holding a user gives that same user to each new
		// folder.
		DBUserFolder dbUserFolder=null;
		try {
			if (iDBUser==null){
				dbUserFolder=new DBUserFolder(getDBFactory());
			}
			else{
				dbUserFolder=new DBUserFolder(iDBUser);	
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return dbUserFolder;
	}

	@Override
	public int getObjectType() {
		return DBUSERFOLDER;
	}
	
	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		
		dbUserID = rs.getLong("DBUserID");
		path = rs.getString("Path");
		canWrite = rs.getBoolean("CanWrite");
		
	}
	
	/**
	 * Columns in the same order as the param array in insert.
	 */
	static String insertStmnt =
			"INSERT INTO "+mainTable+
			" ("+mainTable+"ID,Name,Description,TimeStamp,DBUserID,Path,CanWrite)" +
			" VALUES (?,?,?,?,?, ?,?)";
	
	@Override
	public long insert() throws Exception{
		String stmnt=insertStmnt;
		
		Object[] param=new Object[7];
		param[0] = id; 
		param[1] = name;
		param[2] = description;
		// Insert stamps the current date; update writes back the held timeStamp.
		param[3] = getCurrentDate();
		
		param[4] = readID(iDBUser,dbUserID);

		param[5] = path;
		param[6] = new Boolean(canWrite);
		
		return executeInsert(stmnt,param);
	}
	
	static String updateStmnt ="UPDATE "+mainTable+
			" SET NAME=?,DESCRIPTION=?,TimeStamp=? " +
			",DBUserID=?,Path=?,CanWrite=? WHERE "+mainTable+"ID=?";
	
	@Override
	public int update() throws Exception{
		String stmnt=updateStmnt;
		
		Object[] param=new Object[7];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iDBUser,dbUserID);
		
		param[4] = path;
		param[5] = new Boolean(canWrite);
		
		// Last because it binds the WHERE placeholder.
		param[6] = id;
		return executeUpdate(stmnt,param);
	}
	
	public static DBObjectList<DBUserFolder> getAll(DBFactory factory) throws Exception{
		
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable;
		Object[] param=new Object[0];
		return factory.getSelect(DBUserFolder.class, new DBUserFolder(factory), stmnt, param);
	}


	public static DBObjectList<DBUserFolder> getAll(DBUser dbUser) throws Exception{

		DBFactory factory = dbUser.getDBFactory();
		
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where dbuserid=?";
		Object[] param=new Object[1];
		param[0]=dbUser.getid();
		// The prototype carries the user, so rows built through getNew share that DBUser instance.
		return factory.getSelect(DBUserFolder.class, new DBUserFolder(dbUser), stmnt, param);
	}


	public static DBUserFolder get(DBFactory factory,long pId) 
	throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DBUserFolderID=?";
		Object[] param=new Object[1];
		
		param[0]=new Long(pId);
		
		return (DBUserFolder)factory.getSelectObject(new DBUserFolder(factory), stmntGet, param);
	}

	public static DBUserFolder find(DBFactory factory,String name) 
	throws Exception{
		// Case-insensitive LIKE, so wildcards in name widen the match.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
		
		Object[] param=new Object[1];
		
		param[0]=name;
		
		
		return (DBUserFolder)factory.getSelectObject(new DBUserFolder(factory), stmntGet, param);
	}
	
	@Override
	public DBObjectList<DBObject> subList() {
		subList=new DBObjectList<DBObject>();
		return subList;
	}
	
	@Override
	public void store() throws Exception{
		super.store();
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path=set(this.path,path);
	}

	public DBUserFolder copy(DBFactory targetFactory) throws Exception {
		
		DBUserFolder ret = new DBUserFolder(targetFactory);
		
		super.copy(ret,targetFactory);
		
		// Copies non-static fields whose value is a String, boxed number or Boolean; a null path
		// and the DBUser reference are skipped, so the copy keeps the user id and an empty path
		// stays at its default "".
		Field[] f = DBUserFolder.class.getDeclaredFields();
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
		
		// Makes the copy a pending insert in the target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		
		return ret;
	}
	@Override
	public void init(JSONObject j) {
		// Errors are printed and swallowed, leaving fields after the failing key unchanged.
		try{
			
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			
			id = j.getLong("id"); 
			name = j.getString("name");
			description = j.getString("description");

			timeStamp = j.getDate("timestamp").getTime();
			this.dbUserID = j.getLongNull("dbuserid");
						
			this.path = j.getStringNull("path");
			this.canWrite = j.getBooleanNull("canwrite");

			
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
			
			// Resolves the owner the same way insert does, so both loaded and unloaded users give
			// an id.
			j.put("dbuserid" , readID(iDBUser, dbUserID));

			j.putNull("path",getPath());

			j.put("canwrite",canWrite);
			

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return j;
	}



}
