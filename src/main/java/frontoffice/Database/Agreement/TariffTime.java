package frontoffice.Database.Agreement;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/**
 * One time span of a Tariff on days of one day type (1 workday, 2 Saturday, 3 Sunday, 4 holiday)
 * with a tariff type (1 = HT, 2 = NT). Only the clock time of FromTime and TillTime counts; the
 * editor stores them on a reference day in 2000 and moves a till time at hour 0 to the next day,
 * so such a span ends at midnight. A span lies within one day.
 */
public class TariffTime extends DBObject {

	static final long serialVersionUID = 6923048601108468939L;

	public static final int TYPE_HT = 1;
	public static final int TYPE_NT = 2;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "tarifftime";

	protected long tariffID = 0;
	protected Tariff iTariff = null;
	protected long fromTime = 0;
	protected long tillTime = 0;
	protected int type = 0;
	protected int dayType = 0;

	public TariffTime(DBFactory factory) throws Exception {
		super(factory);
	}

	public TariffTime(Tariff tariff) throws Exception {
		super(tariff.getDBFactory());
		iTariff = tariff;
		tariffID = readID(iTariff);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return TARIFFTIME;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public Tariff getTariff() {
		if (iTariff == null) {
			try {
				iTariff = Tariff.get(getDBFactory(), tariffID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iTariff;
	}

	public long getFromTime() {
		return fromTime;
	}

	public void setFromTime(long fromTime) {
		this.fromTime = set(this.fromTime, fromTime);
	}

	public long getTillTime() {
		return tillTime;
	}

	public void setTillTime(long tillTime) {
		this.tillTime = set(this.tillTime, tillTime);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = set(this.dayType, dayType);
	}

	/**
	 * Start as seconds after midnight, e.g. 06:00 gives 21600.
	 */
	public int getSecFrom() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(fromTime);
		return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60;
	}

	/**
	 * End as seconds after midnight. An end not after the start (the editor's 00:00 of the next
	 * day) is the end of the day, 86400.
	 */
	public int getSecTill() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tillTime);
		int sec = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60;
		if (sec <= getSecFrom()) {
			sec = 86400;
		}
		return sec;
	}

	@Override
	public DBObject getNew() throws Exception {
		TariffTime newObj = null;
		try {
			if (iTariff != null) {
				newObj = new TariffTime(iTariff);
			} else {
				newObj = new TariffTime(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		tariffID = rs.getLong("TariffID");
		fromTime = getDBTool().getDATE(rs, "FromTime");
		tillTime = getDBTool().getDATE(rs, "TillTime");
		type = rs.getInt("Type");
		dayType = rs.getInt("DayType");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,TariffID,FromTime,TillTime,Type,DayType) VALUES (?,?,?,?,?, ?,?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[9];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iTariff, tariffID);
		param[5] = new Date(fromTime);
		param[6] = new Date(tillTime);
		param[7] = type;
		param[8] = dayType;
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,TariffID=?,FromTime=?,TillTime=?,Type=?,DayType=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[9];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iTariff, tariffID);
		param[4] = new Date(fromTime);
		param[5] = new Date(tillTime);
		param[6] = type;
		param[7] = dayType;
		param[8] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<TariffTime> getAll(Tariff tariff) throws Exception {
		DBFactory factory = tariff.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where TariffID=? order by DayType,FromTime";
		Object[] param = { tariff.getid() };
		return factory.getSelect(TariffTime.class, new TariffTime(tariff), stmnt, param);
	}

	public static TariffTime get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE TariffTimeID=?";
		Object[] param = { Long.valueOf(pId) };
		return (TariffTime) factory.getSelectObject(new TariffTime(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			tariffID = j.getLongNull("tariffid");
			fromTime = j.getLongNull("fromtime");
			tillTime = j.getLongNull("tilltime");
			type = j.getIntNull("type");
			dayType = j.getIntNull("daytype");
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
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("tariffid", readID(iTariff, tariffID));
			j.put("fromtime", fromTime);
			j.put("tilltime", tillTime);
			j.put("type", type);
			j.put("daytype", dayType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
