/*
 * Maps one row of the co2value table: a numeric value for a contract with a validity start, plus
 * name, description and timestamp. The contract link is held as an id and a lazily loaded object.
 * Rows come from get by key, from find by name pattern, or from getAll for one contract. validFrom
 * is persisted as a Date. validTill travels only through its setter, init(JSONObject) and getJSON,
 * since no SQL statement here carries it. copy and the JSON pair move the state to another factory
 * or to a client.
 */
package frontoffice.Database.Agreement;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CO2Value extends DBObject {

	static final long serialVersionUID = -4588092138634973134L;
	/**
	 * One generator for the whole class, created with the factory of the first instance that asks
	 * for it.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	protected long contractID = 0;
	protected Contract iContract = null;

	public static String mainTable = "co2value";

	protected double value = 0;

	/**
	 * Milliseconds since the epoch. It is written to ValidFrom as a Date and read back with
	 * getDBTool().getDATE.
	 */
	protected long validFrom = 0;

	/**
	 * Same unit as validFrom, but it has no column in insertStmnt, updateStmnt or init(ResultSet),
	 * so a reload from the database leaves it 0.
	 */
	protected long validTill = 0;

	public CO2Value(DBFactory factory) throws Exception {
		super(factory);
	}

	public CO2Value(Contract contract) throws Exception {
		super(contract.getDBFactory());
		iContract = contract;
		contractID = readID(iContract);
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
		return CO2VALUE;
	}

	/**
	 * Loads the contract by id only when none is cached. A failure prints the trace and returns
	 * null, and the next call retries.
	 */
	public Contract getContract() {
		if (iContract == null) {
			try {
				iContract = Contract.get(getDBFactory(), contractID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iContract;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		CO2Value co2Value = null;
		try {
			// The new instance keeps the cached contract if there is one. Otherwise it gets only
			// the factory, and a contract known just by id is dropped.
			if (iContract != null)
				co2Value = new CO2Value(iContract);
			else
				co2Value = new CO2Value(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return co2Value;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = set(this.value, value);
	}

	public long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(long validFrom) {
		this.validFrom = set(this.validFrom, validFrom);
	}

	/**
	 * A value of 0 prints the caller's stack trace but still returns 0. getJSON calls this method,
	 * so serializing an object with no validTill prints a trace.
	 */
	public long getValidTill() {
		if (validTill == 0)
			Thread.dumpStack();
		return validTill;
	}

	public void setValidTill(long validTill) {
		this.validTill = set(this.validTill, validTill);
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		contractID = rs.getLong("ContractID");
		value = rs.getDouble("Value");
		validFrom = getDBTool().getDATE(rs, "ValidFrom");
	}
	/**
	 * Converts milliseconds to whole seconds; for example, 90,500 ms gives 90. The int cast keeps
	 * only the low 32 bits, so the result is exact only up to 2,147,483,647 seconds.
	 */
	public int getValidFromInt() {
		return (int)(validFrom / 1000);
	}

	/**
	 * The seven placeholders match param[0..6] in insert: key, name, description, current date,
	 * contract id, value and validFrom.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ContractID,Value,ValidFrom) VALUES (?,?,?,?,?, ?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[7];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iContract, contractID);
		param[5] = new Double(value);
		param[6] = new Date(validFrom);
		return executeInsert(insertStmnt, param);
	}

	/**
	 * The id is bound last for the WHERE clause. The stored timeStamp is written rather than the
	 * current date.
	 */
	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ContractID=?,Value=?,ValidFrom=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[7];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iContract, contractID);
		param[4] = new Double(value);
		param[5] = new Date(validFrom);
		param[6] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Returns every value of one contract, ordered by name, using a template instance bound to
	 * that contract.
	 */
	public static DBObjectList<CO2Value> getAll(Contract contract) throws Exception {
		DBFactory factory = contract.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ContractID=? order by name";
		Object[] param = new Object[1];
		param[0] = contract.getid();
		return factory.getSelect(CO2Value.class, new CO2Value(contract), stmnt, param);
	}

	public static CO2Value get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE CO2ValueID=?";
		Object[] param = new Object[1];
		param[0] = new java.lang.Long(pId);
		CO2Value co2Value = (CO2Value) factory.getSelectObject(new CO2Value(factory), stmntGet,
				param);
		return co2Value;
	}

	/**
	 * Compares with SQL LIKE, so the caller can pass % or _ as wildcards. The matching row comes
	 * back as a CO2Value.
	 */
	public static CO2Value find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (CO2Value) factory.getSelectObject(new CO2Value(factory), stmntGet, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void store() throws Exception {
		super.store();
	}

	public CO2Value copy(DBFactory targetFactory) throws Exception {
		CO2Value ret = new CO2Value(targetFactory);
		super.copy(ret, targetFactory);
		// Copies the non-static fields of this class whose boxed value is a String, number,
		// Boolean or byte[]. Here that is contractID, value, validFrom and validTill, but not
		// iContract, which the copy reloads from targetFactory.
		java.lang.reflect.Field[] fields = CO2Value.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			if (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
			} else {
				fieldValue = fields[i].get(this);
				if (fieldValue instanceof String || fieldValue instanceof Integer
						|| fieldValue instanceof java.lang.Long || fieldValue instanceof Boolean
						|| fieldValue instanceof BigDecimal || fieldValue instanceof Double
						|| fieldValue instanceof Float || fieldValue instanceof byte[]) {
					fields[i].set(ret, fieldValue);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * The first exception is printed and stops the reading. For example, if contractid fails,
	 * value, validFrom and validTill keep their earlier values.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			contractID = j.getLongNull("contractid");
			value = j.getDoubleNull("value");
			validFrom = j.getLongNull("validfrom");
			validTill = j.getLongNull("validtill");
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
			j.put("contractid", readID(iContract, contractID));
			j.put("value", getValue());
			j.put("validfrom", getValidFrom());
			j.put("validtill", getValidTill());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
