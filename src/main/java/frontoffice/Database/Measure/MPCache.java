/*
 * Stores cached double values of a measure position as rows of the mpcache table, each with a key,
 * a timestamp and the position's ID, built on the DBObject base class, which supplies set, readID,
 * executeInsert and executeUpdate. A row is filled either from a ResultSet through init or from
 * JSON, and is written back by insert or update, whose parameter arrays follow the column order of
 * the static SQL strings. Static methods select rows by key, by position or by a time window, and
 * delete a position's rows after a given time. The linked position object is loaded lazily from
 * measurePosID when it was not supplied, and setDeviceInvalid hands a device to a background
 * thread.
 */
package frontoffice.Database.Measure;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class MPCache extends DBObject {

	static final long serialVersionUID = 1877967969854712090L;

	/**
	 * Shared by every MPCache instance: it is created on the first getKeyGenerator call and bound
	 * to the factory of that first caller.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	
	/**
	 * Kept beside iMeasurePos so the link survives when only the key is known, as after init from
	 * a ResultSet or JSON, where iMeasurePos stays null.
	 */
	protected long measurePosID=0L;// " MPCache.MeasurePosID : Link zu Messpunkten

	protected MeasurePos iMeasurePos = null;

	protected double value; // MPCache.Value
	
	public static String mainTable = "mpcache";

	public MPCache(DBFactory factory) throws Exception {
		super(factory);
	}
	
	/**
	 * Binds the new row to this position, taking both its factory and its ID.
	 */
	public MPCache(MeasurePos measurePos) throws Exception {
		super(measurePos.getDBFactory());
		iMeasurePos = measurePos;
		measurePosID = readID(iMeasurePos);
	}
	
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	
	public int getObjectType() {
		return MPCACHE;
	}

	public MeasurePos getMeasurePos() {
		// Loads the position from measurePosID on first use; if the load throws, the trace is
		// printed, null is returned, and the next call tries again because the field is still
		// null.
		if (iMeasurePos == null) {
			try {
				iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMeasurePos;
	}

	public double getValue() {
		return value;
	}

	
	public void setValue(double value) {
		this.value = set(this.value, value);
	}
	
	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception {
		// On SQLException or DBException the trace is printed and null is returned instead of a
		// new instance.
		MPCache mpCache = null;
		try {
			if (iMeasurePos != null)
				mpCache = new MPCache(iMeasurePos);
			else
				mpCache = new MPCache(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return mpCache;
	}

	public void init(ResultSet rs) throws Exception {
		// Only these four columns are read; iMeasurePos is left null, so getMeasurePos resolves it
		// later from measurePosID.
		id = new Long(rs.getLong("MPCacheID"));
    		timeStamp = getDBTool().getDATE(rs, "TimeStamp");
    		measurePosID = rs.getLong("MeasurePosID");
		value = rs.getDouble("Value");
	}
	
	public String getInsertStmnt() throws DBException, RemoteException {
		return insertStmnt;
	}
	
	/**
	 * Built once when the class is loaded, so it keeps the table name at that moment even though
	 * mainTable is public and non-final; unlike the selects, it has no schema prefix.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,TimeStamp,MeasurePosID,Value) VALUES (?,?,?,?)";
	
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = getInsertPara();
		return executeInsert(stmnt, param);
	}

	/**
	 * Array order must match the column list of insertStmnt: key, timestamp as a Date made from
	 * the millisecond field, position key, value.
	 */
	public Object[] getInsertPara() throws DBException, RemoteException {
		Object[] param = new Object[4];
		param[0] = id;
		param[1] = new Date(timeStamp);
		param[2] = readID(iMeasurePos, measurePosID);
		param[3] = new Double(value);
		return param;
	}
	
	/**
	 * The key is bound last because it fills the WHERE placeholder after the three SET
	 * placeholders.
	 */
	static String updateStmnt = "UPDATE "+ mainTable + " SET TimeStamp=? ,MeasurePosID=?, Value=? WHERE "+ mainTable + "ID=?"; 
	
	
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[4];
		param[0] = new Date(timeStamp);
		param[1] = readID(iMeasurePos, measurePosID);
		param[2] = new Double(value);
		param[3] = id;
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<MPCache> getAll(DBFactory factory) throws Exception {
		// Returns every row of the table across all positions, oldest first.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + "  order by timestamp" ;
		Object[] param = new Object[0];
		return factory.getSelect(MPCache.class, new MPCache(factory), stmnt, param);
	}

	
	public static DBObjectList<MPCache> getAll(MeasurePos measurePos) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where MeasurePosID=? order by timestamp" ;
		Object[] param = new Object[1];
		param[0] = measurePos.getid();
		return factory.getSelect(MPCache.class, new MPCache(measurePos), stmnt, param);
	}

	
	/**
	 * The window excludes from and includes till: with from=1000 and till=2000, a row at 2000 is
	 * returned and a row at 1000 is not. The list is typed as DataSet although an MPCache instance
	 * is passed to getSelect.
	 */
	public static DBObjectList<DataSet> getAll(MeasurePos measurePos, long from, long till) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " Where MeasurePosID=? and Timestamp>? and TimeStamp<=? order by MeasurePosID,timestamp";
		Object[] param = new Object[3];
		param[0] = measurePos.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getSelect(DataSet.class, new MPCache(measurePos), stmnt, param);
	}

	public static ArrayList<TimeValue> timeValues(MeasurePos measurePos, long from, long till) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = null;
		Object[] param = null;
		// The select list yields five columns, the timestamp, the value twice and two zero
		// constants, which getTVSelect turns into TimeValue entries in time order.
		stmnt = "SELECT TimeStamp,value,0,Value,0 FROM " + factory.getSchema() + "." + mainTable + " Where MeasurePosID=? and Timestamp>? and TimeStamp<=? order by MeasurePosID,timestamp";
		param = new Object[3];
		param[0] = measurePos.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getTVSelect(stmnt, param);
	}

	
	public static MPCache get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MPCacheID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		MPCache mpCache = (MPCache) factory.getSelectObject(new MPCache(factory), stmntGet, param);
		return mpCache;
	}

	
	/**
	 * Removes only this position's rows strictly newer than time and returns the count reported by
	 * executeUpdate; the table name is written literally here rather than taken from mainTable.
	 */
	public static int deleteFrom(MeasurePos measurePos, long time) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String deleteStmnt = "DELETE FROM " + factory.getSchema() + ".mpcache WHERE  measurePosID=? and timeStamp>?";
		Object[] param = new Object[2];
		param[0] = measurePos.getid();
		param[1] = new Date(time);
		return factory.executeUpdate(deleteStmnt, param);
	}

	/**
	 * A cache row has no child objects, so each call replaces the field with a fresh empty list.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	// copying cache entries is not supported
	public MPCache copy(DBFactory targetFactory) throws Exception {
		// Callers receive null, and the only trace of the call is the stack dump of the current
		// thread.
		Thread.dumpStack();
		return null;
	}

	public void init(JSONObject j) {
		// An exception stops reading at the failing key and leaves the later fields unchanged;
		// only a stack trace reports it.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id"); 
			name= j.getString("name");
			description= j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
			measurePosID=j.getLongNull("measureposid");
			value=j.getDoubleNull("value"); // MPCache.Value
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON() {
		// Writes the same keys that init(JSONObject) reads back; if a put fails, the partly filled
		// object is still returned.
		JSONObject j =new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("measureposid", readID(iMeasurePos, measurePosID));
			j.put("value", getValue()); // MPCache.Value
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
	/**
	 * Returns at once, because the reset runs on a new thread; the caller neither waits for it nor
	 * sees its errors.
	 */
	public static void setDeviceInvalid(Device device) {
		MPCacheSetInvalidThread m = new MPCacheSetInvalidThread(device);
		m.start();
	}

}
