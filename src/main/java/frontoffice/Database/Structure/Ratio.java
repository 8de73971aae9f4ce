/*
 * Persists a node of the ratio table, which points to itself through ParentID and adds a type and
 * a unit. Root nodes come from the static getAll, which selects rows with a null parentid ordered
 * by name. The children of a node come from the instance getAll, and childs caches them.
 * createChild makes an unsaved child that inherits the type and adds it to that cached list.
 * insert and update fill positional parameter arrays in the column order of their SQL, and getJSON
 * and init(JSONObject) share the same keys.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class Ratio extends DBRightObject {

	static final long serialVersionUID = 5744084325751630643L;

	/**
	 * Filled on the first childs call and never cleared in this class, so later database changes
	 * do not show up through childs.
	 */
	private DBObjectList<Ratio> childList = null;

	protected static DBKeyGenerator keyGenerator = null;

	public static String mainTable = "ratio";

	// beziehung zu sich sebst
	// hat das objekt einen parant oder nicht
	long parentID = 0;
	Ratio iParent = null;

	int type = 0;
	String unit = null;

	public Ratio(DBFactory pConnection) throws Exception {
		super(pConnection);
	}

	/**
	 * Makes a child node that shares the parent's factory and takes its parentID from the parent.
	 */
	public Ratio(Ratio parent) throws Exception {
		super(parent.getDBFactory());
		iParent = parent;
		parentID = readID(parent);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public Ratio getParent() {
		if (iParent == null) {
			try {
				iParent = Ratio.get(getDBFactory(), parentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iParent;
	}

	public void setParent(Ratio parent) {
		this.iParent = (Ratio) set(this.iParent, parent);
		// Keeps the id in step with the object, so insert and update write the new parent.
		this.parentID = readID(parent);
	}

	@Override
	public int getObjectType() {
		return RATIO;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = set(this.unit, unit);
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		Ratio ratio = null;
		try {
			// A prototype that has a parent produces new nodes under that same parent; if a caught
			// SQLException or DBException occurs, null is returned.
			if (iParent != null) {
				ratio = new Ratio(iParent);
			} else {
				ratio = new Ratio(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ratio;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		// The superclass reads the shared columns first. Under standard JDBC, a NULL ParentID
		// comes back as 0 from getLong.
		super.init(rs);
		parentID = rs.getLong("ParentID");
		type = rs.getInt("Type");
		unit = rs.getString("Unit");
	}

	/**
	 * Seven placeholders; insert stamps the row with getCurrentDate(), while update writes the
	 * timeStamp field.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,parentID,type,Unit) VALUES (?,?,?,?,?, ?,?)";

	@Override
	public long insert() throws Exception {

		String stmnt = insertStmnt;

		Object[] param = new Object[7];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();

		param[4] = readID(iParent, parentID);

		param[5] = new Integer(type);
		param[6] = unit;

		return executeInsert(stmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ParentID=?,type=?,Unit=?  WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[7];

		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iParent, parentID);
		param[4] = new Integer(type);
		param[5] = unit;

		// The key comes last, matching the WHERE clause of updateStmnt.
		param[6] = new Long(id);

		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<Ratio> getAll(DBFactory factory) throws Exception {
		// Selects root nodes only, sorted by name.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where parentid is null order by name";
		Object[] param = new Object[0];
		return factory.getSelect(Ratio.class, new Ratio(factory), stmnt, param);
	}

	public static Ratio get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE RatioID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		Ratio ratio = (Ratio) factory.getSelectObject(new Ratio(factory), stmntGet, param);
		return ratio;
	}

	public DBObjectList<Ratio> getAll() throws Exception {
		// Selects the direct children of this node and passes this object as the prototype.
		String stmnt = "SELECT * FROM " + getDBFactory().getSchema() + "." + mainTable + " where parentid is not null and parentID=?";
		Object[] param = new Object[1];
		param[0] = new Long(this.getid());
		return getDBFactory().getSelect(Ratio.class, this, stmnt, param);
	}

	public static Ratio find(DBFactory factory, String name) throws Exception {
		// The match ignores case and uses LIKE, so % and _ in name act as wildcards; the single
		// result comes from getSelectObject.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
		Object[] param = new Object[1];
		param[0] = name;
		Ratio ratio = (Ratio) factory.getSelectObject(new Ratio(factory), stmntGet, param);
		return ratio;
	}

	public DBObjectList<Ratio> childs() throws Exception {
		if (childList == null) {
			childList = getAll();
		}
		return childList;
	}

	/**
	 * Loads the existing children first through childs. The new child is added to that cached list
	 * but not stored; it inherits this node's type.
	 */
	public Ratio createChild() throws Exception {
		Ratio child = new Ratio(this);
		child.setType(getType());
		childs().add(child);
		return child;
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void reload() throws Exception {
		super.reload();
	}

	/**
	 * Returns false when the children cannot be loaded, so on an error a node counts as a branch.
	 */
	public boolean isLeaf() {
		boolean ret = false;
		try {
			ret = childs().size() == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Copies this class's non-static fields by reflection: parentID, type and unit. childList and
	 * iParent are not of the listed types and are skipped. The copy is then marked for insertion
	 * and as changed.
	 */
	public Ratio copy(DBFactory targetFactory) throws Exception {
		Ratio ret = null;

		ret = new Ratio(targetFactory);
		super.copy(ret, targetFactory);

		Field[] fields = Ratio.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof String || value instanceof java.lang.Integer || value instanceof java.lang.Long
						|| value instanceof java.lang.Boolean || value instanceof java.math.BigDecimal
						|| value instanceof java.lang.Double || value instanceof java.lang.Float
						|| value instanceof byte[]) {
					fields[i].set(ret, value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject json) {

		try {
			// Each exception is printed and ends parsing at the failing key, so the fields after
			// it keep their earlier values.
			setStoreActionNotChecked(json.getIntNull("storeaction"));
			id = json.getLong("id");
			name = json.getString("name");
			description = json.getString("description");
			timeStamp = json.getDate("timestamp").getTime();
			dbUserID = json.getLongNull("dbuserid");
			parentID = json.getLongNull("parentid");
			type = json.getIntNull("type");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("dbobjecttype", getObjectType());
			json.put("storeaction", getStoreAction());
			json.put("id", getid());
			json.putNull("name", getName());
			json.putNull("description", getDescription());
			json.put("timestamp", new Date(getTimeStamp()));
			// The owner id is resolved from the owner object or dbUserID, mirroring how parentid
			// is written.
			json.put("dbuserid", readID(owner, dbUserID));
			json.put("parentid", readID(iParent, parentID));
			json.put("type", getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
