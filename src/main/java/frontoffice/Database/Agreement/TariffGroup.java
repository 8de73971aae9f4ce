package frontoffice.Database.Agreement;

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
 * A tariff group forms a tree through ParentID, like ContractGroup. Root groups have a null
 * ParentID. A group holds sub groups and tariffs.
 */
public class TariffGroup extends DBRightObject {

	static final long serialVersionUID = 6923048601108468937L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "tariffgroup";

	protected long parentID = 0;
	protected TariffGroup iParent = null;

	private DBObjectList<TariffGroup> tariffGroupList = null;
	private DBObjectList<Tariff> tariffList = null;

	public TariffGroup(DBFactory factory) throws Exception {
		super(factory);
	}

	public TariffGroup(TariffGroup parent) throws Exception {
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
		return TARIFFGROUP;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public TariffGroup getParent() {
		if (iParent == null && parentID > 0) {
			try {
				iParent = TariffGroup.get(getDBFactory(), parentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iParent;
	}

	public void setParent(TariffGroup parent) {
		iParent = (TariffGroup) set(iParent, parent);
		parentID = readID(iParent);
	}

	@Override
	public DBObject getNew() throws Exception {
		TariffGroup newObj = null;
		try {
			if (iParent != null) {
				newObj = new TariffGroup(iParent);
			} else {
				newObj = new TariffGroup(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	public TariffGroup createTariffGroup() throws Exception {
		TariffGroup g = new TariffGroup(this);
		tariffGroups().add(g);
		return g;
	}

	public DBObjectList<TariffGroup> tariffGroups() throws Exception {
		if (tariffGroupList == null) {
			tariffGroupList = TariffGroup.getAll(this);
		}
		return tariffGroupList;
	}

	public Tariff createTariff() throws Exception {
		Tariff t = new Tariff(this);
		tariffs().add(t);
		return t;
	}

	public DBObjectList<Tariff> tariffs() throws Exception {
		if (tariffList == null) {
			tariffList = Tariff.getAll(this);
		}
		return tariffList;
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
	public static DBObjectList<TariffGroup> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ParentID is null order by name";
		Object[] param = {};
		return factory.getSelect(TariffGroup.class, new TariffGroup(factory), stmnt, param);
	}

	public static DBObjectList<TariffGroup> getAll(TariffGroup parent) throws Exception {
		DBFactory factory = parent.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ParentID=? order by name";
		Object[] param = { parent.getid() };
		return factory.getSelect(TariffGroup.class, new TariffGroup(parent), stmnt, param);
	}

	public static TariffGroup get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE TariffGroupID=?";
		Object[] param = { Long.valueOf(pId) };
		return (TariffGroup) factory.getSelectObject(new TariffGroup(factory), stmntGet, param);
	}

	public static TariffGroup find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = { name };
		return (TariffGroup) factory.getSelectObject(new TariffGroup(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(tariffGroupList);
		subList.addSub(tariffList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void reload() throws Exception {
		tariffGroupList = null;
		tariffList = null;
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
