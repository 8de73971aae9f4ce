package frontoffice.Database.Clearing;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A group of cost centres (clearing points). Groups form a tree through ParentID; root groups
 * have a null ParentID. A group holds sub groups and clearing points.
 */
public class ClearingGroup extends DBRightObject {

	static final long serialVersionUID = 6923048601108468941L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "clearinggroup";

	protected long parentID = 0;
	protected ClearingGroup iParent = null;

	private DBObjectList<ClearingGroup> clearingGroupList = null;
	private DBObjectList<ClearingPoint> clearingPointList = null;

	public ClearingGroup(DBFactory factory) throws Exception {
		super(factory);
	}

	public ClearingGroup(ClearingGroup parent) throws Exception {
		super(parent.getDBFactory());
		iParent = parent;
		parentID = readID(iParent);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return CLEARINGGROUP;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public ClearingGroup getParent() {
		if (iParent == null && parentID > 0) {
			try {
				iParent = ClearingGroup.get(getDBFactory(), parentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iParent;
	}

	public void setParent(ClearingGroup parent) {
		iParent = (ClearingGroup) set(iParent, parent);
		parentID = readID(iParent);
	}

	@Override
	public DBObject getNew() throws Exception {
		ClearingGroup newObj = null;
		try {
			if (iParent != null) {
				newObj = new ClearingGroup(iParent);
			} else {
				newObj = new ClearingGroup(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	public ClearingGroup createClearingGroup() throws Exception {
		ClearingGroup g = new ClearingGroup(this);
		clearingGroups().add(g);
		return g;
	}

	public DBObjectList<ClearingGroup> clearingGroups() throws Exception {
		if (clearingGroupList == null) {
			clearingGroupList = ClearingGroup.getAll(this);
		}
		return clearingGroupList;
	}

	public ClearingPoint createClearingPoint() throws Exception {
		ClearingPoint p = new ClearingPoint(this);
		clearingPoints().add(p);
		return p;
	}

	public DBObjectList<ClearingPoint> clearingPoints() throws Exception {
		if (clearingPointList == null) {
			clearingPointList = ClearingPoint.getAll(this);
		}
		return clearingPointList;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		parentID = rs.getLong("ParentID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ParentID,DBUserID) VALUES (?,?,?,?,?, ?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[6];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iParent, parentID);
		param[5] = readID(owner, dbUserID);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,ParentID=?,DBUserID=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[6];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iParent, parentID);
		param[4] = readID(owner, dbUserID);
		param[5] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Root groups only (null ParentID).
	 */
	public static DBObjectList<ClearingGroup> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ParentID is null order by name";
		Object[] param = {};
		return factory.getSelect(ClearingGroup.class, new ClearingGroup(factory), stmnt, param);
	}

	public static DBObjectList<ClearingGroup> getAll(ClearingGroup parent) throws Exception {
		DBFactory factory = parent.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ParentID=? order by name";
		Object[] param = { parent.getid() };
		return factory.getSelect(ClearingGroup.class, new ClearingGroup(parent), stmnt, param);
	}

	public static ClearingGroup get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ClearingGroupID=?";
		Object[] param = { Long.valueOf(pId) };
		return (ClearingGroup) factory.getSelectObject(new ClearingGroup(factory), stmntGet, param);
	}

	public static ClearingGroup find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = { name };
		return (ClearingGroup) factory.getSelectObject(new ClearingGroup(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(clearingGroupList);
		subList.addSub(clearingPointList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void reload() throws Exception {
		clearingGroupList = null;
		clearingPointList = null;
		super.reload();
	}

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			parentID = j.getLongNull("parentid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("dbuserid", readID(owner, dbUserID));
			j.put("parentid", readID(iParent, parentID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
