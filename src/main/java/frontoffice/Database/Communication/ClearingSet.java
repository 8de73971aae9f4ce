/*
 * Persists one device's clearing period, identified by year and month, as a row of the clearingset
 * table, and lazily loads the ClearingData rows that belong to it. The static finders build SQL
 * against the factory's schema and pass a prototype instance to DBFactory, which fills each result
 * through init(ResultSet); insert and update bind the same fields through fixed statements. The
 * key generator is a class-wide static created on first use. copy reflects the simple field values
 * into an instance bound to another factory, and init(JSONObject) and getJSON move the same fields
 * to and from JSON.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

public class ClearingSet extends DBObject implements Serializable
{

	public static final int TYPE_DATE = 1;
	static final long serialVersionUID = -368441643194025785L;
	private DBObjectList<ClearingData> clearingDataList = null;
	public static String mainTable = "clearingset";
	long deviceID = 0;
	private Device iDevice = null;
	private int month = 0;
	private int year = 0;

	/**
	 * Shared by every ClearingSet instance and built on the first getKeyGenerator call, so it
	 * stays bound to the factory of whichever instance asked first.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public ClearingSet(DBFactory f) throws Exception
	{
		super(f);

	}

	@Override
	public int getObjectType()
	{
		return CLEARINGSET;
	}

	/**
	 * gets a key generator for this table
	 * 
	 * @return DBKeyGenerator
	 */
	@Override
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	public ClearingSet(Device device) throws Exception
	{
		super(device.getDBFactory());
		iDevice = device;
		deviceID = readID(iDevice);
	}

	public Device getDevice()
	{
		return iDevice;
	}

	@Override
	public String getMainTable()
	{
		return mainTable;
	}

	/**
	 * Uses the Device constructor when a device is held, so the new instance keeps that Device
	 * object. An SQLException or DBException is printed and null is returned; any other exception
	 * propagates.
	 */
	@Override
	public DBObject getNew() throws Exception
	{
		ClearingSet clearingSet = null;
		try
		{
			if (iDevice != null)
				clearingSet = new ClearingSet(iDevice);
			else
				clearingSet = new ClearingSet(getDBFactory());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (DBException e)
		{
			e.printStackTrace();
		}
		return clearingSet;
	}

	/**
	 * Scans the lazily loaded list and stops at the first entry whose obis equals the argument.
	 * Returns null when nothing matches, and also when loading or comparing throws, for example
	 * when a scanned entry has a null obis.
	 */
	public ClearingData getClearingData(String obis)
	{
		ClearingData clearingData = null;
		ClearingData ret = null;
		try
		{
			Iterator<ClearingData> it = clearingDatas().iterator();
			while (it.hasNext() && ret == null)
			{
				clearingData = it.next();
				if (clearingData.getObis().equals(obis))
					ret = clearingData;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		setDirty();
		this.year = year;
	}

	public int getMonth()
	{
		return month;
	}

	public void setMonth(int month)
	{
		setDirty();
		this.month = month;
	}

	@Override
	public synchronized void init(ResultSet rs) throws Exception
	{
		// The key column name is derived from the table name, giving "clearingsetID".
		id = new Long(rs.getLong(getMainTable() + "ID"));
		timeStamp = getDBTool().getDATE(rs, "TimeStamp");
		deviceID = rs.getLong("DeviceID");
		// An instance built from a Device keeps that object; one built from a factory alone, as in
		// get(device, year, month), fetches the device again by its ID.
		if (iDevice == null)
			iDevice = Device.get(getDBFactory(), deviceID);
		month = rs.getInt("month");
		year = rs.getInt("Year");
		setStoreAction(2);
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,DeviceID,Year,Month) VALUES (?,?,?,?,?, ?,?)";

	@Override
	public long insert() throws Exception
	{
		// The timestamp written is always the current date, not the timeStamp field, and the
		// device ID comes from readID with both the Device and the cached deviceID.
		Object[] param =
		{ id, name, description, getCurrentDate(), readID(iDevice, deviceID), new Integer(year), new Integer(month) };
		return executeInsert(insertStmnt, param);
	}

	/**
	 * Deletes every row whose timestamp is older than the given epoch milliseconds and returns the
	 * affected row count.
	 */
	public static int delete(DBFactory factory, long time) throws Exception
	{
		String deleteStmnt = "DELETE FROM " + factory.getSchema() + ".ClearingSet WHERE  timeStamp<?";
		Object[] param =
		{ new Date(time) };
		return factory.executeUpdate(deleteStmnt, param);
	}

	/**
	 * DeviceID is not in the SET list, so an update never moves a set to another device; the
	 * timestamp is refreshed to the current date.
	 */
	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Year=?,Month=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception
	{

		Object[] param =
		{ name, description, getCurrentDate(), new Integer(year),
				new Integer(month), id };

		return executeUpdate(updateStmnt, param);

	}

	public static DBObjectList<ClearingSet> getAll(Device device)
			throws Exception
	{
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where DeviceID=?";
		Object[] param =
		{ device.getid() };
		return factory.<ClearingSet> getSelect(ClearingSet.class,
				new ClearingSet(device), stmnt, param);
	}

	/**
	 * Selects the half-open range from exclusive to till inclusive; for example from=1000 and
	 * till=2000 keep a row stamped 2000 but drop one stamped 1000.
	 */
	public static DBObjectList<ClearingSet> getAll(Device device, long from,
			long till) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where DeviceID=? and Timestamp>? and TimeStamp<=? order by deviceid,period,timestamp,Status";
		Object[] param =
		{ device.getid(), new Date(from), new Date(till) };
		return factory.<ClearingSet> getSelect(ClearingSet.class,
				new ClearingSet(device), stmnt, param);
	}

	/**
	 * Returns the newest timestamp stored for the device, as reported by getSelectTime.
	 */
	public static long getLastTimeStamp(Device device) throws Exception
	{
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT max(timestamp) FROM " + factory.getSchema()
				+ "." + mainTable + " where deviceID=?";
		Object[] param =
		{ device.getid(), null };
		long time = factory.getSelectTime(stmnt, param);
		return time;
	}

	public static ClearingSet get(DBFactory factory, long pId)
			throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE ClearingSetID=?";
		Object[] param =
		{ new Long(pId) };
		return (ClearingSet) factory.getSelectObject(new ClearingSet(factory),
				stmntGet, param);
	}

	/**
	 * Looks up the single set for a device, year and month.
	 */
	public static ClearingSet get(Device device, int year, int month)
			throws Exception
	{
		DBFactory factory = device.getDBFactory();
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE DeviceID=? and year=? and Month=?";
		Object[] param =
		{ device.getid(), year, month };
		return (ClearingSet) factory.getSelectObject(new ClearingSet(factory),
				stmntGet, param);
	}

	/**
	 * Calls clearingDatas first, so any stored rows are loaded before the new child is appended to
	 * the cached list.
	 */
	public ClearingData createClearingData() throws Exception
	{
		ClearingData clearingData = new ClearingData(this);
		clearingDatas().add(clearingData);
		return clearingData;
	}

	/**
	 * Loads the children once; later calls return the same list, including children added in
	 * memory but not yet stored.
	 */
	public DBObjectList<ClearingData> clearingDatas() throws Exception
	{
		if (clearingDataList == null)
			clearingDataList = ClearingData.getAll(this);
		return clearingDataList;
	}

	/**
	 * Builds a fresh list on each call and does not call clearingDatas, so it passes whatever list
	 * is cached, which is null before the first load.
	 */
	@Override
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<DBObject>();
		subList.addSub(clearingDataList);
		return subList;
	}

	public ClearingSet copy(DBFactory targetFactory) throws Exception
	{
		ClearingSet ret = new ClearingSet(targetFactory);
		super.copy(ret, targetFactory);
		// Of this class's own non-static fields, only deviceID, month and year box to the listed
		// types; the Device reference and the child list are skipped, so the copy has a device ID
		// but no Device object and no clearing data.
		Field[] fields = ClearingSet.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++)
		{
			if ((!Modifier.isStatic(fields[i].getModifiers())))
			{
				fieldValue = fields[i].get(this);
				if (fieldValue instanceof String
						|| fieldValue instanceof Integer
						|| fieldValue instanceof Long
						|| fieldValue instanceof Boolean
						|| fieldValue instanceof java.math.BigDecimal
						|| fieldValue instanceof java.lang.Double
						|| fieldValue instanceof java.lang.Float
						|| fieldValue instanceof byte[])
					fields[i].set(ret, fieldValue);
			}
		}
		// Setting the copy's store action and marking it dirty lets a later store write it through
		// the target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j)
	{
		// An exception is printed and leaves any fields assigned before it in place. Only deviceID
		// is read here; the Device object is not resolved.
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");

			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();

			deviceID = j.getLongNull("deviceid");

			month = j.getIntNull("month");
			year = j.getIntNull("year");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try
		{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));

			// Writes the ID that readID gives for the held Device and the cached deviceID, so a
			// set built from a Device still exports its device.
			j.put("deviceid", readID(iDevice, deviceID));

			j.put("month", getMonth());
			j.put("year", getYear());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}

}
