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
 * A tariff of a TariffGroup: the HT and NT times of each day type (1 workday, 2 Saturday, 3
 * Sunday, 4 holiday), held as TariffTime rows.
 */
public class Tariff extends DBRightObject {

	static final long serialVersionUID = 6923048601108468938L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "tariff";

	protected long tariffGroupID = 0;
	protected TariffGroup iTariffGroup = null;

	private DBObjectList<TariffTime> tariffTimeList = null;

	public Tariff(DBFactory factory) throws Exception {
		super(factory);
	}

	public Tariff(TariffGroup tariffGroup) throws Exception {
		super(tariffGroup.getDBFactory());
		iTariffGroup = tariffGroup;
		tariffGroupID = readID(iTariffGroup);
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
		return TARIFF;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public TariffGroup getTariffGroup() {
		if (iTariffGroup == null && tariffGroupID > 0) {
			try {
				iTariffGroup = TariffGroup.get(getDBFactory(), tariffGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iTariffGroup;
	}

	public void setTariffGroup(TariffGroup tariffGroup) {
		iTariffGroup = (TariffGroup) set(iTariffGroup, tariffGroup);
		tariffGroupID = readID(iTariffGroup);
	}

	@Override
	public DBObject getNew() throws Exception {
		Tariff newObj = null;
		try {
			if (iTariffGroup != null) {
				newObj = new Tariff(iTariffGroup);
			} else {
				newObj = new Tariff(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	public TariffTime createTariffTime() throws Exception {
		TariffTime t = new TariffTime(this);
		tariffTimes().add(t);
		return t;
	}

	/**
	 * All times of the tariff, ordered by day type and start time.
	 */
	public DBObjectList<TariffTime> tariffTimes() throws Exception {
		if (tariffTimeList == null) {
			tariffTimeList = TariffTime.getAll(this);
		}
		return tariffTimeList;
	}

	public DBObjectList<TariffTime> tariffTimes(int dayType) throws Exception {
		DBObjectList<TariffTime> list = new DBObjectList<TariffTime>();
		for (TariffTime t : tariffTimes()) {
			if (t.getDayType() == dayType) {
				list.add(t);
			}
		}
		return list;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		tariffGroupID = rs.getLong("TariffGroupID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,TariffGroupID,DBUserID) VALUES (?,?,?,?,?, ?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[6];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iTariffGroup, tariffGroupID);
		param[5] = readID(owner, dbUserID);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,TariffGroupID=?,DBUserID=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[6];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iTariffGroup, tariffGroupID);
		param[4] = readID(owner, dbUserID);
		param[5] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Tariff> getAll(TariffGroup tariffGroup) throws Exception {
		DBFactory factory = tariffGroup.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where TariffGroupID=? order by name";
		Object[] param = { tariffGroup.getid() };
		return factory.getSelect(Tariff.class, new Tariff(tariffGroup), stmnt, param);
	}

	public static DBObjectList<Tariff> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = {};
		return factory.getSelect(Tariff.class, new Tariff(factory), stmnt, param);
	}

	public static Tariff get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE TariffID=?";
		Object[] param = { Long.valueOf(pId) };
		return (Tariff) factory.getSelectObject(new Tariff(factory), stmntGet, param);
	}

	public static Tariff find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = { name };
		return (Tariff) factory.getSelectObject(new Tariff(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(tariffTimeList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void reload() throws Exception {
		tariffTimeList = null;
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
			tariffGroupID = j.getLongNull("tariffgroupid");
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
			j.put("tariffgroupid", readID(iTariffGroup, tariffGroupID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
