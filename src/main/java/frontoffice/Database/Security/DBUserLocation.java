/*
 * Maps a row of the dbuserlocation table, a named location owned by one user, to an object that
 * can be loaded from a result set or JSON, written back by insert or update, copied to another
 * factory and turned into JSON. The owner is held both as a DBUser reference and as a raw id, and
 * insert, update and getJSON pass both to readID. Static finders build SQL against the factory's
 * schema and hand the factory a template object to fill. Links to users per view are reached
 * through DBUserLocationRel queries on this location.
 */
package frontoffice.Database.Security;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.User.UserView;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBUserLocation extends DBObject {

	static final long serialVersionUID = -2272259655456240415L;
	/**
	 * Raw owner id, filled by init from the DBUserID column or the dbuserid JSON key; getDBUser
	 * loads iDBUser from it when the reference is null.
	 */
	private long dbUserID = 0;
	private DBUser iDBUser = null;
	/**
	 * Static, so one generator serves every instance of this class; it is built from the factory
	 * of whichever instance asks first, and later instances reuse it even if they hold another
	 * factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "dbuserlocation";

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	
	public DBUserLocation(DBFactory factory) throws Exception {
		super(factory);
	}

	public DBUserLocation(DBUser dbUser) throws Exception {
		super(dbUser.getDBFactory());
		// The owner reference is kept while dbUserID stays 0; writes pass both to readID.
		iDBUser = dbUser;
	}

	/**
	 * Returns the owning user, loading it by id on first use.
	 */
	public DBUser getDBUser() {
		// A failed load prints the trace and leaves iDBUser null, so the caller gets null and the
		// next call queries again.
		if (iDBUser == null) {
			try {
				iDBUser = DBUser.get(getDBFactory(), dbUserID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDBUser;
	}

	/*
	 * Sets the owning user.
	 */
	public void setDBUser(DBUser parent) {
		iDBUser = (DBUser) set(iDBUser, parent);
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}
	/*
	 * Creates an empty object with the same owning user as this one.
	 */
	@Override
	public DBObject getNew() throws Exception {
		DBUserLocation dbUserFolder = null;
		try {
			// The new object shares this one's owner reference. Only SQL and DB exceptions are
			// caught, which leaves null as the result; other exceptions propagate.
			if (iDBUser == null) {
				dbUserFolder = new DBUserLocation(getDBFactory());
			} else {
				dbUserFolder = new DBUserLocation(iDBUser);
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
		return DBUSERLOCATION;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		// Only the owner id is read here; the reference stays as it was.
		dbUserID = rs.getLong("DBUserID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,DBUserID)"
			+ " VALUES (?,?,?,?,?)";

	@Override
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		// Positions follow the placeholders of insertStmnt: id, name, description, timestamp,
		// owner. The timestamp is the current date, not the timeStamp field.
		Object[] param = new Object[5];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iDBUser, dbUserID);
		return executeInsert(stmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DBUserID=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		String stmnt = updateStmnt;
		// Placeholders run name, description, timestamp, owner, then id for the WHERE clause;
		// unlike insert, the stored timeStamp field is written back.
		Object[] param = new Object[5];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iDBUser, dbUserID);
		param[4] = id;
		return executeUpdate(stmnt, param);
	}

	/**
	 * Selects all DBUserLocations for the DBFactory factory.
	 * 
	 * @param factory
	 *                   DBFactory to be used.
	 * @throws Exception
	 */
	public static DBObjectList<DBUserLocation> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable;
		Object param[] = new Object[0];
		// No parameters, so every row of the schema's table comes back, with no filter by owner.
		return factory.getSelect(DBUserLocation.class, new DBUserLocation(factory), stmnt, param);
	}

	public static DBObjectList<DBUserLocation> getAll(DBUser dbUser) throws Exception {
		DBFactory factory = dbUser.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where dbuserid=?";
		Object param[] = new Object[1];
		param[0] = dbUser.getid();
		// The template is built from dbUser, so it carries the same owner reference that is used
		// as the filter value.
		return factory.getSelect(DBUserLocation.class, new DBUserLocation(dbUser), stmnt, param);
	}

	public static DBUserLocation get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DBUserLocationID=?";
		Object param[] = new Object[1];
		param[0] = new Long(pId);

		return (DBUserLocation) factory.getSelectObject(new DBUserLocation(factory), stmntGet, param);
	}

	/*
	 * Selects a location whose name matches, case-insensitive, as a 'like' search.
	 */
	public static DBUserLocation find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
		Object param[] = new Object[1];
		// The name is bound unchanged, so wildcards are the caller's: 'home%' matches 'HOME
		// OFFICE', while 'home' with no wildcard matches only 'Home' in any letter case.
		param[0] = name;
		return (DBUserLocation) factory.getSelectObject(new DBUserLocation(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		// Builds a new empty list on every call and replaces the subList field with it.
		subList = new DBObjectList<DBObject>();
		return subList;
	}
	
	@Override
	public void store() throws Exception {
		super.store();
	}
	
	/**
	 * Copies the non-static string and number/boolean fields into a new object for the target factory.
	 */
	public DBUserLocation copy(DBFactory targetFactory) throws Exception {

		DBUserLocation ret = new DBUserLocation(targetFactory);
		super.copy(ret, targetFactory);
		// getDeclaredFields covers only this class's own fields; inherited ones are left to
		// super.copy. The long dbUserID boxes to Long and is copied, while the DBUser reference is
		// skipped.
		Field fields[] = DBUserLocation.class.getDeclaredFields();
		Object o = null;
		for (int i = 0; i < fields.length; i++) {
			o = fields[i].get(this);
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				if (o instanceof String || o instanceof Integer || o instanceof Long || o instanceof Boolean
						|| o instanceof BigDecimal || o instanceof Double || o instanceof Float) {
					fields[i].set(ret, o);
				}
			}
		}
		// Overwrites the id just copied with readIDLong over the owner reference and stored id,
		// since the reference itself is not carried to the copy.
		ret.dbUserID = readIDLong(iDBUser, dbUserID);
		// Marks the copy for insertion and as dirty; nothing is written to the database here.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j) {
		try {
			// A failing key stops the reads after it and only prints the trace, leaving the
			// remaining fields as they were.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			// Writes the keys that init(JSONObject) reads, plus dbobjecttype, which init does not
			// read.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			j.put("dbuserid", readID(iDBUser, dbUserID));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return j;
	}

	public DBUserLocationRel createDBUserLocationRel(DBUser u, UserView userView) throws Exception {
		DBUserLocationRel dbUserLocationRel = new DBUserLocationRel(this, u, userView);
		return dbUserLocationRel;
	}
		
    public DBUserLocationRel getDBUserLocationRel(DBUser dbUser) throws Exception {
    	DBUserLocationRel ret = null;
    	// Runs a fresh query for all links of this location on every call and returns the first
    	// whose user equals dbUser, or null when none matches.
    	for (DBUserLocationRel b: dbUserLocationRels()) {
    		if (b.getDBUser().equals(dbUser)) {
    			ret=b;
    			break;
    		}
    	}
    	return ret;
   	}
	
	public DBObjectList<DBUserLocationRel> dbUserLocationRels() throws Exception { 
		return DBUserLocationRel.getAll(this);
	}
	
	/*
	 * This routine returns all DBUserLocationRels for the current UserLocation and the specific UserView.
	 */
	public DBObjectList<DBUserLocationRel> dbUserLocationRels(UserView userView) throws Exception { 
		return DBUserLocationRel.getAll(this,userView);
	}
	
	public DBObjectList<DBUserLocationRel> dbUserLocationAllRels(UserView userView) throws Exception { 
		// Unlike dbUserLocationRels(UserView), this also returns links that have no view set.
		return DBUserLocationRel.getAllAndNull(this,userView);
	}
}
