package frontoffice.Database.Communication;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Ein geschalteter Zustand eines SV9-Gerätes: Relais R1 bis R11 (0 aus, 1 ein, 9 undefiniert),
 * Eingänge und Netzspannung, mit dem Benutzer, der geschaltet hat (DBUserID).
 */
public class SV9State extends DBRightObject {

	static final long serialVersionUID = -5043563035561717146L;
	public static String mainTable = "sv9state";
	protected static DBKeyGenerator keyGenerator = null;

	protected long deviceID = 0;
	protected Device iDevice = null;
	protected int r1 = 0;
	protected int r2 = 0;
	protected int r3 = 0;
	protected int r4 = 0;
	protected int r5 = 0;
	protected int r6 = 0;
	protected int r7 = 0;
	protected int r8 = 0;
	protected int r9 = 0;
	protected int r10 = 0;
	protected int r11 = 0;
	protected int input1 = 0;
	protected int input2 = 0;
	protected int powerOn = 0;

	public SV9State(DBFactory factory) throws Exception {
		super(factory);
	}

	public SV9State(Device device) throws Exception {
		super(device.getDBFactory());
		iDevice = device;
		deviceID = readID(device);
	}

	public int getObjectType() {
		return SV9STATE;
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	public DBObject getNew() throws Exception {
		SV9State s = null;
		try {
			if (iDevice != null)
				s = new SV9State(iDevice);
			else
				s = new SV9State(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return s;
	}

	public Device getDevice() {
		if (iDevice == null && deviceID > 0) {
			try {
				iDevice = Device.get(getDBFactory(), deviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iDevice;
	}

	public int getR1() {
		return r1;
	}

	public int getR2() {
		return r2;
	}

	public int getR3() {
		return r3;
	}

	public int getR4() {
		return r4;
	}

	public int getR5() {
		return r5;
	}

	public int getR6() {
		return r6;
	}

	public int getR7() {
		return r7;
	}

	public int getR8() {
		return r8;
	}

	public int getR9() {
		return r9;
	}

	public int getR10() {
		return r10;
	}

	public int getR11() {
		return r11;
	}

	public int getInput1() {
		return input1;
	}

	public int getInput2() {
		return input2;
	}

	public int getPowerOn() {
		return powerOn;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		deviceID = rs.getLong("DeviceID");
		r1 = rs.getInt("R1");
		r2 = rs.getInt("R2");
		r3 = rs.getInt("R3");
		r4 = rs.getInt("R4");
		r5 = rs.getInt("R5");
		r6 = rs.getInt("R6");
		r7 = rs.getInt("R7");
		r8 = rs.getInt("R8");
		r9 = rs.getInt("R9");
		r10 = rs.getInt("R10");
		r11 = rs.getInt("R11");
		input1 = rs.getInt("Input1");
		input2 = rs.getInt("Input2");
		powerOn = rs.getInt("PowerOn");
	}

	static final String COLUMNS = "DeviceID,DBUserID,R1,R2,R3,R4,R5,R6,R7,R8,R9,R10,R11,Input1,Input2,PowerOn";
	static final int COLUMN_COUNT = 16;

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp," + COLUMNS
			+ ") VALUES (?,?,?,?" + ",?".repeat(COLUMN_COUNT) + ")";

	public long insert() throws Exception {
		Object[] param = new Object[4 + COLUMN_COUNT];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		fillParam(param, 4);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,"
			+ COLUMNS.replace(",", "=?,") + "=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[4 + COLUMN_COUNT];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		fillParam(param, 3);
		param[3 + COLUMN_COUNT] = id;
		return executeUpdate(updateStmnt, param);
	}

	private void fillParam(Object[] param, int i) {
		param[i++] = readID(iDevice, deviceID);
		param[i++] = readID(owner, dbUserID);
		param[i++] = r1;
		param[i++] = r2;
		param[i++] = r3;
		param[i++] = r4;
		param[i++] = r5;
		param[i++] = r6;
		param[i++] = r7;
		param[i++] = r8;
		param[i++] = r9;
		param[i++] = r10;
		param[i++] = r11;
		param[i++] = input1;
		param[i++] = input2;
		param[i++] = powerOn;
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	/** Löscht die Zustände vor time. */
	public static int delete(DBFactory factory, long time) throws Exception {
		String stmnt = "DELETE FROM " + factory.getSchema() + "." + mainTable + " WHERE TimeStamp<?";
		Object[] param = new Object[1];
		param[0] = new Date(time);
		return factory.executeUpdate(stmnt, param);
	}

	public static DBObjectList<SV9State> getAll(DBFactory factory, long from, long till) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE TimeStamp>? and TimeStamp<=? order by TimeStamp desc,DeviceID";
		Object[] param = new Object[2];
		param[0] = new Date(from);
		param[1] = new Date(till);
		return factory.getSelect(SV9State.class, new SV9State(factory), stmnt, param);
	}

	public static DBObjectList<SV9State> getAll(DBUser user, long from, long till) throws Exception {
		DBFactory factory = user.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE DBUserID=? and TimeStamp>? and TimeStamp<=? order by TimeStamp desc,DeviceID";
		Object[] param = new Object[3];
		param[0] = user.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getSelect(SV9State.class, new SV9State(factory), stmnt, param);
	}

	public static DBObjectList<SV9State> getAll(Device device, long from, long till) throws Exception {
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE DeviceID=? and TimeStamp>? and TimeStamp<=? order by TimeStamp desc";
		Object[] param = new Object[3];
		param[0] = device.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getSelect(SV9State.class, new SV9State(device), stmnt, param);
	}

	/** Die Zustände der Geräte, deren Kanäle der Adresse zugeordnet sind */
	public static DBObjectList<SV9State> getAll(Address address, long from, long till) throws Exception {
		DBFactory factory = address.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID in (SELECT c.DeviceID FROM "
				+ factory.getSchema() + ".addressdatasource a," + factory.getSchema() + ".channel c WHERE a.AddressID=?"
				+ " and a.ChannelID=c.ChannelID) and TimeStamp>? and TimeStamp<=? order by TimeStamp desc,DeviceID";
		Object[] param = new Object[3];
		param[0] = address.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getSelect(SV9State.class, new SV9State(factory), stmnt, param);
	}

	public static DBObjectList<SV9State> getAll(DBUser user, Address address, long from, long till) throws Exception {
		DBObjectList<SV9State> list = new DBObjectList<SV9State>();
		for (SV9State s : getAll(address, from, till)) {
			if (s.dbUserID == user.getid())
				list.add(s);
		}
		return list;
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			deviceID = j.getLongNull("deviceid");
			dbUserID = j.getLongNull("dbuserid");
			r1 = j.getIntNull("r1");
			r2 = j.getIntNull("r2");
			r3 = j.getIntNull("r3");
			r4 = j.getIntNull("r4");
			r5 = j.getIntNull("r5");
			r6 = j.getIntNull("r6");
			r7 = j.getIntNull("r7");
			r8 = j.getIntNull("r8");
			r9 = j.getIntNull("r9");
			r10 = j.getIntNull("r10");
			r11 = j.getIntNull("r11");
			input1 = j.getIntNull("input1");
			input2 = j.getIntNull("input2");
			powerOn = j.getIntNull("poweron");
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
			j.put("deviceid", readID(iDevice, deviceID));
			j.put("dbuserid", readID(owner, dbUserID));
			j.put("r1", r1);
			j.put("r2", r2);
			j.put("r3", r3);
			j.put("r4", r4);
			j.put("r5", r5);
			j.put("r6", r6);
			j.put("r7", r7);
			j.put("r8", r8);
			j.put("r9", r9);
			j.put("r10", r10);
			j.put("r11", r11);
			j.put("input1", input1);
			j.put("input2", input2);
			j.put("poweron", powerOn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
