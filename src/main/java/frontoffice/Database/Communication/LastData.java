/*
 * Stores the latest reading of one device channel as a row of the lastdata table: the current and
 * previous value with their times, plus an optional text value. Rows come in through
 * init(ResultSet) or init(JSONObject) and go out through insert, update and getJSON. The static
 * finders build their SQL against the factory's schema and pass a prototype bound to the device;
 * getNew hands that device on to each new instance, so init does not look it up again. Setters
 * mark the object dirty so the base class knows it must be stored. copy moves the simple field
 * values into a new object for another factory.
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
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class LastData extends DBObject implements Serializable
{	
	static final long serialVersionUID = 5148939111599885391L;
	public static final int TYPE_DATE = 1;
	/**
	 * insertStmnt and updateStmnt are built from this once, when the class loads, so a later
	 * change only reaches the finders, which concatenate it on each call.
	 */
	public static String mainTable = "lastdata";
	
	
	/**
	 * Holds the device key next to iDevice, so the key is still known when only the ID was loaded.
	 * insert, update and getJSON pass both to readID.
	 */
	long deviceID =0;
	/** Beziehung zum übergeordneten Gerät */
	private Device iDevice=null;
	
	/** Einlesewert */
	private double value=0;
	/** Vorheriger Messwert */
	private double valueBefore=0;

	/**
	 * Together with DeviceID, selects a single row in get(Device, int).
	 */
	int channelNr=0;
	
	/** Zeit vor Last Time */
	long timeBefore=0; 
	/** letzte Lesezeit */ 
	long lastTime=0;
	
	protected static DBKeyGenerator keyGenerator = null;
	
	
	/**
	 * Used when loading by ID and by copy; the device is resolved later in init from the DeviceID
	 * column.
	 */
	public LastData(DBFactory f) throws Exception {
		super(f);
	}
	
	@Override
	public int getObjectType() {
		return LASTDATA;
	}
	
	/** Anlage einer LastData-Instanz zu einem Device */
	public LastData(Device device) throws Exception {
		super(device.getDBFactory());
		iDevice = device;
		// Caches the key now, so the later writes still have an ID to fall back on.
		deviceID = readID(iDevice);
	}
	
	/** Zugehöriges Gerät */
	public Device getDevice() {
		return iDevice;
	}
	
	public int getChannelNr() {
		return channelNr;
	}
	
	public void setChannelNr(int channelNr) {
		this.channelNr = channelNr;
		setDirty();
	}
	
	private String valueText =null;
	
	public String getValueText() {
		return valueText;
	}
	public void setValueText(String valueText) {
		this.valueText = valueText;
		setDirty();
	}
	
	public DBKeyGenerator getKeyGenerator() {
		// Created on first use with the calling instance's factory, then shared by every instance
		// because the field is static.
		if (keyGenerator==null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}
	
	public String getMainTable() 	{ return mainTable; }
	
	/**
	 * Returns an instance tied to the same device as this one. If the constructor throws
	 * SQLException or DBException, the trace is printed and null is returned; any other exception
	 * propagates.
	 */
	public DBObject getNew() throws Exception {
		LastData lastData = null;
		try {
			if (iDevice!= null)
				lastData = new LastData(iDevice);
			else
				lastData = new LastData(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return lastData;
	}
	
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		setDirty();
		this.value = value;
	}
	

	
	public double getValueBefore() {
		return valueBefore;
	}
	public void setValueBefore(double valueBefore) {
		setDirty();
		this.valueBefore = valueBefore;
	}
	
	public void setTimeBefore(long timeBefore) {
		// Goes through the base helper set(old, new) instead of calling setDirty directly as
		// setValue does.
		this.timeBefore =set( this.timeBefore,timeBefore);
	}
	public long getTimeBefore() {
		return timeBefore;
	}
	
	public void setLastTime(long lastTime) {
		this.lastTime = set(this.lastTime,lastTime);
	}
	public long getLastTime() {
		return lastTime;
	}
	public synchronized void init(ResultSet rs) throws Exception { 
		super.init(rs);
	 	deviceID= rs.getLong("DeviceID");
	 	// The device is only queried when the constructor did not supply one, so rows loaded
	 	// through a device-bound prototype skip this lookup.
	 	if (iDevice==null)
			iDevice = Device.get(getDBFactory(), deviceID);	 	
	 	channelNr =rs.getInt("ChannelNr");
	 	value = rs.getDouble("Value");
	 	valueBefore = rs.getDouble("ValueBefore");
	 	valueText = rs.getString("ValueText");
	 	
	 	timeBefore = getDBTool().getDATE(rs, "TimeBefore");
	 	// By the check below, a LastTime under 360000, for example 0, is replaced by the row's
	 	// timeStamp.
	 	lastTime = getDBTool().getDATE(rs, "LastTime");
	 	
	 	// Convertierung, falls kein gültiges Datum gespeichert ist
	 	
	 	if (lastTime <360000)
	 		lastTime = timeStamp;
	}
	
	
	/**
	 * Eleven placeholders; the param array in insert must list values in exactly this column
	 * order.
	 */
	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,DeviceID,ChannelNr,Value,ValueText,ValueBefore,TimeBefore,LastTime) VALUES (?,?,?,?,?, ?,?,?,?,?,?)";
	public long insert() throws Exception {
		String 	stmnt = insertStmnt;
		// TimeStamp is written as getCurrentDate(), not the object's timeStamp, whereas update
		// writes new Date(timeStamp).
		Object[] param =  {  id,
				name,description,getCurrentDate(),
				readID(iDevice, deviceID),channelNr,
				new Double(value),valueText,new Double(valueBefore),
				new Date(timeBefore),new Date(lastTime) };
		return executeInsert(stmnt, param);
	
	}
	
	/**
	 * Deletes every row whose timeStamp is before time, across all devices, and returns the
	 * affected row count. The table name is written out here rather than taken from mainTable.
	 */
	public static int delete(DBFactory factory, long time) throws Exception, SQLException {
		String deleteStmnt = "DELETE FROM "+factory.getSchema()+".LastData WHERE  timeStamp<?";
		Object[] param = { new Date(time)};
		return factory.executeUpdate(deleteStmnt, param);
	}

	
	/**
	 * The ID comes last, matching the position of the WHERE placeholder at the end of the param
	 * array in update.
	 */
	static String updateStmnt ="UPDATE "+mainTable+" SET " +
	 		"NAME=?,DESCRIPTION=?,TimeStamp=? ,DeviceID=?,ChannelNr=?,Value=?,ValueText=?,ValueBefore=?,"+
	 		"TimeBefore=?,LastTime=? WHERE "+mainTable+"ID=?";

		public int update() throws Exception {
		 	String 	stmnt = updateStmnt;
		 	Object[] param = { 	name,description,new Date(timeStamp), 
		 			readID(iDevice,deviceID),new Integer(channelNr),
		 			new Double(value), valueText, new Double(valueBefore),
		 			new Date(timeBefore), new Date(lastTime),id };
		 	return executeUpdate(stmnt, param);
		}
	




	
	public static DBObjectList<LastData> getAll( Device device) throws Exception {
		DBFactory factory = device.getDBFactory();	
		// Returns every channel row of the device, in no stated order.
		String stmnt = "SELECT * FROM "	+factory.getSchema()+"."+mainTable+" Where DeviceID=?";
		Object param[] = { device.getid() };
		return factory.getSelect(LastData.class,new LastData(device), stmnt, param);
	}
	
	/** Gibt eine sortierte Liste von Werten zum Device zurück */
	public static DBObjectList<LastData> getAll( Device device, long from, long till) throws Exception {
		DBFactory factory = device.getDBFactory();	
		// The range is open at from and closed at till: with from=1000 and till=2000, a TimeStamp
		// of 2000 is included and 1000 is not.
		String stmnt = "SELECT * FROM "	+factory.getSchema()+"."+mainTable+" Where DeviceID=? and Timestamp>? and TimeStamp<=? order by deviceid,period,timestamp,Status";
		Object param[] = { device.getid(),new Date(from),new Date(till) };
		return factory.getSelect(LastData.class,new LastData(device), stmnt, param);
	}
	
	
	/** Gibt eine sortierte Liste von Werten zum Device zurück */
	public static DBObjectList<LastData> getAllWithPeriod( Device device, int period, long from, long till) throws Exception {
		DBFactory factory = device.getDBFactory();	
		String stmnt = "SELECT * FROM "	+factory.getSchema()+"."+mainTable+" Where DeviceID=? and Timestamp>? and TimeStamp<=? and period=? order by deviceid,period,timestamp,Status";
		// period is bound fourth, matching its placeholder after the two time bounds.
		Object param[] = { device.getid(),new Date(from),new Date(till), new Integer(period) };
		return factory.getSelect(LastData.class,new LastData(device), stmnt, param);
	}
	
	public static LastData get( DBFactory factory,long pId) throws Exception   {

		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE LastDataID=?";
		Object[] param = {new Long(pId)};
		return (LastData)factory.getSelectObject(new LastData(factory),stmntGet,param);  
	}
	  
	public static LastData get( Device device,int channelNr) throws Exception   {
		DBFactory factory = device.getDBFactory();
		// Looks up the single row for this device and channel number.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DeviceID=? and channelnr=?";
		Object[] param = {device.getid(),channelNr};
		return (LastData)factory.getSelectObject(new LastData(device),stmntGet,param);  
	}
	
	public static long getLastTime( Device device) throws Exception   {
		DBFactory factory = device.getDBFactory();
		// Gives the newest LastTime over all channels of the device.
		String stmntGet = "SELECT max(lastTime) FROM "+factory.getSchema()+"."+mainTable+" WHERE DeviceID=?";
		Object[] param = {device.getid()};
		return factory.getSelectTime(stmntGet,param);
	}
	
	public DBObjectList<DBObject> subList() {
		// Each call replaces the inherited subList with a new empty list, so this object never
		// reports children.
		subList = new DBObjectList<DBObject>();
		return subList;
	}
	
	/** Kopiert alle einfachen Werte in ein neues Objekt der Ziel-Factory */
	public LastData copy(DBFactory targetFactory) throws Exception {
		LastData ret = new LastData(targetFactory);
		super.copy(ret,targetFactory);
		// Only non-static fields declared in LastData are considered. Primitive fields arrive
		// boxed from Field.get and so pass the type check. iDevice is a Device and is skipped, and
		// a null String fails instanceof and stays null, so the copy keeps deviceID but has no
		// device reference.
		Field f[] = LastData.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i =0; i<f.length; i++) {		
			if (!Modifier.isStatic(f[i].getModifiers() )) {
				fieldValue = f[i].get(this);
				if (fieldValue instanceof String ||
					fieldValue instanceof Integer ||
					fieldValue instanceof Long 		||
					fieldValue instanceof Boolean  ||
					fieldValue instanceof BigDecimal  ||
					fieldValue instanceof Double ||
					fieldValue instanceof Float ||
					fieldValue instanceof byte[]) 
					f[i].set(ret,fieldValue);
			}
		}  
		// Marks the copy to be inserted into the target factory rather than updated.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	public long getTimeStamp() { return super.getTimeStamp(); }
	
	/**
	 * Reads the keys written by getJSON except dbobjecttype. Only deviceID is set; iDevice is not
	 * resolved. Any exception is printed and swallowed, leaving the fields that were assigned
	 * before it.
	 */
	public void init(JSONObject j)   {
		try {
		 	setStoreActionNotChecked(j.getIntNull("storeaction"));
		 	id = j.getLong("id");
		 	name = j.getString("name");
		 	description =j.getString("description");
		 	timeStamp = j.getDate("timestamp").getTime();
		 	
		  	deviceID= j.getLongNull("deviceid");
		 	value =j.getDoubleNull("value");
		 	valueBefore =j.getDoubleNull("valuebefore");
		 	channelNr =j.getIntNull("channelnr");
		 	timeBefore = j.getDate("timebefore").getTime();
		 	lastTime = j.getDate("lasttime").getTime();
		 	valueText = j.getStringNull("valuetext");
		 	
		 	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject getJSON() {
	 	JSONObject j = new JSONObject();
	 	try {
			j.put("dbobjecttype", this.getObjectType());
		 	j.put("storeaction", this.getStoreAction());
		 	j.put("id", this.getid());
		 	j.putNull("name", this.getName());
		 	j.putNull("description", this.getDescription());
		 	j.put("timestamp", new Date(this.getTimeStamp()));
		  	// Written through readID, the same way insert and update write DeviceID.
		  	j.put("deviceid", readID(iDevice,deviceID));
		 	j.put("value", this.getValue());
		 	j.put("valuebefore", this.getValueBefore());
		 	j.put("channelnr", this.getChannelNr());
		 	j.put("timebefore", new Date(this.getTimeBefore()));
		 	j.put("lasttime", new Date(this.getLastTime()));
		 	j.putNull("valuetext", this.getValueText());
	 	} catch (Exception e) {
			e.printStackTrace();
		}
	 	
	 	return  j;
	}
	
}
