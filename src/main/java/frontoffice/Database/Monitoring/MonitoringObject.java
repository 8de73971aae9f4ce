/*
 * Stores a monitoringobject table row that ties a monitoring to another database object by object
 * type id and object id, along with a sort number, a value, a last-check time and a template name.
 * Rows are loaded by init from a ResultSet or a JSONObject. They are written by insert or update,
 * whose parameter arrays follow the column order of the SQL strings. The typed getters resolve the
 * linked object through DBObject.getDBObject and return it only when it is of the requested class.
 * timeValues, prognoseValues and getMedium delegate to the first matching kind, and weekValues
 * lays stored MonitoringLP day profiles onto calendar days.
 */
package frontoffice.Database.Monitoring;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FromTill;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * The MonitoringObject links a Monitoring to any DBObject, referenced by object type and id.
 * It can be ordered by the sort no. and holds a value.
 */
public class MonitoringObject extends DBObject {
	static final long serialVersionUID = 1472250840126722311L;

	/**
	 * Shared by every MonitoringObject; created on the first getKeyGenerator call with that
	 * instance's factory and table, then reused.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	protected long monitoringID = 0;
	protected int objectTypeID = 0;
	protected long objectID = 0;

	/**
	 * Cached parent, set by the Monitoring constructor or loaded lazily by getMonitoring from
	 * monitoringID.
	 */
	protected Monitoring iMonitoring = null;
	protected int sortNo = 0;
	protected long lastCheck = 0;

	double value = Float.MIN_VALUE;

	public static String mainTable = "monitoringobject";

	protected String nameInTemplate = null;
	
	public MonitoringObject(DBFactory DBFactory) throws Exception {
		super(DBFactory);
	}

	/**
	 * Reads the factory from pIMonitoring before anything else, so pIMonitoring must not be null.
	 */
	public MonitoringObject(Monitoring pIMonitoring) throws Exception {
		super(pIMonitoring.getDBFactory());
		iMonitoring = pIMonitoring;
		monitoringID = readID(iMonitoring);
	}

