/*
 * Holds summary figures for one StructureDataSource as one row of the structurevalue table. The
 * figures are an hour value, the hour before, a month value, the month before and a unit, plus the
 * last measured time and value. Rows are loaded by the static finders through init(ResultSet) and
 * written by insert and update, whose parameter arrays follow the placeholder order of the static
 * statements. The data source is stored as an id and resolved lazily into iStructureDataSource on
 * first access. LastTime and LastValue are written by insert and by updateLastValue's own UPDATE,
 * while update leaves them untouched.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Eine StructureValue enthält verschiedene Summenwerte.
 */
public class StructureValue extends DBObject {

	static final long serialVersionUID = -6079174714714628117L;

	/**
	 * One generator is shared by every instance and is created on first use with the factory of
	 * whichever instance asks first.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	/**
	 * Stored id of the data source, kept in step with iStructureDataSource by
	 * setStructureDataSource.
	 */
	protected long structureDataSourceID = 0;

	/**
	 * Cached object for structureDataSourceID; it stays null until getStructureDataSource loads it
	 * or the setter assigns it.
	 */
	protected StructureDataSource iStructureDataSource = null;

	protected double hour = 0;

	protected double hourBefore = 0;

	protected double month = 0;

	protected double monthBefore = 0;

	/**
	 * lastTime is in milliseconds: insert binds it as a Date, and the JSON form carries it as a
	 * raw number.
	 */
	protected long lastTime = 0;
	protected double lastValue = 0;

	String unit = null;

	public static String mainTable = "structurevalue";

	public StructureValue(DBFactory factory) throws Exception {
		super(factory);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return STRUCTUREVALUE;
	}

