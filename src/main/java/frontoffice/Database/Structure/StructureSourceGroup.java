/*
 * Maps a named, ordered group row of the structuresourcegroup table onto a DBObject and back. Rows
 * enter through init(ResultSet), which the static finders reach by handing the factory a fresh
 * prototype and a SELECT. Rows leave through insert and update, whose parameter arrays follow the
 * placeholder order of the two static statements. Besides the inherited id, name, description and
 * timestamp, the only column of its own is position, which also sorts getAll. copy and the JSON
 * pair move the same fields to another factory or to a JSONObject.
 */
package frontoffice.Database.Structure;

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

public class StructureSourceGroup extends DBObject  {

	static final long				serialVersionUID	= 5741084325751630643L;

	/**
	 * One generator is shared by every instance and is created on first use with the factory of
	 * whichever instance asks first.
	 */
	protected static DBKeyGenerator	keyGenerator		= null;

	public static String			mainTable			= "structuresourcegroup";

	
	/**
	 * Sort key that is read from and written to the Position column; a new group starts at 0.
	 */
	int position = 0;
	
	public StructureSourceGroup(DBFactory f) throws Exception {
		super(f);
	}

	
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return STRUCTURESOURCEGROUP;
	}


	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position=set(this.position, position);
	}


	
	public String getMainTable() {
		return mainTable
		;
	}

	/**
	 * Returns a blank group on this group's factory; a SQLException or DBException from the
	 * constructor is printed and yields null, while any other exception propagates.
	 */
	public DBObject getNew() throws Exception {
		StructureSourceGroup group = null;
		try {
			group = new StructureSourceGroup(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return group;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
	
				// super.init reads the common columns first; Position is the only column specific
				// to this table.
				position=rs.getInt("Position");
	
	}

	/**
	 * The column list and its five placeholders must stay in the order in which insert fills
	 * param[0] to param[4].
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,position) VALUES (?,?,?,?,?)";

	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[5];

		param[0] = id;
		param[1] = name;
		param[2] = description;
		// The stored timestamp is the date at insert time, not the timeStamp field.
		param[3] = getCurrentDate();
		param[4] = position;
	
		return executeInsert(stmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,position=?" + " " + " WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[5];
		param[0] = name;
		param[1] = description;
		// Unlike insert, update writes the timeStamp field as held in memory; the id comes last
		// because it binds the WHERE placeholder.
		param[2] = new java.util.Date(timeStamp);
		param[3] = position;
	
		param[4] = id;
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<StructureSourceGroup> getAll(DBFactory factory) throws Exception {
		// Sorts by position first and name second, so groups that share a position, for example
		// both at 0, appear alphabetically.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + "  order by position,name";
		Object[] param = new Object[0];
		return factory.getSelect(StructureSourceGroup.class, new StructureSourceGroup(factory), stmnt, param);
	}

	public static StructureSourceGroup get(DBFactory factory, long pId) throws Exception {
		// Methode um ein StructureSourceGroup-Objekt aus der Datenbank zu
		// holen
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE StructureSourceGroupID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		StructureSourceGroup group = (StructureSourceGroup) factory.getSelectObject(new StructureSourceGroup(factory), stmntGet, param);
		return group;
	}

	public static StructureSourceGroup find(DBFactory factory, String name) throws Exception {
		// The match ignores case and uses LIKE, so % and _ in the argument act as wildcards;
		// "heat%" finds a group named "Heating".
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
		Object[] param = new Object[1];
		param[0] = name;
		StructureSourceGroup group = (StructureSourceGroup) factory.getSelectObject(new StructureSourceGroup(factory), stmntGet, param);
		return group;
	}


	@Override
	public DBObjectList<DBObject> subList() {
		// A group has no child objects here, so each call replaces subList with a new empty list.
		subList = new DBObjectList<DBObject>();
	
		return subList;
	}


	public void store() throws Exception {
		super.store();


	}


	
	public StructureSourceGroup copy(DBFactory targetFactory) throws Exception {
		StructureSourceGroup ret = new StructureSourceGroup(targetFactory);
		super.copy(ret,targetFactory);
		// super.copy handles the inherited state, and this loop covers only fields declared in
		// this class. Statics such as keyGenerator and the SQL strings are skipped, so in practice
		// only position, boxed as an Integer, is copied.
		Field[] fields = StructureSourceGroup.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers())) continue;
			value = fields[i].get(this);
			if (value instanceof String) {
				fields[i].set(ret, value);
			} else if (value instanceof Integer) {
				fields[i].set(ret, value);
			} else if (value instanceof Long) {
				fields[i].set(ret, value);
			} else if (value instanceof Boolean) {
				fields[i].set(ret, value);
			} else if (value instanceof BigDecimal) {
				fields[i].set(ret, value);
			} else if (value instanceof Double) {
				fields[i].set(ret, value);
			} else if (value instanceof Float) {
				fields[i].set(ret, value);
			} else if (value instanceof byte[]) {
				fields[i].set(ret, value);
			}
			
		}

		ret.setStoreActionInsertForCopy();
		
		ret.setDirty();
		
		return ret;
	}


	

	

	@Override
	public void init(JSONObject j) {
		try{
			

			
			// All fields are read in order inside one try block; a missing or malformed key prints
			// the exception and leaves the remaining fields at their previous values.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			
			id = j.getLong("id");

			name  = j.getString("name");
			description = j.getString("description");
			timeStamp = (j.getDate("timestamp")).getTime();

			position = j.getIntNull("position");
			
			
			
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try{
		
			
			
		// The keys are lower case and match those that init(JSONObject) reads back, except
		// dbobjecttype, which init does not read.
		j.put("dbobjecttype", getObjectType());
		j.put("storeaction", getStoreAction());
		j.put("id", getid());
		j.putNull("name", getName());
		j.putNull("description", getDescription());
		j.put("timestamp", new java.util.Date(getTimeStamp()));
			
			j.put("position",(getPosition()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return j;
	}
	
	
	
	

}
