package frontoffice.Database.Curve;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A curve of a curve group: a time series or a repeating profile (see CurveType) used for
 * prognoses and monitoring.
 */
public class Curve extends DBObject {

	static final long serialVersionUID = 3163071924478417417L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "curve";

	private DBObjectList<CurveData> curveDataList = null;

	protected long curveGroupID = 0;
	protected CurveGroup iCurveGroup = null;
	protected int type = 0;

	public Curve(DBFactory factory) throws Exception {
		super(factory);
	}

	public Curve(CurveGroup curveGroup) throws Exception {
		super(curveGroup.getDBFactory());
		iCurveGroup = curveGroup;
		curveGroupID = readID(curveGroup);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return CURVE;
	}

	public String getMainTable() {
		return mainTable;
	}

	public CurveGroup getCurveGroup() {
		if (iCurveGroup == null && curveGroupID > 0) {
			try {
				iCurveGroup = CurveGroup.get(getDBFactory(), curveGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iCurveGroup;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public CurveType getCurveType() {
		return CurveType.get(type);
	}

	public void setCurveType(CurveType curveType) {
		setType(curveType.getType());
	}

	/**
	 * The resolution of the curve in seconds, 900 for an unknown type.
	 */
	public int getPeriod() {
		CurveType t = getCurveType();
		return t != null ? t.getPeriod() : 900;
	}

	public CurveData createCurveData(int dayType, long time, double value) throws Exception {
		CurveData curveData = new CurveData(this);
		curveData.setDayType(dayType);
		curveData.setTimeStamp(time);
		curveData.setValue(value);
		curveDatas().add(curveData);
		return curveData;
	}

	public DBObjectList<CurveData> curveDatas() throws Exception {
		if (curveDataList == null) {
			curveDataList = exists() ? CurveData.getAll(this) : new DBObjectList<CurveData>();
		}
		return curveDataList;
	}

	public CurveData getFirstCurveData() throws Exception {
		CurveData ret = null;
		for (CurveData d : curveDatas()) {
			if (ret == null || d.getTimeStamp() < ret.getTimeStamp()) {
				ret = d;
			}
		}
		return ret;
	}

	public CurveData getLastCurveData() throws Exception {
		CurveData ret = null;
		for (CurveData d : curveDatas()) {
			if (ret == null || d.getTimeStamp() > ret.getTimeStamp()) {
				ret = d;
			}
		}
		return ret;
	}

	/**
	 * Fills the curve with 0 values, one per interval: over (from, till] for a time series, over
	 * one cycle of a reference period (starting Monday 1 January 2001) for a profile. A weekly
	 * profile with holiday gets one more day of type 999.
	 */
	public void createDefaultData(long from, long till) throws Exception {
		CurveType t = getCurveType();
		if (t == null) {
			return;
		}
		Calendar c = Calendar.getInstance();
		if (t.isRange()) {
			c.setTimeInMillis(from);
		} else {
			c.clear();
			c.set(2001, Calendar.JANUARY, 1, 0, 0, 0);
			Calendar end = (Calendar) c.clone();
			if (type >= 11 && type <= 14) {
				end.add(Calendar.YEAR, 1);
			} else if (type >= 21 && type <= 23) {
				end.add(Calendar.MONTH, 1);
			} else if (type >= 31 && type <= 33 || type == 36) {
				end.add(Calendar.WEEK_OF_YEAR, 1);
			} else {
				end.add(Calendar.DAY_OF_YEAR, 1);
			}
			till = end.getTimeInMillis();
		}
		Calendar v = (Calendar) c.clone();
		CurveExpandHandler.step(t.getPeriod(), v);
		while (v.getTimeInMillis() <= till) {
			createCurveData(CurveExpandHandler.dayOfWeek(v.getTimeInMillis()), v.getTimeInMillis(), 0.0);
			CurveExpandHandler.step(t.getPeriod(), v);
		}
		if (type == 36) {
			v = (Calendar) c.clone();
			c.add(Calendar.DAY_OF_YEAR, 1);
			CurveExpandHandler.step(t.getPeriod(), v);
			while (v.getTimeInMillis() <= c.getTimeInMillis()) {
				createCurveData(CurveExpandHandler.HOLIDAY, v.getTimeInMillis(), 0.0);
				CurveExpandHandler.step(t.getPeriod(), v);
			}
		}
	}

	/**
	 * The curve laid over (from, till] in the given period.
	 */
	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		return CurveExpandHandler.expand(this, from, till, period);
	}

	public DBObject getNew() throws Exception {
		Curve ret = null;
		try {
			ret = iCurveGroup != null ? new Curve(iCurveGroup) : new Curve(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		curveGroupID = rs.getLong("CurveGroupID");
		type = rs.getInt("Type");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,CurveGroupID,Type) VALUES (?,?,?,?,?,?)";

	public long insert() throws Exception {
		Object[] param = new Object[6];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iCurveGroup, curveGroupID);
		param[5] = new Integer(type);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,CurveGroupID=?,Type=? WHERE "
			+ mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[6];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iCurveGroup, curveGroupID);
		param[4] = new Integer(type);
		param[5] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Curve> getAll(CurveGroup curveGroup) throws Exception {
		DBFactory factory = curveGroup.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE CurveGroupID=? order by Name";
		Object[] param = new Object[] { curveGroup.getid() };
		return factory.getSelect(Curve.class, new Curve(curveGroup), stmnt, param);
	}

	public static Curve get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE CurveID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (Curve) factory.getSelectObject(new Curve(factory), stmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(curveDataList);
		return subList;
	}

	public void reload() throws Exception {
		curveDataList = null;
		super.reload();
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			curveGroupID = j.getLongNull("curvegroupid");
			type = j.getIntNull("type");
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
			j.put("curvegroupid", readID(iCurveGroup, curveGroupID));
			j.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
