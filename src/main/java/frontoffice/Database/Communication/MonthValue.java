/*
 * Holds one row of the monthvalue table, which stores a value with its minimum, maximum and
 * average and links to a channel or a measure position. The class loads rows from JDBC result sets
 * and JSON, and writes them back as JSON and through insert and update. An instance is built from
 * a factory, a Channel or a MeasurePos, and the last two record the parent's ID so insert and
 * update can write it. Static methods run parameterized SELECT, DELETE and min/max timestamp
 * queries scoped by the parent's ID under the factory's schema. Setters call setDirty before
 * assigning, and one static key generator is shared by all instances.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class MonthValue extends DBObject implements Serializable {
	final static long serialVersionUID = -5852128669444417644L;

	/**
	 * Serves as both the table name and the prefix of its key column, so the key column is
	 * "monthvalueID".
	 */
	public static String mainTable = "monthvalue";

	/**
	 * The ID is kept next to the object reference so that insert, update and getJSON still have a
	 * parent ID when only the number was loaded.
	 */
	long channelID = 0;
	private Channel iChannel = null;

	long measurePosID = 0;
	private MeasurePos iMeasurePos = null;

	double value = 0;
	double valueMin = 0;
	double valueMax = 0;
	double valueAvg = 0;

	/**
	 * Static and created lazily, so every MonthValue shares the generator built with whichever
	 * factory first asked for it; later calls with another factory get that same instance.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	/*---------------------------------------------------------------------------*/

	// Inherited: id,timestamp
	// Constructor for a new object
	public MonthValue(DBFactory factory) throws Exception {
		super(factory);
	}

	/**
	 * Binds the new row to the channel, taking its factory and recording its ID; measurePosID
	 * stays 0.
	 */
	public MonthValue(Channel channel) throws Exception {
		super(channel.getDBFactory());
		iFactory = channel.getDBFactory();
		iChannel = channel;
		channelID = readID(iChannel);
	}

	/**
	 * Binds the new row to the measure position, taking its factory and recording its ID;
	 * channelID stays 0.
	 */
	public MonthValue(MeasurePos measurePos) throws Exception {
		super(measurePos.getDBFactory());
		iFactory = measurePos.getDBFactory();
		iMeasurePos = measurePos;
		measurePosID = readID(iMeasurePos);
	}

	public int getObjectType() {
		return MONTHVALUE;
	}

	public Channel getChannel() {
		return iChannel;
	}

	public MeasurePos getMeasurePos() {
		return iMeasurePos;
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public static DBKeyGenerator getKeyGenerator(DBFactory factory) {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(factory, mainTable);
		}
		return keyGenerator;
	}

	/* Accessors */

	public String getMainTable() {
		return mainTable;
	}

	/**
	 * Returns a blank instance bound to the same parent as this one, with the channel checked
	 * first. A SQLException or DBException is printed and null is returned; any other exception
	 * propagates.
	 */
	public DBObject getNew() throws Exception {
		MonthValue dataSet = null;
		try {
			if (iChannel != null) {
				dataSet = new MonthValue(iChannel);
			} else if (iMeasurePos != null) {
				dataSet = new MonthValue(iMeasurePos);
			} else {
				dataSet = new MonthValue(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return dataSet;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		setDirty();
		this.value = value;
	}

	public double getValueMin() {
		return valueMin;
	}

	public void setValueMin(double valueMin) {
		setDirty();
		this.valueMin = valueMin;
	}

	public double getValueMax() {
		return valueMax;
	}

	public void setValueMax(double valueMax) {
		setDirty();
		this.valueMax = valueMax;
	}

	public double getValueAvg() {
		return valueAvg;
	}

	public void setValueAvg(double valueAvg) {
		setDirty();
		this.valueAvg = valueAvg;
	}

	/*---------------------------------------------------------------------------*/


	// Retrieve the object from a result set
	public synchronized void init(ResultSet rs) throws Exception {
		// The key column name is built from mainTable, so it reads "monthvalueID".
		id = new Long(rs.getLong(getMainTable() + "ID"));
		timeStamp = getDBTool().getDATE(rs, "TimeStamp");
		channelID = rs.getLong("ChannelID");
		measurePosID = rs.getLong("MeasurePosID");
		// Only the channel is resolved from the loaded ID; the measure position is kept as a bare
		// ID unless an object was already set.
		if (iChannel == null) {
			iChannel = Channel.get(getDBFactory(), channelID);
		}
		value = rs.getDouble("value");
		valueMin = rs.getDouble("valueMin");
		valueMax = rs.getDouble("valueMax");
		valueAvg = rs.getDouble("valueAvg");

		setStoreAction(2);
	}

	// Insert an object into the object table
	protected static String insertStmnt =  "INSERT INTO "
					+MonthValue.mainTable+" ("+MonthValue.mainTable+"ID,TimeStamp,ChannelID,MeasurePosID,Value,ValueMin,ValueMax,ValueAvg) "
					+ "VALUES (?,?,?,?,?, ?,?,?)";
	/**
	 * Parameter order must match the column list of insertStmnt, with the key first and the four
	 * values last.
	 */
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[8];
		param[0] = id;
		// timeStamp is a long in milliseconds and is wrapped in java.util.Date for the JDBC
		// parameter.
		param[1] = new Date(timeStamp);
		param[2] = readID(iChannel, channelID);
		param[3] = readID(iMeasurePos, measurePosID);
		param[4] = new Double(value);
		param[5] = new Double(valueMin);
		param[6] = new Double(valueMax);
		param[7] = new Double(valueAvg);
		return executeInsert(stmnt, param);
	}

	// Delete object(s) from the object table
	public static int delete(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String deleteStmnt = "DELETE FROM " + factory.getSchema()
				+ ".monthvalue WHERE  channelID=? ";
		Object[] param = new Object[1];
		param[0] = channel.getid();
		return factory.executeUpdate(deleteStmnt, param);
	}
	public static int delete(MeasurePos measurePos) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String deleteStmnt = "DELETE FROM " + factory.getSchema()
				+ ".monthvalue WHERE  measurePosID=? ";
		Object[] param = new Object[1];
		param[0] = measurePos.getid();
		return factory.executeUpdate(deleteStmnt, param);
	}

	/**
	 * Deletes only rows strictly older than time; a row stamped exactly at time is kept.
	 */
	public static int delete(Channel channel, long time) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String deleteStmnt = "DELETE FROM " + factory.getSchema()
				+ ".monthvalue WHERE  channelID=? and timeStamp<?";
		Object[] param = new Object[2];
		param[0] = channel.getid();
		param[1] = new Date(time);
		return factory.executeUpdate(deleteStmnt, param);
	}

	public static int delete(MeasurePos measurePos, long time)
			throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String deleteStmnt = "DELETE FROM " + factory.getSchema()
				+ ".monthvalue WHERE  measurePosID=? and timeStamp<?";
		Object[] param = new Object[2];
		param[0] = measurePos.getid();
		param[1] = new Date(time);
		return factory.executeUpdate(deleteStmnt, param);
	}

	/**
	 * The window is open at from and closed at till, the same as in getAll. For example, from=1000
	 * and till=2000 removes rows stamped 1001 through 2000 ms, so consecutive windows (a,b] and
	 * (b,c] never remove a row twice.
	 */
	public static int delete(Channel channel, long from, long till)
			throws Exception {
		DBFactory factory = channel.getDBFactory();
		String deleteStmnt = "DELETE FROM " + factory.getSchema()
				+ ".monthvalue WHERE  channelid=? and timeStamp>? and timestamp<=?";
		Object[] param = new Object[3];
		param[0] = channel.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.executeUpdate(deleteStmnt, param);
	}

	public static int delete(MeasurePos measurePos, long from, long till)
			throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String deleteStmnt = "DELETE FROM " + factory.getSchema()
				+ ".monthvalue WHERE  measurePosid=? and timeStamp>? and timestamp<=?";
		Object[] param = new Object[3];
		param[0] = measurePos.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.executeUpdate(deleteStmnt, param);
	}

	// Update object in the object table
	static String updateStmnt = "UPDATE "
			+ MonthValue.mainTable
			+ " SET TimeStamp=? ,ChannelID=?,MeasurePosID=?,Value=?,ValueMin=?,ValueMax=?,ValueAvg=? WHERE "
			+ MonthValue.mainTable + "ID=?";

	/**
	 * The order differs from insert because the key binds to the trailing WHERE placeholder, so id
	 * goes last.
	 */
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[8];
		param[0] = new Date(timeStamp);
		param[1] = readID(iChannel,channelID);
		param[2] = readID(iMeasurePos, measurePosID);
		param[3] = new Double(value);
		param[4] = new Double(valueMin);
		param[5] = new Double(valueMax);
		param[6] = new Double(valueAvg);
		param[7] = id;
		return executeUpdate(stmnt, param);
	}

	// return a list of all objects for a given channel or measure position
	public static DBObjectList<MonthValue> getAll(Channel channel)
			throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " Where ChannelID=? order by timestamp";
		Object[] param = new Object[1];
		param[0] = channel.getid();
		return factory.getSelect(MonthValue.class, new MonthValue(channel),
				stmnt, param);
	}

	public static DBObjectList<MonthValue> getAll(MeasurePos measurePos)
			throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " Where measurePosID=? order by timestamp";
		Object[] param = new Object[1];
		param[0] = measurePos.getid();
		return factory.getSelect(MonthValue.class,
				new MonthValue(measurePos), stmnt, param);
	}

	/**
	 * The range follows the same (from, till] rule as the ranged deletes, so a row at exactly from
	 * is excluded and one at till is included.
	 */
	public static DBObjectList<MonthValue> getAll(Channel channel, long from,
			long till) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " Where ChannelID=? and Timestamp>? and TimeStamp<=? order by timestamp";
		Object[] param = new Object[3];
		param[0] = channel.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getSelect(MonthValue.class, new MonthValue(channel),
				stmnt, param);
	}

	public static DBObjectList<MonthValue> getAll(MeasurePos measurePos,
			long from, long till) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " Where MeasurePosID=? and Timestamp>? and TimeStamp<=? order by timestamp";
		Object[] param = new Object[3];
		param[0] = measurePos.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getSelect(MonthValue.class, new MonthValue(
				measurePos), stmnt, param);
	}

	/**
	 * Returns the newest timestamp for the channel as converted by getSelectTime. The channel's ID
	 * is bound as the only parameter.
	 */
	public static long getLastTimeStamp(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT max(timestamp) FROM "
				+ factory.getSchema() + "." + mainTable + " where channelID=?";
		Object[] param = new Object[1];
		param[0] = channel.getid();
		long time = factory.getSelectTime(stmnt, param);
		return time;
	}

	public static long getLastTimeStamp(MeasurePos measurePos)
			throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT max(timestamp) FROM "
				+ factory.getSchema() + "." + mainTable + " where measurePosID=?";
		Object[] param = new Object[1];
		param[0] = measurePos.getid();
		long time = factory.getSelectTime(stmnt, param);
		return time;
	}

	/**
	 * Returns the oldest timestamp for the channel, the counterpart of getLastTimeStamp.
	 */
	public static long getFirstTimeStamp(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT min(timestamp) FROM "
				+ factory.getSchema() + "." + mainTable + " where channelID=?";
		Object[] param = new Object[1];
		param[0] = channel.getid();
		long time = factory.getSelectTime(stmnt, param);
		return time;
	}

	public static long getFirstTimeStamp(MeasurePos measurePos)
			throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT min(timestamp) FROM "
				+ factory.getSchema() + "." + mainTable + " where measurePosID=?";
		Object[] param = new Object[1];
		param[0] = measurePos.getid();
		long time = factory.getSelectTime(stmnt, param);
		return time;
	}

	/**
	 * Looks the row up by its primary key, using a factory-bound blank instance as the target that
	 * getSelectObject fills.
	 */
	public static MonthValue get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."+mainTable+" WHERE MonthValueID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		return (MonthValue) factory.getSelectObject(
				new MonthValue(factory), stmntGet, param);
	}

	/**
	 * Copies inherited state through super.copy, then copies fields by reflection. Field.get boxes
	 * the primitive long and double fields into Long and Double, so channelID, measurePosID and
	 * the four values pass the type check. iChannel and iMeasurePos are Channel and MeasurePos
	 * objects, so they fail the check and the copy keeps only the IDs. Null values also fail
	 * instanceof and are skipped.
	 */
	public MonthValue copy(DBFactory targetFactory) throws Exception {
		MonthValue ret = new MonthValue(targetFactory);
		super.copy(ret, targetFactory);
		Field[] f = MonthValue.class.getDeclaredFields();
		Object object = null;
		// Reflection - all object attributes copy to return object
		for (int i = 0; i < f.length; i++) {
			if (!Modifier.isStatic(f[i].getModifiers())) {
				object = f[i].get(this);
				if (object instanceof String || object instanceof Integer
						|| object instanceof Long || object instanceof Boolean
						|| object instanceof BigDecimal
						|| object instanceof Double
						|| object instanceof Float
						|| object instanceof byte[]) {
					f[i].set(ret, object);
				}
			}
		}
		// Marking the copy for insert and dirty makes it be written as a new row through the
		// target factory, not as an update.
		ret.setStoreActionInsertForCopy(); // set the action on the
											// related object to 'insert' in
											// the database
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction")); 
			id = j.getLong("id");
			// The JSON date is converted back to epoch milliseconds to match the long timeStamp
			// field.
			timeStamp = j.getDate("timestamp").getTime();
			channelID = j.getLongNull("channelid");
			measurePosID = j.getLongNull("measureposid");
			value = j.getDouble("value");
			valueMin = j.getDouble("valuemin");
			valueMax = j.getDouble("valuemax");
			valueAvg = j.getDouble("valueavg");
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
			j.put("timestamp", new Date(getTimeStamp()));
			// readID is given both the object and the stored ID, so an ID is written even when
			// only channelID was loaded.
			j.put("channelid", readID(iChannel, channelID));
			j.put("measureposid", readID(iMeasurePos, measurePosID));
			j.put("value", getValue());
			j.put("valuemin", getValueMin());
			j.put("valuemax", getValueMax());
			j.put("valueavg", getValueAvg());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	/**
	 * Creates a new empty list on every call, stores it in the inherited subList field and returns
	 * it.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
		
	}
}
