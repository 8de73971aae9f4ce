/*
 * Stores one valued entry of a clearing set as a row of the clearingdata table: an obis code, a
 * text, a phase state and a double value. Each setter marks the object dirty, so a later store
 * knows it must write. Rows are loaded by init(ResultSet) and written by insert and update, which
 * add their column lists to schema-qualified statement prefixes built per instance. getAll reads
 * the entries of a set in obis order, using a prototype that already carries the set. Entries also
 * move between factories through copy and JSON.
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

public class ClearingData extends DBObject  implements Serializable{
	static final long serialVersionUID = 5065152430277996514L;

	public static String mainTable = "clearingdata";

	/**
	 * Kept beside iClearingSet so that the set can be written by id even when the object is not
	 * loaded.
	 */
	long clearingSetID = 0;
	private ClearingSet iClearingSet = null;
	private String obis = null;
	private String text = null;
	private int phaseState=0;

	private double value=0.0;

	/**
	 * Field initializers run after the base constructor, so these prefixes use the schema in
	 * effect once super(f) has returned.
	 */
	String insertStmnt = "INSERT INTO " + schema + "." + getMainTable() + " (";
	String updateStmnt = "UPDATE " + schema + "." + getMainTable() + " SET ";
	
	/**
	 * Shared by every instance of this class and created on the first getKeyGenerator call.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public ClearingData(DBFactory f) throws Exception{
		super(f);
	}

	public int getObjectType() {
		return CLEARINGDATA;
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	public ClearingData(ClearingSet clearingSet) throws Exception {
		super(clearingSet.getDBFactory());
		iClearingSet = clearingSet;
		clearingSetID = readID(iClearingSet);
		
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		setDirty();
		this.value = value;
	}


	public int getPhaseState() {
		return phaseState;
	}

	public void setPhaseState(int phaseState) {
		this.phaseState = phaseState;
		setDirty();
	}

	public String getObis() {
		return obis;
	}

	public void setObis(String obis) {
		this.obis = obis;
		setDirty();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		setDirty();
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception{
		ClearingData clearingData = null;
		try {
			if (iClearingSet == null)
				clearingData = new ClearingData(getDBFactory());
			else
				clearingData = new ClearingData(iClearingSet);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return clearingData;
	}

	/**
	 * super.init is not called, and name and description are not read; insert and update do not
	 * write them either. The ClearingSet is loaded here only when no prototype supplied it, which
	 * costs one query per row in that case.
	 */
	public synchronized void init(ResultSet rs) throws Exception {
		setStoreAction(2);
		id = rs.getLong("ClearingDataID");
		clearingSetID = rs.getLong("ClearingSetID");
		if (iClearingSet == null) {
			iClearingSet = ClearingSet.get(getDBFactory(), clearingSetID);
		}

		timeStamp = getDBTool().getDATE(rs, "TimeStamp");
		phaseState=rs.getInt("phaseState");
		value=rs.getDouble("Value");
		obis=rs.getString("Obis");
		text=rs.getString("Text");
	}

	public long insert() throws Exception {

		// The column list completes the prefix; its order matches param[0..6] below.
		String stmnt = insertStmnt
				+ "ClearingDataID,ClearingSetID,TimeStamp,Obis,Value,text,PhaseState) VALUES (?,?,?,?,?, ?,?)";
		Object param[] = new Object[7];

		param[0] = new Long(id);
		param[1] = readID(iClearingSet,clearingSetID);
		// Unlike ChannelMeterRel, insert writes the timeStamp field instead of the current date.
		param[2] = new java.util.Date(timeStamp);
		param[3] = obis;
		param[4] = new Double(value);
		param[5] = text;
		param[6] = new Integer(phaseState);
		return executeInsert(stmnt, param);
	}

	public int update() throws Exception {
		// The id is bound last, as param[6], for the WHERE clause.
		String stmnt = updateStmnt + "ClearingSetID=?,TimeStamp=?, Obis=?,Value=?,Text=?,PhaseState=? WHERE ClearingDataID=?";

		Object param[] = new Object[7];
		
		param[0] = readID(iClearingSet,clearingSetID);
		param[1] = new java.util.Date(timeStamp);
		param[2] = obis;
		param[3] = new Double(value);
		param[4] = text;
		param[5] = new Integer(phaseState);
		param[6] = new Long(id);
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<ClearingData> getAll(ClearingSet dataSet) throws Exception {
		DBFactory factory = dataSet.getDBFactory();
		// Entries come sorted by obis code, and each row is built from a prototype that holds
		// dataSet.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " Where ClearingSetID=? order by obis";
		Object param[] = new Object[1];
		param[0] = new Long(dataSet.getid());
		return factory.getSelect(ClearingData.class, new ClearingData(dataSet), stmnt, param);
	}

	public static ClearingData get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ClearingDataID=?";
		Object stmntParam[] = new Object[1];

		stmntParam[0] = new Long(pId);
		return (ClearingData) factory.getSelectObject(new ClearingData(factory), stmntGet, stmntParam);
	}

	
	/**
	 * Each call replaces subList with a new empty list, because an entry has no children.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}


	/**
	 * super.copy moves the base state first; the reflective loop below then adds this class's own
	 * values.
	 */
	public ClearingData copy(DBFactory targetFactory) throws Exception{
		ClearingData ret=new ClearingData( targetFactory);
		super.copy( ret, targetFactory);
		
		// Only non-static fields declared in this class are copied. Boxed value, phaseState and
		// clearingSetID are copied, along with the String fields other than the statement
		// prefixes, which keep the target's schema. iClearingSet is not copied, so
		// the copy refers to its set by id only. Null fields keep the target's defaults.
		Field fields[]=ClearingData.class.getDeclaredFields();
		Object fieldValue=null;
		for ( int i=0; i<fields.length; i++){
			if (Modifier.isStatic(fields[i].getModifiers()) || fields[i].getName().equals("insertStmnt")
					|| fields[i].getName().equals("updateStmnt")) {
				continue;
			}
			fieldValue=fields[i].get(this);
			
			if ( fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long || fieldValue instanceof Boolean || fieldValue instanceof BigDecimal || fieldValue instanceof Double || fieldValue instanceof Float 
					|| fieldValue instanceof byte[]) {
				fields[i].set(ret,fieldValue);
			}
		}
		
		// Marked for insert and dirty, so storing the copy creates a new row in the target
		// factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	/**
	 * Initialisiert dieses Objekt anhand einer JSON Objekt Quelle.
	 * 
	 */
	public void init(JSONObject j) {
		// If a key fails, the remaining fields keep their earlier values, and the trace is
		// printed.
		try {
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();
			this.clearingSetID = j.getLongNull("clearingsetid");
			this.obis = j.getStringNull("obis");
			this.text = j.getStringNull("text");
			this.phaseState = j.getIntNull("phasestate");
			this.value = j.getDoubleNull("value");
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
			j.put("timestamp", new java.util.Date(this.getTimeStamp()));
			// Same id source as insert and update, so the JSON matches the stored row.
			j.put("clearingsetid", readID(this.iClearingSet, clearingSetID));
			j.putNull("obis", this.getObis());
			j.putNull("text", this.getText());
			j.put("phasestate", this.getPhaseState());
			j.put("value", this.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
