package frontoffice.Database.Curve;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One value of a curve at the end of its interval (TimeStamp); day type 1-7 is the weekday as
 * Calendar counts it, 999 a holiday.
 */
public class CurveData extends DBObject {

	static final long serialVersionUID = -4718810530935719305L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "curvedata";

	protected long curveID = 0;
	protected Curve iCurve = null;
	protected int dayType = 0;
	protected double value = 0;

	public CurveData(DBFactory factory) throws Exception {
		super(factory);
	}

	public CurveData(Curve curve) throws Exception {
		super(curve.getDBFactory());
		iCurve = curve;
		curveID = readID(curve);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return CURVEDATA;
	}

	public String getMainTable() {
		return mainTable;
	}

	public Curve getCurve() {
		if (iCurve == null && curveID > 0) {
			try {
				iCurve = Curve.get(getDBFactory(), curveID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iCurve;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = set(this.dayType, dayType);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = set(this.value, value);
	}

	public DBObject getNew() throws Exception {
		CurveData ret = null;
		try {
			ret = iCurve != null ? new CurveData(iCurve) : new CurveData(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		curveID = rs.getLong("CurveID");
		dayType = rs.getInt("DayType");
		value = rs.getDouble("Value");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,CurveID,DayType,Value) VALUES (?,?,?,?,?,?,?)";

	/**
	 * The time stamp is the time of the value, so it is written as held.
	 */
	public long insert() throws Exception {
		Object[] param = new Object[7];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = new Date(timeStamp);
		param[4] = readID(iCurve, curveID);
		param[5] = new Integer(dayType);
		param[6] = new Double(value);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET Name=?,Description=?,TimeStamp=?,CurveID=?,DayType=?,Value=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[7];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iCurve, curveID);
		param[4] = new Integer(dayType);
		param[5] = new Double(value);
		param[6] = id;
		return executeUpdate(updateStmnt, param);
	}

	/** In time order; the holiday day of a weekly profile comes last. */
	public static DBObjectList<CurveData> getAll(Curve curve) throws Exception {
		DBFactory factory = curve.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE CurveID=? order by DayType=" + CurveExpandHandler.HOLIDAY + ",TimeStamp";
		Object[] param = new Object[] { curve.getid() };
		return factory.getSelect(CurveData.class, new CurveData(curve), stmnt, param);
	}

	public static CurveData get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE CurveDataID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (CurveData) factory.getSelectObject(new CurveData(factory), stmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			curveID = j.getLongNull("curveid");
			dayType = j.getIntNull("daytype");
			value = j.getDoubleNull("value");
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
			j.put("curveid", readID(iCurve, curveID));
			j.put("daytype", dayType);
			j.put("value", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