	/**
	 * Keygenerator
	 */
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}


	public int getObjectType() {
		return MONITORINGOBJECT;
	}

	/**
	 * get incarnated DBObject
	 */
	public frontoffice.Database.DBObject getDBObject() throws Exception {
		// Resolved from objectTypeID and objectID; the typed getters below call this up to three
		// times per call.
		frontoffice.Database.DBObject o = frontoffice.Database.DBObject.getDBObject(getDBFactory(), objectTypeID, objectID);

		return o;
	}

	/**
	 * answer OPCVariable; demands corresponding incarnation
	 */
	public OPCVariable getOPCVariable() throws Exception {
		// Returns null both when nothing is linked and when the linked object is of another class;
		// the getters that follow behave the same way.
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.Communication.OPCVariable) {
			return (frontoffice.Database.Communication.OPCVariable) getDBObject();
		} else {
			return null;
		}
	}

	public Device getDevice() throws Exception {
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.Communication.Device) {
			return (frontoffice.Database.Communication.Device) getDBObject();
		} else {
			return null;
		}
	}

	/**
	 * answer Channel; demands corresponding incarnation
	 */
	public Channel getChannel() throws Exception {
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.Communication.Channel) {
			return (frontoffice.Database.Communication.Channel) getDBObject();
		} else {
			return null;
		}
	}

	/**
	 * answer address; demands corresponding incarnation
	 */
	public Address getAddress() throws Exception {
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.AddressBook.Address) {
			return (frontoffice.Database.AddressBook.Address) getDBObject();
		} else {
			return null;
		}
	}

	/**
	 * answer ClearingPoint; demands corresponding incarnation
	 */
	public ClearingPoint getClearingPoint() throws Exception {
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.Clearing.ClearingPoint) {
			return (frontoffice.Database.Clearing.ClearingPoint) getDBObject();
		} else {
			return null;
		}
	}

	/**
	 * answer MeasurePos; demands corresponding incarnation
	 */
	public MeasurePos getMeasurePos() throws Exception {
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.Measure.MeasurePos) {
			return (frontoffice.Database.Measure.MeasurePos) getDBObject();
		} else {
			return null;
		}
	}

	/**
	 * answer Structure; demands corresponding incarnation
	 */
	public Structure getStructure() throws Exception {
		return (frontoffice.Database.Structure.Structure) getDBObject();
	}

	/**
	 * answer StructureDataSource; demands corresponding incarnation
	 */
	public StructureDataSource getStructureDataSource() throws Exception {
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.Structure.StructureDataSource) {
			return (frontoffice.Database.Structure.StructureDataSource) getDBObject();
		} else {
			return null;
		}
	}

	/**
	 * answer StructureFunction; demands corresponding incarnation
	 */
	public StructureFunction getStructureFunction() throws Exception {
		if (getDBObject() != null && getDBObject() instanceof frontoffice.Database.Structure.StructureFunction) {
			return (frontoffice.Database.Structure.StructureFunction) getDBObject();
		} else {
			return null;
		}
	}

	/**
	 * set incarnated DBObject
	 */
	public void setDBObject(frontoffice.Database.DBObject pDbObject) {
		// Takes type and id from the given object and marks the row dirty directly; pDbObject must
		// not be null.
		objectTypeID = pDbObject.getObjectType();
		objectID = pDbObject.getid();
		setDirty();
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int pSortNo) {
		sortNo = set(sortNo, pSortNo);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double pValue) {
		value = set(value, pValue);
	}

	public long getLastCheck() {
		return lastCheck;
	}

	public void setLastCheck(long pLastCheck) {
		lastCheck = set(lastCheck, pLastCheck);
	}

	public int getObjectTypeID() {
		return objectTypeID;
	}

	public void setObjectTypeID(int pObjectTypeID) {
		objectTypeID = set(objectTypeID, pObjectTypeID);
	}

	public long getObjectID() {
		return objectID;
	}

	public void setObjectID(long pObjectID) {
		objectID = set(objectID, pObjectID);
	}

	public Monitoring getMonitoring() {
		// Loads the parent on first use; if loading throws, the trace is printed, null is returned
		// and the next call tries again.
		if (iMonitoring == null) {
			try {
				iMonitoring = Monitoring.get(getDBFactory(), monitoringID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMonitoring;
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception {
		MonitoringObject monitoringObject = null;
		try {
			// Keeps the parent link when it is known, so new rows created through getNew belong to
			// the same monitoring.
			if (iMonitoring != null) {
				monitoringObject = new MonitoringObject(iMonitoring);
			} else {
				monitoringObject = new MonitoringObject(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}

		return monitoringObject;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		monitoringID = rs.getLong("MonitoringID");
		sortNo = rs.getInt("SortNo");
		objectTypeID = rs.getInt("ObjectTypeID");
		objectID = rs.getLong("ObjectID");
		lastCheck = getDBTool().getDATE(rs, "LastCheck");
		nameInTemplate = rs.getString("nameInTemplate");
		value = rs.getDouble("Value");
	}

	/**
	 * The eleven placeholders match param[0] to param[10] in insert, in the same column order.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,MonitoringID,ObjectTypeID,"
			+ "ObjectID,SortNo,LastCheck,nameInTemplate,Value)" + " VALUES (?,?,?,?,?, ?,?,?,?,? ,?)";

	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[11];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		// Insert stamps the current date, while update writes the stored timeStamp field.
		param[3] = getCurrentDate();
		param[4] = readID(iMonitoring, monitoringID);
		param[5] = new Integer(objectTypeID);
		param[6] = new Long(objectID);
		param[7] = new Integer(sortNo);
		param[8] = new Date(getLastCheck());
		param[9] = nameInTemplate;
		param[10] = new Double(value);
		return executeInsert(stmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET "
			+ "NAME=?,DESCRIPTION=?,TimeStamp=? ,MonitoringID=?,ObjectTypeID=?,ObjectID=?,SortNo=?,LastCheck=?,nameInTemplate=?,Value=?"
			+ " WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[11];
		// update
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iMonitoring, monitoringID);
		param[4] = new Integer(objectTypeID);
		param[5] = new Long(objectID);
		param[6] = new Integer(sortNo);
		param[7] = new Date(getLastCheck());
		param[8] = nameInTemplate;
		param[9] = new Double(value);
		// where
		param[10] = new Long(id);
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<MonitoringObject> getAll(Monitoring monitoring) throws Exception {
		DBFactory DBFactory = monitoring.getDBFactory();
		// Rows come back ordered by name; sortNo plays no part in this ordering.
		String stmnt = "SELECT * FROM " + DBFactory.getSchema() + "." + mainTable + " where MonitoringID=? order by name";
		Object[] param = new Object[1];
		param[0] = new Long(monitoring.getid());
		return DBFactory.getSelect(MonitoringObject.class, new MonitoringObject(monitoring), stmnt, param);
	}

	public static MonitoringObject get(Monitoring monitoring, DBObject object) throws Exception {
		DBFactory DBFactory = monitoring.getDBFactory();
		String stmnt = "SELECT * FROM " + DBFactory.getSchema() + "." + mainTable
				+ " where MonitoringID=? and ObjectTypeID=? and ObjectID=?";
		Object[] param = new Object[3];
		param[0] = new Long(monitoring.getid());
		param[1] = new Integer(object.getObjectType());
		param[2] = new Long(object.getid());
		// The template is built from the factory alone, so the result has no cached parent until
		// getMonitoring loads it by monitoringID.
		MonitoringObject result = (MonitoringObject) DBFactory.getSelectObject(new MonitoringObject(DBFactory), stmnt, param);
		return result;
	}

	public static MonitoringObject get(DBFactory DBFactory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + DBFactory.getSchema() + "." + mainTable + " WHERE MonitoringObjectID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		MonitoringObject result = (MonitoringObject) DBFactory.getSelectObject(new MonitoringObject(DBFactory), stmntGet, param);
		return result;
	}

	public static MonitoringObject find(DBFactory DBFactory, String name) throws Exception {
		// The name is matched with LIKE, so the SQL wildcards % and _ in it act as patterns.
		String stmntGet = "SELECT * FROM " + DBFactory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (MonitoringObject) DBFactory.getSelectObject(new MonitoringObject(DBFactory), stmntGet, param);
	}

	public DBObjectList<DBObject> subList() {
		// Replaces the subList field with a fresh empty list on every call.
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	/**
	 * update data in database or insert new data
	 */
	public void store() throws Exception {
		super.store();
	}

	/**
	 * get all MonitoringLP of this object with the given type
	 */
	public ArrayList<MonitoringLP> monitoringLPs(int type) throws Exception {
		ArrayList<MonitoringLP> list = MonitoringLP.getAll(iMonitoring, this, type);
		return list;
	}

	/**
	 * get time values of the object in time interval from to till
	 */
	public ArrayList<TimeValue> timeValues(long from, long till) throws Exception {
		ArrayList<TimeValue> list = null;
		// Checked in this order, and the first match wins; a Device, OPCVariable, Structure or
		// StructureFunction link, or no link at all, gives null.
		if (getAddress() != null) {
			list = getAddress().timeValues(null, from, till);
		} else if (getChannel() != null) {
			list = getChannel().timeValues(from, till);
		} else if (getMeasurePos() != null) {
			list = getMeasurePos().timeValues(from, till);
		} else if (getStructureDataSource() != null) {
			list = getStructureDataSource().timeValues(from, till);
		} else if (getClearingPoint() != null) {
			list = getClearingPoint().timeValues(from, till);
		}
		return list;
	}

	/**
	 * get prognose values of the object in time interval from to till
	 */
	public ArrayList<TimeValue> prognoseValues(long from, long till) throws Exception {
		ArrayList<TimeValue> list = null;
		// Only channels, measure positions and structure data sources give prognoses, each called
		// with false as the first argument.
		if (getChannel() != null) {
			list = getChannel().prognoseValues(false, from, till);
		} else if (getMeasurePos() != null) {
			list = getMeasurePos().prognoseValues(false, from, till);
		} else if (getStructureDataSource() != null) {
			list = getStructureDataSource().prognoseValues(false, from, till);
		}
		return list;
	}

	public Medium getMedium() throws Exception {
		Medium medium = null;
		if (getChannel() != null) {
			medium = getChannel().getMedium();
		} else if (getMeasurePos() != null) {
			medium = getMeasurePos().getMedium();
		} else if (getStructureDataSource() != null) {
			medium = getStructureDataSource().getMedium();
		}

		return medium;
	}

	/**
	 * For each day between from and till, the MonitoringLPs of the day's type are placed
	 * on that day at their hour and minute; 00:00 belongs to the end of the day.
	 */

	public ArrayList<TimeValue> weekValues(long from, long till) throws Exception {
		ArrayList<MonitoringLP> lpList = null;
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		TimeValue tv = null;
		// Each FromTill covers one day, and its type selects which MonitoringLP profile applies to
		// that day.
		ArrayList<FromTill> dayList = getDBFactory().getDefaultDBCalendar().createDayList(from, till);
		Calendar c = Calendar.getInstance();
		Calendar ct = Calendar.getInstance();
		int hour = 0;
		int minute = 0;

		Iterator<frontoffice.Database.FromTill> it = dayList.iterator();
		while (it.hasNext()) {
			FromTill fromTill = it.next();

			lpList = monitoringLPs(fromTill.getType());

			c.setTimeInMillis(fromTill.getFrom());
			Iterator<MonitoringLP> it1 = lpList.iterator();

			while (it1.hasNext()) {
				MonitoringLP lp = it1.next();
				// Reset to the day start for every point, because the previous point may have
				// moved it one day forward.
				c.setTimeInMillis(fromTill.getFrom());
				// Only the hour and minute of the profile point are used; its date is ignored.
				ct.setTimeInMillis(lp.getTimeStamp());
				hour = ct.get(Calendar.HOUR_OF_DAY);
				minute = ct.get(Calendar.MINUTE);
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, minute);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				// For a day starting at D 00:00, a 00:15 point lands on D 00:15, while a 00:00
				// point lands on D+1 00:00 and so closes day D; Calendar carries the day over into
				// the next year where needed.
				if (hour == 0 && minute == 0) {
					c.add(Calendar.DAY_OF_YEAR, 1);
				}
				tv = new TimeValue(c.getTimeInMillis(), lp.getValue());
				list.add(tv);
			}
		}
		return list;
	}


	/**
	 * copy the basic DBObject attributes and all non-static fields of this class holding
	 * simple values to a new object of the target factory and return it
	 */
	public MonitoringObject copy(DBFactory toDBFactory) throws Exception {
		MonitoringObject ret = new MonitoringObject(toDBFactory);
		super.copy(ret, toDBFactory);
		// Covers only fields declared in this class. Field.get boxes the primitives, so the int,
		// long and double fields pass the type test. The Monitoring reference is skipped, so the
		// copy keeps monitoringID but has no cached parent. Static fields such as keyGenerator and
		// the SQL strings are excluded.
		Field[] fields = frontoffice.Database.Monitoring.MonitoringObject.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				fieldValue = fields[i].get(this);
				if (fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long
						|| fieldValue instanceof Boolean || fieldValue instanceof BigDecimal || fieldValue instanceof Double
						|| fieldValue instanceof Float || fieldValue instanceof byte[]) {
					fields[i].set(ret, fieldValue);
				}
			}
		}
		// Marks the copy to be inserted into the target factory's database rather than updated.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	public String getNameInTemplate() {
		return nameInTemplate;
	}

	public void setNameInTemplate(String nameInTemplate) {
		this.nameInTemplate = setNullOK(this.nameInTemplate, nameInTemplate);
	}

	public void init(frontoffice.Database.json.JSONObject j){
		try{
			// The store action is read first, before the field values.
			setStoreActionNotChecked(j.getIntNull("storeaction")); 
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			monitoringID = j.getLongNull("monitoringid");
			objectTypeID = j.getIntNull("objecttypeid");
			objectID = j.getLongNull("objectid");
			sortNo = j.getIntNull("sortno");
			lastCheck = j.getLongNull("lastcheck");
			nameInTemplate = j.getStringNull("nameintemplate");
			// If any read throws, the trace is printed and the fields already assigned keep their
			// new values.
			value = j.getDouble("value");
		}catch(Exception e){e.printStackTrace();}
	}

	public frontoffice.Database.json.JSONObject getJSON(){
		frontoffice.Database.json.JSONObject j = new frontoffice.Database.json.JSONObject();
		try{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			// Derives the monitoring id the same way as insert and update.
			j.put("monitoringid", readID(iMonitoring, monitoringID));
			j.put("objecttypeid", getObjectTypeID());
			j.put("objectid", getObjectID());
			j.put("sortno", getSortNo());
			j.put("value", getValue());
			j.put("lastcheck", getLastCheck());
			j.putNull("nameintemplate", getNameInTemplate());
		}catch(Exception e){e.printStackTrace();}
		return j;
	}

}