	public StructureDataSource getStructureDataSource() {
		// Loads the source once by id. If the load fails, the exception is printed and null is
		// returned; since the cache is still null, the next call tries again.
		if (iStructureDataSource == null) {
			try {
				iStructureDataSource = StructureDataSource.get(getDBFactory(), structureDataSourceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iStructureDataSource;
	}

	public void setStructureDataSource(StructureDataSource channel) {
		this.iStructureDataSource = (StructureDataSource) set(this.iStructureDataSource, channel);
		// Takes the id from the value returned by set, so the stored id follows the cached object.
		structureDataSourceID = readID(iStructureDataSource);
	}

	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = set(this.lastTime, lastTime);
	}

	public double getLastValue() {
		return lastValue;
	}
	public void setLastValue(double lastValue) {
		this.lastValue = set(this.lastValue, lastValue);
	}
	
	/**
	 * Writes straight to the row without going through store. The fields change only after
	 * executeUpdate returns, so on failure they keep their old values and the returned count stays
	 * 0.
	 */
	public int updateLastValue(long time, double value) {
		// schreibt LastTime und LastValue direkt in die Datenbank
		String sqlStatement = "UPDATE " + getMainTable() + " SET LastTime=?,LastValue=? WHERE " + getMainTable() + "ID=?";
		java.lang.Object[] paramArray = new Object[3];
		int count = 0;
		try {
			paramArray[0] = new java.util.Date(time);
			paramArray[1] = value;

			paramArray[2] = getid();
			
			count = iFactory.executeUpdate(sqlStatement, paramArray);
			this.lastTime = time;
			this.lastValue = value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	
	public double getHour() {
		return hour;

	}

	public void setHour(double hour) {
		this.hour = set(this.hour, hour);

	}

	public double getHourBefore() {
		return hourBefore;

	}

	public void setHourBefore(double hourBefore) {
		this.hourBefore = set(this.hourBefore, hourBefore);

	}

	public double getMonth() {
		return month;

	}

	public void setMonth(double month) {
		this.month = set(this.month, month);

	}

	public double getMonthBefore() {
		return monthBefore;

	}

	public void setMonthBefore(double monthBefore) {
		this.monthBefore = set(this.monthBefore, monthBefore);

	}

	public String getUnit() {
		return unit;

	}

	public void setUnit(String unit) {
		this.unit = set(this.unit, unit);

	}

	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception {
		StructureValue structureValue = null;
		try {
			structureValue = new StructureValue(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return structureValue;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		structureDataSourceID = rs.getLong("StructureDataSourceID");
		hour = rs.getDouble("hour");
		hourBefore = rs.getDouble("hourBefore");
		month = rs.getDouble("month");
		monthBefore = rs.getDouble("monthBefore");
		unit = rs.getString("unit");
		lastValue = rs.getDouble("LastValue");

		// LastTime comes through the DB tool's date helper rather than getLong, matching insert,
		// which binds it as a Date.
		lastTime = this.getDBTool().getDATE(rs,"LastTime");
		
		
	}

	/**
	 * Twelve placeholders, grouped five, five and two, in the same order that insert fills
	 * param[0] to param[11].
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,StructureDataSourceID,Hour,HourBefore,Month,MonthBefore,Unit,LastTime,LastValue) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?)";

	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[12];

		param[0] = id;
		param[1] = name;
		param[2] = description;
		// A positive timeStamp, such as one carried over by copy or JSON, is kept; zero or less
		// falls back to the current date.
		if (timeStamp > 0) {
			param[3] = new java.util.Date(timeStamp);
		} else {
			param[3] = getCurrentDate();
		}
		// The source id is taken through readID from the cached object together with the stored
		// id.
		param[4] = readID(iStructureDataSource,structureDataSourceID);
		param[5] = hour;
		param[6] = hourBefore;
		param[7] = month;
		param[8] = monthBefore;
		param[9] = unit;
		

		
		param[10] = new java.util.Date(lastTime);
		param[11] = lastValue;
		


		return executeInsert(stmnt, param);
	}

	/**
	 * LastTime and LastValue are absent from this list, so update never changes them; after insert
	 * only updateLastValue writes them.
	 */
	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,StructureDataSourceID=?, Hour=?,HourBefore=?,Month=?,MonthBefore=?,Unit=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[10];
		param[0] = name;
		param[1] = description;
		param[2] = new java.util.Date(timeStamp);
		param[3] = readID(iStructureDataSource,structureDataSourceID);
		
		param[4] = hour;
		param[5] = hourBefore;
		param[6] = month;
		param[7] = monthBefore;
		param[8] = unit;
		param[9] = id;
		return executeUpdate(stmnt, param);
	}

	public static StructureValue get(DBFactory factory, long pId) throws Exception {
		// Methode um ein StructureValue-Objekt aus der Datenbank zu
		// holen
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE StructureValueID=?";
		Object[] param = new Object[1];
		// Autoboxed to Long and bound to the single placeholder.
		param[0] = pId;
		StructureValue structureValue = (StructureValue) factory.getSelectObject(new StructureValue(factory), stmntGet, param);
		return structureValue;
	}

	public static DBObjectList<StructureValue> getAll(DBFactory factory) throws Exception {
		// Returns every row, sorted by name only.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = new Object[0];
		return factory.getSelect(StructureValue.class, new StructureValue(factory), stmnt, param);
	}

	public static StructureValue find(DBFactory factory, String name) throws Exception {
		// The match ignores case and uses LIKE, so % and _ in the argument act as wildcards.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
		Object[] param = new Object[1];
		param[0] = name;
		StructureValue structureValue = (StructureValue) factory.getSelectObject(new StructureValue(factory), stmntGet, param);
		return structureValue;
	}


	@Override
	public DBObjectList<DBObject> subList() {
		// A value has no child objects here, so each call replaces subList with a new empty list.
		subList = new DBObjectList<DBObject>();
	
		return subList;
	}
	
	@Override
	public void store() throws Exception {
	
	
		super.store();

	}

	
	public StructureValue copy(DBFactory targetFactory) throws Exception {
		StructureValue ret = new StructureValue(targetFactory);
		super.copy(ret,targetFactory);
		// Copies the non-static fields of this class whose values are String, boxed numbers,
		// Boolean, BigDecimal or byte[]. iStructureDataSource matches none of these types and
		// stays null in the copy, so the copy finds its source again from structureDataSourceID
		// through getStructureDataSource.
		Field[] fields = StructureValue.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers())) continue;
			value = fields[i].get(this);
			if (value instanceof String) {
				fields[i].set(ret, value);
			} else if (value instanceof Integer) {
				fields[i].set(ret, value);
			} else if (value instanceof Long) {
				fields[i].set(ret, value);
			} else if (value instanceof Boolean) {
				fields[i].set(ret, value);
			} else if (value instanceof BigDecimal) {
				fields[i].set(ret, value);
			} else if (value instanceof Double) {
				fields[i].set(ret, value);
			} else if (value instanceof Float) {
				fields[i].set(ret, value);
			} else if (value instanceof byte[]) {
				fields[i].set(ret, value);
			}
			
		}

		ret.setStoreActionInsertForCopy();
		
		ret.setDirty();
		
		return ret;
	}




	@Override
	public void init(JSONObject j) {
		try{
			
		
			// structuredatasourceid and the four sums are read with the Null getter variants,
			// while unit, lasttime and lastvalue use the plain getters. A failure on any key
			// prints the exception and leaves the later fields unchanged.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			
			
			
			
		id = j.getLong("id");

		name  = j.getString("name");
		description = j.getString("description");
		timeStamp = (j.getDate("timestamp")).getTime();
		
		structureDataSourceID = j.getLongNull("structuredatasourceid");
		hour = j.getDoubleNull("hour");
		hourBefore = j.getDoubleNull("hourbefore");
		month = j.getDoubleNull("month");
		monthBefore = j.getDoubleNull("monthbefore");
		
		unit = j.getString("unit");
		
		lastTime = j.getLong("lasttime");
		lastValue = j.getDouble("lastvalue");
		
		

	}catch (Exception e) {
		e.printStackTrace();
	}
		
		
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try{
		
		j.put("dbobjecttype", getObjectType());
		j.put("storeaction", getStoreAction());
		j.put("id", getid());
		j.putNull("name", getName());
		j.putNull("description", getDescription());
		j.put("timestamp", new java.util.Date(getTimeStamp()));
 
		// The source id goes through readID as in insert and update, and lasttime is written as a
		// millisecond number, matching getLong in init.
		j.put("structuredatasourceid", readID(iStructureDataSource,structureDataSourceID));
		j.put("hour"	, getHour());
		j.put("hourbefore"	,getHourBefore());
		j.put("month"	, getMonth());
		j.put("monthbefore"	, getMonthBefore());
		
		j.put("lasttime"	, lastTime);
		j.put("lastvalue"	, lastValue);
		
		j.putNull("unit", getUnit());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return j;  
	}




}
