/*
 * Holds one month of figures for an analyses record as one row of the "analysesdata" table, linked
 * to its parent by analysesID. Entries are created through the parent Analyses, which sets the
 * link and the month, or loaded with getAll for a parent, get by ID, or find by name. Every value
 * field travels in parallel through init(ResultSet), insert, update, init(JSONObject) and getJSON.
 * Adding a field therefore means changing all five methods and both SQL strings, keeping parameter
 * positions aligned. The month is held as epoch milliseconds and turned into a Date only for SQL.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class AnalysesData extends DBObject {
	static final long serialVersionUID = 8563118545628757160L;
	/**
	 * Static and shared by every instance; it is built from the factory of the first instance that
	 * asks for it.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	/**
	 * Parent's ID, read from the row or copied from the parent, and used by getAnalyses to load
	 * iAnalyses when no parent object is linked.
	 */
	protected long analysesID = 0;
	protected Analyses iAnalyses = null;
	/**
	 * Epoch milliseconds of day 1 of the month as produced by DateTool; Analyses.findAnalysesData
	 * compares this value exactly.
	 */
	protected long month = 0;
	protected double work = 0;
	protected double currentPower = 0;
	protected double changedPower = 0;
	protected double lowering = 0;
	protected double costPower = 0;
	protected double economyPercent = 0;
	protected double economy = 0;
	protected double deliveryCosts = 0;
	protected double currentWorkPrice = 0;
	protected double changedWorkPrice = 0;
	protected double currentHours = 0;
	protected double changedHours = 0;
	protected double loweringCount = 0;

	public static String mainTable = "analysesdata";

	public AnalysesData(DBFactory factory) throws Exception {
		super(factory);
	}

	public AnalysesData(Analyses analyses) throws Exception {
		// Links the parent and copies its ID now; insert and update later pass both the linked
		// parent and this stored ID to readID.
		super(analyses.getDBFactory());
		this.iAnalyses = analyses;
		analysesID = readID(iAnalyses);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(this.getDBFactory(),
					getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return ANALYSESDATA;
	}

	public Analyses getAnalyses() {
		// On failure the error is printed and null is returned, and the next call tries the
		// database again.
		if (iAnalyses == null) {
			try {
				iAnalyses = Analyses.get(getDBFactory(), analysesID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.iAnalyses;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		AnalysesData reportObject = null;
		try {
			// Keeps the parent link when one exists, so an object made from this template refers
			// to the same parent instance.
			if (iAnalyses != null)
				reportObject = new AnalysesData(iAnalyses);
			else
				reportObject = new AnalysesData(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return reportObject;
	}

	public long getMonth() {
		return this.month;
	}

	public void setMonth(long month) {
		this.month = set(this.month, month);
	}

	public void setMonth(int year, int month) {
		// Goes through DateTool for day 1 so the stored value matches the one
		// Analyses.findAnalysesData looks for.
		Calendar c = DateTool.getCalendar(year, month, 1);
		this.month = set(this.month, c.getTimeInMillis());
	}

	public double getWork() {
		return this.work;
	}

	public void setWork(double work) {
		this.work = set(this.work, work);
	}

	public double getCurrentPower() {
		return this.currentPower;
	}

	public void setCurrentPower(double currentPower) {
		this.currentPower = set(this.currentPower, currentPower);
	}

	public double getChangedPower() {
		return this.changedPower;
	}

	public void setChangedPower(double changedPower) {
		this.changedPower = set(this.changedPower, changedPower);
	}

	public double getLowering() {
		return this.lowering;
	}

	public void setLowering(double lowering) {
		this.lowering = set(this.lowering, lowering);
	}
	
	public double getLoweringCount() {
		return this.loweringCount;
	}

	public void setLoweringCount(double loweringCount) {
		this.loweringCount = set(this.loweringCount, loweringCount);
	}

	public double getCostPower() {
		return this.costPower;
	}

	public void setCostPower(double costPower) {
		this.costPower = set(this.costPower, costPower);
	}

	public double getEconomyPercent() {
		return this.economyPercent;
	}

	public void setEconomyPercent(double economyPercent) {
		this.economyPercent = set(this.economyPercent, economyPercent);
	}

	public double getEconomy() {
		return this.economy;
	}

	public void setEconomy(double economy) {
		this.economy = set(this.economy, economy);
	}
	
	public double getDeliveryCosts() {
		return this.deliveryCosts;
	}
	
	public void setDeliveryCosts(double deliveryCosts) {
		this.deliveryCosts = set(this.deliveryCosts, deliveryCosts);
	}
	
	public double getCurrentWorkPrice() {
		return this.currentWorkPrice;
	}

	public void setCurrentWorkPrice(double currentWorkPrice) {
		this.currentWorkPrice = set(this.currentWorkPrice, currentWorkPrice);
	}

	public double getChangedWorkPrice() {
		return this.changedWorkPrice;
	}
	
	public void setChangedWorkPrice(double changedWorkPrice) {
		this.changedWorkPrice = set(this.changedWorkPrice, changedWorkPrice);
	}
	
	public double getCurrentHours() {
		return this.currentHours;
	}
	
	public void setCurrentHours(double currentHours) {
		this.currentHours = set(this.currentHours, currentHours);
	}
	
	public double getChangedHours() {
		return this.changedHours;
	}
	
	public void setChangedHours(double changedHours) {
		this.changedHours = set(this.changedHours, changedHours);
	}
	
	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		analysesID = rs.getLong("AnalysesID");
		// The Month column is read through the factory's DB tool helper into the long month field.
		month = getDBTool().getDATE(rs, "Month");
		work = rs.getDouble("Work");
		currentPower = rs.getDouble("CurrentPower");
		changedPower = rs.getDouble("ChangedPower");
		lowering = rs.getDouble("Lowering");
		loweringCount = rs.getDouble("LoweringCount");
		costPower = rs.getDouble("CostPower");
		economyPercent = rs.getDouble("EconomyPercent");
		economy = rs.getDouble("Economy");
		deliveryCosts = rs.getDouble("DeliveryCosts");
		currentWorkPrice = rs.getDouble("CurrentWorkPrice");
		changedWorkPrice = rs.getDouble("ChangedWorkPrice");
		currentHours = rs.getDouble("CurrentHours");
		changedHours = rs.getDouble("ChangedHours");
	}

	/**
	 * Nineteen placeholders, one per listed column; this column order fixes the array positions
	 * used in insert.
	 */
	static String insertStmnt = "INSERT INTO "
			+ mainTable
			+ " ("
			+ mainTable
			+ "ID,Name,Description,TimeStamp,AnalysesID,Month,Work,currentPower,changedPower,lowering,costPower,"
			+ "economyPercent,economy,deliveryCosts,currentWorkPrice,changedWorkPrice,currentHours,changedHours,LoweringCount)" + " VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[19];

		param[0] = id;
		param[1] = name;
		param[2] = description;
		// New rows get the current date, while update keeps the stored timeStamp.
		param[3] = getCurrentDate();
		param[4] = readID(iAnalyses, analysesID);
		// The millisecond month is wrapped in a java.util.Date for the Month column, for example
		// the day-1 value set by setMonth(year, month).
		param[5] = new Date(month);
		// The double figures are autoboxed to Double when placed in the Object array.
		param[6] = work;
		param[7] = currentPower;
		param[8] = changedPower;
		param[9] = lowering;
		param[10] = costPower;
		param[11] = economyPercent;
		param[12] = economy;
		param[13] = deliveryCosts;
		param[14] = currentWorkPrice;
		param[15] = changedWorkPrice;
		param[16] = currentHours;
		param[17] = changedHours;
		// LoweringCount sits last because it is the last column in insertStmnt, not because of
		// field order.
		param[18] = loweringCount;

		return executeInsert(insertStmnt, param);
	}

	/**
	 * Same columns as insertStmnt without the ID, which moves to the WHERE clause; that is why
	 * update puts id at param[18].
	 */
	static String updateStmnt = "UPDATE "
			+ mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,AnalysesID=?,Month=?,Work=?,currentPower=?,changedPower=?,lowering=?,costPower=?,"
			+ "economyPercent=?,economy=?,deliveryCosts=?,currentWorkPrice=?,changedWorkPrice=?,"
			+ "currentHours=?,changedHours=?,LoweringCount=? WHERE " + mainTable
			+ "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[19];

		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iAnalyses, analysesID);
		param[4] = new Date(month);
		param[5] = work;
		param[6] = currentPower;
		param[7] = changedPower;
		param[8] = lowering;
		param[9] = costPower;
		param[10] = economyPercent;
		param[11] = economy;
		param[12] = deliveryCosts;
		param[13] = currentWorkPrice;
		param[14] = changedWorkPrice;
		param[15] = currentHours;
		param[16] = changedHours;
		param[17] = loweringCount;
		param[18] = id;

		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<AnalysesData> getAll(Analyses report)
			throws Exception {
		DBFactory factory = report.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where AnalysesID=? order by name";
		Object[] param = new Object[1];
		param[0] = report.getid();
		return factory.getSelect(
				AnalysesData.class, new AnalysesData(report), stmnt, param);
	}

	public static AnalysesData get(DBFactory factory, long pId)
			throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE AnalysesDataID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		AnalysesData a = (AnalysesData) factory.getSelectObject(
				new AnalysesData(factory), stmntGet, param);
		return a;
	}

	public static AnalysesData find(DBFactory factory, String name)
			throws Exception {
		AnalysesData ret = null;

		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		ret = (AnalysesData) factory.getSelectObject(new AnalysesData(factory),
				stmntGet, param);

		return ret;
	}

	@Override
	public DBObjectList<DBObject> subList() {
		// A month entry has no child objects, so this always returns a new empty list.
		this.subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	public AnalysesData copy(DBFactory targetFactory) throws Exception {
		AnalysesData ret = new AnalysesData(targetFactory);
		super.copy(ret, targetFactory);
		// copy the plain value fields of this class by reflection
		Field[] fields = AnalysesData.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof String || value instanceof Integer
						|| value instanceof Long || value instanceof Boolean
						|| value instanceof BigDecimal
						|| value instanceof Double || value instanceof Float
						|| value instanceof byte[]) {
					fields[i].set(ret, value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j) {
		try {
			// Keys mirror those written by getJSON; any failure is printed and stops reading,
			// leaving the remaining fields unchanged.
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();
			this.analysesID = j.getLongNull("analysesid");
			// The month arrives as a plain millisecond number because getJSON writes it raw,
			// unlike timestamp, which is written and read as a Date.
			this.month = j.getLongNull("month");
			this.work = j.getDoubleNull("work");
			this.currentPower = j.getDoubleNull("currentpower");
			this.changedPower = j.getDoubleNull("changedpower");
			this.lowering = j.getDoubleNull("lowering");
			this.costPower = j.getDoubleNull("costpower");
			this.economyPercent = j.getDoubleNull("economypercent");
			this.economy = j.getDoubleNull("economy");
			this.deliveryCosts = j.getDoubleNull("deliverycosts");
			this.currentWorkPrice = j.getDoubleNull("currentworkprice");
			this.changedWorkPrice = j.getDoubleNull("changedworkprice");
			this.currentHours = j.getDoubleNull("currenthours");
			this.changedHours = j.getDoubleNull("changedhours");
			this.loweringCount = j.getDoubleNull("loweringcount");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", this.getObjectType());
			j.put("storeaction", this.getStoreAction());
			j.put("id", this.getid());
			j.putNull("name", this.getName());
			j.putNull("description", this.getDescription());
			j.put("timestamp", new Date(this.getTimeStamp()));
			// The parent ID is resolved by readID from the linked parent and the stored
			// analysesID, matching insert and update.
			j.put("analysesid", readID(iAnalyses, analysesID));
			j.put("month", this.getMonth());
			j.put("work", this.getWork());
			j.put("currentpower", this.getCurrentPower());
			j.put("changedpower", this.getChangedPower());
			j.put("lowering", this.getLowering());
			j.put("costpower", this.getCostPower());
			j.put("economypercent", this.getEconomyPercent());
			j.put("economy", this.getEconomy());
			j.put("deliverycosts", this.getDeliveryCosts());
			j.put("currentworkprice", this.getCurrentWorkPrice());
			j.put("changedworkprice", this.getChangedWorkPrice());
			j.put("currenthours", this.getCurrentHours());
			j.put("changedhours", this.getChangedHours());
			j.put("loweringcount", this.getLoweringCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
