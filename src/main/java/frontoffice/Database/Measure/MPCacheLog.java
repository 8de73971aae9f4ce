/*
 * Keeps log rows in the mpcachelog table for a measure position, each with a name, a description
 * and a timestamp, using the same DBObject pattern of ResultSet or JSON init and parameterised
 * insert and update statements. Insert and update both stamp the row with the current time rather
 * than the object's own timestamp. Static methods read rows by position, by key or by a time
 * window with the newest first, and delete rows older than a given time. copy rebuilds an entry on
 * another factory through the base-class copy followed by reflection over this class's own fields.
 */
package frontoffice.Database.Measure;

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

public class MPCacheLog extends DBObject {

	static final long serialVersionUID = -6179184711714608217L;

	/**
	 * Declared again here, so log rows get a generator separate from the one in MPCache; it is
	 * created lazily and bound to the first caller's factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	
	protected long measurePosID=0L;// MPCacheLog.MeasurePosID : Link zu Messpunkten
	protected MeasurePos iMeasurePos = null;

	public static String mainTable = "mpcachelog";

	public MPCacheLog(DBFactory factory) throws Exception {
		super(factory);
	}

	public MPCacheLog(MeasurePos measurePos) throws Exception {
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
		return MPCACHELOG;
	}

	/**
	 * Loads the position on first use; a failed load prints the trace and returns null, and the
	 * next call retries.
	 */
	public MeasurePos getMeasurePos() {
		if (iMeasurePos == null) {
			try {
				iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMeasurePos;
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception {
		// Returns a fresh empty entry bound to the same position when one is known; SQLException
		// or DBException leave it null.
		MPCacheLog addressDataSource = null;
		try {
			if (iMeasurePos != null)
				addressDataSource = new MPCacheLog(iMeasurePos);
			else
				addressDataSource = new MPCacheLog(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return addressDataSource;
	}

	public void init(ResultSet rs) throws Exception {
		// Leaves the other columns to the base-class init and reads only MeasurePosID here.
		super.init(rs);
		measurePosID = rs.getLong("MeasurePosID");
	}
	
	/**
	 * Column order Name, Description, TimeStamp, MeasurePosID is the order in which insert fills
	 * its five parameters, with the key first.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,MeasurePosID) VALUES (?,?,?,?,?)";
	
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[5];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		// Records the moment of insertion; any timeStamp already set on the object is not written.
		param[3] = getCurrentDate();
		param[4] = readID(iMeasurePos, measurePosID);
		return executeInsert(stmnt, param);
	}
	
	static String updateStmnt = "UPDATE "+ mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=?,MeasurePosID=? WHERE "+ mainTable + "ID=?"; 

	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[5];
		param[0] = name;
		param[1] = description;
		// Each update also moves the row's timestamp to the current system time.
		param[2] = new Date(System.currentTimeMillis());
		param[3] = readID(iMeasurePos, measurePosID);
		param[4] = id;
		return executeUpdate(stmnt, param);
	}


	public static DBObjectList<MPCacheLog> getAll(MeasurePos measurePos) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where MeasurePosID=? order by timestamp" ;
		Object[] param = new Object[1];
		param[0] = measurePos.getid();
		DBObjectList<MPCacheLog> list = factory.getSelect(MPCacheLog.class, new MPCacheLog(measurePos), stmnt, param);
		return list;
	}

	/**
	 * Same (from, till] window as elsewhere, but returned newest first and limited to one
	 * position.
	 */
	public static DBObjectList<MPCacheLog> getAllDesc(MeasurePos measurePos, long from, long till) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where MeasurePosID=? and timestamp>? and timestamp<=? order by timestamp desc" ;
		Object[] param = new Object[3];
		param[0] = measurePos.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		DBObjectList<MPCacheLog> list = factory.getSelect(MPCacheLog.class, new MPCacheLog(measurePos), stmnt, param);
		return list;
	}

	/**
	 * Same window across all positions, newest first.
	 */
	public static DBObjectList<MPCacheLog> getAllDesc(DBFactory factory, long from, long till) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where timestamp>? and timestamp<=? order by timestamp desc" ;
		Object[] param = new Object[2];
		param[0] = new Date(from);
		param[1] = new Date(till);
		DBObjectList<MPCacheLog> list = factory.getSelect(MPCacheLog.class, new MPCacheLog(factory), stmnt, param);
		return list;
	}

	public static MPCacheLog get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE " + mainTable + "ID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		MPCacheLog mpCacheLog = (MPCacheLog) factory.getSelectObject(new MPCacheLog(factory), stmntGet, param);
		return mpCacheLog;
	}
	
	/**
	 * Removes rows strictly older than time in every position: with time=5000, a row at 5000
	 * survives; this is the opposite direction from MPCache.deleteFrom.
	 */
	public static int delete(DBFactory factory, long time) throws Exception {
		String deleteStmnt = "DELETE FROM " + factory.getSchema() + "." + mainTable + " WHERE  timeStamp<?";
		Object[] param = new Object[1];
		param[0] = new Date(time);
		return factory.executeUpdate(deleteStmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void store() throws Exception {
		super.store();
	}
	
	/**
	 * The base-class copy runs first, then the reflection loop copies the values declared in this
	 * class.
	 */
	public MPCacheLog copy(DBFactory targetFactory) throws Exception {
		MPCacheLog ret = new MPCacheLog(targetFactory);
		super.copy(ret, targetFactory);
		// copy the simple-typed, non-static fields declared in this class
		Field[] fields = MPCacheLog.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			// Static fields such as keyGenerator, mainTable and serialVersionUID are skipped.
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				fieldValue = fields[i].get(this);
				// Field.get boxes primitives, so the long measurePosID arrives as a Long and is
				// copied, while iMeasurePos is not; a copy with measurePosID 42 therefore loads
				// position 42 through the target factory when getMeasurePos is called.
				if (fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long || fieldValue instanceof Boolean
						|| fieldValue instanceof BigDecimal || fieldValue instanceof Double || fieldValue instanceof Float || fieldValue instanceof byte[])
					fields[i].set(ret, fieldValue);
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	public void init(JSONObject j) {
		// No value field exists here, so only the shared keys and measureposid are read; a failing
		// key stops the rest.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id"); 
			name= j.getString("name");
			description= j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
			measurePosID=j.getLongNull("measureposid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON() {
		// Mirrors init(JSONObject); a failed put still returns the partly filled object.
		JSONObject j =new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("measureposid", readID(iMeasurePos, measurePosID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
