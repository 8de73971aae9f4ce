/*
 * Stores a named, typed value in the opcvariable table. Each row can link to a parent variable, a
 * device location and a device, so the rows form a tree. The value is always held as a string next
 * to a type code: the typed setters record the code, and the typed getters parse the string back,
 * returning 0 or false on failure. Each link is kept both as an id and as a lazily loaded
 * reference, and the references are preferred when writing SQL or JSON. State changes travel up
 * the tree through the parent, and the static queries build SQL against the factory's schema.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class OPCVariable extends DBObject {
	static final long serialVersionUID = 9126455542131893892L;

	public static final int TYPE_STRING = 0;
	public static final int TYPE_INT = 1;
	public static final int TYPE_LONG = 2;
	public static final int TYPE_DOUBLE = 3;
	public static final int TYPE_BOOLEAN = 4;

	public static final int STATE_CHANGED = 1;
	public static final int STATE_OK = 2;

	/**
	 * Lazily filled cache of the child variables, loaded by opcVariables and cleared by reload;
	 * subList reads this field as it stands and does not load it.
	 */
	private DBObjectList<OPCVariable> opcVariableList = null;

	/**
	 * Static, so all instances share it; getKeyGenerator creates it once, using the factory and
	 * table of whichever instance calls first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	/**
	 * A value of 0 means no parent: getParent skips the lookup, and init(ResultSet) yields 0 for a
	 * SQL NULL.
	 */
	protected long parentID = 0;
	protected OPCVariable iParent = null;
	protected long eventTime = 0;
	/**
	 * Holds one of the TYPE_ codes and says how value should be parsed; setValue overloads keep
	 * the two in step.
	 */
	protected int type = 0;
	protected int state = 0;
	protected String value = null;
	protected long deviceLocationID = 0;
	protected DeviceLocation iDeviceLocation = null;
	protected long deviceID = 0;
	protected Device iDevice = null;

	public static String mainTable = "opcvariable";

	public OPCVariable(DBFactory factory) throws Exception {
		super(factory);
	}

	public OPCVariable(DeviceLocation deviceLocation) throws Exception {
		super(deviceLocation.getDBFactory());
		iDeviceLocation = deviceLocation;
	}

	public OPCVariable(OPCVariable parent) throws Exception {
		super(parent.getDBFactory());
		iParent = parent;
		parentID = readID(iParent);
	}

	public OPCVariable(OPCVariable parent, Device device) throws Exception {
		super(parent.getDBFactory());
		iParent = parent;
		parentID = readID(iParent);
		iDevice = device;
	}

	public OPCVariable(Device device) throws Exception {
		super(device.getDBFactory());
		iDevice = device;
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return OPCVARIABLE;
	}

	public String getTypeText() {
		// Unknown codes fall through as their decimal text, e.g. type 7 returns "7".
		String ret = "" + type;
		if (type == TYPE_STRING) {
			ret = "string";
		} else if (type == TYPE_INT) {
			ret = "int";
		} else if (type == TYPE_LONG) {
			ret = "long";
		} else if (type == TYPE_DOUBLE) {
			ret = "double";
		} else if (type == TYPE_BOOLEAN) {
			ret = "boolean";
		}
		return ret;
	}

	public OPCVariable getParent() {
		// Loads the parent once from parentID; a failed lookup is printed and null is returned, so
		// the next call tries again.
		if (iParent == null && parentID > 0) {
			try {
				iParent = get(getDBFactory(), parentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iParent;
	}

	public void setParent(OPCVariable parent) {
		iParent = (OPCVariable) set(iParent, parent);
		parentID = readID(iParent);
	}

	public void setDeviceLocation(DeviceLocation deviceLocation) {
		iDeviceLocation = (DeviceLocation) set(iDeviceLocation, deviceLocation);
		deviceLocationID = readID(iDeviceLocation);
	}

	public DeviceLocation getDeviceLocation() {
		// Unlike getParent, this queries even when deviceLocationID is 0, and it queries again on
		// every call while the result stays null.
		if (iDeviceLocation == null) {
			try {
				iDeviceLocation = DeviceLocation.get(getDBFactory(),
						deviceLocationID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDeviceLocation;
	}

	public void setDevice(Device device) {
		iDevice = (Device) set(iDevice, device);
		deviceID = readID(iDevice);
	}

	public Device getDevice() {
		if (iDevice == null) {
			try {
				iDevice = Device.get(getDBFactory(), deviceID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDevice;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// A CHANGED child marks its parent CHANGED unless it already is, and that call recurses up
		// to the root. An OK child marks its parent OK only when every child in the parent's list
		// is OK, e.g. with siblings OK, OK, CHANGED the parent keeps its state. Loading the
		// sibling list may query the database; a failure there is printed and nothing propagates.
		this.state = set(this.state, state);
		if (state == STATE_CHANGED && getParent() != null
				&& getParent().getState() != STATE_CHANGED) {
			getParent().setState(state);
		} else if (state == STATE_OK && getParent() != null) {
			boolean ok = true;
			try {
				Iterator<OPCVariable> iter = getParent().opcVariables()
						.iterator();
				while (iter.hasNext()) {
					OPCVariable child = iter.next();
					if (child.getState() != STATE_OK) {
						ok = false;
						break;
					}
				}
				if (ok) {
					getParent().setState(state);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getValue() {
		return value;
	}

	public int getValueInt() {
		int ret = 0;
		try {
			// A null or non-integer string throws, is printed and yields 0, e.g. "3.5" gives 0
			// here but 3.5 from getValueDouble.
			ret = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public long getValueLong() {
		long ret = 0;
		try {
			ret = Long.parseLong(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public double getValueDouble() {
		double ret = 0;
		try {
			ret = Double.parseDouble(value);
		} catch (Exception e) {
			FODebug.println(name + " Value:" + value);
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getValueBoolean() {
		boolean ret = false;
		try {
			// Boolean.parseBoolean does not throw; anything but "true" in any case, including
			// null, yields false.
			ret = Boolean.parseBoolean(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void setValue(String value) {
		// The type is set before the value, so the type always reflects the most recent setValue
		// overload used.
		setType(TYPE_STRING);
		this.value = setNullOK(this.value, value);
	}

	public void setValue(boolean boolValue) {
		setType(TYPE_BOOLEAN);
		value = setNullOK(value, "" + boolValue);
	}

	public void setValue(int intValue) {
		setType(TYPE_INT);
		value = setNullOK(value, "" + intValue);
	}

	public void setValue(long longValue) {
		setType(TYPE_LONG);
		value = setNullOK(value, "" + longValue);
	}

	public void setValue(double doubleValue) {
		setType(TYPE_DOUBLE);
		// The string comes from concatenation, e.g. 1.0 is stored as "1.0", which getValueInt
		// cannot parse.
		value = setNullOK(value, "" + doubleValue);
	}

	public long getEventTime() {
		return eventTime;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = set(this.eventTime, eventTime);
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception {
		OPCVariable opcVariable = null;
		try {
			// Picks the constructor keeping the most context: parent plus device first, then
			// device location, then parent alone. A device without a parent is not carried into
			// the new object.
			if (iParent != null && iDevice != null) {
				opcVariable = new OPCVariable(iParent, iDevice);
			} else if (iDeviceLocation != null) {
				opcVariable = new OPCVariable(iDeviceLocation);
			} else if (iParent != null) {
				opcVariable = new OPCVariable(iParent);
			} else {
				opcVariable = new OPCVariable(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return opcVariable;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		// getLong and getInt return 0 for SQL NULL, so absent links become 0 here.
		parentID = rs.getLong("ParentID");
		deviceID = rs.getLong("DeviceID");
		deviceLocationID = rs.getLong("DeviceLocationID");
		eventTime = getDBTool().getDATE(rs, "EventTime");
		type = rs.getInt("Type");
		state = rs.getInt("State");
		value = rs.getString("Value");
	}

	/**
	 * The eleven placeholders match the order of the param array in insert; the key column is the
	 * table name followed by "ID".
	 */
	static String insertStmnt = "INSERT INTO "
			+ mainTable
			+ " ("
			+ mainTable
			+ "ID,Name,Description,TimeStamp,ParentID,DeviceLocationID,DeviceID,EventTime,Type,State,value) VALUES (?,?,?,?,?, ?,?,?,?,? ,?)";

	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[11];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		// An insert always stamps the current date, whereas update writes the stored timeStamp.
		param[3] = getCurrentDate();
		param[4] = readID(iParent, parentID);
		param[5] = readID(iDeviceLocation, deviceLocationID);
		param[6] = readID(iDevice, deviceID);
		param[7] = new Date(eventTime);
		param[8] = new Integer(type);
		param[9] = new Integer(state);
		param[10] = value;
		return executeInsert(stmnt, param);
	}

	static String updateStmnt = "UPDATE "
			+ mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ParentID=?,DeviceLocationID=?,DeviceID=?,EventTime=?,Type=?,State=?,Value=? WHERE "
			+ mainTable + "ID=?";

	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[11];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iParent, parentID);
		param[4] = readID(iDeviceLocation, deviceLocationID);
		param[5] = readID(iDevice, deviceID);
		param[6] = new Date(eventTime);
		param[7] = new Integer(type);
		param[8] = new Integer(state);
		param[9] = value;
		// The id comes last because it fills the WHERE placeholder after the ten SET values.
		param[10] = new Long(id);
		return executeUpdate(stmnt, param);
	}

	public static void delete(Device device) throws Exception {
		// Removes every variable bound to the device in one statement; children of those rows are
		// not touched by it.
		String stmnt = "delete from "
				+ mainTable
				+ " where deviceid is not null and deviceid=?";
		Object[] param = new Object[1];
		param[0] = device.getid();
		device.getDBFactory().executeUpdate(stmnt, param);
	}

	public static DBObjectList<OPCVariable> getAll(DBFactory factory)
			throws Exception {
		// Returns only root variables, those with a NULL ParentID, sorted by name.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ParentID is null order by name";
		Object[] param = new Object[0];
		return factory.getSelect(OPCVariable.class, new OPCVariable(factory),
				stmnt, param);
	}

	public static DBObjectList<OPCVariable> getAll(OPCVariable opcVariable)
			throws Exception {
		DBFactory factory = opcVariable.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ParentID is not null and ParentID=? order by name";
		Object[] param = new Object[1];
		// Returns the direct children of the given variable only, not its deeper descendants.
		param[0] = opcVariable.getid();
		return factory.getSelect(OPCVariable.class, new OPCVariable(
				opcVariable), stmnt, param);
	}

	public static DBObjectList<OPCVariable> getAllLost(DBFactory factory)
			throws Exception {
		// Selects orphans, rows whose ParentID matches no existing opcvariableid in the same
		// table.
		String stmnt = "select * from " + factory.getSchema() + "."
				+ mainTable + " where parentid is not null and parentid not in "
				+ "(select opcvariableid from " + factory.getSchema() + "."
				+ mainTable + ")";
		Object[] param = new Object[0];
		return factory.getSelect(OPCVariable.class, new OPCVariable(factory),
				stmnt, param);
	}

	public static DBObjectList<OPCVariable> getAll(OPCVariable opcVariable,
			int state) throws Exception {
		DBFactory factory = opcVariable.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ParentID is not null and ParentID=? and state=? order by name";
		Object[] param = new Object[2];
		param[0] = opcVariable.getid();
		// Narrows the children query to one state code, e.g. STATE_CHANGED lists the children
		// still marked changed.
		param[1] = state;
		return factory.getSelect(OPCVariable.class, new OPCVariable(
				opcVariable), stmnt, param);
	}

	public static OPCVariable get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE " + "OPCVariableID" + "=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		OPCVariable opcVariable = (OPCVariable) factory.getSelectObject(
				new OPCVariable(factory), stmntGet, param);
		return opcVariable;
	}

	public static OPCVariable get(DeviceLocation deviceLocation)
			throws Exception {
		DBFactory factory = deviceLocation.getDBFactory();
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE " + "DeviceLocationID" + "=?";
		Object[] param = new Object[1];
		param[0] = deviceLocation.getid();
		OPCVariable opcVariable = (OPCVariable) factory.getSelectObject(
				new OPCVariable(deviceLocation), stmntGet, param);
		return opcVariable;
	}

	public static int setAll(DBFactory factory, String name, boolean value)
			throws Exception, SQLException {
		// Bulk-writes only boolean rows whose name matches case-insensitively through LIKE, so %
		// wildcards in name work. State is set to OK directly in the database, bypassing setState
		// propagation and any objects already loaded. Returns the row count reported by
		// executeUpdate.
		String deleteStmnt = "UPDATE " + factory.getSchema() + "." + mainTable
				+ " set value=?,state=? WHERE type=" + TYPE_BOOLEAN
				+ " and upper(name) like upper(?)";
		Object[] param = new Object[3];
		if (value) {
			param[0] = "true";
		} else {
			param[0] = "false";
		}
		param[1] = new Integer(STATE_OK);
		param[2] = name;
		return factory.executeUpdate(deleteStmnt, param);
	}

	public static OPCVariable get(Device device) throws Exception {
		DBFactory factory = device.getDBFactory();
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE  deviceid=?";
		Object[] param = new Object[1];
		param[0] = device.getid();
		OPCVariable opcVariable = (OPCVariable) factory.getSelectObject(
				new OPCVariable(device), stmntGet, param);
		return opcVariable;
	}

	public OPCVariable createOPCVariable() throws Exception {
		// The child gets this object as parent and joins the cached list, whose existing children
		// are loaded first; it is not stored here.
		OPCVariable opcVariable = new OPCVariable(this);
		opcVariables().add(opcVariable);
		return opcVariable;
	}

	public DBObjectList<OPCVariable> opcVariables() throws Exception {
		if (opcVariableList == null) {
			opcVariableList = getAll(this);
		}
		return opcVariableList;
	}

	public ArrayList<OPCVariable> allSubOPCVariables() throws Exception {
		ArrayList<OPCVariable> list = new ArrayList<OPCVariable>();
		// Depth-first, each child before its descendants: A with children B (child C) and D
		// returns [B, C, D].
		for (OPCVariable opcvariable : opcVariables()) {
			list.add(opcvariable);
			list.addAll(opcvariable.allSubOPCVariables());
		}
		return list;
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(opcVariableList);
		return subList;
	}

	@Override
	public void reload() throws Exception {
		// Clearing the cache before super.reload makes the next opcVariables call query again.
		opcVariableList = null;
		super.reload();
	}

	public int getLevel() {
		int level = 0;
		// Depth is capped at 2: a root gives 0, a child 1, and a grandchild or anything deeper 2.
		if (getParent() != null) {
			level++;
			if (getParent().getParent() != null) {
				level++;
			}
		}
		return level;
	}

	public void store() throws Exception {
		// When this row is changed and its parent has pending changes but is not marked changed,
		// the parent is stored before this row is.
		if (state == STATE_CHANGED && getParent() != null
				&& getParent().getState() != STATE_CHANGED
				&& getParent().isDirty()) {
			getParent().store();
		}
		super.store();
	}

	public OPCVariable copy(DBFactory targetFactory) throws Exception {
		OPCVariable ret = new OPCVariable(targetFactory);
		super.copy(ret, targetFactory);

		// Copies through reflection only the non-static fields declared in this class. Field.get
		// boxes primitives, so the ids, type, state and eventTime are copied, while the object
		// references and the child list are skipped. The copy is therefore linked to other rows by
		// id only.
		Field[] fields = OPCVariable.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				fieldValue = fields[i].get(this);
				if (fieldValue instanceof String || fieldValue instanceof Integer
						|| fieldValue instanceof Long
						|| fieldValue instanceof Boolean
						|| fieldValue instanceof BigDecimal
						|| fieldValue instanceof Double
						|| fieldValue instanceof Float
						|| fieldValue instanceof byte[]) {
					fields[i].set(ret, fieldValue);
				}
			}
		}
		// Marks the copy for insertion and as dirty, so a later store writes it as a new row.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	public void init(JSONObject j) {
		try {
			// Keys match those written by getJSON. Any exception stops the assignments partway,
			// keeping only the fields set before it.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			parentID = j.getLongNull("parentid");
			eventTime = j.getDate("eventtime").getTime();
			type = j.getIntNull("type");
			state = j.getIntNull("state");
			value = j.getStringNull("value");
			deviceLocationID = j.getLongNull("devicelocationid");
			deviceID = j.getLongNull("deviceid");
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
			// Ids come from the loaded references when present, so the output round-trips through
			// init(JSONObject), which ignores dbobjecttype.
			j.put("parentid", readID(iParent, parentID));
			j.put("eventtime", new Date(getEventTime()));
			j.put("type", getType());
			j.put("state", getState());
			j.putNull("value", getValue());
			j.put("devicelocationid", readID(iDeviceLocation,
					deviceLocationID));
			j.put("deviceid", readID(iDevice, deviceID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
