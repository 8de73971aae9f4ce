/*
 * Keeps one row per name in the table dbwatch, holding a call counter and the total time used.
 * setValue overwrites a row's values and addValue adds to them. Both look the row up by name,
 * create it when missing with the host identifier text as its description, stamp the current time
 * and store it at once. addValue also keeps the objects it creates in a static map, so later calls
 * reuse them until resetWatch or delete clears it. getIDText and getIDCode build and cache a host
 * identifier from the local IP and the working directory.
 */
package frontoffice.Database.DBActivity;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.IPConfig.MyIP;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class DBWatch extends DBObject {

	static final long serialVersionUID = 9210112490345329669L;

	/**
	 * counter and timeUsed map to the Counter and TimeUsed columns; their setters mark the object
	 * dirty so that store writes them.
	 */
	protected long counter = 0;
	protected long timeUsed = 0;
	
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "dbwatch";

	public DBWatch(DBFactory f) throws Exception {
		super(f);
	}

	public DBKeyGenerator getKeyGenerator() {
		if(keyGenerator==null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}


	public int getObjectType() {
		return DBWATCH;
	}

	public long getCounter() {
		return counter;
	}
	public void setCounter(long counter) {
		this.counter = counter;
		setDirty();
	}

	public long getTimeUsed() {
		return timeUsed;
	}

	/**
	 * Average time per call, or 0.0 while no time is recorded. For example, timeUsed 500 over
	 * counter 4 gives 125.0.
	 */
	public double getTimeAVG() {
		double ret = 0.0;
		if(timeUsed>0) {
			ret = (double)timeUsed / (double)counter;
		}
		return ret;
	}

	public void setTimeUsed(long timeUsed) {
		this.timeUsed = timeUsed;
		setDirty();
	}

	public String getMainTable() {
		return mainTable;
	}

	/**
	 * Returns null, after printing the trace, when construction throws SQLException or
	 * DBException.
	 */
	public static DBWatch createNew(DBFactory factory) throws Exception {
		DBWatch sysPara = null;
		try {
			sysPara = new DBWatch(factory);
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (DBException ex) {
			ex.printStackTrace();
		}
		return sysPara;
	}

	/**
	 * Cached after the first call; resetIDText clears it so that the next call rebuilds it.
	 */
	static String idText = null;
	/**
	 * Joins the local IP, a space and the absolute path of the working directory; when the IP
	 * lookup fails, only the space and path remain. A Service_ prefix is added while the service
	 * is active, and text over 200 characters is cut to its first 199.
	 */
	public static String getIDText() {
		if(idText==null) {
			idText = "";
			try {
				String ip = MyIP.getDefault().getIP();
				idText = ip;
			} catch (Exception e) {
				e.printStackTrace();
				idText = "";
			}
			idText+=" "+new File(".").getAbsolutePath();
			if(DBFactory.isServiceActive()) {
				idText = "Service_"+idText;
			}
			if(idText.length()>200) {
				idText = idText.substring(0,199);
			}
		}
		return idText;
	}

	static String idCode = null;
	/**
	 * Sums the character codes of the ID text, then keeps the first six decimal digits or pads
	 * with zeros up to six, and wraps the result as " [dddddd]". For the text "ab" the sum is
	 * 97+98=195, which gives " [195000]". The result stays cached, because resetIDText clears only
	 * the text.
	 */
	public static String getIDCode() {
		if(idCode==null) {
			String s = getIDText();
			int c = 0;
			for(int i=0;i<s.length();i++) {
				c+=s.charAt(i);
			}
			idCode = ""+c;
			if(idCode.length()>6) {
				idCode = idCode.substring(0,6);
			}
			while(idCode.length()<6) {
				idCode += "0";
			}
			idCode = " ["+idCode+"]";
		}
		return idCode;
	}


	/**
	 * Replaces the stored counter and time for variable, creating the row on first use. A row
	 * found by name keeps its existing description.
	 */
	public static void setValue(DBFactory factory,String variable,long counter,long timeUsed) throws Exception{
		DBWatch dbWatch = get(factory,variable);
		if(dbWatch==null) {
			dbWatch = createNew(factory);
			dbWatch.setName(variable);
			dbWatch.setDescription(getIDText());
		}
		dbWatch.setTimeStamp(System.currentTimeMillis());
		dbWatch.setCounter(counter);
		dbWatch.setTimeUsed(timeUsed);
		dbWatch.store();
	}

	//Keep in Memory
	static HashMap<String,DBWatch> dbWatchMap = new HashMap<String,DBWatch>();

	public static void resetWatch() {
		dbWatchMap.clear();
	}

	/**
	 * Adds to the running totals for variable and stores them at once. The map is checked first,
	 * then the table by name. Only objects created here enter the map, so a row found in the table
	 * is looked up again on the next call.
	 */
	public static void addValue(DBFactory factory,String variable,long counter,long timeUsed) throws Exception{
		DBWatch dbWatch = dbWatchMap.get(variable);
		if(dbWatch==null) {
			dbWatch=get(factory,variable);
		}
		if(dbWatch==null) {
			dbWatch = createNew(factory);
			dbWatch.setName(variable);
			dbWatch.setDescription(getIDText());
			dbWatchMap.put(variable,dbWatch);
		}
		dbWatch.setTimeStamp(System.currentTimeMillis());
		dbWatch.setCounter(dbWatch.getCounter()+counter);
		dbWatch.setTimeUsed(dbWatch.getTimeUsed()+timeUsed);
		dbWatch.store();
	}

	public DBObject getNew() throws Exception {
		DBWatch sysPara = null;
		try {
			sysPara = new DBWatch(getDBFactory());
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (DBException ex) {
			ex.printStackTrace();
		}
		return sysPara;
	}

	synchronized public void init(ResultSet rs) throws Exception {
		super.init(rs);
		counter = rs.getLong("Counter");
		timeUsed = rs.getLong("TimeUsed");
	}

	//Insert
	static String insertStmnt = "INSERT INTO "+DBWatch.mainTable +" ("+DBWatch.mainTable
	+"ID,Name,Description,TimeStamp,Counter,TimeUsed)" +
	" VALUES (?,?,?,?,?, ?)";

	/**
	 * Writes the current date, whereas update writes the timeStamp field.
	 */
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[6];
		param[0] = this.id;
		param[1] = this.name;
		param[2] = this.description;
		param[3] = getCurrentDate();
		param[4] = this.counter;
		param[5] = this.timeUsed;
		return executeInsert(stmnt, param);
	}

	//Update
	static String updateStmnt = "UPDATE " + DBWatch.mainTable +
	" SET NAME=?,DESCRIPTION=?,TimeStamp=? " +
	",Counter=?,TimeUsed=? WHERE " + DBWatch.mainTable + "ID=?";

	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[6];
		param[0] = this.name;
		param[1] = this.description;
		param[2] = new Date(this.timeStamp);
		param[3] = this.counter;
		param[4] = this.timeUsed;
		param[5] = this.id;
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<DBWatch> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema()+
		"." + DBWatch.mainTable;
		Object[] param = new Object[0];
		return factory.getSelect(DBWatch.class, new DBWatch(factory), stmnt, param);
	}

	/**
	 * Returns every row with exactly this name, while get(factory, name) returns a single object.
	 */
	public static DBObjectList getAll(DBFactory factory,String name) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema()+
		"." + DBWatch.mainTable+" Where name=?";
		Object[] param = new Object[1];
		param[0] = name;
		return factory.getSelect(DBWatch.class, new DBWatch(factory), stmnt, param);
	}

	public static DBWatch get(DBFactory factory,long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema()+
		"." + mainTable + " WHERE DBWatchID=?";
		Object param[] = new Object[1];
		param[0] = new Long(pId);
		return(DBWatch)factory.getSelectObject(new DBWatch(factory), stmntGet ,param);
	}

	public static DBWatch get(DBFactory factory,String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema()+
				"." + mainTable + " WHERE  Name=?";
				Object param[] = new Object[1];
				param[0] = name;
				return(DBWatch)factory.getSelectObject(new DBWatch(factory), stmntGet ,param);
	}
	
	/**
	 * Deletes every dbwatch row in the factory's schema. It clears the map first, so addValue
	 * cannot reuse objects whose rows are gone.
	 */
	public static int delete(DBFactory factory) throws Exception {
		String deleteStmnt = "DELETE FROM " + factory.getSchema()+".dbwatch";
		Object[] param = new Object[0];
		resetWatch();
		return factory.executeUpdate(deleteStmnt, param);
	}

	
	/**
	 * Has no dependent objects, so the list is always empty.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	/**
	 * Field.get boxes counter and timeUsed to Long, so the filter copies them. The result is
	 * marked for insert and dirty.
	 */
	public DBWatch copy(DBFactory targetFactory) throws Exception {
		DBWatch ret = new DBWatch(targetFactory);
		super.copy(ret,targetFactory);

		Field[] fields = DBWatch.class.getDeclaredFields();
		Object value = null;
		for(int i=0;i<fields.length;i++) {
			value = fields[i].get(this);
			if(! Modifier.isStatic(fields[i].getModifiers()) &&
				(value instanceof String || value instanceof Integer ||
				 value instanceof Long || value instanceof Boolean ||
				 value instanceof BigDecimal || value instanceof Double
				 || value instanceof Float
			)) {
				fields[i].set(ret,value);
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Reads the keys written by getJSON except dbobjecttype. A failing key stops the rest, and
	 * fields read before it stay set.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			counter = j.getLong("counter");
			timeUsed = j.getLong("timeused");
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
			j.put("counter", getCounter());
			j.put("timeused", getTimeUsed());			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	/**
	 * Clears only the text; the cached idCode stays as it was computed.
	 */
	public static void resetIDText() {
		idText = null;
	}

}
