/*
 * Maps a row of dbuserlocationrel, which links a user, a location and a user view, to an object
 * that loads from a result set or JSON, is written back by insert or update, copies to another
 * factory and turns into JSON. Each link is held both as a reference and as a raw id: the
 * constructors fill both from the objects given, init fills only the ids, and the getters load a
 * null reference from its id. Static queries select links by user, by location, or by location and
 * view, sorted by name, and pass the factory a template that carries the filtering object.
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

public class DBUserLocationRel extends DBObject {


	static final long serialVersionUID = 6923048602108468930L;

	/**
	 * Static, so one generator, built from the factory of the first instance that asks, serves
	 * every instance.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	protected long dbUserId = 0;
    protected DBUser iDBUser = null;

	protected long dbUserLocationID = 0;
    protected DBUserLocation iDBUserLocation = null;

    /**
     * Zero after the factory-only constructor; setUserView(null) also resets it to zero.
     */
    protected long userViewID = 0;
    protected UserView iUserView = null;

    public static String mainTable = "dbuserlocationrel";

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	
	
	public DBUserLocationRel(DBFactory factory) throws Exception {
		super(factory);
	}

	/**
	 * The factory comes from dbUser, not from the location or view. Each id field holds readID's
	 * result at construction time.
	 */
	public DBUserLocationRel(DBUserLocation dbUserLocation, DBUser dbUser,UserView iUserView) throws Exception {
		super(dbUser.getDBFactory());
		iDBUser = dbUser;
		dbUserId = readID(iDBUser);
		iDBUserLocation = dbUserLocation;
		dbUserLocationID = readID(iDBUserLocation);
		this.iUserView = iUserView;
		userViewID = readID(iUserView);
		
	}

	public DBUserLocationRel(DBUser dbUser) throws Exception {
		super(dbUser.getDBFactory());
		iDBUser = dbUser;
		dbUserId = readID(iDBUser);
	}

	public DBUserLocationRel(DBUser dbUser, UserView iUserView) throws Exception {
		super(dbUser.getDBFactory());
		iDBUser = dbUser;
		dbUserId = readID(iDBUser);
		this.iUserView = iUserView;
		userViewID = readID(iUserView);
	}


	
	public DBUserLocationRel(DBUserLocation dbUserLocation) throws Exception {
		super(dbUserLocation.getDBFactory());
		iDBUserLocation = dbUserLocation;
		dbUserLocationID = readID(iDBUserLocation);
	}

	public DBUserLocationRel(DBUserLocation dbUserLocation,UserView iUserView) throws Exception {
		super(dbUserLocation.getDBFactory());
	
		iDBUserLocation = dbUserLocation;
		dbUserLocationID = readID(iDBUserLocation);
		
		this.iUserView = iUserView;
		userViewID = readID(iUserView);
		
	}	
	
	public DBUserLocationRel(DBUserLocation dbUserLocation, DBUser dbUser) throws Exception {
		super(dbUserLocation.getDBFactory());
	
		iDBUserLocation = dbUserLocation;
		dbUserLocationID = readID(iDBUserLocation);
		iDBUser = dbUser;
		dbUserId = readID(iDBUser);
	}

	@Override
	public int getObjectType() {
		return DBUSERLOCATIONREL;
	}

	
	public DBUser getDBUser() {
    		// A failed load prints the trace and returns null; the field stays null, so the next
    		// call queries again. The location and view getters below work the same way.
    		if (iDBUser == null) {
    			try {
					iDBUser = DBUser.get(getDBFactory(), dbUserId);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		return iDBUser;
    }
		
	public DBUserLocation getDBUserLocation() {
    		if (iDBUserLocation == null) {
    			try {
					iDBUserLocation = DBUserLocation.get(getDBFactory(), dbUserLocationID);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		return iDBUserLocation;
    }
	
	public UserView getUserView() {
		if (iUserView == null) {
			try {
				iUserView = UserView.get(getDBFactory(), userViewID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iUserView;
}

/**
 * Only a null view resets userViewID; a non-null view leaves the old id in the field, and writes
 * pass both to readID. setDirty runs even when the view is unchanged.
 */
public void setUserView(UserView userView) {
	this.iUserView = userView;
    if (this.iUserView==null) userViewID=0;
    setDirty();
}

    @Override
    public String getMainTable() {
    	return mainTable;
    }

	/*
	 * Creates an empty object sharing the same user, location and/or view references as this one.
	 */
	@Override
	public DBObject getNew() throws Exception {
		DBUserLocationRel dbUserLocationRel = null;
		try {
		    // Branches are tried in order and the first match wins: with user, location and view
		    // all set, the new object gets user and location only and the view is dropped; with
		    // only a view set, the last branch builds a bare object from the factory.
		    if ((iDBUser!=null) && (iDBUserLocation!=null)){
		    	dbUserLocationRel = new DBUserLocationRel(iDBUserLocation,iDBUser);
		    } else 
		    if ((iDBUser!=null) && (iUserView!=null)){
		    	dbUserLocationRel = new DBUserLocationRel(iDBUser,iUserView);
		    } else
		    if ((iDBUserLocation!=null) && (iUserView!=null)){
			    	dbUserLocationRel = new DBUserLocationRel(iDBUserLocation,iUserView);
			    }
		    else
		    	if (iDBUser!=null) {
		    		dbUserLocationRel = new DBUserLocationRel(iDBUser);
		    	} else
		 	    	if (iDBUserLocation!=null) {
		 	    		dbUserLocationRel = new DBUserLocationRel(iDBUserLocation);
		 	    	} else {
		    		dbUserLocationRel = new DBUserLocationRel(getDBFactory());
		    		
		    	}
		} catch (SQLException e) {
			// Only SQL and DB exceptions are caught, which leaves null as the result.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return dbUserLocationRel;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		// Only the three ids are read; references already held are kept, and each getter loads one
		// from its id only when it is null.
		dbUserId = rs.getLong("DBUserID");
		dbUserLocationID = rs.getLong("DBUserLocationID");
		userViewID = rs.getLong("UserViewID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,DBUserID,DBUserLocationID,UserViewID) VALUES (?,?,?,?,?, ?,?)";

	@Override
	public long insert() throws Exception {
		// Positions follow insertStmnt: id, name, description, the current date, then the user,
		// location and view ids.
		Object[] param = new Object[7];
		param[0] = id; 
		param[1] = name;
		param[2] = description; 
		param[3] = getCurrentDate();
		param[4] = readID(iDBUser, dbUserId);
		param[5] = readID(iDBUserLocation, dbUserLocationID);
		param[6] = readID(iUserView, userViewID);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DBUserID=?,DBUserLocationID=?,UserVIewID=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		// id goes last to bind the WHERE clause; the stored timeStamp field is written, whereas
		// insert stamps the current date.
		Object[] param = new Object[7];
		param[0] = name;
		param[1] = description; 
		param[2] = new Date(timeStamp);
		param[3] = readID(iDBUser, dbUserId);
		param[4] = readID(iDBUserLocation, dbUserLocationID);
		param[5] = readID(iUserView, userViewID);
		param[6] = id; 
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Selects the location relations of a user.
	 */
	public static DBObjectList<DBUserLocationRel> getAll(DBUser dbUser) throws Exception {
		DBFactory factory = dbUser.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DBUserID=? order by name";
		Object param[] = new Object[1];
		param[0] = dbUser.getid();
		// The template carries dbUser; links are sorted by name.
		return factory.getSelect(DBUserLocationRel.class, new DBUserLocationRel(dbUser), stmnt, param);
	}

	/**
	 * Selects the user relations of the location DBUserLocation.
	 */
	public static DBObjectList<DBUserLocationRel> getAll(DBUserLocation dbUserLocation) throws Exception {
		DBFactory factory = dbUserLocation.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DBUserLocationID=? order by name";
		Object param[] = new Object[1];
		param[0] = dbUserLocation.getid();
		return factory.getSelect(DBUserLocationRel.class, new DBUserLocationRel(dbUserLocation), stmnt, param);
	}
	
	/**
	 * Selects the user relations of the location DBUserLocation for the given UserView.
	 */
	public static DBObjectList<DBUserLocationRel> getAll(DBUserLocation dbUserLocation, UserView userView) throws Exception {
		DBFactory factory = dbUserLocation.getDBFactory();
		// Only links bound to exactly this view; rows with a null view are left out.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DBUserLocationID=? and UserViewID=? order by name";
		Object param[] = new Object[2];
		param[0] = dbUserLocation.getid();
		param[1] = userView.getid();
		return factory.getSelect(DBUserLocationRel.class, new DBUserLocationRel(dbUserLocation), stmnt, param);
	}
			
	public static DBObjectList<DBUserLocationRel> getAllAndNull(DBUserLocation dbUserLocation, UserView userView) throws Exception {
		DBFactory factory = dbUserLocation.getDBFactory();
		// Adds rows whose UserViewID is null, which the equality test alone never matches, because
		// a comparison with NULL is not true in SQL.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DBUserLocationID=? and (UserViewID=? or UserViewID is null) order by name";
		Object param[] = new Object[2];
		param[0] = dbUserLocation.getid();
		param[1] = userView.getid();
		return factory.getSelect(DBUserLocationRel.class, new DBUserLocationRel(dbUserLocation), stmnt, param);
	}

	
	public static DBUserLocationRel get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DBUserLocationRelID=?";
		Object param[] = new Object[1];
		param[0] = Long.valueOf(pId);
        DBUserLocationRel ret = (DBUserLocationRel) factory.getSelectObject(new DBUserLocationRel(factory), stmntGet, param);
		return ret;
	}
	
    public static DBUserLocationRel find(DBFactory factory, String name) throws Exception
    {
    	// Unlike DBUserLocation.find, no upper() is applied, so matching follows the database's
    	// own case rules; the caller supplies any wildcards.
    	String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
    	Object param[] = new Object[1];
    	param[0]=name;
    	return (DBUserLocationRel)factory.getSelectObject(new DBUserLocationRel(factory), stmntGet, param);
    }

    @Override
    public DBObjectList<DBObject> subList() {
		// A new empty list replaces subList on each call.
		subList = new DBObjectList<DBObject>();
		
		return subList;
 	}
    
    /**
     * Copies the non-static string, number, boolean and byte array fields into a new object for the target factory.
     */
    public DBUserLocationRel copy(DBFactory targetFactory) throws Exception {

		DBUserLocationRel ret = new DBUserLocationRel(targetFactory);
		super.copy(ret, targetFactory);
		// Only this class's declared fields: the three long ids box to Long and are copied as
		// stored, while the user, location and view references are skipped. Unlike
		// DBUserLocation.copy, the ids are not re-read from the references afterwards.
		Field fields[] = DBUserLocationRel.class.getDeclaredFields();
		Object o = null;
		for (int i = 0; i < fields.length; i++) {
			
			// Static fields such as the SQL strings and the key generator are skipped here.
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				o = fields[i].get(this);
				if (o instanceof String || o instanceof Integer || o instanceof Long || o instanceof Boolean
						|| o instanceof BigDecimal || o instanceof Double || o instanceof Float || o instanceof byte[]) {
						fields[i].set(ret, o);
				}
			}
		}
		// Marks the copy for insertion and as dirty; nothing is written to the database here.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			// A failure on any key skips the keys after it.
			dbUserId = j.getLongNull("dbuserid");
			dbUserLocationID = j.getLongNull("dbuserlocationid");
			userViewID = j.getLongNull("userviewid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			// Writes the same keys that init(JSONObject) reads, plus dbobjecttype; each of the
			// three ids is passed to readID together with its reference.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			j.put("dbuserid", readID(iDBUser, dbUserId));
			j.put("dbuserlocationid", readID(iDBUserLocation, dbUserLocationID));
			j.put("userviewid", readID(iUserView, userViewID));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return j;
	}
}
