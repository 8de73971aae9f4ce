/*
 * Records a snapshot of a device's reported state as a row of the devicestate table: serial and
 * version strings, two counters, the device clock and a first and last period. Objects are filled
 * from rows by init(ResultSet) through DBFactory selects that use a fresh DeviceState as
 * prototype, and written back by insert or update, which bind the fields by position to static SQL
 * strings. getInsertStmnt and getInsertPara hand out the insert SQL and its parameters without
 * executing them. getJSON and init(JSONObject) carry the same fields under lower-case keys, and
 * the linked Device is cached and loaded by id on first use.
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
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DeviceState 	
	extends DBObject
	implements Serializable
{

// -------- used static members -----------
	private static final long serialVersionUID = -1794960213844306957L;
	public static String mainTable = "devicestate";

// -------- used object members -----------
	private Device iDevice = null;
	/**
	 * Foreign key kept alongside iDevice so getDevice can load the device on first use and queries
	 * can bind it.
	 */
	private long deviceID = 0;

	private int	sumWEA = 0;	
	private int	sumMessage = 0;

	private String serialNr = null;
	private String versionNr = null;
	
	/**
	 * The time fields hold milliseconds; init turns the date columns into longs, and insert and
	 * update wrap them back in Date.
	 */
	private long deviceTime = 0;
	
	private long firstPeriod= 0;
	private long lastPeriod= 0;

	protected static DBKeyGenerator keyGenerator = null;
	
	
	// ------- constructors -----------------------------
	public DeviceState (DBFactory f) throws Exception{
		super(f);
	}

	public DeviceState (Device device) throws Exception{
		super(device.getDBFactory());
		iDevice= device;
		deviceID = readID(iDevice);
	}

	// ********** mandatory *******************************
	@Override
	public DBKeyGenerator getKeyGenerator(){
		// The generator is static, so one instance serves every DeviceState and is built with the
		// factory of the first object that asks for it.
		if(keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return(keyGenerator);
	}

	@Override
	public int getObjectType(){
		return(DEVICESTATE);
	}
	
	// ----- individual ----------------------------------
	public void setDevice(Device device) {
		// deviceID is derived again from whatever iDevice now holds, so the two stay in step.
		this.iDevice= (Device) set(this.iDevice,device);
		deviceID = readID(iDevice);
	}
	
	public Device getDevice() {
		// Fetches the device once by deviceID; failures are printed and null is returned.
		if(iDevice == null) {
			try {
				iDevice= Device.get(getDBFactory(), deviceID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDevice;
	}

	public int getSumMessage() {
		return(sumMessage);
	}

	public void setSumMessage(int sumMessage){
		this.sumMessage= set(this.sumMessage, sumMessage);
	}

	public long getDeviceTime() {
		return(deviceTime);
	}

	public void setDeviceTime(long deviceTime){
		this.deviceTime= set(this.deviceTime, deviceTime);
	}
	
	public int getSumWEA() {
		return(sumWEA);
	}
	
	public void setSumWEA(int sumWEA){
		this.sumWEA= set(this.sumWEA, sumWEA);
	}

	public String getSerialNr() {
		return serialNr;
	}
	
	public void setSerialNr(String serialNr){
		this.serialNr = set(this.serialNr, serialNr);
	}

	public String getVersionNr() {
		return versionNr;
	}
	
	public void setVersionNr(String versionNr){
		this.versionNr = set(this.versionNr, versionNr);
	}

	public long getFirstPeriod() {
		return(firstPeriod);
	}
	
	public void setFirstPeriod(long firstPeriod){
		this.firstPeriod = set(this.firstPeriod, firstPeriod);
	}

	public long getLastPeriod() {
		return(lastPeriod);
	}
	
	public void setLastPeriod(long lastPeriod){
		this.lastPeriod = set(this.lastPeriod, lastPeriod);
	}

	// ************************************ Database *******************************************
	// *****************************************************************************************
	// *****************************************************************************************
	@Override
	public String getMainTable(){
		return(mainTable);	
	}



	/**
	 * Supplies the blank prototype the factory fills from rows and keeps the device link when
	 * there is one. SQLException and DBException are printed and give null.
	 */
	public DBObject getNew() throws Exception{
		DeviceState mBusDevice = null;
		try {
			if(iDevice != null)
				mBusDevice = new DeviceState(iDevice);
			else
				mBusDevice = new DeviceState(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		
		return(mBusDevice);
	}

	@Override
	public void init(ResultSet rs) throws Exception{
		super.init(rs);

		deviceID = rs.getLong("DeviceID");
		// Date columns come back from getDBTool().getDATE as milliseconds, matching the long
		// fields.
		deviceTime = getDBTool().getDATE(rs,"DeviceTime");
		serialNr = rs.getString("SerialNr");
		versionNr = rs.getString("VersionNr");

		sumMessage = rs.getInt("SumMessage");
		sumWEA = rs.getInt("SumWea");

		firstPeriod = getDBTool().getDATE(rs,"FirstPeriod");
		lastPeriod = getDBTool().getDATE(rs,"LastPeriod");
	}

	//*************** DATABASE ***********************
	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,DeviceID,VersionNr,SerialNr,SumWea,SumMessage,DeviceTime,FirstPeriod,LastPeriod) "+
	"VALUES (?,?,?,?,?, ?,?,?,?,? ,?,?)";
	@Override
	public long insert()throws Exception{
		// The parameter order must follow insertStmnt's column list; TimeStamp is set to
		// getCurrentDate() rather than the timeStamp field.
		String stmnt = insertStmnt;
		Object[] param = new Object[12];
		param[0] = id ;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();

		// The cached object and the stored id both go to readID, so DeviceID is filled whether or
		// not the device was loaded.
		param[4] = readID(iDevice, deviceID);
		param[5] = versionNr;
		param[6] = serialNr;
		param[7] = sumWEA;
		param[8] = sumMessage;

		param[9] = new Date(deviceTime);

		param[10] = new Date(firstPeriod);
		param[11] = new Date(lastPeriod);

		return(executeInsert(stmnt,param));
	}
	/**
	 * Returns the same SQL that insert executes.
	 */
	public String getInsertStmnt() throws DBException,RemoteException{
		return(insertStmnt);
	}

	/**
	 * Builds the same twelve values as insert, so any change to one must be made in the other and
	 * in insertStmnt.
	 */
	public Object[] getInsertPara() throws DBException,RemoteException{
		Object[] param = new Object[12];
		param[0] = id ;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();

		param[4] = readID(iDevice, deviceID);
		param[5] = versionNr;
		param[6] = serialNr;
		param[7] = sumWEA;
		param[8] = sumMessage;

		param[9] = new Date(deviceTime);

		param[10] = new Date(firstPeriod);
		param[11] = new Date(lastPeriod);

		return(param);
	}


	static String updateStmnt = "UPDATE "+mainTable+
	" SET "+
	"NAME=?,"+
			"DESCRIPTION=?,"+
			"TimeStamp=? ,"+

			"DeviceID=?,"+
			"VersionNr=?,"+
			"SerialNr=?,"+
			"SumWea=?,"+
			"SumMessage=?,"+

			"DeviceTime=?,"+

			"FirstPeriod=?,"+
			"LastPeriod=?"+

			" WHERE "+mainTable+"ID=?";
	@Override
	public int update()throws Exception{
		String stmnt = updateStmnt;
		Object[] param = new Object[12];
		param[0] = name;
		param[1] = description;
		// Unlike insert, update writes the stored timeStamp.
		param[2] = new Date(timeStamp);

		param[3] = readID(iDevice, deviceID);
		param[4] = versionNr;
		param[5] = serialNr;
		param[6] = sumWEA;
		param[7] = sumMessage;

		param[8] = new Date(deviceTime);

		param[9] = new Date(firstPeriod);
		param[10] = new Date(lastPeriod);

		// The id goes last to match the WHERE placeholder.
		param[11] = id;
		return(executeUpdate(stmnt,param));
	}

	public static DBObjectList<DeviceState> getAll(Device device)throws Exception{
		DBFactory factory = device.getDBFactory();
		// Newest rows come first.
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DeviceID=? order by TimeStamp desc";
		Object[] param = new Object[1];
		param[0] = device.getid();
		DBObjectList<DeviceState> l = (factory.getSelect(DeviceState.class, new DeviceState(device), stmnt,param));

		return(l);
	}

	public static DBObjectList<DeviceState> getAll(Device device, long from, long till)throws Exception{
		DBFactory factory = device.getDBFactory();
		// The range is open at from and closed at till: with from=1000 and till=2000 a row at 2000
		// matches and one at 1000 does not. Newest rows come first.
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DeviceID=? and timeStamp>? and timestamp<=? order by timestamp desc";
		Object[] param = new Object[3];
		param[0] = device.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		DBObjectList<DeviceState> l =  (factory.getSelect(DeviceState.class, new DeviceState(device), stmnt,param));

		return(l);
	}

	public static DeviceState get(DBFactory factory, long pId) throws Exception{
		// The key column is spelled out as DeviceStateID rather than built from mainTable.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DeviceStateID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		return((DeviceState) factory.getSelectObject(new DeviceState(factory), stmntGet, param));
	}

	/**
	 * A state has no child objects, so each call replaces subList with a new empty list.
	 */
	@Override
	public DBObjectList<DBObject> subList(){
		subList = new DBObjectList<DBObject>();
		return(subList);
	}
	
	/**
	 * Copies the non-static String, boxed number, Boolean and byte[] field values; the int and
	 * long fields pass because Field.get boxes them. iDevice is not copied, so the copy holds only
	 * deviceID and loads the device through its own factory, and null strings stay null. The copy
	 * is then marked for insert.
	 */
	public DeviceState copy(DBFactory targetFactory) throws Exception{
		DeviceState ret = new DeviceState(targetFactory);
		super.copy(ret, targetFactory);

		Field[] f = DeviceState.class.getDeclaredFields();
		Object object1 = null;
		for(int i=0;i<f.length;i++){
			if(!Modifier.isStatic(f[i].getModifiers())){
				object1 = f[i].get(this);
				if(	(object1 instanceof String)										||
						(object1 instanceof Integer)			||
						(object1 instanceof Long   )			||
						(object1 instanceof Boolean  )			||
						(object1 instanceof BigDecimal  )		||
						(object1 instanceof Double )			||
						(object1 instanceof Float  )			||
						(object1 instanceof byte[]  )
				){
					f[i].set(ret, object1);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return(ret);
	}
	
	/**
	 * devicetime is read as a date while firstperiod and lastperiod are read as longs, matching
	 * how getJSON writes them. The first key that fails stops the method and the error is printed.
	 */
	public void init(JSONObject j) {
		try {
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();
	
			this.deviceID = j.getLongNull("deviceid");
			
			this.sumWEA = j.getIntNull("sumwea");
			this.sumMessage = j.getIntNull("summessage");
	
			this.serialNr = j.getStringNull("serialnr");
			this.versionNr = j.getStringNull("versionnr");
			this.deviceTime = j.getDate("devicetime").getTime();
			this.firstPeriod = j.getLongNull("firstperiod");
			this.lastPeriod = j.getLongNull("lastperiod");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the keys that init(JSONObject) reads, with devicetime as a Date and the two periods
	 * as plain longs.
	 */
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
	
			j.put("deviceid", readID(iDevice, deviceID));
			
			j.put("sumwea", getSumWEA());
			j.put("summessage", getSumMessage());
	
			j.putNull("serialnr", getSerialNr());
			j.putNull("versionnr", getVersionNr());
			j.put("devicetime", new Date(getDeviceTime()));
			j.put("firstperiod", getFirstPeriod());
			j.put("lastperiod", getLastPeriod());

		} catch (Exception e) {
			e.printStackTrace();
		};

		return(j);
	}

}
