package frontoffice.Database.Balance;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One entry of a Balance: the consumption of a structure data source or a measuring point over
 * [fromTime, tillTime]. Type 1 counts as input (IN), type 2 as output (OUT). value is the measured
 * consumption, correctedValue the value as corrected by the user, calcValue the value the balance
 * works with (after allocation).
 */
public class BalanceObject extends DBObject {

	static final long serialVersionUID = 6923048601108468945L;

	public static final int TYPE_IN = 1;
	public static final int TYPE_OUT = 2;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "balanceobject";

	protected long balanceID = 0;
	protected Balance iBalance = null;
	protected int type = 0;
	protected long mediumID = 0;
	protected Medium iMedium = null;
	protected long measurePosID = 0;
	protected MeasurePos iMeasurePos = null;
	protected long structureDataSourceID = 0;
	protected StructureDataSource iStructureDataSource = null;
	protected long fromTime = 0;
	protected long tillTime = 0;
	protected double value = 0;
	protected double correctedValue = 0;
	protected double calcValue = 0;

	public BalanceObject(DBFactory factory) throws Exception {
		super(factory);
	}

	public BalanceObject(Balance balance) throws Exception {
		super(balance.getDBFactory());
		iBalance = balance;
		balanceID = readID(iBalance);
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
		return BALANCEOBJECT;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public Balance getBalance() {
		if (iBalance == null && balanceID > 0) {
			try {
				iBalance = Balance.get(getDBFactory(), balanceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iBalance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public Medium getMedium() {
		if (iMedium == null && mediumID > 0) {
			try {
				iMedium = Medium.get(getDBFactory(), mediumID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMedium;
	}

	public void setMedium(Medium medium) {
		iMedium = (Medium) set(iMedium, medium);
		mediumID = readID(iMedium);
	}

	public MeasurePos getMeasurePos() {
		if (iMeasurePos == null && measurePosID > 0) {
			try {
				iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMeasurePos;
	}

	public void setMeasurePos(MeasurePos measurePos) {
		iMeasurePos = (MeasurePos) set(iMeasurePos, measurePos);
		measurePosID = readID(iMeasurePos);
	}

	public StructureDataSource getStructureDataSource() {
		if (iStructureDataSource == null && structureDataSourceID > 0) {
			try {
				iStructureDataSource = StructureDataSource.get(getDBFactory(), structureDataSourceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iStructureDataSource;
	}

	public void setStructureDataSource(StructureDataSource structureDataSource) {
		iStructureDataSource = (StructureDataSource) set(iStructureDataSource, structureDataSource);
		structureDataSourceID = readID(iStructureDataSource);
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

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = set(this.value, value);
	}

	public double getCorrectedValue() {
		return correctedValue;
	}

	public void setCorrectedValue(double correctedValue) {
		this.correctedValue = set(this.correctedValue, correctedValue);
	}

	public double getCalcValue() {
		return calcValue;
	}

	public void setCalcValue(double calcValue) {
		this.calcValue = set(this.calcValue, calcValue);
	}

	@Override
	public DBObject getNew() throws Exception {
		BalanceObject newObj = null;
		try {
			if (iBalance != null) {
				newObj = new BalanceObject(iBalance);
			} else {
				newObj = new BalanceObject(getDBFactory());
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
		balanceID = rs.getLong("BalanceID");
		type = rs.getInt("Type");
		mediumID = rs.getLong("MediumID");
		measurePosID = rs.getLong("MeasurePosID");
		structureDataSourceID = rs.getLong("StructureDataSourceID");
		fromTime = getDBTool().getDATE(rs, "FromTime");
		tillTime = getDBTool().getDATE(rs, "TillTime");
		value = rs.getDouble("Value");
		correctedValue = rs.getDouble("CorrectedValue");
		calcValue = rs.getDouble("CalcValue");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,BalanceID,Type,MediumID,MeasurePosID,StructureDataSourceID,FromTime,"
			+ "TillTime,Value,CorrectedValue,CalcValue) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[14];
		int i = 0;
		param[i++] = id;
		param[i++] = name;
		param[i++] = description;
		param[i++] = getCurrentDate();
		i = fillParams(param, i);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,BalanceID=?,Type=?,MediumID=?,MeasurePosID=?,StructureDataSourceID=?,"
			+ "FromTime=?,TillTime=?,Value=?,CorrectedValue=?,CalcValue=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[14];
		int i = 0;
		param[i++] = name;
		param[i++] = description;
		param[i++] = new Date(timeStamp);
		i = fillParams(param, i);
		param[i++] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * The columns after TimeStamp, in the order of insertStmnt and updateStmnt.
	 */
	private int fillParams(Object[] param, int i) {
		param[i++] = readID(iBalance, balanceID);
		param[i++] = type;
		param[i++] = readID(iMedium, mediumID);
		param[i++] = readID(iMeasurePos, measurePosID);
		param[i++] = readID(iStructureDataSource, structureDataSourceID);
		param[i++] = new Date(fromTime);
		param[i++] = new Date(tillTime);
		param[i++] = value;
		param[i++] = correctedValue;
		param[i++] = calcValue;
		return i;
	}

	public static DBObjectList<BalanceObject> getAll(Balance balance) throws Exception {
		DBFactory factory = balance.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where BalanceID=? order by name";
		Object[] param = { balance.getid() };
		return factory.getSelect(BalanceObject.class, new BalanceObject(balance), stmnt, param);
	}

	public static BalanceObject get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE BalanceObjectID=?";
		Object[] param = { Long.valueOf(pId) };
		return (BalanceObject) factory.getSelectObject(new BalanceObject(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			balanceID = j.getLongNull("balanceid");
			type = j.getIntNull("type");
			mediumID = j.getLongNull("mediumid");
			measurePosID = j.getLongNull("measureposid");
			structureDataSourceID = j.getLongNull("structuredatasourceid");
			fromTime = j.getLongNull("fromtime");
			tillTime = j.getLongNull("tilltime");
			value = j.getDoubleNull("value");
			correctedValue = j.getDoubleNull("correctedvalue");
			calcValue = j.getDoubleNull("calcvalue");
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
			j.put("balanceid", readID(iBalance, balanceID));
			j.put("type", type);
			j.put("mediumid", readID(iMedium, mediumID));
			j.put("measureposid", readID(iMeasurePos, measurePosID));
			j.put("structuredatasourceid", readID(iStructureDataSource, structureDataSourceID));
			j.put("fromtime", fromTime);
			j.put("tilltime", tillTime);
			j.put("value", value);
			j.put("correctedvalue", correctedValue);
			j.put("calcvalue", calcValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
