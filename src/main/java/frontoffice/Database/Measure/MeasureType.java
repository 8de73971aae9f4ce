package frontoffice.Database.Measure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A kind of measurement (e.g. consumption, temperature, status) that channels and measuring points
 * are marked with; type is its number as imports and monitorings refer to it.
 */
public class MeasureType extends DBObject {

	static final long serialVersionUID = 2810462270367021947L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "measuretype";

	protected int type = 0;

	public MeasureType(DBFactory factory) throws Exception {
		super(factory);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return MEASURETYPE;
	}

	public String getMainTable() {
		return mainTable;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public DBObject getNew() throws Exception {
		MeasureType ret = null;
		try {
			ret = new MeasureType(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		type = rs.getInt("Type");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,Type)"
			+ " VALUES (?,?,?,?,?)";

	public long insert() throws Exception {
		Object[] param = new Object[5];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = new Integer(type);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,Type=? WHERE " + mainTable
			+ "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[5];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = new Integer(type);
		param[4] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<MeasureType> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by Name";
		return factory.getSelect(MeasureType.class, new MeasureType(factory), stmnt, new Object[0]);
	}

	public static MeasureType get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MeasureTypeID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (MeasureType) factory.getSelectObject(new MeasureType(factory), stmnt, param);
	}

	public static MeasureType getByType(DBFactory factory, int type) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE Type=?";
		Object[] param = new Object[] { new Integer(type) };
		return (MeasureType) factory.getSelectObject(new MeasureType(factory), stmnt, param);
	}

	/**
	 * Case-insensitive LIKE on the name.
	 */
	public static MeasureType find(DBFactory factory, String name) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(Name) like upper(?)";
		Object[] param = new Object[] { name };
		return (MeasureType) factory.getSelectObject(new MeasureType(factory), stmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			type = j.getIntNull("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
