/*
 * Persists one row of the gradtagdata table that belongs to a GradTag and holds four measured
 * values plus four matching AVG values. Rows arrive through init(ResultSet), from the static
 * queries get and getAll, or through init(JSONObject). They are written back by insert and update,
 * whose positional parameter arrays must follow the column order of insertStmnt and updateStmnt.
 * The owning GradTag is tracked twice: always by gradTagID, and by iGradTag once that object is
 * known. getGradTag loads iGradTag lazily. getJSON and init(JSONObject) exchange the same
 * lower-case keys.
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
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class GradTagData extends DBObject {

	static final long serialVersionUID = -6079174714714628117L;

	/**
	 * Shared by every instance and built on the first getKeyGenerator call, using the factory of
	 * whichever instance makes that call.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	/**
	 * Set from the ResultSet, from JSON or from the parent passed to the constructor; iGradTag
	 * stays null until the parent is given or loaded.
	 */
	protected long gradTagID = 0;
	protected GradTag iGradTag = null;

	protected double gradtagzahl = 0;
	protected double heizgradtage = 0;
	protected double temperatur = 0;
	protected double temperaturHeiztage = 0;

	protected double gradtagzahlAVG = 0;
	protected double heizgradtageAVG = 0;
	protected double temperaturAVG = 0;
	protected double temperaturHeiztageAVG = 0;

	public static String mainTable = "gradtagdata";

	public GradTagData(DBFactory pConnection) throws Exception {
		super(pConnection);
	}

	/**
	 * Binds the new row to its parent: it reuses the parent's factory and takes gradTagID from the
	 * parent right away.
	 */
	public GradTagData(GradTag gradTag) throws Exception {
		super(gradTag.getDBFactory());
		iGradTag = gradTag;
		gradTagID = readID(iGradTag);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		// Created once and then reused; later instances with a different factory still get this
		// first generator.
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return GRADTAGDATA;
	}

	public GradTag getGradTag() {
		// Loads the parent on first use; if loading fails, the trace is printed and null is
		// returned, and the next call tries again because iGradTag is still null.
		if (iGradTag == null) {
			try {
				iGradTag = GradTag.get(getDBFactory(), gradTagID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iGradTag;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		GradTagData factorData = null;
		try {
			// Keeps the parent link, so objects made from a prototype that has its GradTag belong
			// to that same GradTag. Only SQLException and DBException are caught, and then null is
			// returned; other exceptions reach the caller.
			if (iGradTag != null) {
				factorData = new GradTagData(iGradTag);
			} else {
				factorData = new GradTagData(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return factorData;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		// A failure reading TimeStamp is printed and skipped, leaving timeStamp as it was; a
		// failure on any later column throws to the caller.
		try {
			timeStamp = getDBTool().getDATE(rs, "TimeStamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		id = rs.getLong("GradTagDataID");

		gradTagID = rs.getLong("GradTagID");

		gradtagzahl = rs.getDouble("gradtagzahl");
		heizgradtage = rs.getDouble("heizgradtage");
		temperatur = rs.getDouble("temperatur");
		temperaturHeiztage = rs.getDouble("temperaturHeiztage");
		gradtagzahlAVG = rs.getDouble("gradtagzahlAVG");
		heizgradtageAVG = rs.getDouble("heizgradtageAVG");
		temperaturAVG = rs.getDouble("temperaturAVG");
		temperaturHeiztageAVG = rs.getDouble("temperaturHeiztageAVG");

		// Runs only after every column has been read, so an exception above leaves the object
		// unmarked.
		setStored();
	}

	/**
	 * Eleven placeholders; getInsertPara must fill them in exactly this column order, ID first.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,TimeStamp,GradTagID,gradtagzahl,heizgradtage,temperatur,temperaturHeiztage,gradtagzahlAVG,heizgradtageAVG,temperaturAVG,temperaturHeiztageAVG) VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";

	@Override
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = getInsertPara();
		return executeInsert(stmnt, param);
	}

	@Override
	public String getInsertStmnt() throws DBException, RemoteException {
		return insertStmnt;
	}

	@Override
	public Object[] getInsertPara() throws DBException, RemoteException {
		// Index n holds the value for the n-th column of insertStmnt: 0 is the ID, 2 is the parent
		// id, and 3 to 10 are the eight values.
		Object[] param = new Object[11];

		param[0] = new Long(id);
		param[1] = new Date(timeStamp);
		// Both the loaded object and the stored id are handed to readID, so this works whether or
		// not the GradTag has been loaded.
		param[2] = readID(iGradTag, gradTagID);
		param[3] = new Double(gradtagzahl);
		param[4] = new Double(heizgradtage);
		param[5] = new Double(temperatur);
		param[6] = new Double(temperaturHeiztage);
		param[7] = new Double(gradtagzahlAVG);
		param[8] = new Double(heizgradtageAVG);
		param[9] = new Double(temperaturAVG);
		param[10] = new Double(temperaturHeiztageAVG);

		return param;
	}

	/**
	 * The key is the last placeholder, so update puts id at index 10 after the ten SET values.
	 */
	static String updateStmnt = "UPDATE " + mainTable + " SET TimeStamp=? ,GradTagID=?, gradtagzahl=?,heizgradtage=?,temperatur=?,temperaturHeiztage=?,gradtagzahlAVG=?,heizgradtageAVG=?,temperaturAVG=?,temperaturHeiztageAVG=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		String stmnt = updateStmnt;

		Object[] param = new Object[11];

		param[0] = new Date(timeStamp);
		param[1] = readID(iGradTag, gradTagID);
		param[2] = new Double(gradtagzahl);
		param[3] = new Double(heizgradtage);
		param[4] = new Double(temperatur);
		param[5] = new Double(temperaturHeiztage);
		param[6] = new Double(gradtagzahlAVG);
		param[7] = new Double(heizgradtageAVG);
		param[8] = new Double(temperaturAVG);
		param[9] = new Double(temperaturHeiztageAVG);
		param[10] = new Long(id);

		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<GradTagData> getAll(GradTag gradTag) throws Exception {
		DBFactory factory = gradTag.getDBFactory();
		// Returns every row of this GradTag ordered by timestamp; a GradTagData bound to gradTag
		// is passed as the prototype.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where GradTagID=? order by timestamp";
		Object[] param = new Object[1];
		param[0] = new Long(gradTag.getid());
		DBObjectList<GradTagData> list = factory.getSelect(GradTagData.class, new GradTagData(gradTag), stmnt, param);
		return list;
	}

	public static DBObjectList<GradTagData> getAll(GradTag gradTag, long from, long till) throws Exception {
		DBFactory factory = gradTag.getDBFactory();

		// The range is open at from and closed at till: a row stamped exactly at from is left out,
		// and one stamped exactly at till is included. Both bounds are converted to java.sql.Date.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where GradTagID=? and Timestamp>? and TimeStamp<=? order by Timestamp";
		Object[] param = new Object[3];
		param[0] = new Long(gradTag.getid());
		param[1] = new java.sql.Date(from);
		param[2] = new java.sql.Date(till);

		DBObjectList<GradTagData> list = factory.getSelect(GradTagData.class, new GradTagData(gradTag), stmnt, param);
		return list;
	}

	public static GradTagData get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE GradTagDataID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		GradTagData gradTagData = (GradTagData) factory.getSelectObject(new GradTagData(factory), stmntGet, param);
		return gradTagData;
	}

	@Override
	public DBObjectList<DBObject> subList() {
		// Builds a fresh empty list on each call, so this object reports no sub-objects.
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	/**
	 * Creates an object on targetFactory and lets the superclass copy its own state. Then every
	 * non-static field declared in this class is copied by reflection. Field.get boxes the
	 * primitive fields (double to Double, long to Long), so they pass the type check. iGradTag is
	 * a GradTag and is skipped, so the copy keeps only gradTagID.
	 */
	public GradTagData copy(DBFactory targetFactory) throws Exception {
		GradTagData ret = null;

		ret = new GradTagData(targetFactory);
		super.copy(ret, targetFactory);

		Field[] fields = GradTagData.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof String || value instanceof java.lang.Integer || value instanceof java.lang.Long || value instanceof java.lang.Boolean || value instanceof java.math.BigDecimal || value instanceof java.lang.Double || value instanceof java.lang.Float || value instanceof byte[]) {
					fields[i].set(ret, value);
				}
			}
		}
		// Marks the copy for insertion and as changed, so storing it on the target writes a new
		// row.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();

		return ret;
	}

	public double getGradtagzahl() {
		return gradtagzahl;
	}

	public void setGradtagzahl(double gradtagzahl) {
		this.gradtagzahl = set(this.gradtagzahl, gradtagzahl);
	}

	public double getHeizgradtage() {
		return heizgradtage;
	}

	public void setHeizgradtage(double heizgradtage) {
		this.heizgradtage = set(this.heizgradtage, heizgradtage);
	}

	public double getTemperatur() {
		return temperatur;
	}

	public void setTemperatur(double temperatur) {
		this.temperatur = set(this.temperatur, temperatur);
	}

	public double getTemperaturHeiztage() {
		return temperaturHeiztage;
	}

	public void setTemperaturHeiztage(double temperaturHeiztage) {
		this.temperaturHeiztage = set(this.temperaturHeiztage, temperaturHeiztage);
	}

	public double getGradtagzahlAVG() {
		return gradtagzahlAVG;
	}

	public void setGradtagzahlAVG(double gradtagzahlAVG) {
		this.gradtagzahlAVG = set(this.gradtagzahlAVG, gradtagzahlAVG);
	}

	public double getHeizgradtageAVG() {
		return heizgradtageAVG;
	}

	public void setHeizgradtageAVG(double heizgradtageAVG) {
		this.heizgradtageAVG = set(this.heizgradtageAVG, heizgradtageAVG);
	}

	public double getTemperaturAVG() {
		return temperaturAVG;
	}

	public void setTemperaturAVG(double temperaturAVG) {
		this.temperaturAVG = set(this.temperaturAVG, temperaturAVG);
	}

	public double getTemperaturHeiztageAVG() {
		return temperaturHeiztageAVG;
	}

	public void setTemperaturHeiztageAVG(double temperaturHeiztageAVG) {
		this.temperaturHeiztageAVG = set(this.temperaturHeiztageAVG, temperaturHeiztageAVG);
	}

	public int getMonth() {
		// zero-based month before the one of the timestamp
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTimeStamp());
		calendar.add(Calendar.MONTH, -1);
		return calendar.get(Calendar.MONTH);
	}

	@Override
	public void init(JSONObject json) {

		// Keys must match those written by getJSON. Any failure is printed and stops parsing at
		// that key, so the fields after it keep their earlier values.
		try {
			setStoreActionNotChecked(json.getIntNull("storeaction"));
			id = json.getLong("id");
			name = json.getString("name");
			description = json.getString("description");
			// The timestamp key must be present; a missing one makes getDate(...).getTime() throw
			// and ends parsing here.
			timeStamp = json.getDate("timestamp").getTime();

			gradTagID = json.getLongNull("gradtagid");
			gradtagzahl = json.getDoubleNull("gradtagzahl");
			heizgradtage = json.getDoubleNull("heizgradtage");
			temperatur = json.getDoubleNull("temperatur");
			temperaturHeiztage = json.getDoubleNull("temperaturheiztage");
			gradtagzahlAVG = json.getDoubleNull("gradtagzahlavg");
			heizgradtageAVG = json.getDoubleNull("heizgradtageavg");
			temperaturAVG = json.getDoubleNull("temperaturavg");
			temperaturHeiztageAVG = json.getDoubleNull("temperaturheiztageavg");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("dbobjecttype", getObjectType());
			json.put("storeaction", getStoreAction());
			json.put("id", getid());
			json.putNull("name", getName());
			json.putNull("description", getDescription());
			json.put("timestamp", new Date(getTimeStamp()));

			// Written through readID like the insert parameter, so the id is right even when only
			// gradTagID is known.
			json.put("gradtagid", readID(iGradTag, gradTagID));

			json.put("gradtagzahl", getGradtagzahl());
			json.put("heizgradtage", getHeizgradtage());
			json.put("temperatur", getTemperatur());
			json.put("temperaturheiztage", getTemperaturHeiztage());
			json.put("gradtagzahlavg", getGradtagzahlAVG());
			json.put("heizgradtageavg", getHeizgradtageAVG());
			json.put("temperaturavg", getTemperaturAVG());
			json.put("temperaturheiztageavg", getTemperaturHeiztageAVG());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
